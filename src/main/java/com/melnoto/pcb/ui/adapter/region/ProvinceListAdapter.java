/*
 * Backs a pull-to-refresh list of provinces (省). Local data comes from ProvinceInfo.getInstance,
 * and getView shows each province's name in a recycled row. requestData resets the paging state
 * and starts the request through onRequestBegin(false). When the adapter's context is a
 * ProvinceListActivity, requestData then also calls that activity's location() method.
 * requestMoreData keeps the cursor and list and only clears the refresh flag.
 */
package com.melnoto.pcb.ui.adapter.region;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.base.ProvinceInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;

import java.util.List;

/**
 * 省 列表适配器
 */
public class ProvinceListAdapter extends BasePullListAdapter{

	private LayoutInflater inflater;
	
	/**
	 * Holds the province list last returned by readLocalData, and requestData sets it back to
	 * null.
	 */
	protected List<ProvinceInfo> mRecordList = null;
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected String mUserId = null;

	public ProvinceListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate, String userId) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mUserId = userId;
	}

	/**
	 * Besides the row views, the holder has search-bar fields, but getView fills only name.
	 */
	public static class ViewHolder {
		public RelativeLayout searchbar;
		public ImageView searchImage;
		public EditText query;
		public TextView hint;
		public ImageButton clearSearch;
		
		public RelativeLayout layout;
		public ImageView avatar;
		public TextView name;
		public TextView descrption;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Inflation and the tag lookup happen only when there is no view to recycle.
			convertView = inflater.inflate(R.layout.view_row_data_with_avater_name, null);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item is cast to ProvinceInfo, so getItem must return ProvinceInfo objects or null at
		// every position.
		ProvinceInfo record = (ProvinceInfo) getItem(position);

		// For a null item the name is cleared and any click listener on the row is removed.
		if (record != null && (record instanceof ProvinceInfo)) {
			String name = record.getmName();
			
			holder.name.setText(name);
		} else {
			holder.name.setText(null);
			convertView.setOnClickListener(null);
		}

		return convertView;
	}
	
	@Override
	protected List readLocalData() {
		// The province list comes from ProvinceInfo.getInstance and is kept in mRecordList as well
		// as returned.
		mRecordList = ProvinceInfo.getInstance(mContext);
		return mRecordList;
	}
	
	@Override
	public void requestData() {
		// A fresh request sets the refresh flag, resets the cursor to "0" and drops the cached
		// list before onRequestBegin.
		isBeginRefresh = true;
		mCursor = "0";
		mRecordList = null;
        onRequestBegin(false);
        
        // location() runs only when the context passed to the constructor is a
        // ProvinceListActivity, and it runs after onRequestBegin has been called.
        if(mContext instanceof ProvinceListActivity){
        	((ProvinceListActivity) mContext).location();
        }
	}

	@Override
	public void requestMoreData() {
		// Loading more keeps the cursor and list, clears the refresh flag and does not call
		// location().
		isBeginRefresh = false;
        onRequestBegin(false);
	}

}
