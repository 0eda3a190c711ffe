/*
 * Maps team level codes and race or schedule status strings onto text, star images and tag colours
 * for views. Each method ignores a null view and treats an empty or null value as nothing to show.
 * Level strings are parsed as integers, where only 1, 2 and 3 change the view; other numbers leave
 * it as it was, and non-numeric text throws NumberFormatException.
 */
package com.melnoto.pcb.ui.activity.business.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;

public class UIDisplayUtil {
	public static UIDisplayUtil singleton = null;
	
	public synchronized static UIDisplayUtil getInstance() {
		if (singleton == null) {
			singleton = new UIDisplayUtil();
		}
		return singleton;
	}
	
	/**
	 * An empty level clears the text. Level 1 gives the free-team label, levels 2 and 3 give the
	 * two- and three-star height-limited labels, and any other number keeps whatever text was
	 * already there.
	 */
	public void setmTeamDetailLevelText(TextView textView, String levelString) {
		if (textView != null) {
			if (StringUtil.isEmptyOrNull(levelString)) {
				textView.setText(null);
			} else {
				int level = Integer.valueOf(levelString);
				
				switch (level) {
				case 1:
					textView.setText("自由球队");
					break;
					
				case 2:
					textView.setText("二星限高球队");
					break;
					
				case 3:
					textView.setText("三星限高球队");
					break;
				}
			}
		}
	}
	
	public void setmRaceScheduleStatusText(Context context, TextView textView, String status) {
		if (textView != null) {
			if (StringUtil.isEmptyOrNull(status)) {
				textView.setText(null);
			} else {
				textView.setText(status);
				
				// Only "not started" and "finished" restyle the tag. Any other status shows its
				// text but keeps the view's previous background and colour.
				if ("未开始".equals(status)) {
					textView.setBackgroundResource(R.drawable.bg_tag_radius_greenline_nullbg);
					textView.setTextColor(context.getResources().getColor(R.color.tab_line_green));
				}
				
				if ("已结束".equals(status)) {
					textView.setBackgroundResource(R.drawable.bg_tag_radius_grayline_nullbg);
					textView.setTextColor(context.getResources().getColor(R.color.tab_line_gray));
				}
			}
		}
	}
	
	public void setmRaceStatusText(Context context, TextView textView, String status) {
		if (textView != null) {
			if (StringUtil.isEmptyOrNull(status)) {
				textView.setText(null);
			} else {
				textView.setText(status);
				
				// Signing-up is red, in-progress green and finished gray. The checks are separate
				// ifs, but because the strings differ, at most one of them applies.
				if ("报名中".equals(status)) {
					textView.setBackgroundResource(R.drawable.bg_tag_radius_redline_nullbg);
					textView.setTextColor(context.getResources().getColor(R.color.tab_line_red));
				}
				
				if ("进行中".equals(status)) {
					textView.setBackgroundResource(R.drawable.bg_tag_radius_greenline_nullbg);
					textView.setTextColor(context.getResources().getColor(R.color.tab_line_green));
				}
				
				if ("已结束".equals(status)) {
					textView.setBackgroundResource(R.drawable.bg_tag_radius_grayline_nullbg);
					textView.setTextColor(context.getResources().getColor(R.color.tab_line_gray));
				}
			}
		}
	}
	
	public void setmTeamDetailLevelImage(ImageView imageView, String levelString) {
		if (imageView != null) {
			if (StringUtil.isEmptyOrNull(levelString)) {
				// An empty level hides the image. A number outside 1 to 3 still makes the image
				// visible but keeps its previous drawable.
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				int level = Integer.valueOf(levelString);
				
				switch (level) {
				case 1:
					imageView.setImageResource(R.drawable.ico_star1);
					break;
					
				case 2:
					imageView.setImageResource(R.drawable.ico_star2);
					break;
					
				case 3:
					imageView.setImageResource(R.drawable.ico_star3);
					break;
				}
			}
		}
	}
	
	/**
	 * Follows the same rules as setmTeamDetailLevelImage, but uses a different icon set.
	 */
	public void setmTeamLevelImage(ImageView imageView, String levelString) {
		if (imageView != null) {
			if (StringUtil.isEmptyOrNull(levelString)) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				int level = Integer.valueOf(levelString);
				
				switch (level) {
				case 1:
					imageView.setImageResource(R.drawable.ico_csdw_star1);
					break;
					
				case 2:
					imageView.setImageResource(R.drawable.ico_csdw_star2);
					break;
					
				case 3:
					imageView.setImageResource(R.drawable.ico_csdw_star3);
					break;
				}
			}
		}
	}
	
	public void setmTeamLevelName(TextView textView, String levelString) {
		if (textView == null) {
			return;
		}
		
		// Unlike setmTeamDetailLevelText, an empty level leaves the existing text in place instead
		// of clearing it.
		if (StringUtil.isEmptyOrNull(levelString)) {
			return;
		}
		
		int level = Integer.valueOf(levelString);
		
		switch (level) {
		case 1:
			textView.setText("自由球队");
			break;
			
		case 2:
			textView.setText("二星限高球队");
			break;
			
		case 3:
			textView.setText("三星限高球队");
			break;
		}
	}
}
