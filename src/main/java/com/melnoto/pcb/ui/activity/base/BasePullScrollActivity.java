/*
 * Activity base whose content is a pull-to-refresh scroll view. onCreate runs the parent setup,
 * finds the view and turns each pull into a call to the subclass's requestRefresh.
 */
package com.melnoto.pcb.ui.activity.base;

import android.os.Bundle;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.common.CustomPullScrollView;
import com.melnoto.pcb.ui.view.common.navigation.INavigationBarItemDelegate;

/************************************************
 * 基类ScrollView基类
 * 
 * 
 ************************************************/

public abstract class BasePullScrollActivity extends BaseKeyboardActivity implements INavigationBarItemDelegate{
	
	//*************************************Protected VAR*************************************
	protected CustomPullScrollView mPullRefreshScrollView = null;
	
	//*************************************Self Function*************************************
	protected abstract void requestRefresh();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		preparePullScrollView();
	}

	private void preparePullScrollView() {
		// Runs after the parent's onCreate. A layout without id_common_pullscrollview gives null
		// here, and the listener setup below then fails.
		mPullRefreshScrollView = (CustomPullScrollView)findViewById(R.id.id_common_pullscrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Ending the refresh indicator is not done here, so the subclass handles it once
				// requestRefresh has its result.
				requestRefresh();
			}
		});
	}

}
