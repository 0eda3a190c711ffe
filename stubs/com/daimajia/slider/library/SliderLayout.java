// Stand-in for the daimajia slider library's SliderLayout: a FrameLayout showing its slides one at a
// time; startAutoCycle moves to the next slide every duration ms while the view is on screen.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's slides swipe in a ViewPager; here only the timer changes slides.
 */
public class SliderLayout extends FrameLayout {
	private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	private int mCurrent;
	private long mDuration = 4000;
	private boolean mCycling;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (mSliders.size() > 1) {
				show((mCurrent + 1) % mSliders.size());
			}
			postDelayed(this, mDuration);
		}
	};

	public SliderLayout(Context context) {
		super(context);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		if (mSliders.size() == 1) {
			show(0);
		}
	}

	public void removeAllSliders() {
		mSliders.clear();
		mCurrent = 0;
		removeAllViews();
	}

	private void show(int position) {
		mCurrent = position;
		removeAllViews();
		addView(mSliders.get(position).getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The library ignores durations under 500 ms; any value is taken here.
	 */
	public void setDuration(long duration) {
		mDuration = duration;
		if (mCycling) {
			startAutoCycle();
		}
	}

	public void startAutoCycle() {
		mCycling = true;
		removeCallbacks(mNext);
		postDelayed(mNext, mDuration);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mCycling) {
			startAutoCycle();
		}
	}

	/** 不在界面上时不轮播 */
	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
