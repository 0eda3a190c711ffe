/*
 * Lists the cities of one province. Depending on the region type, passed as an enum ordinal, it
 * either returns province and city right away or opens the area list and relays its answer.
 * Results go back with RESULT_OK under the location_province, location_city and location_area
 * extras.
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
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity.RegionType;
import com.melnoto.pcb.ui.adapter.region.CityListAdapter;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitle;
import com.melnoto.pcb.util.ActivityUtil;

public class CityListActivity extends BasePullListActivity
{
	
	protected String				mUserId		= null;
	protected String				mProvince	= null;
	/**
	 * Stored as a RegionType ordinal and defaulting to WECHAT_REGIONTYPE when the extra is absent.
	 * It is turned back into the enum with RegionType.values(), so the enum order fixes what each
	 * number means.
	 */
	private int						mRegionType	= RegionType.WECHAT_REGIONTYPE.ordinal();
	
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
		String key = "user_id";
		mUserId = getIntentString(key);
		
		key = "location_province";
		mProvince = getIntentString(key);
		
		key = "location_region_type";
		mRegionType = getIntentInteger(key, RegionType.WECHAT_REGIONTYPE.ordinal());
	}
	
	private void initViews()
	{
		NavigationBarTitle textView = (NavigationBarTitle) View.inflate(this, R.layout.view_navigationbar_title, null);
		mTitle = mProvince;
		textView.setTitle(mTitle);
		mNavigationBar.setTitleView(textView);
		mNavigationBar.setmTitleAreaDelegate(this);
	}
	
	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		EntityInfo info = (EntityInfo) mListAdapter.getItem(position - 1);
		// CITY and WECHAT stop at the city with a null area; PROVINCE ignores the tap.
		switch (RegionType.values()[mRegionType])
		{
			case CITY_REGIONTYPE:
				returnResult(mProvince, info.getmName(), null);
				break;
			case AREA_REGIONTYPE:
				// For these seven province names the city is final, so an empty area is returned
				// instead of opening the area list.
				if ("北京".equals(mProvince) || "上海".equals(mProvince) || "重庆".equals(mProvince) || "天津".equals(mProvince) || "香港特别行政区".equals(mProvince) || "澳门特别行政区".equals(mProvince)
						|| "台湾".equals(mProvince))
				{
					returnResult(mProvince, info.getmName(), "");
				}
				else
				{
					// 请求选择镇区
					ActivityUtil.startActivityAreaList(this, 1013, mProvince, info.getmName());
				}
				break;
			case PROVINCE_REGIONTYPE:
				break;
			case WECHAT_REGIONTYPE:
				returnResult(mProvince, info.getmName(), null);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A canceled child leaves this list open for another choice.
		if (resultCode != RESULT_OK)
		{
			return;
		}

		switch (requestCode)
		{
			// Reply of the area list started with 1013: its three extras are copied up unchanged,
			// so the province list gets the same keys on either path.
			case 1013:
				Intent result = new Intent();
				result.putExtra("location_province", data.getStringExtra("location_province"));
				result.putExtra("location_city", data.getStringExtra("location_city"));
				result.putExtra("location_area", data.getStringExtra("location_area"));
				setResult(RESULT_OK, result);
				finish();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Area is null or empty depending on the calling branch.
	 */
	private void returnResult(String prov, String city, String area)
	{
		Intent intent = new Intent();
		intent.putExtra("location_province", prov);
		intent.putExtra("location_city", city);
		intent.putExtra("location_area", area);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected BasePullListAdapter getListAdapter()
	{
		return new CityListAdapter(this, this, mUserId, mProvince);
	}
	
	@Override
	protected String getActivityTitle()
	{
		return "选择城市";
	}
	
}
