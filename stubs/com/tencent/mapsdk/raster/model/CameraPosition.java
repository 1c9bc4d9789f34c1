/*
 * Stand-in for Tencent's map SDK (a map renderer, not served here): where the map looks.
 */
package com.tencent.mapsdk.raster.model;

public class CameraPosition {

    private final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
