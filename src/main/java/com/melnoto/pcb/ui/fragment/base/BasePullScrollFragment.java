/*
 * A base fragment that finds the layout's pull-to-refresh scroll view and sends each pull gesture
 * to the abstract requestRefresh, which subclasses implement to reload content.
 */
package com.melnoto.pcb.ui.fragment.base;

import android.os.Bundle;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseFragment;
import com.melnoto.pcb.ui.view.common.CustomPullScrollView;

public abstract class BasePullScrollFragment extends BaseFragment {

    protected CustomPullScrollView mPullRefreshScrollView = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On an "isConflict" restore the method returns before the lookup. mPullRefreshScrollView
        // then stays null, so subclass code must check it.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }

        // The content layout must contain id_common_pullscrollview as a CustomPullScrollView.
        // Otherwise the cast or the listener call fails.
        mPullRefreshScrollView = (CustomPullScrollView) getView().findViewById(R.id.id_common_pullscrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestRefresh();
            }

        });
    }

    public abstract void requestRefresh();
}
