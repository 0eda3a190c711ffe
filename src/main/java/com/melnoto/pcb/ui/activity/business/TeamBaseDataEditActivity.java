/*
 * Edits a team's base data. initParams picks the team from the local group store by the "info_id"
 * extra, or else from TempDataUtil, and reloadData copies it into the form. Click handlers open
 * pickers whose results come back through onActivityResult, keyed by request codes. Submitting
 * runs verify, sends the form through the modify executor with mModifyDelegate, and on success
 * fetches the team detail again through mDelegate, which stores the result and reports RESULT_OK.
 * mInfo, mProvince, mCity and mLeaderId are shared between loading, picking and submitting.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.TeamDetailModifyProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamDetailProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

/**
 * 球队基础资料编辑Activity
 */
public class TeamBaseDataEditActivity extends BaseKeyboardActivity implements View.OnClickListener {


    /**
     * Reused for every team detail fetch; its parameters are set again from the login id and
     * mInfo's id just before each request.
     */
    private TeamDetailProtocolExecutor mProtocolExecutor = null;
    /**
     * Carries the edited fields to the modify request. It stays null when there is no "info_id"
     * extra and TempDataUtil holds no team.
     */
    private TeamDetailModifyProtocolExecutor mModifyProtocolExecutor = null;
    private EditText mNameTextView;
    private EditText mSignatureView;
    private TextView mTeamTypeView;
    private TextView mRegionTextView;
    private TextView mSchoolTextView;
    private ImageView mOwnerImageView;
    private RelativeLayout mOwnerLayout;
    private ImageView mTeamLeaderImageView;
    private RelativeLayout mTeamLeaderLayout;
    private RelativeLayout mTeamMemberLayout;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;
    private EditText mContentTextView;
    private EditText mNoticeTextView;

    /**
     * Team being edited. It is replaced by the server copy after a successful save or refresh, and
     * it is null when neither the local store nor TempDataUtil supplied one.
     */
    private GroupInfo mInfo;
    /**
     * Fallback toast text, used only when a delegate reports a null error.
     */
    private String mRequestErrorMsg = "修改基础资料失败";
    private TextView mAddressTextView;
    private String mUserId;
    /**
     * Team id from the intent. It is passed to the leader and member pickers as is, so it is null
     * or empty when the team came from TempDataUtil.
     */
    private String mTeamId;
    /**
     * Leader chosen through request 1202. It is sent with the save and stays null until a leader
     * is picked.
     */
    private String mLeaderId;
    /**
     * Province and city sent on save. They are kept apart from the region text view, which only
     * shows them joined.
     */
    private String mProvince;
    private String mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before reloadData writes into them.
        initViews();
        reloadData();
    }

    @Override
    protected void initParams() {
        mUserId = PropertyPersistanceUtil.getLoginId();
        String infoIdKey = "info_id";
        // The team id arrives as the "info_id" intent extra. Without it, the team comes from
        // TempDataUtil and the modify executor is built from its id.
        mTeamId = getIntentString(infoIdKey);
        if (!StringUtil.isEmptyOrNull(mTeamId)) {
            mModifyProtocolExecutor = new TeamDetailModifyProtocolExecutor(mUserId, mTeamId);
            try {
                // A store error is only printed, leaving mInfo null so the form stays empty.
                mInfo = AppDaoManagerPortal.groupDaoManager().findByPK(mTeamId);
            } catch (DaoManagerException e) {
                e.printStackTrace();
            }
        } else {
            mInfo = TempDataUtil.getInstance().getmTeamRowTempInfo();
            if (mInfo != null) {
                mModifyProtocolExecutor = new TeamDetailModifyProtocolExecutor(mUserId,
                        mInfo.getmId());
            }
        }
        mProtocolExecutor = new TeamDetailProtocolExecutor();
        if (mInfo != null) {
            // Seeds the region values so a save without touching the region picker still sends the
            // stored province and city.
            mProvince = mInfo.getmProvince();
            mCity = mInfo.getmCity();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mNameTextView = (EditText) findViewById(R.id.id_common_row_cell_text13);
        mSignatureView = (EditText) findViewById(R.id.id_common_row_cell_text23);
        mTeamTypeView = (TextView) findViewById(R.id.id_common_row_cell_text33);
        mRegionTextView = (TextView) findViewById(R.id.id_common_row_cell_text43);
        mSchoolTextView = (TextView) findViewById(R.id.id_common_row_cell_text53);
        mAddressTextView = (TextView) findViewById(R.id.id_common_row_cell_text203);
        mOwnerImageView = (ImageView) findViewById(R.id.id_common_row_cell_text63);
        mOwnerLayout = (RelativeLayout) findViewById(R.id.id_common_layout6);
        mTeamLeaderImageView = (ImageView) findViewById(R.id.id_common_row_cell_text73);
        mTeamLeaderLayout = (RelativeLayout) findViewById(R.id.id_common_layout7);
        mTeamMemberLayout = (RelativeLayout) findViewById(R.id.id_common_layout8);
        mImageView1 = (ImageView) findViewById(R.id.id_common_imageview1);
        mImageView2 = (ImageView) findViewById(R.id.id_common_imageview2);
        mImageView3 = (ImageView) findViewById(R.id.id_common_imageview3);
        mImageView4 = (ImageView) findViewById(R.id.id_common_imageview4);
        mContentTextView = (EditText) findViewById(R.id.id_common_edittext12);
        mNoticeTextView = (EditText) findViewById(R.id.id_common_edittext22);
        mTeamTypeView.setOnClickListener(this);
        mRegionTextView.setOnClickListener(this);
        mSchoolTextView.setOnClickListener(this);
        mOwnerImageView.setOnClickListener(this);
        mTeamLeaderLayout.setOnClickListener(this);
        mTeamMemberLayout.setOnClickListener(this);
    }

    /**
     * 加载视图数据
     */
    private void reloadData() {
        // Reads only mInfo, so whatever has set mInfo before this call decides whether the form is
        // filled.
        if (mInfo != null) {
            mNameTextView.setText(mInfo.getmName());
            mSignatureView.setText(mInfo.getmSignature());
            mTeamTypeView.setText(mInfo.getmType());
            // Resets the picked region to the stored one, so a refresh drops a region picked but
            // not yet saved.
            mProvince = mInfo.getmProvince();
            mCity = mInfo.getmCity();
            mRegionTextView.setText(mInfo.getmProvince_City());
            mSchoolTextView.setText(mInfo.getmSchool());
            mAddressTextView.setText(mInfo.getmAddress());
            // Image URLs are the configured API base followed by the relative path stored on the
            // team, drawn fitted and rounded.
            Picasso.with(this)
                    .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmUserLogo()).fit()
                    .transform(new RoundTransformation())
                    .into(mOwnerImageView);
            mOwnerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Builds a contact from the owner fields and parks it in TempDataUtil for the
                    // contact detail screen, passing only the id in the call.
                    final ContactInfo contact = new ContactInfo();
                    contact.setmId(mInfo.getmUserId());
                    contact.setmNickName(mInfo.getmUserNickName());
                    contact.setmLogo(mInfo.getmUserLogo());
                    TempDataUtil.getInstance().setmContactRowTempInfo(contact);
                    ActivityUtil
                            .startActivityContactDetail(TeamBaseDataEditActivity.this,
                                    contact.getmId(), true);
                }
            });
            // Each image slot follows one rule: an empty path hides the view (INVISIBLE keeps its
            // space) and sets the gray placeholder; otherwise it is made visible and loaded.
            if (StringUtil.isEmptyOrNull(mInfo.getmLeaderLogo())) {
                mTeamLeaderImageView.setVisibility(View.INVISIBLE);
                mTeamLeaderImageView.setImageResource(R.drawable.bg_gray);
            } else {
                mTeamLeaderImageView.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmLeaderLogo()).fit()
                        .transform(new RoundTransformation())
                        .into(mTeamLeaderImageView);
            }
            if (StringUtil.isEmptyOrNull(mInfo.getmMemberImage1())) {
                mImageView1.setVisibility(View.INVISIBLE);
                mImageView1.setImageResource(R.drawable.bg_gray);
            } else {
                mImageView1.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmMemberImage1())
                        .fit().transform(new RoundTransformation())
                        .into(mImageView1);
            }
            if (StringUtil.isEmptyOrNull(mInfo.getmMemberImage2())) {
                mImageView2.setVisibility(View.INVISIBLE);
                mImageView2.setImageResource(R.drawable.bg_gray);
            } else {
                mImageView2.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmMemberImage2())
                        .fit().transform(new RoundTransformation())
                        .into(mImageView2);
            }
            if (StringUtil.isEmptyOrNull(mInfo.getmMemberImage3())) {
                mImageView3.setVisibility(View.INVISIBLE);
                mImageView3.setImageResource(R.drawable.bg_gray);
            } else {
                mImageView3.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmMemberImage3())
                        .fit().transform(new RoundTransformation())
                        .into(mImageView3);
            }
            if (StringUtil.isEmptyOrNull(mInfo.getmMemberImage4())) {
                mImageView4.setVisibility(View.INVISIBLE);
                mImageView4.setImageResource(R.drawable.bg_gray);
            } else {
                mImageView4.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmMemberImage4())
                        .fit().transform(new RoundTransformation())
                        .into(mImageView4);
            }
            // Stored text is converted with replaceStrToEnter for display; the submit path
            // converts it back with replaceEnterToStr.
            mContentTextView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmDescription()));
            mNoticeTextView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmNotice()));
        } else {
            // With no team loaded, the owner row opens nothing.
            mOwnerLayout.setOnClickListener(null);
        }
    }

    /**
     * Handles the modify request. Success does not end the flow but starts a detail fetch through
     * mDelegate, so the loading indicator stays up until that fetch returns.
     */
    IGroupDetailLogicManagerDelegate mModifyDelegate = new IGroupDetailLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(TeamBaseDataEditActivity.this);
            // Prefers the server's message; a null error falls back to mRequestErrorMsg.
            String errorMsg = (error != null) ? error.getmErrorMsg() : mRequestErrorMsg;
            ToastUtil.showText(TeamBaseDataEditActivity.this, errorMsg);
        }

        @Override
        public void onRequestSuccess(GroupInfo com) {
            // The login id is read again here instead of using mUserId.
            mProtocolExecutor.setmExecutorParams(PropertyPersistanceUtil.getLoginId(),
                    mInfo.getmId());
            AppLogicManagerPortal.businessLogicManager().requestTeamDetail(mProtocolExecutor,
                    mDelegate);
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }
    };

    /**
     * Handles the detail fetch that follows a successful save.
     */
    IGroupDetailLogicManagerDelegate mDelegate = new IGroupDetailLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
            LoadingView.hideWaiting(TeamBaseDataEditActivity.this);
            String errorMsg = (error != null) ? error.getmErrorMsg() : mRequestErrorMsg;
            ToastUtil.showText(TeamBaseDataEditActivity.this, errorMsg);
        }

        @Override
        public void onRequestSuccess(GroupInfo com) {
            // Only mInfo is replaced; the form is not redrawn, so it keeps the text the user
            // submitted.
            mInfo = com;
            // Tells the caller that the team changed. The screen stays open.
            setResult(RESULT_OK);
            ToastUtil.showText(TeamBaseDataEditActivity.this, "恭喜，保存成功！");
            LoadingView.hideWaiting(TeamBaseDataEditActivity.this);
        }

        @Override
        public void onRequestFail(BaseError error) {
            // On failure it requests the detail once more through mRefreshDelegate, then shows
            // the error.
            mProtocolExecutor.setmExecutorParams(PropertyPersistanceUtil.getLoginId(),
                    mInfo.getmId());
            // This refresh reports nothing on failure; on success it redraws the form from the new
            // data.
            AppLogicManagerPortal.businessLogicManager().requestTeamDetail(mProtocolExecutor,
                    mRefreshDelegate);
            // Hides the loading indicator and shows the error at once, without waiting for the
            // refresh.
            onLogicManagerCommonError(error);
        }
    };

    /**
     * 验证数据
     */
    private boolean verify() {
        // The fields are checked in form order: name, signature, region, address, type, school,
        // description, notice. The first empty one shows a toast, takes focus and makes this
        // return false.
        boolean isVerifyOk = false;
        final String name = mNameTextView.getText().toString().trim();
        final String signature = mSignatureView.getText().toString().trim();
        final String type = mTeamTypeView.getText().toString().trim();
        final String region = mRegionTextView.getText().toString().trim();
        final String school = mSchoolTextView.getText().toString().trim();
        final String address = mAddressTextView.getText().toString().trim();
        final String content = mContentTextView.getText().toString().trim();
        final String remark = mNoticeTextView.getText().toString().trim();
        if (StringUtil.isEmptyOrNull(name)) {
            Toast.makeText(TeamBaseDataEditActivity.this, "请填写球队名称", Toast.LENGTH_SHORT).show();
            mNameTextView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(signature)) {
            Toast.makeText(TeamBaseDataEditActivity.this, "请填写个性签名", Toast.LENGTH_SHORT).show();
            mSignatureView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(region)) {
            Toast.makeText(TeamBaseDataEditActivity.this, "请选择所在城市", Toast.LENGTH_SHORT).show();
            mRegionTextView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(address)) {
            Toast.makeText(TeamBaseDataEditActivity.this, "请输入详细地址！", Toast.LENGTH_SHORT).show();
            mAddressTextView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(type)) {
            Toast.makeText(TeamBaseDataEditActivity.this, "请选择球队性质", Toast.LENGTH_SHORT).show();
            mTeamTypeView.requestFocus();
        } else if ("大学".equals(mTeamTypeView
                .getText().toString()) && StringUtil.isEmptyOrNull(school)) {
            Toast.makeText(TeamBaseDataEditActivity.this, "请选择所在学校", Toast.LENGTH_SHORT).show();
            mSchoolTextView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(content)) {
            Toast.makeText(TeamBaseDataEditActivity.this, "请填写球队简介", Toast.LENGTH_SHORT).show();
            mContentTextView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(remark)) {
            Toast.makeText(TeamBaseDataEditActivity.this, "请填写球队章程", Toast.LENGTH_SHORT).show();
            mNoticeTextView.requestFocus();
        } else {
            isVerifyOk = true;
        }
        return isVerifyOk;
    }

    @Override
    public void onClick(View v) {
        // Every branch hides the soft keyboard before opening a dialog or another screen.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.id_common_row_cell_text33:
                hideKeyboard();
                // The type can be changed only through this two-choice dialog; cancel keeps the
                // current value.
                final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(this);
                final TextView titleText = (TextView) dialog.getTitleText();
                final TextView type1TextView = (TextView) dialog.getType1Button();
                final TextView type2TextView = (TextView) dialog.getType2Button();
                final TextView negativeTextView = (TextView) dialog.getNegativeButton();
                titleText.setText("请选择");
                type1TextView.setText("社会");
                type2TextView.setText("大学");
                negativeTextView.setText("取消");
                dialog.setOnType1Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mTeamTypeView.setText("社会");
                        dialog.dismiss();
                    }
                });
                dialog.setOnType2Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mTeamTypeView.setText("大学");
                        dialog.dismiss();
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.id_common_row_cell_text43:
                hideKeyboard();
                // Each picker uses its own request code, matched in onActivityResult: 1011 region,
                // 1003 school, 1202 leader, 1010 members.
                ActivityUtil.startActivityProvinceList(this, 1011,
                        ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
                break;
            case R.id.id_common_row_cell_text53:
                hideKeyboard();
                ActivityUtil.startActivitySchoolList(this, 1003);
                break;
            // The owner image only hides the keyboard; the owner row's listener set in reloadData
            // opens the contact.
            case R.id.id_common_row_cell_text63:
                hideKeyboard();
                break;
            case R.id.id_common_layout7:
                hideKeyboard();
                ActivityUtil.startActivityTeamLeaderChooseList(
                        this, 1202,
                        mTeamId);
                break;
            case R.id.id_common_layout8:
                hideKeyboard();
                ActivityUtil.startActivityTeamMemberList(
                        this, 1010,
                        mTeamId, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed pickers change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1011:
                    // Province and city are stored apart for the save and shown joined with no
                    // separator, so "A" and "B" display as "AB".
                    mProvince = (intent == null) ? null : intent
                            .getStringExtra("location_province");
                    mCity = (intent == null) ? null : intent.getStringExtra("location_city");
                    mRegionTextView.setText(mProvince + mCity);
                    break;
                case 1003:
                    final String school = (intent == null) ? null
                            : intent.getStringExtra("location_school");
                    mSchoolTextView.setText(school);
                    break;
                case 1010:
                    // 刷新数据
                    mProtocolExecutor.setmExecutorParams(PropertyPersistanceUtil.getLoginId(),
                            mInfo.getmId());
                    AppLogicManagerPortal.businessLogicManager().requestTeamDetail(mProtocolExecutor,
                            mRefreshDelegate);
                    break;
                case 1202:
                    final String id = (intent == null) ? null : intent
                            .getStringExtra("info_id");
                    final String name = (intent == null) ? null : 
                            intent.getStringExtra("info_name");
                    final String msg = (intent == null) ? null : intent
                            .getStringExtra("info_msg");
                    // Only the id and the image are used. The new leader is kept in memory until
                    // the next save, and the image path comes from the "info_msg" extra.
                    mLeaderId = id;
                    Picasso.with(this)
                            .load(DefaultConfigUtil.getConfigApiUrl() + msg)
                            .fit().transform(new RoundTransformation())
                            .into(mTeamLeaderImageView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used after member changes, and once after a failed post-save detail fetch. Errors here are
     * silent, and the form is redrawn only on success.
     */
    IGroupDetailLogicManagerDelegate mRefreshDelegate = new IGroupDetailLogicManagerDelegate() {

        @Override
        public void onLogicManagerCommonError(BaseError error) {
        }

        @Override
        public void onRequestSuccess(GroupInfo com) {
            mInfo = com;
            // Redraws the whole form, including the region values and all images.
            reloadData();
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }
    };

    @Override
    protected void onNavigationBarRightAreaClick(View rightAreaView) {
        hideKeyboard();
        // Nothing is sent unless every required field passes verify.
        if (verify()) {
            final String name = mNameTextView.getText().toString().trim();
            final String signature = mSignatureView.getText().toString().trim();
            final String type = mTeamTypeView.getText().toString().trim();
            final String region = mRegionTextView.getText().toString().trim();
            final String school = mSchoolTextView.getText().toString().trim();
            final String content = mContentTextView.getText().toString().trim();
            final String remark = mNoticeTextView.getText().toString().trim();
            // Province and city come from the fields, not the region text; description and notice
            // have line breaks converted with replaceEnterToStr.
            mModifyProtocolExecutor.setmExecutorParamsStar2(name, signature, type, mProvince, mCity,
                    mAddressTextView.getText().toString().trim(), school, mLeaderId,
                    TextViewUtils.replaceEnterToStr(content),
                    TextViewUtils.replaceEnterToStr(remark));
            AppLogicManagerPortal.businessLogicManager().requestTeamDetailModify(
                    mModifyProtocolExecutor, mModifyDelegate);
            // The indicator is shown after the request is issued, and the delegates hide it on
            // error or after the follow-up detail fetch succeeds.
            LoadingView.showWaiting(true, TeamBaseDataEditActivity.this);
        }
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        // Shows the right side of the navigation bar as a button, labelled by getItemRightText.
        return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
    }

    @Override
    public String getItemRightText() {
        return "提交";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_team_data_base_edit;
    }

    @Override
    protected String getActivityTitle() {
        return "基础资料";
    }

}
