/*
 * Holds app-wide constants, chiefly storage paths built once at class load from the external
 * storage directory. For example, MOVIES_PATH resolves to the storage root followed by
 * pifihome/movies.
 */
package com.melnoto.pcb.util;

import android.os.Environment;

import java.io.File;

public class Consts {

	public static final String FILENAME = "pifihome";
	public static final String _XSRF = "_xsrf";

	public static final String SDCARK_PATH = Environment
			.getExternalStorageDirectory() + "/";

	public static final String MOVIES_PATH = SDCARK_PATH + FILENAME
			+ File.separator +"movies";
	public static final String IMAGES_PATH = SDCARK_PATH + FILENAME
			+ File.separator + "images";
	public static final int TEXT_TIME = 15;
	public static final String TEXT_WW_URL = "http://203.0.113.10:8080/files/SpeedTestFile.zip";
	/**
	 * This path sits directly under the storage root, not inside the pifihome folder.
	 */
	public static final String TEXT_NW_PATH = SDCARK_PATH + "testSpeed" + ".zip";

	public static final int MODE = 0x0000;

	public static final String TOKEN = "token";

	
}
