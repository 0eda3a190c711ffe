/*
 * Adds nothing to SectionListItemView; it only forwards the three standard view constructors, so
 * it behaves exactly like its parent.
 */
package com.melnoto.pcb.ui.view.common.sectionlistview;

import android.content.Context;
import android.util.AttributeSet;

public class SectionListItemViewBody extends SectionListItemView {

	public SectionListItemViewBody(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SectionListItemViewBody(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SectionListItemViewBody(Context context) {
		super(context);
	}
}
