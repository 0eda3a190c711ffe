/*
 * Shows a pull-to-refresh news list whose header holds an ad slider, a single ad picture, a
 * tappable title bar and a nested list of race items. requestADData sends the ad request through
 * the business logic manager using the executor built in initParams, and mAdDelegate handles the
 * reply. On success, initImages reads the cached ad lists back from the DAO layer and fills the
 * slider and picture. On success or failure, the header adapter is then asked to load its data.
 * Region selection and location updates reload the header list for the new province and city on
 * the UI thread.
 */
package com.melnoto.pcb.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;
import com.daimajia.slider.library.SliderLayout;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.base.BasePListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.HotNewsInfomationListAdapter;
import com.melnoto.pcb.ui.adapter.business.InformationListAdapter;
import com.melnoto.pcb.ui.fragment.base.BasePullListLocRegionFragment;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.SliderUtil;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.List;

public class InformationListFragment extends BasePullListLocRegionFragment implements View.OnClickListener
{
    protected RelativeLayout mHeader = null;
    protected ListView mHeaderListView = null;
    protected BasePListAdapter mHeaderListAdapter = null;
    
    protected TextView mButtonTextView = null;
    
    //广告位类型
    protected String mAdType = "2";
    private SliderLayout mADSlider;
    protected ImageView mPicture;
    private List<BaseDBModule> mImageMultiList = null;
    protected List<BaseDBModule> mImageSingleList = null;
    
    /**
     * 接口请求执行器
     */
    protected AdvertisementListProtocolExecutor mAdProtocolExecuter = null;
    
    // IAdvertisementListLogicManagerDelegate
    IAdvertisementListLogicManagerDelegate mAdDelegate = new IAdvertisementListLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
            mHeaderListAdapter.requestData();
        }
        
        @Override
        public void onRequestSuccess(List<ImageInfo> multiList, List<ImageInfo> singleList) {
            // The lists passed to this callback are not used; initImages reads the stored copies
            // through the DAO instead.
            initImages();
            mHeaderListAdapter.requestData();
        }
        
        @Override
        public void onRequestFail(BaseError error) {
            // Failure is handled the same way as a common error, so the header list still loads.
            onLogicManagerCommonError(error);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Casts the host to MainActivity, so this fragment must be hosted there. The two flags are
        // exclusive: when isConflict is true, account_removed is not written.
        if(((MainActivity)getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if(((MainActivity)getActivity()).getCurrentAccountRemoved()){
            outState.putBoolean("account_removed", true);
        } 
    }
    
    @Override
    protected void initParams() {
        // requestADData uses this executor, so initParams must run before any ad request is made.
        mAdProtocolExecuter = new AdvertisementListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), mAdType);
    }
    
    @Override
    public void initHeaderView() {
        super.initHeaderView();
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_eventlist_header, null);
        
        mADSlider = (SliderLayout)convertView.findViewById(R.id.id_ad_slider);
        // Passing null to setDefaultTransformer leaves the choice of transformer to SliderUtil.
        SliderUtil.setDefaultTransformer(mADSlider, null);
        mPicture = (ImageView)convertView.findViewById(R.id.id_ad_pic);
        
        mHeader = (RelativeLayout)convertView.findViewById(R.id.id_common_layout11);
        TextView titleTextView = (TextView)convertView.findViewById(R.id.id_common_edittext);
        titleTextView.setText("大众限高篮球资讯");
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Tapping the title bar opens the race list with an empty string argument.
                ActivityUtil.startActivityRaceList(getActivity(), "");
            }
        });
        
        mHeaderListView = (ListView)convertView.findViewById(R.id.id_common_listview2);
        mHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapterView, View view, int position, long id) {
                // Reads the tapped row straight from the header adapter, so position maps directly
                // to an adapter row. It only opens the race detail when the item has a non-empty
                // id.
                RaceInfo item = (RaceInfo) ((HotNewsInfomationListAdapter)mHeaderListAdapter).getItem(position);
                if (item != null && !StringUtil.isEmptyOrNull(item.getmId())) {
                    // The row is stored in TempDataUtil before the detail screen starts, so that
                    // screen can read the full item.
                    TempDataUtil.getInstance().setmRaceRowTempInfo(item);
                    ActivityUtil.startActivityRaceDetail(getActivity(),
                    		"限高篮球赛事",
                            item.getmSubject(),
                            item.getmId(),
                            false);
                }
            }
        });
        
        // Adds the inflated header above the main list's rows. This shifts data positions, which
        // onListItemClick has to offset.
        mListView.addHeaderView(convertView);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }
    
    public void setHeaderVisible(int flag) {
        mHeader.setVisibility(View.VISIBLE);
        // Reloads only the main list. The header list and the ads are not refreshed here.
        mListAdapter.reloadData();
    }
    
    /**
     * 广告位数据显示
     */
    protected void initImages() {
        // The multi-image and single-image lookups each have their own try block, so a DAO failure
        // on one still lets the other display.
        try {
            ModuleList<BaseDBModule> modList = BusinessDaoManagerPortal.moduleListDaoManager()
                    .findModuleList(ListKeyUtil.adImageListKey(mAdType, true));
            // When no module list is found for the key, the field keeps its earlier value, which
            // is null before the first load. That value is still passed to the slider.
            if (modList != null) {
                mImageMultiList = modList.getBaseModules();
            }
            UIControlsUtil.initImageMultiPager(getActivity(), mADSlider, mImageMultiList);
        } catch (DaoManagerException e) {
            e.printStackTrace();
        }
        
        try {
            // The boolean in adImageListKey separates the two cached lists: true for the slider's
            // multi list, false for the single picture's list.
            ModuleList<BaseDBModule> modList = BusinessDaoManagerPortal.moduleListDaoManager()
                    .findModuleList(ListKeyUtil.adImageListKey(mAdType, false));
            if (modList != null) {
                mImageSingleList = modList.getBaseModules();
            }
            UIControlsUtil.initImageSingle(getActivity(), mPicture, mImageSingleList);
        } catch (DaoManagerException e) {
            e.printStackTrace();
        }
    }
    
    public void requestADData() {
        AppLogicManagerPortal.businessLogicManager().requestAdvertisementList(mAdProtocolExecuter, mAdDelegate);
    }
    
    @Override
    public void onListItemClick(AdapterView<?> parentAdapterView, View view, int position,
            long id) {
    	// Subtracts two so the list position, which counts the header rows ahead of the data,
    	// becomes an adapter index. For example, tapping position 2 reads item 0.
    	InfomationInfo item = (InfomationInfo)((InformationListAdapter)mListAdapter).getItem(position-2);
        if (item != null && !StringUtil.isEmptyOrNull(item.getmId())) {
            // The tapped news row is stored in TempDataUtil before the detail activity starts. The
            // subject is passed twice, as both of the title-like arguments.
            TempDataUtil.getInstance().setmNewsRowTempInfo(item);
            ActivityUtil.startActivityNewsDetail(getActivity(), 
                    item.getmId(), 
                    item.getmSubject(),
                    item.getmSubject(),
                    item.getmImage(),
                    item.getmContent());
        }
        
    }
    
    @Override
    public void onRegionSelect(final String province, final String city,
            final String area, final String searchArea) {
        super.onRegionSelect(province, city, area, searchArea);
        
        // Region callbacks may arrive off the main thread, so the header adapter request is posted
        // to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                ((HotNewsInfomationListAdapter)mHeaderListAdapter).requestDataByRegion(province, city, searchArea);
            }
        });
        
    }
    
    @Override
    protected void onLocationReceive(BDLocation location,
            final String replaceProvinceStr,
            final String replaceCityStr) {
        super.onLocationReceive(location, replaceProvinceStr, replaceCityStr);
        // A location fix reloads the header list for the replacement province and city strings,
        // with no area.
        getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                ((HotNewsInfomationListAdapter)mHeaderListAdapter).requestDataByRegion(replaceProvinceStr, replaceCityStr, null);
            }
        });
        
    }
    
    @Override
    protected BasePullListAdapter getListAdapter() {
        // Builds the main list's adapter. onListItemClick casts it back to InformationListAdapter,
        // so both must change together.
        return new InformationListAdapter(getActivity(), this, "3", false);
    }
    
    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.NONE;
        
    }
    
    @Override
    protected String getFragmentTitle() {
        return "篮球资讯";
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Creates the header adapter once, on the first resume, after initHeaderView has made
        // mHeaderListView. Later resumes keep the same adapter.
        if(mHeaderListAdapter == null){
        	mHeaderListAdapter = getHeaderListAdapter();
        	// A subclass override of getHeaderListAdapter may return null. In that case the error
        	// is logged and the header list gets no adapter.
        	if(mHeaderListAdapter == null)
            {
                Logger.e(
                        "EventListActivity",
                        String.format(
                                "the header list adapter for activity(%s) is null",
                                this.getClass().getSimpleName()));
            }else{
            	mHeaderListView.setAdapter(mHeaderListAdapter);
            }
        }
    }
    
    protected BasePListAdapter getHeaderListAdapter() {
        // Seeds the header adapter with the saved location province and city, so the first load
        // uses the last known location.
        return new HotNewsInfomationListAdapter(getActivity(), "", PropertyPersistanceUtil.getLocProvince(), PropertyPersistanceUtil.getLocCity(), true);
    }

    @Override
    protected void onNavigationBarRightAreaClick(View rightAreaView) {
        //选择地区
        ActivityUtil.startActivityProvinceList(getActivity(),
                this,
                1011,
                onRegionSelectType());
        
    }
}
