/*
 * Builds one centred TextView page, with text size 22, for each entry in the core_guide_pages
 * string array, and shows these pages in a ViewPager through ExpressionPagerAdapter. The start
 * button saves the first-run flag, opens the login screen and finishes this activity.
 */
package com.melnoto.pcb.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.chat.BaseActivity;
import com.melnoto.pcb.ui.adapter.base.ExpressionPagerAdapter;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：第一次运行时显示，左右滑动浏览，点"立即体验"进入登录页
 */
public class GuideActivity extends BaseActivity {

	private ViewPager mViewPager;
	private Button mStartButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_activity_guide);

		List<View> views = new ArrayList<View>();
		// The number of pages follows the array length; an empty array gives a pager with no
		// pages.
		for (String text : getResources().getStringArray(R.array.core_guide_pages)) {
			TextView page = new TextView(this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(22);
			page.setText(text);
			views.add(page);
		}
		mViewPager = (ViewPager) findViewById(R.id.core_guide_pager);
		mViewPager.setAdapter(new ExpressionPagerAdapter(views));

		mStartButton = (Button) findViewById(R.id.core_guide_start);
		mStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 引导已看过，下次启动不再显示
				PropertyPersistanceUtil.saveFirstIn("true");
				ActivityUtil.startActivityLogin(GuideActivity.this);
				// Finishing removes the guide from the back stack, so back from login does not
				// return here.
				finish();
			}
		});
	}
}
