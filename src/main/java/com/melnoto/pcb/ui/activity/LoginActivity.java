/*
 * Login screen that signs in through Wechat or QQ via ShareSDK, then the app server, then the chat
 * server. An icon click sets logintype and calls tpLogin. Its listener takes the platform user id,
 * name and icon and calls login. login downloads the icon on a worker thread and sends the server
 * login with mDelegate. On server success, a first-time user, whose init flag is empty, first
 * loads the contact list and then the team list before loginHX. Others go straight to loginHX.
 * loginHX logs in to chat, sets the init flag to "1", loads groups and conversations, opens
 * MainActivity and finishes.
 */
package com.melnoto.pcb.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.utils.StringUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.melnoto.pcb.DemoApplication;
import com.melnoto.pcb.DemoHelper;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ContactListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.ILoginLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.melnoto.pcb.logic.system.protocol.LoginProtocolExecutor;
import com.melnoto.pcb.ui.activity.chat.BaseActivity;
import com.melnoto.pcb.ui.activity.thirdparty.login.LoginApi;
import com.melnoto.pcb.ui.activity.thirdparty.login.OnLoginListener;
import com.melnoto.pcb.ui.activity.thirdparty.login.UserInfo;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Set true when chat login starts and false when the dialog is cancelled; chat callbacks do
	 * nothing while it is false.
	 */
	private boolean progressShow;
	private boolean autoLogin = false;
	
	// 微信登录图标
	private ImageView wechatImageView;
	// QQ登录图标
	private ImageView qqImageView;

	private static final String TAG = "LoginActivity";
	public static final int REQUEST_CODE_SETNICK = 1;
	private ProgressDialog pd;
	private String currentUsername;   // 注册或登录到环信的用户名
	private String currentPassword;
	
	
	private LoginProtocolExecutor mProtocolExecutor;
	private File logoFile = null;
	/**
	 * Platform tag sent to the server with the login; the click handlers set it before tpLogin.
	 */
	String logintype = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PropertyPersistanceUtil.saveFirstIn("true");
		mProtocolExecutor = new LoginProtocolExecutor();
		// 如果用户名密码都有，直接进入主页面
		if (DemoHelper.getInstance().isLoggedIn()) {
			autoLogin = true;
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			return;
		}
		
		setContentView(R.layout.em_activity_login);
		
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});

		// 微信登录
		wechatImageView = (ImageView)findViewById(R.id.id_wechat);
		wechatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logintype = "weixin";
				tpLogin("Wechat");
			}
		});
		
		// QQ登录
		qqImageView = (ImageView)findViewById(R.id.id_qq);
		qqImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logintype = "qq";
				tpLogin("QQ");
			}
		});
		
	}
	/**
	 * 登陆1
	 * 
	 * @param id
	 * @param name
	 * @param logoUrl
	 */
	public void login(final String id, final String name, final String logoUrl) {
		
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
		// With an icon URL, the download runs off the main thread. postLoginRequest then sends the
		// server login back on the UI thread.
		if (!StringUtil.isEmptyOrNull(logoUrl)) {
			new Thread() {
				@Override
				public void run() {
					try {
						// Lets this worker thread own a Looper; Looper.loop then keeps the thread
						// running its message queue after the request is posted.
						Looper.prepare();
						logoFile = getFileFromWeb(LoginActivity.this, logoUrl, "user_logo.jpg");
						postLoginRequest(id, name);
						Looper.loop();
					} catch (Exception e) {
						// A failed download still logs in, with logoFile cleared so no picture is
						// sent.
						pd.dismiss();
						logoFile = null;
						e.printStackTrace();
						postLoginRequest(id, name);
					}
				}
			}.start();
			return;
		}
		
		// Without an icon URL, logoFile is sent as it stands, which is null unless an earlier
		// attempt downloaded one.
		mProtocolExecutor.setmExecutorParams(id, logintype, name, logoFile);
		AppLogicManagerPortal.systemLogicManager().requestLogin(mDelegate, mProtocolExecutor);
		
	}

	private void postLoginRequest(final String id, final String name) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProtocolExecutor.setmExecutorParams(id, logintype, name, logoFile);
				AppLogicManagerPortal.systemLogicManager().requestLogin(mDelegate, mProtocolExecutor);
			}
		});
	}

	/**
	 * 下载网络文件到外部存储的图片目录，未挂载外部存储时返回null
	 */
	public static File getFileFromWeb(Context context, String httpUrl, String filename)  
            throws Exception {  
  
        // Downloads only when external storage is mounted; otherwise null is returned and login
        // goes on without a picture.
        if (Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED)) {  
  
            // 建立正确的URL  
            URL url = new URL(httpUrl);  
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
            // A 5000 ms connect timeout; no read timeout is set.
            conn.setConnectTimeout(5000);  
            InputStream is = conn.getInputStream();  
  
            // 创建一个文件  
            File file = new File(FileUtils.getExternalDir(context, FileUtils.FileType.IMAGE), filename);  
            // A file of the same name is removed first, so each login replaces user_logo.jpg.
            if (file.exists())  
                file.delete();  
            FileOutputStream fos = new FileOutputStream(file);  

            BufferedInputStream bis = new BufferedInputStream(is);  
            byte[] buffer = new byte[1024];  
            int len;  
            int total = 0;  
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = bis.read(buffer)) != -1) {  
                fos.write(buffer, 0, len);  
                total += len;  
            }  
            fos.close();  
            bis.close();  
            is.close();  
            return file;  
        }  
        return null;
    }  
	
	/**
	 * Both outcomes of the team list request lead to the chat login, so a team failure does not
	 * block sign-in.
	 */
	IGroupListLogicManagerDelegate mTeamListDelegate = new IGroupListLogicManagerDelegate() {
		@Override
		public void onRequestListFinish(List<GroupInfo> result, String cursor, int newCount, int totalCount) {
			loginHX(PropertyPersistanceUtil.getLoginId(), "123456");
		}
		
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			loginHX(PropertyPersistanceUtil.getLoginId(), "123456");
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	 
	protected ContactListProtocolExecutor mContactListProtocolExecutor = null;
	protected TeamListProtocolExecutor mTeamListProtocolExecutor = null;
	
	IContactListLogicManagerDelegate mContactListDelegate = new IContactListLogicManagerDelegate() {
		
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			loginHX(PropertyPersistanceUtil.getLoginId(), "123456");
		}
		
		@Override
		public void onRequestListFinish(String result, int newCount, int totalCount, List list) {
			// The team list is requested only after the contact list succeeds; a contact failure
			// goes straight to the chat login.
			AppLogicManagerPortal.businessLogicManager().requestTeamList(mTeamListProtocolExecutor, mTeamListDelegate);
		}
		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	
	ILoginLogicManagerDelegate mDelegate = new ILoginLogicManagerDelegate() {
		
		@Override
		public void onLoginSuccess() {
			// An empty init flag means loginHX has not yet set it to "1" for this user, so
			// contacts and teams are fetched first.
			if (StringUtil.isEmptyOrNull(PropertyPersistanceUtil.getIsUserInit())) {
				pd.setMessage("初始化数据...");
				mContactListProtocolExecutor = new ContactListProtocolExecutor(PropertyPersistanceUtil.getLoginId());
				mTeamListProtocolExecutor = new TeamListProtocolExecutor(PropertyPersistanceUtil.getLoginId());
				AppLogicManagerPortal.businessLogicManager().requestContactList(mContactListProtocolExecutor, mContactListDelegate);
			} else {
				loginHX(PropertyPersistanceUtil.getLoginId(), "123456");
			}
		}
		
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			// Server login failure closes the dialog and shows the error; no chat login follows.
			pd.dismiss();
			Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + error.getmErrorMsg(),Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onLoginFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	
	/**
	 * 登陆2
	 */
	public void loginHX(String name, String password) {
		
		// Without a network connection, a toast is shown and the dialog opened by login stays up.
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		currentUsername = name;
		currentPassword = password;
		
		// Empty name or password stops here with a toast, before any chat call.
		if (StringUtil.isEmptyOrNull(currentUsername)) {
			Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		} else if (StringUtil.isEmptyOrNull(currentPassword)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		progressShow = true;

		final long start = System.currentTimeMillis();
		EMChatManager.getInstance().login(currentUsername,currentPassword, new EMCallBack() {
			@Override
			public void onSuccess() {
				if (progressShow) {
					SystemUser su;
					try {
						// If the stored user cannot be read or saved, the error is only logged and
						// the chat login still continues.
						su = AppDaoManagerPortal.systemUserDaoManager().findByPK(PropertyPersistanceUtil.getLoginId());
						su.setmIsUserInit("1");
						AppDaoManagerPortal.systemUserDaoManager().createOrUpdateModule(su, true, true);
						AppLogicManagerPortal.systemLogicManager().saveCurrentLoginedSystemUser(su);
					} catch (DaoManagerException e1) {
						e1.printStackTrace();
					}
					
					// 登陆成功，保存用户名
					DemoHelper.getInstance().setCurrentUserName(currentUsername);
					
					// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
					// ** manually load all local groups and
					// ** conversations
					DemoHelper.getInstance().registerGroupAndContactListener();
					// Groups and conversations are loaded after the listeners are registered.
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();

					// 更新当前用户的nickname
					boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
					if (!updatenick) {
						Log.e("LoginActivity", "update current user nick fail");
					}
					// 获取当前用户信息
					DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

					// The dialog is dismissed only while the activity is alive and the dialog is
					// still showing.
					if (!LoginActivity.this.isFinishing() && pd.isShowing()) {
						pd.dismiss();
					}
					
					// 进入主页面
					Intent intent = new Intent(LoginActivity.this,MainActivity.class);
					startActivity(intent);
					
					finish();
				}
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}

			@Override
			public void onError(final int code, final String message) {

				// A chat error is reported only while progressShow is true; the toast runs on the
				// UI thread.
				if (progressShow) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}
	
	/**
	 * 第三方登陆
	 */
	private void tpLogin(String platformName) {
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
    		Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		
		LoginApi api = new LoginApi();
		api.setPlatform(platformName);
		api.setOnLoginListener(new OnLoginListener() {

			public boolean onLogin(String platform, HashMap<String, Object> res) {
				
				// With no platform found, nothing is sent and no dialog is shown.
				Platform plat = ShareSDK.getPlatform(platform);
				
				if(plat != null) {
					login(plat.getDb().getUserId(), plat.getDb().getUserName(),plat.getDb().getUserIcon());
				}
				
				// Returns false after starting the app login from the platform's stored user data.
				return false;
			}
			
			public boolean onRegister(UserInfo info) {
				return true;
			}
		});
		api.login(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returns early when onCreate already sent the user to the main screen.
		if (autoLogin) {
			return;
		}
	}

}
