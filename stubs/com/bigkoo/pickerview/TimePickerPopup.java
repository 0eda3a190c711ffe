// Stand-in for the bigkoo pickerview library: the shared body of its time popups, built in code:
// a bar with 取消/确定 and one NumberPicker per calendar field; 确定 reports the chosen Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

abstract class TimePickerPopup extends PopupWindow {
	private final int[] mFields;
	private final NumberPicker[] mPickers;
	/** 分钟列可选的值，null时为0..59 */
	private final int[] mMinutes;
	private final Calendar mCalendar = Calendar.getInstance();

	TimePickerPopup(Context context, int color, List<?> minutes, int... fields) {
		super(context);
		mFields = fields;
		mPickers = new NumberPicker[fields.length];
		if (minutes != null && !minutes.isEmpty()) {
			mMinutes = new int[minutes.size()];
			for (int i = 0; i < mMinutes.length; i++) {
				mMinutes[i] = Integer.parseInt(String.valueOf(minutes.get(i)).trim());
			}
		} else {
			mMinutes = null;
		}

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		TextView cancel = button(context, "取消", Color.GRAY, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		TextView submit = button(context, "确定", color, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		for (int i = 0; i < fields.length; i++) {
			NumberPicker picker = new NumberPicker(context);
			picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			if (fields[i] == Calendar.MONTH) {
				range(picker, 1, 12, null);
			} else if (fields[i] == Calendar.DAY_OF_MONTH) {
				// The day column here stays 1..31 whatever month is picked, and selectedDate caps
				// an impossible day (31 with month 2 gives 28 or 29); the library's wheel shortens
				// the day range to the picked month instead.
				range(picker, 1, 31, null);
			} else if (fields[i] == Calendar.HOUR_OF_DAY) {
				range(picker, 0, 23, null);
			} else if (mMinutes != null) {
				String[] labels = new String[mMinutes.length];
				for (int j = 0; j < labels.length; j++) {
					labels[j] = String.format("%02d", mMinutes[j]);
				}
				range(picker, 0, labels.length - 1, labels);
			} else {
				range(picker, 0, 59, null);
			}
			mPickers[i] = picker;
			wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(wheels);

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date date = selectedDate();
				dismiss();
				onSelect(date);
			}
		});
	}

	private static TextView button(Context context, String text, int color, int gravity) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(16);
		view.setGravity(gravity);
		view.setPadding(30, 24, 30, 24);
		return view;
	}

	private static void range(NumberPicker picker, int min, int max, String[] labels) {
		picker.setDisplayedValues(null);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setDisplayedValues(labels);
	}

	/** 选中的时间：年份与未显示的字段取自打开时的时间，秒清零 */
	private Date selectedDate() {
		Calendar c = (Calendar) mCalendar.clone();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int day = -1;
		for (int i = 0; i < mFields.length; i++) {
			int value = mPickers[i].getValue();
			if (mFields[i] == Calendar.MONTH) {
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.set(Calendar.MONTH, value - 1);
			} else if (mFields[i] == Calendar.DAY_OF_MONTH) {
				day = value;
			} else if (mFields[i] == Calendar.MINUTE && mMinutes != null) {
				c.set(Calendar.MINUTE, mMinutes[value]);
			} else {
				c.set(mFields[i], value);
			}
		}
		if (day > 0) {
			c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		}
		return c.getTime();
	}

	/** 以date为初值弹出 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		mCalendar.setTime(date == null ? new Date() : date);
		for (int i = 0; i < mFields.length; i++) {
			int value = mCalendar.get(mFields[i]);
			if (mFields[i] == Calendar.MONTH) {
				value += 1;
			} else if (mFields[i] == Calendar.MINUTE && mMinutes != null) {
				int best = 0;
				for (int j = 0; j < mMinutes.length; j++) {
					if (mMinutes[j] <= value) {
						best = j;
					}
				}
				value = best;
			}
			mPickers[i].setValue(value);
		}
		showAtLocation(parent, gravity, x, y);
	}

	abstract void onSelect(Date date);
}
