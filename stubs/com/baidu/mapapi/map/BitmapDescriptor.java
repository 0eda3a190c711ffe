// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker or info-window image, by resource id or bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	final int mResId;
	Bitmap mBitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		mResId = resId;
		mBitmap = bitmap;
	}

	public void recycle() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
