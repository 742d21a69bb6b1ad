/*
 * Plays videos through the j bridge under a chosen locale, then reads back from the shadowed
 * VideoView which clip was set. Subtitles count as shown when the video_text view has a
 * background. Each play resets the locale to en and stops the video, so calls do not leak into one
 * another. Subtitle timing is checked by seeking before onPrepared and reading every line due by
 * then. The last test checks that each way a video can end reports its type to native code once.
 */
package com.g5e.pilotbr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.onecwireless.pilotbrothers1.google.R;

import org.junit.Test;

/**
 * VideoActivity's choice of clip and subtitles, and Subtitres' timing.
 */
public class VideoTest extends AppTestCase {
    /** Plays a video and tells its path, and whether subtitles run ("+subtitles"). */
    private String play(int type, boolean sound, String locale) {
        SoundManager.currentLocale = locale;
        j.VideoActivityPlayVideo(type, sound);
        idle();
        // Reset only after idle(), so the chosen locale is in effect while the queued start runs.
        SoundManager.currentLocale = "en";
        String path = shadowOf(app.videoView).getVideoPath();
        boolean subtitles = app.findViewById(R.id.video_text).getBackground() != null;
        VideoActivity.stopVideo();
        // Keeps the path from /raw/ on, dropping whatever precedes it, and appends the subtitle
        // flag.
        return path.substring(path.indexOf("/raw/")) + (subtitles ? "+subtitles" : "");
    }

    @Test
    public void startVideoIsLocalizedAndSubtitledWhereNoVoiceOrNoSound() {
        j.UtilsLoadStrings(R.array.strings);
        // Type 0 in de has a German voiced clip, so no subtitles. es has no clip of its own, so
        // start_en plays with subtitles. With sound off, de gets subtitles too. Type 1 is final1,
        // with no locale suffix and no subtitles even without sound.
        assertEquals("/raw/start_de", play(0, true, "de"));
        assertEquals("/raw/start_en+subtitles", play(0, true, "es"));
        assertEquals("/raw/start_de+subtitles", play(0, false, "de"));
        assertEquals("/raw/final1", play(1, false, "es"));
    }

    @Test
    public void subtitlesComeInTimeOrderAndCatchUpAfterASeek() {
        j.UtilsLoadStrings(R.array.strings);
        j.VideoActivityPlayVideo(0, false);
        idle();
        // Seeking to 12000 ms before onPrepared: every line due by then must appear at once, in
        // time order, which puts VIDEO_14 before VIDEO_09.
        app.videoView.seekTo(12000);
        app.videoView.onPrepared(new MediaPlayer());
        idle();
        String text = ((TextView) app.findViewById(R.id.video_text)).getText().toString().trim();
        assertEquals("- VIDEO_01\n- VIDEO_07\n- VIDEO_08\n- VIDEO_14\n- VIDEO_09", text);
        VideoActivity.stopVideo();
    }

    @Test
    public void backKeyCompletionAndAPlayerErrorEachEndTheVideoOnce() throws Exception {
        j.VideoActivityPlayVideo(1, true);
        idle();
        // Back is consumed and stops playback; together with the completion and the error below,
        // three endings give exactly three native reports, types 1, 0, 1.
        assertTrue(app.videoView.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertFalse(app.videoView.isPlaying());
        j.VideoActivityPlayVideo(0, true);
        idle();
        // Completion is fired by hand with a null player for the type 0 video.
        shadowOf(app.videoView).getOnCompletionListener().onCompletion(null);
        j.VideoActivityPlayVideo(1, true);
        idle();
        // handled, so VideoView neither shows its error dialog nor reports completion as well
        assertTrue(shadowOf(app.videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals(java.util.List.of("VideoActivityOnEndVideo(1)", "VideoActivityOnEndVideo(0)", "VideoActivityOnEndVideo(1)"), nativeCalls());
    }
}
