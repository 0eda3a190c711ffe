/*
 * Lets a user view, change and submit the set of images for one race's schedule. On start it
 * fetches the race's article detail, turns its comma-separated image names into full URLs and
 * shows them in a grid with a cap of nine images, where the user can add images from a picker or
 * open a zoom view. The list mImageMultiPath is shared by the grid, the activity results, the
 * reload and the submit path. Submitting turns each path into a file, downloading paths that start
 * with http and scaling local ones, and sends them in one multi-image upload. A successful upload
 * then posts the returned file name and URL for the race, and success of that post sets RESULT_OK
 * and closes the screen.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.bralaria.multi_image_selector.adapter.ImagePublishAdapter;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageMultiUploadProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.protocol.RaceScheduleManagementProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BaseActivity;
import com.melnoto.pcb.ui.activity.image.ImageZoomActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.ui.MsgDialogUtil;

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

public class RaceScheduleManagementActivity extends BaseActivity implements View.OnClickListener {
	private GridView mGridView;
	private ImagePublishAdapter mImageMultiAdapter;
	public static int mImageMultiPosition = 0;
	/**
	 * Cap on images in the grid; the picker is asked only for the remaining room, and the add cell
	 * refuses once the list holds this many.
	 */
	private int mImageMultiNumber = 9;
	/**
	 * Holds either local file paths or URLs; reloadData, the zoom result and the picker result all
	 * change it, and showGrid must run afterwards so the grid reflects it.
	 */
	private List<String> mImageMultiPath = new ArrayList<String>();
	private String mImageName; // 文件名字
	/**
	 * Nine slots filled by submit, one per list index 0 to 8, and handed together to the upload
	 * executor; a slot stays null when its index is absent or blank.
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
	private String mRequestErrorMsg = "提交总赛程失败";
	private String mUserId = null;
	private String mRaceId = null;
	private RaceScheduleInfo mRaceScheduleInfo = null;

	private ProgressDialog pd;
	private ArticleInfo mInfo;
	protected ArticleDetailProtocolExecutor mProtocolExecutor = null;
	protected RaceScheduleManagementProtocolExecutor mPublishProtocolExecutor = null;
	private ImageMultiUploadProtocolExecutor mImageMultiUploadProtocolExecutor = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		showGrid();
		requestRefresh();
	}

	@Override
	protected void initParams() {
		// The login id and the "info_id" extra feed the three executors built here, so both values
		// must be read before they are constructed.
		mUserId = PropertyPersistanceUtil.getLoginId();
	    String intentRequestId = "info_id";
	    mRaceId = getIntentString(intentRequestId);
		mProtocolExecutor = new ArticleDetailProtocolExecutor(mUserId,mRaceId);
		
		mPublishProtocolExecutor = new RaceScheduleManagementProtocolExecutor(mRaceId);
		mImageMultiUploadProtocolExecutor = new ImageMultiUploadProtocolExecutor(mUserId);
	}

	private void initViews() {
		mGridView = (GridView) findViewById(R.id.id_common_ninepic_gridview);
		mGridView.setSelector(new ColorDrawable(0));
	}
	// 展示gridView
	public void showGrid() {
		try {
			// A new adapter is built on every call because reloadData and the zoom result replace
			// mImageMultiPath with a new list object, and an older adapter would still point at
			// the old list.
			mImageMultiAdapter = new ImagePublishAdapter(this, mImageMultiPath, 180, 180, R.layout.item_publish_small);
			mGridView.setAdapter(mImageMultiAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
					// A position equal to the image count is the cell after the last image, which
					// this code treats as the add slot; any lower position opens the zoom view at
					// that image.
					if (position == getDataSize()) {
						if(mImageMultiPath.size() < mImageMultiNumber) {
							Intent intent = new Intent(RaceScheduleManagementActivity.this, MultiImageSelectorActivity.class);
							intent.putExtra("show_camera", true); // 是否显示选择图片上的拍照
							// Asks only for the room left, e.g. with 4 images already shown the
							// picker may return at most 9 - 4 = 5.
							intent.putExtra("max_select_count", mImageMultiNumber-mImageMultiPath.size()); // 最大数量
							intent.putExtra("select_count_mode", 1);   // 选择模式
							startActivityForResult(intent, 1101);
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}else {
							Toast.makeText(RaceScheduleManagementActivity.this, "图片最多只能上传9张", Toast.LENGTH_SHORT).show();
						}
					} else {
						//点击预览图片
						Intent intent = new Intent(RaceScheduleManagementActivity.this, ImageZoomActivity.class);
						intent.putExtra("image_list",  (Serializable)mImageMultiPath);
						intent.putExtra("current_img_position", position);
						startActivityForResult(intent, 1112);
					}
				}
			});
		}catch(Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, "图片处理错误，本机可能内存不足" , Toast.LENGTH_SHORT).show();
		}
	}
	
	// 选中完图片走这里
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as the user backing out, leaves the list
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1101://选中的图片
				ArrayList<String> ArrayList = data.getStringArrayListExtra("select_result");
				if(ArrayList.size()!= 0) {
					for(int i= 0; i< ArrayList.size(); i++) {
						try {
							// Each picked path is rewritten through MiniPic.saveBitmap2file, and
							// an empty returned path is treated as a failure for that one image
							// while the rest are still tried.
							String imagePath = MiniPic.saveBitmap2file(String.valueOf(ArrayList.get(i)), this);
							if(imagePath.equals("")) {
								Toast.makeText(this, "图片处理错误，本机可能内存不足" , Toast.LENGTH_SHORT).show();
							}else {
								mImageMultiPath.add(imagePath);
							}
						}catch(Exception ex) {
							ex.printStackTrace();
							Toast.makeText(this, "图片不存在，或者发生异常." , Toast.LENGTH_SHORT).show();
						}
						// 还没有任何可用图片时停止处理，不刷新列表
						if(mImageMultiPath.size() <= 0) {
							return;
						}
					}
					showGrid();
				}
				break;
			case 1112://编辑后的图片
				// The zoom view returns the whole edited list, which replaces the current one
				// rather than merging with it.
				mImageMultiPath = data.getStringArrayListExtra("select_result");
				showGrid();
				break;
			}
		}
	}

	/**
	 * Called from onResume so the grid redraws when the user comes back from another screen.
	 */
	private void notifyDataChanged() {
		if(mImageMultiAdapter != null) {
			mImageMultiAdapter.notifyDataSetChanged();
		}
	}

	// 开始上传
	private void submit() {
		boolean isVerified = verify();
		if (!isVerified) {
			return;
		}
		String msg = "正在发布";
		// The dialog stays up across the whole chain of upload and publish and is closed by
		// dismissProgress in whichever callback ends it.
		pd = new ProgressDialog(this);
		pd.setMessage(msg);
		pd.show();
		// Name used for the combined upload target, passed both as a .png path in the app's
		// external image directory and as the bare file name.
		mImageName = MiniPic.genImageName(mUserId);
		try {
			if(mImageMultiPath != null) {
				if(mImageMultiPath.size() > 0 && mImageMultiPath.get(0) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(0))) {
					// A path starting with http is downloaded, and the file name is taken from the
					// last slash on with the slash kept, e.g. ".../pics/b.png" gives "/b.png"; any
					// other path is passed to MiniPic.scal.
					if(mImageMultiPath.get(0).startsWith("http")){
						mImageTempFile1 = getFileFromWeb(this,mImageMultiPath.get(0), mImageMultiPath.get(0).substring(mImageMultiPath.get(0).lastIndexOf("/")));
					}else {
						mImageTempFile1 = MiniPic.scal(mImageMultiPath.get(0));
					}
				}
				if(mImageMultiPath.size() > 1 && mImageMultiPath.get(1) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(1))) {
					if(mImageMultiPath.get(1).startsWith("http")){
						mImageTempFile2 = getFileFromWeb(this,mImageMultiPath.get(1), mImageMultiPath.get(1).substring(mImageMultiPath.get(1).lastIndexOf("/")));
					}else {
						mImageTempFile2 = MiniPic.scal(mImageMultiPath.get(1));
					}
				}
				if(mImageMultiPath.size() > 2 && mImageMultiPath.get(2) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(2))) {
					if(mImageMultiPath.get(2).startsWith("http")){
						mImageTempFile3 = getFileFromWeb(this,mImageMultiPath.get(2), mImageMultiPath.get(2).substring(mImageMultiPath.get(2).lastIndexOf("/")));
					}else {
						mImageTempFile3 = MiniPic.scal(mImageMultiPath.get(2));
					}
				}
				if(mImageMultiPath.size() > 3 && mImageMultiPath.get(3) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(3))) {
					if(mImageMultiPath.get(3).startsWith("http")){
						mImageTempFile4 = getFileFromWeb(this,mImageMultiPath.get(3), mImageMultiPath.get(3).substring(mImageMultiPath.get(3).lastIndexOf("/")));
					}else {
						mImageTempFile4 = MiniPic.scal(mImageMultiPath.get(3));
					}
				}
				if(mImageMultiPath.size() > 4 && mImageMultiPath.get(4) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(4))) {
					if(mImageMultiPath.get(4).startsWith("http")){
						mImageTempFile5 = getFileFromWeb(this,mImageMultiPath.get(4), mImageMultiPath.get(4).substring(mImageMultiPath.get(4).lastIndexOf("/")));
					}else {
						mImageTempFile5 = MiniPic.scal(mImageMultiPath.get(4));
					}
				}
				if(mImageMultiPath.size() > 5 && mImageMultiPath.get(5) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(5))) {
					if(mImageMultiPath.get(5).startsWith("http")){
						mImageTempFile6 = getFileFromWeb(this,mImageMultiPath.get(5), mImageMultiPath.get(5).substring(mImageMultiPath.get(5).lastIndexOf("/")));
					}else {
						mImageTempFile6 = MiniPic.scal(mImageMultiPath.get(5));
					}
				}
				if(mImageMultiPath.size() > 6 && mImageMultiPath.get(6) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(6))) {
					if(mImageMultiPath.get(6).startsWith("http")){
						mImageTempFile7 = getFileFromWeb(this,mImageMultiPath.get(6), mImageMultiPath.get(6).substring(mImageMultiPath.get(6).lastIndexOf("/")));
					}else {
						mImageTempFile7 = MiniPic.scal(mImageMultiPath.get(6));
					}
				}
				if(mImageMultiPath.size() > 7 && mImageMultiPath.get(7) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(7))) {
					if(mImageMultiPath.get(7).startsWith("http")){
						mImageTempFile8 = getFileFromWeb(this,mImageMultiPath.get(7), mImageMultiPath.get(7).substring(mImageMultiPath.get(7).lastIndexOf("/")));
					}else {
						mImageTempFile8 = MiniPic.scal(mImageMultiPath.get(7));
					}
				}
				if(mImageMultiPath.size() > 8 && mImageMultiPath.get(8) != null && !StringUtil.isEmptyOrNull(mImageMultiPath.get(8))) {
					if(mImageMultiPath.get(8).startsWith("http")){
						mImageTempFile9 = getFileFromWeb(this,mImageMultiPath.get(8), mImageMultiPath.get(8).substring(mImageMultiPath.get(8).lastIndexOf("/")));
					}else {
						mImageTempFile9 = MiniPic.scal(mImageMultiPath.get(8));
					}
				}

				//判断是否有选中照片
				if(mImageMultiPath.size() > 0) {
					//图片URL 封装
					//其他参数 封装
					mImageMultiUploadProtocolExecutor.setmExecutorParams(mImageTempFile1, mImageTempFile2
							,mImageTempFile3, mImageTempFile4, mImageTempFile5, mImageTempFile6, mImageTempFile7
							, mImageTempFile8, mImageTempFile9, (FileUtils.getExternalDir(this, FileUtils.FileType.IMAGE) + File.separator + mImageName + ".png"), mImageName + "." + "png", null);
					AppLogicManagerPortal.businessLogicManager().requestImageMultiUpload(mImageMultiUploadProtocolExecutor, mImageMultiUploadDelegate);
				} else {
					MsgDialogUtil.showMsg(this, "请先选中照片!");
					dismissProgress();
				}
			} else {
				MsgDialogUtil.showMsg(this, "请先选中照片!");
				dismissProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
			deleteAllFiles();
			dismissProgress();
		}
	}

	// 上传图片
	IImageUploadLogicManagerDelegate mImageMultiUploadDelegate = new IImageUploadLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			String msg = getResources().getString(R.string.network_anomalies);
			deleteAllFiles();
			dismissProgress();
			// Error code -1001 shows the generic network_anomalies string; any other code shows
			// the failure text followed by the error's own message.
			if (error.getmErrorCode() == -1001) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "发布失败" + error.getmErrorMsg(), Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onRequestSuccess(String filename,String url) {
			// Slots are cleared before anything else so that a later submit starts with no files
			// from this one.
			deleteAllFiles();
			// If either the returned file name or URL is empty, no publish request is sent.
			if(StringUtil.isEmptyOrNull(filename)||StringUtil.isEmptyOrNull(url)){
			}else{
				// The publish executor already holds the race id from initParams, so only the
				// uploaded file's name and URL are added here.
				mPublishProtocolExecutor.setmExecutorParams(filename,url);
				AppLogicManagerPortal.businessLogicManager().requestRaceScheduleManagement(mPublishProtocolExecutor, mPublishDelegate);
			}
		}	
		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	/**
	 * Only drops the references held in the nine slots; it does not remove anything from disk.
	 */
	private void deleteAllFiles() {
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
		// Treats a null list as empty so the click handler can compare positions without a null
		// check.
		return mImageMultiPath == null ? 0 : mImageMultiPath.size();
	}
	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i++) {
			s.charAt(i);
		}
		return path;
	}

	IArticleDetailLogicManagerDelegate mDelegate = new IArticleDetailLogicManagerDelegate() {
		@Override
		public void onRequestSuccess(ArticleInfo info) {
			// Only a detail with a non-empty id replaces mInfo, but the waiting view is hidden in
			// every case.
			if(info != null && !StringUtil.isEmptyOrNull(info.getmId())){
				mInfo = info;
				reloadData();
			}
			LoadingView.hideWaiting(RaceScheduleManagementActivity.this);
		}

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(RaceScheduleManagementActivity.this);
			// A null error shows an empty toast text instead of throwing.
			String errorMsg = error == null ? "" : error.getmErrorMsg();
			ToastUtil.showText(RaceScheduleManagementActivity.this, errorMsg);
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
		
	};
	
	public void reloadData(){
		//注入适配器等
		if(mInfo != null && !StringUtil.isEmptyOrNull(mInfo.getmImageOriginal2())){
			String imageOriginal = null;
			imageOriginal = mInfo.getmImageOriginal2();
			if(imageOriginal != null){
			   String[] imagesStrings = imageOriginal.split(",");
			   if(imagesStrings != null && imagesStrings.length > 0){
				    // A fresh list is created, so any images already picked are dropped when the
				    // detail arrives.
				    mImageMultiPath = new ArrayList<String>();
			       for(int i=0;i<imagesStrings.length;i++){
			    	   mImageMultiPath.add(DefaultConfigUtil.getConfigApiUrl()+imagesStrings[i]);
			       }
			       showGrid();
			   }
			}
		}
	}
	public void requestRefresh() {
		//请求数据
		AppLogicManagerPortal.businessLogicManager().requestArticleDetail(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, this);
	}
	
	IUpdateResultLogicManagerDelegate mPublishDelegate = new IUpdateResultLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			dismissProgress();
			// A null error falls back to the fixed failure text; otherwise the error's message is
			// shown.
			String msg = error == null ? "发布失败" : error.getmErrorMsg();
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		       
		}

		@Override
		public void onRequestSuccess(String reason) {
			dismissProgress();
			Intent data = new Intent();
			// An empty result intent with RESULT_OK tells the calling screen the schedule was
			// submitted, and the dialog then finishes this activity; both success callbacks do the
			// same.
			RaceScheduleManagementActivity.this.setResult(RESULT_OK, data); 
			String successMsg = "恭喜，提交总赛程成功！";
			MsgDialogUtil.showMsgAndFinish(RaceScheduleManagementActivity.this, successMsg);
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestSuccess() {
			dismissProgress();
			Intent data = new Intent();
			RaceScheduleManagementActivity.this.setResult(RESULT_OK, data); 
			String successMsg = "恭喜，提交总赛程成功！";
			MsgDialogUtil.showMsgAndFinish(RaceScheduleManagementActivity.this, successMsg);
		}
	};
	private boolean verify() {
		return true;
	}
	private void dismissProgress() {
		if (!isFinishing())
			pd.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		notifyDataChanged();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 从网络Url中下载文件
	 * 
	 * @param urlStr
	 * @param fileName
	 */
	public static File getFileFromWeb(Context context,String urlStr, String fileName) throws Exception {
		// 主线程不能访问网络：在主线程被调用时，换到子线程下载并等它完成
		if (Looper.myLooper() == Looper.getMainLooper()) {
			FutureTask<File> task = new FutureTask<File>(new Callable<File>() {
				@Override
				public File call() throws Exception {
					return getFileFromWeb(context, urlStr, fileName);
				}
			});
			new Thread(task).start();
			try {
				return task.get();
			} catch (ExecutionException e) {
				// The worker's original exception is rethrown so callers see the same failure as a
				// direct call would give.
				throw (Exception) e.getCause();
			}
		}
		File mFile = null;
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect step gets a 5-second limit; reading the body has no timeout set
			// here.
			conn.setConnectTimeout(5 * 1000);
			InputStream inputStream = conn.getInputStream();// 通过输入流获取图片数据
			// The file is written into the app's external image directory under the given name,
			// replacing any file of that name.
			mFile = new File(FileUtils.getExternalDir(context, FileUtils.FileType.IMAGE), fileName);
			// 获得文件的输出流
			FileOutputStream outStream = new FileOutputStream(mFile);
			// 获得输入流
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((len = bis.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			// 关闭文件
			bis.close();
			inputStream.close(); // 关闭输入流
			return mFile;
		}
		return mFile;
	}
	/**
	 * 左边返回键监听
	 */
	@Override
	protected void  onNavigationBarLeftAreaClick(View view){
	   // Slots are cleared before the base class handles the back action, and the slide-right
	   // animation is then applied to the exit.
	   deleteAllFiles();
	   super.onNavigationBarLeftAreaClick(view);
	   overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	/**
	 * 右边提交
	 */
	@Override
	protected void  onNavigationBarRightAreaClick(View view){
	   // The right navigation button, labelled by getItemRightText, starts the whole upload and
	   // publish chain.
	   submit();
	}

	//NavigationBarItemType.BUTTON
	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
	}
	@Override
	public String getItemRightText() {
		return "提交";
	}
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_race_schedule_management;
	}
	@Override
	protected String getActivityTitle() {
		return "总赛程";
	}
}
