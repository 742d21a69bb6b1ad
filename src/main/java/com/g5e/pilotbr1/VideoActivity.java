/*
 * Plays an intro or final clip from the app's raw resources in a VideoView placed over the game's
 * GL layout and framed by a layout of border views, then hands control back to the game when
 * playback ends. The static playVideo records the type and sound setting, then on the UI thread
 * picks the clip and runs the instance playVideo. That method inflates the border overlay, sizes
 * the borders and the video rectangle from the screen size, and starts playback through the
 * five-argument playVideo. Completion, an error, any touch on the video or the overlay, or the
 * back key each lead to stopVideo, which tears the overlay down and passes the type to
 * j.VideoActivityOnEndVideo. Subtitles run only when needSubtitres is set, and follow pause and
 * resume through doPause and doResume.
 */
package com.g5e.pilotbr1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class VideoActivity extends VideoView implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {

    /**
     * Path added to the package's android.resource URI; it is used for every video type other than
     * 0.
     */
    public static final String finalVideo = "/raw/final1";
    /**
     * The %s takes a language code from supportLang; for example "ru" gives "/raw/start_ru".
     */
    private static final String startVideo = "/raw/start_%s";
    private static final String startVideoDefault = "/raw/start_en";
    private static final List<String> supportLang = Arrays.asList("de", "en", "fr", "it", "ru");

    public boolean videoPlaing = false;
    private boolean needSubtitres = false;
    private View backView;

    public Subtitres subtitres = new Subtitres();

    SurfaceHolder mHolder;
    String videoFileName;
    int mVideoType;
    private boolean prepared = false;
    private boolean surfaceCreated = false;
    /**
     * Playback position in milliseconds saved by doPause, or -1 when the video was not playing, in
     * which case doResume neither seeks nor restarts.
     */
    int pauseVideo = -1;
    /**
     * When false, onPrepared mutes the player and a type 0 video gets subtitles.
     */
    private boolean allowSound = true;

    /**
     * Registers the view as its own completion, error and prepared listener, so the callbacks
     * below drive teardown, muting and the start of subtitles.
     */
    public VideoActivity(Context context) {
        super(context);
        setBackgroundResource(android.R.color.transparent);
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setOnPreparedListener(this);
    }

    /**
     * Entry point for the game: type 0 plays the localized start clip and any other type plays the
     * final clip. The fields are set on the calling thread before the post. Inside the post,
     * getLocaledStartVideo runs before the instance playVideo, so the subtitle rule of the latter
     * decides the final value.
     */
    public static void playVideo(final int videoType, final boolean _allowSound) {
        Utils.trace("call playVideo: "+videoType);

        final App activity = App.sActivity;
        activity.videoView.mVideoType=videoType;
        activity.videoView.allowSound = _allowSound;
        SurfaceViewStub.currentWindowState = SurfaceViewStub.CurrentWindowState.Video;
        App.sActivity.runOnUiThread(new Runnable()  {
            public void run() {
                App.sActivity.videoView.playVideo(videoType==0?getLocaledStartVideo():finalVideo);
            }
        });
    }

    public void playVideo(final String fileName) {
        Utils.trace("playVideo("+fileName+")");

        videoFileName = fileName;

        // Subtitles are forced on for a muted start clip and are off for every other type;
        // otherwise the value left by getLocaledStartVideo stands.
        if (!allowSound && mVideoType==0) needSubtitres = true;
        if (mVideoType!=0) needSubtitres = false;

        // The overlay is inflated anew on each call and added to layoutGl; stopVideo removes it
        // again, and a touch on it ends playback.
        backView = LayoutInflater.from(App.sActivity).inflate(ResPack.getLayoutVideo(), null);
        backView.setOnTouchListener(this);
        App.sActivity.layoutGl.addView(backView);

        setTapToContinueText(true);

        View up = getView(ResPack.getIdVideo_up());
        View down = getView(ResPack.getIdVideo_down());
        View left = getView(ResPack.getIdVideo_left());
        View right = getView(ResPack.getIdVideo_right());

        // the borders are measured on a 640x480 virtual screen; the part of it cut off by the real aspect ratio is taken from them
        boolean is_landscape = ((float)SurfaceViewStub.mWidth/SurfaceViewStub.mHeight) > 1.3333334f;

        float top_h, left_w;

        // Example for 1920x1080: the ratio 1.78 exceeds 4:3, so top_h = (480 - 1080*640/1920)/2 =
        // 60 and left_w = 0; a screen that is exactly 4:3 takes the else branch and gets left_w =
        // 0.
        if (is_landscape){
            top_h = (480.0f - SurfaceViewStub.mHeight * 640.0f / SurfaceViewStub.mWidth) / 2;
            left_w = 0;
        } else {
            top_h = 0;
            left_w = (640.0f - SurfaceViewStub.mWidth * 480.0f / SurfaceViewStub.mHeight) / 2;
        }
        // The top border's 97 virtual pixels less the cropped part; the same value places the
        // video's y below.
        float top_weight = 97.0f - top_h;

        // The weights split the 640x480 space into 176 left, 320 video and 144 right, and into 97
        // top, 240 video and 136 bottom, with each border trimmed by the cropped margin; for
        // 1920x1080 the top and bottom weights become 37 and 76.
        LinearLayout.LayoutParams l_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 176.0f - left_w);
        LinearLayout.LayoutParams r_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 144.0f - left_w);
        LinearLayout.LayoutParams t_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, top_weight);
        LinearLayout.LayoutParams b_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 136.0f - top_h);

        left.setLayoutParams(l_lp);
        right.setLayoutParams(r_lp);
        up.setLayoutParams(t_lp);
        down.setLayoutParams(b_lp);

        // The subtitle view is handed to subtitres only when subtitles are needed; onPrepared
        // starts them later.
        if (needSubtitres) subtitres.init((TextView)getView(ResPack.getIdVideo_text()));

        // Scales the video rectangle from virtual to real pixels; for 1920x1080, visible_h = 360,
        // x = 528, y = 37*1080/360 = 111, w = 960 and h = 720.
        float visible_h = 480.0f - top_h * 2;
        int x = (int)(SurfaceViewStub.mWidth * 176.0f / 640.0f);
        int y = (int)(top_weight * SurfaceViewStub.mHeight / visible_h);
        int w = (int)(SurfaceViewStub.mWidth * 320.0f / 640.0f);
        int h = (int)(SurfaceViewStub.mHeight * 240.0f / visible_h);

        playVideo(videoFileName,x, y, w, h);
    }

    /**
     * Letterboxes a 4:3 video into the given rectangle. A 1000x600 window at (0,0) gives fitWidth
     * 799.98, so the video is 799 wide at x = 100; an 800x900 window gives fitWidth of about 1200,
     * so the height becomes (int)(800/1.3333) = 600 at y = 150.
     */
    public void playVideoWithCoord(String fileName, int x, int y, int windowWidth, int windowHeight) {
        // fit a 4:3 frame into the given rectangle and center it
        float fitWidth = windowHeight*1.3333f;
        float width = windowWidth;
        int videoW;
        if (fitWidth < width){
            videoW = (int)fitWidth;
            x += (windowWidth-videoW)/2;
        } else {
            int videoH = (int)(width/1.3333f);
            y += (windowHeight-videoH)/2;
            videoW = windowWidth;
            windowHeight = videoH;
        }
        playVideo(fileName,x,y, videoW, windowHeight);
    }

    /**
     * Starts playback on the UI thread: it builds an android.resource URI from the package name
     * and the raw path, places the view with a RelativeLayout margin of (x, y) and a size of w by
     * h, and starts the video. The holder's fixed size matches the surface buffer to that
     * rectangle.
     */
    public void playVideo(final String fileName, final int x,final int y,final int w,final int h) {

        final App activity = App.sActivity;

        activity.runOnUiThread(new Runnable()	{		public void run() {

            Utils.trace("VideoViewPilots.playVideo(): "+x+", "+y+", "+w+", "+h);

            activity.videoView.setKeepScreenOn(true);

            String uri = "android.resource://"+App.sActivity.getPackageName()+fileName;
            activity.videoView.setVideoPath(uri);
            Utils.trace("uri="+uri);
            activity.videoView.setZOrderMediaOverlay(false);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(w, h);
            relParams.setMargins(x, y, 0, 0);
            SurfaceHolder holder = getHolder();

            setMeasuredDimension(w, h);

            activity.videoView.setLayoutParams(relParams);

            activity.videoView.setVisibility(VISIBLE);
            // As a media overlay surface, the video is layered above a regular SurfaceView such as
            // the GL view in the same window.
            activity.videoView.setZOrderMediaOverlay(true);
            activity.videoView.start();
            activity.videoView.requestFocus();

            if (holder != null) {
                holder.setFixedSize(w, h);
                requestLayout();
                invalidate();
            }
        }});

    }


    /**
     * Ends playback and returns to the game: it hides and stops the view, removes the border
     * overlay, stops subtitles, shows and focuses the GL view, and passes mVideoType to
     * j.VideoActivityOnEndVideo.
     */
    public static void stopVideo()	{
        Utils.trace("VideoViewPilots.stopVideo()");
        App activity = App.sActivity;

        activity.videoView.setVisibility(GONE);
        activity.videoView.stopPlayback();

        activity.layoutGl.removeView(activity.videoView.backView);

        if (activity.videoView.subtitres != null)
            activity.videoView.subtitres.stop();

        System.gc();
        activity.mGLView.setVisibility(VISIBLE);
        activity.mGLView.requestFocus();
        j.VideoActivityOnEndVideo(activity.videoView.mVideoType);
    }

    /**
     * With present true, it loads a localized image into an ImageView or fits the text of a
     * TextView; with present false, it only clears an ImageView's bitmap. A missing view is
     * ignored.
     */
    private void setTapToContinueText(boolean present) {
        View touchViewById = getView(ResPack.getIdVideo_tap_text());
        if (touchViewById == null) {
            return;
        }
        if (touchViewById instanceof ImageView) {
            if (present) setTapToContinueText((ImageView) touchViewById);
            else ((ImageView) touchViewById).setImageBitmap(null);
        }
        else if (touchViewById instanceof TextView) {
            setTapToContinueText((TextView) touchViewById);
        }
    }

    /**
     * English keeps the image from the layout; other locales load videotext/tap_<locale>.png from
     * assets, such as tap_de.png, and a missing file is only logged.
     */
    private void setTapToContinueText(ImageView imageView) {
        String locale = Utils.getDefaultLocale().toLowerCase();
        if ("en".equals(locale)) return;
        String imgName = "videotext/tap_" + locale + ".png";
        try {
            InputStream is = App.sActivity.getAssets().open(imgName);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            imageView.setImageBitmap(bmp);
        } catch (Exception e) {
            Utils.error("Failed setTapToContinueText", e);
        }
    }

    /**
     * Shrinks the font until the text fits in half the screen width, over at most 20 tries of 3 px
     * each; a 1080-wide screen allows 540 px of text.
     */
    private void setTapToContinueText(TextView textView) {
        textView.setText(Utils.TapTheScreen);
        float fontHeight = textView.getTextSize();
        int tryLimit = 20;
        while (tryLimit-- > 0) {
            String str = Utils.TapTheScreen;
            Rect bounds = new Rect();
            TextPaint paint = textView.getPaint();
            paint.getTextBounds(str, 0, str.length(), bounds);
            int currentWidth = bounds.width();

            Utils.trace("TextWidth = " + currentWidth + ", bound = " + SurfaceViewStub.mWidth / 2 + ",fontHeight="+fontHeight);

            if (currentWidth <= SurfaceViewStub.mWidth / 2) break;
            fontHeight -= 3;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontHeight);
        }
    }

    public View getView(int id)	{
        App activity = App.sActivity;
        return activity.findViewById(id);
    }

    /**
     * Returns the start clip for SoundManager.currentLocale when that locale is in supportLang,
     * with subtitles off. Otherwise it falls back to the English clip and takes needSubtitres from
     * Utils.SupportString, except for type 1. The instance playVideo can still override
     * needSubtitres afterwards.
     */
    public static String getLocaledStartVideo() {

        String currentLang = SoundManager.currentLocale;

        try {
            App.sActivity.videoView.needSubtitres = false;
            if (supportLang.contains(currentLang))
                return String.format(startVideo, currentLang);
        } catch (Exception e) {
            Utils.error("Failed getLocaledStartVideo", e);
        }
        Utils.trace("video not exist");
        App.sActivity.videoView.needSubtitres = Utils.SupportString;
        if (App.sActivity.videoView.mVideoType==1) App.sActivity.videoView.needSubtitres = false;

        return startVideoDefault;
    }

    /**
     * Current position in seconds, so 2500 ms gives 2.5; if the player throws, the result is 0.
     */
    public float getPosition() {
        float currentVideoPos = 0;
        try {
            currentVideoPos = (float)getCurrentPosition() / 1000;
        } catch (Exception e) {
            Utils.error("getPosition failed", e);
        }
        return currentVideoPos;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Utils.trace("VideoViewPilots.onCompletion");
        stopVideo();
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

        return false;
    }

    /**
     * Playback is torn down before returning; true marks the error handled, so VideoView shows no
     * dialog and does not report completion as well.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int msg, int extra) {
        Utils.error("VideoViewPilots.onError() "+msg+", "+extra);
        stopVideo();
		return true;
	}

    /**
     * Runs once the media is ready: a video without sound gets volume 0 on both channels, and
     * subtitles start together with playback.
     */
    @Override
    public void onPrepared(MediaPlayer _mediaPlayer) {
        try {
            if (!allowSound) _mediaPlayer.setVolume(0f, 0f);
            if (needSubtitres) subtitres.startPlay();
        } catch (Exception e) {
            Utils.error("VideoView.onPrepared failed", e);
        }
    }

    /**
     * Each call resets pauseVideo first, so doResume restores only a video that was playing at the
     * moment of this call.
     */
    public void doPause() {
        Utils.trace("Video.doPause(): "+isPlaying());
        pauseVideo = -1;
        if (isPlaying()){
            pauseVideo = getCurrentPosition();
            if (needSubtitres && subtitres!=null) subtitres.onPause();

        }

        pause();
    }

    /**
     * With a saved position, it seeks back to that position, starts again and resumes subtitles.
     */
    public void doResume() {
        Utils.trace("Video.doResume(): "+pauseVideo);
        resume();
        if (pauseVideo>=0) {
            seekTo(pauseVideo);
            start();
            if (needSubtitres && subtitres!=null) subtitres.onResume();
        }
    }

    /**
     * Any touch event on the video ends it, and the event is still passed on to VideoView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        stopVideo();
        return super.onTouchEvent(event);
    }

    /**
     * Touches on the border overlay end the video as well; returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        stopVideo();
        return false;
    }

    /**
     * Back ends the video and consumes the key; other keys go to VideoView.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)	{
            stopVideo();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
