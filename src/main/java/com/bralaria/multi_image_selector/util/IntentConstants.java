/*
 * Defines string keys for values carrying a bucket name, an image list, a current image position
 * and how many images may still be added.
 */
package com.bralaria.multi_image_selector.util;

public class IntentConstants {
	/** 文件夹名称 **/
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	/** 存储图片list的key **/
	public static final String EXTRA_IMAGE_LIST = "image_list";
	/** 当前图片的位置 **/
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	/** 还可以添加多少张图片 **/
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";


}
