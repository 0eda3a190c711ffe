/*
 * Shows the signed-in user's race records for one team in a pull-to-refresh list and acts on a
 * tapped row. A tap on a race the user owns opens a five-option menu: view, enter schedule, enter
 * scores, publish news, or delete. A tap on any other race opens its detail page directly. A
 * delete first asks for confirmation, then sends a delete request through the business logic
 * portal. The shared delegate either removes the row held in pos or shows an error toast.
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
import com.melnoto.pcb.ui.adapter.business.MyTeamRaceHistoryListAdapter;
import com.melnoto.pcb.ui.fragment.base.BasePullListFragment;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitleFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class MyTeamRaceHistoryListFragment extends BasePullListFragment
{
    protected String mUserId = null;
    protected String mTeamId = null;
    protected boolean mIsLimitedData = true;
    /**
     * Default race type; init overwrites it from isLimitedData, and it is passed to the adapter
     * and to every race screen this fragment opens.
     */
    private String mType = "限高篮球赛事";
    /**
     * Adapter index of the last tapped row, kept in a field because the asynchronous delete
     * callback later needs it to remove that same row.
     */
    private int pos=0;

    /**
     * Menu labels; the click handler compares the tapped row's text against these entries by index
     * (0 view, 1 schedule, 2 score, 3 news, 4 delete), so reordering the array changes which
     * action each label triggers.
     */
    private String[] mSelectValues = {"查看赛事", "录入赛程", "录入比分", "录入赛事新闻", "删除赛事" };

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both executors are built only when the saved state lacks a true isConflict flag;
        // otherwise they keep their null initial values.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
        {
            //do nothing
        }
        else
        {
            mDeleteExecutor = new ArticleDeleteProtocolExecutor();
            // Built with the login id read at creation time.
            mOpertionExecutor = new TiaozhanOperationProtocolExecutor(PropertyPersistanceUtil.getLoginId());
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void initParams()
    {
        mUserId = PropertyPersistanceUtil.getLoginId();
    }
    

    /**
     * Sets the team and race type; these fields are read when getListAdapter builds the adapter,
     * so they only reach the adapter if set before that call.
     */
    public void init(String teamId, boolean isLimitedData)
    {
        mUserId = PropertyPersistanceUtil.getLoginId();
        mTeamId = teamId;
        mIsLimitedData = isLimitedData;
        if (mIsLimitedData)
        {
            mType = "限高篮球赛事";
        }
        else
        {
            mType = "大学篮球赛事";
        }
    }
    
    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // The list position is shifted down by one before indexing the adapter, so tapping
        // position 3 reads adapter item 2 and stores 2 in pos.
        final RaceInfo info = (RaceInfo) mListAdapter.getItem(position - 1);
        pos = position-1;
        if (info != null && !StringUtil.isEmptyOrNull(info.getmId()))
        {
            // Only the race's owner, matched by login id, gets the edit and delete menu.
            if (PropertyPersistanceUtil.getLoginId().equals(info.getmOwnerId())) {
                final ListSelectorDialog dialogOrg = new ListSelectorDialog(this.getActivity(), "请选择", mSelectValues);
                dialogOrg.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                        dialogOrg.dismiss();
                        
                        // The chosen action is identified by the tapped row's displayed text
                        // rather than its position.
                        String value = ((TextView)view).getText().toString();
                        // One message dialog is prepared for every choice, but only the delete
                        // branch fills its text and shows it.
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
                        
                        //-查看赛事
                        if (mSelectValues[0].equals(value))
                        {
                            // The row is stashed in the shared temp holder before the detail
                            // screen starts, presumably so that screen can read it.
                            TempDataUtil.getInstance().setmRaceRowTempInfo(info);
                            ActivityUtil.startActivityRaceDetail(getActivity(),
                                    mType, info.getmSubject(), info.getmId(), false);
                        }
                        
                        //-赛程
                        if (mSelectValues[1].equals(value))
                        {
                            // The schedule and score entries open the same list screen and differ
                            // only in the fourth argument, true here and false for scores.
                            ActivityUtil.startActivityRaceScheduleList(getActivity(),
                                    info.getmId(), mType , true, true);
                        }
                        
                        //-比分
                        if (mSelectValues[2].equals(value))
                        {
                            ActivityUtil.startActivityRaceScheduleList(getActivity(),
                                    info.getmId(), mType, false, true);
                        }
                        
                        //-赛事新闻
                        if (mSelectValues[3].equals(value))
                        {
                            // Opens the publish screen with this fragment as the result target,
                            // request code 1112 and the race id.
                            ActivityUtil.startActivityAlbumPublishActivity(getActivity(), MyTeamRaceHistoryListFragment.this, 1112, null, info.getmId());    
                        }
                        
                        //-删除赛事
                        if (mSelectValues[4].equals(value))
                        {
                            dialogEditText.setText("删除赛事后，将不再显示\n确定要删除吗？");
                            // The positive listener is attached only in this branch, so confirming
                            // is the single path that reaches the delete request.
                            messageDialog.setOnPositiveListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    messageDialog.dismiss();
                                    
                                    // The race id is loaded into the shared executor immediately
                                    // before the request, overwriting any earlier id.
                                    mDeleteExecutor.setmExecutorParams(info.getmId());
                                    AppLogicManagerPortal.businessLogicManager().requestArticleDelete(mDeleteExecutor, mDeleteDelegate);
                                    // The waiting indicator shown here is hidden by either
                                    // delegate callback.
                                    LoadingView.showWaiting(true, getActivity());
                                }});
                            messageDialog.show();
                        }
                    }
                    
                });
                
                dialogOrg.setOnNegativeListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogOrg.dismiss();
                    }});
                
                dialogOrg.show();
            }
            else{
                
                //非创建者直接进入赛事详情
                TempDataUtil.getInstance().setmRaceRowTempInfo(info);
                ActivityUtil.startActivityRaceDetail(getActivity(), mType, info.getmSubject(), info.getmId(), false);
            }
        }
    }
    
    private ArticleDeleteProtocolExecutor mDeleteExecutor = null;
    private TiaozhanOperationProtocolExecutor mOpertionExecutor = null;
    //删除赛事
    IUpdateResultLogicManagerDelegate mDeleteDelegate = new IUpdateResultLogicManagerDelegate()
    {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(getActivity());
            // Fallback text used when no error object arrives; otherwise the error's own message
            // is shown.
            String strReason = "删除失败";

            if (error != null)
            {
                strReason = error.getmErrorMsg();
            }
            
            ToastUtil.showText(getActivity(), strReason);
        }
        
        @Override
        public void onRequestSuccess() {

            //更新内存以显示列表
            if (mListAdapter instanceof MyTeamRaceHistoryListAdapter){
                ((MyTeamRaceHistoryListAdapter) mListAdapter).deleteRowData(pos);
            }
            
            LoadingView.hideWaiting(getActivity());
        }

        @Override
        public void onRequestSuccess(String reason) {
            // A reason string on success is ignored.
            onRequestSuccess();
        }

        @Override
        public void onRequestFail(BaseError error) {
            // Request failures are routed to the common error handler, so the user sees the same
            // toast either way.
            onLogicManagerCommonError(error);
        }
    };
    
    @Override
    protected BasePullListAdapter getListAdapter() {

        // Captures the current user id, team id and race type when the adapter is created.
        return new MyTeamRaceHistoryListAdapter(this.getActivity(), this, mUserId, mTeamId, mType);
    }
    
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_pulllist_nonav;
    }
    
    @Override
    protected NavigationBarTitleFactory.ENavigationBarTitleType getNavigationBarTitleType() {
        // No navigation bar title is used, consistent with the null fragment title below.
        return NavigationBarTitleFactory.ENavigationBarTitleType.NONE;
    }

    @Override
    protected String getFragmentTitle() {
        return null;
    }
    
}
