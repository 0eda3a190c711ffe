// Stand-in for the bigkoo pickerview library's TimePopupWindowIos: a time popup whose columns follow
// its Type; 确定 reports the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class TimePopupWindowIos extends TimePickerPopup {
	public enum Type {
		MONTH_DAY_HOUR_MIN
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private OnTimeSelectListener mListener;

	public TimePopupWindowIos(Context context, Type type, int color) {
		super(context, color, null, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	@Override
	void onSelect(Date date) {
		if (mListener != null) {
			mListener.onTimeSelect(date);
		}
	}
}
