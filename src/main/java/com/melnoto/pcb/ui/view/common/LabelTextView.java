/*
 * Wraps a label TextView and an editable content EditText in a RelativeLayout. It exposes getters
 * and setters for their text, colors, input type and the background. Both children are found in
 * onFinishInflate, so every accessor works only after inflation has finished.
 */
package com.melnoto.pcb.ui.view.common;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.base.BaseRelativeLayout;

public class LabelTextView extends BaseRelativeLayout {

    protected EditText mContentTextView = null;
    protected TextView mLabelTextView = null;

    public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public LabelTextView(Context context) {
        super(context);

    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initContentSubViews() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentTextView = (EditText) findViewById(R.id.id_common_text3);
        mLabelTextView = (TextView) findViewById(R.id.id_common_text);
    }

    /**
     * Returns an empty string, not null, for an empty field, because the EditText's Editable is
     * converted with toString.
     */
    public String getItbContentText() {
        return mContentTextView.getText().toString();
    }

    public void setItbContentText(String itbContentText) {
        mContentTextView.setText(itbContentText);
    }

    /**
     * Replaces the whole input type, including one set by setItbContentTextEditable.
     */
    public void setItbContentInputType(int itbContentInputType) {
        mContentTextView.setInputType(itbContentInputType);
    }

    /**
     * Takes a color value, not a resource id, unlike the id that IconTextButton stores and
     * resolves.
     */
    public void setItbContentTextColor(int itbContentTextColor) {
        mContentTextView.setTextColor(itbContentTextColor);
    }

    public String getItbLabelText() {
        return mLabelTextView.getText().toString();
    }

    public void setItbLabelText(String itbLabelText) {
        mLabelTextView.setText(itbLabelText);
    }

    public void setItbLabelTextColor(int itbLabelTextColor) {
        mLabelTextView.setTextColor(itbLabelTextColor);
    }

    /**
     * Colors the whole composite, behind both label and content.
     */
    public void setItbBackgroundColor(int itbBackgroundColor) {
        setBackgroundColor(itbBackgroundColor);
    }

    /**
     * Editable mode uses the text class with the no-suggestions flag. TYPE_NULL turns off the
     * soft keyboard. Either way, any input type set earlier is replaced.
     */
    public void setItbContentTextEditable(boolean editable) {
        // The initial 0 is overwritten on both branches, and TYPE_NULL is itself 0.
        int inputType = 0;
        if(editable) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }else {
            inputType = InputType.TYPE_NULL;
        }
        mContentTextView.setInputType(inputType);
    }
}
