/*
 * Stand-in for Tencent's street view SDK (a panorama renderer, not served here): moves between points and the
 * panoramas that the search stand-in handed out. Each move makes the point the current panorama
 * and then reports, on the main thread as a load that finishes, the change, the camera and the
 * finished load to the listeners; an id it doesn't know reports an unfinished load.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.TencentSearch;

public class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(String panoId);
    }

    public interface OnStreetViewPanoramaFinishListner {
        void OnStreetViewPanoramaFinish(boolean finished);
    }

    public interface OnStreetViewPanoramaCameraChangeListener {
        void onStreetViewPanoramaCameraChange(StreetViewPanoramaCamera camera);
    }

    private final StreetViewPanoramaView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StreetViewPanoramaInfo current;
    private OnStreetViewPanoramaChangeListener changeListener;
    private OnStreetViewPanoramaFinishListner finishListener;
    private OnStreetViewPanoramaCameraChangeListener cameraListener;

    StreetViewPanorama(StreetViewPanoramaView view) {
        this.view = view;
    }

    /**
     * Both navigation flags here are accepted and ignored, with no effect on the view; in
     * Tencent's street view SDK they turn the user's own moving through the panorama, outdoors and
     * indoors, on or off.
     */
    public void setUserNavigationEnabled(boolean enabled) {
    }

    public void setIndoorGuidanceEnabled(boolean enabled) {
    }

    public void setPosition(double latitude, double longitude) {
        moveTo(latitude + "," + longitude, latitude, longitude);
    }

    public void setPosition(String panoId) {
        double[] point = TencentSearch.getPanoramaPoint(panoId);
        if (point == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finishListener != null) {
                        finishListener.OnStreetViewPanoramaFinish(false);
                    }
                }
            });
        } else {
            moveTo(panoId, point[0], point[1]);
        }
    }

    private void moveTo(final String panoId, double latitude, double longitude) {
        current = new StreetViewPanoramaInfo(latitude, longitude);
        view.requestLayout();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (changeListener != null) {
                    changeListener.onStreetViewPanoramaChange(panoId);
                }
                if (cameraListener != null) {
                    cameraListener.onStreetViewPanoramaCameraChange(new StreetViewPanoramaCamera());
                }
                if (finishListener != null) {
                    finishListener.OnStreetViewPanoramaFinish(true);
                }
            }
        });
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public void setOnStreetViewPanoramaFinishListener(OnStreetViewPanoramaFinishListner listener) {
        finishListener = listener;
    }

    public void setOnStreetViewPanoramaCameraChangeListener(OnStreetViewPanoramaCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void addMarker(Marker marker) {
        view.showMarker(marker);
    }

    public void clearAllMarker() {
        view.removeAllViews();
    }

    public StreetViewPanoramaInfo getCurrentStreetViewInfo() {
        return current;
    }
}
