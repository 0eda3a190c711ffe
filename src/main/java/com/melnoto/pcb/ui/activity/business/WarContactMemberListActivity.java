/*
 * Lists the members of one race, identified by the "info_id" intent extra, which is also the id
 * passed to the list adapter. Tapping a member copies its user id, name, logo and signature into a
 * ContactInfo. That object is stored in the TempDataUtil singleton, and the contact detail screen
 * is opened for that user id.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.WarContactMemberListAdapter;
import com.melnoto.pcb.util.ActivityUtil;

public class WarContactMemberListActivity extends BasePullListActivity {

    // 赛事Id
    private String mRaceId = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    protected void initParams() {
        // 赛事Id
        mRaceId = getIntentString("info_id");
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are shifted by one against adapter items, so tapping position 1 reads
        // adapter item 0.
        RaceMemberInfo itemData = (RaceMemberInfo) mListAdapter.getItem(position - 1);
        
        // A row is ignored when it has no item or an empty member id. The detail screen itself is
        // opened with the member's user id, not this id.
        if (itemData == null || StringUtil.isEmptyOrNull(itemData.getmId()))
            return;

        ContactInfo temp = new ContactInfo();
        temp.setmId(itemData.getmUserId());
        temp.setmNickName(itemData.getmUserName());
        temp.setmLogo(itemData.getmUserLogo());
        temp.setmSignature(itemData.getmUserSignature());
        
        // 将详情对象缓存到静态缓存中
        TempDataUtil.getInstance().setmContactRowTempInfo(temp);
        // 跳转详情
        ActivityUtil.startActivityContactDetail(this, temp.getmId(), true);
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        // 参赛成员
        return new WarContactMemberListAdapter(this, this, mRaceId);
    }
    
    /**
     * The exit animation is set after the base handler runs.
     */
    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        // 添加退出动画
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
    
    @Override
    protected String getActivityTitle() {
        return "参赛成员";
    }
}
