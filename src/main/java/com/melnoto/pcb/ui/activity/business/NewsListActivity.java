/*
 * Shows a pull-to-refresh list of news, filled by a NewsListAdapter that gets the logged-in user
 * id, the type and an error message. Tapping a row opens NewsDetailActivity through ActivityUtil,
 * passing the item's id, subject, image and content. The search bar and bottom button views are
 * only looked up here, for subclasses that can reach the protected fields.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.system.model.NewsInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.NewsListAdapter;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 新闻列表Activity
 */
public class NewsListActivity extends BasePullListActivity{

    protected RelativeLayout mSearchLayout = null;
    protected LinearLayout mSearchBarLayout = null;
    protected RelativeLayout mSubmitLayout = null;

    protected TextView mSearchButton = null;
    protected TextView mSubmitButton = null;

    /**
     * Passed to the adapter as the text for a failed list request.
     */
    protected String mRequestErrorMsg = "获取新闻列表失败";

    protected String mUserId = null;
    /**
     * Never set in this class, so the adapter receives null unless a subclass assigns it.
     */
    protected String mType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void initParams() {

        mUserId = PropertyPersistanceUtil.getLoginId();
    }

    /**
     * Only resolves the search and submit views. No listeners or visibility changes are set here.
     */
    protected void initViews() {
        mSearchLayout = (RelativeLayout) findViewById(R.id.id_common_searchbar);
        mSearchBarLayout = (LinearLayout) findViewById(R.id.id_common_search);
        mSearchButton = (TextView) findViewById(R.id.id_common_search_button);

        mSubmitLayout = (RelativeLayout) findViewById(R.id.id_common_layout);
        mSubmitButton = (TextView) findViewById(R.id.id_common_button);

    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        // The click position is shifted down by one to get the adapter index, so row 1 maps to
        // item 0.
        NewsInfo newsInfo = (NewsInfo) ((NewsListAdapter) mListAdapter).getItem(position - 1);

        // Items without an id are ignored, so nothing opens for them.
        if (null != newsInfo && !StringUtil.isEmptyOrNull(newsInfo.getmId())) {

            // 新闻详情
            ActivityUtil.startActivityNewsDetail(NewsListActivity.this,
                    newsInfo.getmId(), newsInfo.getmSubject(),
                    newsInfo.getmSubject(), newsInfo.getmImage(),
                    newsInfo.getmContent());
        }

    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.NONE;
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        // mUserId and mType are read when the adapter is created, so they must already be set by
        // then.
        return new NewsListAdapter(this, this, mUserId, mType, mRequestErrorMsg);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_ptrlist_btndown_searchup;
    }
    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_right_out);
    }

    @Override
    protected String getActivityTitle() {
        return "新闻";
    }

}
