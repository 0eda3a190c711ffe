/*
 * Draws 28 labels (an up arrow, A to Z and "#") in equal vertical slots, and turns a touch or drag
 * into a jump of the attached ListView. It looks up the touched label among the sections of the
 * list's SectionIndexer adapter, after unwrapping any header wrapper. The arrow slot scrolls
 * straight to the top, and nothing happens until setListView is called.
 */
package com.melnoto.pcb.ui.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 通讯录右侧的字母条：按下或滑到某个字母，列表跳到以该字母开头的第一位好友
 */
public class EaseSidebar extends View {

	private static final String[] sections = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private Paint paint;
	private ListView mListView;

	public EaseSidebar(Context context) {
		super(context);
		init();
	}

	public EaseSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal slot; the text is 80% of the slot height and its baseline sits
		// 20% of a slot above the slot's bottom edge.
		float height = (float) getHeight() / sections.length;
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(sections[i], getWidth() / 2f, height * (i + 1) - height * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundColor(Color.parseColor("#33000000"));
			jumpTo(sectionAt(event.getY()));
			return true;
		case MotionEvent.ACTION_MOVE:
			jumpTo(sectionAt(event.getY()));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private int sectionAt(float y) {
		// Worked example: a 560 px bar gives 20 px slots, so y = 45 gives index 2, "B"; a drag
		// above or below the bar is clamped to the first or last slot.
		int index = (int) (y / ((float) getHeight() / sections.length));
		return Math.max(0, Math.min(sections.length - 1, index));
	}

	private void jumpTo(int index) {
		if (mListView == null) {
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		int headers = 0;
		if (adapter instanceof HeaderViewListAdapter) {
			// Header views shift every row while the indexer's positions ignore them, so the
			// header count is added before setSelection.
			headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		// 第一个是顶部，直接回到列表顶端
		if (index == 0) {
			mListView.setSelection(0);
			return;
		}
		Object[] adapterSections = indexer.getSections();
		// A letter missing from the adapter's sections leaves the list where it is.
		for (int i = 0; i < adapterSections.length; i++) {
			if (sections[index].equals(adapterSections[i])) {
				mListView.setSelection(indexer.getPositionForSection(i) + headers);
				return;
			}
		}
	}
}
