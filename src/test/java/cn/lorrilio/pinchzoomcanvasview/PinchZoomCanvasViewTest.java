/*
 * Draws one pen stroke across a picture in PinchZoomCanvasView and checks the result in picture
 * pixels. It then checks undo and redo, the counts sent to the button-status listener, and that a
 * 90° turn swaps the bitmap's sides. NATIVE graphics mode makes Robolectric really draw, so pixel
 * colours can be read back.
 */
package cn.lorrilio.pinchzoomcanvasview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinchZoomCanvasViewTest {

    @Test
    public void strokeIsDrawnOnPictureAndUndoneAndRedone() {
        PinchZoomCanvasView view = new PinchZoomCanvasView(RuntimeEnvironment.getApplication());
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        view.setImageBitmap(picture);
        // A 100×50 picture in a 200×100 view fits at exactly 2× on both axes with no offset, which
        // the view-to-picture arithmetic below relies on.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        final List<String> reports = new ArrayList<>();
        // Each report is the size of the drawn-stroke list over the size of the redo list.
        view.setSyncButtonStatusListener((drawableList, redoList) ->
                reports.add(drawableList.size() + "/" + redoList.size()));
        view.setPenMode(PinchZoomCanvasView.PEN_MODE);

        // Picture is fitted at 2x: view (20..180, 50) is picture (10..90, 25).
        long t = SystemClock.uptimeMillis();
        // The stroke runs along view y 50 from x 20 to 180, which is picture y 25 from x 10 to 90.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 180, 50, 0));

        // The canvas bitmap has the picture's size, 100×50, not the view's 200×100.
        Bitmap drawn = view.getCanvasBitmap();
        assertEquals(100, drawn.getWidth());
        assertEquals(50, drawn.getHeight());
        // (50, 25) lies on the stroke, so it turns red; (50, 5) is 20 picture pixels off the line
        // and stays green.
        assertTrue(Color.red(drawn.getPixel(50, 25)) > 128);
        assertEquals(Color.GREEN, drawn.getPixel(50, 5));

        view.undo();
        assertEquals(Color.GREEN, view.getCanvasBitmap().getPixel(50, 25));
        view.redo();
        assertTrue(Color.red(view.getCanvasBitmap().getPixel(50, 25)) > 128);
        // After the stroke the lists are 1/0; undo moves the stroke to the redo list (0/1), and
        // redo moves it back (1/0).
        assertEquals("[1/0, 0/1, 1/0]", reports.toString());

        // A 90° turn swaps width and height, from 100×50 to 50×100.
        view.setRotationBy(90f);
        Bitmap turned = view.getCanvasBitmap();
        assertEquals(50, turned.getWidth());
        assertEquals(100, turned.getHeight());
    }
}
