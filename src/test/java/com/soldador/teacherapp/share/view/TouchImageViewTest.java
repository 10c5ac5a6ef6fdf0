/*
 * Checks that pinch zoom on TouchImageView starts at 1 for the fitted picture and is held between
 * 1 and MAX_SCALE.
 */
package com.soldador.teacherapp.share.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pinch zoom stays between the fitted picture and four times that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchImageViewTest {

    @Test
    public void zoomIsKeptBetweenFittedAndMaximum() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        // A 200×100 bitmap in a 400×800 view fits at twice its pixel size, and getCurrentZoom
        // reports that fitted state as 1.
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The zoom is read only after measure and layout, because the fit depends on the view's
        // size.
        view.layout(0, 0, 400, 800);
        assertEquals(1f, view.getCurrentZoom(), 0.001f);

        view.zoom(2.5f, 200, 400);
        assertEquals(2.5f, view.getCurrentZoom(), 0.001f);
        // A factor of 10 from 2.5 goes past the limit and is held at MAX_SCALE.
        view.zoom(10f, 200, 400);
        assertEquals(TouchImageView.MAX_SCALE, view.getCurrentZoom(), 0.001f);
        // A tiny factor would go below the fitted picture, so the zoom is held at 1.
        view.zoom(0.01f, 0, 0);
        assertEquals(1f, view.getCurrentZoom(), 0.001f);
    }
}
