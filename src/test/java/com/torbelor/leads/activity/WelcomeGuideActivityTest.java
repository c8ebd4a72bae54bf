/*
 * Checks that each of the three guide slides has a button that opens MainActivity, sets
 * isFirstOpen to false and finishes the guide. swipeLeft moves one slide by dispatching a drag to
 * the content view's first child.
 */
package com.torbelor.leads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torbelor.leads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storage.prefs.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideActivityTest {

    @Test
    public void buttonOnEachOfThreeSlidesOpensMainAndEndsFirstOpen() {
        // Button ids by slide index: the first two slides have their own skip button, and the
        // third has done.
        int[] buttons = {R.id.skip, R.id.skip2, R.id.done};
        for (int slide = 0; slide < 3; slide++) {
            // Reset to true each round, since the previous round's button set it to false and the
            // assertion below must see the change.
            LocalStore.putBoolean("isFirstOpen", true);
            WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
            // On the last slide one swipe more shows there is no fourth.
            for (int i = 0; i < (slide == 2 ? 3 : slide); i++) {
                swipeLeft(((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0));
            }
            guide.findViewById(buttons[slide]).performClick();
            assertEquals(MainActivity.class.getName(),
                    shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
            assertFalse(LocalStore.getBoolean("isFirstOpen", true));
            assertTrue(guide.isFinishing());
        }
    }

    private static void swipeLeft(View slides) {
        long t = SystemClock.uptimeMillis();
        // Four points 80 px apart, from x 300 to 60 at y 200: down, two moves, then up, each 10 ms
        // after the one before.
        float[] xs = {300, 220, 140, 60};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + 10L * i, action, xs[i], 200, 0);
            slides.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
