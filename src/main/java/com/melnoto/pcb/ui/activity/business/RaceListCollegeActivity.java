/*
 * Lists races from RaceHotListAdapter, built with the stored login id and the "info_type" intent
 * value, which also picks the title and the detail label. It behaves like RaceListActivity, except
 * that its province picker call adds a detailed-address search prompt. Region picks and location
 * fixes are forwarded to the adapter as new region requests.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListLocRegionActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.RaceHotListAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 赛事列表Activity（区分大学赛事和限高赛事）
 */
public class RaceListCollegeActivity extends BasePullListLocRegionActivity {

  /**
   * Raw "info_type" extra read in initParams; empty or null selects the news title.
   */
  private String mType = "";
  /**
   * Label passed to the race detail screen when a row is tapped; set by initViews.
   */
  private String mTypeString = "";

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  @Override
  protected void initParams() {
    String intentKey = "info_type";
    mType = getIntentString(intentKey);
  }

  protected void initViews() {
    // Needs mType already set by initParams. Empty or null and "4" give the same label with
    // different titles; any other value selects the college title and label.
    if (StringUtil.isEmptyOrNull(mType)) {
      // set activity title
      mNavTitleView.setTitle("篮球资讯");
      mTypeString = "限高篮球赛事";
    } else if ("4".equals(mType)) {
        // set activity title
        mNavTitleView.setTitle("限高篮球赛事");
        mTypeString = "限高篮球赛事";
      } else {
      // set activity title
      mNavTitleView.setTitle("大学篮球赛事");
      mTypeString = "大学篮球赛事";
    }
  }

  @Override
  public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list has one row ahead of the adapter's data, so position 1 reads adapter item 0; null
    // rows and rows without an id are ignored.
    RaceInfo info = (RaceInfo) mListAdapter.getItem(position - 1);
    if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
      // set temp row data for the detail to show
      TempDataUtil.getInstance().setmRaceRowTempInfo(info);
      ActivityUtil.startActivityRaceDetail(this, mTypeString, info.getmSubject(), info.getmId(),
          false);
    }
  }

  @Override
  public void onRegionSelect(String province, String city, String area, String searchArea) {
    // The base handling runs first; the adapter then gets province, city and the search text, but
    // not the area.
    super.onRegionSelect(province, city, area, searchArea);

    ((RaceHotListAdapter) mListAdapter).requestDataByRegion(province, city, searchArea);
  }

  @Override
  protected void onLocationReceive(BDLocation location, String replaceProvinceStr,
      String replaceCityStr) {
    // After the base handling, a location fix requests data with a null search area.
    super.onLocationReceive(location, replaceProvinceStr, replaceCityStr);

    ((RaceHotListAdapter) mListAdapter).requestDataByRegion(replaceProvinceStr, replaceCityStr,
        null);
  }

  @Override
  protected BasePullListAdapter getListAdapter() {
    // mType is passed at construction, so a later reassignment of the field would not reach the
    // adapter.
    return new RaceHotListAdapter(this, this, false, PropertyPersistanceUtil.getLoginId(), mType);
  }

  @Override
  protected void onNavigationBarLeftAreaClick(final View view) {
    super.onNavigationBarLeftAreaClick(view);

    // Applies the slide-right animations to the transition started by the base handler.
    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
  }

  @Override
  protected void onNavigationBarRightAreaClick(final View view) {
    // Unlike RaceListActivity, this adds true and the prompt text "搜索详细地址" (search detailed
    // address) to the picker call.
    ActivityUtil.startActivityProvinceList(this,
        1011, onRegionSelectType(), true, "搜索详细地址");
  }

  @Override
  protected String getActivityTitle() {
    return "限高篮球赛事";
  }

}
