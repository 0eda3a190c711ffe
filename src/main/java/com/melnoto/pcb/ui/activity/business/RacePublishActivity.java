/*
 * Lets a user fill in and publish a race event. The form collects a cropped cover image, a
 * subject, three dates from pickers, a team count, a region, an address, the host and organizer, a
 * contact, a phone number, a description and, for publish type "12" only, a school. Picker and
 * selector screens hand their results back through onActivityResult, keyed by request codes 1101,
 * 1102, 1003 and 1011. The navigation bar's right button runs submit, which validates the fields,
 * shows a progress dialog and uploads the image. The upload delegate then sends the publish
 * request with the returned image URLs, and the publish delegate either finishes with RESULT_OK or
 * shows a failure toast.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bigkoo.pickerview.TimePopupWindowIos;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticlePublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageUploadProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.VerifyUtils;
import com.melnoto.pcb.util.date.DateFormatUtil;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.image.RadiusTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.melnoto.pcb.util.ui.UIControlsUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick method dispatches by view id for the agreement text, the three time rows, the region
 * row, the pay row, the school row and the logo image. The checkbox row has its own anonymous
 * listener.
 */
public class RacePublishActivity extends BaseKeyboardActivity implements
        View.OnClickListener {
    /**
     * Created by submit each time validation passes, and dismissed through dismissProgress by
     * either delegate. It stays null until the first validated submit.
     */
    private ProgressDialog pd;
    private ImageView mImageFloatLayout, mCheckImage;
    /**
     * mLayout70 is the school row, shown only when the publish type is "12". The other rows are
     * tap targets whose ids drive onClick.
     */
    private RelativeLayout mLayout60, mLayout7, mLayout70, mLayout2, mLayout3, mLayout4, mLayout5,
            mCheckLayout;
    private TextView mStartTimeView, mEndTimeView, mStopTimeView, mXieYiTextView;
    private TextView mJoinTeamNumber, mField, mPayType, mSchool;
    private EditText mTel, mOrganizer, mContent, mAddress,mCompanyMain,mContact,mSubject;
    /**
     * Filled only by the picker listeners, together with their text views. verify checks the text
     * views, while the publish request converts these Date values to second timestamps, so the two
     * must stay in step.
     */
    private Date mStartTime, mEndTime, mStopTime;
    private ImageView mLogoView;
    // 选择图片********************************************************************************
    private List<String> path;
    /**
     * Set on request 1101 to the copy made by MiniPic.newfile, decoded on request 1102, and reset
     * to null after a successful decode.
     */
    private File tempFile = null;
    private String mImageName = null;
    /**
     * saveBitmap2file_OK is the local path of the compressed cover image; it is null until a crop
     * result is processed. verify requires it and submit uploads it. mPublishType starts as "4",
     * but initParams overwrites it with the info_type intent extra.
     */
    private String saveBitmap2file_OK = null, mUserId = null, mTeamId = null, mPublishType = "4", mProvince, mCity;
    private TimePopupWindowIos pwStartTime, pwEndTime, pwStopTime;
    /**
     * Agreement name chosen in initViews from the publish type. onClick passes it to the agreement
     * screen.
     */
    private String xieyiType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews reads mPublishType to decide on the school row and the agreement text, so it
        // depends on initParams having set that field first. Both executors are built with the
        // login id and are reused by every submit.
        initViews();
        mPublishProtocolExecutor = new ArticlePublishProtocolExecutor(
                PropertyPersistanceUtil.getLoginId());
        mImageUploadProtocolExecutor = new ImageUploadProtocolExecutor(
                PropertyPersistanceUtil.getLoginId());
    }

    @Override
    protected void initParams() {
        mUserId = PropertyPersistanceUtil.getLoginId();
        // info_id is sent as the team id in the publish request. info_type controls the school row
        // and the school check in verify.
        mTeamId = getIntentString("info_id");
        mPublishType = getIntentString("info_type");
        path = new ArrayList<String>();
    }

    private void initViews() {
        mImageFloatLayout = ((ImageView) findViewById(R.id.id_common_image_float));
        mLayout2 = (RelativeLayout) findViewById(R.id.id_common_layout2);
        mLayout3 = (RelativeLayout) findViewById(R.id.id_common_layout3);
        mLayout4 = (RelativeLayout) findViewById(R.id.id_common_layout4);
        mLayout5 = (RelativeLayout) findViewById(R.id.id_common_layout5);
        mLayout7 = (RelativeLayout) findViewById(R.id.id_common_layout7);
        mLayout60 = (RelativeLayout) findViewById(R.id.id_common_layout60);
        mLayout70 = (RelativeLayout) findViewById(R.id.id_common_layout70);

        mLogoView = ((ImageView) findViewById(R.id.id_common_imageview1));
        // Shows a placeholder before any image is picked. The cropped image is later loaded with
        // the same dimensions and RadiusTransformation, so it fills the same slot.
        Picasso.with(this).load(R.drawable.bg_circle_white).resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_450).transform(new RadiusTransformation()).into(mLogoView);

        mSubject = (EditText) findViewById(R.id.id_common_row_cell_text13);
        mStartTimeView = (TextView) findViewById(R.id.id_common_row_cell_text23);
        mEndTimeView = (TextView) findViewById(R.id.id_common_row_cell_text33);
        mStopTimeView = (TextView) findViewById(R.id.id_common_row_cell_text43);
        mField = (TextView) findViewById(R.id.id_common_row_cell_text53);
        mJoinTeamNumber = (EditText) findViewById(R.id.id_common_row_cell_text63);
        mPayType = (TextView) findViewById(R.id.id_common_row_cell_text73);
        mCompanyMain = (EditText) findViewById(R.id.id_common_row_cell_text503);
        mOrganizer = (EditText) findViewById(R.id.id_common_row_cell_text83);
        mContact = (EditText) findViewById(R.id.id_common_row_cell_text93);
        mTel = (EditText) findViewById(R.id.id_common_row_cell_text103);
        mContent = (EditText) findViewById(R.id.id_common_row_cell_text203);
        mAddress = (EditText) findViewById(R.id.id_common_row_cell_text403);
        mSchool = (TextView) findViewById(R.id.id_common_row_cell_text603);

        mCheckLayout = (RelativeLayout) findViewById(R.id.id_common_layout_check);
        // This listener is registered before mCheckImage is assigned, and that works because the
        // field is read only when the row is tapped, by which time it is set. Each tap flips the
        // selected flag and swaps the icon to match, and verify reads that flag.
        mCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckImage.setSelected(!mCheckImage.isSelected());
                if (mCheckImage.isSelected()) {
                    mCheckImage.setImageResource(R.drawable.check_icon);
                } else {
                    mCheckImage.setImageResource(R.drawable.uncheck_icon);
                }
            }
        });
        mCheckImage = (ImageView) findViewById(R.id.id_common_checkbox);
        // The agreement box starts checked, so a user who never touches it passes the last check
        // in verify.
        mCheckImage.setSelected(true);
        mCheckImage.setImageResource(R.drawable.check_icon);
        mXieYiTextView = (TextView) findViewById(R.id.id_common_xieyi);
        mXieYiTextView.setOnClickListener(this);

        TextViewUtils.setHintControl(mSubject, "请填写");
        TextViewUtils.setHintControl(mStartTimeView, "比赛开始时间");
        TextViewUtils.setHintControl(mEndTimeView, "比赛结束时间");
        TextViewUtils.setHintControl(mStopTimeView, "报名截止时间");
        TextViewUtils.setHintControl(mJoinTeamNumber, "参与的球队数目");
        TextViewUtils.setHintControl(mField, "选择地区");
        TextViewUtils.setHintControl(mAddress, "请填写");
        TextViewUtils.setHintControl(mPayType, "请选择");
        TextViewUtils.setHintControl(mCompanyMain, "请填写");
        TextViewUtils.setHintControl(mOrganizer, "请填写");
        TextViewUtils.setHintControl(mContact, "请填写");
        TextViewUtils.setHintControl(mTel, "请填写");
        TextViewUtils.setHintControl(mContent, "请填写");
        TextViewUtils.setHintControl(mSchool, "请填写");
        // 设置自己点击事件
        mLogoView.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        mLayout4.setOnClickListener(this);
        mLayout5.setOnClickListener(this);
        mLayout60.setOnClickListener(this);
        mLayout7.setOnClickListener(this);
        //---------------开始时间---------------
        pwStartTime = new TimePopupWindowIos(this, TimePopupWindowIos.Type.MONTH_DAY_HOUR_MIN, getResources().getColor(R.color.common_text_orange));
        pwStartTime.setOnTimeSelectListener(new TimePopupWindowIos.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mStartTimeView.setText(DateFormatUtil.getFullTimeFormatString(date));
                mStartTime = date;
            }
        });
        UIControlsUtil.dissPopupWindow(this, pwStartTime);
        //---------------开始时间---------------
        //---------------结束时间---------------
        pwEndTime = new TimePopupWindowIos(this, TimePopupWindowIos.Type.MONTH_DAY_HOUR_MIN, getResources().getColor(R.color.common_text_orange));
        pwEndTime.setOnTimeSelectListener(new TimePopupWindowIos.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mEndTimeView.setText(DateFormatUtil.getFullTimeFormatString(date));
                mEndTime = date;
            }
        });
        UIControlsUtil.dissPopupWindow(this, pwEndTime);
        //---------------结束时间---------------
        //---------------报名结束---------------
        pwStopTime = new TimePopupWindowIos(this, TimePopupWindowIos.Type.MONTH_DAY_HOUR_MIN, getResources().getColor(R.color.common_text_orange));
        pwStopTime.setOnTimeSelectListener(new TimePopupWindowIos.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mStopTimeView.setText(DateFormatUtil.getFullTimeFormatString(date));
                mStopTime = date;
            }
        });
        UIControlsUtil.dissPopupWindow(this, pwStopTime);
        //---------------报名结束---------------
        if ("12".equals(mPublishType)) {
            mLayout70.setVisibility(View.VISIBLE);
            mXieYiTextView.setText("同意《发布大学赛事协议》");
            xieyiType = "发布大学赛事协议";
        } else {
            mLayout70.setVisibility(View.GONE);
            mXieYiTextView.setText("同意《发布限高赛事协议》");
            xieyiType = "发布限高赛事协议";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_common_xieyi:
                // The second argument is the agreement name with the "发布" prefix removed.
                ActivityUtil.startActivityUserXieYi(RacePublishActivity.this, xieyiType, xieyiType.replace("发布", ""));
                break;
            case R.id.id_common_layout2:
                hideKeyboard();
                // Each time row hides the keyboard, applies setPopupWindowBg, and shows its own
                // picker anchored at the bottom of that row, passing a fresh new Date().
                UIControlsUtil.setPopupWindowBg(this, pwStartTime);
                pwStartTime.showAtLocation(mLayout2, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.id_common_layout3:
                hideKeyboard();
                UIControlsUtil.setPopupWindowBg(this, pwEndTime);
                pwEndTime.showAtLocation(mLayout3, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.id_common_layout4:
                hideKeyboard();
                UIControlsUtil.setPopupWindowBg(this, pwStopTime);
                pwStopTime.showAtLocation(mLayout4, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.id_common_layout5:
                hideKeyboard();
                // Opens the region list with request code 1011 and the city region type ordinal.
                // The result fills mProvince and mCity.
                ActivityUtil.startActivityProvinceList(this, 1011,
                        ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
                break;
            case R.id.id_common_layout6:
                hideKeyboard();
                break;
            case R.id.id_common_layout7:
                hideKeyboard();
                // A new dialog is built on every tap. Each of the two choices writes its fixed
                // label into mPayType, and that label is later sent as the pay type text. Cancel
                // closes the dialog and keeps the current text.
                final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(this);
                TextView titleBtn = (TextView) dialog.getTitleText();
                TextView type1Btn = (TextView) dialog.getType1Button();
                TextView type2Btn = (TextView) dialog.getType2Button();
                TextView closeBtn = (TextView) dialog.getNegativeButton();
                titleBtn.setText("请选择");
                type1Btn.setText("免费");
                type2Btn.setText("收费");
                closeBtn.setText("取消");
                dialog.setOnType1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPayType.setText("免费");
                        dialog.dismiss();
                    }
                });
                dialog.setOnType2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPayType.setText("收费");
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
            case R.id.id_common_layout60:
                hideKeyboard();
                // Request code 1003 returns the chosen school in the location_school extra.
                ActivityUtil.startActivitySchoolList(this, 1003);
                break;
            case R.id.id_common_imageview1:
                hideKeyboard();
                // Image selection continues through requests 1101 and then 1102 in
                // onActivityResult.
                showCamera();
                break;
            default:
                break;
        }

    }

    //设置展示图片********************************************************************************
    private void showCamera() {
        // Opens the image selector with the camera allowed and a limit of one image. The chosen
        // path comes back under request code 1101.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("max_select", false);
        startActivityForResult(intent, 1101);
        // Slide-in animation for the selector screen; it is reversed by the navigation bar's
        // left-area handler.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave every field unchanged.
        if (resultCode == RESULT_OK) {
            String resultID = "";
            String resultName = "";
            if (data != null) {
                resultID = data.getStringExtra("info_id");
            }
            if (data != null) {
                resultName = data.getStringExtra("info_name");
            }

            switch (requestCode) {
                case 1101:
                    // Only the first selected path is used. It is copied with MiniPic.newfile, and
                    // the copy is sent to the crop intent. The crop result arrives as request
                    // 1102, whose handler decodes tempFile.
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths.size() != 0) {
                        String newpath = MiniPic.newfile(paths.get(0), this);
                        tempFile = new File(newpath);
                        Uri photoUri = Uri.fromFile(tempFile);
                        // 裁剪图片：比例 7:3，输出 700x300
                        startActivityForResult(MiniPic
                                        .touxiang_getCropImageIntent(photoUri,
                                                7,
                                                3,
                                                700,
                                                300),
                                1102);
                    }
                    break;
                case 1102:
                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // inSampleSize 2 decodes at half the width and half the height. For
                        // example, a 700x300 file yields a 350x150 bitmap, a quarter of the
                        // pixels.
                        opt.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(
                                tempFile.getPath(), opt);
                        if (bitmap != null) {
                            // An empty returned path marks failure here. It gets the same
                            // low-memory toast as a null bitmap or a thrown exception.
                            saveBitmap2file_OK = MiniPic.saveBitmap2file_OK(bitmap,
                                    200, this);
                            tempFile = null;
                            if (saveBitmap2file_OK.equals("")) {
                                Toast.makeText(this, "图片处理错误，本机可能内存不足",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Replacing rather than appending keeps at most one image. The
                                // float overlay is hidden once an image exists, and the logo view
                                // then shows the new file.
                                path.clear();
                                path.add("file://" + saveBitmap2file_OK);
                                if (mImageFloatLayout.getVisibility() == View.VISIBLE) {
                                    mImageFloatLayout.setVisibility(View.GONE);
                                }
                                Picasso.with(this).load(path.get(0)).resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_450).transform(new RadiusTransformation()).into(mLogoView);
                            }
                        } else {
                            Toast.makeText(this, "图片处理错误，本机可能内存不足",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                case 1003:
                    String school_name = (data == null) ? null : data.getStringExtra("location_school");
                    // The school text is what verify checks, and it is sent for type "12".
                    mSchool.setText(school_name);
                    break;
                case 1011:
                    mProvince = (data == null) ? null : data.getStringExtra("location_province");
                    mCity = (data == null) ? null : data.getStringExtra("location_city");
                    // Province and city are joined with no separator, so province "A" and city "B"
                    // display as "AB". The two parts are kept in separate fields for the publish
                    // request.
                    mField.setText(mProvince + mCity);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 提交上传图片
     */
    private void submit() {
        // validate
        hideKeyboard();
        // Nothing is sent unless verify passes, and verify has already shown its own toast on
        // failure. After this point the progress dialog stays up until one of the delegates
        // dismisses it.
        if (verify()) {
            // 显示转圈
            pd = new ProgressDialog(this);
            pd.setMessage("正在发布");
            pd.show();
            File bigFile = new File(saveBitmap2file_OK);
            // A new image name is generated from the user id for each submit. The upload is given
            // the file, a path under the app's external image directory joined with that name, the
            // name itself, and the size string "700x300".
            mImageName = MiniPic.genImageName(mUserId);
            mImageUploadProtocolExecutor.setmExecutorParamsBigImage(bigFile, FileUtils.getExternalDir(this, FileUtils.FileType.IMAGE) + File.separator + mImageName, mImageName, null, "700x300");
            // The upload runs through the logic manager, and its outcome arrives in
            // mImageUploadDelegate.
            AppLogicManagerPortal.businessLogicManager().requestImageUpload(mImageUploadProtocolExecutor, mImageUploadDelegate);
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, which shows its toast and
     * focuses that view. It returns true only when every check passes. The order is image,
     * subject, the three time texts, team count, school for type "12", region, address, host,
     * organizer, contact, phone presence, phone format, description and agreement checkbox.
     */
    private boolean verify() {
        boolean ret = false;
        String msg = null;
        if (StringUtil.isEmptyOrNull(saveBitmap2file_OK)) {
            msg = "请选择图片！";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            mLogoView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mSubject.getText().toString().trim())) {
            msg = "请填写赛事名称！";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            mSubject.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mStartTimeView.getText().toString().trim())) {
            msg = "请选择比赛开始时间！";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            mStartTimeView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mEndTimeView.getText().toString().trim())) {
            msg = "请选择比赛结束时间！";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            mEndTimeView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mStopTimeView.getText().toString().trim())) {
            msg = "请选择报名截止时间！";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            mStopTimeView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mJoinTeamNumber.getText().toString().trim()) || Integer.parseInt(mJoinTeamNumber.getText().toString().trim()) == 0) {
            msg = "请填写参与的球队数目！";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            mJoinTeamNumber.requestFocus();
        } else {
            if ("12".equals(mPublishType)) {
                // For type "12" only, a missing school returns false straight away, before the
                // region and later checks run.
                if (StringUtil.isEmptyOrNull(mSchool.getText().toString().trim()) || Integer.parseInt(mJoinTeamNumber.getText().toString().trim()) == 0) {
                    msg = "请填写学校！";
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    mSchool.requestFocus();
                    return ret ;
                }
            }
            if (StringUtil.isEmptyOrNull(mField.getText().toString().trim())) {
                msg = "请选择球赛地区！";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                mField.requestFocus();
            } else if (StringUtil.isEmptyOrNull(mAddress.getText().toString().trim())) {
                msg = "请填写球赛地址！";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                mAddress.requestFocus();
            } else if (StringUtil.isEmptyOrNull(mCompanyMain.getText().toString().trim())) {
                msg = "请填写主办方！";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                mCompanyMain.requestFocus();
            } else if (StringUtil.isEmptyOrNull(mOrganizer.getText().toString().trim())) {
                msg = "请填写承办方！";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                mOrganizer.requestFocus();
            } else if (StringUtil.isEmptyOrNull(mContact.getText().toString().trim())) {
                msg = "请填写联系人！";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                mContact.requestFocus();
            } else if (StringUtil.isEmptyOrNull(mTel.getText().toString().trim())) {
                msg = "请填写联系电话！";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                mTel.requestFocus();
            } else if (!VerifyUtils.isMobileNumber(mTel.getText().toString().trim())
            && !VerifyUtils.isTeleNumber(mTel.getText().toString().trim())) {
                msg = "请填写真实电话号码！";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                mTel.requestFocus();
            } else if (StringUtil.isEmptyOrNull(mContent.getText().toString().trim())) {
                msg = "请填写球场简介！";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                mContent.requestFocus();
            } else if (!mCheckImage.isSelected()) {
                // The message reuses the checkbox label, with a "请" prefix.
                msg = "请"+mXieYiTextView.getText().toString();
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                mCheckImage.requestFocus();
            } else {
                ret = true;
            }
        }
        return ret;
    }
    /**
     * Receives the upload outcome. Every error dismisses the progress dialog and shows a toast
     * chosen by error code; unknown codes show the server message after a fixed prefix.
     */
    IImageUploadLogicManagerDelegate mImageUploadDelegate = new IImageUploadLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            String messageStr, userExsist, permitionFailed;
            messageStr = getResources().getString(R.string.network_anomalies);
            userExsist = getResources().getString(R.string.User_already_exists);
            permitionFailed = getResources().getString(R.string.registration_failed_without_permission);
            dismissProgress();
            int errorType = error.getmErrorCode();
            // Each listed code selects its own string resource, and any other code falls through
            // to the last branch.
            if (errorType == -1001) {
                // 网络异常
                Toast.makeText(getApplicationContext(), messageStr,
                        Toast.LENGTH_SHORT).show();
            } else if (errorType == -1015) {
                // 用户名已存在
                Toast.makeText(getApplicationContext(), userExsist,
                        Toast.LENGTH_SHORT).show();
            } else if (errorType == -1021) {
                // 注册失败--无权限
                Toast.makeText(getApplicationContext(), permitionFailed,
                        Toast.LENGTH_SHORT).show();
            } else {
                // 其他
                Toast.makeText(getApplicationContext(), "上传图片失败"
                        + error.getmErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestSuccess(String bigImageUrl, String smallImageUrl) {
            // Both URLs are required. If either is empty, the progress dialog closes without a
            // toast and nothing is published.
            if (!StringUtil.isEmptyOrNull(bigImageUrl) && !StringUtil.isEmptyOrNull(smallImageUrl)) {
                // The publish parameters combine form text read at this moment with state saved by
                // earlier steps. The Date fields become second timestamps, mProvince and mCity
                // come from the region result, and the description goes through replaceEnterToStr.
                // Because the text is read when the upload completes, any edits made during the
                // upload are included.
                mPublishProtocolExecutor.setmExecutorParamsRace(mPublishType, mTeamId, mSubject.getText().toString(),
                        bigImageUrl, smallImageUrl,
                        DateFormatUtil.getTimestampSecString(mStartTime),
                        DateFormatUtil.getTimestampSecString(mEndTime),
                        DateFormatUtil.getTimestampSecString(mStopTime),
                        mJoinTeamNumber.getText().toString(),
                        mCompanyMain.getText().toString(),
                        mOrganizer.getText().toString(),
                        mContact.getText().toString(),
                        mTel.getText().toString(),
                        mSchool.getText().toString(),
                        mProvince, mCity, null, null, null,
                        mAddress.getText().toString(),
                        mPayType.getText().toString(),
                        TextViewUtils.replaceEnterToStr(mContent.getText().toString()));
                // The publish outcome arrives in mPublishDelegate, which ends the flow started by
                // submit.
                AppLogicManagerPortal.businessLogicManager()
                        .requestArticlePublish(mPublishProtocolExecutor,
                                mPublishDelegate);
            } else {
                dismissProgress();
            }
        }

        @Override
        public void onRequestFail(BaseError error) {
            // Request failures take the same path as common errors, so both produce the same
            // code-based toast.
            onLogicManagerCommonError(error);
        }

    };
    /**
     * Handles the publish outcome. Any error gives a generic failure toast, and both success
     * overloads dismiss the progress dialog, return RESULT_OK with an empty intent and close the
     * screen.
     */
    IUpdateResultLogicManagerDelegate mPublishDelegate = new IUpdateResultLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            dismissProgress();
            Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess() {
            dismissProgress();
            setResult(RESULT_OK, new Intent());
            RacePublishActivity.this.finish();
        }

        @Override
        public void onRequestFail(BaseError error) {
            // Request failures reuse the common error handler.
            onLogicManagerCommonError(error);
        }

        @Override
        public void onRequestSuccess(String expireTime) {
            dismissProgress();
            setResult(RESULT_OK, new Intent());
            RacePublishActivity.this.finish();
        }
    };
    /**
     * Skips the dismiss once the activity is finishing. It is called only from delegates of
     * requests that submit started, after pd was created.
     */
    private void dismissProgress() {
        if (!isFinishing()) {
            pd.dismiss();
        }
    }
    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        // Reverses the slide animation used when the image selector opened.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        // Makes the right area a button, with its label supplied by getItemRightText; tapping it
        // runs submit.
        return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
    }

    @Override
    public String getItemRightText() {
        return "提交";
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        // This is the only path into submit, and from there into the upload and publish requests.
        submit();
    }

    @Override
    protected int getContentViewResId() {
        // The layout must provide every view id looked up in initViews and matched in onClick.
        return R.layout.activity_race_publish;
    }

    @Override
    protected String getActivityTitle() {
        // Title shown in the navigation bar supplied by the base activity.
        return "发布赛事";
    }

    /**
     * Both executors are created in onCreate and reused across submits. The upload executor gets
     * new parameters on each submit, and the publish executor gets new parameters on each
     * successful upload.
     */
    private ArticlePublishProtocolExecutor mPublishProtocolExecutor;
    private ImageUploadProtocolExecutor mImageUploadProtocolExecutor;

}
