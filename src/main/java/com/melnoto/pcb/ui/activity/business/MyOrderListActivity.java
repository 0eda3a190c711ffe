/*
 * Shows the logged-in user's orders in a pull-to-refresh list with the default empty view, sliding
 * right when left through the navigation bar; item clicks do nothing.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.adapter.business.MyOrderListAdapter;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**********************************************************
 * 
 * Description: 我的订单列表
 *
 *********************************************************/
public class MyOrderListActivity extends BasePullListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void initParams() {
        
    }

    protected void initViews() {
        
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected BasePullListAdapter getListAdapter() {
        // The login id is read once, when the base class creates the adapter.
        return new MyOrderListAdapter(this, this, PropertyPersistanceUtil.getLoginId());
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);

        // Called after the base handling so these slide animations apply to the transition that
        // handling triggers.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected String getActivityTitle() {
        return "我的订单";
    }

	@Override
	public void initEmptyView() {
		super.initEmptyView();
		// Applies the base class's default empty-state content after the base setup.
		initEmptyViewDefault();
	}

}
