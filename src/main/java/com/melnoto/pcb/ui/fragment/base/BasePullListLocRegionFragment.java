/*
 * A location-aware pull list that lets the user pick a city region. The right navigation item
 * starts from the persisted city. Tapping it opens the province list with request code 1011, with
 * this fragment as the result target. The picked region comes back through onActivityResult, is
 * saved by onRegionSelect, and is shown on the label. Location fixes from the base class also
 * relabel the item, but only when the fix carries both a province and a city.
 */
package com.melnoto.pcb.ui.fragment.base;

import android.content.Intent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public abstract class BasePullListLocRegionFragment extends BasePullListLocFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        // A null Intent leaves all four values null. With RESULT_OK this ends in the city branch,
        // and the label is set to null.
        String locProvince = data == null ? null : data.getStringExtra("location_province");
        String locCity = data == null ? null : data.getStringExtra("location_city");
        String locArea = data == null ? null : data.getStringExtra("location_area");
        String locAddress = data == null ? null : data.getStringExtra("location_address");

        switch (requestCode) {
            // 1011 is the request code sent in onNavigationBarRightAreaClick. Here "ABCDEF" (6
            // chars) shows as "ABCD", while "ABC" is shown whole.
            case 1011:
                if (StringUtil.isEmptyOrNull(locAddress)) {
                    mNavItemRight.setItemText(locCity);
                } else if (locAddress.length() > 3)
                    mNavItemRight.setItemText(locAddress.substring(0, 4));
                else
                    mNavItemRight.setItemText(locAddress);
                // onRegionSelect sets the label again with its own three-character limit. Unless a
                // subclass overrides it, that limit decides the final text.
                onRegionSelect(locProvince, locCity, locArea, locAddress);
                break;
            default:
                break;
        }
    }

    /**
     * 地区发生改变
     * 子类可以重写方法做出相应的刷新
     */
    public void onRegionSelect(String locProvince, String locCity, String locArea, String locAddress) {
        // Only the province and city are persisted; the area and address are not. The persisted
        // city is what getItemRightText later returns.
        PropertyPersistanceUtil.saveLocProvince(locProvince);
        PropertyPersistanceUtil.saveLocCity(locCity);
        // A 4-character address shows its first 3 characters, and a 2-character address is shown
        // whole. An empty or null address falls back to the city.
        if (StringUtil.isEmptyOrNull(locAddress))
            mNavItemRight.setItemText(locCity);
        else if (locAddress.length() > 2)
            mNavItemRight.setItemText(locAddress.substring(0, 3));
        else
            mNavItemRight.setItemText(locAddress);
    }

    @Override
    protected void onLocationReceive(BDLocation location, String locProvinceStr, String locCityStr) {
        super.onLocationReceive(location, locProvinceStr, locCityStr);
        // location is dereferenced, so it must be non-null. The label shows locCityStr as passed
        // in, while the check reads the BDLocation's own fields.
        if (!StringUtil.isEmptyOrNull(location.getProvince()) && !StringUtil.isEmptyOrNull(location.getCity())) {
            mNavItemRight.setItemText(locCityStr);
        }
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.LOCATION;
    }

    @Override
    public String getItemRightText() {
        // Gives the right item its first text from the stored city, before any selection or
        // location fix.
        return PropertyPersistanceUtil.getLocCity();
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        // Asks for a city-level choice. Passing this fragment and 1011 routes the result back to
        // onActivityResult above.
        ActivityUtil.startActivityProvinceList(getActivity(), this, 1011, ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal(), true);
    }

    /**
     * 选择区域类型，默认是选择市
     *
     * @return
     */
    public int onRegionSelectType() {
        return ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal();
    }
}
