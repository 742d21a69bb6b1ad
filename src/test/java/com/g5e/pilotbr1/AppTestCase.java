/*
 * Base for the app tests. Before each test it starts App under Robolectric, lets queued start-up
 * work finish and clears the log, so a test sees only its own native calls. After each test it
 * runs the activity down to destroy.
 */
package com.g5e.pilotbr1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.ShadowNativeGame;

/**
 * Launches App as the start does and reads what reached the native game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ActivityController<App> controller;
    protected App app;

    @Before
    public void launch() throws InterruptedException {
        // Set before the activity is built, so onCreate already sees the GL state.
        SurfaceViewStub.currentWindowState = SurfaceViewStub.CurrentWindowState.GL;
        controller = Robolectric.buildActivity(App.class).setup();
        app = controller.get();
        // Drains main-thread work and then the GL queue left over from start-up, before the log is
        // cleared.
        idle();
        nativeCalls();
        ShadowLog.clear();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The native calls so far, e.g. "SurfaceViewStubOnTouchDown(10.0, 20.0)", once the GL thread
     * has run what was queued for it.
     */
    protected List<String> nativeCalls() throws InterruptedException {
        CountDownLatch glDone = new CountDownLatch(1);
        // The latch task goes in behind everything already queued, so it counts down once those
        // events have run, provided the queue runs in order.
        app.mGLView.queueEvent(glDone::countDown);
        // After 2 s the wait ends either way, and the log is read as it stands.
        glDone.await(2, TimeUnit.SECONDS);
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ShadowNativeGame.TAG)) calls.add(item.msg);
        return calls;
    }
}
