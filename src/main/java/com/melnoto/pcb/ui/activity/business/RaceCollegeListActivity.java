/*
 * Specialises the inherited race list for college basketball. It sets the ad type "7" and the type
 * flag "12" before the parent's initParams runs, and sets the detail label in mType. The list
 * header holds an ad picture and a tappable area that opens the full college race list. It also
 * holds an embedded list of the latest college races, filtered by the persisted province and city.
 * The main list shows information from InformationListAdapter with kind "2".
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.ui.activity.base.BasePListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.HotNewsListAdapter;
import com.melnoto.pcb.ui.adapter.business.InformationListAdapter;
import com.melnoto.pcb.ui.view.common.CustomListView;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class RaceCollegeListActivity extends RaceLimitListActivity implements
		View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This label is passed as the type when a race in the header list is opened.
		mType = "大学篮球赛事";
	}

	@Override
	protected void initParams() {
		// These are assigned before calling super, so the inherited initParams already sees the
		// college ad type and flag.
		mAdType = "7";
		mTypeFlag = "12";
		super.initParams();
	}

	// 加载头布局
	public void initHeaderView() {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.view_racelist_header, null);
		mPicture = (ImageView) convertView.findViewById(R.id.id_ad_pic);
		mHeader = (RelativeLayout) convertView
				.findViewById(R.id.id_common_layout11);

		// Tapping the header area opens the complete college race list, filtered by mTypeFlag
		// ("12").
		mHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startActivityRaceListCollege(
						RaceCollegeListActivity.this, mTypeFlag);
			}
		});

		mHeaderListView = (CustomListView) convertView
				.findViewById(R.id.id_common_listview2);
		mHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used without the offset the main list needs, because this
				// embedded list has no header row.
				RaceInfo info = (RaceInfo) ((HotNewsListAdapter) mHeaderListAdapter)
						.getItem(position);
				if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
					TempDataUtil.getInstance().setmRaceRowTempInfo(info);
					// Stores the row for the detail screen. Unlike the points list, this call
					// passes false as the last argument.
					ActivityUtil.startActivityRaceDetail(
							RaceCollegeListActivity.this, mType,
							info.getmSubject(), info.getmId(), false);
				}
			}
		});

		// The header sits above the main information list, so it scrolls with it.
		mListView.addHeaderView(convertView);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_common_button:
			// The publish button opens race publishing for kind "12".
			ActivityUtil.startActivityRacePublish(this, "12");
			break;
		}
	}

	// 获取最新信息列表adapter
	protected BasePullListAdapter getListAdapter() {
		return new InformationListAdapter(this, this, "2", true);
	}

	@Override
	protected String getActivityTitle() {
		return "大学篮球赛事";
	}

	// 大学最新赛事
	protected BasePListAdapter getHeaderListAdapter() {
		// Latest college races ("12"), filtered by the persisted location province and city.
		return new HotNewsListAdapter(this, "12",
				PropertyPersistanceUtil.getLocProvince(),
				PropertyPersistanceUtil.getLocCity());
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		// Opens the province picker with request code 1011. The extra true flag and hint text add
		// a detailed-address search.
		ActivityUtil.startActivityProvinceList(this,
				1011,
				onRegionSelectType(), true, "搜索详细地址");
	}

}
