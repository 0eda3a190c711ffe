/*
 * Shows a list of nearby people driven by the base class's location and region callbacks. A
 * location fix asks the adapter for data by province, city and latitude/longitude. A region choice
 * asks by province, city and search area. Tapping a row stores its ContactInfo in TempDataUtil and
 * opens the contact detail screen with its source flag set to false.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListLocRegionActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.ContactListNearbyAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 附近的人
 */
public class ContactListNearbyActivity extends BasePullListLocRegionActivity {

    /**
     * Set in initParams from the login id and passed to the adapter built in getListAdapter.
     */
    private String mUserId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParams() {
        mUserId = PropertyPersistanceUtil.getLoginId();
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        // The click position is one ahead of the adapter index because of the list's leading
        // header row; for example, the first data row arrives as position 1 and maps to item 0.
        ContactInfo row = ((ContactInfo) mListAdapter.getItem(position - 1));

        // 跳转至：通讯录明细
        if (row != null && !StringUtil.isEmptyOrNull(row.getmId())) {
            //附近的人 跳转通讯录详情页面，全局变量，保存带下一个页面。
            TempDataUtil.getInstance().setmContactRowTempInfo(row);

            // False marks the detail screen as not opened from the new-friends page.
            ActivityUtil.startActivityContactDetail(this, row.getmId(), false);
        }
    }

    @Override
    public void onRegionSelect(String province, String city, String area, String searchArea) {
        // The area argument is not forwarded; the adapter gets province, city and searchArea.
        super.onRegionSelect(province, city, area, searchArea);
        ((ContactListNearbyAdapter) mListAdapter).requestDataByRegion(province, city, searchArea);
    }

    @Override
    protected void onLocationReceive(BDLocation bdLocation, String province, String city) {
        // Coordinates are passed as strings, and the third argument is left null.
        super.onLocationReceive(bdLocation, province, city);
        ((ContactListNearbyAdapter) mListAdapter).requestDataByLocation(province, city, null,
                String.valueOf(bdLocation.getLatitude()), String.valueOf(bdLocation.getLongitude()));
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        return new ContactListNearbyAdapter(this, this, false, mUserId);
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected String getActivityTitle() {
        return "附近的人";
    }
}
