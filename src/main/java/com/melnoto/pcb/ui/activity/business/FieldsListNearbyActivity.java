/*
 * Variant of the fields list that adds no header view and makes no ad request, so tapped positions
 * are offset by 1 instead of 2. In select mode a tapped field is returned to the caller directly
 * rather than opening its details.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.FieldsListAdapter;
import com.melnoto.pcb.util.ActivityUtil;

public class FieldsListNearbyActivity extends FieldsListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();

	}

	/**
	 * Adds no header, and onListItemClick subtracts 1 rather than the parent's 2 to match.
	 */
	public void initHeaderView() {
	}

	public void requestADData() {
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ArticleInfo info = (ArticleInfo) ((FieldsListAdapter) mListAdapter)
				.getItem(position - 1);
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			if (mIsSelect){
				// Select mode hands back the field's id, coordinates, subject and address through
				// returnResult, which finishes the screen.
				returnResult(info.getmId(), info.getmLatitude(), info.getmLongitude(), info.getmSubject(), info.getmAddress());
			}else{
				TempDataUtil.getInstance().setmFieldRowTempInfo(info);
				ActivityUtil.startActivityFieldDetail(this, info.getmSubject(),
					info.getmId());
			}
		}
	}

	@Override
	protected String getActivityTitle() {
		return "附近球场";
	}
}
