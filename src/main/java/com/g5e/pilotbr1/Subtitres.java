/*
 * Shows timed subtitle lines in a scrolling TextView while a video plays. initSubtitres fills each
 * entry's text from a string array and sorts the entries by start time, and init binds the views
 * and resets progress. startPlay first catches up to the current video position, then polls it on
 * a Timer every MIN_TIMER ms. Each time the position passes the next entry's start, setText
 * appends that line on the UI thread and scrolls down. currentSubtitreIndex is the shared cursor,
 * advanced by both the catch-up loop and the timer thread.
 */
package com.g5e.pilotbr1;

import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Subtitres {
    private Timer timer;
    private boolean timerInited = false;

    private TextView textViewSubtitres;
    private ScrollView scrollView;

    private static final int MIN_TIMER = 200;
    private static final int STR_VIDEO_01 = 142;

    public static class SubtitresInfo {
        public String string;
        int index, timerIndex;
        public float time;
        static int currentTimerIndex;

        public SubtitresInfo(int index, float time) {
            this.index = index;
            this.time = time;
            // Start time in 200 ms ticks, truncated: 11.5 s gives 11500 / 200 = 57.5, stored as
            // 57.
            this.timerIndex = (int)(time * 1000 / MIN_TIMER);
        }
    }

    /**
     * Each entry pairs a string number with a start time in seconds; the list is not in time order
     * here, so initSubtitres must sort it before playback.
     */
    private List<SubtitresInfo> subtitres = new ArrayList<>(Arrays.asList(new SubtitresInfo(1, 0),
            new SubtitresInfo(7, 6),
            new SubtitresInfo(8, 9),
            new SubtitresInfo(9, 11.5f),
            new SubtitresInfo(10, 14),
            new SubtitresInfo(11, 18.8f),
            new SubtitresInfo(12, 24),
            new SubtitresInfo(13, 45),
            new SubtitresInfo(14, 9.8f),
            new SubtitresInfo(15, 16),
            new SubtitresInfo(16, 21),
            new SubtitresInfo(17, 26),
            new SubtitresInfo(18, 30),

            new SubtitresInfo(19, 33),
            new SubtitresInfo(20, 36),
            new SubtitresInfo(21, 39),
            new SubtitresInfo(22, 42),
            new SubtitresInfo(23, 46)
    ));

    public void initSubtitres(String[] arr) {

        for (SubtitresInfo s : subtitres) {
            // Entry n reads arr[n + 141], so for the highest index 23 arr needs at least 165
            // elements or this throws.
            s.string  = arr[s.index + STR_VIDEO_01 - 1];
        }

        Collections.sort(subtitres, new Comparator<SubtitresInfo>() {
            @Override
            public int compare(SubtitresInfo lhs, SubtitresInfo rhs) {
                // The difference is truncated to int, so times under one second apart, such as 9
                // and 9.8, compare as equal and keep their list order, since Collections.sort is
                // stable.
                return (int)(lhs.time - rhs.time);
            }
        });

    }

    /**
     * Must run after initSubtitres and before startPlay; it resets the cursor so a new play starts
     * from the first entry, but does not clear text already appended.
     */
    public void init(TextView tv) {
        textViewSubtitres = tv;

        scrollView = (ScrollView) App.sActivity.videoView.getView(ResPack.getIdVideoTextScroll());

        textViewSubtitres.setBackgroundResource(ResPack.getDrawableTile());
        textViewSubtitres.setMaxLines(300);

        // Scale the text area from the 640x480 layout to the actual surface
        float layoutWidth = 640f;
        float layoutHeight = 480f;
        // For a 1280x720 surface: 720 * 640 / 1280 = 360, so dHeight = (480 - 360) / 2 = 60.
        float surfaceHeight = SurfaceViewStub.mHeight * layoutWidth / SurfaceViewStub.mWidth;
        float dHeight = (layoutHeight - surfaceHeight) / 2;

        // Continuing that example, textHeight = (143 - 60 - 7) * 720 / 360 = 152 pixels.
        float textHeight = (143 - dHeight - 7) * SurfaceViewStub.mHeight / surfaceHeight;

        float textSize = textHeight / 7;
        // 152 / 7 ≈ 21.7 is kept; on 800x480 textHeight is 110, and 110 / 7 ≈ 15.7 falls under 18,
        // so the size becomes 110 / 5 = 22.
        if (textSize < 18) textSize = textHeight / 5;

        textViewSubtitres.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        Utils.trace("textHeight="+textHeight + ", fontHeight=" + textSize);

        SubtitresInfo.currentTimerIndex = 0;
        currentSubtitreIndex = 0;
        timerInited = false;
    }

    private int currentSubtitreIndex = 0;

    /**
     * Shows every entry whose start the video has already passed, leaving the cursor on the first
     * one still ahead. Returns false once the last entry is shown, so no timer is needed. At
     * position 0 nothing passes, as the first entry starts at 0 and the test is strictly greater.
     */
    private boolean firstInit() {
        float time = App.sActivity.videoView.getPosition();
        while(time > subtitres.get(currentSubtitreIndex).time) {
            if (currentSubtitreIndex < subtitres.size()) setText(currentSubtitreIndex);
            if (currentSubtitreIndex >= subtitres.size() - 1) return false;
            currentSubtitreIndex++;
        }
        return true;
    }

    public void startPlay() {
        if (!timerInited){
            Utils.trace("Subtitres.startPlay()");
            timerInited = true;

            if (!firstInit()) return;

            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    // Only one entry is shown per tick, so several overdue entries appear one
                    // every 200 ms.
                    if (App.sActivity.videoView.getPosition() > subtitres.get(currentSubtitreIndex).time) {
                        if (currentSubtitreIndex < subtitres.size()) setText(currentSubtitreIndex);

                        if (currentSubtitreIndex < subtitres.size() - 1) {
                            currentSubtitreIndex++;
                        } else if (timer != null)
                            timer.cancel();

                    }
                }
            }, 0, MIN_TIMER);
        }
    }

    /**
     * Cancels without clearing timer, so onResume can still tell that playback had started.
     */
    public void onPause() {
        if (timer != null) timer.cancel();
    }

    /**
     * Clearing timerInited lets startPlay rerun firstInit, which catches up to the position
     * reached while paused.
     */
    public void onResume() {
        if (timer == null) return;

        if (currentSubtitreIndex < subtitres.size() - 1) {
            timerInited = false;
            startPlay();
        }
    }

    /**
     * Called from the timer thread, so the TextView is changed only inside runOnUiThread.
     */
    private void setText(final int index) {
        App.sActivity.runOnUiThread(new Runnable() {
            public void run() {

                String addText = "- " + subtitres.get(index).string;

                if(index != 0) addText = "\n" + addText;
                else addText = "\n\n\n\n\n\n\n\n\n" + addText;

                textViewSubtitres.append(addText);

                // Posted so the scroll runs after the append has been laid out and getBottom
                // covers the new text.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.computeScroll();
                        scrollView.smoothScrollTo(0, textViewSubtitres.getBottom());
                    }
                });

            }
        });
    }

    /**
     * Afterwards onResume returns at once, since timer is null.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        View v = App.sActivity.videoView.getView(ResPack.getIdVideo_text());
        if (null != v)
            v.setBackgroundDrawable(null);
    }
}
