/*
 * Drives a SlipButton with raw touch events under Robolectric and records every value passed to
 * its change listener. The tests check that each drag across the track toggles the state exactly
 * once and that a touch outside the track is ignored.
 */
package com.soldato.common.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlipButtonTest {

    private SlipButton button;
    private final List<Boolean> changes = new ArrayList<Boolean>();
    /**
     * Gives draw() a real bitmap to render into after each event.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new SlipButton(activity);
        // Each reported state is appended, so the list checks both how many changes fired and
        // their order.
        button.SetOnChangedListener(changes::add);
    }

    /** Sends one touch event, then draws a frame as the screen would after invalidate(). */
    private boolean touch(int action, float x) {
        // Every event uses y = 10 and downTime 0; only the action and x change.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0);
        boolean handled = button.onTouch(button, event);
        button.draw(canvas);
        return handled;
    }

    @Test
    public void draggingPastAQuarterTurnsOnAndBackTurnsOff() {
        touch(MotionEvent.ACTION_DOWN, 5);
        // The press starts near the left edge and two moves reach the far side before release;
        // exactly one change to true is expected.
        touch(MotionEvent.ACTION_MOVE, 60);
        touch(MotionEvent.ACTION_MOVE, 62);
        touch(MotionEvent.ACTION_UP, 62);
        assertTrue(button.isNowChoose());
        assertEquals(List.of(true), changes);

        touch(MotionEvent.ACTION_DOWN, 60);
        // The reverse drag; the second change must be false.
        touch(MotionEvent.ACTION_MOVE, 5);
        touch(MotionEvent.ACTION_MOVE, 3);
        touch(MotionEvent.ACTION_UP, 3);
        assertFalse(button.isNowChoose());
        assertEquals(List.of(true, false), changes);
    }

    @Test
    public void touchOutsideTrackChangesNothing() {
        // x = 500 lies far past the track, so onTouch is expected to return false, leave the state
        // off and fire no change.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 500));
        assertFalse(button.isNowChoose());
        assertTrue(changes.isEmpty());
    }
}
