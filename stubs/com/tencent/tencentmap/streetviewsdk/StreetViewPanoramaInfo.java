/*
 * Stand-in for Tencent's street view SDK (a panorama renderer, not served here): the panorama now shown.
 */
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanoramaInfo {

    public double latitude;
    public double longitude;

    StreetViewPanoramaInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
