/*
 * Wires up common widgets. It fills an image slider or a single ImageView from ImageInfo records,
 * opening a news detail screen on tap. It binds a string array to a Spinner and dims an Activity
 * while a PopupWindow is open. Image URLs are the configured web URL followed by each record's
 * image path. setPopupWindowBg lowers the window alpha, and dissPopupWindow registers the listener
 * that restores it.
 */
package com.melnoto.pcb.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.mibelix.commonlogic.module.BaseDBModule;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ImageInfo;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UIControlsUtil {

    private static final String TAG = "UiControlsUtil";
    /**
     * A javascript: URL that, when loaded, replaces the page body with a centered "Page No Found
     * !" message.
     */
    public static final String WEB_ERROR_MSG = "javascript:document.body.innerHTML=\"<div style='text-align: center;vertical-align: middle;height: 20%;overflow: auto;margin: auto;position: absolute;top: 0;left: 0;bottom: 0;right: 0;'>Page No Found !</div>\"";


    public static void initImageMultiPager(final Context context, SliderLayout adSlider, List<BaseDBModule> imageList) {
        // Old slides are removed first, so a repeated call replaces them rather than appending; a
        // null or empty list leaves the slider empty.
        adSlider.removeAllSliders();
        if (null == imageList || imageList.size() < 1) {
            return;
        }
        for (int i = 0; i < imageList.size(); i++) {

            // Each element must be an ImageInfo, since it is cast without a check.
            final ImageInfo info = (ImageInfo) imageList.get(i);
            DefaultSliderView textSliderView = new DefaultSliderView(context);
            textSliderView
                    .image(new StringBuilder(String.valueOf(DefaultConfigUtil.getConfigWebUrl())).append(info.getmImage()).toString())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The name is passed twice and fills two separate parameters of the
                            // detail call.
                            ActivityUtil.startActivityNewsDetail(context, info.getmId(), info.getmName(), info.getmName(), info.getmImage(), info.getmContent());
                        }
                    });

            // Each slide carries its record id under the key "extra" in a fresh Bundle.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", info.getmId());

            adSlider.addSlider(textSliderView);
        }

    }

    public static void initImageSingle(final Context context, ImageView imageView, List<BaseDBModule> imageList) {
        if (null == imageList || imageList.size() < 1) {
            // With no images a gray placeholder is shown and no click listener is set, so any
            // listener set by an earlier call stays in place.
            imageView.setImageResource(R.drawable.bg_gray);
        } else {
            // Only the first record is used; the rest of the list is ignored.
            final ImageInfo info = (ImageInfo) imageList.get(0);
            Picasso.with(context).load(new StringBuilder(String.valueOf(DefaultConfigUtil.getConfigWebUrl())).append(info.getmImage()).toString()).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.startActivityNewsDetail(context, info.getmId(), info.getmName(), info.getmName(), info.getmImage(), info.getmContent());
                }
            });
        }

    }

    /**
     * The adapter is built on nameArray, so Spinner positions match array indexes.
     */
    public static void SetSpinnerAdapter(Context context, Spinner spinnerControl, String[] nameArray) {
        // 将可选内容与ArrayAdapter连接起来
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, nameArray);

        // 设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 将adapter 添加到spinner中
        spinnerControl.setAdapter(adapter);

    }

    public static void setPopupWindowBg(final Activity activity, PopupWindow pw) {
        ColorDrawable cd = new ColorDrawable(0x000000);
        pw.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // An alpha of 0.4 dims the whole Activity window behind the popup, and it stays that way
        // until dissPopupWindow's listener sets it back to 1.0.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
    }


    public static void dissPopupWindow(final Activity activity, PopupWindow pw) {
        // Only registers the listener and does not dismiss the popup; the alpha reset runs when
        // the popup later closes, and it replaces any dismiss listener set before.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }
}
