/*
 * Builds navigation bar items by inflating a layout chosen by item type, optionally setting a
 * preset image, and tagging the result with its type. getInstance hands out one shared instance,
 * though the public constructor also allows others; the factory keeps no per-item state. Each
 * method has an inflater-with-container form and a context form. The root view of each layout must
 * be a NavigationBarItem for the casts to hold.
 */
package com.melnoto.pcb.ui.view.common.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoto.pcb.R;

/**
 * 描述：单件模式 管理 导航item 的获取
 */
public class NavigationBarItemFactory{

    public enum ENavigationBarItemType {
        NONE,
        LEFTMENU,
        BACK,
        SEARCH,
        TEXT,
        IMAGE,
        BUTTON,
        LOCATION,
    }

    public NavigationBarItemFactory(){}
    static NavigationBarItemFactory mInstance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NavigationBarItemFactory getInstance(){
        if(mInstance == null){
            mInstance = new NavigationBarItemFactory();
        }
        return mInstance;
    }

    public NavigationBarItem getNavigationBarItem(LayoutInflater inflater, ViewGroup container, ENavigationBarItemType type){

        NavigationBarItem navigationBarItem = null;
        // type must be non-null, since a switch on a null enum throws NullPointerException. BACK
        // and LEFTMENU share the default layout and back icon, and SEARCH uses the search icon.
        // BUTTON and LOCATION use their own layouts. NONE, TEXT and IMAGE fall to the default
        // layout with no image.
        switch (type){
            case BACK:{
                // With attachToRoot false, the container supplies layout params without the item
                // being added, so the caller attaches it, for example through
                // NavigationBar.setLeftItemView.
                navigationBarItem = (NavigationBarItem)inflater.inflate(R.layout.view_navigationbar_item,container,false);
                navigationBarItem.setItemImage(R.drawable.nav_icon_back_normal);
            };break;
            case LEFTMENU: {
                navigationBarItem = (NavigationBarItem) inflater.inflate(R.layout.view_navigationbar_item, container, false);
                navigationBarItem.setItemImage(R.drawable.nav_icon_back_normal);
            };break;
            case SEARCH:{
                navigationBarItem = (NavigationBarItem)inflater.inflate(R.layout.view_navigationbar_item,container,false);
                navigationBarItem.setItemImage(R.drawable.icon_search);
            }break;
            case BUTTON:{
                navigationBarItem = (NavigationBarItem)inflater.inflate(R.layout.view_navigationbar_item_button,container,false);
                // BUTTON gets the search icon here, while the context form leaves its image unset.
                navigationBarItem.setItemImage( R.drawable.icon_search);
            }break;
            case LOCATION:{
                navigationBarItem = (NavigationBarItem)inflater.inflate(R.layout.view_navigationbar_item_location,container,false);
                navigationBarItem.setItemImage( R.drawable.ico_arrow_down);
            }break;
            default:{
                navigationBarItem = (NavigationBarItem)inflater.inflate(R.layout.view_navigationbar_item,container,false);
            }
        }
        // Tagging happens after every branch, so the item reports the type it was requested as.
        navigationBarItem.setmBarItemType(type);
        return navigationBarItem;
    }

    public NavigationBarItem getNavigationBarItem(Context context, ENavigationBarItemType type){

        NavigationBarItem navigationBarItem = null;
        switch (type){
            case BACK:{
                // With a null root, the root element's layout_ attributes are not turned into
                // layout params; addView later supplies the parent's defaults.
                navigationBarItem = (NavigationBarItem) View.inflate(context,R.layout.view_navigationbar_item,null);
                navigationBarItem.setItemImage(R.drawable.nav_icon_back_normal);
            };break;
            case LEFTMENU: {
                navigationBarItem = (NavigationBarItem) View.inflate(context,R.layout.view_navigationbar_item,null);
                navigationBarItem.setItemImage(R.drawable.nav_icon_back_normal);
            };break;
            case SEARCH:{
                navigationBarItem = (NavigationBarItem) View.inflate(context,R.layout.view_navigationbar_item,null);
                navigationBarItem.setItemImage(R.drawable.icon_search);
            }break;
            case BUTTON:{
                navigationBarItem = (NavigationBarItem) View.inflate(context,R.layout.view_navigationbar_item_button,null);
            }break;
            case LOCATION:{
                navigationBarItem = (NavigationBarItem) View.inflate(context,R.layout.view_navigationbar_item_location,null);
                navigationBarItem.setItemImage(R.drawable.ico_arrow_down);
            }break;
            default:{
                navigationBarItem = (NavigationBarItem) View.inflate(context,R.layout.view_navigationbar_item,null);
            }
        }
        navigationBarItem.setmBarItemType(type);
        return navigationBarItem;
    }

    /**
     * Inflates the location layout, shows the given drawable id, and tags the item SEARCH whatever
     * the image is.
     */
    public NavigationBarItem getNavigationBarRightItemButton(LayoutInflater inflater, ViewGroup container, int backgroundId){
        NavigationBarItem navigationBarItem = (NavigationBarItem)inflater.inflate(R.layout.view_navigationbar_item_location,container,false);
        navigationBarItem.setItemImage(backgroundId);
        navigationBarItem.setmBarItemType(ENavigationBarItemType.SEARCH);
        return navigationBarItem;
    }

    /**
     * Context form of the method above, with the same null-root inflation as the typed context
     * form.
     */
    public NavigationBarItem getNavigationBarRightItemButton(Context context, int backgroundId){
        NavigationBarItem navigationBarItem = (NavigationBarItem) View.inflate(context,R.layout.view_navigationbar_item_location,null);
        navigationBarItem.setItemImage(backgroundId);
        navigationBarItem.setmBarItemType(ENavigationBarItemType.SEARCH);
        return navigationBarItem;
    }

    /**
     * Gives the same result as getNavigationBarRightItemButton with the same arguments: location
     * layout, the caller's drawable and a SEARCH tag.
     */
    public NavigationBarItem getNavigationBarRightItemLocation(LayoutInflater inflater, ViewGroup container, int backgroundId){
        NavigationBarItem navigationBarItem = (NavigationBarItem)inflater.inflate(R.layout.view_navigationbar_item_location,container,false);
        navigationBarItem.setItemImage(backgroundId);
        navigationBarItem.setmBarItemType(ENavigationBarItemType.SEARCH);
        return navigationBarItem;
    }

    public NavigationBarItem getNavigationBarRightItemLocation(Context context, int backgroundId){
        NavigationBarItem navigationBarItem = (NavigationBarItem)View.inflate(context,R.layout.view_navigationbar_item_location,null);
        navigationBarItem.setItemImage(backgroundId);
        navigationBarItem.setmBarItemType(ENavigationBarItemType.SEARCH);
        return navigationBarItem;
    }

}
