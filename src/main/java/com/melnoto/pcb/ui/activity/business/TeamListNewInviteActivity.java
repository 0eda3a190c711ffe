/*
 * Shows the team-invite review list, refreshable only by pulling from the top, on a white
 * background. Tapping a row with a non-empty id stores that GroupInfo in the shared TempDataUtil
 * instance, then opens the team detail screen with its id and false. Whatever the adapter reports
 * after a request, the pull-to-refresh indicator closes one second later. The default empty view
 * is added after the base setup.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.TeamListNewInviteAdapter;
import com.melnoto.pcb.util.ActivityUtil;

/**
 * 功能: 球队邀请审核列表
 */
public class TeamListNewInviteActivity extends BasePullListActivity {
	@Override
	protected String getActivityTitle() {
		return "招募审核";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setBackgroundResource(R.color.common_bg_white);
	}
	@Override
	protected void initParams() {
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The click position is shifted down by one before lookup, so the first adapter item is at
		// clicked position 1.
		GroupInfo info = (GroupInfo) mListAdapter.getItem(position - 1);
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			// The row is stored in the shared temp holder before the detail screen is started.
			TempDataUtil.getInstance().setmTeamRowTempInfo(
					info);
			ActivityUtil.startActivityTeamDetail(TeamListNewInviteActivity.this,
					info.getmId(), false);
		}
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		return new TeamListNewInviteAdapter(this, this);
	}
	
	@Override
    public void onPullListAdapterRequestFinish(
            final boolean isRequestSuccess, final int newCount,
            final boolean hasNext) {
		// Success, count and hasNext are all ignored and super is not called; the only action is
		// ending the refresh animation after 1000 ms, posted on the list view.
		mPullToRefreshListView.postDelayed(
		new Runnable() {

					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				},
				1000);
	}
	
	@Override
	public void initEmptyView() {
		super.initEmptyView();
		initEmptyViewDefault();
	}

}
