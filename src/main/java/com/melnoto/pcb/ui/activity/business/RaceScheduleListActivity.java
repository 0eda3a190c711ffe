/*
 * Shows a pull-to-refresh list of match-schedule rows and, in edit mode, lets the user add, modify
 * or delete rows. Two boolean extras pick the mode: mIsEditScore enables editing, and mIsSchedule
 * chooses between the schedule menu (modify or delete, plus an add button) and the score menu
 * (modify score only). A tapped row's adapter index is kept in pos, which later locates the row to
 * remove after a successful delete or to replace when the update screen returns under code 1010.
 * Row data travels to and from the update screen through the TempDataUtil singleton, while the
 * create screen's return under 1001 triggers a data request on the adapter.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.RaceScheduleUpdateProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.RaceScheduleListAdapter;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 赛程列表，可被查看
 */
public class RaceScheduleListActivity extends BasePullListActivity {

    private String mUserId = null;
    private String mInfoId = null;
    private String mPublishType = null;
    /**
     * Read from the info_msg extra with a default of false, so without that extra the list offers
     * no editing.
     */
    private boolean mIsEditScore = false;
    /**
     * Read from the message_content extra; this initial true is also the default when the extra is
     * absent.
     */
    private boolean mIsSchedule = true;

    /**
     * Menu labels double as identifiers: the click handler compares the tapped entry's text with
     * these strings to choose the action, so changing an entry changes both what is shown and what
     * is matched.
     */
    private String[] mSelectScheduleValues = {"修改赛程","删除赛程"};
    private String[] mSelectPointsValues = {"修改比分"};

    /**
     * Built once with the login id; each delete confirmation loads it with the row id before
     * sending.
     */
    protected RaceScheduleUpdateProtocolExecutor mDeleteExecutor = null;

    /**
     * Adapter index of the last row opened for editing. It is shared by the delete success
     * callback and the 1010 result, so it must still point at the same row when either comes back.
     */
    private int pos = 0;

    IUpdateResultLogicManagerDelegate mDeleteDelegate = new IUpdateResultLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(RaceScheduleListActivity.this);
            // Falls back to a fixed failure text when no error object is given.
            Toast.makeText(RaceScheduleListActivity.this, error == null ? "删除失败" : error.getmErrorMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(String msg) {
            onRequestSuccess();
        }

        @Override
        public void onRequestSuccess() {
            LoadingView.hideWaiting(RaceScheduleListActivity.this);
            // The row is removed locally at pos instead of reloading the list; the type check
            // skips the removal if the adapter is of another class.
            if (mListAdapter instanceof RaceScheduleListAdapter) {
                ((RaceScheduleListAdapter)mListAdapter).deleteRowData(pos);
            }
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideDivider(true);
        initViews();
    }

    @Override
    protected void initParams() {
        mUserId = getIntentString("user_id");
        mInfoId = getIntentString("info_id");
        mPublishType = getIntentString("info_type");
        mIsEditScore = getIntentBool("info_msg", false);
        mIsSchedule = getIntentBool("message_content", mIsSchedule);
        mDeleteExecutor = new RaceScheduleUpdateProtocolExecutor(PropertyPersistanceUtil.getLoginId());
    }

    private void initViews() {
        // Three layouts: editable schedule gets an add button on the right, editable scores only
        // retitles the screen, and read-only removes the right item and its click delegate.
        if (mIsEditScore) {
            if (mIsSchedule) {
                mNavItemRight = NavigationBarItemFactory.getInstance().getNavigationBarItem(this,NavigationBarItemFactory.ENavigationBarItemType.IMAGE);
                mNavItemRight.setItemImage(R.drawable.ico_csdw_add);
                mNavigationBar.setRightItemView(mNavItemRight);
                mNavigationBar.setmRightAreaDelegate(this);
            } else {
                mNavTitleView.setTitle("比分");
            }
        } else {
            mNavigationBar.setRightItemView(null);
            mNavigationBar.setmRightAreaDelegate(null);
        }
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one higher than adapter indexes, so tapping position 3 reads adapter
        // item 2 and stores pos 2.
        final RaceScheduleInfo info = (RaceScheduleInfo)mListAdapter.getItem(position - 1);
        // Rows without an id, and any row when not in edit mode, open no menu.
        if (info != null && !StringUtil.isEmptyOrNull(info.getmId()) && mIsEditScore) {
            pos = position -1;
            if (mIsSchedule) {
                final ListSelectorDialog selectDialog=new ListSelectorDialog(this,"请选择",mSelectScheduleValues);
                selectDialog.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        selectDialog.dismiss();
                        // The action is picked by the tapped entry's text rather than its index.
                        String value = ((TextView)view).getText().toString();
                        // The confirmation dialog is prepared for every choice but shown only for
                        // delete.
                        final MessageDialog messageDialog = new MessageDialog(RaceScheduleListActivity.this);
                        TextView dialogTitleText = (TextView) messageDialog.getTitleText();
                        TextView dialogEditText = (TextView) messageDialog.getEditText();
                        TextView dialogPositiveTextView = (TextView) messageDialog
                                .getPositiveButton();
                        TextView dialogNegativeTextView = (TextView) messageDialog
                                .getNegativeButton();
                        dialogTitleText.setText("提示");
                        dialogPositiveTextView.setText("确定");
                        dialogNegativeTextView.setText("取消");
                        messageDialog.setOnNegativeListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                            }
                        });
                        if (mSelectScheduleValues[0].equals(value)) {
                            // The row is handed to the update screen through the TempDataUtil
                            // singleton; on return with 1010, onActivityResult reads the same slot
                            // back as the edited row.
                            TempDataUtil.getInstance().setmRaceScheduleInfo(info);
                            ActivityUtil.startActivityRaceScheduleUpdate(RaceScheduleListActivity.this, 1010, mInfoId, info.getmId(), mPublishType, mIsSchedule);
                        }
                        if (mSelectScheduleValues[1].equals(value)) {
                            dialogEditText.setText("删除赛程后，将不再显示\n确定要删除吗？");
                            messageDialog.setOnPositiveListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                    // The delete id comes from the row captured when the menu
                                    // opened, while pos is what the success callback uses to
                                    // remove the row from the adapter.
                                    mDeleteExecutor.setmExecutorDeleteParams(info.getmId());
                                    AppLogicManagerPortal.businessLogicManager().requestRaceScheduleUpdate(mDeleteExecutor, mDeleteDelegate);
                                    LoadingView.showWaiting(true, RaceScheduleListActivity.this);
                                }
                            });
                            messageDialog.show();
                        }
                    }
                });
                selectDialog.setOnNegativeListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
            } else {
                // Score mode offers a single entry that leads to the same update screen and
                // request code as schedule modify, passing mIsSchedule as false.
                final ListSelectorDialog selectDialog=new ListSelectorDialog(this,"请选择",mSelectPointsValues);
                selectDialog.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        selectDialog.dismiss();
                        String value = ((TextView)view).getText().toString();
                        final MessageDialog messageDialog = new MessageDialog(RaceScheduleListActivity.this);
                        TextView dialogTitleText = (TextView) messageDialog.getTitleText();
                        TextView editText = (TextView) messageDialog.getEditText();
                        TextView dialogPositiveTextView = (TextView) messageDialog
                                .getPositiveButton();
                        TextView dialogNegativeTextView = (TextView) messageDialog
                                .getNegativeButton();
                        dialogTitleText.setText("提示");
                        dialogPositiveTextView.setText("确定");
                        dialogNegativeTextView.setText("取消");
                        messageDialog.setOnNegativeListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                            }
                        });
                        if (mSelectPointsValues[0].equals(value)) {
                            TempDataUtil.getInstance().setmRaceScheduleInfo(info);
                            ActivityUtil.startActivityRaceScheduleUpdate(RaceScheduleListActivity.this, 1010, mInfoId, info.getmId(), mPublishType, mIsSchedule);
                        }
                    }
                });
                selectDialog.setOnNegativeListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, which is why the create screen returns an empty Intent
        // on success.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case 1001:
                ((RaceScheduleListAdapter) mListAdapter).requestData();
                break;
            case 1010:
                ((RaceScheduleListAdapter) mListAdapter).updatemInfo(pos, TempDataUtil.getInstance().getmRaceScheduleInfo());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNavigationBarRightAreaClick(View v) {
        // Request code 1001 routes the create screen's result to the reload branch in
        // onActivityResult.
        ActivityUtil.startActivityRaceScheduleCreate(this,1001, mInfoId, mPublishType);
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View v) {
        super.onNavigationBarLeftAreaClick(v);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected String getActivityTitle() {
        return "赛程";
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        // The adapter receives the user id and info id read from the launching Intent in
        // initParams.
        return new RaceScheduleListAdapter(this, this, mUserId, mInfoId);
    }

}
