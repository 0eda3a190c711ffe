/*
 * Lets the user record a new match-schedule entry by picking two teams and a start time, then
 * sends them to the business logic manager. Team picks go out to a team-list screen under request
 * codes 1011 (left) and 1012 (right), and onActivityResult copies the returned id, name and logo
 * into the matching side. The start time comes from a month/day/hour/minute popup picker that
 * fills both the label and mStartTime. Pressing the save button runs verify, loads the executor
 * with the team ids and start time, and fires the request. mDelegate then hides the waiting view
 * and, on success, returns RESULT_OK and closes the screen.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bigkoo.pickerview.TimePopupWindowIos;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.RaceScheduleCreateProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.date.DateFormatUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.melnoto.pcb.util.ui.UIControlsUtil;
import com.squareup.picasso.Picasso;

import java.util.Date;

/**
 * 赛程录入
 */
public class RaceScheduleCreateActivity extends BaseKeyboardActivity implements View.OnClickListener {

	// 左面的球队相关
	private ImageView mTeamLogoView1 = null;
	private TextView mTeamNameView1 = null;
	private TextView mTeamScoreView1 = null;
	private EditText mScoreView1 = null;
	// 右边的球队相关
	private ImageView mTeamLogoView2 = null;
	private TextView mTeamNameView2 = null;
	private TextView mTeamScoreView2 = null;
	private EditText mScoreView2 = null;

	private TextView mStartTimeView = null;

	private LinearLayout  mTimeLayout = null;

	private  LinearLayout mScoreLayout = null;

	/**
	 * Created once in initParams with the login id and the publish id; its team and time
	 * parameters are overwritten on each save attempt just before the request is sent.
	 */
	protected RaceScheduleCreateProtocolExecutor mProtocolExecutor = null;
	//data
	private String mTeamId1 = null;
	private String mTeamId2 = null;
	/**
	 * Assigned only in the time picker callback, together with mStartTimeView's text, so a
	 * non-empty label in verify implies this is non-null.
	 */
	private Date mStartTime;

	private TimePopupWindowIos pwStartTime;

	private String mUserId;
	private String mPublishId;
	private String mPublishType;
	private String mRequestErrorMsg = "录入赛程失败";

	/**
	 * Receives the outcome of the create request; every path hides the waiting view shown in
	 * onNavigationBarRightAreaClick. Failures only dismiss the waiting view and leave the screen
	 * open with its input intact, so saving can be tried again.
	 */
	IUpdateResultLogicManagerDelegate mDelegate = new IUpdateResultLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(RaceScheduleCreateActivity.this);
		}

		@Override
		public void onRequestSuccess(String msg) {
			LoadingView.hideWaiting(RaceScheduleCreateActivity.this);
			// A non-null Intent is needed because the list screen's onActivityResult ignores
			// results whose data is null, so this empty Intent is what lets it reload under
			// request code 1001.
			setResult(RESULT_OK, new Intent());
			MsgDialogUtil.showMsgAndFinish(RaceScheduleCreateActivity.this, "录入成功");
		}

		@Override
		public void onRequestSuccess() {
			// The no-argument success form routes through the string form so both take the same
			// path.
			onRequestSuccess(null);
		}

		@Override
		public void onRequestFail(BaseError error) {
			// Request failures get the same handling as common errors.
			onLogicManagerCommonError(error);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		reloadData();
	}

	@Override
	protected void initParams() {
		// The publish id and type come from the launching Intent and are forwarded unchanged to
		// the team-list screen in onClick.
		mUserId = PropertyPersistanceUtil.getLoginId();
		mPublishId = getIntentString("info_id");
		mPublishType  = getIntentString("info_type");
		mProtocolExecutor = new RaceScheduleCreateProtocolExecutor(mUserId, mPublishId);
	}

	private void initViews() {
		mTimeLayout = (LinearLayout)findViewById(R.id.id_common_layout3);
		mTimeLayout.setVisibility(View.VISIBLE);
		mTimeLayout.setOnClickListener(this);

		mScoreLayout = (LinearLayout)findViewById(R.id.id_common_layout1);

		mTeamLogoView1 = (ImageView)findViewById(R.id.id_common_imageview1);
		mTeamLogoView1.setOnClickListener(this);
		mTeamNameView1 = (TextView)findViewById(R.id.id_common_text1);
		mTeamNameView1.setText("点击选择球队");

		mTeamScoreView1 = (TextView) findViewById(R.id.id_common_text3);

		mTeamLogoView2 = (ImageView)findViewById(R.id.id_common_imageview2);
		mTeamLogoView2.setOnClickListener(this);
		mTeamNameView2 =(TextView)findViewById(R.id.id_common_text2);
		mTeamNameView2.setText("点击选择球队");

		mTeamScoreView2 = (TextView) findViewById(R.id.id_common_text4);


		mStartTimeView= (TextView)findViewById(R.id.id_common_row_cell_text33);
		mScoreView1 = (EditText)findViewById(R.id.id_common_row_cell_text13);
		mScoreView2 = (EditText)findViewById(R.id.id_common_row_cell_text23);
		TextViewUtils.setHintControl(mStartTimeView, "请选择");
		TextViewUtils.setHintControl(mScoreView1, "请填写");
		TextViewUtils.setHintControl(mScoreView2, "请填写");
		// Month/day/hour/minute picker tinted with the orange text colour; its listener below is
		// the only place mStartTime is assigned.
		pwStartTime = new TimePopupWindowIos(this, TimePopupWindowIos.Type.MONTH_DAY_HOUR_MIN, getResources().getColor(R.color.common_text_orange));
		pwStartTime.setOnTimeSelectListener(new TimePopupWindowIos.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				mStartTimeView.setText(DateFormatUtil.getFullTimeFormatString(date));
				mStartTime = date;
			}
		});
		UIControlsUtil.dissPopupWindow(this, pwStartTime);

	}

	private void reloadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_common_layout3:
				hideKeyboard();
				UIControlsUtil.setPopupWindowBg(this, pwStartTime);
				// The keyboard is hidden first, then the picker opens anchored to the bottom of
				// the time row and preset to the current moment.
				pwStartTime.showAtLocation(mTimeLayout, Gravity.BOTTOM, 0,0,new Date());
				break;

			case R.id.id_common_imageview1:
				hideKeyboard();
				// Request code 1011 marks the left team and 1012 the right team; onActivityResult
				// uses the same codes to decide which side to fill.
				ActivityUtil.startActivityRaceTeamList(this, 1011, mPublishId, mPublishType, true);
				break;

			case R.id.id_common_imageview2:
				hideKeyboard();
				ActivityUtil.startActivityRaceTeamList(this, 1012, mPublishId, mPublishType, true);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks or results without data leave both teams as they were.
		if (resultCode != RESULT_OK || data == null) return;
		String id = data.getStringExtra("info_id");
		String name = data.getStringExtra("info_name");
		String logo = data.getStringExtra("info_msg");
		switch (requestCode) {
			case 1011:
				mTeamId1 = id;
				// The logo arrives in the info_msg extra as a path that is appended to the
				// configured API base URL before loading it with a rounded transform.
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + logo).fit().transform(new RoundTransformation()).into(mTeamLogoView1);
				mTeamNameView1.setText(name);
				break;
			case 1012:
				mTeamId2 = id;
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + logo).fit().transform(new RoundTransformation()).into(mTeamLogoView2);
				mTeamNameView2.setText(name);
				break;
			default:
				break;
		}
	}

	/**
	 * Checks in a fixed order and reports only the first problem as a toast: left team, right
	 * team, distinct teams, then start time. For example, picking the same team on both sides
	 * (both ids 7) passes the first two checks and stops at the third message. Scores are not part
	 * of these checks.
	 */
	private boolean verify() {
		boolean isVerifyOk = false;
		if (StringUtil.isEmptyOrNull(mTeamId1)) {
			Toast.makeText(this, "请选择左边球队！", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmptyOrNull(mTeamId2)) {
			Toast.makeText(this, "请选择右边球队！", Toast.LENGTH_SHORT).show();
		} else if (mTeamId1.equals(mTeamId2)) {
			Toast.makeText(this, "请选择两支不同球队！", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmptyOrNull(mStartTimeView.getText().toString().trim())) {
			Toast.makeText(this, "请选择比赛开始时间！", Toast.LENGTH_SHORT).show();
			mStartTimeView.requestFocus();
		} else {
			isVerifyOk = true;
		}
		return isVerifyOk;
	}

	@Override
	protected void onNavigationBarRightAreaClick(View v) {
		hideKeyboard();
		if (verify()) {
			// The start time is sent as a seconds timestamp string; parameters are set on the
			// shared executor right before dispatch so a repeated save sends the latest choices.
			mProtocolExecutor.setmExecutorParams(mTeamId1,mTeamId2,DateFormatUtil.getTimestampSecString(mStartTime));
			AppLogicManagerPortal.businessLogicManager().requestRaceScheduleCreate(mProtocolExecutor,mDelegate);
			// The waiting view is shown after dispatch and is hidden only by mDelegate's
			// callbacks.
			LoadingView.showWaiting(true, this);

		}
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
	}

	@Override
	public String getItemRightText() {
		return "保存";
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_race_schedule_detail;
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		super.onNavigationBarLeftAreaClick(v);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected String getActivityTitle() {
		return "录入";
	}

}
