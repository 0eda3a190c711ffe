/*
 * Lists basketball training organizations as news-type items filtered by region, with a search bar
 * and an apply button. initParams fixes the user id, item type "7" and the error text, and
 * getListAdapter passes these into NewsListAdapter, so initParams has to run before the adapter is
 * built. Location fixes and region picks then trigger region-based reloads on that adapter. Search
 * hands the loaded items to TempDataUtil and opens a local search page, and tapping an item opens
 * its news detail page.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.system.model.NewsInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListLocRegionActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.NewsListAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 篮球培训机构列表页面
 *
 */
public class TrainingOrgListActivity extends BasePullListLocRegionActivity {

    //---------------------------------------------------------------
    //顶部搜索条
    protected RelativeLayout mSearchLayout = null;

    protected LinearLayout mSearchBarLayout = null;

    protected RelativeLayout mSubmitLayout = null;

    protected TextView mSearchButton = null;

    protected TextView mSubmitButton = null;

    /**
     * This default is replaced in initParams with the training-organization message before the
     * adapter is built.
     */
    protected String mRequestErrorMsg = "获取新闻列表失败";

    protected String mUserId = null;

    /**
     * Item category sent to the adapter and to the search page; initParams sets it to "7".
     */
    protected String mType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void initParams() {
        // super.initParams is not called here, so only these three values are set.
        mUserId = PropertyPersistanceUtil.getLoginId();
        mType = "7";
        mRequestErrorMsg = "获取篮球培训机构失败";
    }

    protected void initViews() {
        mSearchLayout = (RelativeLayout)findViewById(R.id.id_common_searchbar);
        mSearchBarLayout = (LinearLayout)findViewById(R.id.id_common_search);
        mSearchButton = (TextView)findViewById(R.id.id_common_search_button);

        mSubmitLayout = (RelativeLayout)findViewById(R.id.id_common_layout);
        mSubmitButton = (TextView)findViewById(R.id.id_common_button);

        // Makes the search bar visible; both the bar and its button run the same local-search
        // action.
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchBarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //查看本地的搜索列表
                TempDataUtil.getInstance().setmLocalSearchList(((NewsListAdapter)mListAdapter).getmInfoList());
                // The currently loaded items are handed to TempDataUtil before the search page
                // starts, with the type, "true" and the stored province and city.
                ActivityUtil.startActivityLocalSearchList(TrainingOrgListActivity.this, mType, "true", PropertyPersistanceUtil.getLocProvince(), PropertyPersistanceUtil.getLocCity());
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看本地的搜索列表
                TempDataUtil.getInstance().setmLocalSearchList(((NewsListAdapter)mListAdapter).getmInfoList());
                ActivityUtil.startActivityLocalSearchList(TrainingOrgListActivity.this, mType, "true", PropertyPersistanceUtil.getLocProvince(), PropertyPersistanceUtil.getLocCity());
            }
        });

        // Shows the bottom button, relabeled to apply for listing, which opens the
        // training-organization publish page.
        mSubmitLayout.setVisibility(View.VISIBLE);
        mSubmitButton.setText("申请入驻");
        mSubmitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityUtil.startActivityTrainingOrgPublish(TrainingOrgListActivity.this);
            }
        });
    }

    //---------------------------------------------------------------

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before lookup, so position 1 maps to adapter item 0;
        // items that are null or have no id are ignored.
        NewsInfo displayInfo = (NewsInfo)((NewsListAdapter)mListAdapter).getItem(position - 1);
        if (null != displayInfo && !StringUtil.isEmptyOrNull(displayInfo.getmId())) {
            // The subject is passed twice, as both the second and the third argument.
            ActivityUtil.startActivityNewsDetail(this, displayInfo.getmId(), displayInfo.getmSubject(), displayInfo.getmSubject(), displayInfo.getmImage(), displayInfo.getmContent());
        }
    }

    @Override
    public void onRegionSelect(String province, String city, String district, String replaceCityStr) {
        // The base handler runs first, then the list reloads for the chosen province, city and
        // replacement city text.
        super.onRegionSelect(province, city, district, replaceCityStr);

        ((NewsListAdapter)mListAdapter).requestDataByRegion(province, city, replaceCityStr);
    }

    @Override
    protected void onLocationReceive(BDLocation location, String province, String city) {
        // A location fix reloads the list for the located province and city, with no replacement
        // city text.
        super.onLocationReceive(location, province, city);

        ((NewsListAdapter)mListAdapter).requestDataByRegion(province, city, null);
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        return new NewsListAdapter(this, this, mUserId, mType, mRequestErrorMsg);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_ptrlist_btndown_searchup;
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);

        // Applies the slide-right animation after the base handler runs.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        // The right navigation area opens the province picker with 1011 and the current
        // region-select type.
        ActivityUtil.startActivityProvinceList(this, 1011, onRegionSelectType());
    }

    @Override
    protected String getActivityTitle() {
        return "篮球培训机构";
    }
}
