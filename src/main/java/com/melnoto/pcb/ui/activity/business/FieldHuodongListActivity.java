/*
 * Lists the activities held at one field and opens the detail screen for a tapped entry.
 * initParams reads the field id from the 'info_id' intent extra and hands it to the list adapter,
 * which loads the entries.
 */
package com.melnoto.pcb.ui.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.ui.activity.base.BasePullListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.adapter.business.FieldHuodongListAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class FieldHuodongListActivity extends BasePullListActivity{
	private String mFieldId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
	}
	
	@Override
	protected void initParams() {
		String intentKey = "info_id";

		mFieldId		= getIntentString(intentKey);
		
	}
	
	protected void initViews() {
	}

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is shifted down by one to skip the list's leading header row.
		ArticleInfo info = (ArticleInfo) mListAdapter.getItem(position - 1);
		if (info != null && !StringUtil.isEmptyOrNull(info.getmId())) {
			// 暂存数据，无需传递到下一个页面
			TempDataUtil.getInstance().setmWarRowTempInfo(info);
			// Entries whose type starts with '球队' open the team detail screen; all others open the
			// personal one.
			if(info.getmType().startsWith("球队")){
				ActivityUtil.startActivityWarDetailTeam(this,info.getmSubject(),info.getmId(),false);
			}else{
				ActivityUtil.startActivityWarDetailPersonal(this,info.getmSubject(),info.getmId(),false);
			}
		}
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		return new FieldHuodongListAdapter(this,this,PropertyPersistanceUtil.getLoginId(), mFieldId);
	}
	
	@Override
	protected void onNavigationBarLeftAreaClick(View v) {
		super.onNavigationBarLeftAreaClick(v);
		
		// 退出动画
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected String getActivityTitle() {
		return "活动";
	}

}
