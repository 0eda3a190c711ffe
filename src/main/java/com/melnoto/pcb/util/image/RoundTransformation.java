/*
 * Crops a Picasso image to its centred square, then rounds it with a radius of half the side,
 * which yields a circle.
 */
package com.melnoto.pcb.util.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 圆形图片：取中间的正方形，再以边长一半为圆角半径
 */
public class RoundTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For example, a 300x200 source gives size 200, an x offset of 50 and a y offset of 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // Picasso要求：返回新图时回收原图
        if (squared != source) {
            source.recycle();
        }
        // When createBitmap returned the source itself, getRadiusCornerBitmap recycles it, so the
        // source is released either way.
        return MiniPic.getRadiusCornerBitmap(squared, size / 2);
    }

    @Override
    public String key() {
        return "round";
    }
}
