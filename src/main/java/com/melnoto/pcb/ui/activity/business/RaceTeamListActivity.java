/*
 * Shows a pull-to-refresh list of the teams entered in one race, filled by RaceTeamListAdapter
 * from the race id and type passed in the intent. The caller's info_msg flag picks what a tap on a
 * row does. In one mode it hands the row's id, group name and logo back as the result and closes.
 * In the other it caches the group in TempDataUtil and opens the team detail page.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.RaceTeamListAdapter;
import com.melnoto.pcb.util.ActivityUtil;

public class RaceTeamListActivity extends BasePullListActivity {

    // 变量
    private String mRaceId             = null;
    private String mType               = null;
    private boolean mIsReturnData      = false;

    // 控件
    private TextView mButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode BOTH lets the list be pulled from the top and from the bottom.
        setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initParams() {
        String intentKey;

        // 比赛ID
        intentKey = "info_id";
        mRaceId   = getIntentString(intentKey);

        // 比赛类型
        intentKey = "info_type";
        mType     = getIntentString(intentKey);

        // 是否返回参赛队伍ID、名称和图标
        intentKey      = "info_msg";
        // Defaults to false, so a caller that passes no flag gets the detail-page behaviour.
        mIsReturnData = getIntentBool(intentKey, false);
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click position is shifted down by one before lookup, so position 1 maps to adapter
        // item 0.
        RaceMemberInfo item = (RaceMemberInfo) mListAdapter.getItem(position - 1);
        // Rows with no item or an empty id are ignored, and no result or navigation happens.
        if (item == null || StringUtil.isEmptyOrNull(item.getmId())) {
            return;
        }

        if (mIsReturnData) {
            // 返回上级页面
            returnResult(item.getmId(), item.getmGroupName(), item.getmGroupLogo());
        } else {
            // Only the group fields are copied, and the detail page opens with the group id, not
            // the row id that the picker mode returns.
            GroupInfo info = new GroupInfo();
            info.setmId(item.getmGroupId());
            info.setmName(item.getmGroupName());
            info.setmLogo(item.getmGroupLogo());
            info.setmSignature(item.getmGroupSignature());
            // 设置临时数据（参赛队详情页面）
            TempDataUtil.getInstance().setmTeamRowTempInfo(info);

            // 跳转至队伍详情页面
            ActivityUtil.startActivityTeamDetail(this, info.getmId()
                    ,true);
        }
    }

    /**
     * Extras reuse the caller's key names, and the logo travels under info_msg, the key that
     * carried the picker flag in.
     */
    public void returnResult(String mId, String mName, String mLogo) {
        Intent intent = new Intent();
        intent.putExtra("info_id", mId);
        intent.putExtra("info_name", mName);
        intent.putExtra("info_msg", mLogo);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        return new RaceTeamListAdapter(this, this, mRaceId, mType);
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View v) {
        super.onNavigationBarLeftAreaClick(v);
        // Runs after the base handling so the closing page slides out to the right.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected String getActivityTitle() {
        return "参赛队伍";
    }

}
