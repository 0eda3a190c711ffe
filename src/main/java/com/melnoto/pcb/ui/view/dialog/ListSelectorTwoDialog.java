/*
 * Shows a themed dialog with a title and two selectable rows above a cancel area, all from one
 * layout inflated in the constructor. Callers attach one click listener to each row and one to
 * cancel. They may hide the second row with setShowRow2. The setContentView overloads are emptied
 * so that the layout installed in setDialog stays.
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
 * Title: ListSelectorTwoDialog
 * Description: 两行选择框
 */
public class ListSelectorTwoDialog extends Dialog {

	private TextView titleText;
	private TextView type1Button;
	private TextView type2Button;
	
	private TextView negativeButton;
	private TextView lineText;
	private RelativeLayout type1RelativeLayout;
	private RelativeLayout type2RelativeLayout;
	private RelativeLayout negativeRelativeLayout;
	
	public ListSelectorTwoDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.setDialog();
	}


	/**
	 * All view references are resolved here, before show is ever called, so the getters and
	 * listener setters can be used right after construction.
	 */
	private void setDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_listselector_two, null);
		titleText = (TextView) mView.findViewById(R.id.id_common_dialog_text1);
		type1Button = (TextView) mView.findViewById(R.id.id_common_dialog_button1);
		type2Button = (TextView) mView.findViewById(R.id.id_common_dialog_button2);
		negativeButton = (TextView) mView.findViewById(R.id.id_common_dialog_button3);
		type1RelativeLayout = (RelativeLayout) mView.findViewById(R.id.id_common_dialog_relativelayout1);
		type2RelativeLayout = (RelativeLayout) mView.findViewById(R.id.id_common_dialog_relativelayout2);
		lineText = (TextView) mView.findViewById(R.id.id_common_line);
		negativeRelativeLayout = (RelativeLayout) mView.findViewById(R.id.id_common_dialog_relativelayout3);
		super.setContentView(mView);
	}

	/**
	 *设置是否显示第二行
	 *@param isShowRowTwo
	 */
	public void setShowRow2(boolean isShowRowTwo){
		// This only hides the row. Passing true leaves the current visibility as it is, so a row
		// hidden once stays hidden for this dialog instance. The divider view is hidden together
		// with the row.
		if(!isShowRowTwo){
			lineText.setVisibility(View.GONE);
			type2RelativeLayout.setVisibility(View.GONE);
		}
	}
	
	public View getTitleText() {
		return titleText;
	}

	public View getType1Button() {
		return type1Button;
	}
	
	/**
	 * Returns the TextView inside row two. Click handling for that row is attached to its
	 * container through setOnType2Listener instead.
	 */
	public View getType2Button() {
		return type2Button;
	}

	public View getNegativeButton() {
		return negativeButton;
	}

	/**
	 * Empty on purpose in effect: calls from outside cannot replace the layout set in setDialog.
	 */
	public void setContentView(int layoutResID) {}

	public void setContentView(View view, ViewGroup.LayoutParams params) {}

	public void setContentView(View view) {}
	

	/**
	 * The listener is set on the row's container layout, so a tap anywhere in the row fires it,
	 * not just a tap on the TextView from getType1Button.
	 */
	public void setOnType1Listener(View.OnClickListener listener) {
		type1RelativeLayout.setOnClickListener(listener);
	}
	
	public void setOnType2Listener(View.OnClickListener listener) {
		type2RelativeLayout.setOnClickListener(listener);
	}
	
	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeRelativeLayout.setOnClickListener(listener);
	}

}
