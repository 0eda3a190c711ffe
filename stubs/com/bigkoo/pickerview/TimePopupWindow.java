// Stand-in for the bigkoo pickerview library's TimePopupWindow: an hour/minute popup whose minute column
// offers only the given minute values; 确定 reports the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePopupWindow extends TimePickerPopup {
	public enum Type {
		HOURS_MINS
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private OnTimeSelectListener mListener;

	/** minutes: 分钟列的可选值(数字或数字字符串)，null或空时为0..59 */
	public TimePopupWindow(Context context, Type type, int color, List<?> minutes) {
		super(context, color, minutes, Calendar.HOUR_OF_DAY, Calendar.MINUTE);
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
