/*
 * Lets the user write a comment, or a reply to an existing comment, on one published item and send
 * it through the business logic manager. A waiting view stays up until the delegate answers.
 * initViews uses the reply name that initParams reads, so it depends on that having run first, and
 * the executor is built afterwards from the login id. On success the new comment's id, time and
 * text, along with the reply fields, go back to the caller and the screen finishes. On failure the
 * waiting view is hidden and the error message is toasted.
 */
package com.melnoto.pcb.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateCommentLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.CommentPublishProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;

/**
 * 发布评论页
 * 
 */
public class CommentPublishActivity extends BaseKeyboardActivity {
	protected RelativeLayout layout;
	protected TextView title;
	protected EditText query;
	protected ProgressDialog progressDialog;
	protected String mContent ;
	protected String mPublishId ;
	protected String mUserId ;
	protected String mReply_comment_id ;
	protected String mReply_user_id ;
	protected String mReply_user_name ;
	protected String mReply_content ;
	
	protected CommentPublishProtocolExecutor mProtocolExecutor = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();

        // Built after initParams has stored mUserId. submit() later only sets the per-request
        // parameters on this same executor.
        mProtocolExecutor = new CommentPublishProtocolExecutor(mUserId);
	}

	@Override
	protected void initParams(){
		mUserId = PropertyPersistanceUtil.getLoginId();

		// "scheme_id", "account_id", "message_title" and "message_remark" describe the comment
		// being replied to. They stay null when CommentListActivity opens this screen for a new
		// comment.
		String intentKey = "info_id";
		mPublishId = getIntentString(intentKey);
		intentKey = "scheme_id";
		mReply_comment_id = getIntentString(intentKey);
		intentKey = "account_id";
		mReply_user_id = getIntentString(intentKey);
		intentKey = "message_title";
		mReply_user_name = getIntentString(intentKey);
		intentKey = "message_remark";
		mReply_content = getIntentString(intentKey);
	}

    public void initViews() {
		// A reply target switches the title to "回复: " followed by that user's name; otherwise the
		// plain comment title is kept.
		if (!StringUtil.isEmptyOrNull(mReply_user_name)){
			mNavTitleView.setTitle("回复: " + mReply_user_name);
		} else {
			mNavTitleView.setTitle("评论");
		}

		layout = (RelativeLayout)findViewById(R.id.id_common_layout);
		layout.setBackgroundColor(getResources().getColor(R.color.common_bg));
		title = (TextView)findViewById(R.id.id_common_header);
		query = (EditText)findViewById(R.id.id_common_edittext);
		TextViewUtils.setHintControl(query, "请输入你的内容");
	}

	/**
	 * 发送数据
	 */
	protected void submit() {
		hideKeyboard();
		// Empty input shows a toast and returns before any request is made or the waiting view
		// appears.
		if (StringUtil.isEmptyOrNull(query.getText().toString())) {
			ToastUtil.showText(this, "请填写评论！");
			return;
		}

		// Line breaks are replaced through replaceEnterToStr before sending. mReply_comment_id is
		// null for a top-level comment.
		mProtocolExecutor.setmExecutorParams(mPublishId, mReply_comment_id, TextViewUtils.replaceEnterToStr(query.getText().toString()));
		AppLogicManagerPortal.businessLogicManager().requestCommentPublish(
                mProtocolExecutor, mDelegate);

		// The waiting view is shown after the request is issued. Both delegate outcomes hide it.
		LoadingView.showWaiting(true, this);
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View superView) {
		hideKeyboard();

		super.onNavigationBarLeftAreaClick(superView);
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected void onNavigationBarRightAreaClick(View superView) {
		submit();
	}
	
	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;

	}

	@Override
	public String getItemRightText() {
		return "提交";
	}
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_feedback;
	}
	
	@Override
	protected String getActivityTitle() {
		return "评论";

	}
	
	IUpdateCommentLogicManagerDelegate mDelegate = new IUpdateCommentLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(CommentPublishActivity.this);
			Toast.makeText(CommentPublishActivity.this.getApplicationContext(), "提交评论失败：" + error.getmErrorMsg(), Toast.LENGTH_SHORT).show();
		}

		// Only the two-argument success closes the screen. This overload leaves the waiting view
		// showing.
		@Override
		public void onRequestSuccess() {
		}

		@Override
		public void onRequestSuccess(String commentId, String addTime) {
			LoadingView.hideWaiting(CommentPublishActivity.this);

			Intent intent = new Intent();
			intent.putExtra("info_id", commentId);
			intent.putExtra("account_id", mReply_user_id);
			intent.putExtra("message_title", mReply_user_name);
			intent.putExtra("message_content", TextViewUtils.replaceEnterToStr(query.getText().toString()));
			intent.putExtra("message_remark", TextViewUtils.replaceEnterToStr(mReply_content));
			intent.putExtra("info_msg", addTime);
			setResult(RESULT_OK, intent);

			finish();
		}

		@Override
		public void onRequestFail(BaseError error) {
			// A failure is handled exactly like a common error: the waiting view is hidden and
			// "提交评论失败：" is toasted with the error's message.
			onLogicManagerCommonError(error);
		}

	};
}
