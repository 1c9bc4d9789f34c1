/*
 * Stand-in for Tencent's street view SDK (a panorama renderer, not served here): the direction the
 * viewer looks in; the stand-in always looks north, level, so it carries nothing.
 */
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanoramaCamera {
}
