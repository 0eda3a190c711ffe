/*
 * Shows a referee's profile and lets the viewer call, chat, add or delete them as a friend. A
 * cached ContactInfo from TempDataUtil is drawn first by reloadData. requestRefresh then asks the
 * business logic manager for fresh details, and mDelegate feeds a valid result back through
 * reloadData. The friend flag in mInfo decides whether the bottom button adds a friend or opens a
 * chat, and whether the navigation bar offers the delete menu. deleteContact removes the contact
 * from the chat server, the local table, the in-memory contact map and the cached contact list on
 * a worker thread, then closes the screen.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.easemob.chat.EMContactManager;
import com.melnoto.pcb.DemoHelper;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.dao.chat.UserDao;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ContactDetailProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PhoneUtils;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于显示裁判信息、以及对内容进行操作（打电话，建立聊天）
 * 
 */
public class RefereeDetailActivity extends BaseKeyboardActivity implements OnClickListener
{
	/**
	 * Id of the profile being shown; passed with the login id as the detail request's parameters.
	 */
	private String mInfoId;
	private ContactDetailProtocolExecutor mProtocolExecutor = null;
	/**
	 * Toast text used when a failed request arrives with a null error.
	 */
	private String mRequestErrorMsg = "获取用户信息失败";
	private boolean mIsRequestData = false;
	
	/**
	 * Friend state that picks the button action and gates the navigation menu; reloadData
	 * recomputes it from mInfo.
	 */
	private boolean mIsFriend = false;
	
	private ProgressDialog progressDialog;
	
	 private ImageView mBgView;
     private ImageView mLogoView;
     private ImageView mVView;
     private TextView mTitleView ;
     private TextView mContentView ;
     private TextView mSignatureView ;
     private TextView mTelView;
     private TextView mLevelView;
     private TextView mRegionView;
     private TextView mRemarkView;
     private TextView mDescriptionView;
     private LinearLayout mImageLayout1;
     private ImageView mImageView11;
     private ImageView mImageView12;
     private ImageView mImageView13;
     private ImageView mImageView14;
     private LinearLayout mImageLayout2;
     private ImageView mImageView21;
     private ImageView mImageView22;
     private ImageView mImageView23;
     private ImageView mImageView24;
     private LinearLayout mImageLayout3;
     private ImageView mImageView31;
     private ImageView mImageView32;
     private ImageView mImageView33;
     private ImageView mImageView34;
     private RelativeLayout mAlbumLayout;
     private ImageView mImageView41;
     private ImageView mImageView42;
     private ImageView mImageView43;
     private ImageView mImageView44;
     private TextView mButton;
	
	
    /**
     * 默认显示的contactinfo
     */
    private ContactInfo mInfo;
	
	
	/**
	 * reloadData writes into the views that initViews looks up, so that order is required. The
	 * cached info appears at once, and requestRefresh later replaces it with server data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        reloadData();
        if(mIsRequestData)
        {
        	requestRefresh();
        }	
	}
	

	@Override
    protected int getContentViewResId()
    {
        return R.layout.activity_referee_detail;
    }
	
    @Override
    protected String getActivityTitle()
    {
        return "裁判资料";
    }
    @Override
    protected void initParams()
    {
    	 // The same id is handed to the protocol executor below as the target of the detail
    	 // request.
    	 mInfoId = getIntentString("info_id");
     	 mIsRequestData = getIntentBool("info_request", false);
     	 // This overrides the intent value, so once initParams has run the check in onCreate sees
     	 // true and a refresh is requested.
     	 mIsRequestData = true;
     	 mProtocolExecutor = new ContactDetailProtocolExecutor();
     	 mProtocolExecutor.setmExecutorParams(
     			 PropertyPersistanceUtil.getLoginId(), mInfoId);
        
    	 //设置默认显示的用户信息
     	 mInfo = TempDataUtil.getInstance().getmRefereeRowTempInfo();
    }
    

    public void initViews()
    {
    	// The background gets a local drawable first, so it is filled even when no info is
    	// available; reloadData later loads the remote image over it.
    	mBgView = (ImageView) findViewById(R.id.id_common_imageview1);
    	Picasso.with(this)
    	.load(R.drawable.bg_74black)
    	.resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
    	.into(mBgView);
    	mLogoView = (ImageView) findViewById(R.id.id_common_imageview2);
    	mVView = (ImageView)findViewById(R.id.id_common_image_float);
    	mTitleView = (TextView) findViewById(R.id.id_common_title1);
    	mContentView = (TextView) findViewById(R.id.id_common_title2);
    	mSignatureView = (TextView) findViewById(R.id.id_common_title3);
    	mTelView = (TextView) findViewById(R.id.id_common_row_cell_text13);
    	mTelView.setOnClickListener(this);
    	mLevelView = (TextView) findViewById( R.id.id_common_row_cell_text23);
    	mRegionView = (TextView) findViewById( R.id.id_common_row_cell_text33);
    	mRemarkView = (TextView) findViewById( R.id.id_common_row_cell_text43);
    	mDescriptionView = (TextView) findViewById( R.id.id_common_row_cell_text53);
    	mImageLayout1 = (LinearLayout) findViewById( R.id.id_common_layout11);
    	// Each thumbnail gets the activity as its listener here; reloadData replaces the listeners
    	// of the slots that actually receive an image.
    	mImageView11 =(ImageView)findViewById( R.id.id_common_imageview3);
    	mImageView11.setOnClickListener(this);
    	mImageView12 =(ImageView)findViewById( R.id.id_common_imageview4);
    	mImageView12.setOnClickListener(this);
    	mImageView13 =(ImageView)findViewById( R.id.id_common_imageview5);
    	mImageView13.setOnClickListener(this);
    	mImageView14 =(ImageView)findViewById( R.id.id_common_imageview6);
    	mImageView14.setOnClickListener(this);
    	mImageLayout2 = (LinearLayout) findViewById(R.id.id_common_layout12);
    	mImageView21 =(ImageView)findViewById( R.id.id_common_imageview7);
    	mImageView21.setOnClickListener(this);
    	mImageView22 =(ImageView)findViewById( R.id.id_common_imageview8);
    	mImageView21.setOnClickListener(this);
    	mImageView23 =(ImageView)findViewById( R.id.id_common_imageview9);
    	mImageView21.setOnClickListener(this);
    	mImageView24 =(ImageView)findViewById( R.id.id_common_imageview10);
    	mImageView21.setOnClickListener(this);
    	mImageLayout3 = (LinearLayout) findViewById(R.id.id_common_layout13);
    	mImageView31 =(ImageView)findViewById( R.id.id_common_imageview11);
    	mImageView31.setOnClickListener(this);
    	mImageView32 =(ImageView)findViewById( R.id.id_common_imageview12);
    	mImageView31.setOnClickListener(this);
    	mImageView33 =(ImageView)findViewById( R.id.id_common_imageview13);
    	mImageView31.setOnClickListener(this);
    	mImageView34 =(ImageView)findViewById( R.id.id_common_imageview14);
    	mImageView31.setOnClickListener(this);
    	// A click on the album row is routed to the id_common_layout14 case in onClick.
    	mAlbumLayout = (RelativeLayout) findViewById(R.id.id_common_layout14);
    	mAlbumLayout.setOnClickListener(this);
    	mImageView41 =(ImageView)findViewById( R.id.id_common_imageview15);
    	mImageView42 =(ImageView)findViewById( R.id.id_common_imageview16);
    	mImageView43 =(ImageView)findViewById( R.id.id_common_imageview17);
    	mImageView44 =(ImageView)findViewById( R.id.id_common_imageview18);
    	mButton =(TextView)findViewById( R.id.id_common_button);
    	mButton.setOnClickListener(this);
    	
    	
    	
    }
    
    
	
	/**
	 * Renders mInfo into the views and does nothing at all while mInfo is null. It runs once from
	 * onCreate and again after each successful refresh, so every view it touches is set on both
	 * paths.
	 */
	public void reloadData()
    {
		
		//填充用户信息数据
		if(mInfo!=null)
		{
			//是否显示认证v
			if("2".equals(mInfo.getmIsApply()))
			{
				// An apply status of "2" shows the verified badge; any other value, null included,
				// hides it.
				mVView.setVisibility(View.VISIBLE);
			}
			else
			{
				mVView.setVisibility(View.GONE);
			}
			
			// Only the exact marker string counts as a friend; null or any other text gives false.
			mIsFriend = "是".equals(mInfo.getmIs_friend());
			
			// Image fields hold paths relative to the API base URL, so each load prefixes it; the
			// placeholder matches the drawable set in initViews.
			Picasso.with(this) //
			  .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImageOriginal()) 
			  .placeholder(R.drawable.bg_74black)
			  .resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
			  .into(mBgView);
			
			Picasso.with(this) //
			  .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmLogo())  //
			  .fit()
			  .transform(new RoundTransformation())
			  .into(mLogoView); 
			// Example: user name "Li" and nick "Ref" give "Li(Ref)".
			mTitleView.setText(mInfo.getmUserName() + "(" + mInfo.getmNickName() + ")");
			mContentView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmContent()));
			mSignatureView.setText(mInfo.getmCaipan_short_content());
			mTelView.setText(mInfo.getmPhone());
			mLevelView.setText(mInfo.getmCaipan_type1());
			mRegionView.setText(mInfo.getmProvince_City());
			mRemarkView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmCaipan_type2()));
			mDescriptionView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmCaipan_type3()));
			// Resets the first row and the first three slots of each row before filling them, so a
			// reload with fewer images does not leave older thumbnails visible.
			mImageLayout1.setVisibility(View.INVISIBLE);
	    	mImageView11.setVisibility(View.INVISIBLE);
	    	mImageView12.setVisibility(View.INVISIBLE);
	    	mImageView13.setVisibility(View.INVISIBLE);
	    	mImageView21.setVisibility(View.INVISIBLE);
	    	mImageView22.setVisibility(View.INVISIBLE);
	    	mImageView23.setVisibility(View.INVISIBLE);
	    	mImageView31.setVisibility(View.INVISIBLE);
	    	mImageView32.setVisibility(View.INVISIBLE);
	    	mImageView33.setVisibility(View.INVISIBLE);
			if(!StringUtil.isEmptyOrNull(mInfo.getmCaipan_images_group()))
			{
				// Both lists are split on commas and used index by index: thumbnail i opens the
				// image browser at position i over the original-size list.
				final String [] imagesArray = mInfo.getmCaipan_images_group().split(",");
				final String [] imagesOriginalArray = mInfo.getmCaipan_images_group_original().split(",");
				if(imagesArray.length>0)
				{
					mImageLayout1.setVisibility(View.VISIBLE);
				}
				// Rows hold three images each. Example: 7 entries show row 1 (slots 11–13), row 2
				// (slots 21–23) and row 3 with only slot 31. Entries past the ninth are not
				// displayed.
				if(imagesArray.length>3)
				{
					mImageLayout2.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>6)
				{
					mImageLayout3.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>0)
				{
					// The anonymous listener replaces the activity listener from initViews and
					// opens the browser at index 0.
					Picasso.with(this) //
					  .load(DefaultConfigUtil.getConfigApiUrl() + imagesArray[0])  //
					  .into(mImageView11);
					mImageView11.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							MiniPic.imageBrower(RefereeDetailActivity.this, 0, imagesOriginalArray, null);
						}
					});
					
					mImageView11.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>1)
				{
					Picasso.with(this) //
					  .load(DefaultConfigUtil.getConfigApiUrl() + imagesArray[1])  //
					  .into(mImageView12);
					mImageView12.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							MiniPic.imageBrower(RefereeDetailActivity.this, 1, imagesOriginalArray, null);
						}
					});
					mImageView12.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>2)
				{
					Picasso.with(this) //
					  .load(DefaultConfigUtil.getConfigApiUrl() + imagesArray[2])  //
					  .into(mImageView13);
					mImageView13.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							MiniPic.imageBrower(RefereeDetailActivity.this, 2, imagesOriginalArray, null);
						}
					});
					mImageView13.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>3)
				{
					Picasso.with(this) //
					  .load(DefaultConfigUtil.getConfigApiUrl() + imagesArray[3])  //
					  .into(mImageView21);
					mImageView21.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							MiniPic.imageBrower(RefereeDetailActivity.this, 3, imagesOriginalArray, null);
						}
					});
					mImageView21.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>4)
				{
					Picasso.with(this) //
					  .load(DefaultConfigUtil.getConfigApiUrl() + imagesArray[4])  //
					  .into(mImageView22);
					mImageView22.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							MiniPic.imageBrower(RefereeDetailActivity.this, 4, imagesOriginalArray, null);
						}
					});
					mImageView22.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>5)
				{
					Picasso.with(this) //
					  .load(DefaultConfigUtil.getConfigApiUrl() + imagesArray[5])  //
					  .into(mImageView23);
					mImageView23.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							MiniPic.imageBrower(RefereeDetailActivity.this, 5, imagesOriginalArray, null);
						}
					});
					mImageView23.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>6)
				{
					Picasso.with(this) //
					  .load(DefaultConfigUtil.getConfigApiUrl() + imagesArray[6])  //
					  .into(mImageView31);
					mImageView31.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							MiniPic.imageBrower(RefereeDetailActivity.this, 6, imagesOriginalArray, null);
						}
					});
					mImageView31.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>7)
				{
					Picasso.with(this) //
					  .load(DefaultConfigUtil.getConfigApiUrl() + imagesArray[7])  //
					  .into(mImageView32);
					mImageView32.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							MiniPic.imageBrower(RefereeDetailActivity.this, 7, imagesOriginalArray, null);
						}
					});
					mImageView32.setVisibility(View.VISIBLE);
				}
				if(imagesArray.length>8)
				{
					Picasso.with(this) //
					  .load(DefaultConfigUtil.getConfigApiUrl() + imagesArray[8])  //
					  .into(mImageView33);
					mImageView33.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							MiniPic.imageBrower(RefereeDetailActivity.this, 8, imagesOriginalArray, null);
						}
					});
					mImageView33.setVisibility(View.VISIBLE);
				}
			}
			// Album cover slots: an empty path gives an invisible gray placeholder, so the row
			// keeps its layout while showing nothing.
			if(StringUtil.isEmptyOrNull(mInfo.getmImage1()))
			{
				mImageView41.setVisibility(View.INVISIBLE);
				mImageView41.setImageResource(R.drawable.bg_gray);
			}
			else
			{
				mImageView41.setVisibility(View.VISIBLE);
				Picasso.with(this) //
				  .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage1())  //
				  .into(mImageView41);
			}	
			if(StringUtil.isEmptyOrNull(mInfo.getmImage2()))
			{
				mImageView42.setVisibility(View.INVISIBLE);
				mImageView42.setImageResource(R.drawable.bg_gray);
			}
			else
			{
				mImageView42.setVisibility(View.VISIBLE);
				Picasso.with(this) //
				  .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage2())  //
				  .into(mImageView42);
			}	
			if(StringUtil.isEmptyOrNull(mInfo.getmImage3()))
			{
				mImageView43.setVisibility(View.INVISIBLE);
				mImageView43.setImageResource(R.drawable.bg_gray);
			}
			else
			{
				mImageView43.setVisibility(View.VISIBLE);
				Picasso.with(this) //
				  .load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage3())  //
				  .into(mImageView43);
			}	
			
			
			
			
			
			// 如果不是朋友则显示加为好友
			if (!mIsFriend)
			{
				// With no right item and no delegate, the delete menu in
				// onNavigationBarRightAreaClick cannot be opened for a non-friend.
				mNavigationBar.setRightItemView(null);
				mNavigationBar.setmRightAreaDelegate(null);
				mButton.setText("加为好友");
				// The listener captures this reference, so a later refresh that swaps mInfo does
				// not change the target until reloadData sets a new listener.
				final ContactInfo info = mInfo;
				mButton.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0)
					{
						// Comparing the login id with the profile id stops the viewer from sending
						// a friend request to themselves.
						if (PropertyPersistanceUtil.getLoginId().equals(info.getmId()))
						{
							MsgDialogUtil.showMsg(RefereeDetailActivity.this, "不能添加自己!");
						}
						else
						{
							ActivityUtil.startActivitySearchContactMessage(RefereeDetailActivity.this, info.getmId());
						}
					}
				});
			}
			else
			{
				// 导航右按钮
				mNavItemRight = NavigationBarItemFactory.getInstance()
						.getNavigationBarItem(this, NavigationBarItemFactory.ENavigationBarItemType.IMAGE);
				mNavItemRight.setItemImage(R.drawable.nav_menu);
				mNavigationBar.setRightItemView(mNavItemRight);
				mNavigationBar.setmRightAreaDelegate(this);
				
				mButton.setText("发消息");
				// Opens a single chat with request code 1201, using the current mInfo id, nickname
				// and logo.
				mButton.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0)
					{
					    // 建立聊天
		                ActivityUtil.startActivityChatSingle(RefereeDetailActivity.this, 1201, mInfo.getmId(), mInfo.getmNickName(), mInfo.getmLogo());
					}});
			}
		}
		
    }
	
	
	/**
	 * Removes the contact everywhere it is kept while a progress dialog blocks the screen. Steps
	 * run in order on a new thread: chat server, UserDao row, DemoHelper's in-memory map, then the
	 * cached module list. When all succeed, the activity finishes. Any exception stops the
	 * remaining steps and is shown in a long toast prefixed with the failure text.
	 */
	public void deleteContact(final ContactInfo info)
	{
		final String st = getResources().getString(R.string.deleting);
		final String st2 = getResources().getString(R.string.Delete_failed);
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(st);
		// Outside touches cannot close the dialog, so it stays up until one of the two paths
		// dismisses it.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable()
		{
			public void run()
			{

				try
				{
					// 删除此联系人
						EMContactManager.getInstance().deleteContact(info.getmId());
						// 删除db和内存中此联系人的数据
						UserDao dao = new UserDao(RefereeDetailActivity.this);
						dao.deleteContact(info.getmId());
						DemoHelper.getInstance().getContactList().remove(info.getmId());
					// 删除数据库 
					List<BaseDBModule> result = new ArrayList<BaseDBModule>();
					if (info != null)
					{
						result.add(info);
					}
					if (result != null && result.size() > 0)
					{
						// The cached contact list is stored under a key derived from the login id,
						// so only the current user's list is changed.
						BusinessDaoManagerPortal.moduleListDaoManager().deleteModuleListModules(result, ListKeyUtil.contactListKey(PropertyPersistanceUtil.getLoginId()));

					}
					
					pd.dismiss();
					
					RefereeDetailActivity.this.finish();
				}
				catch (final Exception e)
				{
					// The failure toast and the dismiss are posted to the UI thread, because this
					// catch block runs on the worker thread.
					runOnUiThread(new Runnable(){
						public void run()
						{
							pd.dismiss();
						Toast.makeText(RefereeDetailActivity.this, st2 + e.getMessage(), Toast.LENGTH_LONG).show();
						}});
					
				}
			}
		}).start();

	}
	
	
	/**
	 * Handles the views that kept the activity as listener. Other ids fall through the switch and
	 * do nothing.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.id_common_row_cell_text13:
		{
			// Builds a confirm dialog titled with the shown number; the edit field is hidden
			// because only two buttons are needed.
			final MessageDialog dialog = new MessageDialog(this);
			TextView titleText = (TextView) dialog.getTitleText();
			TextView editText = (TextView) dialog.getEditText();
			TextView positiveTextView = (TextView) dialog.getPositiveButton();
			TextView negativeTextView = (TextView) dialog.getNegativeButton();
			titleText.setText(mTelView.getText().toString());
			editText.setVisibility(View.GONE);
			positiveTextView.setText("拨打");
			negativeTextView.setText("取消");
			dialog.setOnPositiveListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Hyphens are removed before dialing, for example "010-1234" becomes
					// "0101234".
					PhoneUtils.callPhone(RefereeDetailActivity.this, 
							mTelView.getText().toString().replace("-",""));
					dialog.dismiss();
							
				}
			});
			dialog.setOnNegativeListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});

			dialog.show();
		}
			break;
		case R.id.id_common_layout14: // 点击相册
			// Opens the album list with request code 1112; the final flag is true only when the
			// profile belongs to the logged-in user.
			ActivityUtil.startActivityAlbumList(this, 
					1112, 
					mInfo.getmId(),
					null, true, PropertyPersistanceUtil.getLoginId().equals(mInfo.getmId()));
			
			break;
		
		}
	}
	
	/**
	 * 请求用户详细信息
	 */
	  public void requestRefresh()
	  {
		  
	       
	        // Sends the request with the executor set up in initParams. The waiting overlay shown
	        // next is hidden by mDelegate on success, failure and common error.
	        AppLogicManagerPortal.businessLogicManager().requestContactDetail(mProtocolExecutor, mDelegate);
	        LoadingView.showWaiting(true, this);
	       
	  }
	  
	  /**
	   * Callbacks from the detail request. Both failure paths hide the overlay and show the server
	   * message, or mRequestErrorMsg when the error is null.
	   */
	  IContactDetailLogicManagerDelegate mDelegate = new IContactDetailLogicManagerDelegate()
	    {
		
			@Override
			public void onLogicManagerCommonError(BaseError error)
			{
				LoadingView.hideWaiting(RefereeDetailActivity.this);
				String msg  = error != null ? 
						error.getmErrorMsg() : mRequestErrorMsg;
				ToastUtil.showText(RefereeDetailActivity.this, msg);
			}


			@Override
			public void onRequestFail(BaseError error)
			{
				// A request failure is handled exactly like a common error.
				this.onLogicManagerCommonError(error);
			}


			@Override
			public void onRequestSuccess(ContactInfo info, boolean isFriend)
			{
				// A result without an id is ignored and the cached profile stays on screen; the
				// overlay is hidden either way.
				if(info != null
						&& !StringUtil.isEmptyOrNull(info.getmId()))
				{
					mIsFriend = isFriend;
					mInfo = info;
					reloadData();
				}
				LoadingView.hideWaiting(RefereeDetailActivity.this);
			}
		};
		
		
		/**
		 * 导航右按钮点击，弹出删除好友的选择框
		 * 
		 */
		@Override
	    protected void onNavigationBarRightAreaClick(View view)
	    {
	    	// The menu opens only for a friend whose info carries a non-empty id, since
	    	// deleteContact needs that id.
	    	if(mIsFriend 
	    			&& mInfo != null
	        		&& !StringUtil.isEmptyOrNull(mInfo.getmId()))
	    	{
	    	hideKeyboard();
	        

	        final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(this);

	        // Only the first option row is used; the second row is hidden.
	        dialog.setShowRow2(false);
	        TextView titleText = (TextView) dialog.getTitleText();
	        TextView type1TextView = (TextView) dialog.getType1Button();
	        TextView type2Button = (TextView) dialog.getType2Button();
	        TextView negativeTextView = (TextView) dialog.getNegativeButton();

	        titleText.setText("请选择");
	        type1TextView.setText("删除好友");
	        negativeTextView.setText("取消");

	        dialog.setOnType1Listener(new OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                // The selector is closed before deleteContact shows its own progress dialog.
	                dialog.dismiss();
	                // 删除好友
	                deleteContact(mInfo);
	            }
	        });
	        
	        dialog.setOnNegativeListener(new OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	            	
	                dialog.dismiss();
	            }
	        });

	        dialog.show();
	    	}
	        
	    }
	  
}
