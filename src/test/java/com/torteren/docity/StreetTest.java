/*
 * Opens the street-view screen at a city's coordinates from CityData. It checks that the panorama
 * and the map stay at the same point as category buttons, place markers, the location button and
 * the menu and map toggles are tapped. Place markers are counted as child views of the panorama
 * view. Expected counts and coordinates come from the data for each chosen city.
 */
package com.torteren.docity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaInfo;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;
import com.torteren.docity.activity.StreetActivity_;
import com.torteren.docity.business.data.CityData;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StreetTest {

    private StreetActivity_ activity;

    private StreetActivity_ open(String city) {
        // getLocation returns a raw Map whose "lat" and "lon" values are strings, passed on as the
        // string extras the screen reads.
        Map location = CityData.getLocation(city);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetActivity_.class)
                .putExtra("mlatitude", (String) location.get("lat"))
                .putExtra("mlongitude", (String) location.get("lon"));
        // Kept in the field so the helpers below look up views on the latest screen.
        activity = Robolectric.buildActivity(StreetActivity_.class, intent).setup().get();
        // Idling lets work the screen posts during setup run before any assertion.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private StreetViewPanoramaView panorama() {
        return activity.findViewById(R.id.mPanoramaView);
    }

    private MapView map() {
        return activity.findViewById(R.id.mapview);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_appTitle)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Clicks may post work to the main looper; idling applies it before the check.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Panorama and map centre must both match within 1e-6 degrees, so the check also proves they
     * agree.
     */
    private void assertAt(double lat, double lng) {
        StreetViewPanoramaInfo info = panorama().getStreetViewPanorama().getCurrentStreetViewInfo();
        assertEquals(lat, info.latitude, 1e-6);
        assertEquals(lng, info.longitude, 1e-6);
        LatLng center = map().getMapCenter();
        assertEquals(lat, center.getLatitude(), 1e-6);
        assertEquals(lng, center.getLongitude(), 1e-6);
    }

    private int drawableOf(int id) {
        // The resource id the image's drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensAtCityWithAddressTitleAndMapMarker() {
        open("北京");
        assertEquals("东长安街", title());
        assertAt(39.935585, 116.386481);
        // The map holds one child: the marker at the starting point.
        assertEquals(1, map().getChildCount());
    }

    @Test
    public void categoryButtonsPutOneMarkerPerNearbyPlaceAndReplaceThem() {
        open("北京");
        click(R.id.btnFood);
        // Counts don't add up across buttons (2 and then 2, not 4), so each category replaces the
        // previous markers.
        assertEquals(2, panorama().getChildCount());
        click(R.id.btnHotel);
        assertEquals(2, panorama().getChildCount());
        click(R.id.btnBus);
        assertEquals(1, panorama().getChildCount());
        click(R.id.btnShop);
        assertEquals(1, panorama().getChildCount());
    }

    @Test
    public void pointWithoutPlacesGivesNoMarkers() {
        open("成都");
        click(R.id.btnFood);
        // A point whose data has no nearby places gives no markers.
        assertEquals(0, panorama().getChildCount());
    }

    @Test
    public void markerTapMovesPanoramaAndMapAndLocationButtonReturns() {
        open("北京");
        String start = title();
        click(R.id.btnHotel);
        panorama().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping a hotel marker moves both views to that place and clears the markers.
        assertAt(39.9372, 116.3840);
        assertEquals(0, panorama().getChildCount());

        click(R.id.btnLocation);
        // The location button brings both views and the title back to the start.
        assertAt(39.935585, 116.386481);
        assertEquals(start, title());
    }

    @Test
    public void markerWithoutPanoramaLeavesPanoramaAndMarkers() {
        open("北京");
        click(R.id.btnShop);
        panorama().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The shop marker's place has no panorama, so the position and the marker both stay.
        assertAt(39.935585, 116.386481);
        assertEquals(1, panorama().getChildCount());
    }

    @Test
    public void menuAndMapToggle() {
        open("北京");
        View menu = activity.findViewById(R.id.btnMenu);
        click(R.id.aboutIcon);
        // aboutIcon toggles the menu between GONE and VISIBLE.
        assertEquals(View.GONE, menu.getVisibility());
        click(R.id.aboutIcon);
        assertEquals(View.VISIBLE, menu.getVisibility());

        assertEquals(R.drawable.btn_street, drawableOf(R.id.ic_map));
        click(R.id.tvMap);
        // Hiding the map also hides the location icon and swaps the toggle icon. Showing it again
        // restores the map, the centre icon and the first icon.
        assertEquals(View.GONE, map().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ic_location).getVisibility());
        assertEquals(0, activity.findViewById(R.id.btnLocation).getWidth());
        assertEquals(R.drawable.btn_map, drawableOf(R.id.ic_map));
        click(R.id.tvMap);
        assertEquals(View.VISIBLE, map().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_center).getVisibility());
        assertEquals(R.drawable.btn_street, drawableOf(R.id.ic_map));
    }

    @Test
    public void backButtonsCloseTheScreen() {
        // Each round opens a new screen. Both the back button and the title close it, as does the
        // system back key below.
        for (int id : new int[] { R.id.leftBtn, R.id.tv_appTitle }) {
            open("北京");
            click(id);
            assertTrue(activity.isFinishing());
        }
        open("北京");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
