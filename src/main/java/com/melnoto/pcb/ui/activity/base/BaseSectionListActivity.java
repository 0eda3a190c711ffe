/*
 * Activity base for a sectioned list with an optional side indexer. onCreate fills the list view,
 * adapter and indexer from the subclass getters where they are not already set. It then attaches
 * the adapter, makes the activity the adapter's delegate and connects the indexer to the adapter.
 * The delegate callbacks are empty here for subclasses to override.
 */
package com.melnoto.pcb.ui.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.common.sectionlistview.BaseSectionListAdapter;
import com.melnoto.pcb.ui.view.common.sectionlistview.ISectionListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.sectionlistview.SectionListIndexer;

/************************************************
 * 基类ListActivity基类
 * 
 * 
 ************************************************/

public abstract class BaseSectionListActivity extends BaseActivity implements ISectionListAdapterDelegate{
	
	//*************************************Protected VAR*************************************
	protected ListView mListView = null;
	protected BaseSectionListAdapter mListAdapter = null;
	protected SectionListIndexer mSectionListIndexer = null;
	
	/**
	 * Read once during onCreate to show or hide the indexer, so it must be set before
	 * super.onCreate to take effect.
	 */
	protected boolean isIndexerEnable = false;
	
	//*************************************Self Function*************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
	}
	
	private void initViews()
	{
		initSubViews();
		
		//Default Without Divider
		mListView.setDividerHeight(0);
		// Attached even when null; the delegate and refresh steps below run only for a non-null
		// adapter.
		mListView.setAdapter(mListAdapter);
		
		if(null != mListAdapter)
		{
			mListAdapter.setmDelegate(this);
			mListAdapter.notifyDataSetChanged();
		}
		
		if(mSectionListIndexer != null)
		{
			// The indexer reports to the adapter directly, not to the activity.
			mSectionListIndexer.setmDelegate(mListAdapter);
			mSectionListIndexer.setVisibility(isIndexerEnable ? View.VISIBLE:View.GONE);
		}
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_common_list;
	}

	protected void initSubViews()
	{
		// Each getter is called only while its field is still null, so an override that assigns a
		// field first keeps its value.
		if(null == mListView)
		{
			mListView = getListView();
		}
		if(null == mListAdapter)
		{
			mListAdapter = getListAdapter();
		}
		
		if(null == mSectionListIndexer)
		{
			 mSectionListIndexer = getListIndexter();
		}
	}
	
	protected ListView getListView()
	{
		return (ListView)findViewById(R.id.id_common_listview);
	}
	
	//********************************Override SuperClass Function*************************************
	@Override
	public void onRefreshUINeed() {
		
	}

	@Override
	public void onListViewClick(int sectionIndex, int rowIndex) {
		
	}

	@Override
	public void setListViewSelection(int position) {
		
	}

	protected abstract BaseSectionListAdapter getListAdapter();
	protected abstract SectionListIndexer getListIndexter();
}
