/*
 * Shows the areas of one province and city, loaded by AreaListAdapter, and ends with RESULT_OK
 * carrying province, city and the tapped area's name. Province and city arrive as intent extras
 * and are sent back unchanged, and the city also titles the screen.
 */
package com.melnoto.pcb.ui.activity.region;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.base.EntityInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.region.AreaListAdapter;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitle;

public class AreaListActivity extends BasePullListActivity
{
	
	protected String				mUserId		= null;
	protected String				mProvince	= null;
	protected String				mCity		= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setBackgroundResource(R.color.common_background);
		
		initViews();
	}
	
	@Override
	protected void initParams()
	{
		// getListAdapter builds the adapter from these three fields, so they must be filled before
		// it runs.
		String key = "user_id";
		mUserId = getIntentString(key);
		
		key = "location_province";
		mProvince = getIntentString(key);
		
		key = "location_city";
		mCity = getIntentString(key);
	}
	
	private void initViews()
	{
		NavigationBarTitle textView = (NavigationBarTitle) View.inflate(this, R.layout.view_navigationbar_title, null);
		// The city name, not the getActivityTitle text, is what the navigation bar shows.
		mTitle = mCity;
		textView.setTitle(mTitle);
		mNavigationBar.setTitleView(textView);
		mNavigationBar.setmTitleAreaDelegate(this);
	}
	
	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The first adapter item sits at list position 1, so one is subtracted to get the adapter
		// index.
		EntityInfo info = (EntityInfo) mListAdapter.getItem(position - 1);
		Intent intent = new Intent();
		intent.putExtra("location_province", mProvince);
		intent.putExtra("location_city", mCity);
		// Only the area comes from the tapped row; province and city are the values received, so
		// the caller gets all three levels.
		intent.putExtra("location_area", info.getmName());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected BasePullListAdapter getListAdapter()
	{
		return new AreaListAdapter(this, this, mUserId, mProvince, mCity);
	}
	
	@Override
	protected String getActivityTitle()
	{
		return "选择镇区";
	}
	
}
