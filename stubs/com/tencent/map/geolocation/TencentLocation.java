/*
 * Stand-in for Tencent's location SDK (a device service, not served here): a fix as the
 * listener receives it.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();
}
