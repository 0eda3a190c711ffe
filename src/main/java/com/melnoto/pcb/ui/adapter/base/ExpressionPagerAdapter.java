/*
 * Pages over a fixed list of ready-made views, where each page's view is its own key object:
 * instantiateItem attaches it, isViewFromObject compares by identity and destroyItem detaches it.
 */
package com.melnoto.pcb.ui.adapter.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 左右滑动的图标/表情分页，每页一个现成的View
 */
public class ExpressionPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ExpressionPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view that already has a parent cannot be added again, so each list entry must be a
		// separate view.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
