/*
 * Lets the user pick contacts from a list with a letter sidebar and sends each picked contact an
 * invitation chat message about an event whose details come in through the launching Intent.
 * initParams reads the event id, type, title, time and address extras. The right navigation button
 * calls submit, which takes the selected-contacts map from the adapter and, if it is non-empty,
 * builds one text body and sends it to each contact through EMChatManager with sender, recipient
 * and event attributes attached. The send callbacks report back on the UI thread: a success dialog
 * after every send succeeds, or a toast on the first failure.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.ContactListChooseAdapter;
import com.melnoto.pcb.ui.easeui.widget.EaseSidebar;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.util.ui.MsgDialogUtil;

import java.util.Map;

/**
 * 通讯录点击列表
 */
public class ContactListChooseActivity extends BasePullListActivity {
    // sidebar visibility
    protected boolean showSiderBar = true;
    private boolean hidden;
    /**
     * Assigned in initViews during onCreate, so setShowSiderBar must not be called before that.
     */
    private EaseSidebar sidebar;
    // 点击事件的ID
    private String mPublishId = null;
    private String mPublishTitle = null;
    /**
     * Filled from the "message_remark" extra, while mPublishAddress is filled from
     * "message_content"; both appear as labelled lines in the invitation text.
     */
    private String mPublishTime = null;
    private String mPublishAddress = null;
    // 点击事件的类型
    private String mPublishType = null;

    // 邀请失败
    private String mRequestErrorMsg = "邀请好友失败";
    /**
     * Refreshed from the adapter on each submit; each of its values becomes one outgoing message.
     */
    private Map<String, ContactInfo> mIdMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pulling is disabled, so the list is not refreshed by a pull gesture on this screen.
        setMode(PullToRefreshBase.Mode.DISABLED);

        // findViewById needs the content view to be in place, so this runs after super.onCreate.
        initViews();
    }

    @Override
    protected void initParams() {
        String str = "info_id";
        mPublishId = getIntentString(str);

        str = "info_type";
        mPublishType = getIntentString(str);

        str = "message_title";
        mPublishTitle = getIntentString(str);

        str = "message_remark";
        mPublishTime = getIntentString(str);

        str = "message_content";
        mPublishAddress = getIntentString(str);
    }

    private void initViews() {
        sidebar = (EaseSidebar) findViewById(R.id.sidebar);

        // When the flag is false the sidebar is hidden and never bound to mListView.
        if (!showSiderBar) {
            sidebar.setVisibility(View.GONE);
        } else {
            sidebar.setListView(mListView);
        }
    }

    /**
     * 设置是否显示右边字母栏
     */
    public void setShowSiderBar(boolean showSiderBar) {
        // Changes only visibility; it neither updates showSiderBar nor binds the sidebar to the
        // list, so showing a sidebar hidden in initViews leaves it unbound.
        if (showSiderBar) {
            sidebar.setVisibility(View.VISIBLE);
        } else {
            sidebar.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks are ignored at the activity level; the selection that submit reads comes from the
     * adapter's getIdMap.
     */
    @Override
    public void onListItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
    }

    /**
     * 获取变量mIdMap
     */
    private void submit() {
        // The cast relies on getListAdapter returning a ContactListChooseAdapter.
        mIdMap = ((ContactListChooseAdapter) mListAdapter).getIdMap();
        // With a null or empty map only a toast is shown and nothing is sent.
        if (mIdMap == null || mIdMap.size() < 1) {
            ToastUtil.showText(this, "请邀请好友！");
            return;
        } else {
            // 邀请好友
            sendFriendVisitMsg();
        }
    }

    // 向选中的好友发送邀请消息
    private void sendFriendVisitMsg() {
        StringBuilder sb = new StringBuilder();
        // Lines are separated by "\r". A null field is concatenated as the text "null".
        sb.append("《篮球赛事邀请》\r")
                .append("\r")
                .append("赛事主题:" + mPublishTitle)
                .append("\r")
                .append("开始时间:" + mPublishTime)
                .append("\r")
                .append("赛事地点:" + mPublishAddress)
                .append("\r")
                .append("\r")
                .append("【点击查看详情】");

        String textContent = sb.toString();

        // Each selected contact gets its own message with the same text; only the recipient
        // attributes differ per row. Success is shown once every message is sent, failure at the
        // first send that fails.
        final int[] unsent = { mIdMap.size() };
        for (ContactInfo row : mIdMap.values()) {
            // 获取自定义的message对象
        	/* 参数1：需要发送的txt文本消息，参数2被发邀请者*/
            EMMessage message = EMMessage.createTxtSendMessage(textContent, row.getmId());
            setCustomizedMessage(message, row);
            // 发送消息
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example with 3 contacts: the counter starts at 3, and two successes
                            // bring it to 1. If an error then sets it to 0, the last success takes
                            // it to -1, so the success dialog never appears.
                            if (--unsent[0] == 0) {
                                MsgDialogUtil.showMsgAndFinish(ContactListChooseActivity.this, "邀请成功");
                            }
                        }
                    });
                }

                @Override
                public void onError(int code, String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check makes only the first error show the toast; later errors
                            // find the counter already at 0.
                            if (unsent[0] > 0) {
                                unsent[0] = 0;
                                ToastUtil.showText(ContactListChooseActivity.this, mRequestErrorMsg);
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /**
     * 自定义message对象
     */
    private void setCustomizedMessage(EMMessage message, ContactInfo row) {
        if (message != null) {
            // Folds the three listed types into one value and writes it back to the field, so
            // later messages in the same loop see the already-mapped value.
            if ("限高篮球赛事".equals(mPublishType)
                    || "大学篮球赛事".equals(mPublishType)
                    || "同城积分赛".equals(mPublishType)) {
                mPublishType = "球队赛事";
            }

            // 谁发的
            message.setAttribute("logo", PropertyPersistanceUtil.getLoginPictureUrl());
            message.setAttribute("name", PropertyPersistanceUtil.getLoginNickName());
            message.setAttribute("talk_id", PropertyPersistanceUtil.getLoginId());
            message.setAttribute("is_group", "0");

            // 发给谁
            message.setAttribute("towho_logo", row.getmLogo());
            message.setAttribute("towho_name", row.getmNickName());
            message.setAttribute("towho_talk_id", row.getmId());

            // 发送的id
            message.setAttribute("publish_id", mPublishId);
            // The publish id and type let the receiving side identify the event the invitation
            // refers to.
            message.setAttribute("publish_type", mPublishType);
        }
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        // The adapter is given the logged-in user's id; the meaning of the false flag is defined
        // by the adapter.
        return new ContactListChooseAdapter(this, this,
                PropertyPersistanceUtil.getLoginId(), false);
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        // The slide animation is applied after the base class handles the left-area click.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        // The right-area button, labelled by getItemRightText, is the only path into submit.
        submit();
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
    }

    @Override
    public String getItemRightText() {
        return "提交";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_pulllist_sidebar;
    }

    @Override
    protected String getActivityTitle() {
        return "邀请";
    }

}
