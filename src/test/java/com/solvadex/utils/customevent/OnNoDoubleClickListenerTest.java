/*
 * Checks that OnNoDoubleClickListener passes a click on to onNoDoubleClick only once the full
 * interval since the last handled click has passed. The test uses Robolectric's controllable
 * system clock. The default interval is 1000 ms, and a different one can be given through the
 * constructor. Dropped clicks do not restart the interval.
 */
package com.solvadex.utils.customevent;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnNoDoubleClickListenerTest {

    /**
     * Counts the clicks that get through; the two constructors reach the default interval and a
     * given one.
     */
    private static class Counter extends OnNoDoubleClickListener {
        int clicks;

        Counter() {
        }

        Counter(int interval) {
            super(interval);
        }

        @Override
        protected void onNoDoubleClick(View v) {
            clicks++;
        }
    }

    @Test
    public void clicksWithinTheIntervalAreDropped() {
        View view = new View(RuntimeEnvironment.getApplication());
        Counter listener = new Counter();
        view.setOnClickListener(listener);

        view.performClick();
        // A second click at the same instant is dropped.
        view.performClick();
        assertEquals(1, listener.clicks);

        // At 999 ms the default interval has not yet passed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        view.performClick();
        assertEquals(1, listener.clicks);

        // This brings the gap to exactly 1000 ms, which is enough, so the end of the interval is
        // inclusive.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        view.performClick();
        assertEquals(2, listener.clicks);
    }

    @Test
    public void givenIntervalCountsFromTheLastHandledClick() {
        View view = new View(RuntimeEnvironment.getApplication());
        Counter listener = new Counter(3000);
        view.setOnClickListener(listener);

        view.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        // The clicks at 2000 and 2999 ms are dropped, and since dropped clicks do not count, the
        // 3000 ms interval still runs from the first click.
        view.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        view.performClick();
        assertEquals(1, listener.clicks);

        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        view.performClick();
        assertEquals(2, listener.clicks);
    }
}
