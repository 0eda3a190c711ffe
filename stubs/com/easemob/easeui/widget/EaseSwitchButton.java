// Stand-in for the EaseUI switch button: a plain view showing 开/关; callers toggle it with
// openSwitch/closeSwitch from their row clicks, so a click on it does nothing by itself.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EaseSwitchButton extends TextView {

	private boolean mOpen;

	public EaseSwitchButton(Context context) {
		super(context);
		closeSwitch();
	}

	public EaseSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		closeSwitch();
	}

	public void openSwitch() {
		mOpen = true;
		setText("开");
		setSelected(true);
	}

	public void closeSwitch() {
		mOpen = false;
		setText("关");
		setSelected(false);
	}

	public boolean isSwitchOpen() {
		return mOpen;
	}
}
