/*
 * Stand-in for Tencent's map SDK (a map renderer, not served here): a marker's icon, as a colour.
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {

    final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
