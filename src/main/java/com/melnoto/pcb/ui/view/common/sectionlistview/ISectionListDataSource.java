/*
 * Supplies a sectioned list's content: section and row counts, each row's view or fallback text,
 * header titles, and side-index titles mapped back to section numbers. The adapter tries getView
 * first and reads getText only when getView returns null.
 */
package com.melnoto.pcb.ui.view.common.sectionlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface ISectionListDataSource {

	//分区数量
	int numberOfSection();
	
	//某个分区具体个数
	//不包括头\尾
	//section从0开始计数
	int numberOfRowsInSection(int section);
	
	//获取row的原始view，更方便的做法
	View getView(Context context,View convertView,ViewGroup parent,
			SectionListItemView visibleParent,int section,int index);
	
	//index从0开始
	//注意：可以不实现getView，用getText也可以，但是不建议使用
	String getText(SectionListItemView view,int section,int index);
	
	//右边section索引标题
	List<String> sectionIndexTitles();
	
	//通过section title查找section index
	int sectionForIndexTitle(String indexTitle);
	
	//获取section头文字
	//section从0开始计数
	String titleForHeaderInSection(int section);
}
