/*
 * Shows a pull-to-refresh list of comments for one published item. The right navigation button
 * opens the comment-publish screen under request code 1001, and the comment that screen returns is
 * built locally and inserted into the adapter. On creation the screen can fire a view-count
 * update, whose success sets mNewViewNumber to 1. Back navigation hands the caller the list
 * position, the number of comments added here and that view flag. Helpers also build Baidu Map
 * route options and launch driving directions, offering to install the map app if launching
 * throws.
 */
package com.melnoto.pcb.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.CommentInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleViewCountUpdateProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.CommentListAdapter;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class CommentListActivity extends BasePullListActivity {

    protected ArticleViewCountUpdateProtocolExecutor mViewCountProtocolExecutor = null;
    protected String mPublishId = null ;
    protected String mUserId = null ;

    /**
     * Defaults to true. initParams replaces it with the intent's "info_msg" flag, which also falls
     * back to true, so the view-count request is sent unless the caller passes false.
     */
    protected boolean mIsUpdateViewCount = true;

    /**
     * Counts comments inserted through onActivityResult during this visit. It is returned under
     * "info_msg" on back navigation.
     */
    public int mNewCommentNumber = 0 ;
    /**
     * Either 0 or 1. The view-count delegate sets it to 1 on success, and it is returned under
     * "message_content".
     */
    public int mNewViewNumber = 0 ;

    /**
     * The caller's row index, read from "info_position" with a fallback of 0. It is echoed back as
     * "info_type" so the caller can update that row.
     */
    public int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so it sees whatever mPublishId and mIsUpdateViewCount hold by
        // then. The request is sent with mViewCountDelegate, which only updates mNewViewNumber.
        if (mIsUpdateViewCount) {
            mViewCountProtocolExecutor = new ArticleViewCountUpdateProtocolExecutor(mPublishId);
            AppLogicManagerPortal.businessLogicManager()
                    .requestArticleViewCountUpdate(mViewCountProtocolExecutor,
                            mViewCountDelegate);
        }
    }

    @Override
    protected void initParams(){
        String intentKey = "info_id";
        mPublishId = getIntentString(intentKey);
        intentKey = "info_position";
        mPosition = getIntentInteger(intentKey, 0);

        mUserId = PropertyPersistanceUtil.getLoginId();
        intentKey = "info_msg";
        mIsUpdateViewCount = getIntentBool(intentKey, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Cancelled results and results without data are ignored, so nothing is inserted and the
        // counter is untouched.
        if (resultCode == RESULT_OK && data != null) {
            String commentId = data.getStringExtra("info_id");
            String reply_username = data.getStringExtra("message_title");
            String reply_content = data.getStringExtra("message_remark");
            String content = data.getStringExtra("message_content");
            String addTime = data.getStringExtra("info_msg");

            switch (requestCode) {
                case 1001:
                    // The new row is filled from the logged-in user's stored id, nickname and
                    // picture plus the extras returned by the publish screen. Its up and down
                    // counts start at "0" and it is marked as the user's own. Case 1001 then falls
                    // into default, which only breaks.
                    CommentInfo info = new CommentInfo();
                    info.setmId(commentId);
                    info.setmUserId(PropertyPersistanceUtil.getLoginId());
                    info.setmAuthor(PropertyPersistanceUtil.getLoginNickName());
                    info.setmLogoUrl(PropertyPersistanceUtil.getLoginPictureUrl());
                    info.setmContent(content);
                    info.setmReplyUserName(reply_username);
                    info.setmReplyContent(reply_content);
                    info.setmAddtime(addTime);
                    info.setmZanCount("0");
                    info.setmCaiCount("0");
                    info.setmOwner("owner");
                    ((CommentListAdapter) mListAdapter).insertListData(info);
                    mNewCommentNumber ++ ;
                default:
                    break;
            }
        }
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        return new CommentListAdapter(this, this, PropertyPersistanceUtil.getLoginId(), mPublishId,true,true,true,false);
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.IMAGE;
    }

    @Override
    public int getItemRightImage() {
        return R.drawable.ico_csdw_add;
    }

    @Override
    protected void onNavigationBarRightAreaClick(View superView) {
        // Request code 1001 matches the case handled in onActivityResult. Passing null for every
        // reply field opens the publish screen for a new top-level comment on mPublishId.
        ActivityUtil.startActivityCommentPublish(this, 1001, mPublishId, null, null, null, null);
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View superView) {
        // The result is filled before the base handler runs. For example, after two comments are
        // posted and the view update succeeded, the caller receives "info_msg" = 2 and
        // "message_content" = 1 along with the position.
        Intent intent = new Intent();
        intent.putExtra("info_type", mPosition);
        intent.putExtra("info_msg", mNewCommentNumber);
        intent.putExtra("message_content", mNewViewNumber);
        setResult(RESULT_OK, intent);

        super.onNavigationBarLeftAreaClick(superView);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected String getActivityTitle() {
        return "评论";
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
    }

    /**
     * Both success overloads set the view flag to 1. A failure goes to the common error handler,
     * which does nothing, so mNewViewNumber stays 0.
     */
    IUpdateResultLogicManagerDelegate mViewCountDelegate = new IUpdateResultLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
        }

        @Override
        public void onRequestSuccess(String userIdentifier) {
            mNewViewNumber = 1;
        }

        @Override
        public void onRequestSuccess() {
            mNewViewNumber = 1;
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(null);
        }
    };

    /**
     * Builds a route from two latitude/longitude points without launching anything.
     */
    public RouteParaOption getRouteParaOption(double latitude, double longitude, double latitude2, double longitude2) {
        LatLng ptStart = new LatLng(latitude, longitude);
        LatLng ptEnd = new LatLng(latitude2, longitude2);
        RouteParaOption para = new RouteParaOption().startPoint(ptStart).endPoint(ptEnd);
        return para;
    }

    /**
     * Builds a route from a coordinate start point to a destination given only by name.
     */
    public RouteParaOption getRouteParaOption(double latitude, double longitude, String endstr) {
        LatLng ptStart = new LatLng(latitude, longitude);
        RouteParaOption para = new RouteParaOption().startPoint(ptStart).endName(endstr);
        return para;
    }

    /**
     * Any exception from opening the Baidu Map driving route, such as the app being absent or too
     * old, is printed and followed by the install prompt.
     */
    public void startRoutePlanDriving(Context context, double latitude, double longitude, String endstr) {
        LatLng ptStart = new LatLng(latitude, longitude);
        RouteParaOption para = new RouteParaOption().startPoint(ptStart).endName(endstr);
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    /**
     * The confirm button dismisses the dialog and asks OpenClientUtil to fetch the latest Baidu
     * Map app. The cancel button only dismisses.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(CommentListActivity.this);
            }
        });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
}
