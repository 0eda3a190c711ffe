/*
 * Pull-to-refresh scroll view that adds nothing to its base; its two constructors cover creation
 * in code and inflation from XML.
 */
package com.melnoto.pcb.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 下拉刷新ScrollView，布局中以id_common_pullscrollview引用
 */
public class CustomPullScrollView extends PullToRefreshScrollView {

	public CustomPullScrollView(Context context) {
		super(context);
	}

	public CustomPullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
