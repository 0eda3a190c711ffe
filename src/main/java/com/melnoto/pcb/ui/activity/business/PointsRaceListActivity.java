/*
 * Shows a pull-to-refresh list of points races whose kind comes from the intent's "info_type"
 * value. That value picks the navigation title and is passed to the PointRaceListAdapter, which
 * does the data requests. A region picked from the province picker, or a received location, is
 * sent to the adapter so it reloads by region or by coordinates. Tapping a row stores its RaceInfo
 * in TempDataUtil and opens the race detail screen, which reads that stored info to fill its
 * header.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListLocRegionActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.PointRaceListAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class PointsRaceListActivity extends BasePullListLocRegionActivity {
	/**
	 * Race kind: 1 is city points races, 2 is city college points races, 3 is provincial points
	 * races. It stays 1 when the intent has no value.
	 */
	private int mType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideDivider(true);
		// Sets the title from mType. A value other than 1, 2 or 3 leaves the title as it was.
		initViews();
	}

	@Override
	protected void initParams() {
		String intentKey = "info_type";
		mType = getIntentInteger(intentKey, 1);
	}

	protected void initViews() {
		switch (mType) {
		case 1:
			mNavTitleView.setTitle("同城积分赛");
			break;
		case 2:
			// Only kinds 2 and 3 widen the side areas, because their titles are longer.
			initNavWidth();
			mNavTitleView.setTitle("同城大学积分赛");
			break;
		case 3:
			initNavWidth();
			mNavTitleView.setTitle("省级积分赛");
			break;
		default:
			break;
		}
	}

	private void initNavWidth() {
		// 如果有三个以上的menu item,则都要加上这个结构,让中间的标题显示居中
		LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mNavigationBar
				.getmLeftArea().getLayoutParams();
		// Both sides get the same weight of 900, so the space left and right of the title stays
		// equal.
		leftLayoutParams.weight = 900;
		mNavigationBar.getmLeftArea().setLayoutParams(leftLayoutParams);

		LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) mNavigationBar
				.getmRightArea().getLayoutParams();
		rightLayoutParams.weight = 900;
		mNavigationBar.getmRightArea().setLayoutParams(rightLayoutParams);
	}

	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position runs one ahead of the adapter index, so tapping position 1 reads
		// adapter item 0.
		RaceInfo info = (RaceInfo) mListAdapter.getItem(position - 1);
		// Rows without an id are ignored, so the detail screen is never opened without a publish
		// id.
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			TempDataUtil.getInstance().setmRaceRowTempInfo(info);
			// Always passes the city points-race label as the type, whatever mType is.
			ActivityUtil.startActivityRaceDetail(this, "同城积分赛",
					info.getmSubject(), info.getmId(), true);
		}
	}

	@Override
	public void onRegionSelect(String province, String city, String area,
			String searchArea) {
		// The base handling runs first. The adapter then reloads by province, city and searchArea;
		// the area argument is not passed on.
		super.onRegionSelect(province, city, area, searchArea);
		((PointRaceListAdapter) mListAdapter).requestDataByRegion(province,
				city, searchArea);
	}

	protected void onLocationReceive(BDLocation location,
			String replaceProvinceStr, String replaceCityStr) {
		// Coordinates are passed to the adapter as strings, together with the replaced province
		// and city names, and null for the third argument.
		super.onLocationReceive(location, replaceProvinceStr, replaceCityStr);
		((PointRaceListAdapter) mListAdapter).requestDataByLocation(
				replaceProvinceStr, replaceCityStr, null,
				String.valueOf(location.getLatitude()), String.valueOf(location
						.getLongitude()));
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		return new PointRaceListAdapter(this, this,
				PropertyPersistanceUtil.getLoginId(), mType);
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View view) {
		super.onNavigationBarLeftAreaClick(view);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		// Opens the province picker with request code 1011.
		ActivityUtil.startActivityProvinceList(this,
				1011,
				onRegionSelectType());
	}

	protected String getActivityTitle() {
		// Returns no title, because initViews sets the title from mType.
		return null;
	}

}
