/*
 * Stand-in for Tencent's search SDK (a web service, not served here): a place search answer.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject extends BaseObject {

    public List<SearchResultData> data = new ArrayList<SearchResultData>();

    public static class SearchResultData {
        public String title;
        public Location location;
        /** null when the place has no street view */
        public Pano pano;
    }

    public static class Pano {
        public String id;
    }
}
