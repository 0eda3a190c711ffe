/*
 * Shows a pull-to-refresh list of basketball fields that reloads when the location or chosen
 * region changes, with a header holding three tabs and an ad slider. The info_type intent flag
 * turns on select mode. In that mode the title changes, the slider is hidden and no ad request is
 * made. A result for request 1001 is also passed back to this activity's own caller. The list
 * adapter does the fetching, and this class only calls its requestDataBy methods with location,
 * region or field-type filters. xcity, saved on each location fix, lets the first filter option
 * put the city label back.
 */
package com.melnoto.pcb.ui.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.StringUtil;
import com.daimajia.slider.library.SliderLayout;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.BasePullListLocRegionActivity;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.FieldsListAdapter;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.SliderUtil;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.List;

/**
 *附近场地Activity
 */
public class FieldsListActivity extends BasePullListLocRegionActivity implements
		View.OnClickListener {

	/**
	 * Header tabs: the first opens the field-type filter dialog, and the second and third open the
	 * field-find screen with false and true.
	 */
	protected TextView mTab1 = null;
	protected TextView mTab2 = null;
	protected TextView mTab3 = null;

	protected String mUserId = null;
	protected String mTeamId = null;

	/**
	 * Ad list type. The same value builds the ad request executor and the cache key that
	 * initImages reads, so both change together.
	 */
	protected String mAdType = "4";

	protected SliderLayout mADSlider;
	protected LinearLayout mADSliderLayout;
	protected List<BaseDBModule> mImageMultiList = null;

	protected AdvertisementListProtocolExecutor mAdProtocolExecuter = null;

	/**
	 * Select mode, read from the info_type intent extra. When true, the ad slider is hidden, ads
	 * are not requested and the adapter is built for picking a field.
	 */
	protected boolean mIsSelect = false;

	/**
	 * Province and city from the last location fix. xcity is null until onLocationReceive has run.
	 */
	private String xprovince;
	private String xcity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	@Override
	protected void initParams() {
		mIsSelect = getIntentBool("info_type", false);

		mAdProtocolExecuter = new AdvertisementListProtocolExecutor(
				PropertyPersistanceUtil.getLoginId(), mAdType);

		mUserId = PropertyPersistanceUtil.getLoginId();
	}

	protected void initViews() {
		if (mIsSelect) {
			mNavTitleView.setTitle("选择场地");
		} else {
			mNavTitleView.setTitle("附近球场");
		}
	}

	/**
	 * Inflates the tab-and-slider header and adds it to the list. onListItemClick subtracts 2 from
	 * positions to step past the rows ahead of the data, this header among them.
	 */
	public void initHeaderView() {
		super.initHeaderView();

		View convertView = LayoutInflater.from(this).inflate(
				R.layout.view_carouselad_picad_tag3, null);
		convertView.setBackgroundColor(getResources().getColor(
				R.color.common_bg_white));
		mTab1 = (TextView) convertView.findViewById(R.id.id_common_button1);
		mTab2 = (TextView) convertView.findViewById(R.id.id_common_button2);
		mTab3 = (TextView) convertView.findViewById(R.id.id_common_button3);
		mTab1.setText("球场选择");
		mTab2.setText("发现球场");
		mTab3.setText("球场入驻");
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mTab3.setOnClickListener(this);

		mADSliderLayout = (LinearLayout) convertView
				.findViewById(R.id.id_common_linearlayout);
		mADSlider = (SliderLayout) convertView
				.findViewById(R.id.id_ad_slider);

		if (mIsSelect){
			mADSliderLayout.setVisibility(View.GONE);
		}else{
			mADSliderLayout.setVisibility(View.VISIBLE);
			// The slider is filled straight away from the stored images, so it can show something
			// before any ad request returns.
			SliderUtil.setDefaultTransformer(mADSlider, null);
			initImages();
		}


		// add header to list view
		mListView.addHeaderView(convertView);
	}

	/**
	 * Labels for the filter dialog. onClick matches the tapped text against these by index, so
	 * their order and text must stay in step with the requestDataByFieldType cases.
	 */
	private String[] mFiledTypeValues = {"附近球场", "室外场地", "室内场馆", "已入驻球场"};

	/**
	 * Reads the stored ad image list for mAdType and hands it to the slider. If nothing is stored,
	 * mImageMultiList keeps its previous value (null on the first call), and that value is still
	 * passed on. A DAO failure is only printed.
	 */
	private void initImages() {
		try {
			ModuleList<BaseDBModule> moduleImageMultiList = BusinessDaoManagerPortal
					.moduleListDaoManager().findModuleList(
							ListKeyUtil.adImageListKey(mAdType, true));
			if (moduleImageMultiList != null) {
				mImageMultiList = moduleImageMultiList.getBaseModules();
			}

			UIControlsUtil.initImageMultiPager(this, mADSlider,
					mImageMultiList);
		} catch (DaoManagerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped in select mode, where the slider is hidden.
	 */
	public void requestADData() {
		if (!mIsSelect) {
			AppLogicManagerPortal.businessLogicManager()
					.requestAdvertisementList(mAdProtocolExecuter,
							mAdDelegate);
		}
	}

	/**
	 * On success the delivered lists are not used; the slider is rebuilt through initImages from
	 * the stored list. Errors reach an empty handler, so the slider keeps what it already showed.
	 */
	IAdvertisementListLogicManagerDelegate mAdDelegate = new IAdvertisementListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
		}

		@Override
		public void onRequestSuccess(List<ImageInfo> multiList,
									 List<ImageInfo> singleList) {

			initImages();
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_common_button1: {
				final ListSelectorDialog dialogFiledType = new ListSelectorDialog(this,
						"请选择", mFiledTypeValues);
				dialogFiledType.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						dialogFiledType.dismiss();
						// The tapped row is cast to a TextView. Its text becomes the title and
						// also picks the filter below.
						mNavTitleView.setTitle(((TextView) view).getText().toString());
						if (mFiledTypeValues[0].equals(((TextView) view).getText().toString())) {
							// The nearby option resets both filters to null and puts the last
							// located city back on the right nav item. That city may be null
							// before any fix.
							mNavItemRight.setItemText(xcity);
							((FieldsListAdapter) mListAdapter).requestDataByFieldType(null, null);
						}

						// The other options filter by a type code (1 for the outdoor label, 0 for
						// the indoor one), or pass a fixed label as the first argument for settled
						// fields, with the other argument left null.
						if (mFiledTypeValues[1].equals(((TextView) view).getText().toString())) {
							((FieldsListAdapter) mListAdapter).requestDataByFieldType(null, "1");
						}
						if (mFiledTypeValues[2].equals(((TextView) view).getText().toString())) {
							((FieldsListAdapter) mListAdapter).requestDataByFieldType(null, "0");
						}
						if (mFiledTypeValues[3].equals(((TextView) view).getText().toString())) {
							((FieldsListAdapter) mListAdapter).requestDataByFieldType("入驻球场", null);
						}
					}
				});
				dialogFiledType.setOnNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFiledType.dismiss();
					}
				});
				dialogFiledType.show();
				break;
			}
			case R.id.id_common_button2:  // 发现场地
			{
				ActivityUtil.startActivityFieldFind(this, false);
				break;
			}
			case R.id.id_common_button3:  // 场地入驻
			{
				ActivityUtil.startActivityFieldFind(this, true);
				break;
			}
		}

	}

	@Override
	public void onRegionSelect(String province, String city, String area,
							   String searchArea) {
		super.onRegionSelect(province, city, area, searchArea);

		((FieldsListAdapter) mListAdapter).requestDataByRegion(province, city, searchArea);
	}

	@Override
	protected void onLocationReceive(BDLocation location,
									 String replaceProvinceStr, String replaceCityStr) {
		super.onLocationReceive(location, replaceProvinceStr, replaceCityStr);

		// Saved so that the nearby filter option can restore the city label later.
		xprovince = replaceProvinceStr;
		xcity = replaceCityStr;

		((FieldsListAdapter) mListAdapter).requestDataByLocation(
				replaceProvinceStr, replaceCityStr, null,
				String.valueOf(location.getLatitude()),
				String.valueOf(location.getLongitude()));
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view,
								int position, long id) {
		// The list position counts the rows ahead of the data, so 2 is subtracted before asking
		// the adapter. Only items with a non-empty id open the detail screen.
		ArticleInfo info = (ArticleInfo) ((FieldsListAdapter) mListAdapter)
				.getItem(position - 2);
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			// The whole row is kept in TempDataUtil, alongside the subject and id passed to the
			// detail screen.
			TempDataUtil.getInstance().setmFieldRowTempInfo(info);
			ActivityUtil.startActivityFieldDetail(this, info.getmSubject(),
					info.getmId());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, and each extra falls back to null when data is null.
		switch (resultCode) {
			case RESULT_OK: {
				String successId = data == null ? null : data
						.getStringExtra("info_id");
				String successSubject = data == null ? null : data
						.getStringExtra("info_name");
				// successImage and successContent hold the latitude and longitude extras and
				// become returnResult's lan and lon.
				String successImage = data == null ? null : data
						.getStringExtra("location_latitude");
				String successContent = data == null ? null : data
						.getStringExtra("location_longitude");
				String successAddress = data == null ? null : data
						.getStringExtra("location_address");

				// For request 1001 the picked field is relayed to this activity's own caller,
				// which also closes this screen.
				switch (requestCode) {
					case 1001: {
						returnResult(successId, successImage, successContent,
								successSubject, successAddress);
					}
					break;
				}
			}
		}
	}


	/**
	 * Packs the field under the same extra keys that onActivityResult reads, sets RESULT_OK and
	 * finishes.
	 */
	public void returnResult(String id, String lan, String lon, String name, String address) {
		Intent intent = new Intent();
		intent.putExtra("info_id", id);
		intent.putExtra("info_name", name);
		intent.putExtra("location_latitude", lan);
		intent.putExtra("location_longitude", lon);
		intent.putExtra("location_address", address);

		setResult(RESULT_OK, intent);
		finish();
	}



	@Override
	protected BasePullListAdapter getListAdapter() {
		// mTeamId is not assigned in this class, so it goes in as null here. mIsSelect tells the
		// adapter whether it serves a picker.
		return new FieldsListAdapter(this, this, false, mUserId, mTeamId, mIsSelect);
	}

	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		super.onNavigationBarLeftAreaClick(v);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected String getActivityTitle() {
		return "篮球场地";
	}

}
