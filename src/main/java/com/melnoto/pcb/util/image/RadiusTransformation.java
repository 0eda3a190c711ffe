/*
 * Picasso transformation that passes each bitmap to MiniPic.getRadiusCornerBitmap with a corner
 * radius, 30 unless the constructor is given one; every instance reports the same cache key.
 */
package com.melnoto.pcb.util.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class RadiusTransformation implements Transformation {

    private final int radius;


    public RadiusTransformation() {
        this.radius = 30;
    }

    public RadiusTransformation(int radius) {

        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return MiniPic.getRadiusCornerBitmap(source, radius);
    }

    @Override
    public String key() {
        return "radius";
    }
}
