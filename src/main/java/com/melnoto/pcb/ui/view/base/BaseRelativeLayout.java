/*
 * Gives RelativeLayout subclasses the same two hooks. initContentView runs from each constructor,
 * and initContentSubViews runs after XML children are inflated, so child lookups belong there.
 */
package com.melnoto.pcb.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContentView(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView(context);
    }

    public BaseRelativeLayout(Context context) {
        super(context);
        initContentView(context);
    }

    protected void initContentView(Context context) {
        // 其子类可重写此方法
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only from this point, so subclasses find them in initContentSubViews
        // after this superclass finish step.
        super.onFinishInflate();
        initContentSubViews();
    }

    protected abstract void initContentSubViews();
}
