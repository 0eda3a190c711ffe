/*
 * Shows a pull-to-refresh points list for one race in its own activity_points layout.
 * RaceTeamPointsListAdapter is given the race id from the intent's info_id extra.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.RaceTeamPointsListAdapter;

public class RaceTeamPointsListActivity extends BasePullListActivity {

    // 变量
    private String mRaceId  = null;

    // 控件
    private TextView mButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pulling from either end is enabled, as on the team list.
        setMode(PullToRefreshBase.Mode.BOTH);
        initViews();
    }

    @Override
    protected int getContentViewResId() {
        // Overrides the base layout choice with the points screen layout.
        return R.layout.activity_points;
    }

    private void initViews() {
    }

    @Override
    protected void initParams() {
        String intentKey;

        // 比赛ID
        intentKey = "info_id";
        // The race id is read here so that getListAdapter can pass it on.
        mRaceId   = getIntentString(intentKey);
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        // The adapter receives the race id that initParams stored.
        return new RaceTeamPointsListAdapter(this, this, mRaceId);
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View v) {
        super.onNavigationBarLeftAreaClick(v);
        // Runs after the base handling so the closing page slides out to the right.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected String getActivityTitle() {
        return "积分";
    }

}
