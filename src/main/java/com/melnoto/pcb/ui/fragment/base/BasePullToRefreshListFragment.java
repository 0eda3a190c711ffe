/*
 * A ListFragment base that swaps its stock ListView for a PullToRefreshListView made by the
 * subclass. A pull-down triggers the adapter's requestData and a pull-up triggers requestMoreData.
 * The adapter's begin and finish callbacks show and hide the refresh indicator. The adapter is
 * created lazily on the first onResume that returns a non-null one, and is attached to the inner
 * ListView there.
 */
package com.melnoto.pcb.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;

public abstract class BasePullToRefreshListFragment<T extends PullToRefreshBase<? extends AbsListView>> extends ListFragment implements IBasePullListAdapterDelegate {

    private PullToRefreshListView mPullToRefreshListView = null;
    protected BasePullListAdapter mListAdapter = null;
    protected ListView mListView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        // Swap the underlying list. The XML view only supports Listview.
        // We'll create our own ListView and insert in into the layout that
        // ListFragment created.

        ListView lv = (ListView) layout.findViewById(android.R.id.list);
        // The stock list from super.onCreateView is replaced in its parent. Removing it at its
        // index and adding the new view at that index with its LayoutParams keeps the same slot
        // and sizing.
        ViewGroup parent = (ViewGroup) lv.getParent();

        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);
        mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        parent.addView(mPullToRefreshListView, lvIndex, lv.getLayoutParams());

        // Must run after mPullToRefreshListView is assigned, because prepareListView dereferences
        // it.
        prepareListView();
        return layout;
    }

    public final PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    protected void prepareListView() {
        // Set up the refresh listener
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mPullToRefreshListView.setOnLastItemVisibleListener(mOnLastItemVisibleListener);
        // mListView is the refreshable inner ListView. onResume attaches the adapter to it, not to
        // the wrapper.
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView = mPullToRefreshListView.getRefreshableView();
    }

    @Override
    public void onPullListAdapterRequestBegin(boolean isRefresh) {
        // Shows the refresh indicator for both refresh and load-more requests, since isRefresh is
        // not checked.
        mPullToRefreshListView.setRefreshing();
    }

    @Override
    public void onPullListAdapterRequestFinish(boolean isSuccess, int newCount, boolean hasNext) {
        // Hides the indicator whatever the outcome, count or hasNext value.
        mPullToRefreshListView.onRefreshComplete();
    }

    /**
     * Does nothing until onResume has created the adapter.
     */
    protected void onPullListPullDown() {
        // Do work to refresh the list here.
        if (mListAdapter != null)
            mListAdapter.requestData();
    }

    protected void onPullListPullUp() {
        if (mListAdapter != null)
            mListAdapter.requestMoreData();
    }

    /**
     * A no-op hook that subclasses can override to react when the last row scrolls into view.
     */
    protected void onPullListLastItemVisible() {
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        mPullToRefreshListView.setMode(mode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume that gets a non-null adapter builds it; later resumes keep the
        // existing one. initHeaderView runs before setAdapter so headers can be added first. After
        // that, reloadData is called and then requestData starts the first load.
        if (mListAdapter == null) {
            mListAdapter = getListAdapter();
            if (mListAdapter != null) {
                initHeaderView();
                mListAdapter.reloadData();
                mListAdapter.requestData();
                mListView.setAdapter(mListAdapter);
            }
        }
    }

    public void initHeaderView() {
    }

    protected abstract void initParams();

    @Override
    public abstract BasePullListAdapter getListAdapter();

    protected abstract PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * Forwards the pull-down and pull-up gestures to the overridable hooks above, so subclasses
     * change behaviour there rather than here.
     */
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

    PullToRefreshBase.OnLastItemVisibleListener mOnLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            onPullListLastItemVisible();
        }
    };
}
