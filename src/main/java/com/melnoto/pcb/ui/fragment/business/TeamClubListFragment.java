/*
 * Lists teams or clubs of a given type in a pull-to-refresh list filtered by location, and opens a
 * team's detail page on tap. It keeps two sets of location fields: the location last requested
 * from the adapter, and a pending location supplied by setFragmentLocation. On resume, if a
 * pending location was set and differs from the last request in any field, the list is reloaded
 * for it. Both sets start from the persisted province and city with no coordinates.
 */
package com.melnoto.pcb.ui.fragment.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.TeamClubListAdapter;
import com.melnoto.pcb.ui.fragment.base.BasePullListFragment;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitleFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;

public class TeamClubListFragment extends BasePullListFragment {
    protected String mUserId = null;
    protected String mType = null;
    
    /**
     * Last location actually sent to the adapter; requestDataByLocation updates these four fields.
     */
    private String mProvince = PropertyPersistanceUtil.getLocProvince();
    private String mCity = PropertyPersistanceUtil.getLocCity();
    private String mLatitude = null;
    private String mLongitude = null;
    
    /**
     * Pending location from setFragmentLocation, applied on the next onResume only if it differs
     * from the last request.
     */
    private String mFragmentProvince = PropertyPersistanceUtil.getLocProvince();
    private String mFragmentCity = PropertyPersistanceUtil.getLocCity();
    private String mFragmentLatitude = null;
    private String mFragmentLongitude = null;

    /**
     * Set by setFragmentLocation and cleared by requestDataByLocation, so a pending location
     * triggers at most one reload.
     */
    private boolean mIsNeedRefresh = false;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
        {
            //do nothing
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initParams()
    {
        mUserId = PropertyPersistanceUtil.getLoginId();
    }

    /**
     * The type is read when getListAdapter builds the adapter, so it must be set before that to
     * take effect.
     */
    public void init(String type)
    {
        mUserId = PropertyPersistanceUtil.getLoginId();
        mType = type;
    }
    
    /**
     * Only records the location and marks a refresh as needed; no request is made until onResume,
     * and the address argument is not stored.
     */
    public void setFragmentLocation(String province, String city, String latitude, String longitude, String address)
    {
        mIsNeedRefresh = true;
        mFragmentProvince = province;
        mFragmentCity = city;
        mFragmentLatitude = latitude;
        mFragmentLongitude = longitude;
    }
    
    /**
     * Records the requested location as current and clears the pending flag before forwarding the
     * request to the adapter, which this method assumes is a TeamClubListAdapter.
     */
    public void requestDataByLocation(String province, String city, String searchArea, String latitude, String longitude)
    {
        mIsNeedRefresh = false;
        mProvince = province;
        mCity = city;
        mLatitude = latitude;
        mLongitude = longitude;
        ((TeamClubListAdapter)mListAdapter).requestDataByLocation(province, city, searchArea, latitude, longitude);
    }
    
    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // Position is shifted by one before indexing the adapter, so tapping position 1 reads the
        // first team.
        GroupInfo info = (GroupInfo) ((TeamClubListAdapter)mListAdapter).getItem(position-1);
        if (info != null && !StringUtil.isEmptyOrNull(info.getmId()))
        {
            // The row is stored in the shared temp holder before the detail screen opens.
            TempDataUtil.getInstance().setmTeamRowTempInfo(info);
            ActivityUtil.startActivityTeamDetail(getActivity(), info.getmId(), false);
        }
    }
    
    @Override
    protected BasePullListAdapter getListAdapter() {

        // The false argument and current user id and type are fixed at adapter creation.
        return new TeamClubListAdapter(this.getActivity(), this, false, mUserId, mType);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Reloads only when a pending location exists and at least one of its four fields differs;
        // for example, the same province with a new city triggers a reload, while an identical
        // location only leaves the flag set.
        if (mIsNeedRefresh && (
                !TextViewUtils.compareStringEqual(mFragmentProvince, mProvince) ||
                !TextViewUtils.compareStringEqual(mFragmentCity, mCity) ||
                !TextViewUtils.compareStringEqual(mFragmentLatitude, mLatitude) ||
                !TextViewUtils.compareStringEqual(mFragmentLongitude, mLongitude)
                ))
        {
            // Passes no search area, so the adapter receives null for it.
            requestDataByLocation(mFragmentProvince, mFragmentCity, null,
                    mFragmentLatitude, mFragmentLongitude);
        }
    }
    
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_pulllist_nonav;
    }
    
    @Override
    protected NavigationBarTitleFactory.ENavigationBarTitleType getNavigationBarTitleType() {
        return NavigationBarTitleFactory.ENavigationBarTitleType.NONE;
    }

    @Override
    protected String getFragmentTitle() {
        return null;
    }
    
}
