/*
 * Collects a team recruitment post (title, region, deadline and requirement text) and publishes it
 * for the team id passed in the intent. The region comes back from the province list screen under
 * request code 1011, and the deadline comes from a month-day-hour-minute picker that sets both the
 * displayed text and mTime. The navigation bar's submit button runs verify, then fills the publish
 * executor and sends the request with mPublishDelegate. On success the screen returns RESULT_OK
 * and finishes, which lets the calling list reload.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bigkoo.pickerview.TimePopupWindowIos;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticlePublishProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.date.DateFormatUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.Date;

/**
 * 球队招募发布
 */
public class TeamRecruitPublishActivity extends BaseKeyboardActivity implements View.OnClickListener {

	private RelativeLayout mLayout2, mLayout3;
	private EditText mSubject, mContent;
	private TextView mRegionView, mTimeView;
	private TimePopupWindowIos pwTime;
	private String mUserId = null;
	private ProgressDialog pd;
	private ArticlePublishProtocolExecutor mPublishProtocolExecutor;
	private String mCity, mProvince;
	private String mTeamId = null;
	private Date mTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// The executor is created with the login id; its per-post parameters are set only at
		// submit time.
		mPublishProtocolExecutor = new ArticlePublishProtocolExecutor(PropertyPersistanceUtil.getLoginId());
	}

	/**
	 * 初始化传递过来的参数
	 */
	@Override
	protected void initParams() {
		mUserId = PropertyPersistanceUtil.getLoginId();
		String intentKey = "info_id";
		mTeamId = getIntentString(intentKey);
	}
	private void initViews() {
		mLayout2 = (RelativeLayout) findViewById(R.id.id_common_layout2);
		mLayout3 = (RelativeLayout) findViewById(R.id.id_common_layout3);
		mLayout2.setOnClickListener(this);
		mLayout3.setOnClickListener(this);
		mSubject = (EditText) findViewById(R.id.id_common_row_cell_text13);
		mRegionView = (TextView) findViewById(R.id.id_common_row_cell_text23);
		mTimeView = (TextView) findViewById(R.id.id_common_row_cell_text33);
		mContent = (EditText) findViewById(R.id.id_common_row_cell_text73);

		TextViewUtils.setHintControl(mSubject, "请填写");
		TextViewUtils.setHintControl(mTimeView, "请选择");
		TextViewUtils.setHintControl(mRegionView, "请选择");
		TextViewUtils.setHintControl(mContent, "请填写具体的招募要求");
		pwTime = new TimePopupWindowIos(this, TimePopupWindowIos.Type.MONTH_DAY_HOUR_MIN, getResources().getColor(
				R.color.common_text_orange));
		pwTime.setOnTimeSelectListener(new TimePopupWindowIos.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				mTimeView.setText(DateFormatUtil.getFullTimeFormatString(date));
				// mTime is the value actually sent; the displayed text is only used by verify to
				// check that a time was chosen.
				mTime = date;
			}
		});
		UIControlsUtil.dissPopupWindow(this, pwTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_common_layout2:
			hideKeyboard();
			// The request code must match case 1011 in onActivityResult so the picked region is
			// applied.
			ActivityUtil.startActivityProvinceList(this, 1011, ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
			break;
		case R.id.id_common_layout3:
			hideKeyboard();
			UIControlsUtil.setPopupWindowBg(this, pwTime);
			// Opens the picker at the bottom of the screen, starting from the current date and
			// time.
			pwTime.showAtLocation(mLayout2, Gravity.BOTTOM, 0, 0, new Date());
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1011:
				mProvince = data == null ? null : data.getStringExtra("location_province");
				mCity = data == null ? null : data.getStringExtra("location_city");
				// Province and city are joined with no separator, e.g. "广东" and "深圳" display as
				// "广东深圳".
				mRegionView.setText(mProvince + mCity);
				break;

			default:
				break;
			}
		}
	}

	private void submit() {
		// The keyboard is hidden first, so a validation toast is not covered by it.
		hideKeyboard();
		if (verify()) {
			pd = new ProgressDialog(this);
			pd.setMessage("正在发布");
			pd.show();
			// The deadline is sent as a seconds timestamp string from mTime, and line breaks in
			// the requirement text are replaced through TextViewUtils before sending.
			mPublishProtocolExecutor.setmExecutorParamsTeamRecruit(mTeamId, mSubject.getText().toString(),mProvince, mCity,DateFormatUtil.getTimestampSecString(mTime), TextViewUtils.replaceEnterToStr(mContent.getText().toString()));
			AppLogicManagerPortal.businessLogicManager().requestArticlePublish(mPublishProtocolExecutor, mPublishDelegate);
		}
	}
	/**
	 * Checks title, region, deadline and requirement in that order; the first blank field (after
	 * trim) gets a toast and focus, and true is returned only when all four are filled. Region and
	 * deadline are judged by their displayed text, not by mProvince, mCity or mTime.
	 */
	private boolean verify() {
		boolean isVerifyOk = false;
		if (StringUtil.isEmptyOrNull(mSubject.getText().toString().trim())) {
			Toast.makeText(this, "请填写招募标题！", Toast.LENGTH_SHORT).show();
			mSubject.requestFocus();
		} else if (StringUtil.isEmptyOrNull(mRegionView.getText().toString().trim())) {
			Toast.makeText(this, "请选择所在地区！", Toast.LENGTH_SHORT).show();
			mRegionView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(mTimeView.getText().toString().trim())) {
			Toast.makeText(this, "请选择截止时间！", Toast.LENGTH_SHORT).show();
			mTimeView.requestFocus();
		} else if (StringUtil.isEmptyOrNull(mContent.getText().toString().trim())) {
			Toast.makeText(this, "请填写招募要求！", Toast.LENGTH_SHORT).show();
			mContent.requestFocus();
		} else {
			isVerifyOk = true;
		}
		return isVerifyOk;
	}

	private void dismissProgress() {
		// pd is created only in submit, so this is reached only through the publish callbacks; it
		// skips the dismiss when the activity is already finishing.
		if (!isFinishing()) {
			pd.dismiss();
		}
	}
    IUpdateResultLogicManagerDelegate mPublishDelegate = new IUpdateResultLogicManagerDelegate() {

        @Override
        public void onRequestSuccess() {
			dismissProgress();
			// RESULT_OK is the value the list screen checks before reloading.
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}

		@Override
		public void onLogicManagerCommonError(BaseError baseError) {
			dismissProgress();
			// The error detail is not shown; any failure gives the same short toast through the
			// application context.
			Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestFail(BaseError baseError) {
			onLogicManagerCommonError(baseError);
		}

		@Override
		public void onRequestSuccess(String arg0) {
			// Same handling as the no-argument success; the returned string is ignored.
			dismissProgress();
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
	};

	@Override
	protected void onNavigationBarLeftAreaClick(View view) {
		super.onNavigationBarLeftAreaClick(view);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		// The right-hand button is the only path to submit.
		submit();
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		// Makes the right navigation item a text button, labelled by getItemRightText.
		return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
	}

	@Override
	public String getItemRightText() {
		return "提交";
	}

	@Override
	protected String getActivityTitle() {
		return "发布招募";
	}
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_teamrecruit_publish;
	}

}
