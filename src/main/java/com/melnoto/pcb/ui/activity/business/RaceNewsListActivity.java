/*
 * Shows articles from RaceNewsListAdapter for the user id and info id taken from the intent. Row
 * taps do nothing here. When an activity started with request code 1001 returns RESULT_OK with
 * data, the returned comment and view counts are added to that row's counts, and the list is
 * reloaded.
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
import com.melnoto.pcb.ui.adapter.business.RaceNewsListAdapter;

public class RaceNewsListActivity extends BasePullListActivity {

  private String mUserId = null;

  private String mInfoId = null;
  
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  @Override
  protected void initParams() {
    String intentKey = "user_id";
    // Both ids are handed to the adapter in getListAdapter, so they must be read before it is
    // built.
    mUserId = getIntentString(intentKey);
    intentKey = "info_id";
    mInfoId = getIntentString(intentKey);
  }

  private void initViews() {

  }

  @Override
  public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override
  protected void onNavigationBarLeftAreaClick(final View view) {
    super.onNavigationBarLeftAreaClick(view);

    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK && data != null) {
      // The row position comes back in the "info_type" extra and the count deltas in "info_msg"
      // and "message_content"; each defaults to 0 when missing.
      int positon = data.getIntExtra("info_type", 0);
      int commentCount = data.getIntExtra("info_msg", 0);
      int viewCount = data.getIntExtra("message_content", 0);

      switch (requestCode) {
        case 1001:
          // The returned position indexes the adapter directly, with no header offset.
          ArticleInfo info = (ArticleInfo) ((RaceNewsListAdapter) mListAdapter)
              .getItem(Integer.valueOf(positon));
          // 当前评论数和浏览次数
          int comment_count = 0;
          // A null or empty stored count counts as 0; for example, a stored "5" plus a returned 2
          // becomes "7".
          if (!StringUtil.isEmptyOrNull(info.getmCommentCount())) {
            comment_count = Integer.valueOf(info.getmCommentCount());
          }
          info.setmCommentCount(String.valueOf(comment_count + commentCount));
          int view_count = 0;
          if (!StringUtil.isEmptyOrNull(info.getmViewCount())) {
            view_count = Integer.valueOf(info.getmViewCount());
          }
          info.setmViewCount(String.valueOf(view_count + viewCount));
          // Runs after both counts are written on the row object, so one reload covers both.
          mListAdapter.reloadData();
          break;

        default:
          break;
      }
    }
  }

  @Override
  protected String getActivityTitle() {
    return "图文资料";
  }

  @Override
  protected BasePullListAdapter getListAdapter() {
    // The adapter is built from the two ids read in initParams.
    return new RaceNewsListAdapter(this, this, mUserId, mInfoId);
  }
  
}
