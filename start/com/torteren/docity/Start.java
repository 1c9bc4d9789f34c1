/*
 * start builds each activity, runs its lifecycle and its posted work, then calls show. show lays
 * out the window at the configured screen size, lists its texts through the recursive print and
 * renders it to a numbered PNG. run then advances the clock one second at a time and follows each
 * activity that the current one starts, stopping at the first second in which none is started. The
 * location fix, if any, therefore reaches the last screen only, which is then shown again.
 */
package com.torteren.docity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part under Robolectric, not a test: starts the launcher activity with the MAIN
 * intent, grants the manifest's permissions as an install does, lets the clock run, and for each
 * screen that comes up prints its visible texts and writes target/screens/N.png. The system
 * properties latitude and longitude, when both are given, are fed to the platform's location
 * service as a device fix once the city list is up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    /**
     * The screen counter is pre-incremented before use, so the files are numbered 1, 2, 3 in the
     * order the screens appear.
     */
    private int screens = 0;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The permissions are read from the installed package info, so exactly the manifest's
        // requests are granted, before any activity can check them.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // This takes the first activity that answers MAIN/LAUNCHER and throws if the manifest
        // declares none.
        ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
        // An explicit component is set because start loads the activity class by the component's
        // class name.
        main.setClassName(app, launcher.activityInfo.name);
        Activity activity = start(main);
        while (true) {
            // Each pass advances the clock one second, so delayed posts such as a timed screen
            // change get to run. The loop stops after the first second that starts nothing.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = start(next);
        }
        String lat = System.getProperty("latitude");
        String lng = System.getProperty("longitude");
        // The fix is only fed when both properties are given. A value that is not a number throws
        // NumberFormatException.
        if (lat != null && lng != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(lat));
            fix.setLongitude(Double.parseDouble(lng));
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE)).simulateLocation(fix);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            show(activity);
        }
    }

    private Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and making it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Tasks already posted run without advancing the clock, so delayed ones wait for run's
        // one-second steps.
        ShadowLooper.idleMainLooper();
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size comes from the w360dp-h640dp qualifier in the config, converted to pixels.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // An explicit EXACTLY measure and layout give the decor view the full screen size before
        // it is printed and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Real pixels are only produced because of the NATIVE graphics mode on the class.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third screen of an activity class X is written as
        // target/screens/3-X.png.
        File png = new File(dir, (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png);
    }

    private void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // Subclasses of TextView, such as buttons and edit fields, are printed too. Empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are walked depth-first in child-index order, which sets the order of the
            // printed lines.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
