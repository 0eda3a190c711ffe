/*
 * Navigation bar item view with an image child, a text child and a type tag set by the factory.
 * The children are found once inflation finishes. A layout lacking one of the ids leaves that
 * field null.
 */
package com.melnoto.pcb.ui.view.common.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.base.BaseRelativeLayout;

/**
 * 描述：导航栏上的一个item 如icon 或则 图片 或则文本
 */
public class NavigationBarItem extends BaseRelativeLayout {

    private static final String TAG = "NavigationBarItem";
    protected ImageView mImageView = null;
    protected TextView mTextView = null;

    protected NavigationBarItemFactory.ENavigationBarItemType mBarItemType = null;

    public NavigationBarItem(Context context) {
        super(context);
    }

    public NavigationBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initContentSubViews() {
        mImageView = (ImageView)findViewById(R.id.id_nav_image);
        mTextView = (TextView)findViewById(R.id.id_nav_text);
    }

    /**
     * Loads the drawable by resource id through the view's Resources, so the id must name a
     * drawable. Calling this before inflation finishes hits a null image view.
     */
    public void setItemImage(int resId){
        mImageView.setImageDrawable(getResources().getDrawable(resId));;
    }

    public void setItemText(String text){
        mTextView.setText(text);
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public NavigationBarItemFactory.ENavigationBarItemType getmBarItemType() {
        return mBarItemType;
    }

    /**
     * The tag is only stored and returned; it does not change how the item looks.
     */
    public void setmBarItemType(NavigationBarItemFactory.ENavigationBarItemType mBarItemType) {
        this.mBarItemType = mBarItemType;
    }
}
