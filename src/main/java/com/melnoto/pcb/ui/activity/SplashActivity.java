/*
 * Shows a splash screen, then chooses where to go after a delay. goMain posts a runnable that runs
 * sleepTime ms later. If the stored first-in flag is empty or "false", the runnable clears the
 * saved login, logs out of chat and opens GuideActivity. Otherwise a logged-in user gets groups
 * and conversations preloaded and is sent to the main screen, and anyone else goes to
 * LoginActivity. Every branch finishes this activity.
 */
package com.melnoto.pcb.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.utils.StringUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.melnoto.pcb.DemoHelper;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.melnoto.pcb.ui.activity.chat.BaseActivity;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.LoginUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 开屏页
 *
 */
public class SplashActivity extends BaseActivity {

    /**
     * Milliseconds, used both as the post delay and as the pause inside the runnable.
     */
    private static final int sleepTime = 2000;

    private LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.em_activity_splash);
        super.onCreate(savedInstanceState);
        // ShareSDK is set up here, before any branch of goMain asks it for platforms.
        ShareSDK.initSDK(this);
        rootLayout = (LinearLayout) findViewById(R.id.splash_root);
        goMain();
    }

    public void goMain() {
        try {
            // Any DaoManagerException from this lookup is swallowed, so a failing read does not
            // stop the redirect.
            SystemUser user = AppDaoManagerPortal.systemUserDaoManager().findByPK(PropertyPersistanceUtil.getLoginId());
        } catch (DaoManagerException e) {
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // An unset flag and "false" take the same path: logout, then the guide screen.
                if (StringUtil.isEmptyOrNull(PropertyPersistanceUtil.getFirstIn())
                        || "false".equals(PropertyPersistanceUtil.getFirstIn())) {
                    LoginUtil.deleteLogined();
                    logoutWithRedirect();
                } else {
                    // 如果当前已经为登录状态，则跳转到主界面
                    if (DemoHelper.getInstance().isLoggedIn()) {
                        // Runs inside the posted runnable, on the thread that created the Handler
                        // in goMain.
                        long start = System.currentTimeMillis();
                        // ** 预先加载会话
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        long costTime = System.currentTimeMillis() - start;
                        //等待sleeptime时长
                        if (sleepTime - costTime > 0) {
                            try {
                                Thread.sleep(sleepTime - costTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        ActivityUtil.startActivityMain(SplashActivity.this);

                        SplashActivity.this.finish();
                    } else {
                        try {
                            // The not-logged-in path pauses the full sleepTime after the post
                            // delay before opening LoginActivity.
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                        }
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        SplashActivity.this.finish();
                    }
                }
            }
        }, sleepTime);
    }

    private void logoutWithRedirect() {

        // Both the success and error callbacks end on the guide screen, so a failed logout does
        // not block navigation.
        DemoHelper.getInstance().logout(false,new EMCallBack() {

            @Override
            public void onSuccess() {
                // The callback switches to the UI thread before it touches platforms or starts
                // activities.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // 移除第三方平台授权
                        Platform  platform= ShareSDK.getPlatform("QQ") ;
                        // Authorization is removed only for a platform that exists and reports
                        // itself valid.
                        if(platform!=null&&platform.isValid())
                        {
                            platform.removeAccount(true);
                        }
                        platform= ShareSDK.getPlatform("Wechat") ;
                        if(platform!=null&&platform.isValid())
                        {
                            platform.removeAccount(true);
                        }
                        // 显示引导界面
                        goGuide();
                        SplashActivity.this.finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        goGuide();
                        SplashActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Falls back to the Version_number_is_wrong string when the package lookup throws
     * NameNotFoundException.
     */
    private String getVersion() {
        // 获取packagemanager的实例
        String st = getResources().getString(R.string.Version_number_is_wrong);
        PackageManager pm = getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packinfo;
        try {
            packinfo = pm.getPackageInfo(getPackageName(), 0);
            st = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return st;
    }

    /**
     * Starts the guide screen and finishes this activity.
     */
    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }
}
