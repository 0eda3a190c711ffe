/*
 * Builds, in code, a white vertical box with a black address line above a fixed orange prompt;
 * only the address can change, through setAddress.
 */
package com.melnoto.pcb.ui.view.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 地图信息窗：显示终点地址和"导航"提示，整体作为位图显示在标记上方
 */
public class LocationNavView extends LinearLayout {

	private TextView mAddressView = null;

	public LocationNavView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		// Padding is in pixels: 20 on the left and right, 12 on the top and bottom.
		setPadding(20, 12, 20, 12);

		mAddressView = new TextView(context);
		mAddressView.setTextColor(Color.BLACK);
		mAddressView.setGravity(Gravity.CENTER);
		addView(mAddressView);

		TextView navView = new TextView(context);
		navView.setTextColor(Color.rgb(0xff, 0x80, 0x00));
		navView.setGravity(Gravity.CENTER);
		navView.setText("点击导航到这里");
		addView(navView);
	}

	public void setAddress(String address) {
		mAddressView.setText(address);
	}
}
