/*
 * Stand-in for Tencent's search SDK (a geocoding and place search web service, not served here).
 * It answers from StandInTable, on the main thread after the call returns, as the SDK's callback
 * does: geo2address gives the district nearest the point when its centre is within 50 km, and
 * otherwise calls onFailure, as the service does when it has no result; search gives the places
 * of the keyword's category within r metres. The panoramas it hands out are remembered for the street view
 * stand-in.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.HashMap;
import java.util.Map;

public class TencentSearch {

    private static final Map<String, double[]> PANORAMAS = new HashMap<String, double[]>();

    /** Metres from a district's centre within which geo2address names that district. */
    private static final double DISTRICT_RADIUS = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /** The point of a panorama id that a search handed out, or null. */
    public static synchronized double[] getPanoramaPoint(String id) {
        return PANORAMAS.get(id);
    }

    public void geo2address(Geo2AddressParam param, final HttpResponseListener listener) {
        Location point = param.getLocation();
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] row : StandInTable.DISTRICTS) {
            double d = StandInTable.distance(point.lat, point.lng, Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            if (d < best) {
                best = d;
                nearest = row;
            }
        }
        if (best > DISTRICT_RADIUS) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(404, null, "no district within 50 km", null);
                }
            });
            return;
        }
        Geo2AddressResultObject answer = new Geo2AddressResultObject();
        answer.result.ad_info.city = nearest[0];
        answer.result.ad_info.district = nearest[1];
        answer.result.address = nearest[0] + nearest[1] + nearest[2];
        reply(listener, answer);
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        SearchParam.Nearby nearby = param.getBoundary();
        SearchResultObject answer = new SearchResultObject();
        for (String[] row : StandInTable.PLACES) {
            double lat = Double.parseDouble(row[2]);
            double lng = Double.parseDouble(row[3]);
            if (!row[0].equals(param.getKeyword())
                    || StandInTable.distance(nearby.getPoint().lat, nearby.getPoint().lng, lat, lng) > nearby.getR()) {
                continue;
            }
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.title = row[1];
            data.location = new Location().lat((float) lat).lng((float) lng);
            if (row.length > 4) {
                data.pano = new SearchResultObject.Pano();
                data.pano.id = row[4];
                synchronized (TencentSearch.class) {
                    PANORAMAS.put(row[4], new double[] { Double.parseDouble(row[5]), Double.parseDouble(row[6]) });
                }
            }
            answer.data.add(data);
        }
        reply(listener, answer);
    }

    private void reply(final HttpResponseListener listener, final BaseObject answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(200, null, answer);
            }
        });
    }
}
