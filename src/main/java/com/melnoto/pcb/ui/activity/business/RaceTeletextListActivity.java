/*
 * Lists race news articles for the id passed as info_id, and tells RaceTeletextListAdapter whether
 * the viewer is the owner. When a screen started with request code 1001 returns RESULT_OK, its
 * comment and view counts are added to the article at the returned list position. The list is then
 * redrawn.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.AlbumListAdapter;
import com.melnoto.pcb.ui.adapter.business.RaceTeletextListAdapter;

public class RaceTeletextListActivity extends BasePullListActivity {

    // 变量
    private String mUserId        = null;
    private String mInfoId        = null;
    private boolean mIsOwner      = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void initParams() {
        String intentKey;

        // 用户ID
        intentKey = "user_id";
        mUserId   = getIntentString(intentKey);

        // 信息ID
        intentKey = "info_id";
        mInfoId   = getIntentString(intentKey);

        // 是否为本人
        intentKey     = "info_type";
        // Defaults to false when the caller omits the flag, so the adapter treats the viewer as
        // not the owner.
        mIsOwner      = getIntentBool(intentKey, false);
    }

    private void initViews() {
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View v) {
        super.onNavigationBarLeftAreaClick(v);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns and results without data leave the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }

        // 列表位置
        int positon = data.getIntExtra("info_type", 0);
        // 评论数量
        int commentCount = data.getIntExtra("info_msg", 0);
        // 浏览数量
        int viewCount = data.getIntExtra("message_content", 0);

        // Each extra defaults to 0, so a missing count adds nothing and a missing position targets
        // the first item.
        switch (requestCode) {
        // 1001 is the only request code handled, and any other code is ignored.
        case 1001:
            // 获取资讯对象
            ArticleInfo item = (ArticleInfo) ((RaceTeletextListAdapter) mListAdapter)
                    .getItem(positon);
            // 获取资讯对象的评论数量
            int comment_count = 0;
            // Counts are stored as strings, and a null or empty count starts from 0. For example,
            // a stored "5" plus a returned 2 becomes "7".
            if (!StringUtil.isEmptyOrNull(item.getmCommentCount())) {
                comment_count = Integer.valueOf(item.getmCommentCount());
            }
            // 加上新的评论数量
            item.setmCommentCount(String.valueOf(comment_count + commentCount));

            // 获取资讯对象的浏览数量
            int view_count = 0;
            // The view count follows the same rule, so an empty count plus a returned 3 becomes
            // "3".
            if (!StringUtil.isEmptyOrNull(item.getmViewCount())) {
                view_count = Integer.valueOf(item.getmViewCount());
            }
            // 加上新的浏览数量
            item.setmViewCount(String.valueOf(view_count + viewCount));

            // Redraws the list so the changed counts show.
            mListAdapter.reloadData();
            break;
        default:
            break;
        }

    }

    @Override
    protected String getActivityTitle() {
        return "赛事新闻";
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        // The adapter receives the info id and ownership flag stored by initParams.
        return new RaceTeletextListAdapter(this, this, mInfoId, mIsOwner);
    }

}
