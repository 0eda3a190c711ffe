/*
 * A pull list of races for the logged-in user and a team. Tapping a race the user owns opens an
 * action menu; tapping any other race opens its detail screen directly. Each menu choice maps to
 * one screen launch, except delete, which asks for confirmation. On confirmation it sends a delete
 * request through mDeleteExecutor and waits for mDeleteDelegate. That delegate removes the row
 * recorded in pos when the request succeeds. pos is therefore shared state between the tap handler
 * and the asynchronous delete result.
 */
package com.melnoto.pcb.ui.fragment.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleDeleteProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TiaozhanOperationProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.MyRaceHistoryListAdapter;
import com.melnoto.pcb.ui.fragment.base.BasePullListFragment;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitleFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class MyRaceHistoryListFragment extends BasePullListFragment {

    protected String mUserId = null;
    protected String mTeamId = null;
    /**
     * Selects mType, the race-category label passed to the detail and schedule screens. It
     * defaults to the limited category.
     */
    protected boolean mIsLimitedData = true;
    private String mType = "限高篮球赛事";
    /**
     * The adapter index of the last tapped row. It is written on every tap and read by the delete
     * success callback when the response arrives.
     */
    private int pos = 0;

    /**
     * The menu handler matches the clicked row's text against these entries by index 0–5. Changing
     * the order or the wording changes which action each row runs.
     */
    private String[] mSelectValues = new String[]{"查看赛事", "录入赛程", "录入比分", "录入赛事新闻", "录入总赛程", "删除赛事"};
    private ArticleDeleteProtocolExecutor mDeleteExecutor = null;
    private TiaozhanOperationProtocolExecutor mOpertionExecutor = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }
        // Created only when the method has not returned early above. The delete flow uses
        // mDeleteExecutor.
        mDeleteExecutor = new ArticleDeleteProtocolExecutor();
        // The operation executor is bound to the login id current at creation.
        mOpertionExecutor = new TiaozhanOperationProtocolExecutor(PropertyPersistanceUtil.getLoginId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initParams() {
        mUserId = PropertyPersistanceUtil.getLoginId();
    }

    @Override
    protected NavigationBarTitleFactory.ENavigationBarTitleType getNavigationBarTitleType() {
        return NavigationBarTitleFactory.ENavigationBarTitleType.NONE;
    }

    /**
     * Must run before getListAdapter, which passes mUserId, mTeamId and mIsLimitedData to the
     * adapter. It also sets mType: true gives "限高篮球赛事" and false gives "大学篮球赛事".
     */
    public void init(String teamId, boolean isLimitedData) {
        mUserId = PropertyPersistanceUtil.getLoginId();
        mTeamId = teamId;
        mIsLimitedData = isLimitedData;
        if (mIsLimitedData)
            mType = "限高篮球赛事";
        else
            mType = "大学篮球赛事";
    }

    @Override
    protected String getFragmentTitle() {
        return null;
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are offset by one from adapter items, so tapped row 1 is item 0.
        final RaceInfo info = (RaceInfo) mListAdapter.getItem(position - 1);
        pos = position - 1;
        if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
            // Ownership check: only the race owner gets the action menu. getLoginId must be
            // non-null for equals to be called.
            if (PropertyPersistanceUtil.getLoginId().equals(info.getmOwnerId())) {
                final ListSelectorDialog dialogOrg = new ListSelectorDialog(getActivity(), "请选择", mSelectValues);
                dialogOrg.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                        dialogOrg.dismiss();
                        // Assumes each selector row is a TextView whose text is one of the
                        // mSelectValues labels.
                        String value = ((TextView) view).getText().toString();
                        // The confirmation dialog is built for every choice but shown only for the
                        // delete entry.
                        final MessageDialog messageDialog = new MessageDialog(getActivity());
                        final TextView dialogTitleText = (TextView) messageDialog.getTitleText();
                        final TextView dialogEditText = (TextView) messageDialog.getEditText();
                        final TextView dialogPositiveTextView = (TextView) messageDialog.getPositiveButton();
                        final TextView dialogNegativeTextView = (TextView) messageDialog.getNegativeButton();
                        dialogTitleText.setText("提示");
                        dialogPositiveTextView.setText("确定");
                        dialogNegativeTextView.setText("取消");
                        messageDialog.setOnNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageDialog.dismiss();
                            }
                        });
                        // Separate if checks rather than else-if. Because the labels are distinct,
                        // at most one matches.
                        if (mSelectValues[0].equals(value)) {
                            TempDataUtil.getInstance().setmRaceRowTempInfo(info);
                            ActivityUtil.startActivityRaceDetail(getActivity(), mType, info.getmSubject(), info.getmId(), false);
                        }
                        // The schedule-entry and score-entry choices open the same list screen and
                        // differ only in the first boolean.
                        if (mSelectValues[1].equals(value))
                            ActivityUtil.startActivityRaceScheduleList(getActivity(), info.getmId(), mType, true, true);
                        if (mSelectValues[2].equals(value))
                            ActivityUtil.startActivityRaceScheduleList(getActivity(), info.getmId(), mType, false, true);
                        // Passes this fragment and request code 1112 so the news publish screen
                        // can return a result here.
                        if (mSelectValues[3].equals(value))
                            ActivityUtil.startActivityAlbumPublishActivity(getActivity(), MyRaceHistoryListFragment.this, 1112, null, info.getmId());
                        if (mSelectValues[4].equals(value)) {
                            ActivityUtil.startActivityRaceScheduleManagement(getActivity(), info.getmId());
                        }
                        // Deletion asks for confirmation; the request is sent only from the
                        // positive button.
                        if (mSelectValues[5].equals(value)) {
                            dialogEditText.setText("删除赛事后，将不再显示\n确定要删除吗？");
                            messageDialog.setOnPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dismiss();
                                    // The race id is set on the shared executor before the request
                                    // is dispatched. The waiting view is shown after dispatch and
                                    // hidden by each delegate outcome.
                                    mDeleteExecutor.setmExecutorParams(info.getmId());
                                    AppLogicManagerPortal.businessLogicManager().requestArticleDelete(mDeleteExecutor, mDeleteDelegate);
                                    LoadingView.showWaiting(true, getActivity());
                                }
                            });
                            messageDialog.show();
                        }
                    }
                });
                dialogOrg.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogOrg.dismiss();
                    }
                });
                dialogOrg.show();
            } else {
                TempDataUtil.getInstance().setmRaceRowTempInfo(info);
                ActivityUtil.startActivityRaceDetail(getActivity(), mType, info.getmSubject(), info.getmId(), false);
            }
        }
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        return new MyRaceHistoryListAdapter(getActivity(), this, mUserId, mTeamId, mIsLimitedData);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_pulllist_nonav;
    }

    /**
     * Both success variants end in onRequestSuccess, and the failure variant ends in
     * onLogicManagerCommonError. Every outcome therefore hides the waiting view.
     */
    IUpdateResultLogicManagerDelegate mDeleteDelegate = new IUpdateResultLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(getActivity());
            // Falls back to "删除失败" when no error object is given.
            String errorMsg = error != null ? error.getmErrorMsg() : "删除失败";
            ToastUtil.showText(getActivity(), errorMsg);
        }

        @Override
        public void onRequestSuccess() {
            // Removes the row at pos as it stands when the response arrives. The instanceof check
            // skips removal if the adapter is some other type.
            if (mListAdapter instanceof MyRaceHistoryListAdapter) {
                ((MyRaceHistoryListAdapter) mListAdapter).deleteRowData(pos);
            }
            LoadingView.hideWaiting(getActivity());
        }

        @Override
        public void onRequestSuccess(String id) {
            // The returned id is not used; the removal depends only on pos.
            onRequestSuccess();
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }
    };
}
