/*
 * Lets the user page through a list of image paths or http addresses and, when the page is opened
 * for a result, delete the current image. initParams copies the incoming list and clamps the start
 * position. initViews builds a pager adapter that loads each page with Picasso. Every change to
 * the list is written back as the activity result, so the caller always receives the images that
 * remain. The title shows position out of count and is refreshed on page change and after a
 * delete.
 */
package com.melnoto.pcb.ui.activity.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看：左右滑动浏览"image_list"中的图片，可删除当前图片；
 * 剩下的图片列表以"select_result"返回
 */
public class ImageZoomActivity extends BaseActivity {

	/**
	 * Starts empty, so a missing extra gives a pager with no pages.
	 */
	private ArrayList<String> mImageList = new ArrayList<String>();
	private int mCurrentPosition = 0;
	private ViewPager mViewPager = null;
	private PagerAdapter mPagerAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// The caller gets the list back even when nothing was deleted.
		setResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initParams() {
		Serializable list = getIntent().getSerializableExtra("image_list");
		if (list != null) {
			// Copied into a new ArrayList, so deletions do not change the list object taken from
			// the intent.
			mImageList = new ArrayList<String>((List<String>) list);
		}
		mCurrentPosition = getIntentInteger("current_img_position", 0);
		// An out-of-range position, for example 7 for a list of 5, falls back to the first image.
		if (mCurrentPosition < 0 || mCurrentPosition >= mImageList.size()) {
			mCurrentPosition = 0;
		}
	}

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.core2_zoom_pager);
		mPagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return mImageList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImageZoomActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// 服务器图片为http地址，其余为本地文件路径
				String path = mImageList.get(position);
				// Any path starting with "http", https included, is loaded as a URL; anything else
				// is loaded as a local File.
				if (path.startsWith("http")) {
					Picasso.with(ImageZoomActivity.this).load(path).into(imageView);
				} else {
					Picasso.with(ImageZoomActivity.this).load(new File(path)).into(imageView);
				}
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Pages are rebuilt after a delete.
				return POSITION_NONE;
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(mCurrentPosition);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Kept in step with the pager so that delete removes the page on screen.
				mCurrentPosition = position;
				mNavTitleView.setTitle(getActivityTitle());
			}
		});
	}

	/**
	 * Puts mImageList itself into the result extra and marks the result RESULT_OK.
	 */
	private void setResultList() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("select_result", mImageList);
		setResult(RESULT_OK, intent);
	}

	/**
	 * 删除当前图片；删完最后一张后返回
	 */
	@Override
	protected void onNavigationBarRightAreaClick(View view) {
		if (mImageList.isEmpty()) {
			return;
		}
		// Deleting index 4 of 5 leaves 4 images, and the clamp below moves the position to index
		// 3.
		mImageList.remove(mCurrentPosition);
		// The result is reset at once, so the caller sees the shorter list even if the user then
		// presses back.
		setResultList();
		if (mImageList.isEmpty()) {
			finish();
			return;
		}
		if (mCurrentPosition >= mImageList.size()) {
			mCurrentPosition = mImageList.size() - 1;
		}
		// Because getItemPosition returns POSITION_NONE, every page is dropped and rebuilt against
		// the shortened list.
		mPagerAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(mCurrentPosition);
		mNavTitleView.setTitle(getActivityTitle());
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		// 只有等待结果的调用者(startActivityForResult)才能删除图片
		return getCallingActivity() != null ? NavigationBarItemFactory.ENavigationBarItemType.TEXT
				: NavigationBarItemFactory.ENavigationBarItemType.NONE;
	}

	@Override
	public String getItemRightText() {
		return "删除";
	}

	@Override
	protected String getActivityTitle() {
		// e.g. "2/5" for the second of five images
		return (mCurrentPosition + 1) + "/" + mImageList.size();
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.core2_activity_image_zoom;
	}
}
