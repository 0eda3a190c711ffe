/*
 * Lists incoming friend invitations, with pull-down refresh on a white background. Tapping an
 * invitation builds a ContactInfo from the sender id and parts of the reason text, stores it in
 * TempDataUtil and opens the contact detail screen with its source flag set to true. After each
 * adapter request finishes, the refresh indicator is cleared one second later, whatever the
 * outcome.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.chat.InviteMessage;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.ContactListNewInviteAdapter;
import com.melnoto.pcb.util.ActivityUtil;

/**
 * 新的好友 列表
 */
public class ContactListNewInviteActivity extends BasePullListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a pull from the top of the list triggers a refresh.
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setBackgroundResource(R.color.common_bg_white);
    }

    /**
     * Nothing is needed from the Intent here.
     */
    @Override
    protected void initParams() {

    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        // Position minus one maps the click past the list's leading header row to the adapter
        // index.
        InviteMessage row = ((InviteMessage) mListAdapter.getItem(position - 1));

        //获取好友id、名称、图腾，跳转至通讯录详情页
        if (row != null && !StringUtil.isEmptyOrNull(row.getReason())) {
            // The reason is split on "##", with index 1 taken as nickname and index 2 as logo; a
            // missing part is left empty.
            String[] strList = row.getReason().split("##");
            // Example: a reason of "a##Bob##pic" splits into three parts, giving nickname "Bob"
            // and logo "pic"; "a##Bob" gives nickname "Bob" and an empty logo.
            ContactInfo row1 = new ContactInfo();
            row1.setmId(row.getFrom());
            row1.setmNickName(strList.length > 1 ? strList[1] : "");
            row1.setmLogo(strList.length > 2 ? strList[2] : "");

            //跳转至通讯录详情页
            //全局变量，保存带下一个页面。
            TempDataUtil.getInstance().setmContactRowTempInfo(row1);
            //来源：新的好友页：true
            ActivityUtil.startActivityContactDetail(this, row.getFrom(), true);
        }
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        return new ContactListNewInviteAdapter(this, this);
    }

    @Override
    protected String getActivityTitle() {
        return "新的好友";
    }

    @Override
    public void onPullListAdapterRequestFinish(boolean isSuccess, int count, boolean hasNextPage) {
        // The one-second delay runs for every finish; isSuccess, count and hasNextPage are not
        // used here.
        mPullToRefreshListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void initEmptyView() {
        // Both base empty-view setups run, the general one first and then the default one.
        super.initEmptyView();
        super.initEmptyViewDefault();
    }
}
