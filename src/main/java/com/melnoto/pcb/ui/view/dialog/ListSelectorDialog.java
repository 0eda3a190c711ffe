/*
 * Builds a themed dialog from one inflated layout that holds a title, a ListView of strings and a
 * cancel area. Its setters put text, items and click listeners onto those views. Every constructor
 * runs setDialog, which looks up the views before the layout is installed, so every setter works
 * right after construction. The public setContentView overloads do nothing, so the layout cannot
 * be replaced afterwards.
 */
package com.melnoto.pcb.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoto.pcb.R;

/**
 * Title: ListSelectorDialog
 * Description: 选择框
 */
public class ListSelectorDialog extends Dialog {

	private TextView titleText;
	private ListView listView;
	private TextView negativeButton;
	private RelativeLayout titleRelativeLayout;
	private RelativeLayout negativeRelativeLayout;
	
	public ListSelectorDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.setDialog(null,null);
	}
	
	public ListSelectorDialog(Context context, String title) {
		super(context, R.style.CustomDialog);
		this.setDialog(title,null);
	}
	
	public ListSelectorDialog(Context context, String title,String[] itemList) {
		super(context, R.style.CustomDialog);
		this.setDialog(title,itemList);
	}

	/**
	 * Resolves every child view on the inflated root before it is attached. A null itemList leaves
	 * the list without an adapter until setListAdpater is called.
	 */
	private void setDialog(String title,String [] itemList) {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_listselector, null);
		titleText = (TextView) mView.findViewById(R.id.id_common_dialog_text1);
		negativeButton = (TextView) mView.findViewById(R.id.id_common_dialog_button2);
		titleRelativeLayout = (RelativeLayout) mView.findViewById(R.id.id_common_dialog_relativelayout1);
		listView = (ListView) mView.findViewById(R.id.id_common_dialog_relativelayout2); 
		negativeRelativeLayout = (RelativeLayout) mView.findViewById(R.id.id_common_dialog_relativelayout3);
		
		setTitleText(title);
		if(itemList!=null){
			setListAdpater(itemList);
		}
		
		// This goes through super because this class's own setContentView overloads are empty and
		// would discard the view.
		super.setContentView(mView);
	}

	public View getTitleText() {
		return titleText;
	}

	public View getNegativeButton() {
		return negativeButton;
	}

	/**
	 * Outside calls are ignored, so the layout installed in setDialog stays in place for the life
	 * of the dialog.
	 */
	public void setContentView(int layoutResID) {}

	public void setContentView(View view, ViewGroup.LayoutParams params) {}

	public void setContentView(View view) {}
	
	public void setTitleText(String title) {
		titleText.setText(title);
	}
	
	/**
	 * Each call builds a new adapter and replaces any previous one, so a second call swaps the
	 * whole list. Each string becomes one row built from view_dialog_listselector_item.
	 */
	public void setListAdpater(String [] itemList){
		listView.setAdapter(new ArrayAdapter<Object>(getContext(), R.layout.view_dialog_listselector_item, itemList));
	}
	
	
	/**
	 * Clicks are taken by the title's container layout, not by the TextView that getTitleText
	 * returns.
	 */
	public void setTitleListener(View.OnClickListener listener) {
		titleRelativeLayout.setOnClickListener(listener);
	}
	
	public void setListViewOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
	
	/**
	 * The listener goes on the container layout around the cancel text, not on the TextView that
	 * getNegativeButton returns.
	 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeRelativeLayout.setOnClickListener(listener);
	}

}
