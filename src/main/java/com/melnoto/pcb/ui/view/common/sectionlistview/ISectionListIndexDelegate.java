/*
 * Connects the side index view to the adapter: titles to draw, and a callback when one is touched.
 */
package com.melnoto.pcb.ui.view.common.sectionlistview;

import java.util.List;

public interface ISectionListIndexDelegate {
	//获取右边section 索引标题
	List<String> getSectionIndexTitleList();
	
	//当某section被touch时，方便在list中定位
	void onTouchSection(int sectionIndex,String sectionTitle);
}
