/*
 * Form screen that publishes a football field in one of two modes, picked by the "info_type"
 * intent flag: "入驻球场" (field entry, true) or "发现球场" (field discovery, false). The mode decides
 * which rows are visible, which fields verify() requires and which fee value is sent. Time
 * pickers, choice dialogs and child activities fill the form: location selection returns under
 * request code 1001, and image picking then cropping return under 1101 and 1102. The right
 * navigation item runs submit(), which validates, shows the shared progress dialog and uploads the
 * cropped cover. The upload delegate then sends the publish request with the returned URLs, and
 * the publish delegate closes the dialog and finishes the screen.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticlePublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageUploadProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.date.DateFormatUtil;
import com.melnoto.pcb.util.date.DateUtils;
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

public class FieldPublishActivity extends BaseKeyboardActivity implements View.OnClickListener {
    /**
     * Login id read in initParams; submit() also uses it to generate the upload image name.
     */
    private String mUserId = null;
    /**
     * Value of the "info_id" intent extra, passed unchanged as the publish target id.
     */
    private String mTeamId = null;
    /**
     * Province, city, address and both coordinates come only from the location-selection result;
     * they stay null until one returns and are sent as they are.
     */
    private String mProvince = null;
    private String mCity = null;
    private String mAddress = null;
    private String mLatitude = null;
    private String mLongitude = null;

    /**
     * Placeholder overlay on the cover area, hidden once a cropped image has been loaded into the
     * cover.
     */
    private ImageView mImageFloatLayout;
    /**
     * Tappable rows: 2 and 3 open the start and end time pickers, 4 the free/paid dialog and 5 the
     * location screen; 9 and the check row are shown only in field-entry mode.
     */
    private RelativeLayout mLayout2;
    private RelativeLayout mLayout3;
    private RelativeLayout mLayout4;
    private RelativeLayout mLayout5;
    private RelativeLayout mLayout9;
    private RelativeLayout mLayoutCheck;
    /**
     * Discount row, visible only in field-entry mode together with its divider mDiscountLine.
     */
    private RelativeLayout mLayoutDiscountRow;
    private RelativeLayout mLayoutDiscount;
    private RelativeLayout mLayoutFieldType;

    private ImageView mLogoView;// 封面大海报
    private EditText mSubject;// 名称
    private TextView mStartTimeView;// 营业开始时间
    private TextView mEndTimeView;// 营业结束时间
    private TextView mPayType;// 费用类型
    private TextView mDiscountLine;
    private TextView mDiscount;// 订场折扣
    private TextView mFieldType;// 球场类型
    private EditText mPayMoney;// 费用
    private TextView mAddressTextView;// 地址
    private EditText mContact;// 联系人
    private EditText mTel;// 联系电话
    private EditText mManager;// 负责人名称
    private EditText mContent;// 简介

    /**
     * Picked times are kept here, but verify() and the publish request read only the formatted
     * text in the time views.
     */
    private Date mStartTime;
    private Date mEndTime;
    /**
     * Both pickers are built once in initViews and shown again on each tap of their row.
     */
    private TimePopupWindow pwStartTime;
    private TimePopupWindow pwEndTime;
    private List<String> path;
    /**
     * Crop target created when the picked image returns (1101) and read back when the crop returns
     * (1102); set to null after a successful decode.
     */
    private File tempFile = null;
    /**
     * Generated again on every submit and used both as the remote name and as the end of the local
     * image path.
     */
    private String mImageName = null;
    /**
     * Local path of the processed cover: null until an image is saved, empty when saving failed;
     * verify() treats both as no image, and submit() uploads this file.
     */
    private String saveBitmap2file_OK = null;

    /**
     * True for field-entry mode; read from the "info_type" extra with false as default.
     */
    private boolean mIsFieldEnter = false;
    private String mType = "入驻球场";// 发布类型：入驻球场 / 发现球场
    /**
     * Labels offered by the discount picker; the tapped label is stored as shown and its "折" is
     * stripped at publish time, e.g. "8折" is sent as "8".
     */
    private String mDiscountTypeValues[] = {"9折", "8折", "7折", "6折", "5折", "4折", "3折", "2折", "1折"};

    /**
     * Both executors are created in onCreate with the login id and filled with new parameters on
     * every submit.
     */
    private ImageUploadProtocolExecutor mImageUploadProtocolExecutor;
    private ArticlePublishProtocolExecutor mPublishProtocolExecutor;

    private TextView mXieYiTextView;
    /**
     * Agreement row; it has the same view id as mLayoutCheck.
     */
    private RelativeLayout mCheckLayout;
    /**
     * The selected state of this image is the agreement flag; it starts selected.
     */
    private ImageView mCheckImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // Executors are created after the views, each bound to the persisted login id.
        mPublishProtocolExecutor = new ArticlePublishProtocolExecutor(
                PropertyPersistanceUtil.getLoginId());
        mImageUploadProtocolExecutor = new ImageUploadProtocolExecutor(
                PropertyPersistanceUtil.getLoginId());
    }


    @Override
    protected void initParams() {
        // Mode and ids come from the intent; mType, chosen here from the mode, is the first
        // parameter of the publish request.
        mUserId = PropertyPersistanceUtil.getLoginId();
        mTeamId = getIntentString("info_id");
        mIsFieldEnter = getIntentBool("info_type", false);
        if (mIsFieldEnter) {
            mType = "入驻球场";
        } else {
            mType = "发现球场";
        }
        path = new ArrayList<String>();
    }

    /**
     * init views
     */
    private void initViews() {
        mImageFloatLayout = (ImageView) findViewById(R.id.id_common_image_float);
        mLayout2 = (RelativeLayout) findViewById(R.id.id_common_layout2);
        mLayout3 = (RelativeLayout) findViewById(R.id.id_common_layout3);
        mLayout4 = (RelativeLayout) findViewById(R.id.id_common_layout4);
        mLayout5 = (RelativeLayout) findViewById(R.id.id_common_layout5);
        mLayout9 = (RelativeLayout) findViewById(R.id.id_common_layout9);
        mLayoutCheck = (RelativeLayout) findViewById(R.id.id_common_layout_check);
        mLayoutDiscountRow = (RelativeLayout) findViewById(R.id.id_common_layout100);
        mLayoutDiscount = (RelativeLayout) findViewById(R.id.id_common_layout10);
        mLayoutFieldType = (RelativeLayout) findViewById(R.id.id_common_layout20);

        mLogoView = (ImageView) findViewById(R.id.id_common_imageview1);
        // Shows a blank rounded background at cover size; the cropped image later goes through the
        // same resize and transform, so the cover keeps one shape.
        Picasso.with(this)
                .load(R.drawable.bg_circle_white)
                .resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
                .transform(new RadiusTransformation())
                .into(mLogoView);

        // row 1
        mSubject = (EditText) findViewById(R.id.id_common_row_cell_text13);

        // row 2
        mStartTimeView = (TextView) findViewById(R.id.id_common_row_cell_text23);
        // row 3
        mEndTimeView = (TextView) findViewById(R.id.id_common_row_cell_text33);
        // row 4
        mPayType = (TextView) findViewById(R.id.id_common_row_cell_text43);
        // row 10
        mDiscountLine = (TextView) findViewById(R.id.id_common_line2);
        mDiscount = (TextView) findViewById(R.id.id_common_row_cell_text103);
        // row 20
        mFieldType = (TextView) findViewById(R.id.id_common_row_cell_text203);
        // 费用输入
        mPayMoney = (EditText) findViewById(R.id.id_common_row_cell_text44);

        // Entry mode shows the discount row, typed fee, manager row and agreement row and hides
        // the free/paid selector, with "申请" as the right button text; discovery mode does the
        // reverse and uses "提交".
        if (mIsFieldEnter) {
            mLayoutDiscountRow.setVisibility(View.VISIBLE);
            mDiscountLine.setVisibility(View.VISIBLE);
            mLayout4.setVisibility(View.GONE);
            mPayMoney.setVisibility(View.VISIBLE);
            mLayout9.setVisibility(View.VISIBLE);
            mLayoutCheck.setVisibility(View.VISIBLE);
            mNavItemRight.setItemText("申请");
        } else {
            mLayoutDiscountRow.setVisibility(View.GONE);
            mDiscountLine.setVisibility(View.GONE);
            mLayout4.setVisibility(View.VISIBLE);
            mLayout9.setVisibility(View.GONE);
            mPayMoney.setVisibility(View.GONE);
            mLayoutCheck.setVisibility(View.GONE);
            mNavItemRight.setItemText("提交");
        }
        

        // row 5
        mAddressTextView = (TextView) findViewById(R.id.id_common_row_cell_text53);
        // row 6
        mContact = (EditText) findViewById(R.id.id_common_row_cell_text63);
        // row 7
        mTel = (EditText) findViewById(R.id.id_common_row_cell_text73);
        // row 9
        mManager = (EditText) findViewById(R.id.id_common_row_cell_text93);
        // row 8
        mContent = (EditText) findViewById(R.id.id_common_row_cell_text83);

        //协议
        mXieYiTextView = (TextView)findViewById(R.id.id_common_xieyi);
        // The agreement text opens the agreement page through this activity's onClick.
        mXieYiTextView.setOnClickListener(this);

        // tips
        TextViewUtils.setHintControl(mSubject, "请填写");
        TextViewUtils.setHintControl(mStartTimeView, "营业开始时间");
        TextViewUtils.setHintControl(mEndTimeView, "营业结束时间");
        TextViewUtils.setHintControl(mPayType, "请选择");
        TextViewUtils.setHintControl(mAddressTextView, "请选择");
        TextViewUtils.setHintControl(mContact, "请填写");
        TextViewUtils.setHintControl(mTel, "请填写");
        TextViewUtils.setHintControl(mManager, "请填写场地负责人名称");
        TextViewUtils.setHintControl(mContent, "请填写球场简介或者注意事项等");

        // 封面大海报
        mLogoView.setOnClickListener(this);
        
        
        // These rows, the cover image and the agreement text all share onClick below, which
        // dispatches on the view id.
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        mLayout4.setOnClickListener(this);
        mLayout5.setOnClickListener(this);
        mLayoutDiscount.setOnClickListener(this);
        mLayoutFieldType.setOnClickListener(this);

        // 开始时间
        pwStartTime = new TimePopupWindow(this, TimePopupWindow.Type.HOURS_MINS,
                getResources().getColor(R.color.common_text_orange), DateUtils.min_list);
        // A selection writes hours and minutes to the view and keeps the Date; the end picker
        // below works the same way.
        pwStartTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                mStartTimeView.setText(DateFormatUtil.getHoursMinsFormatString(date));
                mStartTime = date;
            }
        });
        UIControlsUtil.dissPopupWindow(this, pwStartTime);
        // 结束时间
        pwEndTime = new TimePopupWindow(this, TimePopupWindow.Type.HOURS_MINS,
                getResources().getColor(R.color.common_text_orange), DateUtils.min_list);
        pwEndTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                mEndTimeView.setText(DateFormatUtil.getHoursMinsFormatString(date));
                mEndTime = date;
            }
        });
        UIControlsUtil.dissPopupWindow(this, pwEndTime);
        // 协议勾选
        mCheckLayout = (RelativeLayout) findViewById(R.id.id_common_layout_check);
        // Toggles the selected state and swaps the icon to match; mCheckImage is assigned just
        // below, before any click can reach this listener.
        mCheckLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCheckImage.setSelected(mCheckImage.isSelected() ? false : true);
                if (mCheckImage.isSelected()) {
                    mCheckImage.setImageResource(R.drawable.check_icon);
                } else {
                    mCheckImage.setImageResource(R.drawable.uncheck_icon);
                }
            }
        });
        mCheckImage = (ImageView) findViewById(R.id.id_common_checkbox);
        // The agreement starts accepted; verify() checks it only in field-entry mode.
        mCheckImage.setSelected(true);
        mCheckImage.setImageResource(R.drawable.check_icon);
        if (mIsFieldEnter) {
            mCheckLayout.setVisibility(View.VISIBLE);
        } else {
            mCheckLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A two-choice dialog is built on every click, but only the fee and field-type cases fill and
     * show it; Cancel only dismisses it.
     */
    @Override
    public void onClick(View v) {
        // 弹出选择按钮
        final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(this);

        TextView titleText = (TextView) dialog.getTitleText();
        TextView type1TextView = (TextView) dialog.getType1Button();
        TextView type2TextView = (TextView) dialog.getType2Button();
        TextView negativeTextView = (TextView) dialog.getNegativeButton();

        titleText.setText("请选择");
        negativeTextView.setText("取消");

        dialog.setOnNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        switch (v.getId()) {
            case R.id.id_common_xieyi:
                ActivityUtil.startActivityUserXieYi(this, "球队入驻协议",
                        "球场入驻协议");
                break;
            case R.id.id_common_layout2:
                // The picker opens from the bottom with the current time as its start value, so an
                // earlier choice is not restored.
                UIControlsUtil.setPopupWindowBg(this, pwStartTime);
                pwStartTime.showAtLocation(mLayout2, Gravity.BOTTOM, 0, 0,
                        new Date());
                break;
            case R.id.id_common_layout3:
                UIControlsUtil.setPopupWindowBg(this, pwEndTime);
                pwEndTime.showAtLocation(mLayout3, Gravity.BOTTOM, 0, 0,
                        new Date());
                break;
            // Writes "免费" or "收费" into mPayType, which is sent as the fee in discovery mode.
            case R.id.id_common_layout4:
                hideKeyboard();
                type1TextView.setText("免费");
                type2TextView.setText("收费");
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
                dialog.show();
                break;
            case R.id.id_common_layout5:
                // The chosen location comes back in onActivityResult under the same request code
                // 1001.
                ActivityUtil.startActivityBDLocationSelect(this, 1001);
                break;
            // The tapped row's own text is copied, so the discount is always one of
            // mDiscountTypeValues.
            case R.id.id_common_layout10:
                hideKeyboard();
                // 弹出折扣选择
                final ListSelectorDialog dialogList = new ListSelectorDialog(this, "请选择",
                        mDiscountTypeValues);
                dialogList.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        mDiscount.setText(((TextView) view).getText().toString());
                        dialogList.dismiss();
                    }
                });
                dialogList.setOnNegativeListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogList.dismiss();
                    }
                });
                dialogList.show();
                break;
            // The chosen text decides isOutSide at publish: "室内场馆" becomes "0", any other value
            // "1".
            case R.id.id_common_layout20:
                hideKeyboard();
                type1TextView.setText("室内场馆");
                type2TextView.setText("室外场地");
                dialog.setOnType1Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mFieldType.setText("室内场馆");
                        dialog.dismiss();
                    }
                });
                dialog.setOnType2Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mFieldType.setText("室外场地");
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // The keyboard is hidden before the image selector opens.
            case R.id.id_common_imageview1:
                hideKeyboard();
                showCamera();
                break;
            default:
                break;
        }
    }

    private void showCamera() {

        // Asks for a single image with the camera option; the result returns under request code
        // 1101 and starts the crop.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 设置选择模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("max_select", false);
        startActivityForResult(intent, 1101);
        // Slide-in animation for the selector.
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

    }

    // 处理各选择页面的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes form two flows: 1001 returns the location, and 1101 returns the
        // picked image, which starts a crop that returns under 1102. Results other than RESULT_OK
        // are ignored.
        switch (requestCode) {
            // 百度定位
            case 1001:
                if (resultCode == RESULT_OK) {
                    // When data is null every location field becomes null and the address view
                    // gets null text.
                    mProvince = data == null ? null : data
                            .getStringExtra("location_province");
                    mCity = data == null ? null : data
                            .getStringExtra("location_city");
                    mAddress = data == null ? null : data
                            .getStringExtra("location_address");
                    mLatitude = data == null ? null : data
                            .getStringExtra("location_latitude");
                    mLongitude = data == null ? null : data
                            .getStringExtra("location_longitude");
                    mAddressTextView.setText(mAddress);
                }
                break;
            // 选择图片
            case 1101:
                if (resultCode == RESULT_OK) {
                    // An empty selection returns without starting a crop.
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths.size() == 0) {
                        return;
                    }
                    String touxiang = paths.get(0);
                    // Crop output goes to a new file derived from the picked path and kept in
                    // tempFile for case 1102; the crop intent gets 7, 4, 700 and 400, the same
                    // 700x400 size later sent with the upload.
                    tempFile = new File(MiniPic.newfile(touxiang, FieldPublishActivity.this));
                    startActivityForResult(
                            MiniPic.touxiang_getCropImageIntent(Uri.fromFile(tempFile), 7, 4, 700, 400),
                            1102);
                }
                break;
            // 裁剪图片
            case 1102:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // E.g. a 700 by 400 crop decodes as 350 by 200, a quarter of the pixels, which
                    // lowers memory use.
                    options.inSampleSize = 2;
                    // 以一半尺寸解码裁剪后的图片
                    Bitmap bitmapTmp = BitmapFactory.decodeFile(tempFile.getPath(), options);
                    if (bitmapTmp != null) {
                        // The helper returns the saved path, or an empty string on failure, which
                        // is checked before the path is used.
                        saveBitmap2file_OK = MiniPic.saveBitmap2file_OK(bitmapTmp, 200, FieldPublishActivity.this);
                        tempFile = null;
                        if (saveBitmap2file_OK.equals("")) {
                            Toast.makeText(FieldPublishActivity.this, "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only one cover is kept: the list is cleared, the new file URI is added
                        // and loaded into the cover view.
                        path.clear();
                        path.add("file://" + saveBitmap2file_OK);
                        if (mImageFloatLayout.getVisibility() == View.VISIBLE) {
                            mImageFloatLayout.setVisibility(View.GONE);
                        }
                        Picasso.with(FieldPublishActivity.this)
                                .load(path.get(0))
                                .resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
                                .transform(new RadiusTransformation())
                                .into(mLogoView);
                    } else {
                        Toast.makeText(FieldPublishActivity.this, "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any exception while decoding or saving shows the same low-memory message and
                    // leaves the earlier cover in place.
                    Toast.makeText(FieldPublishActivity.this, "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
                break;
        }

    }

    /**
     * submit
     */
    private void submit() {
        // Nothing is sent unless verify() passes; the image is uploaded first, and the publish
        // request is sent only from the upload delegate once URLs come back.
        hideKeyboard();
        if (verify()) {
            // A new progress dialog on each submit; the delegates close it through
            // dismissProgress.
            pd = new ProgressDialog(this);
            pd.setMessage("正在发布");
            pd.show();
            File file = new File(saveBitmap2file_OK);
            // The local copy under the external image directory ends with this same generated
            // name.
            mImageName = MiniPic.genImageName(mUserId);
            mImageUploadProtocolExecutor.setmExecutorParamsBigImage(file,
                    FileUtils.getExternalDir(this, FileUtils.FileType.IMAGE)
                            + File.separator + mImageName,
                    mImageName,
                    null,
                    "700x400");
            // The outcome arrives in mImageUploadDelegate.
            AppLogicManagerPortal.businessLogicManager().requestImageUpload(mImageUploadProtocolExecutor,
                    mImageUploadDelegate);
        }
    }

    /**
     * Verify
     */
    private boolean verify() {
        // Checks fields in screen order and stops at the first empty one with a toast and focus;
        // true is returned only when every required field for the mode is filled. Cover, name and
        // both times are required in both modes.
        if (StringUtil.isEmptyOrNull(saveBitmap2file_OK)) {
            Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
            mLogoView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mSubject.getText().toString()
                .trim())) {
            Toast.makeText(this, "请填写球场名称！", Toast.LENGTH_SHORT).show();
            mSubject.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mStartTimeView.getText().toString()
                .trim())) {
            Toast.makeText(this, "请选择营业开始时间！", Toast.LENGTH_SHORT).show();
            mStartTimeView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mEndTimeView.getText().toString()
                .trim())) {
            Toast.makeText(this, "请选择营业结束时间！", Toast.LENGTH_SHORT).show();
            mEndTimeView.requestFocus();
        } else {
            // Entry mode requires the typed fee amount, discovery mode the free/paid choice.
            if (mIsFieldEnter) {
                if (StringUtil.isEmptyOrNull(mPayMoney.getText().toString()
                        .trim())) {
                    Toast.makeText(this, "请填写费用！", Toast.LENGTH_SHORT).show();
                    mPayType.requestFocus();
                    return false;
                }
            } else {
                if (StringUtil.isEmptyOrNull(mPayType.getText().toString()
                        .trim())) {
                    Toast.makeText(this, "请选择费用！", Toast.LENGTH_SHORT).show();
                    mPayType.requestFocus();
                    return false;
                }
            }
            // Address and field type are required in both modes, the discount only in entry mode.
            if (StringUtil.isEmptyOrNull(mAddressTextView.getText()
                    .toString().trim())) {
                Toast.makeText(this, "请选择球场地址！", Toast.LENGTH_SHORT).show();
                mAddressTextView.requestFocus();
            } else if (mIsFieldEnter
                    && StringUtil.isEmptyOrNull(mDiscount.getText().toString()
                    .trim())) {
                Toast.makeText(this, "请选择订场折扣！", Toast.LENGTH_SHORT).show();
                mDiscount.requestFocus();
            } else if (StringUtil.isEmptyOrNull(mFieldType.getText().toString()
                    .trim())) {
                Toast.makeText(this, "请选择球场类型！", Toast.LENGTH_SHORT).show();
                mFieldType.requestFocus();
            } else {
                // Contact, phone, manager and the accepted agreement are required only in entry
                // mode, the description in both; a discovery form with cover, name, times, fee
                // choice, address, type and description filled returns true.
                if (mIsFieldEnter) {
                    if (StringUtil.isEmptyOrNull(mContact.getText().toString()
                            .trim())) {
                        Toast.makeText(this, "请填写联系人！", Toast.LENGTH_SHORT).show();
                        mContact.requestFocus();
                        return false;
                    } else if (StringUtil.isEmptyOrNull(mTel.getText()
                            .toString().trim())) {
                        Toast.makeText(this, "请填写联系电话！", Toast.LENGTH_SHORT).show();
                        mTel.requestFocus();
                        return false;
                    }
                }
                if (mIsFieldEnter
                        && StringUtil.isEmptyOrNull(mManager.getText()
                        .toString().trim())) {
                    Toast.makeText(this, "请填写负责人！", Toast.LENGTH_SHORT).show();
                    mManager.requestFocus();
                } else if (StringUtil.isEmptyOrNull(mContent.getText()
                        .toString().trim())) {
                    Toast.makeText(this, "请填写球场简介！", Toast.LENGTH_SHORT).show();
                    mContent.requestFocus();
                } else if (mIsFieldEnter && !mCheckImage.isSelected()) {
                    Toast.makeText(this, "请" + mXieYiTextView.getText().toString(),
                            Toast.LENGTH_SHORT).show();
                    mCheckImage.requestFocus();
                } else {
                    return true;
                }
            }
        }
        // Every failed check falls through to here.
        return false;
    }

    private ProgressDialog pd;

    /**
     * Skips the dismiss once the activity is finishing; every delegate callback calls this first,
     * so submit() must have created pd before any request is sent.
     */
    private void dismissProgress() {
        if (!isFinishing()) {
            pd.dismiss();
        }
    }

    // 上传图片回调
    IImageUploadLogicManagerDelegate mImageUploadDelegate = new IImageUploadLogicManagerDelegate() {

        // Upload errors, including those from onRequestFail, close the progress dialog, then three
        // specific error codes show their own string resources and any other code shows "上传图片失败"
        // followed by the server message.
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            String error1 = getResources().getString(R.string.network_anomalies);
            String error2 = getResources().getString(R.string.User_already_exists);
            String error3 = getResources().getString(R.string.registration_failed_without_permission);
            dismissProgress();
            switch (error.getmErrorCode()) {
                case -1001:
                    Toast.makeText(getApplicationContext(),
                            error1, Toast.LENGTH_SHORT).show();
                    break;
                case -1015:
                    Toast.makeText(getApplicationContext(),
                            error2, Toast.LENGTH_SHORT).show();
                    break;
                case -1021:
                    Toast.makeText(getApplicationContext(),
                            error3, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getApplicationContext(),
                            "上传图片失败" + error.getmErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onRequestSuccess(String url, String url_original) {
            // The article is published only when both URLs are non-empty. If either is empty,
            // nothing further happens and the progress dialog is closed.
            if (!StringUtil.isEmptyOrNull(url) && !StringUtil.isEmptyOrNull(url_original)) {
                // Discount is null when none is chosen, otherwise the label without "折", e.g. "7折"
                // sends "7".
                String discount = null;
                if (!StringUtil.isEmptyOrNull(mDiscount.getText().toString())) {
                    discount = mDiscount.getText().toString().replace("折", "");
                }
                // isOutSide stays null when no field type is chosen.
                String isOutSide = null;
                if (StringUtil.isEmptyOrNull(mFieldType.getText().toString())) {
                    isOutSide = null;
                } else {
                    if ("室内场馆".equals(mFieldType.getText().toString())) {
                        isOutSide = "0";
                    } else {
                        isOutSide = "1";
                    }
                }
                // The fee is the typed amount in entry mode and the free/paid label in discovery
                // mode; contact, phone and manager are sent in both modes, and the description
                // goes through TextViewUtils.replaceEnterToStr before sending.
                mPublishProtocolExecutor.setmExecutorParamsField(mType, mTeamId,
                        mSubject.getText().toString(),
                        url,
                        url_original,
                        mStartTimeView.getText().toString(),
                        mEndTimeView.getText().toString(),
                        mIsFieldEnter ? mPayMoney.getText().toString() : mPayType
                                .getText().toString(), mProvince, mCity,
                        mAddress, mLatitude, mLongitude, mContact.getText()
                                .toString(), mTel.getText().toString(), mManager
                                .getText().toString(), TextViewUtils.replaceEnterToStr(mContent.getText().toString()), discount,
                        isOutSide);
                // The outcome arrives in mPublishDelegate.
                AppLogicManagerPortal.businessLogicManager().requestArticlePublish(mPublishProtocolExecutor,
                        mPublishDelegate);
            } else {
                dismissProgress();
            }
        }

        @Override
        public void onRequestFail(BaseError error) {
            // Same handling as the common error path.
            onLogicManagerCommonError(error);
        }
    };

    // 提交发布回调
    IUpdateResultLogicManagerDelegate mPublishDelegate = new IUpdateResultLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            // A null error falls back to the generic "发布失败" message.
            dismissProgress();
            Toast.makeText(getApplicationContext(),
                    error == null ? "发布失败" : error.getmErrorMsg(), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onRequestSuccess() {
            // Returns RESULT_OK with an empty intent to the caller and closes the screen.
            dismissProgress();
            FieldPublishActivity.this.setResult(RESULT_OK,new Intent());
            FieldPublishActivity.this.finish();
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        @Override
        public void onRequestSuccess(String pushMessageId) {
            // This overload, which gets a push message id, finishes without setting a result.
            dismissProgress();
            FieldPublishActivity.this.finish();
        }
    };


    @Override
    protected void onNavigationBarLeftAreaClick(View left) {
        super.onNavigationBarLeftAreaClick(left);
        // Adds a slide-right animation after the base class handles the back area.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onNavigationBarRightAreaClick(View right) {
        // The right navigation button starts validation and upload.
        submit();
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        // The right navigation item is a button whose text initViews later sets by mode.
        return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
    }

    @Override
    public String getItemRightText() {
        return "提交";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_field_publish;
    }

    @Override
    protected String getActivityTitle() {

        // The same title is shown in both modes.
        return "发现场地";
    }
}
