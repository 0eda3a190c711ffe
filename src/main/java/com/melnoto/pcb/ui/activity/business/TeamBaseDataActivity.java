/*
 * Shows a team's basic profile: name, signature, type, region, school, address, owner and leader
 * avatars, up to four member avatars, description and notice. initParams takes the GroupInfo held
 * in TempDataUtil and the team id from the intent. onCreate then binds the views in initViews and
 * fills them in reloadData. Avatars load with Picasso from the configured API base URL plus each
 * stored path, cropped by RoundTransformation. Tapping the owner or leader stores a ContactInfo in
 * TempDataUtil and opens the contact detail screen. Tapping the member row opens the member list
 * for the team id.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.protocol.TeamDetailProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

/**
 * 球队基础资料
 * 
 */
public class TeamBaseDataActivity extends BaseKeyboardActivity implements View.OnClickListener {

	private String mUserId;
	private String mTeamId;
	private GroupInfo mInfo;
	private RelativeLayout mOwnerLayout;
	private RelativeLayout mTeamLeaderLayout;
	private RelativeLayout mTeamMemberLayout;
	private TextView mNameTextView;
	private TextView mSignatureView;
	private TextView mTeamTypeView;
	private TextView mRegionTextView;
	private String mProvince;
	private String mCity;
	private TextView mAddressTextView;

	private TextView mSchoolTextView;
	private ImageView mOwnerImageView;
	private ImageView mTeamLeaderImageView;
	private ImageView mImageView1, mImageView2, mImageView3, mImageView4;
	private TeamDetailProtocolExecutor mProtocolExecutor = null;
	private String mRequestErrorMsg = "修改基础资料失败";
	private TextView mContentTextView;
	private TextView mNoticeTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because reloadData writes into the views it looks up.
		initViews();
		reloadData();

	}

	@Override
	protected void initParams() {
		mUserId = PropertyPersistanceUtil.getLoginId();
		mTeamId = getIntentString("info_id");
		mProtocolExecutor = new TeamDetailProtocolExecutor();
		// The temp info may be null here; province and city are read only when it is set,
		// and reloadData handles the null case.
		mInfo = TempDataUtil.getInstance().getmTeamRowTempInfo();
		if (mInfo != null) {
			mProvince = mInfo.getmProvince();
			mCity = mInfo.getmCity();
		}
	}

	private void initViews() {
		mNameTextView = (TextView) findViewById(R.id.id_common_row_cell_text13);
		mSignatureView = (TextView) findViewById(R.id.id_common_row_cell_text23);
		mTeamTypeView = (TextView) findViewById(R.id.id_common_row_cell_text33);
		mRegionTextView = (TextView) findViewById(R.id.id_common_row_cell_text43);
		mAddressTextView = (TextView) findViewById(R.id.id_common_row_cell_text203);
		mSchoolTextView = (TextView) findViewById(R.id.id_common_row_cell_text53);
		mOwnerImageView = (ImageView) findViewById(R.id.id_common_row_cell_text63);
		mOwnerLayout = (RelativeLayout) findViewById(R.id.id_common_layout6);
		mTeamLeaderImageView = (ImageView) findViewById(R.id.id_common_row_cell_text73);

		mTeamLeaderLayout = (RelativeLayout) findViewById(R.id.id_common_layout7);
		mTeamMemberLayout = (RelativeLayout) findViewById(R.id.id_common_layout8);
		mImageView1 = (ImageView) findViewById(R.id.id_common_imageview1);
		mImageView2 = (ImageView) findViewById(R.id.id_common_imageview2);
		mImageView3 = (ImageView) findViewById(R.id.id_common_imageview3);
		mImageView4 = (ImageView) findViewById(R.id.id_common_imageview4);
		mContentTextView = (TextView) findViewById(R.id.id_common_edittext12);
		mNoticeTextView = (TextView) findViewById(R.id.id_common_edittext22);

		// These three listeners route to onClick below; the owner and leader rows get their own
		// listeners in reloadData.
		mOwnerImageView.setOnClickListener(this);
		mTeamLeaderImageView.setOnClickListener(this);
		mTeamMemberLayout.setOnClickListener(this);

	}

	private void reloadData() {
		if (mInfo != null) {
			mNameTextView.setText(mInfo.getmName());
			mSignatureView.setText(mInfo.getmSignature());
			mTeamTypeView.setText(mInfo.getmType());
			mProvince = mInfo.getmProvince();
			mCity = mInfo.getmCity();
			mRegionTextView.setText(mInfo.getmProvince_City());
			mSchoolTextView.setText(mInfo.getmSchool());
			mAddressTextView.setText(mInfo.getmAddress());
			// Each image URL is the configured base URL with the stored path appended; a base of
			// "X/" and a path of "u/1.png" give "X/u/1.png".
			Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmUserLogo())
			.fit().transform(new RoundTransformation())
			.into(mOwnerImageView);
			mOwnerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mInfo is read when the row is tapped, not when the listener is set. The
					// contact is stored in TempDataUtil before the detail screen is started.
					ContactInfo contactInfo = new ContactInfo();
					contactInfo.setmId(mInfo.getmUserId());
					contactInfo.setmNickName(mInfo.getmUserNickName());
					contactInfo.setmLogo(mInfo.getmUserLogo());
					TempDataUtil.getInstance().setmContactRowTempInfo(contactInfo);
					ActivityUtil.startActivityContactDetail(TeamBaseDataActivity.this, contactInfo.getmId(), true);
				}
			});
			// With no leader logo, the avatar is hidden with a gray placeholder and the leader row
			// is made unclickable.
			if (StringUtil.isEmptyOrNull(mInfo.getmLeaderLogo())) {
				mTeamLeaderImageView.setVisibility(View.INVISIBLE);
				mTeamLeaderImageView.setImageResource(R.drawable.bg_gray);
				mTeamLeaderLayout.setClickable(false);
			} else {
				mTeamLeaderImageView.setVisibility(View.VISIBLE);
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmLeaderLogo()).fit()
						.transform(new RoundTransformation())
						.into(mTeamLeaderImageView);
				mTeamLeaderLayout.setClickable(true);
				mTeamLeaderLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the owner contact, only the id and logo are set here; no nickname
						// is copied.
						ContactInfo contactInfo = new ContactInfo();
						contactInfo.setmId(mInfo.getmLeaderId());
						contactInfo.setmLogo(mInfo.getmLeaderLogo());
						TempDataUtil.getInstance().setmContactRowTempInfo(contactInfo);
						ActivityUtil.startActivityContactDetail(TeamBaseDataActivity.this, contactInfo.getmId(), true);
					}
				});
			}

			// The four member slots follow the same rule. An empty or null path hides the slot
			// with a gray placeholder; otherwise the image loads, cropped round, into it.
			if (StringUtil.isEmptyOrNull(mInfo.getmMemberImage1())) {
				mImageView1.setVisibility(View.INVISIBLE);
				mImageView1.setImageResource(R.drawable.bg_gray);
			} else {
				mImageView1.setVisibility(View.VISIBLE);
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmMemberImage1()).fit()
						.transform(new RoundTransformation())
						.into(mImageView1);
			}
			if (StringUtil.isEmptyOrNull(mInfo.getmMemberImage2())) {
				mImageView2.setVisibility(View.INVISIBLE);
				mImageView2.setImageResource(R.drawable.bg_gray);
			} else {
				mImageView2.setVisibility(View.VISIBLE);
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmMemberImage2()).fit()
						.transform(new RoundTransformation())
						.into(mImageView2);
			}
			if (StringUtil.isEmptyOrNull(mInfo.getmMemberImage3())) {
				mImageView3.setVisibility(View.INVISIBLE);
				mImageView3.setImageResource(R.drawable.bg_gray);
			} else {
				mImageView3.setVisibility(View.VISIBLE);
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmMemberImage3()).fit()
						.transform(new RoundTransformation())
						.into(mImageView3);
			}
			if (StringUtil.isEmptyOrNull(mInfo.getmMemberImage4())) {
				mImageView4.setVisibility(View.INVISIBLE);
				mImageView4.setImageResource(R.drawable.bg_gray);
			} else {
				mImageView4.setVisibility(View.VISIBLE);
				Picasso.with(this).load(DefaultConfigUtil.getConfigApiUrl() + mInfo.getmMemberImage4()).fit()
						.transform(new RoundTransformation())
						.into(mImageView4);
			}
			mContentTextView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmDescription()));
			mNoticeTextView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmNotice()));
		} else {
			// With no temp info the text and image views are left as the layout defines them, and
			// the owner and leader rows get no tap action.
			mOwnerLayout.setOnClickListener(null);
			mTeamLeaderLayout.setOnClickListener(null);
		}

	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click before the id is matched; the two avatar cases do
		// nothing more.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.id_common_row_cell_text63:// 球队创办人头像
			hideKeyboard();
			break;
		case R.id.id_common_row_cell_text73:// 球队队长头像
			hideKeyboard();
			break;
		case R.id.id_common_layout8:// 查看球队成员
			hideKeyboard();
			// mTeamId comes from the intent rather than from mInfo, so this entry works even when
			// mInfo is null.
			ActivityUtil.startActivityTeamMemberList(this, 1010, mTeamId, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_team_data_base;
	}

	@Override
	protected String getActivityTitle() {
		return "基础资料";
	}
}
