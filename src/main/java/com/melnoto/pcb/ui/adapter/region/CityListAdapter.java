/*
 * Backs a pull-to-refresh list of the cities (市) in one province. The province name given to the
 * constructor is passed to ProvinceInfo.getCityList when local data is read, and getView writes
 * each item's name into a recycled row. requestData resets the paging state and drops the cached
 * list before calling onRequestBegin(false), while requestMoreData only clears the refresh flag.
 */
package com.melnoto.pcb.ui.adapter.region;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.base.CityInfo;
import com.melnoto.pcb.logic.business.entity.base.EntityInfo;
import com.melnoto.pcb.logic.business.entity.base.ProvinceInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;

import java.util.List;

/**
 * 市 列表适配器
 */
public class CityListAdapter extends BasePullListAdapter{

	private LayoutInflater inflater;
	
	/**
	 * Holds the city list last returned by readLocalData, and requestData sets it back to null.
	 */
	protected List<CityInfo> mRecordList = null;
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected String mUserId = null;
	protected String mProvinceName = null;

	public CityListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate,
			String userId, String provinceName) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mUserId = userId;
		mProvinceName = provinceName;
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
			// A new row is inflated only when no recycled view is passed in, and its holder is
			// stored as the view's tag.
			convertView = inflater.inflate(R.layout.view_row_data_with_avater_name, null);
			holder = new ViewHolder();
			// Only the name view is looked up, so the other holder fields stay null.
			holder.name = (TextView)convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Items are read through the EntityInfo type, so only getmName is needed to fill the row.
		EntityInfo record = (EntityInfo) getItem(position);

		// A null item clears the text, so a reused row does not show a stale city name.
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
		mRecordList = ProvinceInfo.getCityList(mContext, mProvinceName);
		return mRecordList;
	}

	@Override
	public void requestData() {
		// Starting over sets the refresh flag, resets the cursor to "0" and drops the cached list
		// before the request begins.
		isBeginRefresh = true;
		mCursor = "0";
		mRecordList = null;
        onRequestBegin(false);
	}

	@Override
	public void requestMoreData() {
		// Loading more keeps the current cursor and list and only marks the request as a follow-on
		// load.
		isBeginRefresh = false;
        onRequestBegin(false);
	}

}
