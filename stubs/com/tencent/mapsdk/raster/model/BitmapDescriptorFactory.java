/*
 * Stand-in for Tencent's map SDK (a map renderer, not served here): the default marker icon.
 */
package com.tencent.mapsdk.raster.model;

import android.graphics.Color;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(Color.RED);
    }
}
