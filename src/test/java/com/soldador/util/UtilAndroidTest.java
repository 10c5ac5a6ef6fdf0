/*
 * Runs Android-bound helpers under Robolectric with a plain Application: the separating text
 * watcher while typing, base64 of bytes and of a bitmap, and the progress HUD's show and
 * auto-dismiss. One Activity is built per test instance and serves as the context for every view
 * and HUD call.
 */
package com.soldador.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilAndroidTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void watcherGroupsAPhoneNumberAsTyped() {
        EditText editText = new EditText(activity);
        AutoSeparateTextWatcher watcher = new AutoSeparateTextWatcher(editText);
        watcher.setSeparator(' ');
        editText.addTextChangedListener(watcher);

        for (char digit : "13812345678".toCharArray()) {
            // Each digit is inserted at the cursor, so the watcher runs once per keystroke, as
            // with typing.
            editText.getText().insert(editText.getSelectionEnd(), String.valueOf(digit));
            // After four digits the text is five characters long: "138", the separator, then "1".
            if (editText.length() == 5) {
                assertEquals("138 1", editText.getText().toString());
            }
        }
        // Eleven digits in groups of 3, 4 and 4 plus two separators make 13 characters, and the
        // cursor sits at the end.
        assertEquals("138 1234 5678", editText.getText().toString());
        assertEquals(13, editText.getSelectionEnd());
        // Backspace over a separator: it comes back and the cursor stops before it.
        editText.setSelection(4);
        // Deleting the space at index 3 triggers the watcher, which puts it back and leaves the
        // cursor at 3.
        editText.getText().delete(3, 4);
        assertEquals("138 1234 5678", editText.getText().toString());
        assertEquals(3, editText.getSelectionEnd());
    }

    @Test
    public void base64RoundTrips() {
        byte[] bytes = "阿星12345".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(bytes, Base64Utils2.decode(Base64Utils2.encode(bytes)));
        // decode is expected to give the same bytes even though the input contains a newline and a
        // space.
        assertArrayEquals(bytes, Base64Utils2.decode("6Zi/5pif\n MTIzNDU="));

        Bitmap bitmap = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String base64 = Base64SwitchBitmap.bitmapToBase64(bitmap);
        // base64ToBitmap accepts the input with a data-URL prefix in front.
        Bitmap decoded = Base64SwitchBitmap.base64ToBitmap("data:image/jpeg;base64," + base64);
        assertNotNull(decoded);
        // The decoded bitmap keeps the 12 by 8 size.
        assertEquals(12, decoded.getWidth());
        assertEquals(8, decoded.getHeight());
    }

    @Test
    public void hudShowsUntilDismissedAndMessagesGoByThemselves() {
        SVProgressHUD.show(activity);
        assertTrue(SVProgressHUD.isShowing(activity));
        SVProgressHUD.dismiss(activity);
        assertFalse(SVProgressHUD.isShowing(activity));

        SVProgressHUD.showInfoWithStatus(activity, "url为空");
        assertTrue(SVProgressHUD.isShowing(activity));
        // Advancing the main looper by STATUS_DURATION is enough for the info message to dismiss
        // itself.
        ShadowLooper.idleMainLooper(SVProgressHUD.STATUS_DURATION, TimeUnit.MILLISECONDS);
        assertFalse(SVProgressHUD.isShowing(activity));
    }
}
