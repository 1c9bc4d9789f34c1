/*
 * Stand-in for Tencent's location SDK (a device service, not served here): the callback that
 * receives fixes.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
