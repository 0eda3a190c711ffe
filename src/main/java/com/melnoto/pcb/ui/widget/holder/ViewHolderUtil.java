/*
 * Groups plain holder classes whose public fields cache the child views of a list row, header,
 * search bar or week strip. An adapter can look each view up once, store it in a holder, and reuse
 * that holder when the row is recycled. None of these classes fills or clears its own fields.
 */
package com.melnoto.pcb.ui.widget.holder;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolderUtil {

    /**
     * ListView界面
     */
    public static class NewsViewHolder {
        public TextView name;
        public TextView tel;
        public TextView distance;
        public ImageView pic;

        public TextView subject;
        public TextView content;
        public TextView remark;
    }

    /**
     * ListView界面
     */
    public static class InfoViewHolder {
        public TextView title;
        public TextView header;
        public TextView content;
        public TextView remark;
        public TextView sign;
        public TextView tag;
        public ImageView avatar;
        public ImageView select;
        public ImageView flag;
    }

    /**
     * Head界面:顶部Tab
     */
    public static class HeaderViewHolder {
        public ImageView avatar1;
        public ImageView avatar2;
        public ImageView avatar3;

        public TextView title1;
        public TextView title2;
        public TextView title3;

        public LinearLayout headerrow1;
        public LinearLayout headerrow2;
        public LinearLayout headerrow3;
    }

    /**
     * 搜索栏
     */
    public static class SearchBarViewHolder {
        public RelativeLayout layout;

        public EditText query;
        public TextView name;
        public ImageButton imageButton;
        public Button button;
        public ImageView avatar;

    }

    /**
     * Order 界面
     */
    public static class OrderViewHolder {
        public RelativeLayout orderLayout;

        public TextView ordername;
        public TextView ordetime;
        public TextView ordercode;
        public TextView usetime;
        public TextView payamount;

        public TextView button;

        public ImageView thumb;
    }

    /**
     * Week 界面
     */
    public static class WeekViewHolder {
        public Button day1;
        public Button day2;
        public Button day3;
        public Button day4;
        public Button day5;
        public Button day6;
        public Button day7;

        /**
         * Both ints default to 0 until the caller assigns them; nothing here keeps them in step
         * with the buttons.
         */
        public int currentTabIndex;
        public int index;

        /**
         * The array starts as seven null slots and is not linked to day1 through day7, so loops
         * over days only see buttons after the caller copies them in.
         */
        public Button[] days = new Button[7];
    }

    /**
     * Holds the views of one race row: six text fields and an avatar image, all unset until the
     * adapter assigns them.
     */
    public static class RaceViewHolder {
        public TextView time;
        public TextView address;
        public TextView paytype;
        public TextView subject;
        public TextView playtype;
        public TextView teamtype;
        public ImageView avatar;
    }
}
