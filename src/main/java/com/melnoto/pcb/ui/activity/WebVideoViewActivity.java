/*
 * Extends WebViewActivity so that web video can play full screen. The chrome client adds the
 * page's custom view over the whole decor view and keeps its callback. hideCustomView removes that
 * view and tells the WebView it is hidden. The web view is paused and resumed with the activity,
 * and back leaves full screen before it leaves the page.
 */
package com.melnoto.pcb.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * 可播放网页视频的WebViewActivity：视频全屏时把视频视图盖在页面之上，退出全屏后移除
 */
public class WebVideoViewActivity extends WebViewActivity {

	private View mCustomView = null;
	private WebChromeClient.CustomViewCallback mCustomViewCallback = null;

	@Override
	public void initViews() {
		super.initViews();
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// A second full-screen request while one view is already shown is refused at once
				// by reporting it hidden.
				if (mCustomView != null) {
					callback.onCustomViewHidden();
					return;
				}
				mCustomView = view;
				mCustomViewCallback = callback;
				((ViewGroup) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}
		});
	}

	private void hideCustomView() {
		// Returns quietly when nothing is shown, so onHideCustomView after back has already closed
		// the view does nothing.
		if (mCustomView == null) {
			return;
		}
		((ViewGroup) getWindow().getDecorView()).removeView(mCustomView);
		mCustomView = null;
		// The callback is told after the view is removed, then cleared so the next full screen
		// starts from null.
		mCustomViewCallback.onCustomViewHidden();
		mCustomViewCallback = null;
	}

	@Override
	protected void onPause() {
		// Pausing the page stops a playing video when the screen leaves.
		mWebView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves full screen video.
		if (mCustomView != null) {
			hideCustomView();
		} else {
			super.onBackPressed();
		}
	}
}
