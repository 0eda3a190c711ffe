/*
 * Shows a week of listings as seven CityWarListFragment tabs, one per date from
 * DateCalculatorUtil, with shortcut buttons to other screens and an advertisement image. initViews
 * picks the starting day from the intent or the default from getWeekDays and adds only that
 * fragment; taps on the day buttons later add or re-show the others. Region picks and location
 * fixes go through requestDataByLocation, which stores province, city and coordinates and asks
 * only the selected fragment to load. Those stored values are handed to a fragment each time its
 * tab is shown. The advertisement path runs requestADData, then mAdDelegate, then initImages,
 * which reads the cached image list.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IAdvertisementListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AdvertisementListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseLocRegionActivity;
import com.melnoto.pcb.ui.fragment.business.CityWarListFragment;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.date.DateCalculatorUtil;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.List;

public class CityWarListActivity extends BaseLocRegionActivity implements View.OnClickListener{
	
	private TextView mTab1 = null;
	private TextView mTab2 = null;
	private TextView mTab3 = null;
	private TextView mButton = null;
	
	private ImageView mPicture;
	
	/**
	 * Holds the seven day buttons plus currentTabIndex (the visible day) and index (the last
	 * tapped day), both 0-based.
	 */
	private ViewHolderUtil.WeekViewHolder mWeekViewHolder = null;
	
	/**
	 * Position i pairs with days[i] and weekdaysDate[i], so a button index is also a fragment
	 * index.
	 */
	private Fragment[] fragments;
	
	private String mUserId = null;
	
	// 初始选中的星期（1-7），为空时使用当天
	private String mType = "1";
	/**
	 * Used both for the request executor and for the cache key initImages reads, so the two always
	 * refer to the same type.
	 */
	private String mAdType = "3";
	
	/**
	 * Last image list read from the cache; stays null until initImages finds one.
	 */
	private List<BaseDBModule> mImageSingleList = null;

	private AdvertisementListProtocolExecutor mAdProtocolExecuter = null;
	
	private CityWarListFragment MondayFragment, TuesdayFragment, WednesdayFragment,
	 ThursdayFragment, FridayFragment, SaturdayFragment, SundayFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void initParams() {
		// Replaces the "1" default with the intent value, which may be null or empty; initViews
		// then keeps the default index from getWeekDays.
		mType = getIntentString("info_type");
		mAdProtocolExecuter = new AdvertisementListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), this.mAdType);
	}

	private void initViews(){
		
		mPicture = (ImageView)findViewById(R.id.id_ad_pic);

		mTab1 = (TextView)findViewById(R.id.id_common_button1);			
		mTab2 = (TextView)findViewById(R.id.id_common_button2);					
		mTab3 = (TextView)findViewById(R.id.id_common_button3);
		
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mTab3.setOnClickListener(this);
		
		mButton = (TextView)findViewById(R.id.id_common_button);
		mButton.setOnClickListener(this);
		
		mWeekViewHolder = new ViewHolderUtil.WeekViewHolder();
		mWeekViewHolder.days[0] = (Button) findViewById(R.id.id_common_text1);
		mWeekViewHolder.days[1] = (Button) findViewById(R.id.id_common_text2);
		mWeekViewHolder.days[2] = (Button) findViewById(R.id.id_common_text3);
		mWeekViewHolder.days[3] = (Button) findViewById(R.id.id_common_text4);
		mWeekViewHolder.days[4] = (Button) findViewById(R.id.id_common_text5);
		mWeekViewHolder.days[5] = (Button) findViewById(R.id.id_common_text6);
		mWeekViewHolder.days[6] = (Button) findViewById(R.id.id_common_text7);
		
		// Eight entries: labels for the seven buttons at 0..6, and at index 7 a number parsed
		// below as the default 0-based tab index.
		String[] weekdays = DateCalculatorUtil.getWeekDays();

		// One date per day, given to each fragment through setDate before it is ever added.
		String[] weekdaysDate = DateCalculatorUtil.getWeekDaysDate();
				mWeekViewHolder.days[0].setText(weekdays[0]);
				mWeekViewHolder.days[1].setText(weekdays[1]);
				mWeekViewHolder.days[2].setText(weekdays[2]);
				mWeekViewHolder.days[3].setText(weekdays[3]);
				mWeekViewHolder.days[4].setText(weekdays[4]);
				mWeekViewHolder.days[5].setText(weekdays[5]);
				mWeekViewHolder.days[6].setText(weekdays[6]);
				
		
        mWeekViewHolder.days[0].setOnClickListener(onWeekdayClickListener);
        mWeekViewHolder.days[1].setOnClickListener(onWeekdayClickListener);
        mWeekViewHolder.days[2].setOnClickListener(onWeekdayClickListener);
        mWeekViewHolder.days[3].setOnClickListener(onWeekdayClickListener);
        mWeekViewHolder.days[4].setOnClickListener(onWeekdayClickListener);
        mWeekViewHolder.days[5].setOnClickListener(onWeekdayClickListener);
        mWeekViewHolder.days[6].setOnClickListener(onWeekdayClickListener);
		
     // 初始化
        MondayFragment = new CityWarListFragment();
        MondayFragment.setDate(weekdaysDate[0]);
        TuesdayFragment = new CityWarListFragment();
        TuesdayFragment.setDate(weekdaysDate[1]);
        WednesdayFragment = new CityWarListFragment();
        WednesdayFragment.setDate(weekdaysDate[2]);
        ThursdayFragment = new CityWarListFragment();
        ThursdayFragment.setDate(weekdaysDate[3]);
        FridayFragment = new CityWarListFragment();
        FridayFragment.setDate(weekdaysDate[4]);
        SaturdayFragment = new CityWarListFragment();
        SaturdayFragment.setDate(weekdaysDate[5]);
        SundayFragment = new CityWarListFragment();
        SundayFragment.setDate(weekdaysDate[6]);
     		        
		// add and show first fragment
		fragments = new Fragment[] {
     			MondayFragment, TuesdayFragment, WednesdayFragment, ThursdayFragment, 
     			FridayFragment,	SaturdayFragment, SundayFragment };
		mWeekViewHolder.currentTabIndex = Integer.parseInt(weekdays[7]);
		if (!StringUtil.isEmptyOrNull(mType)) {
			// The intent value is 1-based: "3" selects index 2, the third button. Values outside
			// 1..7 make the days and fragments lookups throw ArrayIndexOutOfBoundsException, and
			// non-numeric text throws NumberFormatException.
			mWeekViewHolder.currentTabIndex = Integer.valueOf(mType) - 1;
		}
		
		// 当前选择标签设置为选中状态
		mWeekViewHolder.days[mWeekViewHolder.currentTabIndex].setSelected(true);
		FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// After the activity is recreated, the fragment manager can still hold fragments
			// tagged "tab0" to "tab6" from before; removing them keeps them from sitting in the
			// container beside the new instances.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (restored != null) {
				trx.remove(restored);
			}
		}
		// 初始化的Fragment对应的 Tab 界面
		trx.add(R.id.fragment_container,
					fragments[mWeekViewHolder.currentTabIndex], "tab" + mWeekViewHolder.currentTabIndex);
		// Only the starting day is added here; the other six are added on their first tap.
		trx.show(fragments[mWeekViewHolder.currentTabIndex]).commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_common_button:
			ActivityUtil.startActivityWarPublish(this, null, null, null, null, null, null, null, null, null, null, null, null);
			break;
		case R.id.id_common_button1:
			ActivityUtil.startActivityTeamClubList(this, "1");
			break;
		case R.id.id_common_button2:
			ActivityUtil.startActivityFieldsListNearby(this, 1001, false);
			break;
		case R.id.id_common_button3:
			ActivityUtil.startActivityContactListNearby(this);
			break;
			

		default:
			break;
		}
		
	}
	
	/**
	 * 广告图片数据的请求
	 */
	public void requestADData() {
		// The reply arrives in mAdDelegate, whose success handler reloads the image from the cache
		// rather than using the returned lists.
		AppLogicManagerPortal.businessLogicManager().requestAdvertisementList(
				mAdProtocolExecuter, mAdDelegate);
	}
	
	IAdvertisementListLogicManagerDelegate mAdDelegate = new IAdvertisementListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			// Errors are ignored, leaving any image already shown in place.
			return;
		}

		@Override
		public void onRequestSuccess(List<ImageInfo> multiList,
				List<ImageInfo> singleList) {
			
			// Both returned lists are ignored; initImages reads the stored single-image list
			// instead.
			initImages();
		}

		@Override
		public void onRequestFail(BaseError error) {
			// Failures take the same no-op error path.
			onLogicManagerCommonError(error);
		}
	};
	
	private void initImages() {
		try {
			ModuleList<BaseDBModule> moduleImageSingleList = BusinessDaoManagerPortal.moduleListDaoManager()
					.findModuleList(ListKeyUtil.adImageListKey(mAdType, false));
			// When nothing is stored, the previous mImageSingleList (null at first) is still
			// passed to initImageSingle.
			if (moduleImageSingleList != null) {
				mImageSingleList = moduleImageSingleList.getBaseModules();
			}
			UIControlsUtil.initImageSingle(this, mPicture, mImageSingleList);

		} catch (DaoManagerException e) {
			// A lookup failure is only logged, and the picture is left as it was.
			e.printStackTrace();
		}
	}
	
	View.OnClickListener onWeekdayClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// An id not listed below leaves index at its previous value, so the tap acts like one
			// on the last chosen day.
			switch (view.getId()) {
			case R.id.id_common_text1:
				mWeekViewHolder.index = 0;
				break;
			case R.id.id_common_text2:
				mWeekViewHolder.index = 1;
				break;
			case R.id.id_common_text3:
				mWeekViewHolder.index = 2;
				break;
			case R.id.id_common_text4:
				mWeekViewHolder.index = 3;
				break;
			case R.id.id_common_text5:
				mWeekViewHolder.index = 4;
				break;
			case R.id.id_common_text6:
				mWeekViewHolder.index = 5;
				break;
			case R.id.id_common_text7:
				mWeekViewHolder.index = 6;
				break;			
			default:
				break;
			}

			// Tapping the visible day skips the transaction and only re-applies the selected
			// state.
			if (mWeekViewHolder.currentTabIndex != mWeekViewHolder.index) {
				FragmentTransaction trx = getSupportFragmentManager()
						.beginTransaction();
				// Hiding rather than removing keeps the old fragment and its view for when its day
				// is picked again.
				trx.hide(fragments[mWeekViewHolder.currentTabIndex]);
				
				((CityWarListFragment)fragments[mWeekViewHolder.index]).setFragmentLocation(
						mProvince, mCity, mLatitude, mLongitude, null);
				
				// The target was just given the stored province, city and coordinates; a fragment
				// added earlier gets onResume called directly because show alone does not trigger
				// it, while a new one is added under tag "tab" plus its index.
				if (!fragments[mWeekViewHolder.index].isAdded()) {
					trx.add(R.id.fragment_container, fragments[mWeekViewHolder.index], "tab" + mWeekViewHolder.index);
				} else {
					fragments[mWeekViewHolder.index].onResume();
				}

				trx.show(fragments[mWeekViewHolder.index]).commit();
			}
			
			// Selection moves only after the transaction, so currentTabIndex still points at the
			// fragment that was hidden.
			mWeekViewHolder.days[mWeekViewHolder.currentTabIndex]
					.setSelected(false);
			mWeekViewHolder.days[mWeekViewHolder.index].setSelected(true);
			mWeekViewHolder.currentTabIndex = mWeekViewHolder.index;
		}

	};
	
	/**
	 * Start from the persisted location; coordinates stay null until a location fix arrives.
	 */
	private String mProvince = PropertyPersistanceUtil.getLocProvince();
	private String mCity = PropertyPersistanceUtil.getLocCity();
	private String mLatitude = null;
	private String mLongitude = null;
	
	/**
	 * 数据的初始化请求
	 * 
	 * @param province
	 * @param city
	 * @param searchArea
	 * @param latitude
	 * @param longitude
	 */
	public void requestDataByLocation(String province, String city,
			String searchArea, String latitude, String longitude) {
		// Stored so a day tab opened later gets the same place through setFragmentLocation;
		// searchArea is not stored.
		this.mProvince = province;
		this.mCity = city;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		// Only the visible day's fragment is asked to load, and the others pick up the stored
		// values when selected. Each null check covers a call made before initViews has created
		// the fragments.
		switch (mWeekViewHolder.currentTabIndex) {
		case 0:
			if (MondayFragment != null) {
				MondayFragment.requestDataByLocation(province, city, searchArea,
						latitude, longitude);
			}
			break;
		case 1:
			if (TuesdayFragment != null) {
				TuesdayFragment.requestDataByLocation(province, city, searchArea,
						latitude, longitude);
			}
			break;
		case 2:
			if (WednesdayFragment != null) {
				WednesdayFragment.requestDataByLocation(province, city, searchArea,
						latitude, longitude);
			}
			break;
		case 3:
			if (ThursdayFragment != null) {
				ThursdayFragment.requestDataByLocation(province, city, searchArea,
						latitude, longitude);
			}
			break;
		case 4:
			if (FridayFragment != null) {
				FridayFragment.requestDataByLocation(province, city, searchArea,
						latitude, longitude);
			}
			break;
		case 5:
			if (SaturdayFragment != null) {
				SaturdayFragment.requestDataByLocation(province, city, searchArea, latitude, longitude);
			}
			break;
		case 6:
			if (SundayFragment != null) {
				SundayFragment.requestDataByLocation(province, city, searchArea, latitude, longitude);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 当地区改变后，requestData
	 */
	@Override
	public void onRegionSelect(String province, String city, String area,
			String searchArea) {
		super.onRegionSelect(province, city, area, searchArea);
		// A region picked by hand carries no coordinates, so the stored latitude and longitude are
		// reset to null.
		requestDataByLocation(province, city, searchArea, null, null);

	}

	/**
	 * 当定位结果生成后，requestData
	 */
	@Override
	protected void onLocationReceive(BDLocation location,
			String replaceProvinceStr, String replaceCityStr) {
		super.onLocationReceive(location, replaceProvinceStr, replaceCityStr);
		// Uses the replacement province and city strings passed in rather than fields of the
		// location; coordinates are turned into text and searchArea stays null.
		requestDataByLocation(replaceProvinceStr, replaceCityStr, null,
				String.valueOf(location.getLatitude()),
				String.valueOf(location.getLongitude()));			
	}
	
	@Override
    protected int getContentViewResId() {
		return R.layout.fragactivity_citywar_list;
	}
	
	@Override
	protected void onNavigationBarLeftAreaClick(View view) {
		super.onNavigationBarLeftAreaClick(view);
		// Sets the slide-right animation pair right after the base class handles the left
		// navigation tap.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		ActivityUtil.startActivityProvinceList(this, 1011, onRegionSelectType());
	}
	
	@Override
	protected String getActivityTitle() {
		return "同城约战";
	}
}
