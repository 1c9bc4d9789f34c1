/*
 * Stand-in for Tencent's map SDK (a map renderer, not served here): a plain view with a light
 * background and one coloured 20dp dot per marker, larger than the screen's centre mark, placed
 * by its offset from the centre at the zoom level (256 pixels per world width at zoom 0). Its
 * lifecycle calls have nothing to start or release.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;

public class MapView extends FrameLayout {

    private final int dotSize;

    private final MapController controller = new MapController(this);
    private LatLng center = new LatLng(0, 0);
    private int zoom = 10;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF5, 0xE9));
        dotSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public MapController getController() {
        return controller;
    }

    public void setScalControlsEnable(boolean enable) {
    }

    public void addMarker(MarkerOptions options) {
        View dot = new View(getContext());
        dot.setBackgroundColor(options.getIcon().getColor());
        dot.setTag(options);
        addView(dot, new LayoutParams(dotSize, dotSize));
    }

    public LatLng getMapCenter() {
        return center;
    }

    void setCenter(LatLng center) {
        this.center = center;
        requestLayout();
    }

    void setZoom(int zoom) {
        this.zoom = zoom;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360.0;
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            MarkerOptions options = (MarkerOptions) dot.getTag();
            int x = (right - left) / 2 + (int) ((options.getPosition().getLongitude() - center.getLongitude()) * pixelsPerDegree
                    - options.getAnchorU() * dotSize);
            // Latitude is scaled linearly here, unlike the real map's Mercator projection, so dots
            // far north or south of the centre sit too close to it.
            int y = (bottom - top) / 2 - (int) ((options.getPosition().getLatitude() - center.getLatitude()) * pixelsPerDegree
                    + options.getAnchorV() * dotSize);
            dot.layout(x, y, x + dotSize, y + dotSize);
        }
    }
}
