/*
 * Exposes a fixed page size of ten records through a getter.
 */
package com.melnoto.pcb.util;

public class ConstUtil {

    private static int mPageSize = 10;// 每页数据数

    private static final String TAG = "ConstUtil";

    public static int getmPageSize() {
        return mPageSize;
    }
}
