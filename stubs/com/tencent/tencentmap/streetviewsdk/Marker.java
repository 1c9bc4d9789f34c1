/*
 * Stand-in for Tencent's street view SDK (a panorama renderer, not served here): a bitmap at a point, shown in
 * the panorama; subclasses override the scale and the tap.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.graphics.Bitmap;

public class Marker {

    final double latitude;
    final double longitude;
    final Bitmap bitmap;

    public Marker(double latitude, double longitude, Bitmap bitmap) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.bitmap = bitmap;
    }

    /** The scale to draw the marker at: the current one, at most maxScale. */
    public float onGetItemScale(double maxScale, float currentScale) {
        return (float) Math.min(maxScale, currentScale);
    }

    public void onClick(float x, float y) {
    }
}
