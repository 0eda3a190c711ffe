/*
 * Password-recovery form: the user enters phone, WeChat id, security answer and a new password.
 * After local checks these are sent through the business logic manager, and the delegate reports
 * the outcome by toast. The executor is bound once, in onCreate, to the user_id intent extra and
 * reused for every submit with fresh parameters. A waiting view is shown on submit and hidden in
 * every delegate callback.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.FindPasswordProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.VerifyUtils;
import com.melnoto.pcb.util.ui.TextViewUtils;

public class FindPasswordActivity extends BaseKeyboardActivity {

	private EditText phoneEditText;
	private EditText weixinEditText;
	private EditText secondPasswordEditText;
	private EditText newPasswordEditText;
	private TextView mSubmit;

	private FindPasswordProtocolExecutor mExecutor = null;
	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initParams runs before the executor is built because the executor takes mUserId from it.
		initParams();

		mExecutor = new FindPasswordProtocolExecutor(mUserId);

		phoneEditText = (EditText) findViewById(R.id.id_common_edittext);
		TextViewUtils.setHintControl(phoneEditText, "手机");
		weixinEditText = (EditText) findViewById(R.id.id_common_edittext2);
		TextViewUtils.setHintControl(weixinEditText, "微信号");
		secondPasswordEditText = (EditText) findViewById(R.id.id_common_edittext3);
		TextViewUtils.setHintControl(secondPasswordEditText, "密保");
		newPasswordEditText = (EditText) findViewById(R.id.id_common_edittext4);
		TextViewUtils.setHintControl(newPasswordEditText, "新密码");

		mSubmit = (TextView) findViewById(R.id.id_common_button);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless verify passes. On failure verify has already shown the
				// reason and focused the field.
				if (verify()) {
					hideKeyboard();

					// The raw field text is sent, while verify checked trimmed copies, so leading
					// or trailing spaces pass the checks and are still included.
					mExecutor.setmExecutorParams(
							phoneEditText.getText().toString(),
							weixinEditText.getText().toString(),
							secondPasswordEditText.getText().toString(),
							newPasswordEditText.getText().toString());

					AppLogicManagerPortal.businessLogicManager()
							.requestFindPassword(mExecutor, mDelegate);
					// The waiting view appears after the request call, and each delegate callback
					// hides it.
					LoadingView.showWaiting(true, FindPasswordActivity.this);
				}
			}
		});
	}

	@Override
	protected void initParams() {
		mUserId = getIntentString("user_id");
	}

	/**
	 * Checks the fields in screen order and stops at the first failure, showing a toast and
	 * focusing that field; it returns true only when all pass. For example, a 5-character new
	 * password fails the 6 to 12 length check.
	 */
	private boolean verify() {
		boolean isVerifyOk = false;

		String phone = phoneEditText.getText().toString().trim();
		String weixin = weixinEditText.getText().toString().trim();
		String secondpassword = secondPasswordEditText.getText().toString()
				.trim();
		String newpassword = newPasswordEditText.getText().toString().trim();
		if (StringUtil.isEmptyOrNull(phone)) {
			ToastUtil.showText(this, "请输入手机号码");
			phoneEditText.requestFocus();
		} else if(!VerifyUtils.isMobileNumber(phone)){
			Toast.makeText(
					this,
					"请输入"
							+ this.getResources().getString(
							R.string.account_phone_hint),
					Toast.LENGTH_SHORT).show();
			phoneEditText.requestFocus();
		} else if (StringUtil.isEmptyOrNull(weixin)) {
			ToastUtil.showText(this, "请输入微信号");
			weixinEditText.requestFocus();
		} else if (StringUtil.isEmptyOrNull(secondpassword)) {
			ToastUtil.showText(this, "请输入密保");
			secondPasswordEditText.requestFocus();
		} else if (StringUtil.isEmptyOrNull(newpassword)) {
			ToastUtil.showText(this, "请输入新密码");
			newPasswordEditText.requestFocus();
		} else if (!VerifyUtils.isLength(newpassword, 6, 12)
				|| !VerifyUtils.isPassword(newpassword)) {
			Toast.makeText(
					this,
					"请输入新密码："
							+ this.getResources().getString(
							R.string.account_password_hint),
					Toast.LENGTH_SHORT).show();
			newPasswordEditText.requestFocus();
		} else {
			isVerifyOk = true;
		}
		return isVerifyOk;
	}

	/**
	 * The failure and common-error paths share one handler that hides the waiting view and toasts
	 * the error message. Both success variants clear the form and confirm.
	 */
	IUpdateResultLogicManagerDelegate mDelegate = new IUpdateResultLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(FindPasswordActivity.this);
			Toast.makeText(
					FindPasswordActivity.this.getApplicationContext(),
					"找回密码失败：" + error.getmErrorMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestSuccess(String reason) {

			initData();

			LoadingView.hideWaiting(FindPasswordActivity.this);
			Toast.makeText(FindPasswordActivity.this.getApplicationContext(),
					"找回密码成功！",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestSuccess() {
			initData();

			LoadingView.hideWaiting(FindPasswordActivity.this);
			Toast.makeText(FindPasswordActivity.this.getApplicationContext(),
					"找回密码成功！",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	/**
	 * Clears the phone, WeChat and security fields, but leaves the new password field as typed.
	 */
	private void initData() {
		phoneEditText.setText(null);
		weixinEditText.setText(null);
		secondPasswordEditText.setText(null);
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		super.onNavigationBarLeftAreaClick(v);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_find_password;
	}

	@Override
	protected String getActivityTitle() {
		return "找回密码";
	}

}
