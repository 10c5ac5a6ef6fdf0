/*
 * Checks the default Gloading adapter. Wrapping a view that already has a parent puts a
 * FrameLayout into that view's slot, with the view inside it. showEmpty hides the content under an
 * empty-state view that shows the configured title, and a tap on that view runs the retry action.
 * showLoadSuccess brings the content back and removes the empty view.
 */
package com.soldador.schoolmaster.widgets.gloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GloadingTest {

    @Test
    public void emptyStateCoversTheViewUntilTheDataLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        // A sibling comes first, so the content sits at index 1 and the test can check that the
        // wrapper takes that same slot.
        parent.addView(new View(activity));
        View content = new View(activity);
        parent.addView(content);
        // A one-element array gives the anonymous Runnable a counter it can change while the local
        // itself stays final.
        final int[] retries = {0};

        Gloading.Holder holder = Gloading.getDefault().wrap(content).withRetry(new Runnable() {
            @Override
            public void run() {
                retries[0]++;
            }
        });
        Gloading.GloadingData data = new Gloading.GloadingData();
        data.emptyTittle = "暂无有效的教师账号";
        holder.setGloadData(data).showEmpty();

        ViewGroup wrapper = (ViewGroup) parent.getChildAt(1);
        assertSame(wrapper, content.getParent());
        assertEquals(FrameLayout.class, wrapper.getClass());
        assertEquals(View.INVISIBLE, content.getVisibility());
        // The empty view is the wrapper's second child, after the content. Its own second child is
        // the text view that shows the title set through GloadingData.
        ViewGroup empty = (ViewGroup) wrapper.getChildAt(1);
        assertEquals("暂无有效的教师账号", ((TextView) empty.getChildAt(1)).getText().toString());
        empty.performClick();
        assertEquals(1, retries[0]);

        holder.showLoadSuccess();
        assertEquals(View.VISIBLE, content.getVisibility());
        // Once the data has loaded, the empty view is GONE rather than INVISIBLE, so it takes up
        // no room over the content.
        assertEquals(View.GONE, empty.getVisibility());
    }
}
