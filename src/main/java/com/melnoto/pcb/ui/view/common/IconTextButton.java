/*
 * Reads the IconTextButton styleable attributes into fields during construction. After inflation
 * it pushes them into two children, an icon ImageView and a TextView, and sets the background. The
 * fields start at defaults (no icon, no text, black text, clear background), and any attributes
 * present override them. The one-argument constructor skips attribute reading, so such an instance
 * shows only the defaults.
 */
package com.melnoto.pcb.ui.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.utils.Logger;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.base.BaseRelativeLayout;

public class IconTextButton extends BaseRelativeLayout {

    private static final String TAG = "IconTextButton";

    protected Bitmap itbIconBitmap = null;
    protected String itbText = null;

    protected int itbIconPosition = ICON_POSITION_LEFT;
    protected int itbTextColor = R.color.style_black;
    /**
     * Holds a resolved color value. This initializer runs after the superclass constructor returns
     * but before initAttributeSet overrides it.
     */
    protected int itbBackgroundColor = getResources().getColor(R.color.clear);

    protected ImageView mIconImageView = null;
    protected TextView mTextView = null;

    protected static final int ICON_POSITION_LEFT = 0;
    protected static final int ICON_POSITION_TOP = 1;
    protected static final int ICON_POSITION_RIGHT = 2;
    protected static final int ICON_POSITION_BOTTOM = 3;

    public IconTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributeSet(context, attrs);
    }

    public IconTextButton(Context context) {
        super(context);
    }

    public IconTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    /**
     * Walks only the attributes actually present in the XML. The switch compares each attribute's
     * position in the styleable array, and getResourceId yields 0 when the value is not a resource
     * reference.
     */
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.IconTextButton);
        if (a != null) {
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                int itbRid = a.getResourceId(attr, 0);
                switch (attr) {
                    case 3: // icon
                        itbIconBitmap = BitmapFactory.decodeResource(getResources(), itbRid);
                        break;
                    case 2: // icon position
                        itbIconPosition = a.getInt(attr, 0);
                        break;
                    case 4: // text
                        itbText = a.getString(attr);
                        break;
                    case 0: // text color
                        // A literal color such as a hex value gives itbRid 0 here, so the text
                        // falls back to black instead of that literal.
                        if (itbRid == 0) {
                            itbRid = R.color.style_black;
                        }
                        Logger.i(TAG, "color:" + itbRid);
                        itbTextColor = itbRid;
                        break;
                    case 1: // background color
                        itbBackgroundColor = getResources().getColor(itbRid);
                        break;
                }
            }
            // Returns the TypedArray to the framework pool; it must not be read after this.
            a.recycle();
        }
    }

    @Override
    protected void initContentSubViews() {


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires the inflated children to include views with these two ids. A null bitmap or
        // null text leaves that child empty.
        mIconImageView = (ImageView) findViewById(R.id.id_common_icon);
        mTextView = (TextView) findViewById(R.id.id_common_text);
        mIconImageView.setImageBitmap(itbIconBitmap);
        mTextView.setText(itbText);
        // setTextColor expects a color value; itbTextColor holds a resource id, resolved here.
        mTextView.setTextColor(getResources().getColor(itbTextColor));
        setBackgroundColor(itbBackgroundColor);
    }

}
