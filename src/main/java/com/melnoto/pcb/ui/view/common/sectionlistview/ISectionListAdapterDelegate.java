/*
 * Host callbacks from the section adapter: UI refresh, list scrolling and body-row clicks.
 */
package com.melnoto.pcb.ui.view.common.sectionlistview;

public interface ISectionListAdapterDelegate {

	//刷新UI
	void onRefreshUINeed();
	
	//用于右边section索引设置listView滚动
	void setListViewSelection(int selection);
	
	//cell点击
	void onListViewClick(int section,int row);
}
