/*
 * Header row that adds a separate title text view to the inherited row views. setTitle sends the
 * title to the inherited text view in Plain style and to the title view in any other style.
 * Non-Plain headers therefore need that title view in the inflated layout.
 */
package com.melnoto.pcb.ui.view.common.sectionlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.common.sectionlistview.BaseSectionListAdapter.ESectionListStyle;

public class SectionListItemViewHeader extends SectionListItemView {

	protected TextView mTitleTextView;

	public SectionListItemViewHeader(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SectionListItemViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SectionListItemViewHeader(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitleTextView = (TextView) findViewById(R.id.id_sectionlist_item_content_titletext);
	}

	public void setTitle(String title) {
		// A null style also takes the title-view branch, since it is not Plain.
		if (this.mSectionListStyle == ESectionListStyle.Plain) {
			this.setText(title);
		} else {

			if (mTitleTextView.getVisibility() != View.VISIBLE) {
				mTitleTextView.setVisibility(View.VISIBLE);
			}

			mTitleTextView.setText(title);
		}
	}

}
