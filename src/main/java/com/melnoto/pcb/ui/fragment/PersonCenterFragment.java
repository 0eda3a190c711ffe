/*
 * Shows the logged-in user's profile page and lets the user replace the avatar or the background
 * picture. Start-up first renders the record stored in the local DAO, then asks the system logic
 * manager for fresh details; mDelegate stores a valid reply and re-renders. Tapping the logo or
 * the background runs a chain of asynchronous steps: a single-image picker, then a crop, then a
 * shrink-and-save, then an upload through mImageUploadDelegate, then a profile modify request
 * through mModifyDelegate. The steps share state through fields: onClick sets mIsAvater and the
 * crop shape before showCamera, and later steps read tempFile, saveBitmap2file_OK and path.
 */
package com.melnoto.pcb.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ImageAvatorUpdateProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IUserDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.melnoto.pcb.logic.system.protocol.UserDetailModifyProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.UserDetailProtocolExecutor;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.fragment.base.BasePullScrollFragment;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonCenterFragment extends BasePullScrollFragment implements View.OnClickListener {

	private ImageView mCameraView;
	private ImageView mLogoView;
	private ImageView mBgView;
	
	private TextView mTitleView;
	private TextView mContentView;
	private TextView mSignatureView;
	private ImageView mImageView1;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private ImageView mImageView4;
	
	private RelativeLayout mAlbumLayout;
	private RelativeLayout mDataBaseLayout;
	private RelativeLayout mMyWarLayout;
	private RelativeLayout mMyRaceLayout;
	private RelativeLayout mOrderLayout;
	private RelativeLayout mSettingLayout;
	
	/**
	 * Filled from the login id in initParams. onActivityCreated reads it to build all three
	 * executors, so it must already be set by then.
	 */
	private String mUserId;
	/**
	 * Stays null until the DAO lookup or a detail request yields a record. While it is null, the
	 * album, base-data and race-history clicks do nothing.
	 */
	private SystemUser mInfo;
	
	private UserDetailProtocolExecutor mProtocolExecutor = null;
	private UserDetailModifyProtocolExecutor mModifyProtocolExecutor = null;
    /**
     * Toast text used by both user-detail delegates when the error object is null.
     */
    private String mRequestErrorMsg = "获取个人资料失败";
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the state was saved during a conflict (see onSaveInstanceState), setup stops here.
		// No views are bound, no executors are built and no request is sent.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		
		mProtocolExecutor = new UserDetailProtocolExecutor();
		// Both executor parameters receive the same login id.
		mProtocolExecutor.setmExecutorParams(mUserId, mUserId);
		mModifyProtocolExecutor = new UserDetailModifyProtocolExecutor(mUserId);
		mImageAvatorUpdateProtocolExecutor = new ImageAvatorUpdateProtocolExecutor(mUserId,null);
		
		initViews();
		// Shows the stored record right away, so the page has content before requestRefresh, which
		// also shows the waiting view, gets its reply.
		reloadData();
		this.requestRefresh();
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.em_fragment_personcenter;
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.NONE;
	}

	@Override
	protected String getFragmentTitle() {
		return "个人中心";
	}

	@Override
	protected void initParams() {
		this.mUserId = PropertyPersistanceUtil.getLoginId();
	}
	
    /**
     * Needs getView() to be non-null, so it can only run after the content view exists. It binds
     * every clickable view to this fragment's onClick.
     */
    public void initViews(){
		this.mBgView = (ImageView) this.getView().findViewById(R.id.id_common_imageview11);
		mBgView.setOnClickListener(this);
		
		this.mCameraView = (ImageView) this.getView().findViewById(R.id.id_common_imageview1);
		this.mLogoView = (ImageView) this.getView().findViewById(R.id.id_common_imageview2);
    	
		//缺省背景图片
		Picasso.with(getActivity())
		.load(R.drawable.bg_74black)
		.resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
		.into(mBgView);
		
		this.mTitleView = (TextView) this.getView().findViewById(R.id.id_common_title1);
		this.mContentView = (TextView) this.getView().findViewById(R.id.id_common_title2);
		this.mSignatureView = (TextView) this.getView().findViewById(R.id.id_common_title3);
		
		this.mImageView1 = (ImageView) this.getView().findViewById(R.id.id_common_imageview3);
		this.mImageView2 = (ImageView) this.getView().findViewById(R.id.id_common_imageview4);
		this.mImageView3 = (ImageView) this.getView().findViewById(R.id.id_common_imageview5);
		this.mImageView4 = (ImageView) this.getView().findViewById(R.id.id_common_imageview6);
		
		this.mAlbumLayout = (RelativeLayout) this.getView().findViewById(R.id.id_common_layout2);
		this.mDataBaseLayout = (RelativeLayout) this.getView().findViewById(R.id.id_common_layout31);
		this.mMyWarLayout = (RelativeLayout) this.getView().findViewById(R.id.id_common_layout32);
		this.mMyRaceLayout = (RelativeLayout) this.getView().findViewById(R.id.id_common_layout33);
		this.mOrderLayout = (RelativeLayout) this.getView().findViewById(R.id.id_common_layout41);
		this.mSettingLayout = (RelativeLayout) this.getView().findViewById(R.id.id_common_layout42);
		
		this.mCameraView.setOnClickListener(this);
		this.mLogoView.setOnClickListener(this);
		this.mAlbumLayout.setOnClickListener(this);
		this.mDataBaseLayout.setOnClickListener(this);
		this.mMyWarLayout.setOnClickListener(this);
		this.mMyRaceLayout.setOnClickListener(this);
		this.mOrderLayout.setOnClickListener(this);
		this.mSettingLayout.setOnClickListener(this);
    }    

    /**
     * Replaces mInfo with the stored row for the login id. If the lookup throws, the exception is
     * ignored and mInfo keeps its previous value.
     */
    public void reloadData(){
    	try {
			mInfo = AppDaoManagerPortal.systemUserDaoManager().findByPK(PropertyPersistanceUtil.getLoginId());    		
    	} catch (DaoManagerException e) {
    	}
    	
    	if (mInfo != null){
        	// Image fields hold paths relative to the configured API URL, so the loaded URL is
        	// that base URL followed by the path.
        	Picasso.with(getActivity())
        	.load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImageOriginal())
        	.placeholder(R.drawable.bg_74black)
        	.resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
        	.into(mBgView);
    		
    		Picasso.with(getActivity())
    		.load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmLogo())
    		.fit()
    		.transform(new RoundTransformation())
    		.into(mLogoView);

    		mTitleView.setText(mInfo.getmNickName());
    		mContentView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmContent()));
    		mSignatureView.setText(mInfo.getmSignature());
    		
    		// Each gallery slot follows the same rule: an empty path hides the view and resets it
    		// to the gray drawable, while a non-empty path makes it visible and loads the remote
    		// image.
    		if (StringUtil.isEmptyOrNull(mInfo.getmImage1())){
    			mImageView1.setVisibility(View.INVISIBLE);
    			mImageView1.setImageResource(R.drawable.bg_gray);
    		}else{
    			mImageView1.setVisibility(View.VISIBLE);
    			
    			Picasso.with(getActivity())
        		.load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage1())
        		.into(mImageView1);
    		}
    		
    		if (StringUtil.isEmptyOrNull(mInfo.getmImage2())){
    			mImageView2.setVisibility(View.INVISIBLE);
    			mImageView2.setImageResource(R.drawable.bg_gray);
    		}else{
    			mImageView2.setVisibility(View.VISIBLE);

    			Picasso.with(getActivity())
        		.load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage2())
        		.into(mImageView2);
    		}
    		
    		if (StringUtil.isEmptyOrNull(mInfo.getmImage3())){
    			mImageView3.setVisibility(View.INVISIBLE);
    			mImageView3.setImageResource(R.drawable.bg_gray);
    		}else{
    			mImageView3.setVisibility(View.VISIBLE);
    			
    			Picasso.with(getActivity())
        		.load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmImage3())
        		.into(mImageView3);
    		}
    	}
    }

	/**
	 * Results are told apart by these codes. CAMERA marks the picker result and CROP the crop
	 * result. EDIT marks the return from the album screens and only triggers a silent refresh.
	 */
	private static final int CAMERA_REQUEST_CODE = 1101;
	private static final int CROP_REQUEST_CODE = 1102;
	private static final int EDIT_REQUEST_CODE = 1112;

	/**
	 * The extras are read by the picker activity: the camera option is on and selection is limited
	 * to one image. The slide transition is applied after the activity starts.
	 */
	private void showCamera() {
    	Intent intent = new Intent(this.getActivity(), MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大图片选择数量
		intent.putExtra("max_select_count", 1);
		// 设置模式：单选
		intent.putExtra("select_count_mode", 1);
		intent.putExtra("max_select", false);
		
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
		this.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		if (resultCode == this.getActivity().RESULT_OK){
			String returnedData = "";
			if (data != null){
			    returnedData = data.getStringExtra("message_content");
			}

			switch (requestCode) {
			case CAMERA_REQUEST_CODE:			
		    	// The picker returns the chosen paths under "select_result". Only the first path
		    	// is used.
		    	List<String> movies = data.getStringArrayListExtra("select_result");
		    		   	
		    	if (movies.size() != 0){
		    		// The chosen image is first copied through MiniPic.newfile; the crop step
		    		// later decodes tempFile again.
		    		tempFile = new File(MiniPic.newfile(movies.get(0), this.getActivity()));
		    		// Crop shape comes from the fields set in onClick. For example, the avatar
		    		// uses 1:1 at 200x200 and the background uses 7:4 at 700x400.
		    		Intent intent =MiniPic.touxiang_getCropImageIntent(Uri.fromFile(tempFile),aspectX,aspectY,outputX,outputY);
					
					startActivityForResult(intent, CROP_REQUEST_CODE);
		    	}
				break;		
			case CROP_REQUEST_CODE:
		    	// 获取缩略图
		    	try {
			    	BitmapFactory.Options options = new BitmapFactory.Options();
			    	// A sample size of 2 decodes at half the width and half the height, for
			    	// example a 700x400 crop becomes 350x200.
			    	options.inSampleSize = 2;
		        	Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath(),options);
		        	
		        	if (bitmap != null){
			    		//保存转换好的图片
		        		saveBitmap2file_OK = MiniPic.saveBitmap2file_OK(bitmap,200,this.getActivity());
			    		tempFile = null;
			    		if(saveBitmap2file_OK.equals("")){
			    			Toast.makeText(this.getActivity(), "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT).show();
			    		}else{
			    			
				    		path.clear();
			    			path.add("file://"+saveBitmap2file_OK);

			    			updateAvater();
			    		}
		    		}else{
		    			Toast.makeText(this.getActivity(), "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT).show();
		    		}  
		    	} catch (Exception e) { 
		        	Toast.makeText(this.getActivity(), "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT).show();
		    		e.printStackTrace();
		    	}
				break;
				
			case EDIT_REQUEST_CODE:
				// Refresh without the waiting view after an album screen returns.
				requestRefresh2();
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	/**
	 * Handles upload failures: it closes the progress dialog and the waiting view, then picks the
	 * toast text by error code. Three codes map to string resources; any other code shows the
	 * generic text with the error message appended.
	 */
	IImageUploadLogicManagerDelegate	mImageUploadDelegate	= new IImageUploadLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError mError) {
	        String st7 = getResources().getString(R.string.network_anomalies);
	        String st8 = getResources().getString(R.string.User_already_exists);
            String st9 = getResources().getString(R.string.registration_failed_without_permission);
            dismissProgress();
            LoadingView.hideWaiting(getActivity());
		    int errorCode=mError.getmErrorCode();
	        if(errorCode == -1001){
	            
	            Toast.makeText(getActivity(),st7, Toast.LENGTH_SHORT).show();
	        }else if(errorCode == -1015){
	            Toast.makeText(getActivity(),st8, Toast.LENGTH_SHORT).show();
	        }else if(errorCode == -1021){
                Toast.makeText(getActivity(),st9, Toast.LENGTH_SHORT).show();
	        }else{
			    Toast.makeText(getActivity(),"上传图片失败"+mError.getmErrorMsg(), Toast.LENGTH_SHORT).show();
	        }

		}

		@Override
		public void onRequestSuccess(String mLogoUrl, String mImageUrl) {
			// Both URLs must be present, or the profile is not modified. The progress dialog and
			// waiting view are dismissed on this path.
			if (StringUtil.isEmptyOrNull(mLogoUrl)
					|| StringUtil.isEmptyOrNull(mImageUrl)) {
				dismissProgress();
				LoadingView.hideWaiting(getActivity());
				return;
			}
			// Passes the avatar/background flag and both returned URLs to the modify executor. The
			// progress dialog stays open until mModifyDelegate answers.
			mModifyProtocolExecutor.setmExecutorParamsImage(mIsAvater,
					mLogoUrl, mImageUrl);
			AppLogicManagerPortal.systemLogicManager()
					.requestUserDetailModify(mModifyProtocolExecutor, mModifyDelegate);
		}

        @Override
        public void onRequestFail(BaseError mError) {
            // Upload failures go through the same cleanup and toast as common errors.
            onLogicManagerCommonError(mError);
        }
	};
	
	/**
	 * Uploads the file saved by the crop step, whose path is in saveBitmap2file_OK. Nothing
	 * happens without a network connection. The dialog text depends on mIsAvater, and a new
	 * ProgressDialog goes into pd on each call.
	 */
	public void	updateAvater() {
		if (!EaseCommonUtils.isNetWorkConnected(this.getActivity())) {
			Toast.makeText(this.getActivity(), R.string.network_isnot_available,Toast.LENGTH_SHORT).show();
			return;
		}
		String st = "正在修改头像";
		if (!mIsAvater) {
			st = "正在修改背景图片";
		}
		try {
			pd = new ProgressDialog(this.getActivity());
			pd.setMessage(st);
			pd.show();
			File fileIn = new File(saveBitmap2file_OK);
			// The image name is generated from the user id and is also used as the file name in
			// the app's external image directory.
			mImageName = MiniPic.genImageName(mUserId);
			mImageAvatorUpdateProtocolExecutor.setmExecutorParams(mIsAvater,
					fileIn,
					FileUtils.getExternalDir(this.getActivity(), FileUtils.FileType.IMAGE)
					+ File.separator
					+ mImageName, mImageName,null);
			AppLogicManagerPortal.businessLogicManager()
			.requestImageAvatorUpdate(mImageAvatorUpdateProtocolExecutor, mImageUploadDelegate);
			// The waiting view is shown only after the request is dispatched. Both delegates hide
			// it again.
			LoadingView.showWaiting(true, this.getActivity());
		} catch (Exception e) {
			// If any setup step throws, the crop file reference is cleared and the dialog is
			// closed, unless the activity is finishing.
			tempFile = null;
			if (!getActivity().isFinishing())
				pd.dismiss();
			return;
		}
	}
	/**
	 * Skips dismissal while the host activity is finishing.
	 */
	private void dismissProgress() {
		if (!getActivity().isFinishing())
			pd.dismiss();
	}

	private ImageAvatorUpdateProtocolExecutor	mImageAvatorUpdateProtocolExecutor;
	private ProgressDialog	pd;
	private File	tempFile	= null;
	private List<String>	path	= new ArrayList<String>();
	private String	mImageName;
	private String saveBitmap2file_OK=null;
	private boolean mIsAvater=true;
	/**
	 * Called once the profile modify request ends. On success it shows the just-uploaded local
	 * file from path.get(0): in the logo view with rounding when mIsAvater is true, otherwise in
	 * the background view at the background size.
	 */
	IUserDetailLogicManagerDelegate	mModifyDelegate	= new IUserDetailLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError mError) {
			dismissProgress();
            LoadingView.hideWaiting(getActivity());
			String tip = null;
			if (mError != null) {
				tip = mError.getmErrorMsg();
			} else {
				tip = mRequestErrorMsg;
			}
			ToastUtil.showText(getActivity(), tip);
		}

		@Override
		public void onRequestSuccess(SystemUser vo) {
			dismissProgress();
            LoadingView.hideWaiting(getActivity());
			if(mIsAvater){
				Picasso.with(getActivity())
				.load(path.get(0))
				.transform(new RoundTransformation())
				.into(mLogoView);
			}else{
				Picasso.with(getActivity())
				.load(path.get(0))
				.resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
				.into(mBgView);
			}
		}

		@Override
		public void onRequestFail(BaseError mError) {
			onLogicManagerCommonError(mError);
		}
	};
	
	//头像设置
	private int aspectX=1 ,aspectY=1 ,outputX=200,outputY =200;
	/**
	 * Re-renders from the DAO only when a record with a non-empty id is already known. It sends no
	 * network request.
	 */
	public void refresh()
	{
    	if (mInfo != null && !StringUtil.isEmptyOrNull(mInfo.getmId())){
    		reloadData();
    	}
	}
	@Override
	public void requestRefresh() {
		AppLogicManagerPortal.systemLogicManager().requestUserDetail(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, this.getActivity());
	}
	/**
	 * Same request as requestRefresh, but without the waiting view; used after returning from
	 * album screens.
	 */
	public void requestRefresh2() {
		AppLogicManagerPortal.systemLogicManager().requestUserDetail(mProtocolExecutor, mDelegate);
	}
	
	
	/**
	 * Every path ends the pull-to-refresh indicator. A reply is accepted only when it has a
	 * non-empty id; it is stored in mInfo and then rendered by reloadData.
	 */
	IUserDetailLogicManagerDelegate mDelegate = new IUserDetailLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError mError) {
			mPullRefreshScrollView.onRefreshComplete();
			LoadingView.hideWaiting(getActivity());
			String tip = null;
			if (mError != null) {
				tip = mError.getmErrorMsg();
			} else {
				tip = mRequestErrorMsg;
			}
			ToastUtil.showText(getActivity(), tip);
		}

		@Override
		public void onRequestSuccess(SystemUser vo) {
			mPullRefreshScrollView.onRefreshComplete();
			if (vo != null && !StringUtil.isEmptyOrNull(vo.getmId())) {
				mInfo = vo;
				reloadData();
			}
			LoadingView.hideWaiting(getActivity());
		}

		@Override
		public void onRequestFail(BaseError mError) {
			onLogicManagerCommonError(mError);
		}
	};

	@Override
	public void onClick(View v) {
		// Each clickable view opens its own screen. The two image views instead set the crop shape
		// and open the picker.
		switch (v.getId()) {
		case R.id.id_common_layout2:
			if (mInfo != null)
				ActivityUtil.startActivityAlbumList(this.getActivity(), this, EDIT_REQUEST_CODE,mInfo.getmId(), null,true,true);
			break;
			
		case R.id.id_common_layout31:
			if (mInfo != null)
				ActivityUtil.startActivitySystemUserBaseData(this.getActivity(),mInfo.getmId(),true);
			break;
		case R.id.id_common_layout32:
			ActivityUtil.startActivityMyWarHistoryList(this.getActivity());
			break;
		case R.id.id_common_layout33:
			if (mInfo != null)
				ActivityUtil.startActivityMyRaceHistoryList(this.getActivity(),mInfo.getmSchool());
			break;
		case R.id.id_common_layout41:
			ActivityUtil.startActivityMyOrderList(this.getActivity());
			break;
		case R.id.id_common_layout42:			
			// The value 1980 is passed to the settings launcher as it stands.
			ActivityUtil.startActivitySetting(this.getActivity(),
					1980);
			break;
			
		case R.id.id_common_imageview1:
			// The camera icon opens album publishing with EDIT_REQUEST_CODE, so its result
			// triggers requestRefresh2.
			ActivityUtil.startActivityAlbumPublishActivity(this.getActivity(),this, EDIT_REQUEST_CODE,null,null);
			break;
		case R.id.id_common_imageview2:
			// Avatar: square crop at 200x200, and mIsAvater set so the upload and modify steps
			// treat the image as the logo.
			aspectX=1 ;
			aspectY=1 ;
			outputX=200;
			outputY =200;
			mIsAvater=true;
			showCamera();
			break;
			
		case R.id.id_common_imageview11:
			// Background: 7:4 crop at 700x400, the same 7:4 ratio as the 900x600-dimension display
			// size.
			aspectX=7 ;
			aspectY=4 ;
			outputX=700;
			outputY =400;
			mIsAvater=false;
 
        	
			showCamera();
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (((MainActivity)getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainActivity)getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}

	
}
