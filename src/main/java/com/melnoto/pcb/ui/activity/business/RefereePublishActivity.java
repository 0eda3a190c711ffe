/*
 * Lets the logged-in user register or update a referee profile. It requests the user's details,
 * fills the form from the stored user record, takes a city from the province picker and
 * coordinates from the base class's location updates, then sends them through the
 * user-detail-modify request. The navigation bar's submit button runs verify before the request,
 * and a progress dialog stays up until the publish delegate reports success or failure. On success
 * it returns RESULT_OK, which the referee list uses to relabel its button. Only users not yet
 * marked as referees must accept the registration agreement.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IUserDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.melnoto.pcb.logic.system.protocol.UserDetailModifyProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.UserDetailProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BaseLocActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.VerifyUtils;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.ui.MsgDialogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 注册裁判
 */
public class RefereePublishActivity extends BaseLocActivity implements View.OnClickListener {
    private EditText mNameView;
    private TextView mTelView;
    private TextView mLevelView;
    private TextView mRegionView;
    private TextView mAddressView;
    private RelativeLayout mLayout4;
    private RelativeLayout mCheckLayout;
    private ImageView mCheckImage;
    private ProgressDialog pd;
    private TextView mXieYiTextView;

    /**
     * Coordinates stay null until onLocationReceive fires, and are sent as they are, null
     * included.
     */
    private String mLatitude = null;
    private String mLongitude = null;
    /**
     * These are the province and city sent on submit. They are set from the stored user in
     * reloadData or from the region picker result, and are kept apart from the combined text shown
     * in mRegionView.
     */
    private String mProvince;
    private String mCity;
    private String mRequestErrorMsg = "获取裁判资料失败";
    private String mUserId = null;

    private UserDetailProtocolExecutor mProtocolExecutor = null;
    private UserDetailModifyProtocolExecutor mPublishProtocolExecutor = null;

    private SystemUser mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        requestRefresh();
    }

    @Override
    protected void initParams() {
        mUserId = PropertyPersistanceUtil.getLoginId();

        mProtocolExecutor = new UserDetailProtocolExecutor();
        // Both executor parameters are the login id, so the details fetched are the user's own.
        mProtocolExecutor.setmExecutorParams(mUserId, mUserId);

        mPublishProtocolExecutor = new UserDetailModifyProtocolExecutor(mUserId);
    }

    private void initViews() {
        mLayout4 = (RelativeLayout) findViewById(R.id.id_common_layout4);
        mLayout4.setOnClickListener(this);

        mNameView = (EditText) findViewById(R.id.id_common_row_cell_text13);
        mTelView = (TextView) findViewById(R.id.id_common_row_cell_text23);
        mLevelView = (TextView)findViewById(R.id.id_common_row_cell_text33);
        mRegionView = (TextView) findViewById(R.id.id_common_row_cell_text43);
        mAddressView = (TextView) findViewById(R.id.id_common_row_cell_text53);

        mCheckLayout = (RelativeLayout)findViewById(R.id.id_common_layout_check);
        // The listener reads mCheckImage, which is assigned a few lines below; that is in time,
        // because the listener only runs on a click after initViews returns.
        mCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state is the value verify checks; the icon is swapped to match it.
                mCheckImage.setSelected(!mCheckImage.isSelected());
                if (mCheckImage.isSelected()) {
                    mCheckImage.setImageResource(R.drawable.check_icon);
                } else {
                    mCheckImage.setImageResource(R.drawable.uncheck_icon);
                }
            }
        });
        mCheckImage = (ImageView)findViewById(R.id.id_common_checkbox);
        // The agreement starts out accepted.
        mCheckImage.setSelected(true);
        mCheckImage.setImageResource(R.drawable.check_icon);
        mXieYiTextView = (TextView)findViewById(R.id.id_common_xieyi);
        mXieYiTextView.setOnClickListener(this);
        mCheckLayout.setVisibility(View.VISIBLE);
    }

    protected String getActivityTitle() {
        return "CPB裁判注册";
    }

    public String getString(String str) {
        String value = null;
        if (str == null) {
            value = "";
        } else {
            for (int i = str.length() - 1; i > 0; i--) {
                char c = str.charAt(i);
            }
        }
        return value;
    }

    public void reloadData() {
        try {
            // The form is filled from the stored user record for the login id. If the lookup
            // throws, mInfo keeps its earlier value.
            mInfo = AppDaoManagerPortal.systemUserDaoManager().findByPK(PropertyPersistanceUtil.getLoginId());
        } catch (DaoManagerException exception) {
        }

        if (null != mInfo) {
            mNameView.setText(mInfo.getmUserName());
            mTelView.setText(mInfo.getmPhone());
            mLevelView.setText(mInfo.getmCaipan_type1());
            mProvince = mInfo.getmProvince();
            mCity = mInfo.getmCity();
            // The region text shows the combined province/city field, while mProvince and mCity
            // keep the separate parts for submit.
            mRegionView.setText(mInfo.getmProvince_City());
            mAddressView.setText(mInfo.getmAddress());
        }
    }

    public void requestRefresh() {
        AppLogicManagerPortal.systemLogicManager().requestUserDetail(mProtocolExecutor, mDelegate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_common_xieyi:
                ActivityUtil.startActivityUserXieYi(this, "注册裁判协议", "注册裁判协议");
                break;
            case R.id.id_common_layout4:
                // The keyboard is hidden before the picker opens; request code 1011 and the
                // CITY_REGIONTYPE ordinal set what the picker returns, and the result arrives in
                // onActivityResult.
                hideKeyboard();
                ActivityUtil.startActivityProvinceList(this, 1011,
                        ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1011:
                    // The picker's province and city replace the stored ones and are shown joined
                    // with no separator between them.
                    mProvince = data == null ? null : data.getStringExtra("location_province");
                    mCity = data == null ? null : data.getStringExtra("location_city");
                    mRegionView.setText(mProvince + mCity);
                    break;
            }
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_referee_publish;
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        submit();
    }

    private void submit() {
        hideKeyboard();
        // When any field fails validation, nothing is sent and no dialog is shown.
        if (verify()) {
            String loadingText = "正在发布";
            // The dialog is created only here, so dismissProgress must only run after a submit has
            // started.
            pd = new ProgressDialog(this);
            pd.setMessage(loadingText);
            pd.show();
            // 请求接口
            try {
                // Arguments are positional: name, phone, province, city, latitude, longitude,
                // null, address, level, then six nulls.
                mPublishProtocolExecutor.setmExecutorParamsReferee(
                        mNameView.getText().toString(),
                        mTelView.getText().toString(),
                        mProvince,
                        mCity,
                        mLatitude,
                        mLongitude,
                        null,
                        mAddressView.getText().toString(),
                        mLevelView.getText().toString(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null);
                AppLogicManagerPortal.systemLogicManager().requestUserDetailModify(mPublishProtocolExecutor, mPublishDelegate);
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgress();
            }
        }
    }

    private boolean verify() {
        // Checks run in a fixed order and stop at the first problem, which is shown in a toast and
        // given focus; true is returned only when every check passes.
        boolean isVerifyOk = false;
        if(StringUtil.isEmptyOrNull(mNameView.getText().toString().trim())){
            Toast.makeText(this, "请填写姓名！", Toast.LENGTH_SHORT).show();
            mNameView.requestFocus();
        }else if(StringUtil.isEmptyOrNull(mTelView.getText().toString().trim())){
            Toast.makeText(this, "请填写联系电话！", Toast.LENGTH_SHORT).show();
            mTelView.requestFocus();
        } else if (!VerifyUtils.isMobileNumber(mTelView.getText().toString().trim())) {
            Toast.makeText(this, "请填写真实11位手机号码", Toast.LENGTH_SHORT).show();
            mTelView.requestFocus();
        } else if(StringUtil.isEmptyOrNull(mLevelView.getText().toString().trim())){
            Toast.makeText(this, "请填写裁判级别！", Toast.LENGTH_SHORT).show();
            mLevelView.requestFocus();
        } else if(StringUtil.isEmptyOrNull(mRegionView.getText().toString().trim())){
            Toast.makeText(this, "请选择地区！", Toast.LENGTH_SHORT).show();
            mRegionView.requestFocus();
        } else if(StringUtil.isEmptyOrNull(mAddressView.getText().toString().trim())){
            Toast.makeText(this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
            mAddressView.requestFocus();
        } else if (!"1".equals(PropertyPersistanceUtil.getLoginIsReferee())) {
            if (!mCheckImage.isSelected()) {
                Toast.makeText(this, "请同意" + mXieYiTextView.getText().toString(), Toast.LENGTH_SHORT).show();
                mCheckImage.requestFocus();
            } else {
                isVerifyOk = true;
            }
        } else {
            isVerifyOk = true;
        }
        return isVerifyOk;
    }

    /**
     * Returns null without any network access when external storage is not mounted. Otherwise it
     * copies the response body, in 1 KB chunks, into the file named filename in the directory
     * FileUtils.getExternalDir gives for images, and returns that file.
     */
    public static File getFileFromWeb(Context context, String path, String filename) throws Exception{
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(5 * 1000);//5s连接超时
            InputStream is = conn.getInputStream();//获取图片的数据流

            File file = new File(FileUtils.getExternalDir(context, FileUtils.FileType.IMAGE), filename);//在外部存储上创建文件
            FileOutputStream fos = new FileOutputStream(file);//向外部存储写文件
            BufferedInputStream bis = new BufferedInputStream(is);//is里写到了图片的数据流

            byte[] buffer = new byte[1024];//1K缓存
            int len;
            int total = 0;//跟踪下载的大小
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    @Override
    protected void onLocationReceive(BDLocation bdLocation, String province, String city) {
        super.onLocationReceive(bdLocation, province, city);
        // Each location update overwrites the coordinates that the next submit sends.
        mLatitude = String.valueOf(bdLocation.getLatitude());
        mLongitude = String.valueOf(bdLocation.getLongitude());
    }

    private void dismissProgress() {
        // Dismissing is skipped while the activity is finishing.
        if (!isFinishing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The right navigation item is a button labelled by getItemRightText; clicking it runs submit
     * through onNavigationBarRightAreaClick.
     */
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
    }

    public String getItemRightText() {
        return "提交";
    }

    IUserDetailLogicManagerDelegate mDelegate = new IUserDetailLogicManagerDelegate() {
        @Override
        public void onRequestSuccess(SystemUser info) {
            // Responses without a user id are ignored. reloadData then re-reads the user from
            // storage and fills the form from that record.
            if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
                mInfo = info;

                reloadData();
            }
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        @Override
        public void onLogicManagerCommonError(BaseError error) {
        }
    };

    IUserDetailLogicManagerDelegate mPublishDelegate = new IUserDetailLogicManagerDelegate() {
        @Override
        public void onRequestSuccess(SystemUser info) {
            dismissProgress();
            // An empty but non-null Intent is returned, so callers that require data, such as the
            // referee list, act on the result.
            setResult(RESULT_OK, new Intent());
            MsgDialogUtil.showMsgAndFinish(RefereePublishActivity.this, "恭喜，注册裁判成功！");
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }

        @Override
        public void onLogicManagerCommonError(BaseError error) {
            dismissProgress();
            Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
        }
    };
}
