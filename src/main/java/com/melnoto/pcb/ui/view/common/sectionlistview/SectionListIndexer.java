/*
 * Vertical side index that draws section titles in equal slices of its height and reports touches
 * to a delegate. onDraw reloads the titles from the delegate on each pass and recomputes the slice
 * height. onTouchEvent maps the touch Y to a slice using the height from the last draw, and it
 * ignores touches until a draw or setmIndexKeyList has supplied titles.
 */
package com.melnoto.pcb.ui.view.common.sectionlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mibelix.utils.Logger;

import java.util.List;

public class SectionListIndexer extends View {

	private static final String TAG="SectionListIndexer";

	protected ISectionListIndexDelegate mDelegate;

	//每一个索引title的高度
	private int mIndexItemHeight = 29;
	
	//list索引
	private String[] mIndexKeyList;
	
	private void init(){
		//设置半透明背景
		setBackgroundColor(0x44FFFFFF);
	}

	public SectionListIndexer(Context context) {
		super(context);
		init();
	}
	
	public SectionListIndexer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SectionListIndexer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//每次绘制都要重新获取，保证最新的list数据是正确的
		if(mDelegate!=null){
			List<String> list = mDelegate.getSectionIndexTitleList();
			String[] indexTexts = new String[list.size()];
			list.toArray(indexTexts);
			for (int i = 0; i < list.size(); i++) {
				indexTexts[i] = list.get(i);
			}
			//给索引赋值
			setmIndexKeyList(indexTexts);
		}

		//如果索引为空，则不进行绘制
		if (mIndexKeyList==null || mIndexKeyList.length == 0) {
			super.onDraw(canvas);
			return;
		}
	
		// Example: a height of 580 with 20 titles gives 29 per slice. Title i is centered
		// horizontally with its baseline at the bottom of slice i, so title 2 sits at 87.
		mIndexItemHeight = this.getHeight() / mIndexKeyList.length;
		Paint paint = new Paint();
		paint.setColor(0xff8C8C8C);
		paint.setTextSize(18);
		paint.setTextAlign(Paint.Align.CENTER);

		float widthCenter = this.getMeasuredWidth() / 2;
		//绘制
		for (int i = 0; i < mIndexKeyList.length; i++) {
			canvas.drawText(mIndexKeyList[i], widthCenter, mIndexItemHeight * i + mIndexItemHeight,
					paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		if(mIndexKeyList==null || mIndexKeyList.length == 0){
			return true;
		}

		//获取索引index
		int i = (int) event.getY();
		// The slice index is clamped to the title range, so touches above or below the view pick
		// the first or last title.
		int idx = i / mIndexItemHeight;
		if (idx >= mIndexKeyList.length) {
			idx = mIndexKeyList.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		// Only down and move events report a section, so a drag sweeps through sections. Returning
		// true keeps the rest of the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {

			if(mDelegate!=null){
				mDelegate.onTouchSection(idx, mIndexKeyList[idx]);
			}

			Logger.d(TAG, String.valueOf(idx));
		}
		return true;
	}

	public String[] getmIndexKeyList() {
		return mIndexKeyList;
	}

	public void setmIndexKeyList(String[] mIndexKeyList) {
		this.mIndexKeyList = mIndexKeyList;
	}

	public ISectionListIndexDelegate getmDelegate() {
		return mDelegate;
	}

	public void setmDelegate(ISectionListIndexDelegate mDelegate) {
		this.mDelegate = mDelegate;
	}

}
