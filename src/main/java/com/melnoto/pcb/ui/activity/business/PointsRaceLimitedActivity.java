/*
 * Builds the menu screen for the limited-height basketball points race: an ad image slider above
 * five tappable entries. The slider is first filled from the locally stored ad list for ad type
 * "8". After that, a request to the business logic manager refreshes the ads. On success the
 * slider is rebuilt from the store again rather than from the callback's lists. Every response
 * ends the pull-to-refresh animation. The five entries open the points race list with type 1 or 2,
 * or show message dialogs.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.daimajia.slider.library.SliderLayout;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullScrollActivity;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.SliderUtil;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.List;

/**
 * 限高篮球积分赛
 */
public class PointsRaceLimitedActivity extends BasePullScrollActivity implements View.OnClickListener{

    private String mUserId; // 用户ID

    private SliderLayout mADSlider; // 图片轮询
    /**
     * Used both for the ad request and for the storage key that initImages reads, so the two stay
     * tied to the same ad list.
     */
    private String mAdType = "8"; // 广告类型
    private List<BaseDBModule> mImageMultiList = null;
    /**
     * Built once in initParams and reused by every refresh request.
     */
    private AdvertisementListProtocolExecutor mAdProtocolExecuter = null;

    private RelativeLayout mLayout1;
    private RelativeLayout mLayout2;
    private RelativeLayout mLayout3;
    private RelativeLayout mLayout4;
    private RelativeLayout mLayout5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();

        // Shows whatever ads are already stored before the network result arrives.
        reloadData();

        requestRefresh();

    }

    @Override
    protected void initParams() {
        mUserId = PropertyPersistanceUtil.getLoginId();

        // 轮询图片
        mAdProtocolExecuter = new AdvertisementListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), mAdType);

    }

    private void initViews() {

        // 重置Navigationbar宽度
        LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mNavigationBar.getmLeftArea().getLayoutParams();
        // Gives the left and right navigation areas equal weights, so they keep the same share of
        // the bar as each other.
        leftLayoutParams.weight = 500;
        mNavigationBar.getmLeftArea().setLayoutParams(leftLayoutParams);

        LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) mNavigationBar.getmRightArea().getLayoutParams();
        rightLayoutParams.weight = 500;
        mNavigationBar.getmRightArea().setLayoutParams(rightLayoutParams);

        mLayout1 = (RelativeLayout) findViewById(R.id.id_common_layout1);
        mLayout2 = (RelativeLayout) findViewById(R.id.id_common_layout2);
        mLayout3 = (RelativeLayout) findViewById(R.id.id_common_layout3);
        mLayout4 = (RelativeLayout) findViewById(R.id.id_common_layout4);
        mLayout5 = (RelativeLayout) findViewById(R.id.id_common_layout5);

        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        mLayout4.setOnClickListener(this);
        mLayout5.setOnClickListener(this);

        // Image View
        mADSlider = (SliderLayout) findViewById(R.id.id_ad_slider);
        // Sets up the slider's page transition before any images are bound.
        SliderUtil.setDefaultTransformer(mADSlider, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_common_layout1:

                // 积分赛列表
                ActivityUtil.startActivityPointsRaceList(PointsRaceLimitedActivity.this, 1);

                break;

            case R.id.id_common_layout2:

                // 积分赛列表
                ActivityUtil.startActivityPointsRaceList(PointsRaceLimitedActivity.this, 2);

                break;

            case R.id.id_common_layout3:

                // Explains that a provincial race activates once ten city districts in a province
                // have held local races.
                MsgDialogUtil.showMsg(PointsRaceLimitedActivity.this, "当一个省有十个市区\n成功举办同城积分赛，\n则省级积分赛自动激活，\n每个同程区根据比赛规则\n选择两支球队进入省级赛。");

                break;

            case R.id.id_common_layout4:

                MsgDialogUtil.showExpectMsg(PointsRaceLimitedActivity.this);

                break;

            case R.id.id_common_layout5:

                // Layouts 4 and 5 show the same generic message dialog.
                MsgDialogUtil.showExpectMsg(PointsRaceLimitedActivity.this);

                break;

            default:
                break;
        }
    }

    private void reloadData() {

        // 初始化轮播图片
        initImages();

    }

    private void initImages() {
        try {
            ModuleList<BaseDBModule> moduleImageMultiList = BusinessDaoManagerPortal
                    .moduleListDaoManager()
                    .findModuleList(ListKeyUtil.adImageListKey(mAdType, true));
            // When nothing is stored, mImageMultiList keeps its earlier value, null on the first
            // call, and that value is still handed to the slider helper.
            if (moduleImageMultiList != null) {
                mImageMultiList = moduleImageMultiList.getBaseModules();
            }

            UIControlsUtil.initImageMultiPager(PointsRaceLimitedActivity.this, mADSlider,
                    mImageMultiList);
        } catch (DaoManagerException e) {
            // A storage failure only prints the stack trace, so the slider keeps its current
            // images.
            e.printStackTrace();
        }

    }

    @Override
    protected void requestRefresh() {
        AppLogicManagerPortal.businessLogicManager().requestAdvertisementList(
                mAdProtocolExecuter, mAdDelegate);

    }

    IAdvertisementListLogicManagerDelegate mAdDelegate = new IAdvertisementListLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError baseError) {

            mPullRefreshScrollView.onRefreshComplete();
        }

        @Override
        public void onRequestFail(BaseError baseError) {

            // Failures take the common error path, so the refresh spinner stops either way.
            onLogicManagerCommonError(baseError);
        }

        @Override
        public void onRequestSuccess(List<ImageInfo> imageTopList, List<ImageInfo> imageMiddleList) {

            // Ignores the lists in the callback and rebuilds the slider from the store. Only
            // images saved by the request show up.
            initImages();
            mPullRefreshScrollView.onRefreshComplete();
        }

    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_limited_pointsrace;
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_right_out);
    }

    @Override
    protected String getActivityTitle() {
        return "限高篮球积分赛";
    }

}
