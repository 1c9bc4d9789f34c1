/*
 * Stand-in for Tencent's location SDK (a device service, not served here): the request a caller
 * hands to TencentLocationManager. The stand-in reports every fix, so the level is not kept.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}
