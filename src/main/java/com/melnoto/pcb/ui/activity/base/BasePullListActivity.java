/*
 * Activity base that shows a pull-to-refresh list and wires its gestures to a BasePullListAdapter.
 * onCreate finds the list and allows pulling from both ends. onResume gets the adapter from the
 * subclass once, loads local rows, asks for fresh data and attaches the adapter. Pulling down
 * calls requestData and pulling up calls requestMoreData. The adapter reports back through the
 * delegate methods, which start or end the refresh indicator. Subclasses supply the adapter and
 * item click handling, and may add header, footer and empty views through hooks called while the
 * list is prepared.
 */
package com.melnoto.pcb.ui.activity.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.utils.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.R;

/************************************************
 * 基类PullToRefeshListView基类(ListActivity)
 * 
 *
 ************************************************/
public abstract class BasePullListActivity extends BaseKeyboardActivity implements IBasePullListAdapterDelegate{

	private static final String TAG = "BasePullListActivity";

	// *************************************Define*************************
	protected PullToRefreshListView mPullToRefreshListView = null;
	protected ListView mListView = null;
	protected BasePullListAdapter mListAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setMode, which uses the view found here.
		prepareListView();
	
		setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_common_pulllist;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Called on every resume, before the adapter check, so it runs even when the adapter
		// already exists.
		initHeaderListAdapter();
		// The adapter is built only on the first resume that gets a non-null one; later resumes
		// keep it and do not reload.
		if (mListAdapter == null) {
			// 使用listView时，这里使用getListAdapter
			mListAdapter = getListAdapter();
			if (null == mListAdapter) {
				Logger.e(TAG, String.format("the list adapter for activity(%s) is null", getClass().getSimpleName()));
				// Leaves mListAdapter null, so the next onResume calls getListAdapter again.
				return;
			}
			// The order matters: local rows are shown first, then a refresh is requested, and the
			// adapter is attached last.
			mListAdapter.reloadData();
			// 请求开始时刷新
			mListAdapter.requestData();
			mListView.setAdapter(mListAdapter);
		}
	}
	/**
	 * 加入
	 */
	public void initHeaderListAdapter(){
		
	}
	/**
	 * 准备列表控件
	 * 
	 */
	protected void prepareListView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.id_common_listview);
		mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
		mPullToRefreshListView
				.setOnLastItemVisibleListener(mOnLastItemVisibleListener);
		// Item clicks, the context menu and the header, footer and empty hooks all act on this
		// inner ListView, not on the pull wrapper.
		mListView = mPullToRefreshListView.getRefreshableView();
		// 列表项点击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position comes straight from the inner ListView, so it counts any header
				// views added in initHeaderView.
				onListItemClick(parent, view, position, id);
			}
		});
		
		registerForContextMenu(mListView);
		// Runs the hooks in this order. They are empty here, and subclasses override them to add
		// views.
		initHeaderView();
		initFooterView();
		initEmptyView();
	}

	PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			onPullListPullDown();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			onPullListPullUp();
		}
	};

	/**
	 * Does nothing until onResume has set the adapter; the same holds for pull-up below.
	 */
	protected void onPullListPullDown() {
		if (null != mListAdapter) {
			mListAdapter.requestData();
		}
	}

	protected void onPullListPullUp() {
		if (null != mListAdapter) {
			mListAdapter.requestMoreData();
		}
	}

	PullToRefreshBase.OnLastItemVisibleListener mOnLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			onPullListLastItemVisible();
		}
	};

	protected void onPullListLastItemVisible() {
	}

	@Override
	public void onPullListAdapterRequestBegin(boolean isRefresh) {
		// Shows the refresh indicator for both refresh and load-more requests; isRefresh is not
		// used here.
		mPullToRefreshListView.setRefreshing();
	}

	@Override
	public void onPullListAdapterRequestFinish(boolean isSuccess, int newCount,boolean hasNext) {
		// Ends the indicator on success and on failure alike; newCount and hasNext are not used
		// here.
		mPullToRefreshListView.onRefreshComplete();
	}
	/**
	 * 设置是否可以刷新
	 * @param refreshType 刷新类型
	 */
	public void setMode(PullToRefreshBase.Mode refreshType){
		mPullToRefreshListView.setMode(refreshType);
	}

	/**
	 * Cell分割线
	 * @param isDividerHide 是否隐藏分隔线
	 */
	public void hideDivider(boolean isDividerHide) {
		if (isDividerHide)
			// 设置list的分隔线
			mListView.setDivider(null);
		// 设置分隔线高度
		mListView.setDividerHeight(0);
	}
	/**
	 * 初始化头部视图
	 */
	public void initHeaderView()
	{
		
	}
	/**
	 * 初始化底部视图 
	 */
	public void initFooterView()
	{
		
	}
	/**
	 * 初始化空View
	 */
	public void initEmptyView()
	{
	}
	/**
	 * 初始化默认空View
	 */
	public void initEmptyViewDefault()
	{
		//创建一个TextView，然后设置它为empty view
		TextView emptyTextView = new TextView(this);
		emptyTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		emptyTextView.setTextColor(getResources().getColor(R.color.common_text_gray));
		emptyTextView.setText("暂无数据");
		emptyTextView.setVisibility(View.GONE);
		emptyTextView.setGravity(Gravity.CENTER);
		
		// Adds the empty text to the list's parent so it has a place in the layout. setEmptyView
		// then lets the list show it while the adapter has no rows and hide it otherwise.
		ViewGroup parentViewGroup = (ViewGroup) mListView.getParent();
		parentViewGroup.addView(emptyTextView);
		mListView.setEmptyView(emptyTextView);
	}
	/**
	 * 在Resume中，初始化列表Adapter(子类实现)
	 * 
	 * @return
	 */
	protected abstract BasePullListAdapter getListAdapter();

	/**
	 * 列表点击后(子类实现）
	 * 
	 * @param listView
	 * @param view
	 * @param position
	 * @param id
	 */
	public abstract void onListItemClick(AdapterView<?> listView, View view,
			int position, long id);
}
