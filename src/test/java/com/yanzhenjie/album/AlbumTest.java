/*
 * Drives Album's image picker in a Robolectric activity from start to result. Starting it must
 * launch a chooser that takes its title from the widget and wraps an ACTION_GET_CONTENT intent for
 * images. Answering that chooser with a content URI must then give the result action one AlbumFile
 * whose file holds the URI's bytes. The main looper is idled so that posted work runs, and the
 * test polls because the result may come later.
 */
package com.yanzhenjie.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.album.api.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumTest {

    @Test
    public void pickedImageIsCopiedToAFileAndHandedOn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Uri picked = Uri.parse("content://media.test/images/7");
        byte[] bytes = {1, 2, 3, 4, 5};
        // Serves these five bytes for the picked URI, so the copied file can be compared byte for
        // byte.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        final List<ArrayList<AlbumFile>> results = new ArrayList<>();

        Album.image(activity)
                .multipleChoice()
                .columnCount(4)
                .selectCount(1)
                .camera(true)
                .widget(Widget.newDarkBuilder(activity).title("图库").build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        results.add(result);
                    }
                })
                .start();
        // Runs any work that start posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals("图库", started.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Answers the chooser as if the user had picked the URI, which rides as the result
        // intent's data.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The result can need more main-looper work, so the looper is idled every 10 ms for up to
        // 10 seconds. If nothing arrives, the size assertion below fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, results.size());
        AlbumFile file = results.get(0).get(0);
        assertArrayEquals(bytes, Files.readAllBytes(new File(file.getPath()).toPath()));
        // The thumbnail path is expected to be the copied file itself.
        assertEquals(file.getPath(), file.getThumbPath());
    }
}
