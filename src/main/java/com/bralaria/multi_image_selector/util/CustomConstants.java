/*
 * Holds app-wide constants: an application name, a cap of 9 images, and a preference key.
 */
package com.bralaria.multi_image_selector.util;

public class CustomConstants {
	public static final String APPLICATION_NAME = "myApp";

	/** 图片文件夹中图片的最大数目 **/
	public static final int MAX_IMAGE_SIZE = 9;
	/**
	 * 保存临时图片
	 */
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
}
