/*
 * Subclasses ViewPager without changing its behaviour, since both constructors only pass their
 * arguments to the superclass.
 */
package com.bralaria.multi_image_selector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SuperViewPager extends ViewPager {

	public SuperViewPager(Context context) {
		super(context);
	}

	public SuperViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
