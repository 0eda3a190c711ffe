/*
 * Shows a pull-to-refresh list of information items under a header that holds an ad image and a
 * nested list of race items. onCreate binds the publish button through initViews and then fills
 * the ad image from the local module-list cache. requestADData asks the business logic manager for
 * fresh ads; mAdDelegate then re-reads the image from the cache and has the header list request
 * its data. The header list's adapter is created lazily in initHeaderListAdapter, and region picks
 * and location fixes go to the base class and also to that adapter. Row clicks store the tapped
 * row in TempDataUtil before opening a detail screen.
 */
package com.melnoto.pcb.ui.activity.business;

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
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListLocRegionActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.HotNewsListAdapter;
import com.melnoto.pcb.ui.adapter.business.InformationListAdapter;
import com.melnoto.pcb.ui.view.common.CustomListView;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.List;

public class RaceLimitListActivity extends BasePullListLocRegionActivity implements
    View.OnClickListener {

  /**
   * Ad image view found in the inflated header; initImages draws into it, so initHeaderView must
   * assign it before any initImages call.
   */
  protected ImageView mPicture;

  /**
   * Type label passed to the race detail screen when a header row is tapped.
   */
  protected String mType = "限高篮球赛事";

  /**
   * Clickable header area that opens the race list with mTypeFlag; setHeaderVisible shows or hides
   * it.
   */
  protected RelativeLayout mHeader = null;
  
  protected ListView mHeaderListView = null;

  /**
   * Created once in initHeaderListAdapter; the click and region handlers cast it to
   * HotNewsListAdapter.
   */
  protected BasePListAdapter mHeaderListAdapter = null;

  // trigger add activity's button
  protected TextView mButtonTextView = null;
  
  /**
   * The same ad type goes to the request executor in initParams and to the cache key read in
   * initImages, so the image shown is the one stored under this type.
   */
  protected String mAdType = "6";

  /**
   * Cached single-image ads; this keeps its previous value, null at first, when the cache has no
   * list.
   */
  protected List<BaseDBModule> mImageSingleList = null;
  
  protected AdvertisementListProtocolExecutor mAdProtocolExecuter = null;
  
  /**
   * Type flag handed to the race list screen; RaceListActivity.initViews checks its type against
   * the same literal "4".
   */
  protected String mTypeFlag = "4";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    // reloadData only reads the cached ad images, so no ad request is made here.
    reloadData();
  }

  @Override
  protected void initParams() {
    // Built once with the stored login id and mAdType, and reused by every requestADData call.
    mAdProtocolExecuter = new AdvertisementListProtocolExecutor(
        PropertyPersistanceUtil.getLoginId(), mAdType);
  }

  protected void initViews() {
    mButtonTextView = (TextView) findViewById(R.id.id_common_button);
    mButtonTextView.setText("发布赛事");
    mButtonTextView.setOnClickListener(this);
  }

  @Override
  public void initHeaderView() {
    super.initHeaderView();

    // Inflated with no parent so the whole view can be handed to addHeaderView below.
    final View convertView = LayoutInflater.from(this).inflate(R.layout.view_racelist_header, null);
    
    mPicture = (ImageView) convertView.findViewById(R.id.id_ad_pic);
    mHeader = (RelativeLayout) convertView.findViewById(R.id.id_common_layout11);
    
    mHeader.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        ActivityUtil.startActivityRaceList(RaceLimitListActivity.this, mTypeFlag);
      }
    });
    
    mHeaderListView = (CustomListView) convertView.findViewById(R.id.id_common_listview2);
    mHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header list's position is used unchanged as the adapter index; rows that are null or
        // have no id do nothing.
        RaceInfo info = (RaceInfo) ((HotNewsListAdapter)mHeaderListAdapter).getItem(position);
        if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
          // set temp row data for the detail to show
          TempDataUtil.getInstance().setmRaceRowTempInfo(info);
          ActivityUtil.startActivityRaceDetail(RaceLimitListActivity.this, mType, info.getmSubject(),
              info.getmId(), false);
        }
      }
    });
    // Adding this header shifts the main list's click positions; onListItemClick subtracts for
    // that.
    mListView.addHeaderView(convertView);
  }

  public void setHeaderVisible(int visibility) {
    mHeader.setVisibility(visibility);
  }

  @Override
  public void onClick(final View v) {

    switch (v.getId()) {
      case R.id.id_common_button:
        // Opens the publish screen with the literal type "4".
        ActivityUtil.startActivityRacePublish(this, "4");
        break;
      default:
        break;
    }
  }

  protected void reloadData() {
    initImages();
  }
  
  protected void initImages() {
    try {
      // Reads the ad list stored under the key ListKeyUtil builds for mAdType.
      ModuleList<BaseDBModule> moduleImageSingleList = BusinessDaoManagerPortal.moduleListDaoManager()
          .findModuleList(ListKeyUtil.adImageListKey(mAdType, false));
      if (moduleImageSingleList != null) {
        mImageSingleList = moduleImageSingleList.getBaseModules();
      }
      // This runs even when the cache returned null, so the view is drawn from whatever
      // mImageSingleList already held.
      UIControlsUtil.initImageSingle(this, mPicture, mImageSingleList);
    } catch (DaoManagerException e) {
      e.printStackTrace();
    }
  }
  
  public void requestADData() {
    // The outcome arrives through mAdDelegate; on success the image is reloaded, and in every
    // outcome the header list requests its data.
    AppLogicManagerPortal.businessLogicManager().requestAdvertisementList(mAdProtocolExecuter, mAdDelegate);
  }
  
  /**
   * onRequestFail calls onLogicManagerCommonError, so a failed ad request still refreshes the
   * header list, just without re-reading images. The lists passed to onRequestSuccess are not
   * used; the image comes from the cache again instead.
   */
  IAdvertisementListLogicManagerDelegate mAdDelegate = new IAdvertisementListLogicManagerDelegate() {
    @Override
    public void onLogicManagerCommonError(BaseError error) {
      mHeaderListAdapter.requestData();
    }

    @Override
    public void onRequestSuccess(List<ImageInfo> multiList, List<ImageInfo> singleList) {
      initImages();
      mHeaderListAdapter.requestData();
    }

    @Override
    public void onRequestFail(BaseError error) {
      onLogicManagerCommonError(error);
    }
  };
  
  @Override
  public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position counts the list's header rows, so 2 is subtracted: the first data row, at position
    // 2, reads adapter item 0.
    InfomationInfo info = (InfomationInfo) ((InformationListAdapter)mListAdapter).getItem(position - 2);
    if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
      // set temp row data for the detail to show
      TempDataUtil.getInstance().setmNewsRowTempInfo(info);
      ActivityUtil.startActivityNewsDetail(this, info.getmId(), info.getmSubject(), 
          info.getmSubject(), info.getmImage(), info.getmContent());
    }
  }
  
  @Override
  public void onRegionSelect(String province, String city, String area, String searchArea) {
    super.onRegionSelect(province, city, area, searchArea);

    ((HotNewsListAdapter) mHeaderListAdapter).requestDataByRegion(province, city, searchArea);
  }

  @Override
  protected void onLocationReceive(BDLocation location, String replaceProvinceStr,
      String replaceCityStr) {
    super.onLocationReceive(location, replaceProvinceStr, replaceCityStr);

    ((HotNewsListAdapter) mHeaderListAdapter).requestDataByRegion(replaceProvinceStr, replaceCityStr, null);
  }
  
  @Override
  public void initHeaderListAdapter() {
    // The null check makes this run once; later calls keep the first adapter.
    if (mHeaderListAdapter == null) {
      mHeaderListAdapter = getHeaderListAdapter();
      if (mHeaderListAdapter == null) {
        // If no adapter comes back, the error is logged and the header list stays without an
        // adapter.
        Logger.e("EventListActivity",
            String.format("the header list adapter for activity(%s) is null",
                getClass().getSimpleName()));
      } else {
        mHeaderListView.setAdapter(mHeaderListAdapter);
      }
    }
  }
  
  protected BasePListAdapter getHeaderListAdapter() {
    // Seeds the header list with type "4" and the stored location province and city; later region
    // or location events request data by region again.
    return new HotNewsListAdapter(this, "4", PropertyPersistanceUtil
        .getLocProvince(), PropertyPersistanceUtil.getLocCity());
  }
  
  @Override
  protected BasePullListAdapter getListAdapter() {
    return new InformationListAdapter(this, this, "1", true);
  }

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_ptrlist_btn_down;
  }

  @Override
  protected void onNavigationBarLeftAreaClick(View view) {
    super.onNavigationBarLeftAreaClick(view);

    // Applies the slide-right animations to the transition started by the base handler.
    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
  }

  @Override
  protected void onNavigationBarRightAreaClick(View view) {
    // Same picker call as RaceListActivity, without the extra flag and search prompt that
    // RaceListCollegeActivity passes.
    ActivityUtil.startActivityProvinceList(this, 1011, onRegionSelectType());
  }
  
  @Override
  protected String getActivityTitle() {
    return "限高篮球赛事";
  }
}
