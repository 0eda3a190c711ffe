/*
 * Lets the user fill in a contact, department, phone and description form, pick one image and
 * publish it. The image is cropped to 700 by 400, decoded at half size, cached to a local file and
 * previewed in the logo view. The navigation bar's right button runs the form checks, then uploads
 * the cached image. Only when the upload delegate reports two non-empty URLs is the publish
 * request sent. The shared fields tempFile, saveBitmap2file_OK and pd carry state between the two
 * activity results, submit and the asynchronous delegates.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ApplyPublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageUploadProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.VerifyUtils;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.image.RadiusTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The base class draws the navigation bar; this class supplies its title, the right-button text
 * and the layout, and handles logo clicks.
 */
public class TrainingOrgPublishActivity extends BaseKeyboardActivity implements View.OnClickListener {

    /**
     * The four text fields are read in verify, and three of them are read again when the publish
     * request is built.
     */
    private EditText mContactView;
    private EditText mDepartmentView;
    private TextView mTelView;
    private EditText mContent;
    /**
     * The logo view shows a white placeholder first, then the cropped image; tapping it starts
     * image selection.
     */
    private ImageView mLogoView;
    // 图片浮层
    private ImageView mImageFloatLayout;
    
    private List<String> path;
    // 我的用户id
    private String mUserId = null;
    // 培训机构发布
    private ApplyPublishProtocolExecutor mPublishProtocolExecutor;
    // 图片上传
    private ImageUploadProtocolExecutor mImageUploadProtocolExecutor;
    /**
     * Set from the selected image in the 1101 branch, read as the crop output in the 1102 branch,
     * and set back to null once the decoded bitmap is cached.
     */
    private File tempFile = null;
    
    // 对话框
    private ProgressDialog pd;
    // 大图文件名称
    private String mImageName = null;
    // 大图文件地址
    private String saveBitmap2file_OK = null;
    // 发布类型
    private String mPublishType = "篮球培训机构";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // initViews looks up views by id, so it runs after super.onCreate.
        initViews();
        // 专为发布使用
        mPublishProtocolExecutor = new ApplyPublishProtocolExecutor(PropertyPersistanceUtil.getLoginId());
        // 图片上传专为发布使用
        mImageUploadProtocolExecutor = new ImageUploadProtocolExecutor(PropertyPersistanceUtil.getLoginId());
    }
    
    @Override
    protected void initParams() {
        
        // 我的用户id
        mUserId = PropertyPersistanceUtil.getLoginId();
        // 图片路径
        path = new ArrayList<String>();
    }
    
    private void initViews() {
        
        mImageFloatLayout = (ImageView) findViewById(R.id.id_common_image_float);
        // 图标
        mLogoView = (ImageView) findViewById(R.id.id_common_imageview1);
        // The placeholder uses the same 900 by 600 dimension resources and radius transform as the
        // later preview, so the box keeps its size and shape once an image is chosen.
        Picasso.with(this).load(R.drawable.bg_circle_white).resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600).transform(new RadiusTransformation()).into(mLogoView);
        // 联系人
        mContactView = (EditText) findViewById(R.id.id_common_row_cell_text13);
        // 所在单位
        mDepartmentView = (EditText) findViewById(R.id.id_common_row_cell_text23);
        // 联系电话
        mTelView = (TextView) findViewById(R.id.id_common_row_cell_text33);
        // 正文
        mContent = (EditText) findViewById(R.id.id_common_row_cell_text43);
        
        // 联系人
        TextViewUtils.setHintControl(mContactView, "请填写");
        // 所在单位
        TextViewUtils.setHintControl(mDepartmentView, "请填写");
        // 联系电话
        TextViewUtils.setHintControl(mTelView, "请填写");
        // 详细信息
        TextViewUtils.setHintControl(mContent, "请填写培训机构详情介绍");
        
        // logo
        mLogoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the logo view registers this listener. The keyboard is hidden first so it does not
        // cover the selector.
        switch (v.getId()) {
        
            case R.id.id_common_imageview1:// 拍照
                // 隐藏键盘
                hideKeyboard();
                showCamera();
                break;
        
            default:
                break;
        }
    }

    private void showCamera() {
        // The selector is asked for a camera option and at most one image. Its answer comes back
        // under request code 1101, which onActivityResult matches.
        Intent intent = new Intent(TrainingOrgPublishActivity.this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("max_select", false);
        startActivityForResult(intent, 1101);
        // 添加进入动画
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selector or crop is ignored, so the current preview and cached path stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            
                // The first selected path is copied to a new file, and a crop intent is built over
                // it. The arguments 7, 4, 700, 400 keep one ratio, since 7/4 = 700/400 = 1.75,
                // which matches the "700x400" sent with the upload. The crop result returns as
                // 1102.
                case 1101:// 选择图片返回
                    // 获取返回数据
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // An empty selection does nothing, so tempFile keeps its old value.
                    if (images.size() != 0) {
                        // 生产临时文件
                        tempFile = new File(MiniPic.newfile(images.get(0), this));
                        // 生产剪切图
                        startActivityForResult(MiniPic.touxiang_getCropImageIntent(Uri.fromFile(tempFile), 7, 4, 700, 400), 1102);
                    }
                    break;
                
                case 1102:// 剪切返回
                    try {
                        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                        // A sample size of 2 halves both sides of the image, so a 700x400 crop
                        // decodes as 350x200, a quarter of the pixels.
                        bfOptions.inSampleSize = 2;
                        // The crop writes into tempFile, so its path is decoded here; a null
                        // bitmap gets the same toast as a failed cache.
                        Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath(), bfOptions);
                        if (bitmap != null) {
                            // 保存到本地
                            saveBitmap2file_OK = MiniPic.saveBitmap2file_OK(bitmap, 200, this);
                            // 临时文件置空
                            tempFile = null;
                            // 判断缓存是否成功
                            if (saveBitmap2file_OK.equals("")) {// 缓存失败
                                // 提示信息
                                String min = "图片处理错误，本机可能内存不足";
                                // MiniPic.saveBitmap2file_OK signals failure with an empty string.
                                // The field then holds "", so verify still reports that no image
                                // was chosen.
                                Toast.makeText(this, min, Toast.LENGTH_SHORT).show();
                            } else {
                                // 添加数据
                                path.clear();
                                // The raw path stays in saveBitmap2file_OK for the upload, and
                                // only this list copy gets the URI prefix.
                                path.add("file://" + saveBitmap2file_OK);
                                // The overlay is hidden once a real image is shown.
                                if (mImageFloatLayout.getVisibility() == View.VISIBLE) {
                                    mImageFloatLayout.setVisibility(View.GONE);
                                }
                                Picasso.with(this).load(path.get(0)).resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600).transform(new RadiusTransformation()).into(mLogoView);
                            }
                        } else {
                            // 提示信息
                            String min = "图片处理错误，本机可能内存不足";
                            Toast.makeText(TrainingOrgPublishActivity.this, min, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        String min = "图片处理错误，本机可能内存不足";
                        Toast.makeText(TrainingOrgPublishActivity.this, min, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
            
                default:
                    break;
            }
        }
    }
    
    /**
     * 提交，发布
     */
    private void submit() {
        // Submission has two stages: the image upload here, then publish from
        // mImageUploadDelegate. The dialog stays open across both until a delegate closes it.
        hideKeyboard();
        // 验证
        if (verify()) {// 验证成功
            // 显示对话框
            pd = new ProgressDialog(this);
            pd.setMessage("正在申请");
            pd.show();
            
            // verify has already rejected an empty path, so this file points at the cached crop.
            File file = new File(saveBitmap2file_OK);
            // 图片文件名称
            mImageName = MiniPic.genImageName(mUserId);
            // 执行对象参数
            mImageUploadProtocolExecutor.setmExecutorParamsBigImage(
                    file,
                    FileUtils.getExternalDir(TrainingOrgPublishActivity.this, FileUtils.FileType.IMAGE) + File.separator + mImageName,
                    mImageName,
                    null,
                    "700x400");
            // 上传
            AppLogicManagerPortal.businessLogicManager().requestImageUpload(mImageUploadProtocolExecutor, mImageUploadDelegate);
            
        }
    }
    
    /**
     * 验证提交表单
     * @return true 通过 false 非法
     */
    private boolean verify() {
        
        // The checks run in order and stop at the first failure, which shows a toast and focuses
        // that field. For example, with a contact filled in and an empty department, only the
        // department message appears.
        boolean isVerifyOk = false;
        
        if (StringUtil.isEmptyOrNull(mContactView.getText().toString().trim())) {
            Toast.makeText(this, "请填写联系人！", Toast.LENGTH_SHORT).show();
            mContactView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mDepartmentView.getText().toString().trim())) {
            Toast.makeText(this, "请选择所在单位！", Toast.LENGTH_SHORT).show();
            mDepartmentView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mTelView.getText().toString().trim())) {
            Toast.makeText(this, "请选择联系电话！", Toast.LENGTH_SHORT).show();
            mTelView.requestFocus();
        } else if (!VerifyUtils.isMobileNumber(mTelView.getText().toString().trim())
                && !VerifyUtils.isTeleNumber(mTelView.getText().toString().trim())) {
            // This is reached when the phone text is non-empty but neither the mobile nor the
            // landline check accepts it.
            Toast.makeText(this, "请填写真实电话号码！", Toast.LENGTH_SHORT).show();
            mTelView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mContent.getText().toString().trim())) {
            Toast.makeText(this, "请填写详细介绍！", Toast.LENGTH_SHORT).show();
            mContent.requestFocus();
        } else if (StringUtil.isEmptyOrNull(saveBitmap2file_OK)) {
            // The image is checked last, so a missing image is reported only after every text
            // field passes.
            Toast.makeText(this, "请选择图片！", Toast.LENGTH_SHORT).show();
            mLogoView.requestFocus();
        } else {
            isVerifyOk = true;
        }
        
        return isVerifyOk;
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        // The exit animation is set after the base handler runs.
        super.onNavigationBarLeftAreaClick(view);
        // 添加退出动画
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
    
    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        // The right navigation item is a button labelled by getItemRightText, and it starts the
        // submit flow.
        submit();
    }
    
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_trainingorg_publish;
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
    }
    
    @Override
    protected String getActivityTitle() {
        return "申请";
    }
    
    @Override
    public String getItemRightText() {
        return "提交";
    }
    
    /**
     * 隐藏进度对话框
     */
    private void dismissProgress() {
        // pd is created only in submit after verify passes, and the delegates that call this run
        // after that. The dialog is left alone once the activity is finishing.
        if(!isFinishing()) {
            pd.dismiss();
        }
    }
    
    /**
     * 图片上传
     */
    IImageUploadLogicManagerDelegate mImageUploadDelegate = new IImageUploadLogicManagerDelegate() {
        
        // 大图上传成功
        @Override
        public void onRequestSuccess(String url, String url_original) {
            // If either URL is empty, nothing is published and the progress dialog is closed.
            if (!StringUtil.isEmptyOrNull(url) && !StringUtil.isEmptyOrNull(url_original)) {
                // The publish executor from onCreate is reused, filled with the current contact,
                // department and phone text plus both URLs returned by the upload.
                mPublishProtocolExecutor.setmExecutorParamsTrain(mContactView.getText().toString(),
                                                                 mDepartmentView.getText().toString(),
                                                                 mTelView.getText().toString(),
                                                                 url,
                                                                 url_original);
                // 加载
                AppLogicManagerPortal.businessLogicManager().requestApplyPublish(mPublishProtocolExecutor, mPublishDelegate);
            } else {
                dismissProgress();
            }
        }
        
        @Override
        public void onRequestFail(BaseError error) {
            // Upload failures go through the common handler, so the dialog closes and one toast is
            // shown.
            onLogicManagerCommonError(error);
        }
        
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            // 请检查网络
            String netException = getResources().getString(R.string.network_anomalies);
            // 已经存在
            String accountExit = getResources().getString(R.string.User_already_exists);
            // 注册失败无权限
            String registFail = getResources().getString(R.string.registration_failed_without_permission);
            // The dialog is closed before any toast, in every branch.
            dismissProgress();
            // 错误码
            int errorCode = error.getmErrorCode();
            // Three known error codes map to string resources; any other code shows an
            // upload-failure text followed by the error's message.
            if (errorCode == -1001) {// 请检查网络
                Toast.makeText(getApplicationContext(), netException, Toast.LENGTH_SHORT).show();
            } else if (errorCode == -1015) {// 该用户已经存在
                Toast.makeText(getApplicationContext(), accountExit, Toast.LENGTH_SHORT).show();
            } else if (errorCode == -1021) {// 注册失败无权限
                Toast.makeText(getApplicationContext(), registFail, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "上传图片失败" + error.getmErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    
    /**
     * 发布回调
     */
    IUpdateResultLogicManagerDelegate mPublishDelegate = new IUpdateResultLogicManagerDelegate() {
        
        @Override
        public void onRequestSuccess(String url) {
            // This success variant closes the screen without setting a result.
            dismissProgress();
            finish();
        }
        
        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }
        
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            // Every publish failure closes the dialog and shows one fixed message, whatever the
            // error code.
            dismissProgress();
            // 发布失败
            String registFail = "发布失败";
            Toast.makeText(getApplicationContext(), registFail, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onRequestSuccess() {
            dismissProgress();
            // Setting RESULT_OK lets a caller that started this screen for a result know the
            // publish succeeded.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    };
}
