/*
 * Runs the top level of a region picker: a province list from ProvinceListAdapter, a header row
 * filled by a Baidu location fix, and an optional search box. A tapped province either ends the
 * pick or opens the city list with request code 1012, whose result is forwarded with an empty
 * address. The location listener writes mProvinceText and mCityText, which the header row's click
 * handler returns. Every exit goes through setResult with RESULT_OK and finish.
 */
package com.melnoto.pcb.ui.activity.region;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.base.ProvinceInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.region.ProvinceListAdapter;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.util.ActivityUtil;

public class ProvinceListActivity extends BasePullListActivity
{
	
	/**
	 * Created in initLocation and started in onCreate. It is stopped after the first non-null
	 * location and again in onDestroy.
	 */
	LocationClient						mLocClient;
	private String						mUserId			= null;
	/**
	 * RegionType ordinal from the intent, WECHAT_REGIONTYPE by default; initHeaderView,
	 * onListItemClick and the listener all branch on it.
	 */
	private int							mRegionType		= RegionType.WECHAT_REGIONTYPE.ordinal();
	public MyLocationListenner			myListener		= new MyLocationListenner();
	ProvinceListAdapter.ViewHolder		mHolder			= null;
	/**
	 * Written only by the location listener and null until it runs, which is why the header row
	 * starts unclickable.
	 */
	private String						mProvinceText	= null;
	private String						mCityText		= null;
	/**
	 * Read from the info_type extra; it decides both the search bar in the header and the text
	 * button on the navigation bar.
	 */
	private boolean						mShowSearchBar	= false;
	private String						mSearchHint		= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setBackgroundResource(R.color.common_background);
		
		initViews();
		initLocation();
		startLocation();
	}
	
	@Override
	protected void initParams()
	{
		String key = "user_id";
		mUserId = getIntentString(key);
		
		key = "location_region_type";
		mRegionType = getIntentInteger(key, RegionType.WECHAT_REGIONTYPE.ordinal());
		
		key = "info_type";
		mShowSearchBar = getIntentBool(key, mShowSearchBar);
		
		key = "info_msg";
		mSearchHint = getIntentString(key);
	}
	
	@Override
	public void initHeaderView()
	{
		// This method reads mShowSearchBar, mSearchHint and mRegionType, so it relies on
		// initParams having run first.
		super.initHeaderView();
		mHolder = new ProvinceListAdapter.ViewHolder();
		View view = LayoutInflater.from(this).inflate(R.layout.view_location_header, null);
		mHolder.layout = (RelativeLayout) view.findViewById(R.id.id_common_layout);
		mHolder.hint = (TextView) view.findViewById(R.id.id_common_layout1);
		mHolder.name = (TextView) view.findViewById(R.id.name);
		// The gray background and disabled click mark the row as waiting for a location; the
		// listener switches it to white and clickable after a fix.
		mHolder.layout.setBackgroundColor(getResources().getColor(R.color.common_text_gray_hint));
		mHolder.layout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Returns only province and city extras, with no area or address, using whatever
				// the listener last stored.
				Intent intent = new Intent();
				intent.putExtra("location_province", mProvinceText);
				intent.putExtra("location_city", mCityText);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Not clickable until a location fix fills mProvinceText and mCityText; set after the
		// listener, which makes the row clickable.
		mHolder.layout.setClickable(false);
		
		mHolder.searchbar = (RelativeLayout) view.findViewById(R.id.id_common_searchbar);
		mHolder.searchImage = (ImageView) view.findViewById(R.id.id_common_row_cell_image);
		mHolder.query = (EditText) view.findViewById(R.id.id_common_search);
		if (StringUtil.isEmptyOrNull(mSearchHint))
		{
			mHolder.query.setHint("搜索镇区");
		}
		else
		{
			mHolder.query.setHint(mSearchHint);
		}
		mHolder.clearSearch = (ImageButton) view.findViewById(R.id.id_common_search_clear);
		mHolder.query.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.length() > 0)
				{
					mHolder.clearSearch.setVisibility(View.VISIBLE);
				}
				else
				{
					mHolder.clearSearch.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		
		mHolder.query.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				switch (actionId)
				{
					// Any of these keyboard actions submits the text as the address with empty
					// province, city and area. Unlike the navigation button, empty text is not
					// rejected here. Returning true consumes every action.
					case EditorInfo.IME_ACTION_DONE:
					case EditorInfo.IME_ACTION_SEARCH:
					case EditorInfo.IME_ACTION_SEND:
						hideKeyboard();
						returnResult("", "", "", mHolder.query.getText().toString());
					default:
						break;
				}
				return true;
			}
		});
		
		mHolder.clearSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				mHolder.query.getText().clear();
				hideKeyboard();
			}
		});
		
		if (mShowSearchBar)
		{
			mHolder.searchbar.setVisibility(View.VISIBLE);
		}
		else
		{
			mHolder.searchbar.setVisibility(View.GONE);
		}
		// This header sits before the adapter rows; together with one more leading row it puts the
		// first province at position 2, as onListItemClick assumes.
		mListView.addHeaderView(view);
		// Only AREA_REGIONTYPE hides the location hint and row; the search bar is governed by
		// mShowSearchBar alone.
		switch (RegionType.values()[mRegionType])
		{
			case CITY_REGIONTYPE:
				mHolder.hint.setVisibility(View.VISIBLE);
				mHolder.layout.setVisibility(View.VISIBLE);
				break;
			case AREA_REGIONTYPE:
				mHolder.hint.setVisibility(View.GONE);
				mHolder.layout.setVisibility(View.GONE);
				break;
			case PROVINCE_REGIONTYPE:
				mHolder.hint.setVisibility(View.VISIBLE);
				mHolder.layout.setVisibility(View.VISIBLE);
				break;
			case WECHAT_REGIONTYPE:
				mHolder.hint.setVisibility(View.VISIBLE);
				mHolder.layout.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	private void initViews()
	{
		if (mShowSearchBar)
		{
			mNavItemRight = NavigationBarItemFactory.getInstance().getNavigationBarItem(this, NavigationBarItemFactory.ENavigationBarItemType.TEXT);
			mNavItemRight.setItemText("搜索");
			mNavigationBar.setRightItemView(mNavItemRight);
			mNavigationBar.setmRightAreaDelegate(this);
		}
		else
		{
			mNavigationBar.setRightItemView(null);
			mNavigationBar.setmRightAreaDelegate(null);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode != RESULT_OK)
		{
			return;
		}
		
		switch (requestCode)
		{
			// Result of the city list started with 1012; its three extras are forwarded with an
			// empty address.
			case 1012:
				returnResult(data.getStringExtra("location_province"), data.getStringExtra("location_city"), data.getStringExtra("location_area"),
						"");
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions 0 and 1 are header rows and are ignored; position 2 maps to adapter item 0.
		if (position - 2 >= 0)
		{
			ProvinceInfo info = (ProvinceInfo) mListAdapter.getItem(position - 2);
			switch (RegionType.values()[mRegionType])
			{
				// PROVINCE stops at the first level with empty city and area. AREA and WECHAT
				// always open the city list, passing mRegionType on so that list branches the same
				// way.
				case PROVINCE_REGIONTYPE:
					returnResult(info.getmName(), "", "", "");
					break;
				case AREA_REGIONTYPE:
					ActivityUtil.startActivityCityList(this, 1012, mRegionType, info.getmName());
					break;
				case CITY_REGIONTYPE:
					// For these seven names the province name is also returned as the city,
					// skipping the city list.
					if ("北京".equals(info.getmName()) || "上海".equals(info.getmName()) || "重庆".equals(info.getmName()) || "天津".equals(info.getmName()) || "香港特别行政区".equals(info.getmName())
							|| "澳门特别行政区".equals(info.getmName()) || "台湾".equals(info.getmName()))
					{
						returnResult(info.getmName(), info.getmName(), "", "");
					}
					else
					{
						// 请求选择城市
						ActivityUtil.startActivityCityList(this, 1012, mRegionType, info.getmName());
					}
					break;
				case WECHAT_REGIONTYPE:
					ActivityUtil.startActivityCityList(this, 1012, mRegionType, info.getmName());
					break;
			}
		}
	}
	
	private void initLocation()
	{
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		// The listener stops the client after its first non-null result, so repeated scans end
		// once a location arrives.
		option.setScanSpan(30000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
	}
	
	private void startLocation()
	{
		if (mLocClient == null)
			initLocation();
		mLocClient.start();
	}
	
	@Override
	protected void onDestroy()
	{
		// Stops the client before the activity is destroyed; it may still be running if no
		// location ever arrived.
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}
	
	/**
	 * Every field is forwarded as given, so callers pass empty strings for the levels a path did
	 * not choose; location_address carries search text.
	 */
	private void returnResult(String prov, String city, String area, String address)
	{
		Intent intent = new Intent();
		intent.putExtra("location_province", prov);
		intent.putExtra("location_city", city);
		intent.putExtra("location_area", area);
		intent.putExtra("location_address", address);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onNavigationBarRightAreaClick(View view)
	{
		hideKeyboard();
		if (StringUtil.isEmptyOrNull(mHolder.query.getText().toString()))
		{
			ToastUtil.showText(this, "请填写搜索内容！");
		}
		else
		{
			returnResult("", "", "", mHolder.query.getText().toString());
		}
	}
	
	@Override
	protected BasePullListAdapter getListAdapter()
	{
		return new ProvinceListAdapter(this, this, mUserId);
	}
	
	@Override
	protected String getActivityTitle()
	{
		return "选择地区";
	}
	
	public void location()
	{
		startLocation();
	}
	
	public class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location != null)
			{
				// A missing province or city counts as failure. The row shows the failure text,
				// mCityText gets the same text, and the row is disabled so that text is never
				// returned.
				if (StringUtil.isEmptyOrNull(location.getProvince()) || StringUtil.isEmptyOrNull(location.getCity()))
				{
					mHolder.name.setText("目前无法定位");
					mProvinceText = "";
					mCityText = "目前无法定位";
					mHolder.layout.setBackgroundColor(getResources().getColor(R.color.common_text_gray_hint));
					mHolder.layout.setClickable(false);
				}
				else
				{
					String provName = "";
					// A trailing 省 is cut, and likewise a trailing 市 on the city. Since endsWith
					// has matched, lastIndexOf finds that final character and only it is removed,
					// e.g. 广东省 becomes 广东.
					if (location.getProvince().endsWith("省"))
					{
						provName = location.getProvince().substring(0, location.getProvince().lastIndexOf("省"));
					}
					else
					{
						provName = location.getProvince();
					}
					String cityName = "";
					if (location.getCity().endsWith("市"))
					{
						cityName = location.getCity().substring(0, location.getCity().lastIndexOf("市"));
					}
					else
					{
						cityName = location.getCity();
					}
					// PROVINCE_REGIONTYPE shows only the province; the others show province and
					// city separated by a space, but both are stored either way.
					switch (RegionType.values()[mRegionType])
					{
						case CITY_REGIONTYPE:
							mHolder.name.setText(provName + " " + cityName);
							break;
						case AREA_REGIONTYPE:
							mHolder.name.setText(provName + " " + cityName);
							break;
						case PROVINCE_REGIONTYPE:
							mHolder.name.setText(provName);
							break;
						case WECHAT_REGIONTYPE:
							mHolder.name.setText(provName + " " + cityName);
							break;
					}
					mProvinceText = provName;
					mCityText = cityName;
					mHolder.layout.setBackgroundColor(getResources().getColor(R.color.common_bg_white));
					mHolder.layout.setClickable(true);
				}
				// Stopping after one non-null callback keeps the header fixed to the first result;
				// a null location leaves the client running.
				mLocClient.stop();
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}
	
	/**
	 * Passed between activities as its ordinal, so the constant order is part of the contract with
	 * the callers.
	 */
	public enum RegionType
	{
		PROVINCE_REGIONTYPE, CITY_REGIONTYPE, AREA_REGIONTYPE, WECHAT_REGIONTYPE
	};
	
}
