/*
 * Lets the user edit one text note and submit it as a user-detail update. Intent extras give the
 * user id, navigation title, an int flag and the starting text. The id goes into an
 * UpdateUserDetailProtocolExecutor that onCreate builds once. Tapping the right-hand "提交" item
 * runs submit, which checks the text, loads it into that executor and hands it, with the shared
 * mUpdateDelegate, to the business logic manager while a waiting indicator shows. The delegate
 * hides the indicator on success and on failure.
 */
package com.melnoto.pcb.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.UpdateUserDetailProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitle;

public class NoteBookActivity extends BaseKeyboardActivity {

    private static final int REQUEST_CODE_SIGNATURE = 1001;
    private static final int REQUEST_CODE_JOB = 1002;
    private static final int REQUEST_CODE_SEX = 1003;

    private ProgressDialog progressDialog;

    private UpdateUserDetailProtocolExecutor mUpdateExecutor = null;

    private EditText mContentEditView;

    private String mUserId;


    private int mMsgFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initParams, because initParams writes the "message_content"
        // extra into mContentEditView. The executor is built last because it needs the mUserId
        // that initParams reads.
        initView();
        initParams();
        mUpdateExecutor = new UpdateUserDetailProtocolExecutor(mUserId);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_notebook;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    public void initView() {
        mContentEditView = (EditText) findViewById(R.id.id_common_search);
    }


    private void submit() {
        if (verify()) {
            hideKeyboard();
            // The untrimmed text is sent, so leading or trailing spaces that verify ignored still
            // reach the executor. The second argument is a fixed string.
            mUpdateExecutor.setmExecutorPayParams(mContentEditView.getText().toString(),"zhifubao");
            AppLogicManagerPortal.businessLogicManager().requestUserDetailUpdate(mUpdateExecutor, mUpdateDelegate);
            // The indicator stays up until mUpdateDelegate hides it.
            LoadingView.showWaiting(true, this);
        }
    }

    private boolean verify() {
        boolean isVerifyOk = false;
        // Trimming makes input of only spaces count as empty: "   " fails and "  a " passes.
        String content = mContentEditView.getText().toString().trim();
       if (StringUtil.isEmptyOrNull(content)) {
            Toast.makeText(this, "请填写内容！", Toast.LENGTH_SHORT).show();
            mContentEditView.requestFocus();
        } else {
            isVerifyOk = true;
        }
        return isVerifyOk;
    }


    @Override
    protected void initParams() {
        Intent intent = getIntent();
        // Cleared first so that, with no intent, the executor is built with a null id.
        mUserId = null;
        if (intent != null) {
            String intentKey = "user_id";
            mUserId = intent.getStringExtra(intentKey);

            intentKey = "nav_title";
            mTitle = intent.getStringExtra(intentKey);

            intentKey = "message_title";
            // Defaults to 0 when the extra is absent.
            mMsgFlag = intent.getIntExtra(intentKey,0);

            intentKey = "message_content";
            mContentEditView.setText(intent.getStringExtra(intentKey));

            // The title view and the title-area delegate are installed only when an intent exists.
            NavigationBarTitle titleView = (NavigationBarTitle) View.inflate(this, R.layout.view_navigationbar_title, null);
            titleView.setTitle(mTitle);
            mNavigationBar.setTitleView(titleView);

            mNavigationBar.setmTitleAreaDelegate(this);
        }
    }


    /**
     * Resends whatever the executor already holds, without running verify or reading the editor.
     */
    public void updateUserInfo() {
        AppLogicManagerPortal.businessLogicManager().requestUserDetailUpdate(mUpdateExecutor, mUpdateDelegate);
        LoadingView.showWaiting(true, this);
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        // Runs after the base class handles the click, so this slide-right pair sets the exit
        // animation.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        submit();
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.TEXT;
    }

    @Override
    public String getItemRightText() {
        return "提交";
    }


    /**
     * Shared by submit and updateUserInfo.
     */
    IContactDetailLogicManagerDelegate mUpdateDelegate = new IContactDetailLogicManagerDelegate() {
        @Override
        public void onRequestSuccess(ContactInfo contactInfo, boolean isContact) {
            LoadingView.hideWaiting(NoteBookActivity.this);
        }
        @Override
        public void onRequestFail(BaseError baseError) {
            // Sends failures through the common-error path, so both outcomes hide the indicator
            // the same way.
            onLogicManagerCommonError(baseError);
        }
        @Override
        public void onLogicManagerCommonError(BaseError baseError) {
            LoadingView.hideWaiting(NoteBookActivity.this);
        }
    };

}
