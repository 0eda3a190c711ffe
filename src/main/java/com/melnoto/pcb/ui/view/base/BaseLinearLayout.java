/*
 * Gives LinearLayout subclasses two setup hooks. initContentView runs from each constructor.
 * initContentSubViews runs once inflation of the XML children has finished, which is when
 * findViewById can reach those children.
 */
package com.melnoto.pcb.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContentView(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView(context);
    }

    public BaseLinearLayout(Context context) {
        super(context);
        initContentView(context);
    }

    /**
     * This runs before the subclass constructor body and its field initializers, so an override
     * must not rely on subclass fields.
     */
    protected void initContentView(Context context) {
        // 其子类可重写此方法
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initContentSubViews();
    }

    protected abstract void initContentSubViews();
}
