/*
 * Navigation bar with left, title and right regions, each an area layout that holds a content
 * layout. Callers swap in item views per region and register one delegate per region. A single
 * shared click listener works out which region was clicked and forwards the click to that region's
 * delegate. Child layouts are looked up once inflation finishes, so every setter needs a fully
 * inflated bar.
 */
package com.melnoto.pcb.ui.view.common.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mibelix.utils.Logger;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.base.BaseRelativeLayout;

/**
 * 描述：导航 控件
 */
public class NavigationBar extends BaseRelativeLayout {

    private static final String TAG = "NavigationBar";

    protected RelativeLayout mLeftArea = null;
    protected RelativeLayout mLeftContent = null;
    protected RelativeLayout mRightArea = null;
    protected RelativeLayout mRightContent = null;
    protected RelativeLayout mTitleArea = null;
    protected RelativeLayout mTitleContent = null;

    public enum ENavigationBarArea {
        LEFT,
        TITLE,
        RIGHT
    }

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelativeLayout getmLeftArea() {
        return mLeftArea;
    }

    public RelativeLayout getmRightArea() {
        return mRightArea;
    }

    /**
     * Acts on the whole left area, hiding the container as well as its item.
     */
    public void setLeftItemVisibility(int visibility)
    {
        mLeftArea.setVisibility(visibility);
    }

    public void setRightItemVisibility(int visibility)
    {
        mRightArea.setVisibility(visibility);
    }

    /**
     * Any previous item is removed first, so passing null just empties the region. The
     * duplicate-parent-state flag lets the item draw the pressed state of the clickable content
     * container.
     */
    public void setLeftItemView(View view)
    {
        mLeftContent.removeAllViews();
        if (null != view)
        {
            view.setDuplicateParentStateEnabled(true);
            mLeftContent.addView(view);
        }
    }

    public void setRightItemView(View view)
    {
        mRightContent.removeAllViews();
        if (null != view)
        {
            view.setDuplicateParentStateEnabled(true);
            mRightContent.addView(view);
        }
    }

    public void setTitleView(View view)
    {
        mTitleContent.removeAllViews();
        if (null != view)
        {
            view.setDuplicateParentStateEnabled(true);
            mTitleContent.addView(view);
        }
    }

    /**
     * This runs from onFinishInflate, after construction, so the field-initialized mClickListener
     * below is already set.
     */
    @Override
    protected void initContentSubViews() {

        // These casts need a layout whose children carry these ids as RelativeLayouts. A missing
        // id leaves null, and the setOnClickListener calls below then throw NullPointerException.
        mLeftArea = (RelativeLayout)findViewById(R.id.id_nav_left_area);
        mLeftContent = (RelativeLayout)findViewById(R.id.id_nav_left_content);
        mRightArea = (RelativeLayout)findViewById(R.id.id_nav_right_area);
        mRightContent = (RelativeLayout)findViewById(R.id.id_nav_right_content);
        mTitleArea = (RelativeLayout)findViewById(R.id.id_nav_title_area);
        mTitleContent = (RelativeLayout)findViewById(R.id.id_nav_title_content);

        //点击事件每次都加 但是是在一个监听器里面 判断点击的是什么
        mLeftContent.setOnClickListener(mClickListener);
        mRightContent.setOnClickListener(mClickListener);
        // The title registers on its area, while left and right register on their content layouts.
        mTitleArea.setOnClickListener(mClickListener);

    }

    /**
     * Delegates are read at click time, so one set after inflation takes effect without
     * registering the listener again.
     */
    protected INavigationBarItemDelegate mLeftAreaDelegate = null;
    protected INavigationBarItemDelegate mRightAreaDelegate = null;
    protected INavigationBarItemDelegate mTitleAreaDelegate = null;

    /**
     * 描述：统一的监听器
     */
    protected OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            INavigationBarItemDelegate delegate = null;
            ENavigationBarArea area = null;
            // Identity comparisons map the clicked view to a region. The area and content layouts
            // of one side resolve to the same delegate. A view matching nothing leaves both null,
            // and the click is only logged.
            if (view == mLeftArea)
            {
                delegate = mLeftAreaDelegate;
                area = ENavigationBarArea.LEFT;
            }
            else if (view == mRightArea)
            {
                delegate = mRightAreaDelegate;
                area = ENavigationBarArea.RIGHT;
            }
            else if (view == mLeftContent)
            {
                delegate = mLeftAreaDelegate;
                area = ENavigationBarArea.LEFT;
            }
            else if (view == mRightContent)
            {
                delegate = mRightAreaDelegate;
                area = ENavigationBarArea.RIGHT;
            }
            else if (view == mTitleArea)
            {
                delegate = mTitleAreaDelegate;
                area = ENavigationBarArea.TITLE;
            }

            if (delegate != null){
                delegate.onNavigationBarItemClick(view,area);
            }else{
                Logger.d(TAG, "delegate is null");
            }

        }
    };

    /**
     * Replacing the delegate, or passing null, takes effect on the next click.
     */
    public void setmLeftAreaDelegate(INavigationBarItemDelegate mLeftAreaDelegate) {
        this.mLeftAreaDelegate = mLeftAreaDelegate;
    }

    public void setmRightAreaDelegate(INavigationBarItemDelegate mRightAreaDelegate) {
        this.mRightAreaDelegate = mRightAreaDelegate;
    }

    public void setmTitleAreaDelegate(INavigationBarItemDelegate mTitleAreaDelegate) {
        this.mTitleAreaDelegate = mTitleAreaDelegate;
    }
}
