/*
 * Stand-in for Tencent's street view SDK (a panorama renderer, not served here): a plain view that
 * shows each marker as a child image, placed across the width by its bearing from the panorama's
 * point (north in the middle) and drawn larger the nearer it is. A tap on a marker calls its
 * onClick.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class StreetViewPanoramaView extends FrameLayout {

    private static final double MAX_SCALE = 5.0;

    private final StreetViewPanorama panorama = new StreetViewPanorama(this);

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x90, 0xCA, 0xF9));
    }

    public StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }

    void showMarker(final Marker marker) {
        final ImageView image = new ImageView(getContext());
        image.setImageBitmap(marker.bitmap);
        image.setTag(marker);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.onClick(v.getX() + v.getWidth() / 2f, v.getY() + v.getHeight() / 2f);
            }
        });
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        StreetViewPanoramaInfo here = panorama.getCurrentStreetViewInfo();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Marker marker = (Marker) child.getTag();
            double dy = (marker.latitude - (here == null ? marker.latitude : here.latitude)) * 111320.0;
            double dx = (marker.longitude - (here == null ? marker.longitude : here.longitude)) * 111320.0
                    * Math.cos(Math.toRadians(marker.latitude));
            double bearing = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
            float scale = marker.onGetItemScale(MAX_SCALE, (float) (MAX_SCALE * 50 / Math.max(50, Math.hypot(dx, dy))));
            child.setScaleX(scale);
            child.setScaleY(scale);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = (int) ((right - left) * (0.5 + (bearing > 180 ? bearing - 360 : bearing) / 360)) - w / 2;
            int y = (bottom - top - h) / 2;
            child.layout(x, y, x + w, y + h);
        }
    }
}
