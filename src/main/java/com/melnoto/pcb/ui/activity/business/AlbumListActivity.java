/*
 * Pull-to-refresh album list for either a person or a team, chosen by intent extras. initParams
 * fills the ids and flags, and initViews and getListAdapter then read them, so those fields must
 * be set before either runs. mIsContact picks the title and the three tab icons, and the adapter
 * receives the user id, team id and owner flag. Results from child screens come back through
 * onActivityResult. Request 1001 adds the returned comment and view deltas to one list item.
 * Request 1112, started from the right navigation area to open the publish screen, reloads the
 * whole list.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.AlbumListAdapter;
import com.melnoto.pcb.util.ActivityUtil;

public class AlbumListActivity extends BasePullListActivity {

    private ImageView mTab1 = null;
    private ImageView mTab2 = null;
    private ImageView mTab3 = null;

    /**
     * Filled by initParams from intent extras; if the extras are absent, the ids stay null,
     * mIsContact defaults to true and mIsOwner to false.
     */
    private String mUserId = null;
    private String mTeamId = null;
    private boolean mIsContact = true;
    private boolean mIsOwner = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected String getActivityTitle() {

        return null;
    }

    @Override
    protected void initParams() {
        mUserId = getIntentString("user_id");
        mTeamId = getIntentString("info_id");
        mIsContact = getIntentBool("info_msg", true);
        mIsOwner = getIntentBool("info_type", false);
    }

    private void initViews() {
        mTab1 = (ImageView) findViewById(R.id.id_common_imageview1);
        mTab2 = (ImageView) findViewById(R.id.id_common_imageview2);
        mTab3 = (ImageView) findViewById(R.id.id_common_imageview3);

        // True shows the personal album title and the albums_1..3 icons; false shows the team
        // album title and the a/b/c icons.
        if (mIsContact) {
            mNavTitleView.setTitle("个人相册");
            mTab1.setImageResource(R.drawable.albums_1);
            mTab2.setImageResource(R.drawable.albums_2);
            mTab3.setImageResource(R.drawable.albums_3);
        } else {
            mNavTitleView.setTitle("球队相册");
            mTab1.setImageResource(R.drawable.a);
            mTab2.setImageResource(R.drawable.b);
            mTab3.setImageResource(R.drawable.c);
        }

        // Clears the right navigation item and its delegate set up by the base class.
        mNavigationBar.setRightItemView(null);
        mNavigationBar.setmRightAreaDelegate(null);
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        // Built from the intent fields, so initParams must have run before the base class asks for
        // the adapter.
        return new AlbumListAdapter(this, this, mUserId, mTeamId, mIsOwner);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_album_header;
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {

        // RESULT_OK is set before the base handler runs, so the caller always sees success on
        // back; the slide-out animation is applied afterwards.
        this.setResult(RESULT_OK);
        super.onNavigationBarLeftAreaClick(view);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        // Request code 1112 matches the branch in onActivityResult that only reloads the list.
        ActivityUtil.startActivityAlbumPublishActivity(this, 1112, mTeamId, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes need RESULT_OK and non-null data; otherwise the result is ignored.
        if (resultCode == RESULT_OK && data != null) {
            // Extras carry the item position ("info_type"), the comment delta ("info_msg") and the
            // view delta ("message_content"), each 0 if absent.
            int positon = data.getIntExtra("info_type", 0);
            int commentCount = data.getIntExtra("info_msg", 0);
            int viewCount = data.getIntExtra("message_content", 0);

            switch (requestCode) {
                case 1001:
                    // Adds the returned deltas to the item's stored string counts, treating an
                    // empty or null count as 0; e.g. stored "3" plus a delta of 2 becomes "5". A
                    // non-numeric stored count makes Integer.valueOf throw NumberFormatException.
                    ArticleInfo info = (ArticleInfo) ((AlbumListAdapter) mListAdapter)
                            .getItem(Integer.valueOf(positon));
                    int comment_count = 0;
                    if (!StringUtil.isEmptyOrNull(info.getmCommentCount()))
                        comment_count = Integer.valueOf(info.getmCommentCount());
                    info.setmCommentCount(String.valueOf(comment_count + commentCount));

                    int view_count = 0;
                    if (!StringUtil.isEmptyOrNull(info.getmViewCount()))
                        view_count = Integer.valueOf(info.getmViewCount());
                    info.setmViewCount(String.valueOf(view_count + viewCount));
                    // Reloads so the list shows the updated counts on the item.
                    mListAdapter.reloadData();
                    break;
                case 1112:
                    ((AlbumListAdapter) mListAdapter).reloadData();
                    break;
                default:
                    break;
            }
        }
    }

}
