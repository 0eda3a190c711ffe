/*
 * Builds the home screen: a pull-to-refresh scroll view holding an advertisement slider, a single
 * advertisement picture and a grid of menu tiles, each opening another screen. Advertisement
 * images come from lists stored under keys from ListKeyUtil. initImages reads them for the slider
 * and the picture, first right after the views are built and again whenever the request through
 * mAdDelegate succeeds. requestRefresh starts that request with the executor made in initParams,
 * and both success and failure end the pull-to-refresh indicator. All tile taps route through
 * onClick by view id.
 */
package com.melnoto.pcb.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.base.BaseFragment;
import com.melnoto.pcb.ui.view.common.CustomPullScrollView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.SliderUtil;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener
{
    private CustomPullScrollView mPullRefreshScrollView = null;
    private SliderLayout mADSlider;
    private ImageView mPicture;
    private RelativeLayout rl_game;
    private RelativeLayout rl_fields;
    private RelativeLayout rl_team;
    private RelativeLayout rl_events;
    private RelativeLayout rl_pointsrace;
    private RelativeLayout rl_events_college;
    private RelativeLayout rl_sponsor;
    private RelativeLayout rl_shop;
    private RelativeLayout rl_trainingorg;
    private RelativeLayout rl_recruiting;
    private RelativeLayout rl_referee;
    private RelativeLayout rl_feedback;

    /**
     * Advertisement type shared by the request executor and both list keys, so fetched and
     * displayed lists refer to the same type.
     */
    private String mAdType = "1";
    /**
     * Last lists read in initImages; a null lookup result keeps the previous list rather than
     * clearing it.
     */
    private List<BaseDBModule> mImageMultiList = null;
    private List<BaseDBModule> mImageSingleList = null;

    /**
     * Built in initParams from the login id and mAdType; requestRefresh passes it to the logic
     * manager, so initParams must run first.
     */
    private AdvertisementListProtocolExecutor mAdProtocolExecuter = null;


    /**
     * Callbacks for the advertisement request. Every outcome stops the refresh indicator, and only
     * success redraws the images, by calling initImages rather than using the lists it receives.
     */
    IAdvertisementListLogicManagerDelegate mAdDelegate  = new IAdvertisementListLogicManagerDelegate()
    {
        @Override
        public void onLogicManagerCommonError(BaseError error){
            mPullRefreshScrollView.onRefreshComplete();
        }

        @Override
        public void onRequestSuccess(List<ImageInfo> multiList,
                List<ImageInfo> singleList) {
            mPullRefreshScrollView.onRefreshComplete();
            initImages();
        }
        @Override
        public void onRequestFail(BaseError error){
            // A failed request is handled the same way as a common error.
            onLogicManagerCommonError(error);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the fragment is restored with the conflict flag saved by onSaveInstanceState, the
        // screen is left unbuilt: no views are looked up, and nothing is loaded or requested.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
        }else {
            // Order matters: views must be bound before reloadData fills them, and stored images
            // are shown at once while requestRefresh fetches newer ones.
            initViews();
            reloadData();
            requestRefresh();
        }
    }

    @Override
    protected void initParams() {
        mAdProtocolExecuter = new AdvertisementListProtocolExecutor(PropertyPersistanceUtil.getLoginId(),mAdType);
    }

    @Override
    protected String getFragmentTitle() {
        return "大众篮球";
    }

    private void initViews(){
        mNavTitleView.setTitleColor(this.getResources().getColor(R.color.common_text_black_title));
        mPullRefreshScrollView=(CustomPullScrollView)getView().findViewById(R.id.id_common_pullscrollview);
        // Pulling down requests the advertisements again; the delegate ends the refresh when the
        // request finishes.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
               requestRefresh();
            }
        });
        mADSlider = (SliderLayout) getView().findViewById(R.id.id_ad_slider);
        SliderUtil.setDefaultTransformer(mADSlider, null);
        mPicture = (ImageView) getView().findViewById(R.id.id_ad_pic);
        rl_game = (RelativeLayout) getView().findViewById(R.id.id_menu_game);
        rl_fields = (RelativeLayout) getView().findViewById(R.id.id_menu_fields);
        rl_team = (RelativeLayout) getView().findViewById(R.id.id_menu_team);
        rl_events = (RelativeLayout) getView().findViewById(R.id.id_menu_events);
        rl_pointsrace = (RelativeLayout) getView().findViewById(R.id.id_menu_pointsrace);
        rl_events_college = (RelativeLayout) getView().findViewById(R.id.id_menu_events_college);
        rl_sponsor = (RelativeLayout) getView().findViewById(R.id.id_menu_sponsor);
        rl_shop = (RelativeLayout) getView().findViewById(R.id.id_menu_shop);
        rl_trainingorg = (RelativeLayout) getView().findViewById(R.id.id_menu_trainingorg);
        rl_feedback = (RelativeLayout) getView().findViewById(R.id.id_menu_feedback);
        rl_recruiting = (RelativeLayout) getView().findViewById(R.id.id_menu_recruiting);
        rl_referee = (RelativeLayout) getView().findViewById(R.id.id_menu_referee);

        // All tiles share this fragment as listener; onClick tells them apart by id.
        rl_game.setOnClickListener(this);
        rl_fields.setOnClickListener(this);
        rl_team.setOnClickListener(this);
        rl_events.setOnClickListener(this);
        rl_pointsrace.setOnClickListener(this);
        rl_referee.setOnClickListener(this);
        rl_sponsor.setOnClickListener(this);
        rl_shop.setOnClickListener(this);
        rl_trainingorg.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_recruiting.setOnClickListener(this);
        rl_events_college.setOnClickListener(this);

    }

    /**
     * Only redisplays the stored advertisement images; no request is made here.
     */
    private void reloadData(){
        initImages();
    }

    private void initImages(){
        try {
            // The second argument of adImageListKey picks the list: true for the slider's
            // multi-image list, false for the single picture below it.
            ModuleList<BaseDBModule> moduleImageMultiList = BusinessDaoManagerPortal.moduleListDaoManager().findModuleList(ListKeyUtil.adImageListKey(mAdType, true));
            if (moduleImageMultiList != null) {
                mImageMultiList = moduleImageMultiList.getBaseModules();
            }
            // Runs even when the lookup returned null, passing whatever list was kept from before,
            // which is null on the first load.
            UIControlsUtil.initImageMultiPager(getActivity(),mADSlider,mImageMultiList);
        } catch (DaoManagerException e) {
            e.printStackTrace();
        }
        // A separate try block, so a storage error on the slider list still lets the single
        // picture load.
        try {
            ModuleList<BaseDBModule> moduleImageSingleList = BusinessDaoManagerPortal.moduleListDaoManager().findModuleList(ListKeyUtil.adImageListKey(mAdType, false));
            if (moduleImageSingleList != null) {
                mImageSingleList = moduleImageSingleList.getBaseModules();
            }
            UIControlsUtil.initImageSingle(getActivity(), mPicture, mImageSingleList);
        } catch (DaoManagerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.id_menu_game:
                ActivityUtil.startActivityCityWarList(getActivity());
                break;
            case R.id.id_menu_fields:
                ActivityUtil.startActivityFieldsList(getActivity());
                break;
            case R.id.id_menu_team:
                ActivityUtil.startActivityTeamList(getActivity());
                break;
            case R.id.id_menu_events:
                ActivityUtil.startActivityRaceLimitList(getActivity());
                break;
            case R.id.id_menu_pointsrace:
                ActivityUtil.startActivityPointsRaceLimited(getActivity());
                break;
            case R.id.id_menu_referee:
                ActivityUtil.startActivityRefereeList(getActivity(), 1102, null);
                break;
            case R.id.id_menu_sponsor:
                ActivityUtil.startActivitySponsorList(getActivity());
                break;
            case R.id.id_menu_shop:
                // The shop tile shows a message dialog instead of opening a screen.
                MsgDialogUtil.showExpectMsg(getActivity());
                break;
            case R.id.id_menu_trainingorg:
                ActivityUtil.startActivityTrainingOrgList(getActivity());
                break;
            case R.id.id_menu_feedback:
                ActivityUtil.startActivityFeedBackList(getActivity());
                break;
            case R.id.id_menu_recruiting:
                ActivityUtil.startActivityJobRecruitList(getActivity());
                break;
            case R.id.id_menu_events_college:
                ActivityUtil.startActivityRaceCollegeList(getActivity());
                break;
            // Any other id is ignored.
            default:
                break;
        }

    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.NONE;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.em_fragment_home;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the conflict flag that onActivityCreated checks on restore; requires MainActivity
        // as host, and the conflict flag takes precedence over account removal.
        if (((MainActivity)getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainActivity)getActivity()).getCurrentAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }
    }

    public void requestRefresh()
    {
        // Results come back through the callbacks of mAdDelegate rather than as a return value.
        AppLogicManagerPortal.businessLogicManager().requestAdvertisementList(mAdProtocolExecuter, mAdDelegate);
    }
}
