/*
 * Checks that Util.bmpToByteArray returns bytes that BitmapFactory decodes back to the same size
 * and colour, and that it recycles the source bitmap only when its second argument is true.
 */
package com.tencent.mm.sdk.platformtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric encode and decode real pixels, so the decoded colour can
 * be checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

    @Test
    public void bmpToByteArrayEncodesThePixelsAndRecyclesOnRequest() {
        Bitmap bmp = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);

        byte[] bytes = Util.bmpToByteArray(bmp, false);

        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(4, decoded.getWidth());
        assertEquals(3, decoded.getHeight());
        // A pixel inside the 4 x 3 image, at x 2 and y 1, shows that the red fill survived
        // encoding.
        assertEquals(Color.RED, decoded.getPixel(2, 1));
        assertFalse(bmp.isRecycled());

        Util.bmpToByteArray(bmp, true);
        assertTrue(bmp.isRecycled());
    }
}
