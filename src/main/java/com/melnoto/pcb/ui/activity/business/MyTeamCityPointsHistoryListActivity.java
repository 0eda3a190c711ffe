/*
 * Lists a team's city-points races in a pull-to-refresh list. Its adapter is given the logged-in
 * user's id, the team id from the intent and a fixed race label, and tapping a row opens that
 * race's detail screen.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.MyTeamCityPointsHistoryListAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class MyTeamCityPointsHistoryListActivity extends BasePullListActivity {
	private String mTeamId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideDivider(true);
		// Mode.BOTH lets the list be pulled from either end, not only from the top.
		setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void initParams() {
		String intentKey = "info_id";
		mTeamId = getIntentString(intentKey);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted down by one before lookup, so row 1 maps to adapter item 0.
		RaceInfo data = (RaceInfo) mListAdapter.getItem(position - 1);
		if (data != null && !StringUtil.isEmptyOrNull(data.getmId())) {
			// The clicked RaceInfo is stored in the TempDataUtil singleton before the detail
			// screen starts; rows with no id are ignored.
			TempDataUtil.getInstance().setmRaceRowTempInfo(data);
			ActivityUtil.startActivityRaceDetail(MyTeamCityPointsHistoryListActivity.this, "同城积分赛", data.getmSubject(),
					data.getmId(), true);
		}
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		return new MyTeamCityPointsHistoryListAdapter(this, this, PropertyPersistanceUtil.getLoginId(), mTeamId, "同城积分赛");
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		super.onNavigationBarLeftAreaClick(v);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected String getActivityTitle() {
		return "同城积分赛";
	}
}
