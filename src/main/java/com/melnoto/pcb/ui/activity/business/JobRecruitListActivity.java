/*
 * Job-recruitment list built on NewsListActivity, using type 13 for both its data and its local
 * search. It shows the search bar and a submit button labelled for applying, which opens the
 * job-publish screen. Search works only on the items the adapter already holds, which are handed
 * over through TempDataUtil.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.system.model.NewsInfo;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.NewsListAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * @fileName com.melnoto.pcb.ui.activity.business.JobRecruitListActivity
 * 人才招募
 */
public class JobRecruitListActivity extends NewsListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParams() {
        // Sets the values the parent uses to load and report the list. super.initParams is not
        // called, so these are the only params set.
        mUserId = PropertyPersistanceUtil.getLoginId();
        // The same type code is also passed to the local search screen.
        mType = "13";

        mRequestErrorMsg = "获取人才招募失败";
    }

    @Override
    protected void initViews() {
        super.initViews();

        mSearchLayout.setVisibility(View.VISIBLE);
        // The search bar and the search button act alike: each copies the adapter's current list
        // into TempDataUtil and opens local search with mType.
        mSearchBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TempDataUtil.getInstance().setmLocalSearchList(((NewsListAdapter) mListAdapter).getmInfoList());

                ActivityUtil.startActivityLocalSearchList(JobRecruitListActivity.this,
                        mType, "false",
                        null, null);
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TempDataUtil.getInstance().setmLocalSearchList(((NewsListAdapter) mListAdapter).getmInfoList());

                ActivityUtil.startActivityLocalSearchList(JobRecruitListActivity.this,
                        mType, "false",
                        null, null);
            }
        });

        mSubmitLayout.setVisibility(View.VISIBLE);
        mSubmitButton.setText("应聘");
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivityJobRecruitPublishActivity(JobRecruitListActivity.this);
            }
        });
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        // Subtracts 1 for the row ahead of the data. Only items with a non-empty id open the news
        // detail, which gets the subject twice along with the image and content.
        NewsInfo info = (NewsInfo) ((NewsListAdapter) mListAdapter)
                .getItem(position - 1);
        if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
            ActivityUtil.startActivityNewsDetail(this, false, info.getmId(),
                    info.getmSubject(),
                    info.getmSubject(), info.getmImage(), info.getmContent());
        }
    }

    @Override
    protected String getActivityTitle() {
        return "人才招募";
    }
}
