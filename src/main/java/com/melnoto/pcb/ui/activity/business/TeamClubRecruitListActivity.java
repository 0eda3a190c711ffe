/*
 * Shows a pull-to-refresh list of team recruit entries. The list header holds an advertisement
 * picture and three rows, each opening the team list on tab "1", "2" or "3". The picture is filled
 * from the module list stored under the ad-type key, both at creation and whenever the
 * advertisement request succeeds. Region and location changes go to the list adapter, which
 * reloads the entries. addGroup sends a join request for a group on a worker thread and reports
 * the outcome through a progress dialog and a toast.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.StringUtil;
import com.easemob.chat.EMGroupManager;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListLocRegionActivity;
import com.melnoto.pcb.ui.adapter.business.TeamClubRecruitListAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.List;

/**
 * 球队招募（列表）
 *
 */
public class TeamClubRecruitListActivity extends BasePullListLocRegionActivity implements View.OnClickListener {

	//三个球队类型入口
	private RelativeLayout mRow1 = null;
	private RelativeLayout mRow2 = null;
	private RelativeLayout mRow3 = null;
	private ImageView mPicture;
	
	protected String mRequestErrorMsg = "获取球队招募失败";
	
	protected String mUserId = null;
	/**
	 * Advertisement type used for the request executor and for the list key that initImages reads.
	 */
	protected String mAdType = "5";
	
	//广告图片
	private List<BaseDBModule> mImageSingleList = null;
	
	//request advertisement list
	protected AdvertisementListProtocolExecutor mAdProtocolExecuter = null;
	
	/**
	 * Created again on each addGroup call and dismissed in onDestroy if it is still showing.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * On failure nothing happens, so the current picture stays in place.
	 */
	IAdvertisementListLogicManagerDelegate mAdDelegate = new IAdvertisementListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
		}

		@Override
		public void onRequestSuccess(List<ImageInfo> moduleList, List<ImageInfo> imageSingleList) {
			// The lists passed in are ignored; the picture is rebuilt from whatever initImages
			// reads from the module list store.
			initImages();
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
		reloadData();
	}

	@Override
	protected void initParams() {
		mUserId = PropertyPersistanceUtil.getLoginId();
		
		mAdProtocolExecuter = new AdvertisementListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), mAdType);
	}
	
	@Override
	public void initHeaderView() {
		super.initHeaderView();

		// The header is inflated without a parent and attached through addHeaderView, so it
		// scrolls with the list.
		View convertView = LayoutInflater.from(this).inflate(R.layout.view_team_club, null);
		mPicture = (ImageView) convertView.findViewById(R.id.id_ad_pic);
		mRow1 = (RelativeLayout) convertView.findViewById(R.id.id_common_layout31);
		mRow2 = (RelativeLayout) convertView.findViewById(R.id.id_common_layout32);
		mRow3 = (RelativeLayout) convertView.findViewById(R.id.id_common_layout33);
		
		
		mRow1.setOnClickListener(this);
		mRow2.setOnClickListener(this);
		mRow3.setOnClickListener(this);
		mListView.addHeaderView(convertView);
	}

	protected void initViews() {
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to the tab number TeamClubListActivity turns into its starting tab.
		switch (v.getId()) {
		case R.id.id_common_layout31:
			ActivityUtil.startActivityTeamClubList(TeamClubRecruitListActivity.this, "1");
			break;
		
		case R.id.id_common_layout32:
			ActivityUtil.startActivityTeamClubList(TeamClubRecruitListActivity.this, "2");
			break;
		case R.id.id_common_layout33:
			ActivityUtil.startActivityTeamClubList(TeamClubRecruitListActivity.this, "3");
			break;
		case R.id.id_ad_pic:
			ActivityUtil.startActivityTeamClubList(TeamClubRecruitListActivity.this, "1");
			break;
		}
	}

	
	private void reloadData() {
		initImages();
	}
	
	private void initImages() {
		try {
			// The key is built from mAdType with false as its second argument; a missing list
			// leaves mImageSingleList unchanged.
			ModuleList<BaseDBModule> moduleImageSingleList = BusinessDaoManagerPortal.moduleListDaoManager().findModuleList(ListKeyUtil.adImageListKey(mAdType, false));
			if (moduleImageSingleList != null) {
				mImageSingleList = moduleImageSingleList.getBaseModules();
			}
			UIControlsUtil.initImageSingle(this, mPicture, mImageSingleList);
		} catch (DaoManagerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The reply arrives at mAdDelegate.
	 */
	public void requestADData() {
		AppLogicManagerPortal.businessLogicManager().requestAdvertisementList(mAdProtocolExecuter, mAdDelegate);
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is the list position minus two, so the first two rows, the inflated
		// header among them, map to no item; position 2 reads item 0.
		ArticleInfo info = (ArticleInfo) mListAdapter.getItem(position - 2);
		// Entries with an empty id are not opened, and the detail screen is opened by the group
		// id.
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			ActivityUtil.startActivityTeamDetail(this, info.getmGroupId(), true);
		}
	}

	@Override
	public void onRegionSelect(final String province, final String city, final String area, final String searchArea) {
		super.onRegionSelect(province, city, area, searchArea);
		
		((TeamClubRecruitListAdapter) mListAdapter).requestDataByRegion(province, city, searchArea);
	}

	@Override
	protected void onLocationReceive(BDLocation location, String replaceProvinceStr, String replaceCityStr) {
		super.onLocationReceive(location, replaceProvinceStr, replaceCityStr);
		
		((TeamClubRecruitListAdapter) mListAdapter).requestDataByLocation(replaceProvinceStr, replaceCityStr, null, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		// Hands the adapter the login id set in initParams and the request failure text.
		return new TeamClubRecruitListAdapter(this, this, false, mUserId, null, mRequestErrorMsg);
	}
	
	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		super.onNavigationBarLeftAreaClick(v);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	@Override
	protected void onNavigationBarRightAreaClick(View v) {
		// Opens the province picker with request code 1011, passing the selection type from the
		// base class.
		ActivityUtil.startActivityProvinceList(this, 1011, onRegionSelectType());
	}
	@Override
	protected String getActivityTitle() {
		return "球队/俱乐部";
	}

	public void addGroup(final String groupdId,final  String reason) {
		// Shown before the worker starts and not cancellable by touching outside, so it stays up
		// until the request finishes.
		progressDialog = new ProgressDialog(this);
		String st1 = "正在发送请求";
		progressDialog.setMessage(st1);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The join request runs off the UI thread, and each outcome is posted back with
		// runOnUiThread, because the dialog and the toast must be used on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk的申请加群方法
					EMGroupManager.getInstance().applyJoinToGroup(groupdId, reason); // 验证消息
					runOnUiThread(new Runnable() {
						public void run() {
							// The dialog may already be closed, for example by onDestroy, so it is
							// dismissed only while showing.
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							String s1 = "发送请求成功,等待管理员验证";
							Toast.makeText(TeamClubRecruitListActivity.this, s1, Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							String s2 = "请求添加球队失败:";
							// The failure toast appends the exception message to the fixed prefix.
							Toast.makeText(TeamClubRecruitListActivity.this, s2 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog from outliving the activity's window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
