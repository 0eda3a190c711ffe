/*
 * Shows a contact's basic profile (nickname, body measurements, name, phone, ID number, city,
 * school, position, address) in a form filled from the ContactInfo held by the TempDataUtil
 * singleton. initParams reads the intent extras and that shared object; onCreate then binds the
 * views and copies the object's fields into them. reloadData decides whether a save button appears
 * in the navigation bar. The sex, city and school rows are pick-only: tapping them opens a
 * two-option dialog or starts a list activity, whose result comes back through onActivityResult
 * under matching request codes. Editing, picking and the save button all depend on mIsEditable,
 * which is only ever set to false here, so the form stays read-only.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.system.protocol.UserDetailModifyProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.UserDetailProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.VerifyUtils;

/**
 * 联系人通讯录基础资料
 * 
 */
public class ContactBaseDataActivity extends BaseKeyboardActivity implements View.OnClickListener {
	
	/** 用户id */
	private String mUserId;
	/** 是否系统用户 */
	private boolean mIsSystemUser;
	/** 是否可编辑 */
	private boolean mIsEditable;
	
	private UserDetailProtocolExecutor mProtocolExecutor = null;
	private UserDetailModifyProtocolExecutor mModifyProtocolExecutor = null;
	
	/** 列表展示信息 */
	private ContactInfo mInfo;
	/**
	 * Province and city last loaded or picked; onActivityResult overwrites both from the picker's
	 * result, and reloadData resets them from mInfo.
	 */
	private String mProvince;
	private String mCity;
	
	private TextView mIdTextView;
	private EditText mNickNameTextView;
	private EditText mSignatureTextView;
	private TextView mSexTextView;
	private EditText mHeightTextView;
	private EditText mBounceHeightTextView;
	private EditText mWeightTextView;
	private EditText mNameTextView;
	private EditText mPhoneTextView;
	private EditText mIdCodeTextView;
	private TextView mCityTextView;
	private TextView mSchoolTextView;
	private EditText mPositionTextView;
	private EditText mAddressTextView;

	
	private String mRequestErrorMsg = "修改基础资料失败";
	
	/**
	 * Order matters here: initViews must find the views before reloadData writes into them, and
	 * reloadData reads mInfo, which only initParams sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		reloadData();
	}
	
	/**
	 * Takes the user id and the system-user flag from the intent extras "info_id" and "info_type"
	 * (false when absent), and picks up the contact row held by TempDataUtil. Province and city
	 * are copied only when that row exists and has a non-empty id, while editing is switched off
	 * unconditionally.
	 */
	@Override
	protected void initParams() {
		mUserId = getIntentString("info_id");
		mIsSystemUser = getIntentBool("info_type", false);
		
		mIsEditable = false;
		
		// The row comes from a shared singleton rather than from the intent and may be null, which
		// reloadData guards against.
		mInfo = TempDataUtil.getInstance().getmContactRowTempInfo();
		if (mInfo != null && !StringUtil.isEmptyOrNull(mInfo.getmId())) {
			mProvince = mInfo.getmProvince();
			mCity = mInfo.getmCity();
		}
	}
	
	/**
	 * Binds each row's value view by its layout id and sets every EditText's enabled state from
	 * mIsEditable. Sex, city and school are plain TextViews that are never disabled, so their taps
	 * still reach onClick, which checks mIsEditable itself.
	 */
	private void initViews() {
		mIdTextView = (TextView) findViewById(R.id.id_common_row_cell_text13);
		mNickNameTextView = (EditText) findViewById(R.id.id_common_row_cell_text23);// 昵称
		mSignatureTextView = (EditText) findViewById(R.id.id_common_row_cell_text33);// 个人签名
		mSexTextView = (TextView) findViewById(R.id.id_common_row_cell_text43);// 性别
		mHeightTextView = (EditText) findViewById(R.id.id_common_row_cell_text53);// 身高
		mBounceHeightTextView = (EditText) findViewById(R.id.id_common_row_cell_text73);// 垂直弹跳
		mWeightTextView = (EditText) findViewById(R.id.id_common_row_cell_text63);// 体重
		mNameTextView = (EditText) findViewById(R.id.id_common_row_cell_text103);// 姓名
		mPhoneTextView = (EditText) findViewById(R.id.id_common_row_cell_text203);// 手机号码
		mIdCodeTextView = (EditText) findViewById(R.id.id_common_row_cell_text303);// 身份证号码
		mCityTextView = (TextView) findViewById(R.id.id_common_row_cell_text403);// 所在城市
		mSchoolTextView = (TextView) findViewById(R.id.id_common_row_cell_text503);// 所在学校
		mPositionTextView = (EditText) findViewById(R.id.id_common_row_cell_text603);// 职位
		mAddressTextView = (EditText) findViewById(R.id.id_common_row_cell_text703);// 家庭地址

		// 设置控件是否能编辑
		mNickNameTextView.setEnabled(mIsEditable);
		mSignatureTextView.setEnabled(mIsEditable);
		mHeightTextView.setEnabled(mIsEditable);
		mBounceHeightTextView.setEnabled(mIsEditable);
		mWeightTextView.setEnabled(mIsEditable);
		mNameTextView.setEnabled(mIsEditable);
		mPhoneTextView.setEnabled(mIsEditable);
		mIdCodeTextView.setEnabled(mIsEditable);
		mPositionTextView.setEnabled(mIsEditable);
		mAddressTextView.setEnabled(mIsEditable);

		// These three rows are changed only through pickers, so they get a click listener instead
		// of keyboard input.
		mSexTextView.setOnClickListener(this);
		mCityTextView.setOnClickListener(this);
		mSchoolTextView.setOnClickListener(this);
	}
	
	/**
	 * Copies every ContactInfo field into its view and sets up the navigation bar's right item.
	 * When mInfo is null nothing is touched, leaving the views empty. Unlike initParams, province
	 * and city are taken here even when the row's id is empty.
	 */
	private void reloadData() {
		if (mInfo != null) {
			mProvince = mInfo.getmProvince();
			mCity = mInfo.getmCity();
			
			mIdTextView.setText(mInfo.getmId());// Id
			mNickNameTextView.setText(mInfo.getmNickName());// 昵称
			mSignatureTextView.setText(mInfo.getmSignature());// 个人签名
			mSexTextView.setText(mInfo.getmSex());// 性别
			mHeightTextView.setText(mInfo.getmHeight());// 身高
			mBounceHeightTextView.setText(mInfo.getmBounceHeight());// 垂直弹跳
			mWeightTextView.setText(mInfo.getmWeight());// 体重
			mNameTextView.setText(mInfo.getmUserName());// 姓名
			mPhoneTextView.setText(mInfo.getmPhone());// 手机号码
			mSexTextView.setText(mInfo.getmSex());// 性别
			mIdCodeTextView.setText(mInfo.getmIdentify());// 身份证号码
			mCityTextView.setText(mInfo.getmProvince_City());// 所在城市
			mSchoolTextView.setText(mInfo.getmSchool());// 所在学校
			mPositionTextView.setText(mInfo.getmPosition());// 职位
			mAddressTextView.setText(mInfo.getmAddress());// 家庭地址
			
			// mNavItemRight and mNavigationBar are inherited. The editable branch builds a button
			// item labelled for saving and registers this activity as the right-area delegate,
			// while the other branch clears both the item and the delegate together with null.
			if (mIsEditable) { // 可编辑时，添加导航栏的保存按钮
				mNavItemRight = NavigationBarItemFactory.getInstance().getNavigationBarItem(this, NavigationBarItemFactory.ENavigationBarItemType.BUTTON);
				mNavItemRight.setItemText("保存");
				mNavigationBar.setRightItemView(mNavItemRight);
				mNavigationBar.setmRightAreaDelegate(this);
			} else { // 不可编辑时，保存按钮隐藏
				mNavigationBar.setRightItemView(null);
				mNavigationBar.setmRightAreaDelegate(null);
			}
		}
	}
	
	/**
	 * Checks the trimmed form values in a fixed order and stops at the first failure, showing a
	 * toast and focusing that field; it returns true only when every check passes. Nickname, sex,
	 * height, weight, bounce height, name, ID number, city, school, position and address must be
	 * non-empty, the phone must pass VerifyUtils.isMobileNumber, and the signature is read but not
	 * checked.
	 */
	private boolean verify() {
		boolean isVerifyOk = false;
		String nickName = mNickNameTextView.getText().toString().trim();
		String signature = mSignatureTextView.getText().toString().trim();
		String sex = mSexTextView.getText().toString().trim();
		String height = mHeightTextView.getText().toString().trim();
		String bounceHeight = mBounceHeightTextView.getText().toString().trim();
		String weight = mWeightTextView.getText().toString().trim();
		String name = mNameTextView.getText().toString().trim();
		String phone = mPhoneTextView.getText().toString().trim();
		String idCode = mIdCodeTextView.getText().toString().trim();
		String city = mCityTextView.getText().toString().trim();
		String school = mSchoolTextView.getText().toString().trim();
		String position = mPositionTextView.getText().toString().trim();
		String address = mAddressTextView.getText().toString().trim();
		
		if (StringUtil.isEmptyOrNull(nickName)) {
			Toast.makeText(ContactBaseDataActivity.this, R.string.account_nickname_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mNickNameTextView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(sex)) {
			Toast.makeText(ContactBaseDataActivity.this, R.string.account_sex_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mSexTextView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(height)) {
			Toast.makeText(ContactBaseDataActivity.this, R.string.account_height_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mHeightTextView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(weight)) {
			Toast.makeText(ContactBaseDataActivity.this, R.string.account_weight_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mWeightTextView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(bounceHeight)) {
			Toast.makeText(ContactBaseDataActivity.this, R.string.account_height_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mBounceHeightTextView.requestFocus();
		} else {
			// Bounce height is compared against 30 to 180 inclusive, so 30 and 180 pass while 29.5
			// or 181 show the range toast; the text must parse as a float for this step.
			float bounceHeightV = Float.valueOf(bounceHeight);
			if (bounceHeightV > 180|| bounceHeightV < 30 ){
				Toast.makeText(ContactBaseDataActivity.this, "请输入正确的垂直弹跳(30-180cm)" , Toast.LENGTH_SHORT).show();
				mBounceHeightTextView.requestFocus();
			}else if (StringUtil.isEmptyOrNull(name)) {
				Toast.makeText(ContactBaseDataActivity.this, R.string.account_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
				mNameTextView.requestFocus();
			} else if (!VerifyUtils.isMobileNumber(phone)) {
				Toast.makeText(ContactBaseDataActivity.this, R.string.account_phone_incorrect, Toast.LENGTH_SHORT).show();
				mPhoneTextView.requestFocus();	
			} else if (StringUtil.isEmptyOrNull(idCode)) {
				Toast.makeText(ContactBaseDataActivity.this, R.string.account_idcode_cannot_be_empty, Toast.LENGTH_SHORT).show();
				mIdCodeTextView.requestFocus();
			} else {
				try {
					// The ID number must satisfy both VerifyUtils.isLength with bounds 6 and 18
					// and VerifyUtils.isNumber. A failure returns false at once, before city,
					// school, position and address are looked at.
					if (!(VerifyUtils.isLength(idCode, 6, 18) && VerifyUtils.isNumber(idCode))) {
						Toast.makeText(ContactBaseDataActivity.this, R.string.account_idcode_incorrect, Toast.LENGTH_SHORT).show();
						mIdCodeTextView.requestFocus();
						return isVerifyOk;
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					Toast.makeText(ContactBaseDataActivity.this, R.string.account_idcode_incorrect, Toast.LENGTH_SHORT).show();
					return isVerifyOk;
				}
				if (StringUtil.isEmptyOrNull(city)) {
					Toast.makeText(ContactBaseDataActivity.this, R.string.account_city_cannot_be_empty, Toast.LENGTH_SHORT).show();
					mCityTextView.requestFocus();
				} else if (StringUtil.isEmptyOrNull(school)) {
					Toast.makeText(ContactBaseDataActivity.this, R.string.account_school_cannot_be_empty, Toast.LENGTH_SHORT).show();
					mSchoolTextView.requestFocus();
				} else if (StringUtil.isEmptyOrNull(position)) {
					Toast.makeText(ContactBaseDataActivity.this, R.string.account_position_cannot_be_empty, Toast.LENGTH_SHORT).show();
					mPositionTextView.requestFocus();
				} else if (StringUtil.isEmptyOrNull(address)) {
					Toast.makeText(ContactBaseDataActivity.this, R.string.account_address_cannot_be_empty, Toast.LENGTH_SHORT).show();
					mAddressTextView.requestFocus();
				} else {
					isVerifyOk = true;
				}
			}
		}
		
		return isVerifyOk;
	}
	
	/**
	 * The keyboard is hidden on every click, even when the tapped row does nothing because editing
	 * is off.
	 */
	@Override
	public void onClick(View v) {
		// 隐藏键盘
		hideKeyboard();
		switch (v.getId()) {
		case R.id.id_common_row_cell_text43// 性别
		:
			if (mIsEditable) {
				// Each option writes its label straight into the sex view and closes the dialog;
				// cancel only closes it, leaving the previous value in place.
				ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(ContactBaseDataActivity.this);
				TextView titleText = (TextView) dialog.getTitleText();
				TextView type1TextView = (TextView) dialog.getType1Button();
				TextView type2TextView = (TextView) dialog.getType2Button();
				TextView negativeTextView = (TextView) dialog.getNegativeButton();
				titleText.setText("请选择性别");
				type1TextView.setText("男");
				type2TextView.setText("女");
				negativeTextView.setText("取消");
				
				dialog.setOnType1Listener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSexTextView.setText("男");
						dialog.dismiss();
					}
				});
				
				dialog.setOnType2Listener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSexTextView.setText("女");
						dialog.dismiss();
					}
				});
				
				dialog.setOnNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
			break;
		// 1011 and 1003 are the request codes that onActivityResult switches on, so changing one
		// here requires changing the matching case there.
		case R.id.id_common_row_cell_text403:// 所在城市
			if (mIsEditable) {
				ActivityUtil.startActivityProvinceList(ContactBaseDataActivity.this, 1011,
						ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
			}
			break;
		case R.id.id_common_row_cell_text503:// 所在学校
			if (mIsEditable) {
				ActivityUtil.startActivitySchoolList(ContactBaseDataActivity.this, 1003);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ignores any result other than RESULT_OK, so a cancelled picker leaves the previous school or
	 * city shown. For school, the extra "location_school" replaces the text. For city,
	 * "location_province" and "location_city" are stored in the fields and joined with no
	 * separator, e.g. 江苏 and 南京 display as 江苏南京.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case 1003:// 所在学校
			String schoolName = (intent == null) ? null : intent.getStringExtra("location_school");
			mSchoolTextView.setText(schoolName);
			break;
		case 1011:// 所在城市
			mProvince = (intent == null) ? null : intent.getStringExtra("location_province");
			mCity = (intent == null) ? null : intent.getStringExtra("location_city");
			mCityTextView.setText(mProvince + mCity);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The layout must contain every row id that initViews looks up, since each lookup is cast and
	 * used without a null check.
	 */
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_contact_basedata;
	}

	/**
	 * Fixed title shown in the navigation bar.
	 */
	@Override
	protected String getActivityTitle() {
		return "基础资料";
	}
	
}
