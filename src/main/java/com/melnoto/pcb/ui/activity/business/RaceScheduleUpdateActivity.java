/*
 * Edits one race fixture in one of three modes: a challenge result when the "info_type" extra ends
 * in "约战", otherwise a schedule edit (two teams plus start time) or a score entry, chosen by the
 * "message_content" boolean. onCreate shows the rows for the mode. Challenge mode fetches the
 * fixture from the server through mScheduleDelegate, falling back to the member list. The other
 * modes read the fixture held in TempDataUtil. Referee and team picks come back through
 * onActivityResult. Save runs verify and sends the values through mUpdateProtocolExecutor;
 * mUpdateDelegate then copies them into mRaceScheduleInfo and sets mIsSave, so the back button can
 * return the fixture through TempDataUtil with RESULT_OK.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bigkoo.pickerview.TimePopupWindowIos;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceMemberListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceScheduleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.RaceMemberListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceScheduleListProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.RaceScheduleUpdateProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.VerifyUtils;
import com.melnoto.pcb.util.date.DateFormatUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.MsgDialogUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.melnoto.pcb.util.ui.UIControlsUtil;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class RaceScheduleUpdateActivity extends BaseKeyboardActivity implements
		View.OnClickListener {

	private ImageView mTeamLogoView1 = null;
	private TextView mTeamNameView1 = null;
	private TextView mTeamScoreView1 = null;
	private EditText mScoreView1 = null;
	private ImageView mTeamLogoView2 = null;
	private TextView mTeamNameView2 = null;
	private TextView mTeamScoreView2 = null;
	private EditText mScoreView2 = null;
	private TextView mStartTimeView = null;
	private TextView mGiveupView = null;
	private TextView mRefereeView = null;
	private LinearLayout mTimeLayout = null;
	private LinearLayout mScoreLayout = null;
	private LinearLayout mGiveupLayout = null;
	private LinearLayout mRefereeLayout = null;
	/**
	 * The array index is the give-up code exchanged with the server: "0" no forfeit, "1" left
	 * team, "2" right team. getGiveUpText and getGiveUpIndexText convert between code and label.
	 */
	private String[] mGiveupTypeValues = new String[] { "不存在弃权", "左边球队弃权",
			"右边球队弃权" };

	private RaceScheduleInfo mRaceScheduleInfo = null;
	protected RaceScheduleListProtocolExecutor mScheduleProtocolExecutor = null;
	protected RaceMemberListProtocolExecutor mMemberProtocolExecutor = null;
	protected RaceScheduleUpdateProtocolExecutor mUpdateProtocolExecutor = null;
	private String mUserId = null;
	private String mRaceId = null;
	private String mTeamId1 = null;
	private String mTeamName1 = null;
	private String mTeamLogo1 = null;
	private String mTeamId2 = null;
	private String mTeamName2 = null;
	private String mTeamLogo2 = null;
	/**
	 * Starts as the "info_id" extra; in challenge mode it is replaced by the id of the first
	 * fixture the server returns.
	 */
	private String mPublishId = null;
	private String mPublishType = null;
	/**
	 * Set only by the time picker, so null means no new time was chosen in this session, even if
	 * reloadData showed an existing time.
	 */
	private Date mStartTime = null;
	private String mRefereeId = null;
	
	/**
	 * Becomes true only after a successful update while mRaceScheduleInfo is non-null; the back
	 * handler returns a result only in that case.
	 */
	private boolean mIsSave = false;
	/**
	 * Defaults to true when the intent lacks the extra; true means schedule edit, false means
	 * score entry. Challenge mode ignores it.
	 */
	private boolean mIsSchedule = true;

	/**
	 * Fallback toast text when an update error arrives without a BaseError.
	 */
	private String mRequestErrorMsg = "保存失败";

	private TimePopupWindowIos pwStartTime;
	
	/**
	 * Receives the save outcome. Every failure path ends in onLogicManagerCommonError, which hides
	 * the spinner and shows a toast.
	 */
	IUpdateResultLogicManagerDelegate mUpdateDelegate = new IUpdateResultLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(RaceScheduleUpdateActivity.this);
			Toast.makeText(RaceScheduleUpdateActivity.this,
					error == null ? mRequestErrorMsg : error.getmErrorMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestSuccess() {
			// Both success callbacks share one body, so a result string is never used.
			onRequestSuccess(null);
		}

		@Override
		public void onRequestSuccess(String result) {
			LoadingView.hideWaiting(RaceScheduleUpdateActivity.this);

			// Copies the typed scores into the header score views so the screen shows the saved
			// result before leaving.
			if (!StringUtil.isEmptyOrNull(mScoreView1.getText().toString())) {
				mTeamScoreView1.setText(mScoreView1.getText().toString());
			}
			if (!StringUtil.isEmptyOrNull(mScoreView2.getText().toString())) {
				mTeamScoreView2.setText(mScoreView2.getText().toString());
			}
			if (mRaceScheduleInfo != null) {
				mRaceScheduleInfo.setmTeamId1(mTeamId1);
				mRaceScheduleInfo.setmTeamName1(mTeamName1);
				mRaceScheduleInfo.setmTeamLogo1(mTeamLogo1);
				mRaceScheduleInfo.setmTeamId2(mTeamId2);
				mRaceScheduleInfo.setmTeamName2(mTeamName2);
				mRaceScheduleInfo.setmTeamLogo2(mTeamLogo2);
				// A score is written back only where it was sent: outside a plain schedule edit,
				// and only when filled in.
				if (mPublishType.endsWith("约战") || !mIsSchedule) {
					if (!StringUtil.isEmptyOrNull(mScoreView1.getText().toString().trim())) {
						mRaceScheduleInfo.setmScore1(mScoreView1.getText().toString()
								.trim());
					}
					if (!StringUtil.isEmptyOrNull(mScoreView2.getText().toString().trim())) {
						mRaceScheduleInfo.setmScore2(mScoreView2.getText().toString()
								.trim());
					}
				}
				// Stores the index of the chosen label, or null when the view text matches no
				// option, for example while it still shows only its hint.
				mRaceScheduleInfo.setmGive_up(getGiveUpIndexText(mGiveupView
						.getText().toString().trim()));
				mRaceScheduleInfo.setmRefereeId(mRefereeId);
				mRaceScheduleInfo.setmRefereeName(mRefereeView.getText()
						.toString().trim());
				// Keeps the previous start time unless the picker supplied one.
				if (mStartTime != null) {
					mRaceScheduleInfo.setmStartTime(DateFormatUtil
							.getFullTimeFormatString(mStartTime));
				}
				mIsSave = true;
			}

			// Challenge results and score entries show the 24-hour warning; a schedule edit shows
			// a plain success message.
			if (mPublishType.endsWith("约战")) {
				MsgDialogUtil.showMsg(RaceScheduleUpdateActivity.this,
                        "录入成功!\n比分结果在24小时后不能任意修改!");
			} else{
				if (mIsSchedule) {
					MsgDialogUtil.showMsg(RaceScheduleUpdateActivity.this, "保存成功");
				} else {
					MsgDialogUtil.showMsg(RaceScheduleUpdateActivity.this,
			                "录入成功!\n比分结果在24小时后不能任意修改!");
				}
			}
			
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	/**
	 * Loads the fixture for challenge mode.
	 */
	IRaceScheduleListLogicManagerDelegate mScheduleDelegate = new IRaceScheduleListLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(RaceScheduleUpdateActivity.this);
			Toast.makeText(
					RaceScheduleUpdateActivity.this,
					error == null ? "获取赛程信息失败" : error.getmErrorMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestListFinish(List<RaceScheduleInfo> scheduleInfoList,
				String nextPageIndex, int totalItem, int pageSize) {
			// With no fixture, scores are cleared and the member list is requested. The spinner
			// stays up until mMemberDelegate hides it.
			if (scheduleInfoList == null || scheduleInfoList.size() < 1) {
				mTeamScoreView1.setText("");
				mTeamScoreView2.setText("");
				AppLogicManagerPortal.businessLogicManager().requestRaceMemberList(
						mMemberProtocolExecutor, mMemberDelegate);
			} else {
				LoadingView.hideWaiting(RaceScheduleUpdateActivity.this);

				// Only the first fixture is used. Its id is passed to the update executor, so a
				// later save targets this fixture rather than the intent's "info_id".
				mPublishId = scheduleInfoList.get(0).getmId();
				mUpdateProtocolExecutor.setmExecutorParams(mPublishId);
				mRaceScheduleInfo = scheduleInfoList.get(0);
				reloadData();
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	/**
	 * Fallback for challenge mode when no fixture exists; it fills only team logos and names, not
	 * mTeamId1 or mTeamId2.
	 */
	IRaceMemberListLogicManagerDelegate mMemberDelegate = new IRaceMemberListLogicManagerDelegate() {
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(RaceScheduleUpdateActivity.this);
			Toast.makeText(
					RaceScheduleUpdateActivity.this,
					error == null ? "获取赛程信息失败" : error.getmErrorMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestListFinish(List<RaceMemberInfo> raceMemberInfoList,
				String nextPageIndex, int totalItem, int pageSize) {
			LoadingView.hideWaiting(RaceScheduleUpdateActivity.this);

			if (raceMemberInfoList == null || raceMemberInfoList.size() < 1) {
				mTeamLogoView1.setImageResource(R.drawable.icon_header);
				mTeamNameView1.setText("");
				mTeamLogoView2.setImageResource(R.drawable.icon_header);
				mTeamNameView2.setText("");
			} else {
				for (RaceMemberInfo info : raceMemberInfoList) {
					// The member whose owner flag is "100" goes on the left. Every other member is
					// drawn on the right, so with several non-owners the last one in the list
					// stays shown.
					if ("100".equals(info.getmIsOwner())) {
						Picasso.with(RaceScheduleUpdateActivity.this)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ info.getmGroupLogo()).fit()
								.transform(new RoundTransformation())
								.into(mTeamLogoView1);
						mTeamNameView1.setText(info.getmGroupName());
					} else {
						Picasso.with(RaceScheduleUpdateActivity.this)
								.load(DefaultConfigUtil.getConfigApiUrl()
										+ info.getmGroupLogo()).fit()
								.transform(new RoundTransformation())
								.into(mTeamLogoView2);
						mTeamNameView2.setText(info.getmGroupName());
					}
				}
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		// mPublishType comes from the intent and must be non-null here; endsWith would throw
		// otherwise.
		if (mPublishType.endsWith("约战")) {
			mScoreLayout.setVisibility(View.VISIBLE);
			mGiveupLayout.setVisibility(View.VISIBLE);
			mRefereeLayout.setVisibility(View.VISIBLE);
			mTimeLayout.setVisibility(View.GONE);

			mTeamLogoView1.setOnClickListener(null);
			mTeamLogoView2.setOnClickListener(null);
			// The spinner is shown after the request starts and hidden by whichever delegate
			// callback finishes the chain.
			AppLogicManagerPortal.businessLogicManager().requestRaceScheduleList(mScheduleProtocolExecutor,
					mScheduleDelegate);
			LoadingView.showWaiting(true, this);
		} else {
			// Only schedule mode makes the team logos clickable, opening the team pickers in
			// onClick.
			if (mIsSchedule) {
				mScoreLayout.setVisibility(View.GONE);
				mGiveupLayout.setVisibility(View.GONE);
				mRefereeLayout.setVisibility(View.GONE);
				mTimeLayout.setVisibility(View.VISIBLE);

				mTeamLogoView1.setOnClickListener(this);
				mTeamLogoView2.setOnClickListener(this);
			} else {
				mScoreLayout.setVisibility(View.VISIBLE);
				mGiveupLayout.setVisibility(View.VISIBLE);
				mRefereeLayout.setVisibility(View.VISIBLE);
				mTimeLayout.setVisibility(View.GONE);

				mTeamLogoView1.setOnClickListener(null);
				mTeamLogoView2.setOnClickListener(null);
			}

			// The non-challenge modes render the fixture the calling screen put in TempDataUtil;
			// no network request is made.
			mRaceScheduleInfo = TempDataUtil.getInstance()
					.getmRaceScheduleInfo();
			reloadData();
		}
	}

	@Override
	protected void initParams() {
		mUserId = PropertyPersistanceUtil.getLoginId();
		mRaceId = getIntentString("category_id");
		mPublishId = getIntentString("info_id");
		mPublishType = getIntentString("info_type");
		// The boolean mode flag travels under the "message_content" key; the current field value
		// is the default.
		mIsSchedule = getIntentBool("message_content", mIsSchedule);

		mScheduleProtocolExecutor = new RaceScheduleListProtocolExecutor(
				mUserId, mRaceId);
		mMemberProtocolExecutor = new RaceMemberListProtocolExecutor(mUserId,
				mRaceId);
		// Built with the intent's publish id; the schedule delegate may later replace it through
		// setmExecutorParams.
		mUpdateProtocolExecutor = new RaceScheduleUpdateProtocolExecutor(
				mUserId, null, mPublishId, mPublishType);
	}

	private void initViews() {

		// The title follows the same three-way mode choice as onCreate.
		if (mPublishType.endsWith("约战")) {
			mNavTitleView.setTitle("比赛结果");
		} else {
			if (mIsSchedule) {
				mNavTitleView.setTitle("修改赛程");
			} else {
				mNavTitleView.setTitle("修改比分");
			}
		}

		// The layout uses generic ids: layout3 is the start-time row, layout1 the scores, layout4
		// the forfeit row and layout5 the referee row.
		mTimeLayout = ((LinearLayout) findViewById(R.id.id_common_layout3));
		mTimeLayout.setOnClickListener(this);

		mScoreLayout = ((LinearLayout) findViewById(R.id.id_common_layout1));

		mGiveupLayout = ((LinearLayout) findViewById(R.id.id_common_layout4));
		mGiveupLayout.setOnClickListener(this);

		mRefereeLayout = ((LinearLayout) findViewById(R.id.id_common_layout5));
		mRefereeLayout.setOnClickListener(this);

		mTeamLogoView1 = ((ImageView) findViewById(R.id.id_common_imageview1));
		mTeamNameView1 = ((TextView) findViewById(R.id.id_common_text1));
		mTeamScoreView1 = ((TextView) findViewById(R.id.id_common_text3));

		mTeamLogoView2 = ((ImageView) findViewById(R.id.id_common_imageview2));
		mTeamNameView2 = ((TextView) findViewById(R.id.id_common_text2));
		mTeamScoreView2 = ((TextView) findViewById(R.id.id_common_text4));

		mStartTimeView = ((TextView) findViewById(R.id.id_common_row_cell_text33));
		mGiveupView = ((TextView) findViewById(R.id.id_common_row_cell_text43));
		mRefereeView = ((TextView) findViewById(R.id.id_common_row_cell_text53));

		mScoreView1 = ((EditText) findViewById(R.id.id_common_row_cell_text13));
		mScoreView2 = ((EditText) findViewById(R.id.id_common_row_cell_text23));

		TextViewUtils.setHintControl(mStartTimeView, "请选择");
		TextViewUtils.setHintControl(mScoreView1, "请填写");
		TextViewUtils.setHintControl(mScoreView2, "请填写");
		TextViewUtils.setHintControl(mRefereeView, "不存在裁判无需填写");
		
        // The picker offers month, day, hour and minute; a selection fills both the visible text
        // and mStartTime.
        pwStartTime = new TimePopupWindowIos(this,
                TimePopupWindowIos.Type.MONTH_DAY_HOUR_MIN, getResources().getColor(R.color.common_text_orange));
        pwStartTime
                .setOnTimeSelectListener(new TimePopupWindowIos.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                    	mStartTimeView.setText(DateFormatUtil
        						.getFullTimeFormatString(date));
        				mStartTime = date;
                    }
                });

        UIControlsUtil.dissPopupWindow(this, pwStartTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request codes 1010, 1011 and 1012 must match the cases in onActivityResult.
		case R.id.id_common_layout3: // 开始时间
			hideKeyboard();
			UIControlsUtil.setPopupWindowBg(this, pwStartTime);
			// The picker opens at the bottom of the screen, starting at the current time.
			pwStartTime.showAtLocation(mTimeLayout, Gravity.BOTTOM, 0, 0,
	                new Date());
			break;
		case R.id.id_common_layout4: // 弃权
			hideKeyboard();
			final ListSelectorDialog dialogOrg = new ListSelectorDialog(this,
					"请选择", mGiveupTypeValues);
			dialogOrg.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialogOrg.dismiss();
					// The label comes from the clicked row's TextView, so mGiveupView always holds
					// one of mGiveupTypeValues after a choice.
					mGiveupView.setText(((TextView) view).getText().toString());
				}
			});
			dialogOrg.setOnNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogOrg.dismiss();
				}
			});
			dialogOrg.show();
			break;
		case R.id.id_common_layout5: // 裁判
			hideKeyboard();
			ActivityUtil.startActivityRefereeList(this, 1010, "select");
			break;
		case R.id.id_common_imageview1: // 左边球队
			hideKeyboard();
			// The left and right team pickers differ only in request code, which decides the side
			// that receives the result.
			ActivityUtil.startActivityRaceTeamList(this, 1011, mRaceId, mPublishType, true);
			break;
		case R.id.id_common_imageview2: // 右边球队
			hideKeyboard();
			ActivityUtil.startActivityRaceTeamList(this, 1012, mRaceId, mPublishType, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a numeric code to its label, for example "2" to "右边球队弃权"; empty or non-numeric input is
	 * returned unchanged.
	 */
	private String getGiveUpText(String id) {
		if (!StringUtil.isEmptyOrNull(id) && VerifyUtils.isNumber(id)) {
			int ids = Integer.parseInt(id);
			return mGiveupTypeValues[ids];
		}

		return id;
	}
	
	/**
	 * Reverse of getGiveUpText by exact label match, for example "左边球队弃权" gives "1"; any other
	 * text gives null.
	 */
	private String getGiveUpIndexText(String text) {
		for (int i=0; i<mGiveupTypeValues.length; i++) {
			if (mGiveupTypeValues[i].equals(text)) {
				return String.valueOf(i);
			}
		}

		return null;
	}

	private void reloadData() {
		// A missing fixture or one with an empty id leaves every view as it was.
		if (mRaceScheduleInfo != null
				&& !StringUtil.isEmptyOrNull(mRaceScheduleInfo.getmId())) {
			mRefereeId = mRaceScheduleInfo.getmRefereeId();

			mTeamId1 = mRaceScheduleInfo.getmTeamId1();
			mTeamName1 = mRaceScheduleInfo.getmTeamName1();
			mTeamLogo1 = mRaceScheduleInfo.getmTeamLogo1();
			Picasso.with(RaceScheduleUpdateActivity.this)
					.load(DefaultConfigUtil.getConfigApiUrl()
							+ mRaceScheduleInfo.getmTeamLogo1()).fit()
					.transform(new RoundTransformation()).into(mTeamLogoView1);
			mTeamNameView1.setText(mRaceScheduleInfo.getmTeamName1());

			mTeamId2 = mRaceScheduleInfo.getmTeamId2();
			mTeamName2 = mRaceScheduleInfo.getmTeamName2();
			mTeamLogo2 = mRaceScheduleInfo.getmTeamLogo2();
			Picasso.with(RaceScheduleUpdateActivity.this)
					.load(DefaultConfigUtil.getConfigApiUrl()
							+ mRaceScheduleInfo.getmTeamLogo2()).fit()
					.transform(new RoundTransformation()).into(mTeamLogoView2);
			mTeamNameView2.setText(mRaceScheduleInfo.getmTeamName2());

			mTeamScoreView1.setText(mRaceScheduleInfo.getmScore1());
			mTeamScoreView2.setText(mRaceScheduleInfo.getmScore2());
			// Shows the stored time as text only; mStartTime stays null, so saving without picking
			// again sends no time.
			mStartTimeView.setText(mRaceScheduleInfo.getmStartTime());
			// An empty or "0" code leaves the view on its hint, so a later save sends null instead
			// of "0".
			if (!StringUtil.isEmptyOrNull(mRaceScheduleInfo.getmGive_up())
					&& !"0".equals(mRaceScheduleInfo.getmGive_up())) {
				mGiveupView.setText(getGiveUpText(mRaceScheduleInfo
						.getmGive_up()));
			}
			mRefereeView.setText(mRaceScheduleInfo.getmRefereeName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a missing result Intent changes nothing.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}

		// Every picker returns an id and a name; the team pickers also return the logo path in
		// "info_msg".
		String idStr = data.getStringExtra("info_id");
		String nameStr = data.getStringExtra("info_name");
		String msgStr = data.getStringExtra("info_msg");

		switch (requestCode) {
		case 1010:
			mRefereeId = idStr;
			mRefereeView.setText(nameStr);
			break;
		case 1011:
			mTeamId1 = idStr;
			mTeamName1 = nameStr;
			mTeamLogo1 = msgStr;
			Picasso.with(RaceScheduleUpdateActivity.this)
					.load(DefaultConfigUtil.getConfigApiUrl() + msgStr).fit()
					.transform(new RoundTransformation()).into(mTeamLogoView1);
			mTeamNameView1.setText(nameStr);
			break;
		case 1012:
			mTeamId2 = idStr;
			mTeamName2 = nameStr;
			mTeamLogo2 = msgStr;
			Picasso.with(RaceScheduleUpdateActivity.this)
					.load(DefaultConfigUtil.getConfigApiUrl() + msgStr).fit()
					.transform(new RoundTransformation()).into(mTeamLogoView2);
			mTeamNameView2.setText(nameStr);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNavigationBarRightAreaClick(View v) {
		hideKeyboard();
		
		if (verify()) {
			String give_up = getGiveUpIndexText(mGiveupView.getText().toString().trim());
			String score1 = mScoreView1.getText().toString().trim();
			String score2 = mScoreView2.getText().toString().trim();
			
			// A plain schedule edit sends only teams and time. mRefereeId itself is cleared here,
			// not just the value sent.
			if (!mPublishType.endsWith("约战") && mIsSchedule) {
				give_up = score1 = score2 = mRefereeId = null;
			}
			
			mUpdateProtocolExecutor.setmExecutorParams(mTeamId1, mTeamId2,
					score1, score2, (mStartTime != null) ? DateFormatUtil.getTimestampSecString(mStartTime) : null, give_up, mRefereeId);
			AppLogicManagerPortal.businessLogicManager().requestRaceScheduleUpdate(
					mUpdateProtocolExecutor, mUpdateDelegate);
			LoadingView.showWaiting(true, this);
		}
	}

	private boolean verify() {
		// Challenge mode needs both scores plus a loaded fixture with both team ids; it checks the
		// fixture's ids, not mTeamId1 or mTeamId2.
		if (mPublishType.endsWith("约战")) {
			if (StringUtil.isEmptyOrNull(mScoreView1.getText().toString()
					.trim())) {
				Toast.makeText(this, "请填写左边球队得分分数！", Toast.LENGTH_SHORT)
						.show();
				mScoreView1.requestFocus();
				return false;
			}
			if (StringUtil.isEmptyOrNull(mScoreView2.getText().toString()
					.trim())) {
				Toast.makeText(this, "请填写右边球队得分分数！", Toast.LENGTH_SHORT)
						.show();
				mScoreView2.requestFocus();
				return false;
			}
			if (mRaceScheduleInfo == null
					|| (StringUtil.isEmptyOrNull(mRaceScheduleInfo
							.getmTeamId1()) || StringUtil
							.isEmptyOrNull(mRaceScheduleInfo.getmTeamId2()))) {
				Toast.makeText(this, "暂无球队报名，比赛无法开始！", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		} else {
			// The other modes need two distinct teams, a start time and either both scores or
			// neither. For example, "3" with an empty right score fails with the right-team
			// prompt.
			if (StringUtil.isEmptyOrNull(mTeamId1)) {
				Toast.makeText(this, "请选择左边球队！", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (StringUtil.isEmptyOrNull(mTeamId2)) {
				Toast.makeText(this, "请选择右边球队！", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (mTeamId1.equals(mTeamId2)) {
				Toast.makeText(this, "请选择两支不同球队！", Toast.LENGTH_SHORT).show();
				return false;
			}
			// Checks the displayed text, so a time shown by reloadData passes even though
			// mStartTime is null.
			if (StringUtil.isEmptyOrNull(mStartTimeView.getText().toString()
					.trim())) {
				Toast.makeText(this, "请选择比赛开始时间！", Toast.LENGTH_SHORT).show();
				mStartTimeView.requestFocus();
				return false;
			}
			if (StringUtil.isEmptyOrNull(mScoreView1.getText().toString()
					.trim())
					&& !StringUtil.isEmptyOrNull(mScoreView2.getText()
							.toString().trim())) {
				Toast.makeText(this, "请填写左边球队得分分数！", Toast.LENGTH_SHORT)
						.show();
				mScoreView1.requestFocus();
				return false;
			}
			if (!StringUtil.isEmptyOrNull(mScoreView1.getText().toString()
					.trim())
					&& StringUtil.isEmptyOrNull(mScoreView2.getText()
							.toString().trim())) {
				Toast.makeText(this, "请填写右边球队得分分数！", Toast.LENGTH_SHORT)
						.show();
				mScoreView2.requestFocus();
				return false;
			}
		}

		return true;
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		// Without a successful save, the screen closes with no result.
		if (mIsSave) {
			if(mStartTime != null) 
			{
				// The status comes from the picked time against now: a picked time tomorrow gives
				// "未开始", one an hour ago gives "已结束". Without a picked time the stored status is
				// kept.
				if (mStartTime.getTime() > new Date().getTime()) {
					mRaceScheduleInfo.setmStatus("未开始");
				} else {
					mRaceScheduleInfo.setmStatus("已结束");
				}
			}
			// The caller reads the updated fixture from TempDataUtil; the result Intent carries no
			// extras.
			TempDataUtil
					.getInstance().setmRaceScheduleInfo(mRaceScheduleInfo);
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
		}
		super.onNavigationBarLeftAreaClick(v);
		// The slide-right animation is applied after the base class handles closing.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {

		// The right navigation item is a button whose label comes from getItemRightText and which
		// triggers the save.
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
	protected String getActivityTitle() {
		// The empty title is replaced in initViews with one matching the mode.
		return "";
	}
}
