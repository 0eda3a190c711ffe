/*
 * Shows a pull-to-refresh list of schools for the province named in the launching intent, and
 * returns the tapped school's name to the caller as an activity result. initParams has to fill
 * mProvince before initViews builds the title and getListAdapter builds the adapter from it.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.SchoolInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.SchoolListAdapter;

public class SchoolListActivity extends BasePullListActivity {

	protected String mUserId = null;

	protected String mProvince = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mListView.setBackgroundResource(R.color.common_background);

		initViews();
	}

	@Override
	protected void initParams() {
		String KEY_PROVINCE = "location_province";

		mProvince = getIntentString(KEY_PROVINCE);
	}

	private void initViews() {

		mNavTitleView.setTitle(mProvince + "学校");
	}

	@Override
	protected BasePullListAdapter getListAdapter() {

		return new SchoolListAdapter(this, this, mProvince);
	}

	@Override
	protected String getActivityTitle() {
		return "";
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// One is subtracted from the list position to get the adapter index, so position 1 maps to
		// adapter item 0.
		SchoolInfo info = (SchoolInfo) mListAdapter.getItem(position - 1);

		Intent intent = new Intent();
		// The caller receives the school name under "location_school", with RESULT_OK.
		intent.putExtra("location_school", info.getmName());
		setResult(Activity.RESULT_OK, intent);
		finish();

	}

}
