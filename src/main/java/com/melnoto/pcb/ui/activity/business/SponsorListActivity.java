/*
 * Shows the sponsor list using the NewsListActivity screen. initParams sets the list type, the
 * error text and the login id, and getListAdapter passes all three to a SponsorListAdapter.
 * initViews hides the search bar and turns the submit button into a service hotline that offers to
 * dial the number.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.SponsorListAdapter;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.PhoneUtils;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 招商合作列表（NewsListActivity）
 * 
 */
public class SponsorListActivity extends NewsListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		mUserId = PropertyPersistanceUtil.getLoginId();
		mType = "11";
		mRequestErrorMsg = "获取赞助商失败";
	}

	@Override
	protected void initViews() {
		super.initViews();
		mSearchLayout.setVisibility(View.GONE);
		// The number comes from a string resource and is held in a final local so the nested click
		// listeners can use it.
		final String telNumber = getResources().getString(R.string.app_tel_service);
		mSubmitLayout.setVisibility(View.VISIBLE);
		mSubmitButton.setText("大众篮球服务热线："  + telNumber);
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap builds a new dialog. Its input field is hidden, and its title shows the
				// number.
				final MessageDialog dialog = new MessageDialog(SponsorListActivity.this);
				TextView titleText = (TextView) dialog.getTitleText();
				TextView editText = (TextView) dialog.getEditText();
				TextView positiveTextView = (TextView) dialog.getPositiveButton();
				TextView negativeTextView = (TextView) dialog.getNegativeButton();
				titleText.setText(telNumber);
				editText.setVisibility(View.GONE);
				positiveTextView.setText("拨打");
				negativeTextView.setText("取消");
				dialog.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dashes are removed before dialing, so "400-123-4567" becomes
						// "4001234567". The dialog is dismissed once callPhone returns.
						PhoneUtils.callPhone(SponsorListActivity.this, telNumber.replace("-", ""));
						dialog.dismiss();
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
		});
	}
	
	@Override
	protected BasePullListAdapter getListAdapter() {
		return new SponsorListAdapter(this, this, mUserId, mType, mRequestErrorMsg);
	}
	
	@Override
	protected String getActivityTitle() {
		return "招商合作";
	}
}
