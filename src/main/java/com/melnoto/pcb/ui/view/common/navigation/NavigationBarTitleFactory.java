/*
 * Lazily created singleton that inflates a NavigationBarTitle for a bar type: TITLE uses the plain
 * title layout, MENU uses the layout with menu buttons, and NONE returns null. Both overloads
 * stamp the type onto the view they return, so callers can read it back with getmBarTitleType.
 */
package com.melnoto.pcb.ui.view.common.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoto.pcb.R;

public class NavigationBarTitleFactory {

	public enum ENavigationBarTitleType{
		NONE,
		TITLE,
		MENU
	}
	
	static NavigationBarTitleFactory mInstance=null;
	
	public NavigationBarTitle getNavigationBarTitle(LayoutInflater inflater,ViewGroup container,ENavigationBarTitleType type){
		NavigationBarTitle title=null;
		switch (type) {
		case NONE:
			break;
		case TITLE:
			// Passing container with attachToRoot false applies the container's layout params to
			// the root without adding the view to it, so the caller must add it.
			title = (NavigationBarTitle)inflater.inflate(R.layout.view_navigationbar_title, container, false);
			break;
		case MENU:
			title = (NavigationBarTitle)inflater.inflate(R.layout.view_navigationbar_title_menu, container, false);
			break;
		default:
			title = (NavigationBarTitle)inflater.inflate(R.layout.view_navigationbar_title, container, false);
			break;
		}
		if(title!=null){
			title.setmBarTitleType(type);
		}
		return title;
	}

	/**
	 * Synchronized on the class so that concurrent first calls create only one instance.
	 */
	public synchronized static NavigationBarTitleFactory getInstance(){
		if(mInstance==null){
			mInstance = new NavigationBarTitleFactory();
		}
		return mInstance;
	}
	
	public NavigationBarTitle getNavigationBarTitle(Context context,ENavigationBarTitleType type){
		NavigationBarTitle title=null;
		switch (type) {
		case NONE:
			break;
		case TITLE:
			// With a null root, the inflated view has no parent layout params until it is added
			// somewhere.
			title = (NavigationBarTitle)View.inflate(context, R.layout.view_navigationbar_title, null);
			break;
		case MENU:
			title = (NavigationBarTitle)View.inflate(context, R.layout.view_navigationbar_title_menu, null);
			break;
		default:
			title = (NavigationBarTitle)View.inflate(context, R.layout.view_navigationbar_title, null);
			break;
		}
		if(title!=null){
			title.setmBarTitleType(type);
		}
		return title;
	}
}
