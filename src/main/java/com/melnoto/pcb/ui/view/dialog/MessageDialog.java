/*
 * Builds a message dialog from one layout with a title, a message text, a confirm area and a
 * cancel area. The cancel area is made visible when a listener is attached to it. The constructor
 * inflates the layout and installs it through super.setContentView. The public setContentView
 * overloads are emptied so nothing replaces the layout later.
 */
package com.melnoto.pcb.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoto.pcb.R;

/**
 * Title: MessageDialog
 * Description: 提示消息，一个确认按钮
 */
public class MessageDialog extends Dialog {

	private TextView titleText;
	/**
	 * Holds the message body. It is a plain TextView, not an editable field.
	 */
	private TextView editText;
	private TextView positiveButton;
	private TextView negativeButton;
	private TextView lineText;
	private RelativeLayout positiveRelativeLayout;
	private RelativeLayout negativeRelativeLayout;

	public MessageDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.setMessageDialog();
	}

	private void setMessageDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_buttontwo, null);
		titleText = (TextView) mView.findViewById(R.id.id_common_dialog_text1);
		editText = (TextView) mView.findViewById(R.id.id_common_dialog_text2);
		positiveButton = (TextView) mView.findViewById(R.id.id_common_dialog_button2);
		// The ids cross over: button2 and relativelayout2 serve the positive side, while button1
		// and relativelayout1 serve the negative side.
		negativeButton = (TextView) mView.findViewById(R.id.id_common_dialog_button1);
		positiveRelativeLayout = (RelativeLayout) mView.findViewById(R.id.id_common_dialog_relativelayout2);
		negativeRelativeLayout = (RelativeLayout) mView.findViewById(R.id.id_common_dialog_relativelayout1);
		lineText = (TextView) mView.findViewById(R.id.id_common_dialog_line);
		super.setContentView(mView);
	}

	public View getTitleText() {
		return titleText;
	}

	public View getEditText() {
		return editText;
	}

	public View getPositiveButton() {
		return positiveButton;
	}

	public View getNegativeButton() {
		return negativeButton;
	}

	/**
	 * Outside calls are ignored so the inflated layout is kept.
	 */
	public void setContentView(int layoutResID) {}

	public void setContentView(View view, ViewGroup.LayoutParams params) {}

	public void setContentView(View view) {}

	/**
	 * The listener goes on the positive container layout, not on the TextView that
	 * getPositiveButton returns.
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveRelativeLayout.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		// Forces the divider and the cancel area visible, whatever the layout's starting
		// visibility, before wiring the listener. Attaching a negative listener is therefore what
		// brings the cancel area on screen.
		lineText.setVisibility(View.VISIBLE);
		negativeRelativeLayout.setVisibility(View.VISIBLE);
		negativeRelativeLayout.setOnClickListener(listener);
	}
}
