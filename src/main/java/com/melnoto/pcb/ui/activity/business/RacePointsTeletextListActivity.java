/*
 * Shows race news items from RacePointsTeletextListAdapter for the info id and owner flag taken
 * from the intent. Tapping a row stores it in TempDataUtil and opens the news detail screen. When
 * an activity started with request code 1001 returns RESULT_OK with data, the returned counts are
 * added to the comment and view counts of the row at the returned position, and the list is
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
import com.melnoto.pcb.logic.business.entity.InfomationInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.AlbumListAdapter;
import com.melnoto.pcb.ui.adapter.business.RacePointsTeletextListAdapter;
import com.melnoto.pcb.util.ActivityUtil;

public class RacePointsTeletextListActivity extends BasePullListActivity {

  private String mUserId = null;

  private String mInfoId = null;
  
  /**
   * Owner flag read from the boolean "info_type" extra, false by default, and passed to the
   * adapter.
   */
  private boolean mIsOwner = false;
  
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  @Override
  protected void initParams() {
    String intentKey = "user_id";
    mUserId = getIntentString(intentKey);
    intentKey = "info_id";
    // mInfoId and mIsOwner must be set here before getListAdapter builds the adapter from them.
    mInfoId = getIntentString(intentKey);
    intentKey = "info_type";
    mIsOwner = getIntentBool(intentKey, false);
  }

  private void initViews() {

  }

  @Override
  public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list has one row ahead of the adapter's data, so position 1 reads adapter item 0; null
    // rows and rows with no id are ignored.
    InfomationInfo info = (InfomationInfo) mListAdapter.getItem(position - 1);
    if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
      // set temp row data for the detail to show
      TempDataUtil.getInstance().setmNewsRowTempInfo(info);
      // The subject string fills both of the call's title arguments.
      ActivityUtil.startActivityNewsDetail(this, info.getmId(), info.getmSubject(), 
          info.getmSubject(), info.getmImage(), info.getmContent());
    }
  }

  @Override
  protected void onNavigationBarLeftAreaClick(final View view) {
    super.onNavigationBarLeftAreaClick(view);

    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK && data != null) {
      // The row position and count deltas come back in the "info_type", "info_msg" and
      // "message_content" extras, each 0 if missing.
      int positon = data.getIntExtra("info_type", 0);
      int commentCount = data.getIntExtra("info_msg", 0);
      int viewCount = data.getIntExtra("message_content", 0);

      switch (requestCode) {
        case 1001:
          // The returned position indexes the adapter directly, without the header offset that row
          // clicks use.
          ArticleInfo info = (ArticleInfo) ((AlbumListAdapter) mListAdapter)
              .getItem(Integer.valueOf(positon));
          // 当前评论数和浏览次数
          int comment_count = 0;
          // A null or empty stored count starts from 0; for example, a stored view count of "12"
          // plus a returned 1 becomes "13".
          if (!StringUtil.isEmptyOrNull(info.getmCommentCount())) {
            comment_count = Integer.valueOf(info.getmCommentCount());
          }
          info.setmCommentCount(String.valueOf(comment_count + commentCount));
          int view_count = 0;
          if (!StringUtil.isEmptyOrNull(info.getmViewCount())) {
            view_count = Integer.valueOf(info.getmViewCount());
          }
          info.setmViewCount(String.valueOf(view_count + viewCount));
          mListAdapter.reloadData();
          break;

        default:
          break;
      }
    }
  }

  @Override
  protected String getActivityTitle() {
    return "赛事新闻";
  }

  @Override
  protected BasePullListAdapter getListAdapter() {
    return new RacePointsTeletextListAdapter(this, this, mInfoId, mIsOwner);
  }
  
}
