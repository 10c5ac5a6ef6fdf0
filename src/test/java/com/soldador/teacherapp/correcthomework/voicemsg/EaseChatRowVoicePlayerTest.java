/*
 * Checks that the shared player from getInstance plays one voice clip at a time under
 * Robolectric's media player shadow. Starting a second clip ends the first one and runs the first
 * clip's completion listener at once. The second clip's listener runs only when its 3000 ms runs
 * out on the main looper clock, and then the player reports that nothing is playing.
 */
package com.soldador.teacherapp.correcthomework.voicemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EaseChatRowVoicePlayerTest {

    @Test
    public void aNewVoiceEndsTheOldOneAndEveryEndReachesItsListener() {
        // The shadow player plays a path only once media info is registered for it;
        // MediaInfo(3000, 0) gives a 3000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/a.m4a"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/b.m4a"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Application app = RuntimeEnvironment.getApplication();
        EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(app);
        final List<String> ended = new ArrayList<>();

        player.play("a", "/voice/a.m4a", new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ended.add("a");
            }
        });
        // Idling runs the main-thread work that starting playback posted, so the asserts see clip
        // a playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals("a", player.getCurrentPlayingId());

        player.play("b", "/voice/b.m4a", new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ended.add("b");
            }
        });
        // Clip a's listener has already run inside the second play call, with no idling in
        // between.
        assertEquals(Arrays.asList("a"), ended);
        assertEquals("b", player.getCurrentPlayingId());

        // Four seconds of looper time passes clip b's 3000 ms duration, so its completion fires
        // and playback stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("a", "b"), ended);
        assertFalse(player.isPlaying());
    }
}
