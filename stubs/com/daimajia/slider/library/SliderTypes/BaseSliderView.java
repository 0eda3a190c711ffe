// Stand-in for the daimajia slider library's BaseSliderView: one slide, an image URL shown by Picasso,
// with a click listener and a Bundle of extras.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {
	public enum ScaleType {
		Fit, CenterCrop, CenterInside
	}

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	protected final Context mContext;
	private String mUrl;
	private ScaleType mScaleType = ScaleType.Fit;
	private OnSliderClickListener mOnSliderClickListener;
	private Bundle mBundle;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public BaseSliderView setScaleType(ScaleType scaleType) {
		mScaleType = scaleType;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mOnSliderClickListener = listener;
		return this;
	}

	public BaseSliderView bundle(Bundle bundle) {
		mBundle = bundle;
		return this;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	/** 新建一个显示本页图片的ImageView，点击时通知监听者 */
	public View getView() {
		// The library's default slide shows a loading bar until Picasso finishes; this one shows
		// only the bare ImageView.
		ImageView view = new ImageView(mContext);
		// The library applies the scale type through Picasso's fit, centerCrop or centerInside;
		// here it only sets the ImageView's scale type.
		view.setScaleType(mScaleType == ScaleType.CenterCrop ? ImageView.ScaleType.CENTER_CROP
				: mScaleType == ScaleType.CenterInside ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.FIT_XY);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
		if (mUrl != null && mUrl.length() > 0) {
			Picasso.with(mContext).load(mUrl).into(view);
		}
		return view;
	}
}
