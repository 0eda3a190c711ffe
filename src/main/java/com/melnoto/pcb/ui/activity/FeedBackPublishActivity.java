/*
 * Publish screen for feedback, built on the comment publish screen. It changes the titles and hint
 * and replaces submit with a feedback request. Submitting rejects empty text, sends the publish
 * id, the reply comment id and the text with line breaks converted, and shows a waiting view. The
 * delegate hides that view on either outcome. On success it returns the new comment id, reply
 * fields, text and add time as extras with RESULT_OK and finishes; FeedBackListActivity reads
 * these in onActivityResult.
 */
package com.melnoto.pcb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateCommentLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.FeedBackPublishProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.ui.TextViewUtils;

public class FeedBackPublishActivity extends CommentPublishActivity{
	
	protected FeedBackPublishProtocolExecutor mProtocolExecutor = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built after super.onCreate because it needs mUserId, which the base sets.
		mProtocolExecutor = new FeedBackPublishProtocolExecutor(mUserId);
		
	}
	
	@Override
	public void initViews() {
		
		super.initViews();
		
		// A reply user name present gives the title "Reply: name"; otherwise the plain feedback
		// title is shown.
		if(!StringUtil.isEmptyOrNull(mReply_user_name)){
			mNavTitleView.setTitle("回复: "+mReply_user_name);
		}else{
			mNavTitleView.setTitle("意见");
		}
		layout.setBackgroundColor(getResources().getColor(R.color.common_bg_white));
		
		title.setVisibility(View.VISIBLE);
		title .setText("请输入你的意见");
		
		TextViewUtils.setHintControl(query, "请输入你遇到的问题或建议，我们将不断改进");
	}
	

	@Override
	protected void submit() {
		hideKeyboard();
		// Stops before any request, so no waiting view appears for empty input.
		if (StringUtil.isEmptyOrNull(query.getText().toString())) {
			ToastUtil.showText(FeedBackPublishActivity.this, "请填写意见！");
			return;
		}
		
		// One executor per screen; each submit overwrites its parameters, so a repeat submit
		// resends with the current text.
		mProtocolExecutor.setmExecutorParams(mPublishId, mReply_comment_id, TextViewUtils.replaceEnterToStr(query.getText().toString()));
		
		AppLogicManagerPortal.businessLogicManager().requestFeedBackPublish(mProtocolExecutor, mDelegate);
    	// The waiting view is shown after the request is queued and hidden only by the delegate
    	// callbacks below.
    	LoadingView.showWaiting(true, this);
	}
	
	@Override
	protected String getActivityTitle() {
		return "意见反馈";
	}
	
	IUpdateCommentLogicManagerDelegate mDelegate = new IUpdateCommentLogicManagerDelegate() {
		
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(FeedBackPublishActivity.this);
			Toast.makeText(getApplicationContext(), "提交意见反馈失败：" + error.getmErrorMsg(),Toast.LENGTH_SHORT).show();
		}
		
		// The no-argument success does nothing; only the two-argument success below closes the
		// screen.
		@Override
		public void onRequestSuccess() {
			
		}
		
		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}


		@Override
		public void onRequestSuccess(String commentId, String addTime) {
			
			LoadingView.hideWaiting(FeedBackPublishActivity.this);
			
			Intent intent = new Intent();
			intent.putExtra("info_id", commentId);
			intent.putExtra("message_title", mReply_user_name);
			// The text is read again from the input at success time, using the same line-break
			// conversion as the submitted text.
			intent.putExtra("message_content", TextViewUtils.replaceEnterToStr(query.getText().toString()));
			intent.putExtra("message_remark", TextViewUtils.replaceEnterToStr(mReply_content));
			intent.putExtra("info_msg", addTime);
			FeedBackPublishActivity.this.setResult(RESULT_OK, intent);
			FeedBackPublishActivity.this.finish();
		}
	};
}
