/*
 * Adds region choice to the location base. The right navigation item shows a city taken from the
 * last saved city, from a fresh location fix, or from a region picked in the province list.
 * Clicking the item opens the picker with request code 1011. onActivityResult reads the province,
 * city, area and address extras and passes them to onRegionSelect, which saves province and city
 * and sets the label. onRegionSelectType lets subclasses change the picker mode.
 */
package com.melnoto.pcb.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 有地域选择功能的基类，包含定位，或者用户自定义的地域
 * 
 *
 */
public abstract class BaseLocRegionActivity extends BaseLocActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores any result other than RESULT_OK and any request code other than 1011. A null
		// data Intent gives null for all four values.
		if (resultCode == RESULT_OK) {
			String province = data == null ? null : data
					.getStringExtra("location_province");
			String city = data == null ? null : data
					.getStringExtra("location_city");
			String area = data == null ? null : data
					.getStringExtra("location_area");
			String address = data == null ? null : data
					.getStringExtra("location_address");
			switch (requestCode) {
			case 1011:
				
				if(StringUtil.isEmptyOrNull(address)){
					mNavItemRight.setItemText(city);
				}
				else{
					// The label is the address cut to its first four characters when it is longer
					// than three, so abcdef shows abcd. onRegionSelect then sets the label again.
					mNavItemRight.setItemText(address.length()>3?address.substring(0, 4):address);
				}

				onRegionSelect(province, city, area, address);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 地址结果后，本地记录以保持           
	 * 
	 * @param province
	 * @param city
	 * @param area
	 */
	public void onRegionSelect(String province, String city, String area,
			String searchArea) {
		// Passes the picked values on as given, with no empty check and no 省 or 市 trimming.
		PropertyPersistanceUtil.saveLocProvince(province);
		PropertyPersistanceUtil.saveLocCity(city);
		
		
		if(StringUtil.isEmptyOrNull(searchArea)){
			
			mNavItemRight.setItemText(city);
		}
		else{
			// Here the cut is three characters when the text is longer than two, so abcdef shows
			// abc. This call runs after the one in onActivityResult, so its text is what stays.
			mNavItemRight.setItemText(searchArea.length()>2?searchArea.substring(0, 3):searchArea);
		}
	}
	
	
	


	/**
	 * 返回位置信息
	 * 
	 * @param location
	 */
	@Override
	protected void onLocationReceive(BDLocation location,
			String replaceProvinceStr, String replaceCityStr) {
		// The parent saves the trimmed names first. The same empty check then decides whether the
		// label changes, so a partial fix leaves both storage and label as they were.
		super.onLocationReceive(location, replaceProvinceStr, replaceCityStr);
		if (StringUtil.isEmptyOrNull(location.getProvince())
				|| StringUtil.isEmptyOrNull(location.getCity())) {
			return;
		} else {
			mNavItemRight.setItemText(replaceCityStr);
		}
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.LOCATION;
	}

	@Override
	public String getItemRightText() {
		// The first label comes from the saved city, so it shows the last fix or selection.
		return PropertyPersistanceUtil.getLocCity();
	}

	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		ActivityUtil.startActivityProvinceList(this, 1011,onRegionSelectType(), true);
	}

	/**
	 * 地域选择框获取默认的类型
	 * @return 地域选择框的类型
	 * 
	 * @see ProvinceListActivity.RegionType
	 */
	public int onRegionSelectType() {
		// Sent as the picker type. It is the ordinal of CITY_REGIONTYPE, so reordering that enum
		// changes the value passed.
		return ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal();
	}
}
