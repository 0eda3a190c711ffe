/*
 * Shows a province list with pulling disabled. Tapping a province opens a school list for it, and
 * the school chosen there is handed back to this screen's caller before this screen closes. The
 * user id from the launching intent is passed to the province adapter.
 */
package com.melnoto.pcb.ui.activity.region;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.base.ProvinceInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.region.ProvinceListAdapter;
import com.melnoto.pcb.util.ActivityUtil;

public class ProvinceListSelectActivity extends BasePullListActivity {

    private String mUserId = null;
    /**
     * Request code for the school list started from a row tap; onActivityResult acts only on
     * results that carry it.
     */
    private final static int REQUEST_CODE_REGION = 1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setBackgroundResource(R.color.common_background);
    }

    @Override
    protected void initParams() {
        String intentKey = "user_id";
        mUserId = getIntentString(intentKey);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Canceled or failed results are ignored entirely, including the super call, so the user
        // stays on the province list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REGION:
                    Intent intent = new Intent();
                    // Only the location_school extra is copied into a fresh intent, so any other
                    // extras from the school screen are dropped.
                    intent.putExtra("location_school", data.getStringExtra("location_school"));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void initHeaderView() {
        super.initHeaderView();
        View convertView = LayoutInflater.from(this).inflate(R.layout.view_location_china, null);
        mListView.addHeaderView(convertView);
    }

    @Override
    public void onListItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Positions count the list's header rows, so the first two are skipped: position 2 maps to
        // adapter item 0 and position 5 to item 3. Taps on positions 0 and 1 do nothing.
        if (position - 2 >= 0) {
            ActivityUtil.startActivitySchoolList(ProvinceListSelectActivity.this, REQUEST_CODE_REGION,
                    ((ProvinceInfo) mListAdapter.getItem(position - 2)).getmName());
        }
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        return new ProvinceListAdapter(this, this, mUserId);
    }

    @Override
    protected String getActivityTitle() {
        return "选择地区";
    }

}
