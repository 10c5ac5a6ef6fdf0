/*
 * Checks that ErrorView, once registered with a content view, switches the two views. normal shows
 * the content and hides the error view, while netError does the reverse. A tap on the error view
 * reports the current status to the click callback. ErrorViewTeacher is the concrete view under
 * test.
 */
package com.solvadex.utils.error;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorViewTest {

    @Test
    public void errorPageStandsInForTheListAndReportsTaps() {
        Application app = RuntimeEnvironment.getApplication();
        View list = new FrameLayout(app);
        ErrorView errorView = new ErrorViewTeacher(app);
        final List<ErrorView.ERROR> taps = new ArrayList<>();
        errorView.setClickCallBackListener(new ErrorView.OnClickCallBackListener() {
            @Override
            public void onClick(ErrorView.ERROR status, View v) {
                taps.add(status);
            }
        });

        // Registering leaves the pair in the normal state: the error view hidden and the content
        // shown.
        errorView.register(list);
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        errorView.netError();
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The tap reports NET_ERROR because that is the state set just before it.
        errorView.performClick();
        assertEquals(ErrorView.ERROR.NET_ERROR, taps.get(0));

        errorView.normal();
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
