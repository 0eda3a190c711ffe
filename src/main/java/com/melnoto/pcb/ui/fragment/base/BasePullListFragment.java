/*
 * Base fragment for a pull-to-refresh list. onCreateView wires up the list and its refresh
 * listener, and onResume creates the subclass's adapter once and starts its first load. The two
 * pull gestures are forwarded to the adapter as refresh or load-more requests. The adapter reports
 * back through the delegate methods, which show the refreshing indicator when a request starts and
 * hide it when one finishes. Subclasses supply the adapter and the item click handling, and can
 * optionally add headers and extra views.
 */
package com.melnoto.pcb.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibelix.utils.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseFragment;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;

/************************************************
 * PullToRefreshListView基类(Fragment)，与BasePullListActivity相同
 ************************************************/
public abstract class BasePullListFragment extends BaseFragment implements IBasePullListAdapterDelegate {

	private static final String TAG = "BasePullListFragment";

	protected PullToRefreshListView mPullToRefreshListView = null;
	protected ListView mListView = null;
	protected BasePullListAdapter mListAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The list view must exist before setMode and before subclasses' initViews use mListView.
		prepareListView(view);
		// BOTH enables pull-down and pull-up; a subclass can narrow this in initViews by calling
		// setMode.
		setMode(PullToRefreshBase.Mode.BOTH);
		initViews(view);
		return view;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_common_pulllist;
	}

	/**
	 * 子类查找其他视图(列表已准备好)
	 */
	public void initViews(View view) {
	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter is built only on the first resume; later resumes keep it and its data. If
		// getListAdapter returns null, the field stays null and the next resume tries again.
		if (mListAdapter == null) {
			mListAdapter = getListAdapter();
			if (null == mListAdapter) {
				Logger.e(TAG, String.format("the list adapter for fragment(%s) is null", getClass().getSimpleName()));
				return;
			}
			// Both load calls run before the adapter is attached to the list.
			mListAdapter.reloadData();
			mListAdapter.requestData();
			mListView.setAdapter(mListAdapter);
		}
	}

	/**
	 * 准备列表控件
	 */
	protected void prepareListView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.id_common_listview);
		mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});

		// Runs after the ListView has been found and before onResume sets any adapter, so
		// subclasses can add header views here.
		initHeaderView();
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

	@Override
	public void onPullListAdapterRequestBegin(boolean isRefresh) {
		mPullToRefreshListView.setRefreshing();
	}

	@Override
	public void onPullListAdapterRequestFinish(boolean isSuccess, int newCount, boolean hasNext) {
		mPullToRefreshListView.onRefreshComplete();
	}

	/**
	 * 设置是否可以刷新
	 */
	public void setMode(PullToRefreshBase.Mode refreshType) {
		// Uses mPullToRefreshListView, so it works only after prepareListView has run.
		mPullToRefreshListView.setMode(refreshType);
	}

	/**
	 * 列表头部(子类实现)
	 */
	public void initHeaderView() {
	}

	/**
	 * 在Resume中，初始化列表Adapter(子类实现)
	 */
	protected abstract BasePullListAdapter getListAdapter();

	/**
	 * 列表点击后(子类实现）
	 */
	public abstract void onListItemClick(AdapterView<?> listView, View view, int position, long id);
}
