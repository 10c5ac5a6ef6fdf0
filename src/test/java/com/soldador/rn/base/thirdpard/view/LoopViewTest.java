/*
 * Checks how LoopView snaps after a drag. A non-looping wheel of five items with b selected is
 * measured to learn its row height. It is then given a scroll offset that falls between rows and
 * told to smooth-scroll. The row height is taken as a seventh of the measured height, so the
 * asserts hold for whatever height measuring gives.
 */
package com.soldador.rn.base.thirdpard.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoopViewTest {

    @Test
    public void wheelLeftBetweenItemsSnapsToTheNearestAndReportsIt() {
        LoopView view = new LoopView(RuntimeEnvironment.getApplication());
        view.setLoop(false);
        view.setItems(Arrays.asList("a", "b", "c", "d", "e"));
        view.setSelectedIndex(1);
        final List<String> selected = new ArrayList<>();
        view.setOnItemSelectedListener((index, item) -> selected.add(index + " " + item));
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // Seven rows fill the measured height here, so one row is a seventh of it.
        int itemHeight = view.getMeasuredHeight() / 7;

        // Dragged up by 1.6 rows: the wheel moves on to the row two below "b".
        view.totalScrollY = itemHeight * 16 / 10;
        // The offset of 1.6 rows rounds to 2; with b at index 1 that lands on index 3, d, and
        // totalScrollY must end at exactly 2 * itemHeight.
        view.smoothScroll();
        // The snap runs on the view's scheduler thread in real time.
        long deadline = System.currentTimeMillis() + 5000;
        // Stops at the first report or after 5 s; the listener list must then hold that single
        // report and nothing else.
        while (selected.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }

        assertEquals(Arrays.asList("3 d"), selected);
        assertEquals(2 * itemHeight, view.totalScrollY);
        assertEquals("d", view.getSelectedItem());
    }
}
