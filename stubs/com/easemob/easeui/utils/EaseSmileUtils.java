// Stand-in for the EaseUI smiley utilities: the text as a Spannable. The stand-in has no
// emoji images, so smiley codes stay as text.
package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
	}
}
