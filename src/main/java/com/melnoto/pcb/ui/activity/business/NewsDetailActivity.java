/*
 * Shows one news article in the inherited web view page, with an optional bottom bar for comments
 * and a share action. The boolean extra "info_type" switches the comment bar on or off. When it is
 * on, onCreate asks the business logic manager for the article's counts, and the delegate writes
 * the comment count into the bar. Returns from the comment list (request 1001) and comment publish
 * (request 1002) then adjust that count locally. The image button on the right of the navigation
 * bar builds a OnekeyShare dialog from the share extras and the inherited page URL mUrl.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleOperationCountLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleOperationCountProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.WebVideoViewActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 新闻详情Activity
 */
public class NewsDetailActivity extends WebVideoViewActivity{

    protected ArticleOperationCountProtocolExecutor mOperationCountProtocolExecutor = null;

    private String mUserId; // 用户ID
    private String mInfoId; // 信息ID
    private String mShareTitle; // 分享标题
    private String mShareImageUrl; // 分享图片
    private String mShareContent; // 分享内容

    /**
     * Decides both whether the bottom bar is shown and whether the count request is made. The
     * comment bar views are only looked up when it is true.
     */
    private boolean mIsComment = false; // 是否显示评论栏

    private LinearLayout mBottomBar = null;

    // 评论
    private RelativeLayout mSendbarLayout = null; // 发言框
    private RelativeLayout mSendbarCommentLayout = null; // 评论入口
    private RelativeLayout mSendbarCommentTitle = null; // 评论标题
    private TextView mSendbarCommentCount = null; // 评论总数
    private TextView mSendbarContent = null; // 评论输入框

    /**
     * Local copy of the article's comment count. The server result replaces it, and later activity
     * results change it.
     */
    private int mCommentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This is read after super.onCreate returns, so it depends on initParams having already
        // filled mIsComment and mInfoId. Otherwise the default false would skip the request.
        if (mIsComment) {

            mOperationCountProtocolExecutor = new ArticleOperationCountProtocolExecutor(mInfoId);
            AppLogicManagerPortal.businessLogicManager().requestArticleOperationCount(
                    mOperationCountProtocolExecutor, mOperationCountDelegate);

            // The waiting overlay stays until one of the delegate callbacks hides it.
            LoadingView.showWaiting(true, NewsDetailActivity.this);
        }

        ShareSDK.initSDK(this);

    }

    @Override
    protected void initParams() {
        super.initParams();
        mUserId = PropertyPersistanceUtil.getLoginId();

        String intentKey = "info_id";
        mInfoId = getIntentString(intentKey);

        intentKey = "info_type";
        // Defaults to true, so an intent without this extra still shows the comment bar.
        mIsComment = getIntentBool(intentKey, true);

        intentKey = "share_title";
        mShareTitle = getIntentString(intentKey);

        intentKey = "share_image";
        mShareImageUrl = getIntentString(intentKey);

        intentKey = "share_content";
        mShareContent = getIntentString(intentKey);

    }

    @Override
    public void initViews() {
        super.initViews();

        //bottombar
        mBottomBar = (LinearLayout) findViewById(R.id.bar_bottom);

        if (mIsComment) {

            mBottomBar.setVisibility(View.VISIBLE);

            // 发言框
            mSendbarLayout = (RelativeLayout) findViewById(R.id.id_sendbar_layout);

            // 评论入口
            mSendbarCommentLayout = (RelativeLayout) findViewById(R.id.id_sendbar_comment_layout);
            mSendbarCommentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // 跳转至评论列表界面
                    ActivityUtil.startActivityCommentList(NewsDetailActivity.this, 1001, 0, mInfoId, false);
                }
            });

            // 评论总数
            mSendbarCommentCount = (TextView) findViewById(R.id.id_sendbar_comment_count);

            // 评论输入框
            mSendbarContent = (TextView) findViewById(R.id.id_sendbar_content);
            mSendbarContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // 跳转至评论发布界面
                    ActivityUtil.startActivityCommentPublish(NewsDetailActivity.this, 1002, mInfoId, null, null, null, null);
                }
            });

        } else {

            mBottomBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results and results without data leave the count untouched.
        if (resultCode == RESULT_OK && data != null) {

            data.getIntExtra("info_type", 0);
            // "info_msg" carries how many comments to add. It is only used for the comment list
            // return.
            int commentCount = data.getIntExtra("info_msg", 0);
            data.getIntExtra("message_content", 0);

            switch (requestCode) {

                case 1001: // 返回评论列表

                    // For example, a count of 5 plus info_msg 2 shows "7". A total of 0 shows the
                    // "none yet" text instead.
                    mCommentCount = mCommentCount + commentCount;

                    if (mCommentCount == 0) {

                        mSendbarCommentCount.setText("暂无");
                    } else {

                        mSendbarCommentCount.setText(String.valueOf(mCommentCount));
                    }

                    break;

                case 1002: // 返回评论发布

                    // A successful publish counts as exactly one new comment, whatever the result
                    // extras hold.
                    mCommentCount++;

                    if (mCommentCount == 0) {

                        mSendbarCommentCount.setText("暂无");
                    } else {

                        mSendbarCommentCount.setText(String.valueOf(mCommentCount));
                    }

                    break;

                default:
                    break;
            }

        }

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected String getActivityTitle() {
        return "详情";
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.IMAGE;
    }

    // 一键分享
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {

        if (!StringUtil.isEmptyOrNull(mUrl)) {

            // Swaps the fixed numeric host in the page URL for the site's host name. The shared
            // title link, URL and site URL all use the rewritten address.
            String newUrl = mUrl.replace("203.0.113.10", "www.portal-site.example");

            final OnekeyShare oks = new OnekeyShare();
            // 是否直接分享
            oks.setSilent(!showContentEdit);
            // A platform is fixed only when a name is given. With null, the platform choice is
            // left to the dialog.
            if (platformToShare != null) {

                oks.setPlatform(platformToShare);
            }

            oks.setTheme(OnekeyShareTheme.CLASSIC);

            oks.setDialogMode();
            oks.disableSSOWhenAuthorize();
            // 分享标题
            oks.setTitle(mShareTitle);
            // 标题链接
            oks.setTitleUrl(newUrl);
            // 分享文本
            oks.setText(mShareContent);
            // 分享图片地址
            oks.setImageUrl(DefaultConfigUtil.getConfigWebUrl() + mShareImageUrl);
            // 分享链接
            oks.setUrl(newUrl);
            // 网站名称
            oks.setSite(getString(R.string.app_name));
            // 网站地址
            oks.setSiteUrl(newUrl);
            // 社区名称
            oks.setVenueName(mShareTitle);
            // 社区描述
            oks.setVenueDescription(mShareContent);
            oks.show(context);
        }
    }

    @Override
    public int getItemRightImage() {

        return R.drawable.news_fx;
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {

        // 分享
        showShare(this, null, false);
    }

    IArticleOperationCountLogicManagerDelegate mOperationCountDelegate = new IArticleOperationCountLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError baseError) {

            LoadingView.hideWaiting(NewsDetailActivity.this);
        }

        @Override
        public void onRequestFail(BaseError baseError) {

            // Sends failures down the common error path, so both cases just hide the waiting
            // overlay.
            onLogicManagerCommonError(null);
        }

        @Override
        public void onRequestSuccess(String zan_count, String cai_count, String view_count, String comment_count) {

            LoadingView.hideWaiting(NewsDetailActivity.this);

            // comment_count must be a decimal integer string, or parseInt throws. The server value
            // replaces any locally adjusted count.
            mCommentCount = Integer.parseInt(comment_count);

            if (mCommentCount == 0) {

                mSendbarCommentCount.setText("暂无");
            } else {

                mSendbarCommentCount.setText(String.valueOf(mCommentCount));
            }

        }

    };

}
