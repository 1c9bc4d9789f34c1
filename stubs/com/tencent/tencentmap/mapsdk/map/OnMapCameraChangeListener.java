/*
 * Stand-in for Tencent's map SDK (a map renderer, not served here): the camera callback.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;

public interface OnMapCameraChangeListener {

    void onCameraChange(CameraPosition position);

    void onCameraChangeFinish(CameraPosition position);
}
