/*
 * Navigation bar header view holding a title label, two menu buttons looked up by id in its
 * inflated layout, and the bar type tag that the factory sets after inflating it.
 * initContentSubViews fills the view fields, and setTitle, setTitleColor and setMenu use them, so
 * those setters need it to have run first.
 */
package com.melnoto.pcb.ui.view.common.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.view.base.BaseRelativeLayout;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarTitleFactory.ENavigationBarTitleType;

public class NavigationBarTitle extends BaseRelativeLayout {

	protected TextView mTextView=null;
	protected Button mMenu1=null;
	protected Button mMenu2=null;

	protected ENavigationBarTitleType mBarTitleType=null;
	
	public NavigationBarTitle(Context context) {
		super(context);
	}
	
	public NavigationBarTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavigationBarTitle(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initContentSubViews() {
		// If the inflated layout has no view with one of these ids, findViewById returns null and
		// that field stays null, so setMenu works only on a layout that holds both menu buttons.
		mTextView = (TextView)findViewById(R.id.id_nav_text);
		mMenu1 = (Button)findViewById(R.id.id_nav_menu1);
		mMenu2 = (Button)findViewById(R.id.id_nav_menu2);
	}
	
	public void setTitle(String title){
		mTextView.setText(title);
	}
	
	public void setTitleColor(int color){
		mTextView.setTextColor(color);
	}

	public void setMenu(String menu1,String menu2){
		mMenu1.setText(menu1);
		mMenu2.setText(menu2);
	}
	
	public Button getMenu1(){
		return mMenu1;
	}
	
	public Button getMenu2(){
		return mMenu2;
	}

	public ENavigationBarTitleType getmBarTitleType() {
		return mBarTitleType;
	}

	public void setmBarTitleType(ENavigationBarTitleType mBarTitleType) {
		this.mBarTitleType = mBarTitleType;
	}
}
