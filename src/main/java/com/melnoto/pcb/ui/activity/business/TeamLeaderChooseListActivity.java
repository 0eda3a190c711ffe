/*
 * Lists the members of the team whose id arrives in the "info_id" extra and returns the tapped
 * member to the caller. The adapter is built with this team id and the flags false and true. A tap
 * on a row with a non-empty id finishes with RESULT_OK, putting the id, nickname and logo in the
 * extras "info_id", "info_name" and "info_msg".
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
import com.melnoto.pcb.ui.adapter.business.TeamMemberListAdapter;

public class TeamLeaderChooseListActivity extends BasePullListActivity {
	private String mTeamId = null;

	@Override
	protected String getActivityTitle() {
		return "选择队长";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void initParams() {
		mTeamId = getIntentString("info_id");
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The click position is shifted down by one before the adapter lookup, so the first
		// adapter item is at clicked position 1.
		ContactInfo info = (ContactInfo) mListAdapter.getItem(position - 1);
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			Intent intent = new Intent();
			intent.putExtra("info_id",
					info.getmId());
			intent.putExtra("info_name",
					info.getmNickName());
			// The "info_msg" extra carries the member's logo, not a message.
			intent.putExtra("info_msg",
					info.getmLogo());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		return new TeamMemberListAdapter(this, this, mTeamId, false, true);
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View view) {
		super.onNavigationBarLeftAreaClick(view);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

}
