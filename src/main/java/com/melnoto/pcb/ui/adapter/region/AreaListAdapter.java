/*
 * Backs a pull-to-refresh list of the areas (区) in one province and city. The province and city
 * names given to the constructor are passed to ProvinceInfo.getAreaList when the base class asks
 * for local data, and getView shows each item's name in a recycled row. requestData resets the
 * paging state and drops the cached list before calling onRequestBegin(false), while
 * requestMoreData keeps both.
 */
package com.melnoto.pcb.ui.adapter.region;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.base.EntityInfo;
import com.melnoto.pcb.logic.business.entity.base.ProvinceInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;

import java.util.List;

/**
 * 区 列表适配器
 */
public class AreaListAdapter extends BasePullListAdapter{

	private LayoutInflater inflater;
	/**
	 * Holds the list last returned by readLocalData, and requestData sets it back to null.
	 */
	protected List<EntityInfo> mRecordList = null;
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected String mUserId = null;
	protected String mProvinceName = null;
	protected String mCityName = null;

	/**
	 * The province and city names are stored as given and used only by readLocalData to choose
	 * which areas to load.
	 */
	public AreaListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate,
			String userId, String provinceName, String cityName) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mUserId = userId;
		mProvinceName = provinceName;
		mCityName = cityName;
	}

	public static class ViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView descrption;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Rows are inflated only when the list has no view to recycle, so the holder lookup
			// below runs once per row view.
			convertView = inflater.inflate(R.layout.view_row_data_with_avater_name, null);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.name);
			// Only the name view is looked up, so the other holder fields stay null.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EntityInfo record = (EntityInfo) getItem(position);

		// A null item clears the text, so a recycled row does not keep the name it showed before.
		if (record != null && (record instanceof EntityInfo)) {
			String name = record.getmName();
			holder.name.setText(name);
		} else {
			holder.name.setText(null);
		}

		return convertView;
	}

	@Override
	protected List readLocalData() {
		mRecordList = ProvinceInfo.getAreaList(mContext, mProvinceName, mCityName);
		return mRecordList;
	}
	
	@Override
	public void requestData() {
		// A fresh request sets the refresh flag, puts the cursor back to "0" and drops the cached
		// list before starting.
		isBeginRefresh = true;
		mCursor = "0";
		mRecordList = null;
        onRequestBegin(false);
	}

	@Override
	public void requestMoreData() {
		// Loading more keeps the cursor and the cached list and only clears the refresh flag.
		isBeginRefresh = false;
        onRequestBegin(false);
	}

}
