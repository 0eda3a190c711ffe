/*
 * Applies a cycle interval to the ad slider before starting auto-cycling, so the first switch
 * already uses that interval.
 */
package com.melnoto.pcb.util.image;

import com.daimajia.slider.library.SliderLayout;

public class SliderUtil {

	private static final long DEFAULT_DURATION = 4000;

	/**
	 * 广告轮播的默认设置：按给定间隔(毫秒，null为4秒)自动切换
	 */
	public static void setDefaultTransformer(SliderLayout slider, Long duration) {
		slider.setDuration(duration == null ? DEFAULT_DURATION : duration);
		slider.startAutoCycle();
	}
}
