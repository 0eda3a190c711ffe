/*
 * Sends a friend request to one contact through the Easemob chat SDK, along with a note the user
 * types. The target id comes from the intent. The sender's nickname and picture URL come from
 * persisted login data. The navigation bar's right-hand button triggers submit, which packs these
 * into the request reason and hands them to addContact. addContact runs the SDK call on a
 * background thread behind a progress dialog, reports back on the UI thread, and closes the screen
 * only on success.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.utils.StringUtil;
import com.easemob.chat.EMContactManager;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.protocol.CommentPublishProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.SendBarBaseActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;

public class ChatAddActivity extends SendBarBaseActivity{

	/**
	 * Login id, assigned only in initParams; the executor built in onCreate receives whatever
	 * value this holds at that moment.
	 */
	private String mUserId;
	private TextView title;
	private EditText query;
	private ImageButton clearSearch;
	
	private ProgressDialog progressDialog;

    /**
     * Id of the user to invite, read from the "user_id" intent extra and passed as the SDK contact
     * id in addContact.
     */
    private String mNewContactId;
    
    protected CommentPublishProtocolExecutor mProtocolExecutor = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        mProtocolExecutor = new CommentPublishProtocolExecutor(mUserId);
    }
    
    @Override
	protected void initParams() {
    	mUserId = PropertyPersistanceUtil.getLoginId();
		mNewContactId = getIntentString("user_id");
	}
    
    /**
	 * 初始化组件
	 */
	public void initViews() {
		title = (TextView) findViewById(R.id.id_common_header);
		title.setText("请求加为好友：");
		clearSearch = (ImageButton) findViewById(R.id.id_common_search_clear);
		query = (EditText) findViewById(R.id.id_common_edittext);
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// INVISIBLE rather than GONE keeps the button's space, so the field does not shift
				// when the button appears or disappears.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with length 0, which hides this button
				// again.
				query.getText().clear();
				hideKeyboard();
			}
		});
	}
	
	@Override
	protected void sendTextMessage(String content) {
		
		// Only the emptiness of content is checked; the text re-rendered with smileys is the query
		// field's own current text.
		if(!StringUtil.isEmptyOrNull(content)){
			TextViewUtils.setSmiledTextDisplay(this, query, query.getText().toString());
		}
	}

	
	/**
	 * 申请添加好友
	 */
	private void submit() {
		// 隐藏软键盘
		hideKeyboard();
		String nickName =PropertyPersistanceUtil.getLoginNickName();
		String pictreUrl =PropertyPersistanceUtil.getLoginPictureUrl();
		// The reason is a "##"-separated string: nickname "nick", picture "pic.png" and text "hi"
		// give "##nick##pic.png##hi", and empty text still leaves a trailing "##".
		String content = query.getText().toString();	
		addContact(mNewContactId, "##"+nickName+"##"+pictreUrl+"##"+content);

	}

	public void addContact(final String contactId, final String reason) {
		// A new dialog is made per call and kept in the field so onDestroy can dismiss whichever
		// one is current.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送请求");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new Thread(new Runnable() {
			public void run() {

				try {
					// Blocking SDK call, hence the worker thread; any exception it throws lands in
					// the catch below, which reports its message.
					EMContactManager.getInstance().addContact(contactId, reason);
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(ChatAddActivity.this, "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
							// Only the success path closes the screen; on failure the user stays
							// with the typed note and can send again.
							finish();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(ChatAddActivity.this, "请求添加好友失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		// The null check covers destruction before any request was sent; dismissing keeps the
		// dialog from outliving its window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
	
		submit();
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		
		return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
	}

	@Override
	public String getItemRightText() {
		
		return "发送";
	}

	@Override
	protected int getContentViewResId() {
	
		return R.layout.activity_chat_add;
	}

	@Override
	protected String getActivityTitle() {
		// 标题使用应用名
		return getResources().getString(R.string.app_name);
	}
}
