/*
 * Compresses a large JPEG through Luban's builder and checks both the listener and the output. The
 * listener must get onStart and then onSuccess with a new, smaller JPEG at half the source's size.
 * Native graphics mode gives real encoding and decoding. The callbacks fill lists that the test
 * polls while idling the main looper.
 */
package top.zibin.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LubanTest {

    @Test
    public void largeImageIsScaledDownWrittenAsJpegAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 2400 x 1600 of noise: well above 100 KB, and its longer side above 1920 px.
        int[] pixels = new int[2400 * 1600];
        // Seed 1 makes the noise, and so the file size, the same on every run. Random colours keep
        // the JPEG from compressing small.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Forces the alpha byte opaque, while nextInt supplies the RGB bits.
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 2400, 1600, Bitmap.Config.ARGB_8888);
        File source = File.createTempFile("photo", ".jpg", app.getCacheDir());
        OutputStream out = new FileOutputStream(source);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();

        final List<String> events = new ArrayList<>();
        final List<File> results = new ArrayList<>();
        // The source's size is chosen to exceed the 100 given to ignoreBy.
        Luban.with(app).load(source).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(File file) {
                events.add("success");
                results.add(file);
            }

            @Override
            public void onError(Throwable e) {
                events.add("error " + e);
            }
        }).launch();
        // Waits up to 20 seconds for two events, idling the main looper every 10 ms. An error
        // event also counts, and the string check below then shows it.
        long deadline = System.currentTimeMillis() + 20000;
        while (events.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Checks the exact order and count: one start, then one success, and no error.
        assertEquals("[start, success]", events.toString());
        File compressed = results.get(0);
        assertNotEquals(source, compressed);
        assertTrue(compressed.length() < source.length());
        // inJustDecodeBounds reads only the header, giving the size and MIME type without decoding
        // any pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(compressed)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // The 2400 x 1600 source is expected back halved, as 1200 x 800.
        assertEquals(1200, bounds.outWidth);
        assertEquals(800, bounds.outHeight);
        assertEquals("image/jpeg", bounds.outMimeType);
    }
}
