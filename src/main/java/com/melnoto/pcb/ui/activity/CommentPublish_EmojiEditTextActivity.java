/*
 * Emoji-capable variant of the comment-publish screen. Its text field lives inside an
 * EaseChatInputMenuEditForm, and the reply target is shown as a hint rather than as the title.
 * initParams reads the item id, the replied-to comment id and the reply user name. initViews takes
 * the EditText from the form's primary menu, and every later read goes through that field.
 * Submitting sends the text through the business logic manager. On success the id, reply name,
 * text and add time go back to the caller before finishing, and on failure the waiting view is
 * hidden and the error is toasted.
 */
package com.melnoto.pcb.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.easemob.easeui.widget.EaseChatInputMenuEditForm;
import com.easemob.easeui.widget.EaseChatPrimaryMenuEditForm;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateCommentLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.CommentPublishProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.SendFormBaseActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;

/**
 * 发布评论页（支持表情输入）
 * 
 */
public class CommentPublish_EmojiEditTextActivity extends SendFormBaseActivity {
    /**
     * Null until initViews runs; the back-navigation handler checks for that.
     */
    protected EaseChatInputMenuEditForm editForm;
	protected TextView title;
	protected EditText query;
	protected ProgressDialog progressDialog;
	protected String mContent ;
	protected String mPublishId ;
	protected String mUserId ;
	protected String mReply_comment_id ;
	protected String mReply_user_name ;

	
	protected CommentPublishProtocolExecutor mProtocolExecutor = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();

        mProtocolExecutor = new CommentPublishProtocolExecutor(mUserId);
	}

	@Override
	protected void initParams(){
		mUserId = PropertyPersistanceUtil.getLoginId();

		String intentKey = "info_id";
		mPublishId = getIntentString(intentKey);
		intentKey = "scheme_id";
		mReply_comment_id = getIntentString(intentKey);
		intentKey = "message_title";
		// Unlike the plain publish screen, neither the replied-to user id nor the reply content is
		// read, so neither is returned in the result.
		mReply_user_name = getIntentString(intentKey);
	}

    public void initViews() {
		title = (TextView)findViewById(R.id.id_common_header);
		title.setText("请输入你的评论");
		editForm = (EaseChatInputMenuEditForm)findViewById(R.id.input_menu);
		// query is not inflated directly. It is the EditText owned by the form's primary menu, so
		// keyboard control also goes through getPrimaryMenu().
		query = ((EaseChatPrimaryMenuEditForm)editForm.getPrimaryMenu()).getEditText();
		// With no reply target the hint is passed as null. Otherwise it reads "回复 " followed by
		// the user name, and the title stays as set above.
		if (StringUtil.isEmptyOrNull(mReply_user_name)){
			TextViewUtils.setHintControl(query, null);
		} else {
			TextViewUtils.setHintControl(query, "回复 " + mReply_user_name);
		}
	}


    @Override
    protected void sendTextMessage(String content) {
        // Overrides the base send hook without publishing anything: non-empty input is only
        // redrawn. Publishing happens solely through submit() from the right navigation button.
        if(!StringUtil.isEmptyOrNull(content)) {
            // Re-render the input text so emoji codes show as smileys
            TextViewUtils.setSmiledTextDisplay(this, query, query.getText().toString());
        }
    }

	/**
	 * 发送数据
	 */
	protected void submit() {
        // The keyboard is hidden through the primary menu before validation, so it also closes
        // when the empty-input toast is shown.
        editForm.getPrimaryMenu().hideKeyboard();

		if (StringUtil.isEmptyOrNull(query.getText().toString())) {
			ToastUtil.showText(this, "请填写评论！");
			return;
		}

		// Same request as the plain screen: item id, optional replied-to comment id, and the text
		// with line breaks replaced.
		mProtocolExecutor.setmExecutorParams(mPublishId, mReply_comment_id, TextViewUtils.replaceEnterToStr(query.getText().toString()));
		AppLogicManagerPortal.businessLogicManager().requestCommentPublish(
                mProtocolExecutor, mDelegate);

		LoadingView.showWaiting(true, this);
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View superView) {
        // Guards the case where editForm has not been assigned yet, so back navigation still
        // reaches the base handler.
        if(editForm != null) {
            editForm.getPrimaryMenu().hideKeyboard();
        }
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
		return R.layout.activity_feedback_emojiedittext;
	}
	
	@Override
	protected String getActivityTitle() {
		return "评论";
	}
	
	IUpdateCommentLogicManagerDelegate mDelegate = new IUpdateCommentLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(CommentPublish_EmojiEditTextActivity.this);
			Toast.makeText(CommentPublish_EmojiEditTextActivity.this.getApplicationContext(), "提交评论失败：" + error.getmErrorMsg(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestSuccess() {
		}

		@Override
		public void onRequestSuccess(String commentId, String addTime) {
			LoadingView.hideWaiting(CommentPublish_EmojiEditTextActivity.this);

			Intent intent = new Intent();
			intent.putExtra("info_id", commentId);
			intent.putExtra("message_title", mReply_user_name);
			intent.putExtra("message_content", TextViewUtils.replaceEnterToStr(query.getText().toString()));
			intent.putExtra("info_msg", addTime);
			setResult(RESULT_OK, intent);

			finish();
		}

		@Override
		public void onRequestFail(BaseError error) {
			// A failure takes the same path as a common error: the waiting view is hidden and a
			// toast with the error message is shown.
			onLogicManagerCommonError(error);
		}

	};

}
