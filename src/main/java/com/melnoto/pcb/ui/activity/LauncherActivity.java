/*
 * Routes app start to the main screen or the login screen. onCreate clears shouldExit and drops
 * the saved login unless auto-login is stored as "true". The first onResume starts the chosen
 * screen and sets shouldExit, so the next resume, after returning here, finishes the launcher.
 */
package com.melnoto.pcb.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melnoto.pcb.R;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.LoginUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/*
 * 启动界面
 */
public class LauncherActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		LoginUtil.shouldExit = false;
		
		// 用户是否选择自动登录
		if (!"true".equals(PropertyPersistanceUtil.getIsLoginAuto())) {
			LoginUtil.deleteLogined();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LoginUtil.shouldExit){
			finish();
			return;
		}
		
		if (LoginUtil.isLogined()) {
			ActivityUtil.startActivityMain(this);
		} else {
			ActivityUtil.startActivityLogin(this);
		}
		LoginUtil.shouldExit = true;
	}
	
}
