/*
 * Settings screen whose rows open the new-message settings and the software agreement, and whose
 * button logs the user out. Logout shows a progress dialog and asks DemoHelper to log out. On
 * success it clears any stored QQ and Wechat authorizations from ShareSDK, then returns RESULT_OK
 * to the caller and closes. On failure it only dismisses the dialog and shows a toast, leaving the
 * screen open.
 */
package com.melnoto.pcb.ui.activity.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMCallBack;
import com.melnoto.pcb.DemoHelper;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.util.ActivityUtil;

public class SettingActivity extends BaseKeyboardActivity implements View.OnClickListener {

    private RelativeLayout mMessageLayout;
    private RelativeLayout mPointLayout;
    private RelativeLayout mXieyiLayout;
    private TextView mLogoutButton;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // ShareSDK is initialised here so the platform lookups in logout query an initialised SDK.
        ShareSDK.initSDK(this);
    }


    @Override
    protected void initParams() {

    }

    /**
     * Routes clicks from the three rows and the logout button to onClick, which dispatches on the
     * view id.
     */
    public void initViews() {
        mMessageLayout = (RelativeLayout) findViewById(R.id.id_common_layout1);
        mPointLayout = (RelativeLayout) findViewById(R.id.id_common_layout2);
        mXieyiLayout = (RelativeLayout) findViewById(R.id.id_common_layout3);
        mLogoutButton = (TextView) findViewById(R.id.id_common_button);

        mMessageLayout.setOnClickListener(this);
        mPointLayout.setOnClickListener(this);
        mXieyiLayout.setOnClickListener(this);
        mLogoutButton.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.id_common_layout1:// 新消息设置
                ActivityUtil.startActivitySettingMessage(this);
                break;
            case R.id.id_common_layout3:// 软件协议
                ActivityUtil.startActivityUserXieYi(this, "软件协议","用户协议");
                break;
            case R.id.id_common_button:// 退出按钮

                logout();
                break;

            default:
                break;
        }

    }

    public void logout() {
        final ProgressDialog pd = new ProgressDialog(this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        // Outside touches do not dismiss the dialog; the success and error callbacks below each
        // dismiss it.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // The callback is not assumed to arrive on the main thread, so the dialog, result
                // and finish work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Platform qq = ShareSDK.getPlatform("QQ");
                        // Each platform's account is removed only if ShareSDK returns the platform
                        // and it holds a valid authorization, so a missing or unauthorised
                        // platform is skipped.
                        if (qq != null && qq.isValid()) {
                            qq.removeAccount(true);
                        }
                        Platform wechat = ShareSDK.getPlatform("Wechat");
                        if (wechat != null && wechat.isValid()) {
                            wechat.removeAccount(true);
                        }

                        pd.dismiss();
                        // RESULT_OK with an empty intent tells the caller that logout completed.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(final int progress, final String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(SettingActivity.this, "退出失败", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getActivityTitle() {
        return "设置";
    }
}
