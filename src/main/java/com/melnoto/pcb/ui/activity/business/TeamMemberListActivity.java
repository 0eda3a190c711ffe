/*
 * Lists the members of the team whose id comes from the "info_id" extra. The owner flag read from
 * "info_type" (default false) is passed to the adapter along with false, while the leader chooser
 * passes false and true. Tapping a row with a non-empty id clears the shared temp contact entry
 * and opens that contact's detail screen. Leaving through the navigation bar's left area always
 * reports RESULT_OK with an empty intent.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.TeamMemberListAdapter;
import com.melnoto.pcb.util.ActivityUtil;

/**
 * 功能: 球队成员列表
 */
public class TeamMemberListActivity extends BasePullListActivity {
	private String mTeamId = null;
	protected boolean mIsOwner = false;

	@Override
	protected String getActivityTitle() {
		return "球队成员";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	
	@Override
	protected void initParams() {
		mTeamId = this.getIntentString("info_id");
		mIsOwner = getIntentBool("info_type",
				false);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The click position is shifted down by one before lookup, so the first adapter item is at
		// clicked position 1.
		ContactInfo info = (ContactInfo) mListAdapter.getItem(position - 1);
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			// The shared temp contact entry is set to null rather than to this row, unlike the
			// invite list, which stores its row.
			TempDataUtil.getInstance().setmContactRowTempInfo(
					null);
			ActivityUtil.startActivityContactDetail(TeamMemberListActivity.this,
					info.getmId(), false);
		}
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		return new TeamMemberListAdapter(this, this, mTeamId, mIsOwner, false);
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View view) {
		Intent intent = new Intent();
		// RESULT_OK is set before the base back handling runs.
		setResult(Activity.RESULT_OK, intent);
		super.onNavigationBarLeftAreaClick(view);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

}
