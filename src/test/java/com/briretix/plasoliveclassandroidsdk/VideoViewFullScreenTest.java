/*
 * Adds two video tiles to BriretixVideoLiveClassManager, clicks the second one into full screen,
 * then clicks the full-screen view to send it back. The test checks that the tile leaves and
 * re-enters both viewList and viewContainer at index 1, and that its surface view moves into the
 * full-screen holder and back.
 */
package com.briretix.plasoliveclassandroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.agora.rtc.mediaio.AgoraSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewFullScreenTest {

    @Test
    public void clickedTileGoesFullScreenAndComesBackToItsPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        // Only webViewAddView acts; it puts the manager's views into the page, so they are
        // attached to the activity's window.
        BriretixVideoLiveClassManager manager = new BriretixVideoLiveClassManager(activity, new BriretixVideoLiveClassManager.WebViewInterface() {
            public void webViewEvaluateJavascript(String script, ValueCallback<String> callback) { }
            public void webViewAddJavascriptInterface(Object object, String name) { }
            public void webViewAddView(View view) { page.addView(view); }
            public void webViewDestroy() { }
        });

        // Two students with video (status bit 4); uid 0 is the local user's uid before the engine starts.
        manager.addSurfaceView(new MyAgoraView(activity), "小明", false, 21, 4, false, "s21");
        AgoraSurfaceView mine = new MyAgoraView(activity);
        // uid 0 marks the local user, so this tile's label reads "我" instead of the name passed
        // in.
        manager.addSurfaceView(mine, "小红", false, 0, 4, false, "s0");
        // Index 1 is the second tile added, the local user's.
        VideoView tile = manager.viewList.get(1);
        assertEquals("我", ((android.widget.TextView) tile.findViewById(R.id.tv_stu_name)).getText().toString());

        // Going full screen takes the tile out of viewList, leaving one, and moves its surface
        // into rl_full_surface inside the full-screen view.
        tile.performClick();

        assertTrue(manager.hasFullScreen);
        assertEquals(1, manager.viewList.size());
        assertSame(manager.fullScreenVideo, manager.rlFullScreen.getChildAt(0));
        assertTrue(manager.fullScreenVideo.findViewById(R.id.rl_full_surface) == mine.getParent());

        // Returning puts the same tile object back at index 1 in both lists, with the surface back
        // in rl_video_surface and the tile visible again.
        manager.fullScreenVideo.performClick();

        assertEquals(false, manager.hasFullScreen);
        assertSame(tile, manager.viewList.get(1));
        assertSame(tile, manager.viewContainer.getChildAt(1));
        assertSame(tile.findViewById(R.id.rl_video_surface), mine.getParent());
        assertEquals(View.VISIBLE, tile.getVisibility());
    }
}
