/*
 * Shows a dialog for text entry: a title, an EditText, and confirm and cancel areas, all from one
 * layout inflated in the constructor. Callers read the input through getEditText and attach
 * listeners to the confirm and cancel containers. Setting a cancel listener also makes the cancel
 * area and its divider visible. The setContentView overrides swallow outside calls, so the
 * installed layout stays.
 */
package com.melnoto.pcb.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoto.pcb.R;

/**
 * Title: MessageEditDialog Description: 编辑对话框
 */
public class MessageEditDialog extends Dialog {

    private TextView titleText;
    private EditText editText;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView lineText;
    private RelativeLayout positiveRelativeLayout;
    private RelativeLayout negativeRelativeLayout;

    public MessageEditDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.setMessageDialog();
    }

    /**
     * Every view is resolved before the root is attached, so all getters and setters are ready as
     * soon as the constructor returns.
     */
    private void setMessageDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.view_dialog_edit_buttontwo, null);
        titleText = (TextView) mView.findViewById(R.id.id_common_dialog_text1);
        // The cast requires the view with this id in view_dialog_edit_buttontwo to be an EditText.
        // Otherwise construction throws ClassCastException.
        editText = (EditText) mView.findViewById(R.id.id_common_dialog_text2);
        positiveButton = (TextView) mView
                .findViewById(R.id.id_common_dialog_button2);
        // The ids cross over: button1 and relativelayout1 serve the negative side, while button2
        // and relativelayout2 serve the positive side.
        negativeButton = (TextView) mView
                .findViewById(R.id.id_common_dialog_button1);
        positiveRelativeLayout = (RelativeLayout) mView
                .findViewById(R.id.id_common_dialog_relativelayout2);
        negativeRelativeLayout = (RelativeLayout) mView
                .findViewById(R.id.id_common_dialog_relativelayout1);
        lineText = (TextView) mView.findViewById(R.id.id_common_dialog_line);

        super.setContentView(mView);
    }

    public View getTitleText() {
        return titleText;
    }

    /**
     * Unlike the other getters, this returns the concrete EditText, so callers can read the typed
     * text without casting.
     */
    public EditText getEditText() {
        return editText;
    }

    public View getPositiveButton() {
        return positiveButton;
    }

    public View getNegativeButton() {
        return negativeButton;
    }

    /**
     * All three overloads are empty, so outside calls cannot replace the layout installed in
     * setMessageDialog.
     */
    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setContentView(View view) {
    }

    /**
     * The listener goes on the container layout, not on the TextView that getPositiveButton
     * returns.
     */
    public void setOnPositiveListener(View.OnClickListener listener) {
        positiveRelativeLayout.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        // Forces the divider and the cancel area visible, whatever the layout's starting
        // visibility, before attaching the listener.
        lineText.setVisibility(View.VISIBLE);
        negativeRelativeLayout.setVisibility(View.VISIBLE);
        negativeRelativeLayout.setOnClickListener(listener);
    }
}
