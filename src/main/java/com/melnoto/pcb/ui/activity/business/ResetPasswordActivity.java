/*
 * Lets the user change their password. The submit button runs verify on the old and new password
 * fields, and only when both pass does it hide the keyboard, put both passwords into the shared
 * update executor, hand that executor to the business logic manager with mUpdateDelegate, and show
 * a loading overlay. The delegate's callbacks hide the overlay again, and on failure they also
 * show the error message. The executor is built once in onCreate from the user id that initParams
 * reads from the launching intent, so initParams has to run first.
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
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.UpdateUserDetailProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.VerifyUtils;
import com.melnoto.pcb.util.ui.TextViewUtils;

public class ResetPasswordActivity extends BaseKeyboardActivity {

	private String mUserId;

	private EditText oldpasswordEditText;
	private EditText newpasswordEditText;

	private TextView mSubmit;

	private UpdateUserDetailProtocolExecutor mUpdateExecutor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		initParams();

		// Created after initParams because the constructor takes mUserId. Every submit reuses this
		// one instance and calls setmExecutorPasswordParams on it before sending.
		mUpdateExecutor = new UpdateUserDetailProtocolExecutor(mUserId);

		oldpasswordEditText = (EditText) findViewById(R.id.id_common_edittext2);
		TextViewUtils.setHintControl(oldpasswordEditText, "旧密码");

		newpasswordEditText = (EditText) findViewById(R.id.id_common_edittext3);
		TextViewUtils.setHintControl(newpasswordEditText, "新密码");

		mSubmit = (TextView) findViewById(R.id.id_common_button);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Nothing is sent when verify fails, because verify has already shown a toast and
				// moved focus to the field that failed.
				if (verify()) {

					hideKeyboard();

					// verify checked trimmed copies, but the raw field text is what gets passed
					// here.
					mUpdateExecutor
							.setmExecutorPasswordParams(oldpasswordEditText
									.getText().toString(), newpasswordEditText
									.getText().toString());
					AppLogicManagerPortal.businessLogicManager()
							.requestUserDetailUpdate(mUpdateExecutor,
									mUpdateDelegate);

					// The overlay is shown after the request is handed off, and both outcomes in
					// mUpdateDelegate hide it again.
					LoadingView.showWaiting(true, ResetPasswordActivity.this);
				}

			}
		});

	}

	@Override
	protected void initParams() {

		String KEY_USER_ID = "user_id";

		mUserId = getIntentString(KEY_USER_ID);
	}

	/**
	 * Checks the old password first, then the new one. Each is tested for emptiness, then for a
	 * length of 6 to 12 together with the VerifyUtils password rule, and the method stops at the
	 * first failure. For example, an old password "abc" is non-empty but fails the length check,
	 * so the second branch shows its toast and the new password is never examined.
	 */
	private boolean verify() {

		String oldPassword = oldpasswordEditText.getText().toString().trim();
		String newPassword = newpasswordEditText.getText().toString().trim();

		if (StringUtil.isEmptyOrNull(oldPassword)) {
			Toast.makeText(ResetPasswordActivity.this, "请输入旧密码！",
					Toast.LENGTH_SHORT).show();
			oldpasswordEditText.requestFocus();
			return false;
		}

		if (!(VerifyUtils.isLength(oldPassword, 6, 12) && VerifyUtils
				.isPassword(oldPassword))) {

			// The prompt has the account_password_hint resource appended, so the toast also states
			// the required format.
			Toast.makeText(
					ResetPasswordActivity.this,
					"请输入旧密码："
							+ getResources().getString(
									R.string.account_password_hint),
					Toast.LENGTH_SHORT).show();
			oldpasswordEditText.requestFocus();
			return false;
		}
		// 新密码
		if (StringUtil.isEmptyOrNull(newPassword)) {
			Toast.makeText(ResetPasswordActivity.this, "请输入新密码！",
					Toast.LENGTH_SHORT).show();
			newpasswordEditText.requestFocus();
			return false;
		}

		if (!(VerifyUtils.isLength(newPassword, 6, 12) && VerifyUtils
				.isPassword(newPassword))) {

			Toast.makeText(
					ResetPasswordActivity.this,
					"请输入新密码："
							+ getResources().getString(
									R.string.account_password_hint),
					Toast.LENGTH_SHORT).show();
			newpasswordEditText.requestFocus();
			return false;
		}

		return true;
	}

	private void initData() {

		// 初始化数据
		oldpasswordEditText.setText(null);
		newpasswordEditText.setText(null);

	}

	/**
	 * Receives the outcome of requestUserDetailUpdate. On success it only removes the loading
	 * overlay and leaves this screen open.
	 */
	IContactDetailLogicManagerDelegate mUpdateDelegate = new IContactDetailLogicManagerDelegate() {
		@Override
		public void onRequestSuccess(ContactInfo info, boolean isFriend) {
			LoadingView.hideWaiting(ResetPasswordActivity.this);
		}

		@Override
		public void onRequestFail(BaseError error) {
			// Failures go to the common error handler, so both failure paths hide the overlay and
			// show the same message.
			onLogicManagerCommonError(error);
		}

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(ResetPasswordActivity.this);
			ToastUtil.showText(ResetPasswordActivity.this,
					"更改密码失败：" + error.getmErrorMsg());
		}

	};

	IUpdateResultLogicManagerDelegate mDelegate = new IUpdateResultLogicManagerDelegate() {

		@Override
		public void onRequestSuccess(String reason) {
			finish();
		}

		@Override
		public void onRequestSuccess() {

		}

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			Toast.makeText(getApplicationContext(), "找回密码失败：", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	@Override
	protected void onNavigationBarLeftAreaClick(View view) {
		super.onNavigationBarLeftAreaClick(view);
		
		// Runs after the base class handles the left navigation area, so the screen leaves with a
		// slide-to-the-right animation.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_reset_password;
	}

	@Override
	protected String getActivityTitle() {
		return "更改密码";
	}

}
