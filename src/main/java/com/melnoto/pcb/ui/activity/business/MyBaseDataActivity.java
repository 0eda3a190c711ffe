/*
 * Shows a user's basic profile and, for a system user found in the local store, lets it be edited
 * and saved to the server. initParams decides editability and loads the SystemUser, initViews
 * reads that flag to enable fields, and reloadData copies the record into the views and sets up
 * the save button. Saving runs verify, sends a modify request and, on success, issues a detail
 * request whose result replaces mInfo, with one waiting indicator covering both calls. Province
 * and city are kept in fields apart from the displayed city text, so the save sends them
 * separately.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IUserDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.melnoto.pcb.logic.system.protocol.UserDetailModifyProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.UserDetailProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;

/**
 * 基础资料界面
 */
public class MyBaseDataActivity extends BaseKeyboardActivity implements android.view.View.OnClickListener {

	/**
	 * Profile id from the info_id extra, used as the primary key for the local lookup.
	 */
	private String mUserId;

	/**
	 * Locally stored record shown in the form; it stays null unless the user is a system user with
	 * a stored entry, and it is replaced after a successful save.
	 */
	private SystemUser mInfo;

	/** 是否系统用户 */
	private boolean mIsSystemUser;

	/** 是否可编辑 */
	private boolean mIsEditable;

	/** 协议执行器 */
	private UserDetailProtocolExecutor mProtocolExecutor = null;

	/**
	 * Created only together with setting mIsEditable, using the record's id, so it is non-null
	 * whenever saving is allowed.
	 */
	private UserDetailModifyProtocolExecutor mModifyProtocolExecutor = null;

	/** 错误提示信息 */
	private String mRequestErrorMsg = "修改基础资料失败";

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

	/**
	 * Province and city sent on save; seeded from mInfo and overwritten by the region picker
	 * result.
	 */
	private String mProvince;
	private String mCity;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		reloadData();
	}

	@Override
	protected void initParams() {
		String intentKey = "";

		intentKey = "info_id";
		mUserId = getIntentString(intentKey);

		intentKey = "info_type";
		mIsSystemUser = getIntentBool(intentKey, false);

		// Editing is allowed only when the info_type flag is set, the id is non-empty and the
		// store holds a record with a non-empty id; a lookup exception is printed and leaves the
		// screen read-only.
		mIsEditable = false;
		if (mIsSystemUser && !StringUtil.isEmptyOrNull(mUserId)) {

			// 获取系统用户基础资料对象
			try {
				mInfo = AppDaoManagerPortal.systemUserDaoManager().findByPK(mUserId);
				if (mInfo != null && !StringUtil.isEmptyOrNull(mInfo.getmId())) {
					// 初始化请求执行器
					mProtocolExecutor = new UserDetailProtocolExecutor();
					mModifyProtocolExecutor = new UserDetailModifyProtocolExecutor(mInfo.getmId());
					
					mIsEditable = true;
				}

			} catch (DaoManagerException e) {
				e.printStackTrace();
			}

		}

		// mInfo is only loaded in the block above, so for anyone else province and city stay null.
		if (mInfo != null && !StringUtil.isEmptyOrNull(mInfo.getmId())) {
			mProvince = mInfo.getmProvince();
			mCity = mInfo.getmCity();
		}
	}

	private void initViews() {
		mIdTextView = (TextView) findViewById(R.id.id_common_row_cell_text13);
		mNickNameTextView = (EditText) findViewById(R.id.id_common_row_cell_text23);
		mSignatureTextView = (EditText) findViewById(R.id.id_common_row_cell_text33);

		mSexTextView = (TextView) findViewById(R.id.id_common_row_cell_text43);
		mHeightTextView = (EditText) findViewById(R.id.id_common_row_cell_text53);
		mBounceHeightTextView = (EditText) findViewById(R.id.id_common_row_cell_text73);
		mWeightTextView = (EditText) findViewById(R.id.id_common_row_cell_text63);

		mNameTextView = (EditText) findViewById(R.id.id_common_row_cell_text103);
		mPhoneTextView = (EditText) findViewById(R.id.id_common_row_cell_text203);
		mIdCodeTextView = (EditText) findViewById(R.id.id_common_row_cell_text303);

		mCityTextView = (TextView) findViewById(R.id.id_common_row_cell_text403);
		mSchoolTextView = (TextView) findViewById(R.id.id_common_row_cell_text503);
		mPositionTextView = (EditText) findViewById(R.id.id_common_row_cell_text603);
		mAddressTextView = (EditText) findViewById(R.id.id_common_row_cell_text703);

		// mIsEditable must already be set when this runs, since fields are enabled only here; the
		// sex and city rows are never disabled, so onClick checks the flag itself.
		mNickNameTextView.setEnabled(mIsEditable);
		mSignatureTextView.setEnabled(mIsEditable);

		mHeightTextView.setEnabled(mIsEditable);
		mBounceHeightTextView.setEnabled(mIsEditable);
		mWeightTextView.setEnabled(mIsEditable);

		mNameTextView.setEnabled(mIsEditable);
		mPhoneTextView.setEnabled(mIsEditable);
		mIdCodeTextView.setEnabled(mIsEditable);

		mSchoolTextView.setEnabled(mIsEditable);
		mPositionTextView.setEnabled(mIsEditable);
		mAddressTextView.setEnabled(mIsEditable);

		mSexTextView.setOnClickListener(this);
		mCityTextView.setOnClickListener(this);
		mSchoolTextView.setOnClickListener(this);

        TextViewUtils.setHintControl(mNickNameTextView,"请填写");
        TextViewUtils.setHintControl(mSignatureTextView,"请填写");

        TextViewUtils.setHintControl(mHeightTextView,"请填写");
        TextViewUtils.setHintControl(mBounceHeightTextView,"请填写");
        TextViewUtils.setHintControl(mWeightTextView,"请填写");
        TextViewUtils.setHintControl(mSexTextView,"请选择");

        TextViewUtils.setHintControl(mNameTextView,"请填写");
        TextViewUtils.setHintControl(mSignatureTextView,"请填写");
        TextViewUtils.setHintControl(mPhoneTextView,"请填写");
        TextViewUtils.setHintControl(mIdCodeTextView,"请填写");

        TextViewUtils.setHintControl(mPositionTextView,"请填写");
        TextViewUtils.setHintControl(mAddressTextView,"请填写");
        TextViewUtils.setHintControl(mCityTextView,"请选择");
        TextViewUtils.setHintControl(mSchoolTextView,"请选择");
	}

	private void reloadData() {
		// Without a record nothing is filled and the navigation bar's right item is left
		// unchanged.
		if (mInfo != null) {

			mProvince = mInfo.getmProvince();
			mCity = mInfo.getmCity();

			mIdTextView.setText(mInfo.getmId());
			mNickNameTextView.setText(mInfo.getmNickName());
			mSignatureTextView.setText(mInfo.getmSignature());

			mSexTextView.setText(mInfo.getmSex());
			mHeightTextView.setText(mInfo.getmHeight());
			mBounceHeightTextView.setText(mInfo.getmBounceHeight());
            mWeightTextView.setText(mInfo.getmWeight());

			mNameTextView.setText(mInfo.getmUserName());
			mPhoneTextView.setText(mInfo.getmPhone());
			mSexTextView.setText(mInfo.getmSex());
			mIdCodeTextView.setText(mInfo.getmIdentify());

			mCityTextView.setText(mInfo.getmProvince_City());
			mSchoolTextView.setText(mInfo.getmSchool());
			mPositionTextView.setText(mInfo.getmPosition());
			mAddressTextView.setText(mInfo.getmAddress());



			// Editable screens get a 保存 button whose clicks reach onNavigationBarRightAreaClick
			// through the delegate; read-only screens have the right item and delegate removed.
			if (mIsEditable) {
				mNavItemRight = NavigationBarItemFactory.getInstance().getNavigationBarItem(this,
						NavigationBarItemFactory.ENavigationBarItemType.BUTTON);
				mNavItemRight.setItemText("保存");
				mNavigationBar.setRightItemView(mNavItemRight);
				mNavigationBar.setmRightAreaDelegate(this);
			}else {
                mNavigationBar.setRightItemView(null);
                mNavigationBar.setmRightAreaDelegate(null);
            }
		}
	}

	/**基础资料数据校验*/
	private boolean verify() {
		// Checks run in a fixed order and stop at the first failure, which shows a toast and
		// focuses that field; only nickname, sex, height, bounce height and weight are checked, so
		// the other fields may be empty.
		boolean isVerifyOk = false;

		String nickName = mNickNameTextView.getText().toString().trim();
		String sign = mSignatureTextView.getText().toString().trim();

		String sex = mSexTextView.getText().toString().trim();
		String height = mHeightTextView.getText().toString().trim();
		String bounceHeight = mBounceHeightTextView.getText().toString().trim();
		String weight = mWeightTextView.getText().toString().trim();

		String username = mNameTextView.getText().toString().trim();
		String s = mPhoneTextView.getText().toString().trim();
		String idCode = mIdCodeTextView.getText().toString().trim();

		String province = mCityTextView.getText().toString().trim();
		String school = mSchoolTextView.getText().toString().trim();
		String position = mPositionTextView.getText().toString().trim();
		String address = mAddressTextView.getText().toString().trim();

		if (StringUtil.isEmptyOrNull(nickName)) {
			Toast.makeText(this, R.string.account_nickname_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mNickNameTextView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(sex)) {
			Toast.makeText(this, R.string.account_sex_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mSexTextView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(height)) {
			Toast.makeText(this, R.string.account_height_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mHeightTextView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(bounceHeight)) {
			Toast.makeText(this, R.string.account_bounceheight_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mBounceHeightTextView.requestFocus();
		}else if (!isBounceHeightInRange(bounceHeight)) {
				Toast.makeText(this, "请输入正确的垂直弹跳(30-180cm)", Toast.LENGTH_SHORT)
						.show();
				mBounceHeightTextView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(weight)) {
			Toast.makeText(this, R.string.account_weight_cannot_be_empty, Toast.LENGTH_SHORT).show();
			mWeightTextView.requestFocus();
		} else {
			isVerifyOk = true;
		}

		return isVerifyOk;
	}

	/** 垂直弹跳是否为 30-180 之间的数字 */
	private boolean isBounceHeightInRange(String value) {
		// Bounds are inclusive: "30" and "180" pass, "29.5" and "180.1" fail, and text that Float
		// cannot parse, such as "abc", returns false instead of throwing.
		try {
			float f = Float.valueOf(value);
			return !((f > 180) || (f < 30));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public void onClick(View v) {
		// The keyboard is hidden before any row action so it does not cover the dialog or the next
		// screen.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.id_common_row_cell_text43:
			// Sex is chosen in a two-button dialog that writes 男 or 女 straight into the text view;
			// cancel leaves the value as it was.
			if (mIsEditable) {
				final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(MyBaseDataActivity.this);

				final TextView titleText = (TextView) dialog.getTitleText();
				TextView type1TextView = (TextView) dialog.getType1Button();
				TextView type2TextView = (TextView) dialog.getType2Button();
				TextView negativeTextView = (TextView) dialog.getNegativeButton();

				titleText.setText("请选择性别");
				type1TextView.setText("男");
				type2TextView.setText("女");

				negativeTextView.setText("取消");

				dialog.setOnType1Listener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mSexTextView.setText("男");

						dialog.dismiss();
					}
				});

				dialog.setOnType2Listener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mSexTextView.setText("女");

						dialog.dismiss();
					}
				});

				dialog.setOnNegativeListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});

				dialog.show();

			}
			break;
		case R.id.id_common_row_cell_text403: {
			if (mIsEditable) {
				// Request code 1011 is matched in onActivityResult, where the picked province and
				// city come back as extras.
				ActivityUtil.startActivityProvinceList(this, 1011, ProvinceListActivity.RegionType.CITY_REGIONTYPE
						.ordinal());
			}
			break;
		}

		case R.id.id_common_row_cell_text503:
			if (mIsEditable) {
				// Request code 1003 returns the chosen school as the location_school extra.
				ActivityUtil.startActivitySchoolList(this, 1003);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String location = null;
		// Cancelled or failed pickers change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1011:

				mProvince = data == null ? null : data.getStringExtra("location_province");
				mCity = data == null ? null : data.getStringExtra("location_city");

				// Province and city are joined with no separator for display, so 广东 and 广州 give
				// 广东广州; the save sends the separate fields instead.
				location = mProvince + mCity;

				mCityTextView.setText(location);

				break;
			case 1003:

				String value = data == null ? null : data.getStringExtra("location_school");

				mSchoolTextView.setText(value);
				break;
			default:
				break;
			}
		}
	}

	@Override
    protected void onNavigationBarRightAreaClick(View view) {
		// Read-only screens ignore the button, which also keeps the executors, created only when
		// editable, from being used while null.
		if (mIsEditable) {

			hideKeyboard();


			if (verify()) {

				String nickName = mNickNameTextView.getText().toString().trim();
				String sign = mSignatureTextView.getText().toString().trim();

				String sex = mSexTextView.getText().toString().trim();
				String height = mHeightTextView.getText().toString().trim();
				String bounceHeight = mBounceHeightTextView.getText().toString().trim();
				String weight = mWeightTextView.getText().toString().trim();

				String username = mNameTextView.getText().toString().trim();
				// An empty phone is sent as null, while the other empty optional fields are sent
				// as empty strings.
				String s = StringUtil.isEmptyOrNull(mPhoneTextView.getText().toString()
						.trim()) ? null : mPhoneTextView.getText()
						.toString().trim();

				String idCode = mIdCodeTextView.getText().toString().trim();

				String school = mSchoolTextView.getText().toString().trim();
				String position = mPositionTextView.getText().toString().trim();
				String address = mAddressTextView.getText().toString().trim();

				// The parameter order differs from the form's field order: height, then weight,
				// then bounce height.
				mModifyProtocolExecutor.setmExecutorParamsStar2(nickName, sign, sex, height, weight, bounceHeight);
				// Province and city come from the fields rather than from the displayed text, so
				// an unchanged record resends the stored values.
				mModifyProtocolExecutor.setmExecutorParamsStar3(username, s, idCode, mProvince, mCity, school, position, address);

				AppLogicManagerPortal.systemLogicManager().requestUserDetailModify(
						mModifyProtocolExecutor, mModifyDelegate);
				// The waiting indicator stays up until a delegate below hides it, which happens
				// only when the follow-up detail request succeeds or a request fails.
				LoadingView.showWaiting(true, MyBaseDataActivity.this);
			}
		}
	}

	// 修改基础资料请求委托
	IUserDetailLogicManagerDelegate mModifyDelegate = new IUserDetailLogicManagerDelegate() {

		// Both failure callbacks end here: the waiting indicator is hidden and the server message
		// is shown, or mRequestErrorMsg when no error object comes back.
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(MyBaseDataActivity.this);

			String errMsg = error != null ? error.getmErrorMsg() : mRequestErrorMsg;
			ToastUtil.showText(MyBaseDataActivity.this, errMsg);
		}

		// 请求返回正确信息的方法
		@Override
		public void onRequestSuccess(SystemUser info) {

			// The modify response is not used; the detail is fetched again for the record's id
			// with the current login id, and mDelegate finishes the save.
			mProtocolExecutor.setmExecutorParams(PropertyPersistanceUtil.getLoginId(), mInfo.getmId());
			AppLogicManagerPortal.systemLogicManager().requestUserDetail(mProtocolExecutor, mDelegate);


		}

		// 请求返回错误信息的方法
		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	// 请求委托
	IUserDetailLogicManagerDelegate mDelegate = new IUserDetailLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(MyBaseDataActivity.this);

			String errMsg = error != null ? error.getmErrorMsg() : mRequestErrorMsg;
			ToastUtil.showText(MyBaseDataActivity.this, errMsg);
		}

		// 请求返回正确信息的方法
		@Override
		public void onRequestSuccess(SystemUser info) {
			// The fresh record replaces mInfo, but the views are not refilled, so they keep what
			// the user typed.
			mInfo = info;

			ToastUtil.showText(MyBaseDataActivity.this, "恭喜，保存成功！");
			LoadingView.hideWaiting(MyBaseDataActivity.this);
		}

		// 请求返回错误信息的方法
		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_contact_basedata;
	}

	@Override
	protected String getActivityTitle() {
		return "基础资料";
	}
}
