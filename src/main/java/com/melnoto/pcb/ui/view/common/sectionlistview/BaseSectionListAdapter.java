/*
 * Abstract ListView adapter that flattens sectioned data into one list of positions, where each
 * section is a header row, its body rows, and then a footer row. computeSectionRange asks the data
 * source for the counts and records each section's start position and row count. sectionPath maps
 * a flat position back to a section and row, and getView, the header and footer checks and click
 * handling all read that map. notifyDataSetChanged rebuilds the map and asks the delegate to
 * refresh the side index, which reads titles and scrolls the list through
 * ISectionListIndexDelegate.
 */
package com.melnoto.pcb.ui.view.common.sectionlistview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibelix.utils.Logger;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseListAdapter;
import com.melnoto.pcb.ui.view.common.sectionlistview.SectionListItemView.ESectionListItemType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSectionListAdapter extends BaseListAdapter
		implements ISectionListDataSource,ISectionListIndexDelegate{

	private static final String TAG="BaseSectionListAdapter";
	
	public enum ESectionListStyle{
		Plain,
		Grouped
	}

	/**
	 * Row 0 is the section header and the last row is its footer, so a body index is row minus 1.
	 */
	public class SectionPath{
		int section;
		int row;
		
		//section计数从0开始
		//row计数从0开始，section头占第一行
		public int getSection() {
			return section;
		}
		public void setSection(int section) {
			this.section = section;
		}
		public int getRow() {
			return row;
		}
		public void setRow(int row) {
			this.row = row;
		}
	}

	protected ISectionListDataSource mDataSource;
	protected ISectionListAdapterDelegate mDelegate;
	//key=section开始row索引，value=section的row数
	protected SparseIntArray mSectionRange=new SparseIntArray();
	protected Context mContext=null;
	
	ESectionListStyle mListStyle=ESectionListStyle.Plain;

	public BaseSectionListAdapter(ESectionListStyle listStyle,Context context) {
		super(context);
		// The adapter is its own data source unless setmDataSource replaces it, so subclasses
		// supply the ISectionListDataSource methods.
		setmDataSource(this);
		mListStyle=listStyle;
		mContext=context;
	}
	
	//计算每一个section有多少个row
	protected void computeSectionRange(){
		mSectionRange.clear();

		int rowIndex=0;
		int sectionCount=mDataSource.numberOfSection();
		for(int i=0;i<sectionCount;i++){
			int sectionRowCount=mDataSource.numberOfRowsInSection(i);
			sectionRowCount+=2;			//增加头部\尾部
			
			// Example: sections with 2 and 3 body rows give entries {0:4, 4:5}. Keys are appended
			// in increasing order, so valueAt(i) belongs to section i.
			mSectionRange.append(rowIndex, sectionRowCount);
			rowIndex+=sectionRowCount;
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Ranges are rebuilt before super notifies observers, so the ListView sees the new
		// getCount. Until the first call the map is empty and getCount is 0.
		computeSectionRange();
		
		//刷新list数据的同时，也要刷新右边的section index
		if(mDelegate!=null){
			mDelegate.onRefreshUINeed();
		}
		
		super.notifyDataSetChanged();
	}
	
	//position从0开始计数
	protected boolean isHeaderRow(int position){
		boolean result=false;
		SectionPath sectionPath=sectionPath(position);
		if(sectionPath.getRow()==0){
			result=true;
		}
		return result;
	}
	
	//position从0开始计数
	protected boolean isFooterRow(int position){
		boolean result=false;
		
		SectionPath sectionPath=sectionPath(position);
		int sectionCount=mSectionRange.valueAt(sectionPath.getSection());
		if(sectionPath.getRow()==sectionCount-1){
			result=true;
		}
		
		return result;
	}
	
	protected boolean isBodyRow(int position){
		return !isHeaderRow(position) && !isFooterRow(position);
	}

	//position从0开始计数，position，注意:position是包含头部\底部的
	protected SectionPath sectionPath(int position){
		SectionPath section=new SectionPath();
		
		// A position outside every range leaves section and row at 0. With {0:4, 4:5}, position 5
		// falls in 4..8 and gives section 1, row 1, which is the first body row.
		for (int i = 0; i < mSectionRange.size(); i++) {
			int sectionStart=mSectionRange.keyAt(i);
			int sectionRowCount=mSectionRange.valueAt(i);
			if(position>=sectionStart && position<sectionStart+sectionRowCount){
				section.setSection(i);
				section.setRow(position-sectionStart);
			}
		}
		
		return section;
	}

	@Override
	public int getCount() {
		int count=0;
		int sectionCount=mSectionRange.size();
		if(sectionCount>0){
			// The last section's start plus its row count; with {0:4, 4:5} that is 9.
			count=mSectionRange.keyAt(sectionCount-1)+mSectionRange.valueAt(sectionCount-1);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 3;		//Header\Body\Footer
	}
	
	@Override
	public int getItemViewType(int position) {
		// 0 is body, 1 is header and 2 is footer. With three view types the ListView recycles
		// convertViews by type, so the casts in getView match.
		int type=0;
		if(isHeaderRow(position)){
			type=1;
		}else	if(isFooterRow(position)){
			type=2;
		}
		
		return type;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionPath sectionPath = sectionPath(position);

		SectionListItemView itemView=null;
		
		//创建sectionListItemView
		if(convertView==null){
			if(isHeaderRow(position)){
				itemView=(SectionListItemViewHeader) LayoutInflater.from(mContext)
						.inflate(R.layout.view_sectionlist_sectionheader, null);
			}else if(isFooterRow(position)){
				itemView=(SectionListItemViewFooter) LayoutInflater.from(mContext)
						.inflate(R.layout.view_sectionlist_sectionfooter, null);
			}else{
				itemView=(SectionListItemViewBody) LayoutInflater.from(mContext)
						.inflate(R.layout.view_sectionlist_sectionitem, null);
			}
			
			itemView.setmSectionListStyle(mListStyle);
		}else{
			itemView=(SectionListItemView)convertView;
		}

		//更新SectionListItemView
		if(isHeaderRow(position)){
			// In Plain style a lone section shows no header. Otherwise the header takes its title
			// from the data source, and a null title leaves the previous text in place.
			if(mListStyle==ESectionListStyle.Plain && 
				sectionPath.getSection()==0 &&
				mSectionRange.size()==1){
				//只有一个section时，不显示header
				itemView.showContentView(false);
			}else{
				//获取头部名字
				itemView.setSectionListItemType(ESectionListItemType.Header);
				String sectionTitle = mDataSource.titleForHeaderInSection(sectionPath.getSection());
				if(sectionTitle!=null){
					((SectionListItemViewHeader)itemView).setTitle(sectionTitle);
				}
				
			}
			itemView.showBottomLine(false);
		}else if(isFooterRow(position)){
			// Footers are hidden in Plain style and shown as Footer items in Grouped style.
			if(mListStyle==ESectionListStyle.Plain){
				itemView.showContentView(false);
			}else{
				itemView.setSectionListItemType(ESectionListItemType.Footer);
			}
			itemView.showBottomLine(false);
		}else{
			int sectionIndex=sectionPath.getSection();
			int rowIndex=sectionPath.getRow() - 1;

			//设置分隔线的位置
			int sectionCount=mSectionRange.valueAt(sectionIndex)-2;
			ESectionListItemType itemType=ESectionListItemType.Middle;
			if(sectionCount==1){		//只有一项
				itemType=ESectionListItemType.MiddleOnlyOne;
			}else if(rowIndex==0){
				itemType=ESectionListItemType.MiddleFirst;
			}else if(rowIndex==sectionCount-1){
				itemType=ESectionListItemType.MiddleLast;
			}
			itemView.setSectionListItemType(itemType);

			//设置文字\view
			//优先用getView获取，如果为空，再用getText
			View innerConvertView=itemView.getContentView();
			View innerView=mDataSource.
					getView(mContext, innerConvertView, itemView, itemView, sectionIndex, rowIndex);
			if(innerView!=null){
				itemView.setContentView(innerView);
			}else{
				String text=mDataSource.getText(itemView, sectionIndex, rowIndex);
				if(text!=null){
					itemView.setContextText(text);
				}else{
					Logger.e(TAG, String.format("both text and view is null for section %s row %s",
							String.valueOf(sectionIndex),String.valueOf(rowIndex)));
				}
			}

			itemView.showBottomLine(rowIndex!=sectionCount-1);
		}
		
		// The stored path lets the click handler recover the section and row from the view alone.
		// The listener is recreated on every bind.
		itemView.setmSectionPath(sectionPath);
		
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onListViewClick((SectionListItemView)v);
			}
		});

		return itemView;
	}

	protected void onListViewClick(SectionListItemView view){
		SectionPath path=view.getmSectionPath();
		int rowIndex=path.getRow();
		//判断是否是头部和尾部
		int sectionRowCount=mSectionRange.valueAt(path.getSection());
		// Header and footer rows are skipped. The subclass hook runs before the delegate, and both
		// receive the body index.
		if(rowIndex>0 && rowIndex<sectionRowCount-1){
			onListViewRowClick(path.getSection(), rowIndex-1);
			
			if(mDelegate!=null){
				mDelegate.onListViewClick(path.getSection(), rowIndex-1);
			}
		}
	}
	
	//index从0开始
	protected abstract void onListViewRowClick(int section,int index);
	
	public ISectionListDataSource getmDataSource() {
		return mDataSource;
	}

	public void setmDataSource(ISectionListDataSource mDataSource) {
		this.mDataSource = mDataSource;
	}

	public ISectionListAdapterDelegate getmDelegate() {
		return mDelegate;
	}

	public void setmDelegate(ISectionListAdapterDelegate mDelegate) {
		this.mDelegate = mDelegate;
	}

	@Override
	public void onTouchSection(int sectionIndex,String sectionTitle) {
		int section=0;
		if(mDataSource!=null){
			// With no data source, section stays 0 and the list jumps to the first section. A
			// negative result skips scrolling.
			section=mDataSource.sectionForIndexTitle(sectionTitle);
		}

		if(section>=0){
			// keyAt gives the section's header position, so the list scrolls to its header.
			int position=mSectionRange.keyAt(section);
			mDelegate.setListViewSelection(position);
		}
	}

	@Override
	public List<String> getSectionIndexTitleList() {
		List<String> result=new ArrayList<String>();
		
		if(mDataSource!=null){
			result=mDataSource.sectionIndexTitles();
		}
		
		return result;
	}
}
