/*
 * Shows a pull-to-refresh list of team recruitment articles, filled by TeamRecruitListAdapter for
 * the current login id and the team id from the intent. In owner mode the navigation bar gains an
 * add button that opens the publish screen with request code 1001, and a tap on a row offers
 * deletion. In that flow a selector dialog leads to a confirmation dialog, which sends the delete
 * request; mDeleteDelegate then removes the row at the index stored in pos. Other users tapping a
 * row open the team detail screen, and addGroup sends a group join request off the UI thread.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.easemob.chat.EMGroupManager;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleDeleteProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.TeamRecruitListAdapter;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 球队招募列表
 */
public class TeamRecruitListActivity extends BasePullListActivity {

	/**
	 * Passed to the adapter as the message for a failed list request.
	 */
	protected String mRequestErrorMsg = "获取球队招募失败";
	protected String mUserId = null;
	protected String mTeamId = null;
	protected boolean mIsOwner = false;
	private String[] mSelectValues = { "删除信息" };
	private ArticleDeleteProtocolExecutor mDeleteExecutor = null;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * 初始化传递过来的参数
	 */
	@Override
	protected void initParams() {
		mUserId = PropertyPersistanceUtil.getLoginId();
		String intentKey = "info_id";
		mTeamId = getIntentString(intentKey);
		intentKey = "info_type";
		// Defaults to false, so without this extra the screen is read-only and taps open team
		// detail.
		mIsOwner = getIntentBool(intentKey, false);
		mDeleteExecutor = new ArticleDeleteProtocolExecutor();
	}

	/**
	 * 初始化导航栏
	 */
	protected void initViews() {
		// Reads mIsOwner, so initParams must already have run by the time this is called from
		// onCreate.
		if (mIsOwner) {
			mNavItemRight = NavigationBarItemFactory.getInstance().getNavigationBarItem(
					this, NavigationBarItemFactory.ENavigationBarItemType.IMAGE);
			mNavItemRight.setItemImage(R.drawable.ico_csdw_add);
			mNavigationBar.setRightItemView(mNavItemRight);
			mNavigationBar.setmRightAreaDelegate(this);
		}
		else {
			mNavigationBar.setRightItemView(null);
			mNavigationBar.setmRightAreaDelegate(null);
		}
	}

	/**
	 * @param parent
	 * @param view
	 * @param position
	 *            注意：此处的position与对应的mListAdapter的getView中的position不是同一值（相差1）
	 * @param id
	 */
	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

		final ArticleInfo info = (ArticleInfo) mListAdapter.getItem(position - 1);
		// Stored for mDeleteDelegate, which removes the row at this adapter index once the delete
		// succeeds.
		pos = position - 1;
		// Rows without an article id do nothing in either mode.
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			if (mIsOwner) {
				ListSelectorDialog selectDialog;
				selectDialog = new ListSelectorDialog(this, "请选择", mSelectValues);
				selectDialog.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterview, View view, int position,
							long id) {
						// The selector closes before the confirmation opens, so only one dialog is
						// on screen.
						selectDialog.dismiss();
						TextView temp = (TextView) view;
						String newStr = temp.getText().toString();
						final MessageDialog messageDialog = new MessageDialog(
								TeamRecruitListActivity.this);
						TextView mTextTitle = (TextView) messageDialog.getTitleText();
						TextView mTextContent = (TextView) messageDialog.getEditText();
						TextView mTextPositive = (TextView) messageDialog.getPositiveButton();
						TextView mTextNegative = (TextView) messageDialog.getNegativeButton();
						mTextTitle.setText("提示");
						mTextPositive.setText("确定");
						mTextNegative.setText("取消");
						messageDialog.setOnNegativeListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										messageDialog.dismiss();
									}
								});
						// The clicked row's text is matched against the single option, so only
						// "删除信息" leads to a confirmation; any other text shows nothing.
						if (mSelectValues[0].equals(newStr)) {
							mTextContent.setText("删除信息后，将不再显示\n确定要删除吗？");
							messageDialog.setOnPositiveListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									messageDialog.dismiss();
									// One executor is reused for every delete; only its parameter,
									// the article id, changes per request.
									mDeleteExecutor.setmExecutorParams(info.getmId());
									AppLogicManagerPortal.businessLogicManager().requestArticleDelete(
											mDeleteExecutor, mDeleteDelegate);
									// The waiting view is hidden again by both the success and the
									// error callbacks of mDeleteDelegate.
									LoadingView.showWaiting(true,
											TeamRecruitListActivity.this);
								}
							});
							messageDialog.show();
						}
					}
				});

				selectDialog.setOnNegativeListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectDialog.dismiss();
					}
				});
				selectDialog.show();
			}
			else {
				ActivityUtil.startActivityTeamDetail(this, info.getmGroupId(),true);
			}
		}

	}

	int pos = 0;
	/**
	 * Handles the delete result: success removes the row locally instead of reloading, and failure
	 * shows the server's message.
	 */
	IUpdateResultLogicManagerDelegate mDeleteDelegate = new IUpdateResultLogicManagerDelegate() {

		@Override
		public void onRequestSuccess() {
			// The cast runs only when the adapter really is a TeamRecruitListAdapter; otherwise
			// the row stays until the next reload.
			if (mListAdapter instanceof TeamRecruitListAdapter) {
				((TeamRecruitListAdapter) mListAdapter).deleteRowData(pos);
			}
			LoadingView.hideWaiting(TeamRecruitListActivity.this);
		}

		@Override
		public void onLogicManagerCommonError(BaseError baseError) {
			LoadingView.hideWaiting(TeamRecruitListActivity.this);
			// Falls back to a generic "delete failed" text when no error object is given.
			String msg = baseError != null ? baseError.getmErrorMsg() : "删除失败";
			ToastUtil.showText(TeamRecruitListActivity.this, msg);
		}

		@Override
		public void onRequestFail(BaseError baseError) {
			// A failed request is reported the same way as a common error.
			onLogicManagerCommonError(baseError);
		}

		@Override
		public void onRequestSuccess(String gameCode) {
			// The code argument is ignored and the result is treated like a plain success.
			onRequestSuccess();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// Matches the request code used when opening the publish screen, so a publish that
			// ends with RESULT_OK reloads the whole list.
			case 1001:
				((TeamRecruitListAdapter) mListAdapter).requestData();

				break;
			}
		}
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		// Built from mUserId and mTeamId, so these must be set before the base class asks for the
		// adapter.
		return new TeamRecruitListAdapter(this, this, mUserId, mTeamId, null, null, mRequestErrorMsg);
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		ActivityUtil.startActivityTeamRecruitPublish(this, 1001, mTeamId);
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View view) {
		super.onNavigationBarLeftAreaClick(view);
		// Replaces the default exit animation with a slide to the right.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected String getActivityTitle() {
		return "球队招募";
	}
    /**
     * Shows a non-cancellable-by-touch progress dialog, then calls EMGroupManager.applyJoinToGroup
     * on a new thread; both the success and the exception path post back to the UI thread to close
     * the dialog and show a long toast, the failure one including the exception message.
     */
    public void  addGroup(final String groupdId,final String reason){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发送请求");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupManager.getInstance().applyJoinToGroup(groupdId,reason);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The dialog may already be closed, for example by onDestroy, so it is
                            // dismissed only while still showing.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(TeamRecruitListActivity.this, "发送请求成功,等待管理员验证", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(TeamRecruitListActivity.this, "请求添加球队失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still open from addGroup so it is not left attached to a destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
