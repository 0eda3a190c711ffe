/*
 * Sends a friend request, with a note the user types, to the user whose id comes from the
 * launching intent. The navigation bar's send button builds a "##"-separated message from the
 * stored login nickname, the login picture URL and the typed note. It then calls the chat SDK's
 * addContact on a new thread while a progress dialog covers the screen. The outcome is posted back
 * to the UI thread, where the dialog is dismissed and a toast is shown, and success also closes
 * the activity.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class SearchContactMessageActivity extends BaseKeyboardActivity {

	private TextView mTitleView;
	private EditText query;

	private ImageButton clearSearch;

	private String mUserId;
	
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		initParams();

	}

	public void initView() {

		// Setting the left and right navigation areas to the same weight of 500 makes them share
		// the bar's spare width equally.
		LinearLayout.LayoutParams l_left_params = (android.widget.LinearLayout.LayoutParams) mNavigationBar
				.getmLeftArea().getLayoutParams();
		l_left_params.weight = 500f;
		mNavigationBar.getmLeftArea().setLayoutParams(l_left_params);

		LinearLayout.LayoutParams l_right_params = (android.widget.LinearLayout.LayoutParams) mNavigationBar
				.getmRightArea().getLayoutParams();
		l_right_params.weight = 500f;
		mNavigationBar.getmRightArea().setLayoutParams(l_right_params);

		mTitleView = (TextView) findViewById(R.id.id_common_text2);
		mTitleView.setText("请求加为好友：");
		query = (EditText) findViewById(R.id.id_common_search);
		clearSearch = (ImageButton) findViewById(R.id.id_common_search_clear);
		// This watcher only toggles the clear button. The note itself is read once, when the
		// request is sent.
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {

					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideKeyboard();
			}
		});

	}

	private void submit() {

		// prodectId holds the login nickname, prodectName holds the login picture URL, and
		// prodectPrice holds the typed note.
		String prodectId = PropertyPersistanceUtil.getLoginNickName();
		String prodectName = PropertyPersistanceUtil.getLoginPictureUrl();
		String prodectPrice = query.getText().toString();

		// 请求附言格式：##昵称##头像地址##留言
		String disName = "##" + prodectId + "##" + prodectName + "##"
				+ prodectPrice;

		// With nickname "Tom", picture URL "p.png" and note "hi", the reason sent is
		// "##Tom##p.png##hi". An empty note still leaves the trailing "##".
		addContact(mUserId, disName);

	}

	/**
	 * 添加contact
	 */
	public void addContact(final String username, final String reason) {

		// A new dialog is created for each send and kept in a field so onDestroy can dismiss it.
		// Canceling by touching outside is turned off, so the dialog stays up until the result
		// arrives.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送请求");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The SDK call runs on its own thread. Every view and toast change after it goes through
		// runOnUiThread, because Android requires these on the main thread.
		new Thread(new Runnable() {
			public void run() {

				try {
					EMContactManager.getInstance().addContact(username, reason);
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(
									SearchContactMessageActivity.this,
									"发送请求成功,等待对方验证",
									Toast.LENGTH_LONG)
									.show();
							finish();
						}
					});
				} catch (final Exception e) {
					// On any exception the dialog is dismissed and the exception message is shown,
					// but the activity stays open.
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(
									SearchContactMessageActivity.this,
									"请求添加好友失败:" + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing here keeps it from outliving the activity
		// window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void initParams() {
		String KEY_USER_ID = "user_id";

		Intent intent = getIntent();

		// mUserId stays null when there is no intent or no "user_id" extra.
		mUserId = null;

		if (intent != null) {
			mUserId = intent.getStringExtra(KEY_USER_ID);
		}
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {

		// The right-hand navigation button is the only thing that sends the request.
		submit();
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
	}

	@Override
	public String getItemRightText() {
		return "发送";
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_search_message;
	}

	@Override
	protected String getActivityTitle() {
		return "请求加为好友";
	}

}
