/*
 * Collects a team's logo, name, region and address, then submits them as two chained network
 * requests. Tapping the logo opens a single-image picker (request 1101), sends the picked image to
 * a crop screen (request 1102), and saves the decoded crop; its saved path becomes the logo that
 * verify() requires and that submit uploads. Tapping the region row opens the province list
 * (request 1011), whose result fills mProvince, mCity and the region label. Submit uploads the
 * image first, and only an upload result carrying both URLs triggers the create request; a
 * successful create returns RESULT_OK and finishes. Both executors are built in initParams from
 * the same login id.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ImageUploadProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamCreateProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 球队创建
 */
public class TeamCreateActivity extends BaseKeyboardActivity implements
		View.OnClickListener {
	/**
	 * Displays the cropped logo, rounded by Picasso; clicking it starts image selection.
	 */
	private ImageView mLogoView = null;
	private ImageUploadProtocolExecutor mImageUploadProtocolExecutor = null;
	private TeamCreateProtocolExecutor mCreateProtocolExecutor = null;
	
	private EditText mNameView = null;
	private RelativeLayout mRegionLayout = null;
	private TextView mRegionView = null;
	private EditText mAddressView = null;
	
	private String mUserId = null;
	/**
	 * Holds the file made from the picked image. The crop intent gets its Uri, and the 1102 branch
	 * decodes this same file, so it must stay set until the crop returns.
	 */
	private File tempFile = null;
	private String mProvince = null;
	private String mCity = null;
	
	private List<String> path = new ArrayList<String>();
	
	private ProgressDialog pd;
	private String mImageName = null;
	
	/**
	 * Saved path of the processed logo: null until a crop succeeds and "" when saving failed.
	 * verify() rejects both, and submit uploads the file at this path.
	 */
	private String saveBitmap2file_OK = null;

	@Override
	protected String getActivityTitle() {

		return "创建球队";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		mLogoView = (ImageView) findViewById(R.id.id_common_imageview_logo);
		mLogoView.setOnClickListener(this);
		mNameView = (EditText) findViewById(R.id.id_common_row_cell_text13);
		mRegionLayout = (RelativeLayout) findViewById(R.id.id_common_layout2);
		mRegionLayout.setOnClickListener(this);
		mRegionView = (TextView) findViewById(R.id.id_common_row_cell_text23);
		mAddressView = (EditText) findViewById(R.id.id_common_row_cell_text33);
		TextViewUtils.setHintControl(mNameView, "请输入名称");
		TextViewUtils.setHintControl(mRegionView, "请选择地区");
		TextViewUtils.setHintControl(mAddressView, "请输入详细地址");
	}

	@Override
	protected void initParams() {
		mUserId = PropertyPersistanceUtil.getLoginId();
		mImageUploadProtocolExecutor = new ImageUploadProtocolExecutor(mUserId);
		// The login id is passed for both constructor arguments.
		mCreateProtocolExecutor = new TeamCreateProtocolExecutor(mUserId,
				mUserId);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is closed before either the picker or the province list opens.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.id_common_imageview_logo:
			showCamera();
			break;
		case R.id.id_common_layout2: {
			// Request code 1011 routes this screen's result to the region branch of
			// onActivityResult; the region type is passed as its ordinal int.
			ActivityUtil.startActivityProvinceList(TeamCreateActivity.this,
					1011,
					ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
		}
		default:
			break;
		}
	}

	/**
	 * 拍照
	 */
	private void showCamera() {
		Intent intent = new Intent(TeamCreateActivity.this, MultiImageSelectorActivity.class);
		// whether show camera
		intent.putExtra("show_camera", true);
		// max select image amount
		intent.putExtra("max_select_count", 1);
		// select mode: single
		intent.putExtra("select_count_mode",
				1);
		intent.putExtra("max_select",
				false);
		// Request code 1101 routes the picker's result to the selection branch.
		startActivityForResult(intent,
				1101);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Any result other than RESULT_OK, including a cancel, is ignored, so the fields already
		// chosen stay unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1011:
				mProvince = (data == null) ? null : data
						.getStringExtra("location_province");
				mCity = (data != null) ? data.getStringExtra("location_city")
						: null;
				// Province and city are joined with no separator. For example, province "A" and
				// city "B" show as "AB". String.valueOf and append write a null value as the text
				// "null".
				mRegionView.setText(new StringBuilder(String.valueOf(mProvince)).append(mCity)
						.toString());
				break;
			case 1101:
				ArrayList<String> paths = data
						.getStringArrayListExtra("select_result");
				// Only the first path is used; max_select_count of 1 limits the picker to one
				// image.
				if (paths.size() != 0) {
					// The file built by MiniPic.newfile becomes tempFile, and the crop screen's
					// result comes back under 1102.
					tempFile = new File(MiniPic.newfile(paths.get(0), this));
					startActivityForResult(
							MiniPic.touxiang_getCropImageIntent(
									Uri.fromFile( tempFile), 1, 1, 200, 200),
									1102);
			       }
				break;
			case 1102:
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 decodes at half width and half height, which is a quarter
					// of the pixels. For example, a 400x400 crop decodes to 200x200.
					options.inSampleSize = 2;
					Bitmap roateBM = BitmapFactory.decodeFile(
							tempFile.getPath(), options);
					if (roateBM != null) {
						String saveBitmap2file = MiniPic
								.saveBitmap2file_OK(roateBM, 200, this);
						// The path is stored before it is checked, so a failed save ("") replaces
						// any earlier good logo and verify() will ask for an image again.
						saveBitmap2file_OK = saveBitmap2file;
						// tempFile is released once decoded; the next selection sets it again.
						tempFile = null;
						if (saveBitmap2file_OK.equals("")) {
							Toast.makeText(this, "图片处理错误，本机可能内存不足",
									Toast.LENGTH_SHORT).show();
						} else {
							path.clear();
							path.add("file://" + saveBitmap2file);
							// Picasso loads the saved file URI, rounds it with RoundTransformation
							// and shows it in the logo view.
							Picasso.with(this).load(path.get(0))
									.transform(new RoundTransformation())
									.into(mLogoView);
						}
					} else {
						Toast.makeText(this, "图片处理错误，本机可能内存不足",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any exception in decoding or saving shows the same toast as a null bitmap or
					// an empty save path.
					Toast.makeText(this, "图片处理错误，本机可能内存不足",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * Checks run in a fixed order: logo, name, region, address. Only the first missing item is
	 * reported with a toast and gets focus. Trimming makes whitespace-only input count as empty,
	 * and the region check reads the label text rather than mProvince or mCity.
	 */
	private boolean verify() {
		boolean ret = false;
		String name = mNameView.getText().toString().trim();
		String region = mRegionView.getText().toString().trim();
		String address = mAddressView.getText().toString().trim();
		if(StringUtil.isEmptyOrNull(saveBitmap2file_OK)){
			Toast.makeText(TeamCreateActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
			ret = false;
			mLogoView.requestFocus();
		}else if(StringUtil.isEmptyOrNull(name)){
			Toast.makeText(TeamCreateActivity.this, "请输入球队名称！", Toast.LENGTH_SHORT).show();
			ret = false;
			mNameView.requestFocus();
		}else if(StringUtil.isEmptyOrNull(region)){
			Toast.makeText(TeamCreateActivity.this, "请选择所在地区！", Toast.LENGTH_SHORT).show();
			ret = false;
			mRegionView.requestFocus();
		}else if(StringUtil.isEmptyOrNull(address)){
			Toast.makeText(TeamCreateActivity.this, "请输入详细地址！", Toast.LENGTH_SHORT).show();
			ret = false;
			mAddressView.requestFocus();
		}else{
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		hideKeyboard();
		if(verify()){
			// The dialog stays up across both requests; each delegate dismisses it on its terminal
			// outcome.
			pd = new ProgressDialog(this);
			pd.setMessage("正在发布");
			pd.show();
			File saveFile = new File(saveBitmap2file_OK);
			// The upload executor receives the saved file, a destination under the app's external
			// image directory joined with the generated name, and the name itself.
			mImageName = MiniPic.genImageName(mUserId);
			mImageUploadProtocolExecutor.setmExecutorParams(saveFile,
					FileUtils.getExternalDir(this, FileUtils.FileType.IMAGE)
							+ File.separator + mImageName, mImageName, null);
			AppLogicManagerPortal.businessLogicManager().requestImageUpload(
					mImageUploadProtocolExecutor, mImageUploadDelegate);
		}
	}
	
	/**
	 * Name and address are read from the views again when the upload succeeds, so text edited
	 * during the upload is what gets sent; province and city come from the last region result.
	 */
	IImageUploadLogicManagerDelegate mImageUploadDelegate = new IImageUploadLogicManagerDelegate() {

		@Override
		public void onRequestSuccess(String url, String url_original) {
			if(!StringUtil.isEmptyOrNull(url) && !StringUtil.isEmptyOrNull(url_original)){
				mCreateProtocolExecutor.setmExecutorParams(url,
						url_original, mNameView.getText().toString().trim(), mProvince, mCity, mAddressView
								.getText().toString().trim());
				AppLogicManagerPortal.businessLogicManager()
						.requestTeamCreate(mCreateProtocolExecutor,
								mCreateDelegate);
			} else {
				// If either URL is empty, the progress and waiting indicators are hidden without
				// any message and no create request is sent.
				dismissProgress();
				LoadingView.hideWaiting(TeamCreateActivity.this);
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
		
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			String netErrorPrompt = TeamCreateActivity.this.getResources()
					.getString(R.string.network_anomalies);

			String alreadyExistsPrompt = TeamCreateActivity.this
					.getResources().getString(R.string.User_already_exists);

			String permissionPrompt = TeamCreateActivity.this
					.getResources()
					.getString(
							R.string.registration_failed_without_permission);

			dismissProgress();
			LoadingView.hideWaiting(TeamCreateActivity.this);

			// Three specific error codes each select a string resource. Every other code shows an
			// upload-failure text followed by the server message.
			int errCode = error.getmErrorCode();
			if (errCode == -1001) {
				Toast.makeText(TeamCreateActivity.this, netErrorPrompt,
						Toast.LENGTH_SHORT).show();
			} else if (errCode == -1015) {
				Toast.makeText(TeamCreateActivity.this,
						alreadyExistsPrompt, Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == -1021) {
				Toast.makeText(TeamCreateActivity.this, permissionPrompt,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(TeamCreateActivity.this,
						"上传图片失败" + error.getmErrorMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Both success overloads behave identically: they dismiss progress, set RESULT_OK with an
	 * empty intent and finish.
	 */
	IUpdateResultLogicManagerDelegate mCreateDelegate = new IUpdateResultLogicManagerDelegate() {

		@Override
		public void onRequestSuccess() {
			dismissProgress();
			setResult(Activity.RESULT_OK,
					new Intent());
			finish();
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			dismissProgress();
			// Falls back to a fixed failure text when the error is null or its message is empty.
			Toast.makeText(
					getApplicationContext(),
					error == null
							|| StringUtil.isEmptyOrNull(error
									.getmErrorMsg()) ? "提交失败" : error
							.getmErrorMsg(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestSuccess(String reason) {
			dismissProgress();
			setResult(Activity.RESULT_OK,
					new Intent());
			finish();
		}
	};
	
	private void dismissProgress() {
		// The dialog is not dismissed once the activity is finishing.
		if (!isFinishing()) {
			pd.dismiss();
		}
	}
	
	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		// Together with getItemRightText, this makes the right navigation item a text button.
		return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
	}

	@Override
	public String getItemRightText() {
		return "提交";
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View view) {
		super.onNavigationBarLeftAreaClick(view);
		// The right-slide animation reverses the left-slide used when screens open from here.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_team_create;
	}

}
