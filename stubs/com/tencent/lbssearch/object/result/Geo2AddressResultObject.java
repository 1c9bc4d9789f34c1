/*
 * Stand-in for Tencent's search SDK (a web service, not served here): a reverse-geocode answer.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    public ReverseAddressResult result = new ReverseAddressResult();

    public static class ReverseAddressResult {
        public String address;
        public AdInfo ad_info = new AdInfo();
    }

    public static class AdInfo {
        public String city;
        public String district;
    }
}
