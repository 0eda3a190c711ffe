/*
 * Lets the logged-in user edit and resubmit their referee profile. On creation it requests the
 * user's details, fills the form from them, and keeps up to nine profile images in a grid backed
 * by mImageMultiPath. Region choice, new images and the image viewer report back through
 * onActivityResult under request codes 1011, 1101 and 1112. The right navigation button runs
 * submit, which checks the form and turns each image path into a file. With images it uploads them
 * first and sends the profile from the upload callback; without images it sends the profile
 * directly. The progress dialog opened in submit is closed by those callbacks or by submit's own
 * catch.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.utils.StringUtil;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.bralaria.multi_image_selector.adapter.ImagePublishAdapter;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ImageMultiUploadProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IUserDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.melnoto.pcb.logic.system.protocol.UserDetailModifyProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.UserDetailProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BaseLocActivity;
import com.melnoto.pcb.ui.activity.image.ImageZoomActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.VerifyUtils;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class RefereeModifyActivity extends BaseLocActivity implements View.OnClickListener{
	private TextView mAddressView, mContent,mXieYiTextView;
    private TextView mRegionView;
    private TextView mTelView, mLevelView;
    private EditText mNameView,mDescriptionption,mCerificationYears,mAge;
    private RelativeLayout mLayout4,mCheckLayout;
    private ImageView mCheckImage;
    
    public static int mImageMultiPosition = 0;
    /**
     * Upper bound on grid images; both the "+" check and the picker's remaining count are derived
     * from it.
     */
    private int mImageMultiNumber = 9;
    private GridView mGridView;
    /**
     * Grid entries, each either an http URL built from the server profile or a local path of a
     * compressed pick; submit reads at most the first nine.
     */
    private List<String> mImageMultiPath = new ArrayList<String>();
    private ImagePublishAdapter mImageMultiAdapter;

    /**
     * One temp file per grid slot, filled in list order by submit and passed as nine separate
     * upload arguments; slots with no entry stay null.
     */
    private File mImageTempFile1 = null;
    private File mImageTempFile2 = null;
    private File mImageTempFile3 = null;
    private File mImageTempFile4 = null;
    private File mImageTempFile5 = null;
    private File mImageTempFile6 = null;
    private File mImageTempFile7 = null;
    private File mImageTempFile8 = null;
	private File mImageTempFile9 = null;
    private String mImageName;
	private String mProvince;
	private String mCity;
	/**
	 * Coordinates as strings, set by onLocationReceive; they stay null until a fix arrives and are
	 * sent as they are.
	 */
	private String mLatitude = null;
    private String mLongitude = null;
    
	private SystemUser mInfo;
	private String mRequestErrorMsg = "获取裁判资料失败";//http请求错误提示信息

    private String mUserId = null;
    /**
     * Executors are built once in initParams from the login id and reused for every request this
     * screen makes.
     */
    private UserDetailProtocolExecutor mProtocolExecutor = null;
    private UserDetailModifyProtocolExecutor mPublishProtocolExecutor = null;
    private ImageMultiUploadProtocolExecutor mImageMultiUploadProtocolExecutor = null;
    
    @Override
	protected int getContentViewResId() {
		return R.layout.activity_referee_modify;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before showGrid attaches the adapter and before the detail callback
        // writes into them.
        initViews();
        showGrid();
		// Relies on mProtocolExecutor already being created by initParams at this point.
		requestRefresh();
    }
    
    @Override
    protected void initParams(){//初始化参数
    	mUserId = PropertyPersistanceUtil.getLoginId();
    	mProtocolExecutor = new UserDetailProtocolExecutor();
    	// Both ids given to the detail executor are the login id, so the screen loads the current
    	// user's own profile.
    	mProtocolExecutor.setmExecutorParams(mUserId, mUserId);

        mPublishProtocolExecutor = new UserDetailModifyProtocolExecutor(mUserId);
        mImageMultiUploadProtocolExecutor = new ImageMultiUploadProtocolExecutor(mUserId);
    }
    
    @Override
	protected String getActivityTitle(){
		return "更新裁判资料";
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType(){
		return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
	}
	@Override
	public String getItemRightText() {
		return "提交";
	}
	
	private void initViews() {
		mLayout4 = (RelativeLayout) findViewById(R.id.id_common_layout4);
		mLayout4.setOnClickListener(this);
        mNameView = (EditText)findViewById(R.id.id_common_row_cell_text13);
        mTelView = (TextView)findViewById(R.id.id_common_row_cell_text23);
        mLevelView = (TextView)findViewById(R.id.id_common_row_cell_text33);
        mRegionView = (TextView)findViewById(R.id.id_common_row_cell_text43);
        mAddressView = (TextView)findViewById(R.id.id_common_row_cell_text53);
        mContent = (TextView)findViewById(R.id.id_common_row_cell_text63);
        mDescriptionption = (EditText)findViewById(R.id.id_common_row_cell_text73);
        mAge = (EditText)findViewById(R.id.id_common_row_cell_text103);
        mCerificationYears = (EditText)findViewById(R.id.id_common_row_cell_text203);
        mGridView = (GridView) findViewById(R.id.id_common_ninepic_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        mCheckLayout = (RelativeLayout)findViewById(R.id.id_common_layout_check);
        // Tapping the row toggles the selected state and swaps the icon; submit later maps
        // selected to "1" and unselected to null.
        mCheckLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mCheckImage.setSelected(!mCheckImage.isSelected());
				if(mCheckImage.isSelected()){
					mCheckImage.setImageResource(R.drawable.check_icon);
				}
				else{
					mCheckImage.setImageResource(R.drawable.uncheck_icon);
				}
			}
        	
        });
        // Bound after the listener above is attached, which works because the listener reads the
        // field only when tapped.
        mCheckImage = (ImageView)findViewById(R.id.id_common_checkbox);
        mCheckImage.setSelected(false);
        mCheckImage.setImageResource(R.drawable.uncheck_icon);
        
        mXieYiTextView = (TextView)findViewById(R.id.id_common_xieyi);
        mXieYiTextView.setOnClickListener(this);
	}

    /**
     * Builds a fresh adapter over the current mImageMultiPath; it is called again whenever the
     * list is replaced or extended, by reloadData and by the picker and viewer results.
     */
    public void showGrid() {
    	try {
			// 设置适配器
			mImageMultiAdapter = new ImagePublishAdapter(this, mImageMultiPath, 180, 180,
					R.layout.item_publish_small);
			mGridView.setAdapter(mImageMultiAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					hideKeyboard();
					// The adapter's trailing cell has a position equal to the list size; e.g. with
					// 3 images, position 3 is the add button and positions 0 to 2 open the viewer.
					if (position == getDataSize()){// 点击的是"+"增加图片按钮
							if (mImageMultiPath.size() < mImageMultiNumber) {
								Intent intent = new Intent(RefereeModifyActivity.this, MultiImageSelectorActivity.class);
								// 是否显示拍摄图片
								intent.putExtra("show_camera", true);
								// 最大可选择图片数量
								intent.putExtra("max_select_count", mImageMultiNumber - mImageMultiPath.size());
								// 选择模式
								intent.putExtra("select_count_mode", 1);
								startActivityForResult(intent, 1101);
								overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							} else {
								Toast.makeText(RefereeModifyActivity.this, "图片最多只能上传9张", Toast.LENGTH_SHORT)
										.show();
							}
						} else { // 点击的是图片，用图片查看器显示大图
							
							Intent intent = new Intent(RefereeModifyActivity.this, ImageZoomActivity.class);
							// The whole list goes to the viewer; its result comes back under
							// request code 1112, where the returned list replaces mImageMultiPath.
							intent.putExtra("image_list", (Serializable) mImageMultiPath);
							intent.putExtra("current_img_position", position);//点击的图片的位置
							startActivityForResult(intent, 1112);
						}
				}
			});
			
		} catch (Exception e) {
			// Any failure while building the grid is reported only as a toast; the screen stays
			// open.
			e.printStackTrace();
			Toast.makeText(this, "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT).show();
		}
    }
    
	/**
	 * Only drops the nine slot references so the next submit starts from empty slots; nothing on
	 * disk is touched here.
	 */
	private void deleteAllFiles(){
		mImageTempFile1 = null;
		mImageTempFile2 = null;
		mImageTempFile3 = null;
		mImageTempFile4 = null;
		mImageTempFile5 = null;
		mImageTempFile6 = null;
		mImageTempFile7 = null;
		mImageTempFile8 = null;
		mImageTempFile9 = null;
	}

    private int getDataSize() {
        // Null-safe count that the click handler uses to tell the "+" cell apart from image cells.
        return mImageMultiPath == null ? 0 : mImageMultiPath.size();
    }

	public String getString(String s) { 
	    String path = null; 
	    if(s == null) { 
	        return ""; 
	    } 
	    for(int i = s.length() - 1; i > 0; i--) { 
	        s.charAt(i); 
	    } 
	    return path; 
	} 
    
	/**
	 * Looks the user up in the local DAO by login id and lets that result replace mInfo. If the
	 * lookup throws, mInfo keeps whatever the detail callback stored. The form is filled only when
	 * mInfo ends up non-null.
	 */
	public void reloadData() {

		try {
			mInfo = AppDaoManagerPortal.systemUserDaoManager().findByPK(PropertyPersistanceUtil.getLoginId());
		} catch (DaoManagerException e1) {
		}
        if(mInfo != null){
        	mNameView.setText(mInfo.getmUserName());
        	mTelView.setText(mInfo.getmPhone());
        	mLevelView.setText(mInfo.getmCaipan_type1());
	       	mProvince = mInfo.getmProvince();
	       	mCity = mInfo.getmCity();
        	mRegionView.setText(mInfo.getmProvince_City());
        	mAddressView.setText(mInfo.getmAddress());
        	// Stored text goes through replaceStrToEnter here; submit applies replaceEnterToStr on
        	// the way back.
        	mContent.setText(TextViewUtils.replaceStrToEnter(mInfo.getmCaipan_type2()));
        	mDescriptionption.setText(TextViewUtils.replaceStrToEnter(mInfo.getmCaipan_type3()));
        	
        	// Server images arrive as one comma-separated string of relative paths, each prefixed
        	// with the API base; e.g. "a.png,b.png" yields two entries, base+"a.png" and
        	// base+"b.png". These http entries are downloaded again by submit before upload.
        	if(!StringUtil.isEmptyOrNull(mInfo.getmCaipan_images_group())){
        		String[] temp = mInfo.getmCaipan_images_group().split(",");
        		if(temp != null && temp.length > 0){
        			mImageMultiPath = new ArrayList<String>();
            		for(int i = 0 ; i < temp.length ; i++){
            			mImageMultiPath.add(DefaultConfigUtil.getConfigApiUrl()+temp[i]);
            		}
            		showGrid();
        		}
        	}
        	mAge.setText(mInfo.getmAge());
        	mCerificationYears.setText(mInfo.getmCerificationYear());
        	
        	// An apply state of "1" or "2" ticks the box; any other value, including null, clears
        	// it.
        	if("1".equals(mInfo.getmIsApply()) || "2".equals(mInfo.getmIsApply())){
        		mCheckImage.setSelected(true);
				mCheckImage.setImageResource(R.drawable.check_icon);
        	}
        	else{
        		mCheckImage.setSelected(false);
				mCheckImage.setImageResource(R.drawable.uncheck_icon);
        	}
        }
	}
	
	//刷新
	public void requestRefresh() {
		// The result arrives in mDelegate, which stores the user and calls reloadData.
		AppLogicManagerPortal.systemLogicManager().requestUserDetail(mProtocolExecutor, mDelegate);
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.id_common_layout4://更改区域
				hideKeyboard();
				// Opens the city-level region picker; its result returns under request code 1011.
				ActivityUtil.startActivityProvinceList(this, 1011, ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
			break;
			case R.id.id_common_xieyi://协议
				ActivityUtil.startActivityUserXieYi(this, "注册裁判协议", "注册裁判协议");
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
				case 1011:// 所在地
					// A null intent leaves both province and city null.
					mProvince = data == null ? null : data.getStringExtra("location_province");
					mCity = data == null ? null : data.getStringExtra("location_city");
					mRegionView.setText(mProvince+mCity);
				break;
				case 1101:
					// Each pick is compressed by MiniPic.saveBitmap2file; an empty return marks a
					// failure and is skipped with a toast, and an exception is caught so the
					// remaining picks are still tried.
					ArrayList<String> temp = data.getStringArrayListExtra("select_result");
					if(temp.size() != 0){
						for(int i = 0 ; i < temp.size() ;i++){
							try{
								String srcPath = MiniPic.saveBitmap2file(String.valueOf(temp.get(i)), this);
								if(srcPath.equals("")){
									Toast.makeText(this, "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT).show();
								}
								else{
									mImageMultiPath.add(srcPath);
								}
							}
							catch(Exception e){
								e.printStackTrace();
								Toast.makeText(this, "图片不存在，或者发生异常.", Toast.LENGTH_SHORT).show();
							}
							// If no image has been kept so far the loop stops; otherwise the grid
							// is rebuilt once, after the last pick.
							if(mImageMultiPath.size() <= 0){
								break;
							}
							if(i == temp.size() - 1){
								showGrid();
							}
						}
					}
					break;
				case 1112:
					// The viewer's returned list replaces the current one as a whole.
					mImageMultiPath = data.getStringArrayListExtra("select_result");
					showGrid();
					break;
				default:
				break;
			}
		}
	}
	
	private void notifyDataChanged() {
		if (mImageMultiAdapter != null) {
			// Redraws the grid from the adapter's data without rebuilding the adapter.
			mImageMultiAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Converts each grid entry into a file. Http entries are downloaded by getFileFromWeb into the
	 * image directory; other entries are scaled by MiniPic.scal. With at least one image it
	 * uploads first and the upload callback sends the profile; with none it sends the profile
	 * directly with null image fields.
	 */
	private void submit() {
		hideKeyboard();
		if (verify()) {
			// Created here and closed through dismissProgress in each callback path, or in the
			// catch below.
			pd = new ProgressDialog(this);
			pd.setMessage("正在发布");
			pd.show();
			// A new name is generated on each submit and used for the upload target path and file
			// name below.
			mImageName = MiniPic.genImageName(mUserId);
			try{
				if(mImageMultiPath != null){
					if(mImageMultiPath.size() > 0 && mImageMultiPath.get(0) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(0))){
						if(mImageMultiPath.get(0).startsWith("http")){
							// The substring starts at the last "/" and keeps it, e.g.
							// ".../img/a.png" gives "/a.png", which is then resolved under the
							// image directory.
							mImageTempFile1 = getFileFromWeb(this, mImageMultiPath.get(0),mImageMultiPath.get(0).substring(mImageMultiPath.get(0).lastIndexOf("/")));
						}
						else{
							mImageTempFile1 = MiniPic.scal(mImageMultiPath.get(0));
						}
					}
					if(mImageMultiPath.size() > 1 && mImageMultiPath.get(1) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(1))){
						if(mImageMultiPath.get(1).startsWith("http")){
							mImageTempFile2 = getFileFromWeb(this, mImageMultiPath.get(1),mImageMultiPath.get(1).substring(mImageMultiPath.get(1).lastIndexOf("/")));
						}
						else{
							mImageTempFile2 = MiniPic.scal(mImageMultiPath.get(1));
						}
					}
					if(mImageMultiPath.size() > 2 && mImageMultiPath.get(2) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(2))){
						if(mImageMultiPath.get(2).startsWith("http")){
							mImageTempFile3 = getFileFromWeb(this, mImageMultiPath.get(2),mImageMultiPath.get(2).substring(mImageMultiPath.get(2).lastIndexOf("/")));
						}
						else{
							mImageTempFile3 = MiniPic.scal(mImageMultiPath.get(2));
						}
					}
					if(mImageMultiPath.size() > 3 && mImageMultiPath.get(3) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(3))){
						if(mImageMultiPath.get(3).startsWith("http")){
							mImageTempFile4 = getFileFromWeb(this, mImageMultiPath.get(3),mImageMultiPath.get(3).substring(mImageMultiPath.get(3).lastIndexOf("/")));
						}
						else{
							mImageTempFile4 = MiniPic.scal(mImageMultiPath.get(3));
						}
					}
					if(mImageMultiPath.size() > 4 && mImageMultiPath.get(4) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(4))){
						if(mImageMultiPath.get(4).startsWith("http")){
							mImageTempFile5 = getFileFromWeb(this, mImageMultiPath.get(4),mImageMultiPath.get(4).substring(mImageMultiPath.get(4).lastIndexOf("/")));
						}
						else{
							mImageTempFile5 = MiniPic.scal(mImageMultiPath.get(4));
						}
					}
					if(mImageMultiPath.size() > 5 && mImageMultiPath.get(5) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(5))){
						if(mImageMultiPath.get(5).startsWith("http")){
							mImageTempFile6 = getFileFromWeb(this, mImageMultiPath.get(5),mImageMultiPath.get(5).substring(mImageMultiPath.get(5).lastIndexOf("/")));
						}
						else{
							mImageTempFile6 = MiniPic.scal(mImageMultiPath.get(5));
						}
					}
					if(mImageMultiPath.size() > 6 && mImageMultiPath.get(6) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(6))){
						if(mImageMultiPath.get(6).startsWith("http")){
							mImageTempFile7 = getFileFromWeb(this, mImageMultiPath.get(6),mImageMultiPath.get(6).substring(mImageMultiPath.get(6).lastIndexOf("/")));
						}
						else{
							mImageTempFile7 = MiniPic.scal(mImageMultiPath.get(6));
						}
					}
					if(mImageMultiPath.size() > 7 && mImageMultiPath.get(7) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(7))){
						if(mImageMultiPath.get(7).startsWith("http")){
							mImageTempFile8 = getFileFromWeb(this, mImageMultiPath.get(7),mImageMultiPath.get(7).substring(mImageMultiPath.get(7).lastIndexOf("/")));
						}
						else{
							mImageTempFile8 = MiniPic.scal(mImageMultiPath.get(7));
						}
					}
					if(mImageMultiPath.size() > 8 && mImageMultiPath.get(8) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(8))){
						if(mImageMultiPath.get(8).startsWith("http")){
							mImageTempFile9 = getFileFromWeb(this, mImageMultiPath.get(8),mImageMultiPath.get(8).substring(mImageMultiPath.get(8).lastIndexOf("/")));
						}
						else{
							mImageTempFile9 = MiniPic.scal(mImageMultiPath.get(8));
						}
					}
					// Slots are filled in list order, so slot n mirrors entry n; the picker's cap
					// keeps the list at nine or fewer.
					if(mImageMultiPath.size() > 0){
						// Besides the nine files, the executor gets a target path and a file name,
						// both built from mImageName.
						mImageMultiUploadProtocolExecutor.setmExecutorParams(mImageTempFile1, mImageTempFile2, mImageTempFile3, 
                                mImageTempFile4, mImageTempFile5, mImageTempFile6, mImageTempFile7, 
                                mImageTempFile8, mImageTempFile9,FileUtils.getExternalDir(this, FileUtils.FileType.IMAGE) + 
                        		File.separator+mImageName+".png", mImageName+"."+"png", null);
						AppLogicManagerPortal.businessLogicManager().requestImageMultiUpload(mImageMultiUploadProtocolExecutor, mImageMultiUploadDelegate);
					}
					else{
				        // With no images, both image URL arguments are null and the tick box is
				        // sent as "1" or null.
				        mPublishProtocolExecutor.setmExecutorParamsReferee(mNameView.getText().toString(),mTelView.getText().toString(),mProvince,mCity,mLatitude,mLongitude,mAge.getText().toString(),mAddressView.getText().toString(),mLevelView.getText().toString(),
				        		mCerificationYears.getText().toString(),TextViewUtils.replaceEnterToStr(mContent.getText().toString()),TextViewUtils.replaceEnterToStr(mDescriptionption.getText().toString()),
								null,null,mCheckImage.isSelected()?"1":null);
				        AppLogicManagerPortal.systemLogicManager().requestUserDetailModify(mPublishProtocolExecutor, mPublishDelegate);
					}
				}
				else{
			        // Same request as the empty-list case, used when the list field itself is
			        // null.
			        mPublishProtocolExecutor.setmExecutorParamsReferee(mNameView.getText().toString(),mTelView.getText().toString(),mProvince,mCity,mLatitude,mLongitude,mAge.getText().toString(),mAddressView.getText().toString(),mLevelView.getText().toString(),
			        		mCerificationYears.getText().toString(),TextViewUtils.replaceEnterToStr(mContent.getText().toString()),TextViewUtils.replaceEnterToStr(mDescriptionption.getText().toString()),
							null,null,mCheckImage.isSelected()?"1":null);
			        AppLogicManagerPortal.systemLogicManager().requestUserDetailModify(mPublishProtocolExecutor, mPublishDelegate);
				}
			}
			catch(Exception e){
				// Any failure while preparing files, including a download error, clears the slots
				// and closes the dialog without sending anything.
				e.printStackTrace();
				deleteAllFiles();
				dismissProgress();
			}
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing a toast and
	 * focusing that field. The order is name, phone, 11-digit mobile format via VerifyUtils, age,
	 * level, certification years, region, address. Age and years may be left empty, but when given
	 * they must parse and lie in 10 to 100 and 1 to 50. The branches are nested so the same later
	 * checks run whether or not age and years are filled.
	 */
	private boolean verify() {
        boolean isVerfySuccess = false;
		if (StringUtil.isEmptyOrNull(mNameView.getText().toString().trim())) {
			Toast.makeText(RefereeModifyActivity.this, "请填写姓名！", Toast.LENGTH_SHORT).show();
			mNameView.requestFocus();
		}else if (StringUtil.isEmptyOrNull(mTelView.getText().toString().trim())) {
			Toast.makeText(RefereeModifyActivity.this, "请填写联系电话！", Toast.LENGTH_SHORT).show();
			mTelView.requestFocus();
		}else if(!VerifyUtils.isMobileNumber(mTelView.getText().toString().trim())){
			Toast.makeText(RefereeModifyActivity.this, "请填写真实11位手机号码", Toast.LENGTH_SHORT).show();
			mTelView.requestFocus();
		}else if (!StringUtil.isEmptyOrNull(mAge.getText().toString().trim())) {
			try{
				// E.g. "9" fails the range test below, and "abc" fails through the catch with the
				// same message.
				int age = Integer.parseInt(mAge.getText().toString().trim());
				if(age > 100 || age < 10){
					Toast.makeText(RefereeModifyActivity.this, "请填写真实年龄！", Toast.LENGTH_SHORT).show();
					mAge.requestFocus();
				}
				else if (StringUtil.isEmptyOrNull(mLevelView.getText().toString().trim())) {
					Toast.makeText(RefereeModifyActivity.this, "请填写裁判级别！", Toast.LENGTH_SHORT).show();
					mLevelView.requestFocus();
				}
				else if (!StringUtil.isEmptyOrNull(mCerificationYears.getText().toString().trim())) {
					try{
						// Bounds are inclusive: "1" and "50" pass, while "0" and "51" fail.
						int certificationYear = Integer.parseInt(mCerificationYears.getText().toString().trim());
						if(certificationYear > 50 || certificationYear < 1){
							Toast.makeText(RefereeModifyActivity.this, "请填写真实执证年限！", Toast.LENGTH_SHORT).show();
							mCerificationYears.requestFocus();
						}
						else if (StringUtil.isEmptyOrNull(mRegionView.getText().toString().trim())) {
							Toast.makeText(RefereeModifyActivity.this, "请选择地区！", Toast.LENGTH_SHORT).show();
							mRegionView.requestFocus();
						} else if (StringUtil.isEmptyOrNull(mAddressView.getText().toString().trim())) {
							Toast.makeText(RefereeModifyActivity.this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
							mAddressView.requestFocus();
						}
						else{
							isVerfySuccess = true;
						}
					}
					catch(Exception e){
						Toast.makeText(RefereeModifyActivity.this, "请填写真实执证年限！", Toast.LENGTH_SHORT).show();
						mCerificationYears.requestFocus();
					}
				}
				else if (StringUtil.isEmptyOrNull(mRegionView.getText().toString().trim())) {
					Toast.makeText(RefereeModifyActivity.this, "请选择地区！", Toast.LENGTH_SHORT).show();
					mRegionView.requestFocus();
				} else if (StringUtil.isEmptyOrNull(mAddressView.getText().toString().trim())) {
					Toast.makeText(RefereeModifyActivity.this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
					mAddressView.requestFocus();
				}
				else{
					isVerfySuccess = true;
				}
			}
			catch(Exception e){
				Toast.makeText(RefereeModifyActivity.this, "请填写真实年龄！", Toast.LENGTH_SHORT).show();
				mAge.requestFocus();
			}
		} else if (StringUtil.isEmptyOrNull(mLevelView.getText().toString().trim())) {
			Toast.makeText(RefereeModifyActivity.this, "请填写裁判级别！", Toast.LENGTH_SHORT).show();
			mLevelView.requestFocus();
		}
		else if (!StringUtil.isEmptyOrNull(mCerificationYears.getText().toString().trim())) {
			try{
				int certificationYear = Integer.parseInt(mCerificationYears.getText().toString().trim());
				if(certificationYear > 50 || certificationYear < 1){
					Toast.makeText(RefereeModifyActivity.this, "请填写真实执证年限！", Toast.LENGTH_SHORT).show();
					mCerificationYears.requestFocus();
				}
				else if (StringUtil.isEmptyOrNull(mRegionView.getText().toString().trim())) {
					Toast.makeText(RefereeModifyActivity.this, "请选择地区！", Toast.LENGTH_SHORT).show();
					mRegionView.requestFocus();
				} else if (StringUtil.isEmptyOrNull(mAddressView.getText().toString().trim())) {
					Toast.makeText(RefereeModifyActivity.this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
					mAddressView.requestFocus();
				}
				else{
					isVerfySuccess = true;
				}
			}
			catch(Exception e){
				Toast.makeText(RefereeModifyActivity.this, "请填写真实执证年限！", Toast.LENGTH_SHORT).show();
				mCerificationYears.requestFocus();
			}
		}
		else if (StringUtil.isEmptyOrNull(mRegionView.getText().toString().trim())) {
			Toast.makeText(RefereeModifyActivity.this, "请选择地区！", Toast.LENGTH_SHORT).show();
			mRegionView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(mAddressView.getText().toString().trim())) {
			Toast.makeText(RefereeModifyActivity.this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
			mAddressView.requestFocus();
		}
		else{
			isVerfySuccess = true;
		}
		return isVerfySuccess;
	}
	/**
	 * Downloads the URL into the external image directory under imagePath and returns that file,
	 * or returns null when external storage is not mounted.
	 */
	public static File getFileFromWeb(Context context, String path,String imagePath) throws Exception {
		// 主线程不能访问网络：在主线程被调用时，换到子线程下载并等它完成
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// On the main thread the method runs itself on a new thread, and the caller blocks on
			// get() until the download ends; the worker's exception is rethrown from its cause.
			FutureTask<File> task = new FutureTask<File>(new Callable<File>() {
				@Override
				public File call() throws Exception {
					return getFileFromWeb(context, path, imagePath);
				}
			});
			new Thread(task).start();
			try {
				return task.get();
			} catch (ExecutionException e) {
				throw (Exception) e.getCause();
			}
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 如果相等的话表示sd卡存在。
			URL url = new URL(path);
			//开启连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			//设置超时间为5秒
			conn.setConnectTimeout(5 * 1000);
			//获取返回值
			InputStream inStream = conn.getInputStream();

			File file = new File(FileUtils.getExternalDir(context, FileUtils.FileType.IMAGE),	imagePath);
			FileOutputStream outStream = new FileOutputStream(file);
			BufferedInputStream in = new BufferedInputStream(inStream);
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				outStream.write(buf, 0, len);
			}
			outStream.close();
			in.close();
			inStream.close();
			return file;
		}
		return null;
	}

	@Override
	protected void onLocationReceive(BDLocation location,String replaceProvinceStr,String replaceCityStr) {
        super.onLocationReceive(location,replaceProvinceStr,replaceCityStr);
        // Keeps the latest fix as strings so that submit and the upload callback can send it.
        mLatitude = String.valueOf(location.getLatitude());
        mLongitude = String.valueOf(location.getLongitude());
	}
	
	private void dismissProgress() {
		// pd must already have been created by submit; the dismiss is skipped while the activity
		// is finishing.
		if (!isFinishing()) {
			pd.dismiss();
		}
	}

	private ProgressDialog pd;

	/**
	 * Upload callbacks. Every outcome clears the temp slots. Success goes on to the profile
	 * request, and failure closes the dialog and shows a toast.
	 */
	IImageUploadLogicManagerDelegate mImageMultiUploadDelegate = new IImageUploadLogicManagerDelegate() {
		
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			String tip = getResources().getString(R.string.network_anomalies);
			deleteAllFiles();
			dismissProgress();
			// Error code -1001 shows the network string resource; any other code shows the failure
			// prefix followed by the server message.
			if (error.getmErrorCode() == -1001) {
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(getApplicationContext(), "发布失败"+error.getmErrorMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onRequestSuccess(String mImageMultiUrl,String mImageMultiOriginUrl) {
			deleteAllFiles();
			// The profile request is sent with the returned URLs only when both are non-empty.
			if (!StringUtil.isEmptyOrNull(mImageMultiUrl) && !StringUtil.isEmptyOrNull(mImageMultiOriginUrl)) {
				mPublishProtocolExecutor.setmExecutorParamsReferee(mNameView.getText().toString(),mTelView.getText().toString(),mProvince,mCity,mLatitude,mLongitude,mAge.getText().toString(),mAddressView.getText().toString(),mLevelView.getText().toString(),
		        		mCerificationYears.getText().toString(),TextViewUtils.replaceEnterToStr(mContent.getText().toString()),TextViewUtils.replaceEnterToStr(mDescriptionption.getText().toString()),
						mImageMultiUrl,mImageMultiOriginUrl,mCheckImage.isSelected()?"1":null);
				AppLogicManagerPortal.systemLogicManager().requestUserDetailModify(mPublishProtocolExecutor, mPublishDelegate);
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	
	/**
	 * Detail-load callbacks. Only a user with a non-empty id is stored and shown. Failures reach
	 * an empty handler, so the form stays as it was.
	 */
	IUserDetailLogicManagerDelegate mDelegate = new IUserDetailLogicManagerDelegate(){

		@Override
		public void onRequestSuccess(SystemUser info) {

			if(info != null && !StringUtil.isEmptyOrNull(info.getmId())){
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
	
	/**
	 * Profile-modify callbacks. Success closes the dialog, sets RESULT_OK for the caller, then
	 * shows a message and finishes. Any failure closes the dialog and shows a toast.
	 */
	IUserDetailLogicManagerDelegate mPublishDelegate = new IUserDetailLogicManagerDelegate() {

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestSuccess(SystemUser mSellerInfo) {
			dismissProgress();
			setResult(RESULT_OK, new Intent());
			MsgDialogUtil.showMsgAndFinish(RefereeModifyActivity.this, "恭喜，更新裁判资料成功！");
		}

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			dismissProgress();
			Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid each time the screen returns to the foreground, for example after the
		// picker or viewer closes.
		notifyDataChanged();
	}

	@Override
    protected void onNavigationBarLeftAreaClick(View v) {
		// Clears the temp slots before the base back handling, then plays the slide-right
		// animation.
		deleteAllFiles();
		super.onNavigationBarLeftAreaClick(v);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
	
	@Override
    protected void onNavigationBarRightAreaClick(View v) {
		// The right navigation button is this screen's submit action.
		submit();
	} 
}
