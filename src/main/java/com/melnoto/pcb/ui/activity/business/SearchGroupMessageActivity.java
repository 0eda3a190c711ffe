/*
 * Lets the user send a join request to one chat group, along with a typed message. initParams
 * reads the group id from the launching intent, and initView sets up the navigation bar, the title
 * and the text field. Tapping the right navigation button calls submit, which packs the user's
 * nickname, picture URL and typed text into one reason string for addGroup. addGroup runs the
 * blocking join call on a new thread and reports the result back on the UI thread. onDestroy
 * closes any progress dialog that is still showing.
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

import com.easemob.chat.EMGroupManager;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class SearchGroupMessageActivity extends BaseKeyboardActivity {

	private EditText query;
	private ImageButton clearSearch;
	private TextView mTitleView;
	/**
	 * Created anew by each addGroup call, then read by that call's UI-thread callbacks and by
	 * onDestroy; it stays null until the first send.
	 */
	ProgressDialog progressDialog;
	private String mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		mGroupId = null;
		if (intent != null) {
			// Stays null when there is no intent or no "info_id" extra, and is passed to the join
			// call unchanged.
			mGroupId = intent.getStringExtra("info_id");
		}
	}

	public void initView() {

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNavigationBar
				.getmLeftArea().getLayoutParams();
		// Giving the left and right areas the same weight makes them share their row's spare width
		// equally.
		layoutParams.weight = 500;
		mNavigationBar.getmLeftArea().setLayoutParams(layoutParams);
		layoutParams = (LinearLayout.LayoutParams) mNavigationBar.getmRightArea()
				.getLayoutParams();
		layoutParams.weight = 500;
		mNavigationBar.getmRightArea().setLayoutParams(layoutParams);

		mTitleView = (TextView) findViewById(R.id.id_common_text2);
		mTitleView.setText("申请加入球队：");
		query = (EditText) findViewById(R.id.id_common_search);
		clearSearch = (ImageButton) findViewById(R.id.id_common_search_clear);
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button shows only while the field holds text; INVISIBLE keeps its
				// layout space, so the field does not shift.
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
		String loginNickName = PropertyPersistanceUtil.getLoginNickName();
		String loginPictureUrl = PropertyPersistanceUtil.getLoginPictureUrl();
		String s = query.getText().toString();
		// Each part is preceded by "##". For example, nickname "Sam", picture "a.png" and text
		// "hi" give "##Sam##a.png##hi". The text is not checked, so an empty field still sends.
		addGroup(mGroupId, "##" + loginNickName + "##" + loginPictureUrl + "##"
				+ s);
	}

	public void addGroup(final String groupdId, final String reason) {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送请求");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {

				try {
					// Runs off the UI thread because this call waits for the server; any exception
					// it throws is handled by the catch below.
					EMGroupManager.getInstance().applyJoinToGroup(groupdId,
							reason);

					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(SearchGroupMessageActivity.this,
									"发送请求成功,等待管理员验证", Toast.LENGTH_LONG).show();
							// On success the activity closes; on failure it stays open so the user
							// can send again.
							finish();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(SearchGroupMessageActivity.this,
									"请求添加球队失败:" + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where nothing was sent; dismissing here keeps the dialog
		// from outliving the activity's window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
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
		return "申请加入球队";
	}
}
