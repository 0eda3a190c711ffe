/*
 * Shows a pull list of article posts filtered by place and date, and opens a team or personal
 * detail screen for a tapped post. Two location sets are kept.
 * mProvince/mCity/mLatitude/mLongitude hold the last requested location. The mFragment* fields
 * hold a pending location set from outside. setFragmentLocation only records the pending values
 * and raises mIsNeedRefresh. onResume then requests data again through requestDataByLocation when
 * any pending value differs from the current one.
 */
package com.melnoto.pcb.ui.fragment.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.CityWarListAdapter;
import com.melnoto.pcb.ui.fragment.base.BasePullListFragment;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitleFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;

public class CityWarListFragment extends BasePullListFragment {

    protected String mUserId = null;
    protected String mTeamId = null;
    protected String mDate = null;

    /**
     * Both location sets start from the persisted province and city, read when the fragment object
     * is constructed. Latitude and longitude start null.
     */
    private String mProvince = PropertyPersistanceUtil.getLocProvince();
    private String mCity = PropertyPersistanceUtil.getLocCity();
    private String mLatitude = null;
    private String mLongitude = null;
    private String mFragmentProvince = PropertyPersistanceUtil.getLocProvince();
    private String mFragmentCity = PropertyPersistanceUtil.getLocCity();
    private String mFragmentLatitude = null;
    private String mFragmentLongitude = null;
    /**
     * Raised by setFragmentLocation and cleared by requestDataByLocation.
     */
    private boolean mIsNeedRefresh = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initParams() {
        mUserId = PropertyPersistanceUtil.getLoginId();
    }

    /**
     * getListAdapter builds the adapter from mUserId and mDate, so call this before the adapter is
     * created. Only the date and login id are stored here.
     */
    public void init(String date, String province, String city) {
        mUserId = PropertyPersistanceUtil.getLoginId();
        mDate = date;
    }

    /**
     * Records the pending location without sending a request; the request waits for onResume.
     */
    public void setFragmentLocation(String province, String city, String latitude, String longitude, String address) {
        mIsNeedRefresh = true;
        mFragmentProvince = province;
        mFragmentCity = city;
        mFragmentLatitude = latitude;
        mFragmentLongitude = longitude;
    }

    /**
     * Makes these values the current location and clears the pending flag before asking the
     * adapter. mListAdapter must already exist and be a CityWarListAdapter for the cast and call
     * to work.
     */
    public void requestDataByLocation(String locProvince, String locCity, String locSearchArea, String latitude, String longitude) {
        mIsNeedRefresh = false;
        mProvince = locProvince;
        mCity = locCity;
        mLatitude = latitude;
        mLongitude = longitude;
        ((CityWarListAdapter) mListAdapter).requestDataByLocation(locProvince, locCity, locSearchArea, latitude, longitude);
    }

    public void setDate(String date) {
        mDate = date;
    }

    @Override
    protected NavigationBarTitleFactory.ENavigationBarTitleType getNavigationBarTitleType() {
        return NavigationBarTitleFactory.ENavigationBarTitleType.NONE;
    }

    @Override
    protected String getFragmentTitle() {
        return null;
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are offset by one from adapter items, so tapped position 1 reads item 0.
        ArticleInfo info = (ArticleInfo) ((CityWarListAdapter) mListAdapter).getItem(position - 1);
        if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
            // The post is cached in TempDataUtil before the detail screen starts, so that screen
            // can read it.
            TempDataUtil.getInstance().setmWarRowTempInfo(info);
            // A type starting with "球队" opens the team detail screen; any other type opens the
            // personal one. getmType must be non-null here.
            if (info.getmType().startsWith("球队")) {
                ActivityUtil.startActivityWarDetailTeam(getActivity(), info.getmSubject(), info.getmId(), false);
            } else {
                ActivityUtil.startActivityWarDetailPersonal(getActivity(), info.getmSubject(), info.getmId(), false);
            }
        }
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        return new CityWarListAdapter(getActivity(), this, false, mUserId, mDate);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_pulllist_nonav;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a pending city of B against a current city of A triggers a request with the
        // pending values. If all four pairs compare equal, nothing is requested and the flag stays
        // raised.
        if (mIsNeedRefresh
                && (!TextViewUtils.compareStringEqual(mFragmentProvince,
                mProvince)
                || !TextViewUtils.compareStringEqual(mFragmentCity,
                mCity)
                || !TextViewUtils.compareStringEqual(mFragmentLatitude,
                mLatitude) || !TextViewUtils.compareStringEqual(
                mFragmentLongitude, mLongitude))) {
            // The search area is passed as null.
            requestDataByLocation(mFragmentProvince, mFragmentCity, null, mFragmentLatitude, mFragmentLongitude);
        }
    }

}
