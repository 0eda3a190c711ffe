/*
 * Shows one team's profile screen and lets its owner replace the team logo or background image.
 * The screen first draws a cached GroupInfo from TempDataUtil, then asks the server for fresh
 * detail; both paths fill mInfo, and reloadData redraws every view and the role-dependent buttons
 * from it. An image change runs as a chain of steps: a click sets the crop fields and mIsAvater,
 * showCamera picks a picture (1101), the result launches a crop (1102), and the cropped file is
 * compressed and uploaded by updateAvater. A successful upload then sends a modify request, whose
 * success draws the local file. Other clicks open related screens, start the challenge flow after
 * fetching the viewer's created teams, or leave the team on a worker thread.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.dao.chat.InviteMessgeDao;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamExistLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ImageAvatorUpdateProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamCreateListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamDetailModifyProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamExistProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullScrollActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.activity.business.util.UIDisplayUtil;
import com.melnoto.pcb.ui.activity.chat.ChatActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as click listener for the fixed views in initViews. The main button's listener
 * is replaced in reloadData once team data exists; until then onClick has no case for that button,
 * so tapping it does nothing.
 */
public class TeamDetailActivity extends BasePullScrollActivity implements View.OnClickListener {

    /**
     * Login id captured once in initParams and handed to the modify and upload executors and the
     * album list. Most owner checks call PropertyPersistanceUtil.getLoginId() again rather than
     * reading this field.
     */
    private String mUserId;
    /**
     * Team id read from the "info_id" intent extra. Every executor and every launched screen is
     * keyed by this id.
     */
    private String mInfoId;
    /**
     * Set true by reloadData only when the login id equals mInfo's user id. It is reset to false
     * at the start of each reloadData, so it stays false while mInfo is null.
     */
    private boolean mIsOwner;

    /**
     * Row of owner-only actions (upgrade, recruit, transfer); reloadData shows it only for the
     * owner.
     */
    private LinearLayout mManagerLinearLayout = null;

    private RelativeLayout mBaseDataLayout = null;
    private RelativeLayout mAlbumLayout = null;
    private RelativeLayout mMyWarLayout = null;
    private RelativeLayout mMyRaceLayout = null;
    private RelativeLayout mCityPointsRaceLayout = null;
    private RelativeLayout mRulesLayout = null;

    private RelativeLayout mUpgradeLayout = null;
    private RelativeLayout mRecruitLayout = null;
    private RelativeLayout mTransferLayout = null;
    /**
     * Row holding mTiaoZhanButton; reloadData shows it only to viewers who are not the owner.
     */
    private RelativeLayout mTiaoZhanLayout = null;

    /**
     * Camera icon over the background image, made visible to the owner only.
     */
    private ImageView mBgTakePhotoView;
    private ImageView mBgView;
    private ImageView mLogoView;
    private ImageView mLevelView;
    private TextView mTitleView;
    private TextView mSignatureView;
    private TextView mContent;
    private TextView mPointView;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;

    /**
     * Its text and click action are picked per role in reloadData: it is either a join button or
     * an entry to the team group chat.
     */
    private TextView mButton;
    private TextView mTiaoZhanButton;

    /**
     * Parameters are set once in initParams from the login id and mInfoId, so each later refresh
     * reuses the same request.
     */
    private TeamDetailProtocolExecutor mProtocolExecutor = null;
    private TeamDetailModifyProtocolExecutor mModifyProtocolExecutor = null;
    // exchange logo and bg image protocol executor
    private ImageAvatorUpdateProtocolExecutor mImageAvatorUpdateProtocolExecutor;
    // get my team list(the team I created) to issue challenge
    protected TeamCreateListProtocolExecutor mTeamCreateListProtocolExecutor = null;
    // check if the team is three team level or not
    private TeamExistProtocolExecutor mTeamExistProtocolExecutor;
    /**
     * Current team shown on screen, and null until TempDataUtil or a request supplies it. Click
     * cases that read it check for null first.
     */
    private GroupInfo mInfo;
    /**
     * Created fresh by each updateAvater call. It is dismissed by dismissProgress, which is
     * reached only from the upload and modify callbacks started after it was created.
     */
    private ProgressDialog pd;
    /**
     * Fallback toast text used by the detail and modify delegates when the error they receive is
     * null.
     */
    private String mRequestErrorMsg = "获取球队信息失败";

    /**
     * Filled from the "info_request" extra in initParams, but onCreate sets it to true before
     * testing it, so creation always calls requestRefresh.
     */
    private boolean mIsRequestData = false;

    /**
     * Copy of the picked image made by MiniPic.newfile for request 1101; step 1102 decodes it and
     * then sets this field back to null.
     */
    private File tempFile = null;
    private List<String> path = new ArrayList<>();
    private String mImageName = null;
    /**
     * Path returned by MiniPic.saveBitmap2file_OK. An empty string is treated as a failed
     * compression; updateAvater uploads the file at this path.
     */
    private String saveBitmap2file_OK = null;
    /**
     * True for a logo change and false for a background change. It is set at click time and read
     * later by the dialog text, the upload and modify parameters and the final redraw, so it must
     * not change while a chain is in flight.
     */
    private boolean mIsAvater = true;
    // 高宽比比例参数
    private int aspectX = 1;
    /**
     * Set together with aspectX, outputX and outputY by the logo and background clicks, and read
     * only when the crop intent is built in case 1101. A logo uses 1:1 at 200 by 200; a background
     * uses 7:4 at 700 by 400, the same ratio since 700/400 = 7/4.
     */
    private int aspectY = 1;
    private int outputX = 200;
    private int outputY = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initViews();
        reloadData();

        mIsRequestData = true;
        if (mIsRequestData) {
            requestRefresh();
        }
    }

    @Override
    protected void initParams() {
        // The login id is read again below for the detail, create-list and exist executors, and
        // stored once in mUserId for the others.
        mUserId = PropertyPersistanceUtil.getLoginId();
        final String intentKey = "info_id";
        mInfoId = getIntentString(intentKey);
        final String intentKey1 = "info_request";
        mIsRequestData = getIntentBool(intentKey1, false);
        mIsOwner = false;
        mProtocolExecutor = new TeamDetailProtocolExecutor();
        mProtocolExecutor.setmExecutorParams(PropertyPersistanceUtil.getLoginId(), mInfoId);

        mModifyProtocolExecutor = new TeamDetailModifyProtocolExecutor(mUserId, mInfoId);
        mImageAvatorUpdateProtocolExecutor = new ImageAvatorUpdateProtocolExecutor(mUserId, mInfoId);
        mTeamCreateListProtocolExecutor = new TeamCreateListProtocolExecutor(PropertyPersistanceUtil.getLoginId());

        mTeamExistProtocolExecutor = new TeamExistProtocolExecutor(PropertyPersistanceUtil.getLoginId());
        // Takes whatever GroupInfo TempDataUtil currently holds. If that is null, the first
        // reloadData draws nothing and the screen waits for the refresh.
        mInfo = TempDataUtil.getInstance().getmTeamRowTempInfo();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_team_detail;
    }

    @Override
    protected String getActivityTitle() {
        return "球队详情";
    }

    /**
     * Binds every view and makes this activity the listener of the fixed ones. The background gets
     * a dark drawable at a fixed size until reloadData loads the team image.
     */
    public void initViews() {
        mBgView = (ImageView) findViewById(R.id.id_common_imageview11);
        mBgView.setOnClickListener(this);
        Picasso.with(this).load(R.drawable.bg_74black).resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600).into(mBgView);
        mBgTakePhotoView = (ImageView) findViewById(R.id.id_common_imageview1);
        mLogoView = (ImageView) findViewById(R.id.id_common_imageview2);
        mLevelView = (ImageView) findViewById(R.id.id_common_imageview3);
        mTitleView = (TextView) findViewById(R.id.id_common_title1);
        mSignatureView = (TextView) findViewById(R.id.id_common_title2);
        mContent = (TextView) findViewById(R.id.id_common_text22);
        mPointView = (TextView) findViewById(R.id.id_common_edittext);
        mImageView1 = (ImageView) findViewById(R.id.id_common_imageview4);
        mImageView2 = (ImageView) findViewById(R.id.id_common_imageview5);
        mImageView3 = (ImageView) findViewById(R.id.id_common_imageview6);
        mImageView4 = (ImageView) findViewById(R.id.id_common_imageview7);
        mTiaoZhanLayout = (RelativeLayout) findViewById(R.id.id_common_layout1);
        mTiaoZhanButton = (TextView) findViewById(R.id.id_common_button1);
        mTiaoZhanButton.setOnClickListener(this);
        mButton = (TextView) findViewById(R.id.id_common_button);
        mButton.setOnClickListener(this);
        mAlbumLayout = (RelativeLayout) findViewById(R.id.id_common_layout2);
        mBaseDataLayout = (RelativeLayout) findViewById(R.id.id_common_layout31);
        mMyWarLayout = (RelativeLayout) findViewById(R.id.id_common_layout32);
        mMyRaceLayout = (RelativeLayout) findViewById(R.id.id_common_layout33);
        mCityPointsRaceLayout = (RelativeLayout) findViewById(R.id.id_common_layout34);
        mRulesLayout = (RelativeLayout) findViewById(R.id.id_common_layout35);
        mManagerLinearLayout = (LinearLayout) findViewById(R.id.id_common_linearlayout);
        mUpgradeLayout = (RelativeLayout) findViewById(R.id.id_common_layout61);
        mRecruitLayout = (RelativeLayout) findViewById(R.id.id_common_layout71);
        mTransferLayout = (RelativeLayout) findViewById(R.id.id_common_layout81);

        mBgTakePhotoView.setOnClickListener(this);
        mLogoView.setOnClickListener(this);
        mAlbumLayout.setOnClickListener(this);
        mBaseDataLayout.setOnClickListener(this);
        mMyWarLayout.setOnClickListener(this);
        mMyRaceLayout.setOnClickListener(this);
        mCityPointsRaceLayout.setOnClickListener(this);
        mRulesLayout.setOnClickListener(this);
        mUpgradeLayout.setOnClickListener(this);
        mRecruitLayout.setOnClickListener(this);
        mTransferLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens only once mInfo is loaded. The last flag tells the album screen whether the
            // viewer owns the team, and request code 1112 makes onActivityResult refresh.
            case R.id.id_common_layout2:  //相册
                // Opens only once mInfo is loaded. The last flag tells the album screen whether the
                // viewer owns the team. Result code 1112 makes onActivityResult refresh.
                if (mInfo != null) {
                    ActivityUtil.startActivityAlbumList(this, 1112, mUserId, mInfoId, false, PropertyPersistanceUtil.getLoginId().equals(mInfo.getmUserId()));
                }
                break;
            case R.id.id_common_layout31:  //基本资料

                // Stores mInfo in TempDataUtil for the next screen to read. The owner gets the
                // edit screen under code 1001, whose result reloads the team from the local
                // database; other viewers get the read-only screen.
                if (mInfo != null) {
                    TempDataUtil.getInstance().setmTeamRowTempInfo(mInfo);
                    if (PropertyPersistanceUtil.getLoginId().equals(mInfo.getmUserId())) {
                        ActivityUtil.startActivityTeamBaseDataEdit(this, 1001, mInfoId);
                    } else {
                        ActivityUtil.startActivityTeamBaseData(this, mInfoId);
                    }
                }
                break;
            case R.id.id_common_layout32:  //战绩公告
                if (mInfo != null) {
                    // Passes the owner id, name and logo from mInfo so the war list can show the
                    // team without loading it again.
                    ActivityUtil.startActivityMyTeamWarHistoryList(
                            this,
                            mInfo.getmUserId(),
                            mInfoId,
                            mInfo.getmName(),
                            mInfo.getmLogo(),
                            null);
                }
                break;
            case R.id.id_common_layout33: //历史记录
                // Like the war case above, this one opens only when mInfo is loaded.
                if (mInfo != null) {
                    ActivityUtil.startActivityMyTeamRaceHistoryList(this, mInfoId, mInfo.getmType());
                }
                break;
            // This case and the rules case need only mInfoId, so they work even before mInfo is
            // loaded.
            case R.id.id_common_layout34:  //城市积分赛历史
                ActivityUtil.startActivityMyTeamCityPointsHistoryList(this, mInfoId);
                break;
            case R.id.id_common_layout35:  //球队规则
                ActivityUtil.startActivityTeamBaseData(this, mInfoId);
                break;
            case R.id.id_common_layout61:  //球队升级
                if (mInfo != null) {
                    // The page number is the XieYiType constant's ordinal plus one; a constant
                    // declared third has ordinal 2 and gives "xieyi=3". Levels "2" and "3" both
                    // open the same three-star explanation constant, and any other level opens
                    // nothing. Code 1002 makes the result refresh the detail.
                    if ("1".equals(mInfo.getmLevel())) {
                        ActivityUtil.startActivityTeamUpgrade(this, 1002, "球队升级", DefaultConfigUtil.getConfigWebUrl() + "app_web/xieyi.php?xieyi=" + (ActivityUtil.XieYiType.valueOf("升级二星球队说明").ordinal() + 1), mInfoId, mInfo.getmName(), mInfo.getmLevel());
                    }
                    if ("2".equals(mInfo.getmLevel())) {
                        ActivityUtil.startActivityTeamUpgrade(this, 1002, "球队升级", DefaultConfigUtil.getConfigWebUrl() + "app_web/xieyi.php?xieyi=" + (ActivityUtil.XieYiType.valueOf("升级三星球队说明").ordinal() + 1), mInfoId, mInfo.getmName(), mInfo.getmLevel());
                    }
                    if ("3".equals(mInfo.getmLevel())) {
                        ActivityUtil.startActivityTeamUpgrade(this, 1002, "球队升级", DefaultConfigUtil.getConfigWebUrl() + "app_web/xieyi.php?xieyi=" + (ActivityUtil.XieYiType.valueOf("升级三星球队说明").ordinal() + 1), mInfoId, mInfo.getmName(), mInfo.getmLevel());
                    }
                }
                break;
            case R.id.id_common_layout71: //球队招募
                if (mInfo != null) {
                    // The last flag is true only for the owner and tells the recruit list whether
                    // the viewer manages the team.
                    ActivityUtil.startActivityTeamRecruitList(this, PropertyPersistanceUtil.getLoginId(), mInfoId, PropertyPersistanceUtil.getLoginId().equals(mInfo.getmUserId()));
                }
                break;
            case R.id.id_common_layout81: //球队交易
                MsgDialogUtil.showMsg(this, "尚未激活！");
                break;
            case R.id.id_common_button1: // 球队挑战，以自己创建的第一支球队发出战书，未创建球队则提示
                // Asks for the teams the viewer created; mTeamCreateListDelegate hides the waiting
                // view and either warns or opens the war publish screen.
                AppLogicManagerPortal.businessLogicManager().requestTeamCreateList(mTeamCreateListProtocolExecutor, mTeamCreateListDelegate);
                LoadingView.showWaiting(true, this);
                break;
            case R.id.id_common_imageview1: // 背景top
                // The owner's camera icon opens album publishing under code 1112, so returning
                // from it refreshes the detail.
                if (mInfo != null && PropertyPersistanceUtil.getLoginId().equals(mInfo.getmUserId())) {
                    ActivityUtil.startActivityAlbumPublishActivity(this, 1112, mInfoId, null);
                }
                break;
            case R.id.id_common_imageview2: // logo
                if (mInfo != null && PropertyPersistanceUtil.getLoginId().equals(mInfo.getmUserId())) {
                    // Sets the square 200 by 200 crop and marks the chain as a logo change before
                    // the picker opens.
                    aspectX = 1;
                    aspectY = 1;
                    outputX = 200;
                    outputY = 200;
                    mIsAvater = true;
                    showCamera();
                }
                break;
            case R.id.id_common_imageview11: // 背景top
                if (mInfo != null && PropertyPersistanceUtil.getLoginId().equals(mInfo.getmUserId())) {
                    // Sets the 7:4 crop at 700 by 400 and marks the chain as a background change;
                    // non-owners tapping the background get no action.
                    aspectX = 7;
                    aspectY = 4;
                    outputX = 700;
                    outputY = 400;
                    mIsAvater = false;
                    showCamera();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Redraws the whole screen from mInfo and does nothing when mInfo is null. It is called at
     * creation, after a refresh and after the edit screen returns.
     */
    public void reloadData() {
        mIsOwner = false;
        if (mInfo != null) {
            if (PropertyPersistanceUtil.getLoginId().equals(mInfo.getmUserId())) {
                mIsOwner = true;
            } else {
                mIsOwner = false;
            }

            // Server image fields are relative paths, so each one is prefixed with the API base
            // URL before Picasso loads it.
            Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImageOriginal())
                    .resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600).placeholder(R.drawable.bg_74black).into(mBgView);
            Picasso.with(this)
                    .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmLogo())
                    .fit()
                    .transform(new RoundTransformation())
                    .into(mLogoView);
            UIDisplayUtil.getInstance().setmTeamDetailLevelImage(mLevelView,
                    mInfo.getmLevel());

            mTitleView.setText(mInfo.getmName());
            mSignatureView.setText(mInfo.getmSignature());
            mContent.setText(TextViewUtils.replaceStrToEnter(mInfo.getmDescription()));
            mPointView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmPointText()));
            // INVISIBLE keeps the slot's space so the row does not shift, and the gray drawable
            // replaces any image left over from an earlier load. The fourth image view is never
            // filled here.
            if (StringUtil.isEmptyOrNull(mInfo.getmImage1())) {
                mImageView1.setVisibility(View.INVISIBLE);
                mImageView1.setImageResource(R.drawable.bg_gray);
            } else {
                mImageView1.setVisibility(View.VISIBLE);
                Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage1()).into(mImageView1);
            }
            if (StringUtil.isEmptyOrNull(mInfo.getmImage2())) {
                mImageView2.setVisibility(View.INVISIBLE);
                mImageView2.setImageResource(R.drawable.bg_gray);
            } else {
                mImageView2.setVisibility(View.VISIBLE);
                Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage2()).into(mImageView2);
            }
            if (StringUtil.isEmptyOrNull(mInfo.getmImage3())) {
                mImageView3.setVisibility(View.INVISIBLE);
                mImageView3.setImageResource(R.drawable.bg_gray);
            } else {
                mImageView3.setVisibility(View.VISIBLE);
                Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage3()).into(mImageView3);
            }

            // team leader permission
            final GroupInfo info = mInfo;
            // The owner sees the camera icon and manager row and loses the challenge row; everyone
            // else sees the reverse.
            if (PropertyPersistanceUtil.getLoginId().equals(mInfo.getmUserId())) {
                // show top background image takephoto button
                mBgTakePhotoView.setVisibility(View.VISIBLE);
                // show update image button bottom three buttons
                mManagerLinearLayout.setVisibility(View.VISIBLE);
                // hide
                mTiaoZhanLayout.setVisibility(View.GONE);
            } else {
                //  hide background image takephoto button
                mBgTakePhotoView.setVisibility(View.GONE);
                // hide update image button bottom three buttons
                mManagerLinearLayout.setVisibility(View.GONE);
                // show
                mTiaoZhanLayout.setVisibility(View.VISIBLE);
            }
            // show right bar button
            if ("成员".equals(info.getmOwner())) {
                // Only the "成员" role gets the right menu, whose click opens the exit dialog in
                // onNavigationBarRightAreaClick. Every other role has the menu and its delegate
                // removed.
                mNavItemRight = NavigationBarItemFactory.getInstance().getNavigationBarItem(
                        this,
                        NavigationBarItemFactory.ENavigationBarItemType.IMAGE);
                mNavItemRight.setItemImage(R.drawable.nav_menu);
                mNavigationBar.setRightItemView(mNavItemRight);
                mNavigationBar.setmRightAreaDelegate(this);
            } else {
                mNavigationBar.setRightItemView(null);
                mNavigationBar.setmRightAreaDelegate(null);
            }

            // 设置群聊按钮事件
            // 管理员或者队长或者成员都可以进入群聊
            if (!"管理员".equals(info.getmOwner()) && !"队长".equals(info.getmOwner())
                    && !"成员".equals(info.getmOwner())) {
                // Any role outside "管理员", "队长" and "成员" gets the join action instead of the chat
                // entry.
                mButton.setText("申请加入");
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (PropertyPersistanceUtil.getLoginId().equals(info.getmOwner())) {
                            MsgDialogUtil.showMsg(TeamDetailActivity.this, "你已加入" + info.getmName() + "!");
                        } else {
                            // Joining a level "3" team first asks the server through
                            // mTeamExistProtocolExecutor, and mTeamExistLogicManagerDelegate
                            // decides whether to go on. Other levels open the join message screen
                            // directly with the team id.
                            if (!StringUtil.isEmptyOrNull(info.getmLevel()) && "3".equals(info.getmLevel())) {
                                // 申请三星球队
                                // 先检查是否已经加入了一支三星球队
                                AppLogicManagerPortal.businessLogicManager().requestTeamExist(mTeamExistProtocolExecutor, mTeamExistLogicManagerDelegate);
                                LoadingView.showWaiting(true, TeamDetailActivity.this);
                            } else {
                                // 申请加入一二星球队
                                ActivityUtil.startActivitySearchTeamMessage(TeamDetailActivity.this, info.getmId());
                            }
                        }
                    }
                });
            } else {
                mButton.setText("球队群聊");
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Reads mInfo at tap time, not the copy captured above. onActivityResult
                        // has no case for code 1201, so returning from chat changes nothing.
                        ActivityUtil.startActivityChatGroup(TeamDetailActivity.this, 1201, mInfo.getmId(), mInfo.getmName(), mInfo.getmLogo());
                    }
                });
            }
        }

    }

    // 打开Gallery
    private void showCamera() {
        // Opens the picker with its camera option, limited to one image. The paths come back to
        // onActivityResult under code 1101.
        Intent intent = new Intent(TeamDetailActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 设置模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("max_select", false);
        startActivityForResult(intent, 1101);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result ends here, including a cancelled crop, which leaves tempFile
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null) {
            data.getStringExtra("message_content");
        }

        switch (requestCode) {

            // 编辑基本资料
            case 1001:
                try {
                    // After the owner edits, the team is read again from the local database by
                    // mInfoId and accepted only if it has a non-empty id. A database exception is
                    // only printed, and reloadData below runs either way, so the screen redraws
                    // from whatever mInfo now holds.
                    if (PropertyPersistanceUtil.getLoginId().equals(mInfo.getmUserId())) {
                        GroupInfo info = AppDaoManagerPortal.groupDaoManager().findByPK(mInfoId);
                        if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
                            mInfo = info;
                            reloadData();
                        }
                    }
                } catch (DaoManagerException e) {
                    e.printStackTrace();
                }

                reloadData();
                break;
            // 球队升级
            case 1002:
                // Both the upgrade result and the album result ask the server for fresh detail,
                // and mDelegate redraws the screen.
                requestRefresh();
                break;
            // 上传相册
            case 1112:
                requestRefresh();
                break;
            // 上传头像
            case 1101: // 拍照
                // Takes the first picked path, copies it with MiniPic.newfile, and starts a crop
                // on that copy using the aspect and output fields set by the click. The crop
                // returns under 1102.
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                if (paths.size() != 0) {
                    //拿到图片的路径后先进行剪切，剪切完成再压缩上传
                    tempFile = new File(MiniPic.newfile(paths.get(0), this));
                    startActivityForResult(
                            MiniPic.touxiang_getCropImageIntent(Uri.fromFile(tempFile),aspectX,aspectY,outputX,outputY),
                            1102);
                }
                break;
            case 1102:
                try {
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // Decodes at half width and half height, so a 700 by 400 file becomes a 350 by
                    // 200 bitmap with a quarter of the pixels.
                    option.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath(), option);
                    if (bitmap != null) {
                        // The returned path becomes the upload source, and tempFile is cleared
                        // because the crop step is finished.
                        saveBitmap2file_OK = MiniPic.saveBitmap2file_OK(bitmap, 200, this);
                        tempFile = null;
                        if(saveBitmap2file_OK.equals("")){
                            Toast.makeText(this, "图片处理错误，本机可能内存不足",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            path.clear();
                            path.add("file://" + saveBitmap2file_OK);
                            updateAvater();
                        }
                    } else {
                        Toast.makeText(this, "图片处理错误，本机可能内存不足",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    // A null bitmap, an empty save path or any exception in this step all end in
                    // the same toast with no upload.
                    Toast.makeText(this, "图片处理错误，本机可能内存不足",
                            Toast.LENGTH_SHORT)
                            .show();
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Stops with a toast before any dialog when there is no network. It then shows a progress
     * message that depends on mIsAvater and passes the compressed file, a target path under the
     * external image directory and a name generated from mUserId to the upload executor.
     * mImageUploadDelegate receives the result.
     */
    public void updateAvater() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String st3;
        if (mIsAvater) {
            st3 = "正在修改头像";
        } else {
            st3 = "正在修改背景图片";
        }
        try {
            pd = new ProgressDialog(this);
            pd.setMessage(st3);
            pd.show();

            File file = new File(saveBitmap2file_OK);
            // 上传文件名称
            mImageName = MiniPic.genImageName(mUserId);
            // 设置参数
            mImageAvatorUpdateProtocolExecutor.setmExecutorParams(
                    mIsAvater,
                    file,
                    FileUtils.getExternalDir(this, FileUtils.FileType.IMAGE) + File.separator + mImageName,
                    mImageName,
                    null);

            AppLogicManagerPortal.businessLogicManager().requestImageAvatorUpdate(
                    mImageAvatorUpdateProtocolExecutor, mImageUploadDelegate);
            LoadingView.showWaiting(true, this);
        } catch (Exception e) {
            // A failure before the request is sent clears tempFile and closes the dialog, unless
            // the activity is finishing.
            tempFile = null;
            if (!TeamDetailActivity.this.isFinishing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Skips the dismiss while the activity is finishing, since its window is being torn down.
     */
    private void dismissProgress() {
        if (!TeamDetailActivity.this.isFinishing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void requestRefresh() {
        AppLogicManagerPortal.businessLogicManager().requestTeamDetail(mProtocolExecutor, mDelegate);
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        // The dialog opens only for a loaded team with an id. Its second row is hidden, so it
        // offers only leaving the team or cancelling.
        if (mInfo != null && !StringUtil.isEmptyOrNull(mInfo.getmId())) {
            hideKeyboard();
            final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(this);
            dialog.setShowRow2(false);
            TextView tvTilte = (TextView) dialog.getTitleText();
            TextView btnExit = (TextView) dialog.getType1Button();
            TextView btnCancle = (TextView) dialog.getType2Button();
            TextView btnCancle2 = (TextView) dialog.getNegativeButton();

            tvTilte.setText("请选择");
            btnExit.setText("退出球队");
            btnCancle2.setText("取消");
            // exit team
            dialog.setOnType1Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    exitGroup(mInfo);
                }
            });
            // cancel
            dialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    // request delegate
    // check if has created team to challenge
    IGroupListLogicManagerDelegate mTeamCreateListDelegate = new IGroupListLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(TeamDetailActivity.this);
            String errorMsg = error.getmErrorMsg();
            ToastUtil.showText(TeamDetailActivity.this, errorMsg);
        }

        // Each failure path in these delegates forwards to the common error handler, so waiting
        // views and messages are handled in one place.
        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        // An empty or null list means the viewer has created no team. Otherwise the first team in
        // the list becomes the challenger and mInfo supplies the target; if mInfo is null nothing
        // opens.
        @Override
        public void onRequestListFinish(List<GroupInfo> list, String resultCount,
                                        int page, int lastPage) {
            LoadingView.hideWaiting(TeamDetailActivity.this);
            if (list == null || list.size() < 1) {
                MsgDialogUtil.showMsg(TeamDetailActivity.this, "您尚未创建球队");
            } else if (mInfo != null) {
                ActivityUtil.startActivityWarPublish(
                        TeamDetailActivity.this,
                        mInfo.getmUserId(),
                        mInfo.getmUserNickName(),
                        mInfo.getmUserLogo(),
                        mInfo.getmId(),
                        mInfo.getmName(),
                        mInfo.getmLogo(),
                        mInfo.getmLevel(),
                        "tiaozhan",
                        list.get(0).getmId(),
                        list.get(0).getmName(),
                        list.get(0).getmLogo(),
                        list.get(0).getmLevel());
            }
        }

    };
    // check if the team is three team level or not
    ITeamExistLogicManagerDelegate mTeamExistLogicManagerDelegate = new ITeamExistLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(TeamDetailActivity.this);
            String errorMsg = error.getmErrorMsg();
            ToastUtil.showText(TeamDetailActivity.this, errorMsg);
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        @Override
        public void onRequestSuccess(String success, String level) {
            LoadingView.hideWaiting(TeamDetailActivity.this);
            if ("2".equals(level)) {
                ActivityUtil.startActivitySearchTeamMessage(TeamDetailActivity.this, mInfoId);
            } else {
                // 提示用户只能加入一支三星球队
                MsgDialogUtil.showMsg(TeamDetailActivity.this, "您只能加入一支三星球队！");
            }

        }
    };

    /**
     * Ends the upload step. On success it starts the modify request; on failure it closes both
     * progress indicators and shows a toast.
     */
    IImageUploadLogicManagerDelegate mImageUploadDelegate = new IImageUploadLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
            String st1 = getResources().getString(R.string.network_anomalies);
            String st2 = getResources().getString(R.string.User_already_exists);
            String st3 = getResources().getString(R.string.registration_failed_without_permission);

            dismissProgress();
            LoadingView.hideWaiting(TeamDetailActivity.this);
            int code = error.getmErrorCode();
            // Three server codes map to their own string resources, and any other code shows the
            // upload failure text followed by the server message.
            if (code == -1001) {
                //网络异常
                Toast.makeText(TeamDetailActivity.this, st1, Toast.LENGTH_SHORT).show();
            } else if (code == -1015) {
                //重复注册
                Toast.makeText(TeamDetailActivity.this, st2, Toast.LENGTH_SHORT).show();
            } else if (code == -1021) {
                //服务端无法写文件(权限问题)，则注册失败
                Toast.makeText(TeamDetailActivity.this, st3, Toast.LENGTH_SHORT).show();
            } else {
                //图片上传失败
                Toast.makeText(TeamDetailActivity.this, "上传图片失败" + error.getmErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        @Override
        public void onRequestSuccess(String url, String originalUrl) {
            // Both URLs are needed by the modify request; if either is empty the chain returns
            // here without sending it.
            if (StringUtil.isEmptyOrNull(url) || StringUtil.isEmptyOrNull(originalUrl)) {
                return;
            }
            // 提交参数设置
            mModifyProtocolExecutor.setmExecutorParamsImage(mIsAvater, url, originalUrl);
            // 图片更新提交
            AppLogicManagerPortal.businessLogicManager().requestTeamDetailModify(
                    mModifyProtocolExecutor, mModifyDelegate);
        }
    };

    /**
     * Receives the result of saving the new image URLs to the team record.
     */
    IGroupDetailLogicManagerDelegate mModifyDelegate = new IGroupDetailLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            dismissProgress();
            LoadingView.hideWaiting(TeamDetailActivity.this);
            String errorMsg;
            if (error != null) {
                errorMsg = error.getmErrorMsg();
            } else {
                errorMsg = mRequestErrorMsg;
            }
            ToastUtil.showText(TeamDetailActivity.this, errorMsg);
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        @Override
        public void onRequestSuccess(GroupInfo info) {
            // Adopts the server's team but redraws only the changed image, using the local file in
            // path. The other views keep the values from the last reloadData.
            mInfo = info;
            dismissProgress();
            LoadingView.hideWaiting(TeamDetailActivity.this);

            if (mIsAvater) {
                Picasso.with(TeamDetailActivity.this).load(path.get(0))
                        .transform(new RoundTransformation()).into(mLogoView);
            } else {
                Picasso.with(TeamDetailActivity.this).load(path.get(0))
                        .resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600).into(mBgView);
            }
        }
    };

    // refresh data
    IGroupDetailLogicManagerDelegate mDelegate = new IGroupDetailLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            mPullRefreshScrollView.onRefreshComplete();
            String errorMsg;
            if (error != null) {
                errorMsg = error.getmErrorMsg();
            } else {
                errorMsg = mRequestErrorMsg;
            }
            ToastUtil.showText(TeamDetailActivity.this, errorMsg);
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        // Success and error both end the pull-to-refresh animation. A response without an id is
        // ignored, keeping the current mInfo on screen.
        @Override
        public void onRequestSuccess(GroupInfo info) {
            mPullRefreshScrollView.onRefreshComplete();
            if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
                mInfo = info;
                reloadData();
            }
        }
    };


    // 退群方法
    private ProgressDialog progressDialog;

    /**
     * Reuses one dialog across calls. The work runs on a new thread because it leaves the chat
     * group and deletes database rows. Results come back through runOnUiThread, since dialogs,
     * toasts and finish must run on the main thread.
     */
    private void exitGroup(final GroupInfo info) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage("退出球队...");
        progressDialog.show();

        getResources().getString(R.string.Exit_the_group_chat_failure);

        new Thread(new Runnable() {

            public void run() {
                try {
                    // Leaves the chat group first, then removes the team from the cached group
                    // list keyed by the login id, then deletes its invite messages. An exception
                    // in any step skips the later steps.
                    EMGroupManager.getInstance().exitFromGroup(info.getmId());
                    List<BaseDBModule> mList = new ArrayList<BaseDBModule>();
                    mList.add(mInfo);
                    BusinessDaoManagerPortal.moduleListDaoManager().deleteModuleListModules(
                            mList, ListKeyUtil.groupListKey(PropertyPersistanceUtil.getLoginId()));
                    InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(TeamDetailActivity.this);
                    inviteMessgeDao.deleteGroupMessage(info.getmId());
                    // On success it returns RESULT_OK to the caller and finishes this screen, plus
                    // any open ChatActivity instance.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            setResult(RESULT_OK);
                            finish();
                            if (ChatActivity.activityInstance != null)
                                ChatActivity.activityInstance.finish();
                        }
                    });
                } catch (final Exception e) {
                    // On failure the screen stays open and the exception message is shown in a
                    // long toast.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "退出球队失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


}
