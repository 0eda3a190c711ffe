/*
 * Exposes a fixed page size of twenty records through a getter.
 */
package com.melnoto.pcb.util;

public class ModulePKUtil {

	private static int mPageSize = 20;// 每页数据数

	private static final String TAG = "ConstUtil";

	public static int getmPageSize() {
		return mPageSize;
	}
}
