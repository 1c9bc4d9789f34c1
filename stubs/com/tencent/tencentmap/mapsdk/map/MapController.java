/*
 * Stand-in for Tencent's map SDK (a map renderer, not served here): moves the map's centre and
 * reports each move to the camera listener.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;

public class MapController {

    private final MapView mapView;
    private OnMapCameraChangeListener listener;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        this.listener = listener;
    }

    public void setZoom(int zoom) {
        mapView.setZoom(zoom);
    }

    /**
     * The move is instant and both callbacks fire on the calling thread before this returns,
     * unlike the real SDK, which animates the camera over time.
     */
    public void animateTo(GeoPoint point) {
        LatLng target = new LatLng(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
        mapView.setCenter(target);
        if (listener != null) {
            CameraPosition position = new CameraPosition(target);
            listener.onCameraChange(position);
            listener.onCameraChangeFinish(position);
        }
    }
}
