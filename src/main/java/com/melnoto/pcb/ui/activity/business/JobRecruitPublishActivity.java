/*
 * Collects a job application form and sends it only after uploading three images one after
 * another. A tap on an image slot records the slot in mImageIndex and opens a single-image picker,
 * then a cropper. The cropped file is shrunk, saved and shown in that slot. Taps on the sex,
 * school, degree and job-type rows open dialogs or a school list, and the choice fills the row.
 * The right navigation button runs submit, which validates every field and then uploads image 1.
 * Each upload's success callback starts the next step, the third sends the publish request, and
 * any failure closes the progress dialog with a toast.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bralaria.multi_image_selector.MultiImageSelectorActivity;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ApplyPublishProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ImageUploadProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.VerifyIdCardUtils;
import com.melnoto.pcb.util.VerifyUtils;
import com.melnoto.pcb.util.file.FileUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.image.RadiusTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Form screen whose entered values are read directly from the views at verify and publish time; no
 * separate model object holds them.
 */
public class JobRecruitPublishActivity extends BaseKeyboardActivity implements
		View.OnClickListener {
	/**
	 * Publish executor, filled only in the third upload callback; like the upload executors it is
	 * created in onCreate with the login id.
	 */
	private ApplyPublishProtocolExecutor mPublishProtocolExecutor;
	/**
	 * Upload executors for slots 1, 2 and 3; each is configured with its slot's saved file just
	 * before its own upload starts, in submit or in the previous slot's success callback.
	 */
	private ImageUploadProtocolExecutor mImageUploadProtocolExecutor1;
	private ImageUploadProtocolExecutor mImageUploadProtocolExecutor2;
	private ImageUploadProtocolExecutor mImageUploadProtocolExecutor3;
	/**
	 * mUserId seeds the generated image names; mProvince and mCity are passed as the location
	 * fields of the publish request.
	 */
	private String mUserId = null;
	private String mProvince = null;
	private String mCity = null;

	/**
	 * Created anew on each submit that passes verify; the delegates close it through
	 * dismissProgress.
	 */
	private ProgressDialog pd;

	/**
	 * Overlays on the three image slots; each is hidden the first time its slot receives a
	 * processed image.
	 */
	private ImageView mImageFloatLayout1;
	private ImageView mImageFloatLayout2;
	private ImageView mImageFloatLayout3;

	/**
	 * Tappable image slots 1 to 3, which verify requires in this order as ID card front, ID card
	 * back and life photo.
	 */
	private ImageView mLogoView1;
	private ImageView mLogoView2;
	private ImageView mLogoView3;
	private EditText mNameView;
	private TextView mSexView;
	private EditText mIdentifyView;
	private TextView mSchoolView;
	private TextView mDegreeView;
	private EditText mCompanyView;
	private EditText mAddressView;
	private EditText mTelView;
	private EditText mHobbyView;
	private EditText mJobView;
	private TextView mJobTypeView;
	private EditText mContentView;
	private List<String> path1;
	private List<String> path2;
	private List<String> path3;
	/**
	 * Per slot: tempFile is the copy handed to the cropper and is nulled once decoded, mImageName
	 * is the generated upload name, and saveBitmap2file_OK is the path of the shrunk, saved image
	 * that verify requires and submit uploads.
	 */
	private File tempFile1 = null;
	private String mImageName1 = null;
	private String saveBitmap2file_OK1 = null;
	private File tempFile2 = null;
	private String mImageName2 = null;
	private String saveBitmap2file_OK2 = null;
	private File tempFile3 = null;
	private String mImageName3 = null;
	private String saveBitmap2file_OK3 = null;
	/**
	 * Slot chosen by the last image tap, 1 to 3; both the picker result and the crop result are
	 * routed by it, so it must keep its value between them. Any other value makes both results
	 * fall through with no effect.
	 */
	private int mImageIndex = 1;
	private String mPublishType = "提交应聘";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		this.mPublishProtocolExecutor = new ApplyPublishProtocolExecutor(
				PropertyPersistanceUtil.getLoginId());
		this.mImageUploadProtocolExecutor1 = new ImageUploadProtocolExecutor(
				PropertyPersistanceUtil.getLoginId());
		this.mImageUploadProtocolExecutor2 = new ImageUploadProtocolExecutor(
				PropertyPersistanceUtil.getLoginId());
		this.mImageUploadProtocolExecutor3 = new ImageUploadProtocolExecutor(
				PropertyPersistanceUtil.getLoginId());
	}

	@Override
	protected void initParams() {
		// onActivityResult calls clear and add on these lists, so they must exist before any image
		// result arrives.
		mUserId = PropertyPersistanceUtil.getLoginId();
		mProvince = PropertyPersistanceUtil.getLocProvince();
		path1 = new ArrayList<String>();
		path2 = new ArrayList<String>();
		path3 = new ArrayList<String>();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {

		this.mImageFloatLayout1 = (ImageView) findViewById(R.id.id_common_image_float1);
		this.mImageFloatLayout2 = (ImageView) findViewById(R.id.id_common_image_float2);
		this.mImageFloatLayout3 = (ImageView) findViewById(R.id.id_common_image_float3);
		this.mLogoView1 = (ImageView) findViewById(R.id.id_common_imageview1);
		// Each slot starts with a rounded white placeholder, sized and transformed exactly like
		// the images later loaded into it, so the slot keeps the same footprint.
		Picasso.with(this).load(R.drawable.bg_circle_white)
				.resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
				.transform(new RadiusTransformation()).into(this.mLogoView1);
		this.mLogoView2 = (ImageView) findViewById(R.id.id_common_imageview2);
		Picasso.with(this).load(R.drawable.bg_circle_white)
				.resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
				.transform(new RadiusTransformation()).into(this.mLogoView2);
		this.mLogoView3 = (ImageView) findViewById(R.id.id_common_imageview3);
		Picasso.with(this).load(R.drawable.bg_circle_white)
				.resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
				.transform(new RadiusTransformation()).into(this.mLogoView3);

		mNameView = (EditText) findViewById(R.id.id_common_row_cell_text13);
		mSexView = (TextView) findViewById(R.id.id_common_row_cell_text23);
		mIdentifyView = (EditText) findViewById(R.id.id_common_row_cell_text33);
		mSchoolView = (TextView) findViewById(R.id.id_common_row_cell_text43);
		mDegreeView = (TextView) findViewById(R.id.id_common_row_cell_text303);
		mCompanyView = (EditText) findViewById(R.id.id_common_row_cell_text53);
		mAddressView = (EditText) findViewById(R.id.id_common_row_cell_text63);
		mTelView = (EditText) findViewById(R.id.id_common_row_cell_text73);
		mHobbyView = (EditText) findViewById(R.id.id_common_row_cell_text83);
		mJobView = (EditText) findViewById(R.id.id_common_row_cell_text93);
		mJobTypeView = (TextView) findViewById(R.id.id_common_row_cell_text103);
		mContentView = (EditText) findViewById(R.id.id_common_row_cell_text203);

		// Hints are "please fill in" for typed fields and "please select" for rows chosen through
		// a dialog or the school list.
		TextViewUtils.setHintControl(mNameView, "请填写");
		TextViewUtils.setHintControl(mSexView, "请选择");
		TextViewUtils.setHintControl(mIdentifyView, "请填写");
		TextViewUtils.setHintControl(mSchoolView, "请选择");
		TextViewUtils.setHintControl(mDegreeView, "请选择");
		TextViewUtils.setHintControl(mCompanyView, "请填写");
		TextViewUtils.setHintControl(mAddressView, "请填写");
		TextViewUtils.setHintControl(mTelView, "请填写");
		TextViewUtils.setHintControl(mHobbyView, "请填写");
		TextViewUtils.setHintControl(mJobView, "请填写");
		TextViewUtils.setHintControl(mJobTypeView, "请选择");
		TextViewUtils.setHintControl(mContentView,
				"请详细介绍工作经历、技能、人脉、资源等岗位竞争优势");

		// Only the image slots and the four selector rows get this click listener; the typed
		// fields are edited in place.
		mLogoView1.setOnClickListener(this);
		mLogoView2.setOnClickListener(this);
		mLogoView3.setOnClickListener(this);

		mSexView.setOnClickListener(this);
		mSchoolView.setOnClickListener(this);
		mDegreeView.setOnClickListener(this);
		mJobTypeView.setOnClickListener(this);
		// Degree starts at the first entry of mDegreeValues, so the publish request carries a
		// degree even if the degree list is never opened.
		mDegreeView.setText("小学");
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View view) {
		super.onNavigationBarLeftAreaClick(view);
		// The slide-right pair reverses the slide-left pair used when the picker is opened.
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		// Submission starts only here, from the right navigation button whose label comes from
		// getItemRightText.
		this.submit();
	}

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
		return R.layout.activity_jobrecruit_publish;
	}

	@Override
	protected String getActivityTitle() {
		return "应聘";
	}

	@Override
	public void onClick(View v) {
		// The two-choice dialog is built on every click, but only the sex and job-type cases
		// configure and show it.
		final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(this);
		TextView titleView = (TextView) dialog.getTitleText();
		TextView leftView = (TextView) dialog.getType1Button();
		TextView rightView = (TextView) dialog.getType2Button();
		TextView negtiveView = (TextView) dialog.getNegativeButton();
		switch (v.getId()) {
		case R.id.id_common_imageview1:
			this.hideKeyboard();
			// The slot is recorded before the picker opens, because onActivityResult uses
			// mImageIndex to decide where the picture goes.
			mImageIndex = 1;
			showCamera();
			break;
		case R.id.id_common_imageview2:
			this.hideKeyboard();
			mImageIndex = 2;
			showCamera();
			break;
		case R.id.id_common_imageview3:
			this.hideKeyboard();
			mImageIndex = 3;
			showCamera();
			break;
		case R.id.id_common_row_cell_text23:
			this.hideKeyboard();
			titleView.setText("请选择性别");
			leftView.setText("男");
			rightView.setText("女");
			negtiveView.setText("取消");
			// Each choice writes its label straight into the row and closes the dialog; cancel
			// leaves the previous value.
			dialog.setOnType1Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSexView.setText("男");
					dialog.dismiss();
				}
			});
			dialog.setOnType2Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSexView.setText("女");
					dialog.dismiss();
				}
			});
			dialog.setOnNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.id_common_row_cell_text43:
			this.hideKeyboard();
			// Request code 1003 comes back to onActivityResult, which puts the returned school
			// name into the row.
			ActivityUtil.startActivitySchoolList(this, 1003);
			break;
		case R.id.id_common_row_cell_text103:
			this.hideKeyboard();
			titleView.setText("请选择全职|兼职");
			leftView.setText("全职");
			rightView.setText("兼职");
			negtiveView.setText("取消");
			dialog.setOnType1Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mJobTypeView.setText("全职");
					dialog.dismiss();
				}
			});
			dialog.setOnType2Listener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mJobTypeView.setText("兼职");
					dialog.dismiss();
				}
			});
			dialog.setOnNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.id_common_row_cell_text303:
			this .hideKeyboard();
			// The list offers the seven fixed levels in mDegreeValues, from primary school to
			// doctorate.
			final ListSelectorDialog dialogDegree = new ListSelectorDialog(this , "请选择" , mDegreeValues) ;
			dialogDegree.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterview, View view, int i,
						long l) {
					dialogDegree.dismiss();
					// The degree is taken from the tapped item view's text, so the list's item
					// views must be TextViews for this cast to hold.
					mDegreeView.setText(((TextView)view).getText().toString());
				}
			}) ;
			dialogDegree.setOnNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogDegree.dismiss();
				}
			});
			dialogDegree.show();
			break ;
		default:
			break;
		}
	}
	
	/**
	 * A field initializer runs when the instance is constructed, before onCreate, so the array
	 * exists when the degree dialog is built even though it is declared after onClick.
	 */
	private String[] mDegreeValues = new String[]{"小学" , "初中" , "高中" , "大专" , 
			"本科" , "硕士" , "博士"} ;

	/**
	 * show camera or photo album
	 */
	private void showCamera() {
		// Opens the selector for a single pick with the camera offered; the chosen path returns to
		// onActivityResult with code 1101.
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 允许选择的最大数量
		intent.putExtra("max_select_count", 1);
		// 选择模式
		intent.putExtra("select_count_mode", 1);
		intent.putExtra("max_select", false);
		startActivityForResult(intent, 1101);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored for every code, leaving the slot's earlier
		// image and paths unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// cropped image
			case 1102:
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 decodes at half width and half height: a 700x400 crop becomes
					// 350x200, a quarter of the pixels, before MiniPic saves it.
					options.inSampleSize = 2;
					Bitmap rotaBitmap = null;
					// The three branches are identical except for which slot's file, paths and
					// views they use.
					if (1 == mImageIndex) {
						rotaBitmap = BitmapFactory.decodeFile(
								tempFile1.getPath(), options);
						if (rotaBitmap != null) {
							saveBitmap2file_OK1 = MiniPic.saveBitmap2file_OK(
									rotaBitmap, 200, this);
							// The temp file reference is dropped once it has been decoded, so the
							// next crop for this slot needs a fresh pick through case 1101.
							tempFile1 = null;
							// An empty saved path counts as a failed save: the toast is shown, the
							// slot's displayed image and path list stay as they were, and
							// saveBitmap2file_OK1 keeps the empty value.
							if (saveBitmap2file_OK1.equals("")) {
								Toast.makeText(this, "图片处理错误，本机可能内存不足",
										Toast.LENGTH_SHORT).show();
							} else {
								path1.clear();
								path1.add("file://" + saveBitmap2file_OK1);
								// The overlay is hidden on the first successful image for this
								// slot and stays hidden afterwards.
								if (this.mImageFloatLayout1.getVisibility() == View.VISIBLE) {
									this.mImageFloatLayout1
											.setVisibility(View.GONE);
								}
								Picasso.with(this)
										.load(path1.get(0))
										.resizeDimen(R.dimen.dimen_space_900,
												R.dimen.dimen_space_600)
										.transform(new RadiusTransformation())
										.into(this.mLogoView1);

							}

						} else {
							Toast.makeText(this, "图片处理错误，本机可能内存不足",
									Toast.LENGTH_SHORT).show();
						}
					} else if (2 == mImageIndex) {
						rotaBitmap = BitmapFactory.decodeFile(
								tempFile2.getPath(), options);
						if (rotaBitmap != null) {
							saveBitmap2file_OK2 = MiniPic.saveBitmap2file_OK(
									rotaBitmap, 200, this);
							tempFile2 = null;
							if (saveBitmap2file_OK2.equals("")) {
								Toast.makeText(this, "图片处理错误，本机可能内存不足",
										Toast.LENGTH_SHORT).show();
							} else {
								path2.clear();
								path2.add("file://" + saveBitmap2file_OK2);
								if (this.mImageFloatLayout2.getVisibility() == View.VISIBLE) {
									this.mImageFloatLayout2
											.setVisibility(View.GONE);
								}
								Picasso.with(this)
										.load(path2.get(0))
										.resizeDimen(R.dimen.dimen_space_900,
												R.dimen.dimen_space_600)
										.transform(new RadiusTransformation())
										.into(this.mLogoView2);

							}

						} else {
							Toast.makeText(this, "图片处理错误，本机可能内存不足",
									Toast.LENGTH_SHORT).show();
						}
					} else if (3 == mImageIndex) {
						rotaBitmap = BitmapFactory.decodeFile(
								tempFile3.getPath(), options);
						if (rotaBitmap != null) {
							saveBitmap2file_OK3 = MiniPic.saveBitmap2file_OK(
									rotaBitmap, 200, this);
							tempFile3 = null;
							if (saveBitmap2file_OK3.equals("")) {
								Toast.makeText(this, "图片处理错误，本机可能内存不足",
										Toast.LENGTH_SHORT).show();
							} else {
								path3.clear();
								path3.add("file://" + saveBitmap2file_OK3);
								if (this.mImageFloatLayout3.getVisibility() == View.VISIBLE) {
									this.mImageFloatLayout3
											.setVisibility(View.GONE);
								}
								Picasso.with(this)
										.load(path3.get(0))
										.resizeDimen(R.dimen.dimen_space_900,
												R.dimen.dimen_space_600)
										.transform(new RadiusTransformation())
										.into(this.mLogoView3);
							}
						} else {
							Toast.makeText(this, "图片处理错误，本机可能内存不足",
									Toast.LENGTH_SHORT).show();
						}
					}

				} catch (Exception e) {
					// Any exception while decoding or saving, such as a null temp file, ends in
					// the same toast as a failed decode.
					Toast.makeText(this, "图片处理错误，本机可能内存不足", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
				break;
			// picked image, crop it to 7:4 at 700x400
			case 1101:
				// The selector returns the chosen paths under select_result; with a maximum of
				// one, only entry 0 is used, and an empty list does nothing.
				ArrayList<String> path = data
						.getStringArrayListExtra("select_result");
				if (path.size() != 0) {
					if (1 == mImageIndex) {
						// The crop result, code 1102, is decoded from this same file, so tempFile1
						// must still be set when it arrives; the output size matches the "700x400"
						// label sent with each upload.
						tempFile1 = new File(MiniPic.newfile(path.get(0), this));
						startActivityForResult(MiniPic.touxiang_getCropImageIntent(
								Uri.fromFile(tempFile1), 7, 4, 700, 400), 1102);
					} else if (2 == mImageIndex) {
						tempFile2 = new File(MiniPic.newfile(path.get(0), this));
						startActivityForResult(MiniPic.touxiang_getCropImageIntent(
								Uri.fromFile(tempFile2), 7, 4, 700, 400), 1102);
					} else if (3 == mImageIndex) {
						tempFile3 = new File(MiniPic.newfile(path.get(0), this));
						startActivityForResult(MiniPic.touxiang_getCropImageIntent(
								Uri.fromFile(tempFile3), 7, 4, 700, 400), 1102);
					}
				}
				break;
			// selected school
			case 1003:
				// If no intent comes back, schoolName stays null, and TextView shows null text as
				// empty, so the row is cleared.
				String schoolName = null;
				if (data != null) {
					schoolName = data.getStringExtra("location_school");
				}
				mSchoolView.setText(schoolName);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * submit information 
	 * */
	private void submit() {
		// Only the first upload starts here. The later uploads and the publish request run from
		// the delegate callbacks, and the progress dialog stays up until one of them closes it.
		hideKeyboard();
		if (verify()) {
			pd = new ProgressDialog(this);
			pd.setMessage("正在提交");
			pd.show();
			// verify has already required saveBitmap2file_OK1 to be non-empty; a new image name is
			// generated for each submit, so a retry uploads under a fresh name.
			File file1 = new File(this.saveBitmap2file_OK1);
			mImageName1 = MiniPic.genImageName(mUserId);
			this.mImageUploadProtocolExecutor1.setmExecutorParamsBigImage(file1,
					FileUtils.getExternalDir(this, FileUtils.FileType.IMAGE)
							+ File.separator + mImageName1, mImageName1, null,
					"700x400");

			AppLogicManagerPortal.businessLogicManager()
					.requestImageUpload(mImageUploadProtocolExecutor1,
							mImageUploadDelegate1);
		}
	}

	/**
	 * verify user information 
	 * */
	private boolean verify() {
		// Checks run in screen order and stop at the first failure, which shows a toast and takes
		// focus; flag becomes true only in the final else, so every check must pass.
		boolean flag = false;
		if (StringUtil.isEmptyOrNull(mNameView.getText().toString().trim())) {
			Toast.makeText(this, "请填写名称！", Toast.LENGTH_SHORT).show();
			mNameView.requestFocus();

		} else if (StringUtil
				.isEmptyOrNull(mSexView.getText().toString().trim())) {
			Toast.makeText(this, "请选择性别！", Toast.LENGTH_SHORT).show();
			mSexView.requestFocus();

		} else if (StringUtil.isEmptyOrNull(mIdentifyView.getText().toString()
				.trim())) {
			Toast.makeText(this, "请填写身份证！", Toast.LENGTH_SHORT).show();
			mIdentifyView.requestFocus();

		} else {
			try {
				// idCardValidate reports a problem as a non-empty string, so an empty or null
				// result means the ID number passed; either caught exception also rejects the ID.
				String val = VerifyIdCardUtils.idCardValidate(mIdentifyView
						.getText().toString().trim());
				if (!StringUtil.isEmptyOrNull(val)) {
					Toast.makeText(this, "请填写真实身份证号码", Toast.LENGTH_SHORT)
							.show();
					mIdentifyView.requestFocus();
					return flag;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "请填写真实身份证号码", Toast.LENGTH_SHORT).show();
				return flag;
			} catch (ParseException e) {
				e.printStackTrace();
				Toast.makeText(this, "请填写真实身份证号码", Toast.LENGTH_SHORT).show();
				return flag;
			}

			// The remaining checks run only after the ID number has passed validation.
			if (StringUtil.isEmptyOrNull(mCompanyView.getText().toString()
					.trim())) {
				Toast.makeText(this, "请填写职业/专业！", Toast.LENGTH_SHORT).show();
				mCompanyView.requestFocus();

			} else if (StringUtil.isEmptyOrNull(mAddressView.getText()
					.toString().trim())) {
				Toast.makeText(this, "请填写家庭地址！", Toast.LENGTH_SHORT).show();
				mAddressView.requestFocus();

			} else if (StringUtil.isEmptyOrNull(mTelView.getText().toString()
					.trim())) {
				Toast.makeText(this, "请填写联系电话！", Toast.LENGTH_SHORT).show();
				mTelView.requestFocus();

			} else if (!VerifyUtils.isMobileNumber(mTelView.getText()
					.toString().trim())) {
				Toast.makeText(this, "请填写真实11位手机号码", Toast.LENGTH_SHORT).show();
				mTelView.requestFocus();

			} else if (StringUtil.isEmptyOrNull(mHobbyView.getText().toString()
					.trim())) {
				Toast.makeText(this, "请填写兴趣爱好！", Toast.LENGTH_SHORT).show();
				mHobbyView.requestFocus();

			} else if (StringUtil.isEmptyOrNull(mJobView.getText().toString()
					.trim())) {
				Toast.makeText(this, "请填写申请职位！", Toast.LENGTH_SHORT).show();
				mJobView.requestFocus();

			} else if (StringUtil.isEmptyOrNull(mJobTypeView.getText()
					.toString().trim())) {
				Toast.makeText(this, "请选择全职|兼职！", Toast.LENGTH_SHORT).show();
				mJobTypeView.requestFocus();

			} else if (StringUtil.isEmptyOrNull(mContentView.getText()
					.toString().trim())) {
				Toast.makeText(this, "请填写个人简介！", Toast.LENGTH_SHORT).show();
				mContentView.requestFocus();

			} else if (StringUtil.isEmptyOrNull(this.saveBitmap2file_OK1)) {
				Toast.makeText(this, "请选择身份证正面图片！", Toast.LENGTH_SHORT).show();
				mLogoView1.requestFocus();

			} else if (StringUtil.isEmptyOrNull(this.saveBitmap2file_OK2)) {
				Toast.makeText(this, "请选择身份证背面图片！", Toast.LENGTH_SHORT).show();
				mLogoView2.requestFocus();

			} else if (StringUtil.isEmptyOrNull(this.saveBitmap2file_OK3)) {
				Toast.makeText(this, "请选择生活照！", Toast.LENGTH_SHORT).show();
				mLogoView3.requestFocus();

			} else {
				flag = true;
			}

		}
		return flag;
	}

	/**
	 * Uploads the first image, then starts the upload of the second one.
	 * */
	IImageUploadLogicManagerDelegate mImageUploadDelegate1 = new IImageUploadLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			// Codes -1001, -1015 and -1021 pick the network_anomalies, User_already_exists and
			// registration_failed_without_permission strings. Any other code shows the
			// upload-failed text with the error message appended.
			String mUserErrorNetwork = getResources().getString(
					R.string.network_anomalies);
			String mUserExists = getResources().getString(
					R.string.User_already_exists);
			String mRegisterFailedwithoutpermission = getResources()
					.getString(R.string.registration_failed_without_permission);
			// Closing the dialog here ends the whole submission; tapping submit again restarts
			// from image 1.
			dismissProgress();
			int code = error.getmErrorCode();
			if (code == -1001) {
				Toast.makeText(getApplicationContext(), mUserErrorNetwork,
						Toast.LENGTH_SHORT).show();
			} else if (code == -1015) {
				Toast.makeText(getApplicationContext(), mUserExists,
						Toast.LENGTH_SHORT).show();
			} else if (code == -1021) {
				Toast.makeText(getApplicationContext(),
						mRegisterFailedwithoutpermission, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"上传图片失败" + error.getmErrorMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onRequestSuccess(String originalPath, String compressPath) {
			// The next upload starts only when both returned paths are non-empty; otherwise the
			// chain stops here and the progress dialog is closed.
			if (!StringUtil.isEmptyOrNull(originalPath)
					&& !StringUtil.isEmptyOrNull(compressPath)) {
				// Slot 1's returned paths are kept in fields because the publish request that
				// needs them is built two callbacks later.
				mImageUrl1 = originalPath;
				mImageOriginalUrl1 = compressPath;
				File file2 = new File(saveBitmap2file_OK2);
				mImageName2 = MiniPic.genImageName(mUserId);
				mImageUploadProtocolExecutor2.setmExecutorParamsBigImage(file2,
						FileUtils.getExternalDir(JobRecruitPublishActivity.this,
								FileUtils.FileType.IMAGE)
								+ File.separator + mImageName2, mImageName2,
						null, "700x400");
				AppLogicManagerPortal.businessLogicManager().requestImageUpload(
						mImageUploadProtocolExecutor2, mImageUploadDelegate2);
			} else {
				dismissProgress();
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			// Request failures reuse the common error handling, so both close the dialog and show
			// a toast.
			onLogicManagerCommonError(error);
		}
	};
	private String mImageUrl1 = null;
	private String mImageOriginalUrl1 = null;

	/**
	 * Works like the slot 1 delegate one step later: on success it stores slot 2's paths and
	 * starts slot 3's upload with mImageUploadDelegate3.
	 */
	IImageUploadLogicManagerDelegate mImageUploadDelegate2 = new IImageUploadLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			String mUserErrorNetwork = getResources().getString(
					R.string.network_anomalies);
			String mUserExists = getResources().getString(
					R.string.User_already_exists);
			String mRegisterFailedwithoutpermission = getResources()
					.getString(R.string.registration_failed_without_permission);
			dismissProgress();
			int code = error.getmErrorCode();
			if (code == -1001) {
				Toast.makeText(getApplicationContext(), mUserErrorNetwork,
						Toast.LENGTH_SHORT).show();
			} else if (code == -1015) {
				Toast.makeText(getApplicationContext(), mUserExists,
						Toast.LENGTH_SHORT).show();
			} else if (code == -1021) {
				Toast.makeText(getApplicationContext(),
						mRegisterFailedwithoutpermission, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"上传图片失败" + error.getmErrorMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onRequestSuccess(String originalPath, String compressPath) {
			if (!StringUtil.isEmptyOrNull(originalPath)
					&& !StringUtil.isEmptyOrNull(compressPath)) {
				mImageUrl2 = originalPath;
				mImageOriginalUrl2 = compressPath;
				File file3 = new File(saveBitmap2file_OK3);
				mImageName3 = MiniPic.genImageName(mUserId);
				mImageUploadProtocolExecutor3.setmExecutorParamsBigImage(file3,
						FileUtils.getExternalDir(JobRecruitPublishActivity.this,
								FileUtils.FileType.IMAGE)
								+ File.separator + mImageName3, mImageName3,
						null, "700x400");
				AppLogicManagerPortal.businessLogicManager().requestImageUpload(
						mImageUploadProtocolExecutor3, mImageUploadDelegate3);
			} else {
				dismissProgress();
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};
	private String mImageUrl2 = null;
	private String mImageOriginalUrl2 = null;

	/**
	 * Last upload step: on success it sends the publish request instead of starting another
	 * upload.
	 */
	IImageUploadLogicManagerDelegate mImageUploadDelegate3 = new IImageUploadLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			String mUserErrorNetwork = getResources().getString(
					R.string.network_anomalies);
			String mUserExists = getResources().getString(
					R.string.User_already_exists);
			String mRegisterFailedwithoutpermission = getResources()
					.getString(R.string.registration_failed_without_permission);
			dismissProgress();
			int code = error.getmErrorCode();
			if (code == -1001) {
				Toast.makeText(getApplicationContext(), mUserErrorNetwork,
						Toast.LENGTH_SHORT).show();
			} else if (code == -1015) {
				Toast.makeText(getApplicationContext(), mUserExists,
						Toast.LENGTH_SHORT).show();
			} else if (code == -1021) {
				Toast.makeText(getApplicationContext(),
						mRegisterFailedwithoutpermission, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"上传图片失败" + error.getmErrorMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onRequestSuccess(String originalPath, String compressPath) {
			if (!StringUtil.isEmptyOrNull(originalPath)
					&& !StringUtil.isEmptyOrNull(compressPath)) {
				// Arguments are the form texts, with job type before job title, then province and
				// city, then each slot's two returned paths in slot order. Slot 3's paths come
				// straight from this callback rather than from fields.
				mPublishProtocolExecutor.setmExecutorParamsJob(mNameView.getText()
						.toString(), mSexView.getText().toString(),
						mIdentifyView.getText().toString(), mSchoolView
								.getText().toString(),
						mDegreeView.getText().toString(), mCompanyView
								.getText().toString(), mAddressView.getText()
								.toString(), mTelView.getText().toString(),
						mHobbyView.getText().toString(), mJobTypeView.getText()
								.toString(), mJobView.getText().toString(),
						mProvince, mCity, mImageUrl1, mImageOriginalUrl1,
						mImageUrl2, mImageOriginalUrl2, originalPath,
						compressPath);
				AppLogicManagerPortal.businessLogicManager().requestApplyPublish(
						mPublishProtocolExecutor, mPublishDelegate);
			} else {
				dismissProgress();
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	/**
	 * Final step of the chain; every outcome closes the progress dialog.
	 */
	IUpdateResultLogicManagerDelegate mPublishDelegate = new IUpdateResultLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			dismissProgress();
			Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onRequestSuccess() {
			// dismissProgress runs before finish, while isFinishing is still false, so the dialog
			// is actually dismissed; RESULT_OK with an empty intent reports the submission to the
			// caller.
			dismissProgress();
			Intent intent = new Intent() ;
			JobRecruitPublishActivity.this.setResult(RESULT_OK, intent);
			finish() ;
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestSuccess(String method) {
			dismissProgress();
			finish();
		}
	};

	/**
	 * pd is assigned in submit, and this method is called only from delegates of requests that
	 * submit starts, so pd is set whenever it runs.
	 */
	private void dismissProgress() {
		// The dismiss is skipped once the activity is already finishing.
		if (!this.isFinishing()) {
			pd.dismiss();
		}
	}
}
