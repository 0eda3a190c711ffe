/*
 * Inflates the shared button layout without a parent and gives its inner button the title and a
 * blue background. It turns off the button's clicks and returns the outer layout, which the caller
 * must attach itself.
 */
package com.melnoto.pcb.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melnoto.pcb.R;

public class ViewUtil {

	public static RelativeLayout getOKButton(Context context, String title) {
		RelativeLayout re = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_common_button, null);
		Button bt = (Button) re.findViewById(R.id.id_common_button);
		bt.setClickable(false);
		bt.setBackgroundResource(R.drawable.button_radius_blue);
		bt.setText(title);
		return re;
	}
}
