/*
 * Feeds simulated GPS fixes to MainActivity_ under Robolectric. The tests check that a fix near a
 * known district renames the title and fills the current-position row, and that tapping that row
 * opens StreetActivity_ with the fix's coordinates. They also check that a distant fix or a
 * destroyed activity changes nothing, and that without a fix the row keeps waiting and a tap
 * passes zero coordinates.
 */
package com.torteren.docity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.docity.activity.MainActivity_;
import com.torteren.docity.activity.StreetActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CurrentPositionTest {

    private ActivityController<MainActivity_> controller;
    private MainActivity_ activity;

    private MainActivity_ start() {
        // The permission is granted before the activity is built, so it is already in place while
        // the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        return activity;
    }

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow delivers the fix to registered listeners; idling the main looper then runs
        // whatever they queued on the main thread.
        shadowOf(manager).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_appTitle)).getText().toString();
    }

    /** Row 0 as the list shows it on screen. */
    private String currentRow() {
        ListView list = activity.findViewById(R.id.listview);
        // getChildAt reads the view actually laid out on screen, unlike CityListTest's row(),
        // which builds a fresh view from the adapter.
        return ((TextView) list.getChildAt(0).findViewById(R.id.cityName)).getText().toString();
    }

    private Intent tapCurrentRow() {
        ListView list = activity.findViewById(R.id.listview);
        // Position 0 is the current-position header row.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreetActivity_.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void fixLeadsToDistrictTitleAndCurrentRowThatOpensStreetThere() throws Exception {
        start();
        fix(39.9087, 116.3975);
        // Both the expected district title and the street text come from the activity's district
        // matching for this fix.
        assertEquals("北京市辖区", title());
        assertEquals("东城区东长安街", currentRow());
        Intent intent = tapCurrentRow();
        // The tap carries the fix's coordinates as strings.
        assertEquals("39.9087", intent.getStringExtra("mlatitude"));
        assertEquals("116.3975", intent.getStringExtra("mlongitude"));

        activity.findViewById(R.id.button_search).performClick();
        // Searching and then clearing installs a new adapter; the next fix must still reach the
        // current row of the restored list.
        CityListTest.search(activity, "bei");
        CityListTest.search(activity, "");
        fix(31.2304, 121.4737);
        assertEquals("上海市辖区", title());
        assertEquals("黄浦区南京东路", currentRow());
        assertEquals("31.2304", tapCurrentRow().getStringExtra("mlatitude"));
    }

    @Test
    public void fixFarFromEveryDistrictLeavesTitleAndRow() {
        start();
        // Far from every district, so the title and row keep their defaults.
        fix(45.7038, 126.6073);
        assertEquals("城市吧", title());
        assertEquals("正在定位...", currentRow());
    }

    @Test
    public void closedScreenNoLongerFollowsFixes() {
        start();
        // After destroy, a later fix must not update the screen, so the title stays at its
        // default.
        controller.pause().stop().destroy();
        fix(39.9087, 116.3975);
        assertEquals("城市吧", title());
    }

    @Test
    public void withoutFixRowWaitsAndTapPassesZero() {
        start();
        // Pending main-thread work runs first, so the placeholder is not just a view that has not
        // been updated yet.
        ShadowLooper.idleMainLooper();
        assertEquals("正在定位...", currentRow());
        Intent intent = tapCurrentRow();
        // With no fix, both coordinates default to zero, formatted as "0.0".
        assertEquals("0.0", intent.getStringExtra("mlatitude"));
        assertEquals("0.0", intent.getStringExtra("mlongitude"));
    }
}
