/*
 * Adds nothing to SectionListItemView; it only forwards the three standard view constructors, so a
 * footer row behaves exactly like its parent.
 */
package com.melnoto.pcb.ui.view.common.sectionlistview;

import android.content.Context;
import android.util.AttributeSet;

public class SectionListItemViewFooter extends SectionListItemView {

	public SectionListItemViewFooter(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SectionListItemViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SectionListItemViewFooter(Context context) {
		super(context);
	}
}
