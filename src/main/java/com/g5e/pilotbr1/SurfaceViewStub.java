/*
 * Hosts the game's OpenGL surface and its render loop, and turns lifecycle, focus and touch events
 * into calls on j. Lifecycle and focus handlers set appPause and glFocused, and updateView turns
 * these into one suspend or one resume per transition. The renderer throttles each frame to
 * currentMaxTimeout, passes the previous frame's length in seconds to the tick, and drops the
 * keep-screen-on flag after two minutes without a touch. Most static fields are shared between the
 * UI thread and the render thread; LockObject serialises touch handling, frame ticks and the pause
 * and resume checks.
 */
package com.g5e.pilotbr1;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfaceViewStub extends GLSurfaceView {

    /**
     * Held while a touch is handled and while a frame ticks, so the two never overlap.
     */
    public static final Object LockObject = new Object();

    public static long lastPress;

    public enum CurrentWindowState{ GL, Video, MessageBox }
    public static CurrentWindowState currentWindowState = CurrentWindowState.GL;

    private static SurfaceViewStub instance;
    /**
     * Mirrors whether the window flag is set, so the UI thread is asked to change it only when the
     * wanted state flips.
     */
    private static boolean FLAG_KEEP_SCREEN_ON = true;

    /**
     * mWidth and mHeight bound the accepted touches and size the render init; surfaceHeight keeps
     * the height last passed to onSurfaceChanged.
     */
    public static int mWidth, mHeight, surfaceHeight;
    public static boolean appPause;

    public static boolean gamePausedNow = false;
    public static boolean gameResumedNow = true;

    private static long currentMaxTimeout = 66; // 66 ms = 15 fps
    /**
     * Starts at 1000 / 15 = 66 ms, so the first tick gets 0.066 s before any frame has been
     * measured.
     */
    private static long lastDrawTime = (long)(1000f / 15);

    public static boolean paused;
    public static boolean glFocused;
    public static boolean appFocused;

    public SurfaceViewStub(Context context) {
        super(context);

        FLAG_KEEP_SCREEN_ON = true;
        // The two-minute idle time counts from the start until the first touch.
        lastPress = System.currentTimeMillis();

        instance = this;

        setRenderer(new PilotsRenderer());
    }

    @Override
    public void onPause() {
        Utils.trace("SurfaceViewStub.onPause, hasFocus= " + hasFocus() + ", hasWindowFocus=" + hasWindowFocus());
        // appPause is set and the suspend queued before super.onPause pauses the render thread.
        appPause = true;
        updateView();

        super.onPause();
    }

    @Override
    public void onResume() {
        Utils.trace("SurfaceViewStub.onResume, hasFocus= " + hasFocus() + ", hasWindowFocus=" + hasWindowFocus());

        // super.onResume runs first so the render thread is running when the resume is queued.
        super.onResume();
        synchronized (LockObject)	{
            appPause = false;
            updateView();
        }
        Utils.trace("SurfaceViewStub.onResume end");
    }

    /**
     * Does nothing after App.exit. While paused it clears gameResumedNow so a later resume can
     * fire, then pauses music and video and queues the suspend on the GL thread. Otherwise a
     * resume needs glFocused in the GL state, where it is queued to the GL thread, and appFocused
     * in the other states, where it is called directly on the current thread.
     */
    public static void updateView() {
        if(App.exit) return;

        if(appPause) {
            gameResumedNow = false;
            paused = true;
            // gamePausedNow and gameResumedNow make suspend and resume fire once per transition,
            // not on every call; they are read under LockObject, so two threads queue it once.
            synchronized (LockObject)	{
                if(!gamePausedNow) {
                    Utils.trace("--- do pause");
                    gamePausedNow = true;
                    MusicPlayer.onPause();
                    App.sActivity.videoView.doPause();
                    instance.queueEvent(new Runnable() { public void run() { j.NativeCallSurfaceViewStubRenderSuspend(); }});
                }
            }
        } else {
            gamePausedNow = false;
            paused = false;
            if (currentWindowState == CurrentWindowState.GL) {
                synchronized (LockObject) {
                    if (glFocused && !gameResumedNow) {
                        Utils.trace("--- do resume");
                        gameResumedNow = true;
                        paused = false;
                        instance.queueEvent(new Runnable() { public void run() { j.NativeCallSurfaceViewStubRenderResume(); }});
                    }
                }
            } else {
                synchronized (LockObject) {
                    if (appFocused && !gameResumedNow) {
                        Utils.trace("--- do resume");
                        paused = false;
                        gameResumedNow = true;
                        j.NativeCallSurfaceViewStubRenderResume();
                    }
                }
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Utils.trace("onWindowFocusChanged: " + gainFocus);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) 	{
        Utils.trace("onWindowFocusChanged: " + hasFocus);
        // Losing window focus does not pause by itself; it only holds back the resume while the GL
        // state is current.
        glFocused = hasFocus;
        updateView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(App.exit) return true;

        // While a message box is up, touches skip the game and get the view's default handling.
        if(currentWindowState == CurrentWindowState.MessageBox) {
            return super.onTouchEvent(event);
        }

        if (App.splashG5) return true;

        synchronized (LockObject) { return onTouchEventInternal(event); }
    }

    private boolean onTouchEventInternal(final MotionEvent event) {

        final int action = event.getAction();
        float x = event.getX(), y = event.getY();
        // A lift or a cancel always reaches the game, so that no press stays held.
        final boolean release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;

        // A press or move outside mWidth x mHeight gets default handling and never reaches the
        // game.
        if(!release && (x < 0 || x > mWidth || y < 0 || y > mHeight)) return super.onTouchEvent(event);

        // Multi-finger presses and moves are consumed and ignored, so only single-pointer input
        // reaches the game.
        if(!release && event.getPointerCount() > 1) return true;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each handled touch restarts the two-minute idle count.
                lastPress = System.currentTimeMillis();
                j.NativeCallSurfaceViewStubOnTouchDown(x, y);
                return true;

            case MotionEvent.ACTION_MOVE:
                lastPress = System.currentTimeMillis();
                j.NativeCallSurfaceViewStubOnTouchMove(x, y);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPress = System.currentTimeMillis();
                j.NativeCallSurfaceViewStubOnTouchUp(x, y);
                return true;

        }

        // Any other single-pointer action is reported as not handled.
        return false;
    }

    /**
     * Only id 1 is acted on: it sets App.splashG5, which stops frame ticks and touch handling, and
     * shows the splash on the UI thread.
     */
    public static void showSplash(int id) {
        if (id == 1) {
            App.splashG5 = true;
            App.sActivity.runOnUiThread(new Runnable() {
                public void run() {
                    App.sActivity.showSplash1C();
                }
            });
        }
    }

    public static void setFps(int fps) {
        Utils.error("Set fps: " + fps);
        // For example setFps(30) gives 1000 / 30 = 33 ms per frame.
        currentMaxTimeout = (long)(1000f / fps);
    }

    public class PilotsRenderer implements Renderer
    {
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            if(App.exit) return;

            Utils.trace("PilotsRenderer.onSurfaceCreated");
            Utils.trace("GL_VERSION: " + gl.glGetString(GL10.GL_VERSION));
            Utils.trace("GL_VENDOR: " + gl.glGetString(GL10.GL_VENDOR));
            Utils.traceFreeMemory();

            j.NativeCallSurfaceViewStubRenderCreate();
        }

        public void onDrawFrame(GL10 gl) {
            // Skipped frames neither tick nor sleep.
            if(paused || App.splashG5 || App.exit) return;
            App.onDraw();

            long t =  System.currentTimeMillis();

            // 1000 * 60 * 2 = 120000 ms; each branch posts a window change only when
            // FLAG_KEEP_SCREEN_ON differs from the wanted state.
            if (t - lastPress > 1000 * 60 * 2)
            {
                if (FLAG_KEEP_SCREEN_ON) {
                    FLAG_KEEP_SCREEN_ON = false;
                    Utils.error("more when 2 minutes, screen off");
                    App.sActivity.runOnUiThread(new Runnable() { public void run(){
                        App.sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } });
                }
            }
            else
            {
                if (!FLAG_KEEP_SCREEN_ON) {
                    FLAG_KEEP_SCREEN_ON = true;
                    Utils.error("more when 2 minutes, screen on");
                    App.sActivity.runOnUiThread( new Runnable() { public void run() {
                        App.sActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } } );
                }
            }

            synchronized (LockObject) { drawFrame(gl); }

            long ft =  System.currentTimeMillis() - t;

            try {
                // Sleeps the rest of the frame budget, but at least 5 ms: with a 66 ms budget a 20
                // ms frame sleeps 46 ms, and an 80 ms frame still sleeps 5 ms.
                Thread.sleep(Math.max(5, currentMaxTimeout - ft));
            } catch (InterruptedException e) { }

            // Measured from before the tick to after the sleep, so the next tick gets the whole
            // frame period.
            lastDrawTime = System.currentTimeMillis() - t;
        }

        private void drawFrame(GL10 gl) {
            // Converts ms to seconds, so 66 ms becomes 0.066.
            j.NativeCallSurfaceViewStubRenderTick(((float)lastDrawTime)/1000);
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            if(App.exit) return;

            Utils.trace("PilotsRenderer.onSurfaceChanged: " + width + "x" + height);

            // Only the height is stored; the render init below uses mWidth and mHeight, not these
            // parameters.
            surfaceHeight = height;

            int left = App.getBannerWidth(Gravity.START);
            int right = App.getBannerWidth(Gravity.END);

            // The width excludes banners on both sides: with mWidth 1280 and 100-pixel banners at
            // start and end, it passes 1080.
            j.NativeCallSurfaceViewStubRenderInit(mWidth - (left + right), mHeight);
            // Rechecks pause and focus state after every surface change.
            updateView();
        }

    }

}
