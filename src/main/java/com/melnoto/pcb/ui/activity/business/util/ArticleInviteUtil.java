/*
 * Shows a confirmation dialog and, when the user accepts, sends an article-invite request through
 * one shared protocol executor, reporting the outcome to a delegate the caller supplies. The
 * singleton owns the executor. init stores the login id, publish id and publish type on it, and
 * enroll later adds the item id and issues the request, so init must run first for those values to
 * be set.
 */
package com.melnoto.pcb.ui.activity.business.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleInviteProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class ArticleInviteUtil {
	/**
	 * Created once in getInstance and reused by every request, so the parameters from the latest
	 * init call stay in effect for later enroll calls.
	 */
	protected ArticleInviteProtocolExecutor mProtocolExecutor = null;
	public static ArticleInviteUtil singleton = null;

	public synchronized static ArticleInviteUtil getInstance() {
		if (singleton == null) {
			singleton = new ArticleInviteUtil();
			singleton.mProtocolExecutor = new ArticleInviteProtocolExecutor();
		}
		return singleton;
	}
	
	public ArticleInviteUtil init(String publishId, String publishType) {
		// The fourth parameter is always an empty string. Returning the singleton lets calls chain
		// as getInstance().init(...).enroll(...).
		mProtocolExecutor.setmExecutorParams(PropertyPersistanceUtil.getLoginId(), publishId, publishType, "");
		return singleton;
	}
	
	public void enroll(final Context context, final IUpdateResultLogicManagerDelegate mDelegate, String msg, final String id) {
		
		final MessageDialog dialog = new MessageDialog(context);
        
		TextView titleText = (TextView)dialog.getTitleText();
		TextView editText = (TextView)dialog.getEditText();
		TextView positiveTextView = (TextView)dialog.getPositiveButton();
		TextView negativeTextView = (TextView)dialog.getNegativeButton();
		
		// The caller's message becomes the title and the text field is hidden, which leaves a
		// yes/no prompt labelled "sign up" and "cancel".
		titleText.setText(msg);
		editText.setVisibility(View.GONE);
		positiveTextView.setText("报名");
		negativeTextView.setText("取消");
		
		dialog.setOnPositiveListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	// The id captured when enroll was called is applied just before the request, so
            	// each dialog submits the id it was opened with.
            	mProtocolExecutor.setmExecutorParams(id);
        		AppLogicManagerPortal.businessLogicManager().requestArticleInvite(mProtocolExecutor, mDelegate);  
        		dialog.dismiss();
        		LoadingView.showWaiting(true, context);
            }  
        });  
  
        dialog.setOnNegativeListener(new View.OnClickListener() {  
  
            @Override  
            public void onClick(View v) {  
                dialog.dismiss();  
            }  
        });  
        
        dialog.show();
	}
}
