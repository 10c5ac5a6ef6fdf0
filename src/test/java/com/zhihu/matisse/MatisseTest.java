/*
 * Checks Matisse.obtainResult on three kinds of result intent. Several URIs in ClipData come back
 * in order, a single data URI comes back as a one-element list, and an intent with neither gives
 * null.
 */
package com.zhihu.matisse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatisseTest {

    @Test
    public void obtainResultReadsEveryPickedUri() {
        Uri first = Uri.parse("content://media/external/images/media/1");
        Uri second = Uri.parse("content://media/external/images/media/2");
        // newRawUri makes a clip that holds first, and addItem appends second, which gives the
        // order the list must match.
        ClipData clip = ClipData.newRawUri(null, first);
        clip.addItem(new ClipData.Item(second));
        Intent several = new Intent();
        several.setClipData(clip);
        assertEquals(Arrays.asList(first, second), Matisse.obtainResult(several));

        assertEquals(Collections.singletonList(first), Matisse.obtainResult(new Intent().setData(first)));
        assertNull(Matisse.obtainResult(new Intent()));
    }
}
