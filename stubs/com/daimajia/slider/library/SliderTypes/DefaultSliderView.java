// Stand-in for the daimajia slider library's DefaultSliderView: a slide that is just its image.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

public class DefaultSliderView extends BaseSliderView {
	public DefaultSliderView(Context context) {
		super(context);
	}
}
