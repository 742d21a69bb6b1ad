/*
 * Sends touch events and focus and lifecycle changes to the game view, then compares the native
 * calls recorded by nativeCalls from AppTestCase. Presses outside the game area, two-finger events
 * and touches over a message box are expected to reach native code not at all. A press that ends
 * outside the area or is cancelled is still passed on as a touch-up, so the game is not left with
 * a held press. Render suspend and resume fire once per transition, and over a video the resume
 * waits until the activity itself has focus again.
 */
package com.g5e.pilotbr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class SurfaceViewStubTest extends AppTestCase {
    /**
     * Builds an ACTION_MOVE with two pointers, ids 0 and 1, at (100, 100) and (200, 200).
     */
    private static MotionEvent twoFingers() {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = coords[0].y = 100;
        coords[1].x = coords[1].y = 200;
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesOutsideTheGameWithTwoFingersOrOverAMessageBoxDoNotReachIt() throws Exception {
        // Both presses are expected to be dropped: x 900 and y -1 fall outside the game area.
        app.mGLView.dispatchTouchEvent(JobsTest.touch(MotionEvent.ACTION_DOWN, 900, 100));
        app.mGLView.dispatchTouchEvent(JobsTest.touch(MotionEvent.ACTION_DOWN, 100, -1));
        // The two-finger event is reported as handled even though nothing is forwarded.
        assertTrue(app.mGLView.dispatchTouchEvent(twoFingers()));
        SurfaceViewStub.currentWindowState = SurfaceViewStub.CurrentWindowState.MessageBox;
        app.mGLView.dispatchTouchEvent(JobsTest.touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertEquals(Collections.emptyList(), nativeCalls());
    }

    @Test
    public void aPressDraggedOutOrCancelledIsReleased() throws Exception {
        app.mGLView.dispatchTouchEvent(JobsTest.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The up at x 900 is forwarded with its own coordinates even though a down there would be
        // ignored, so the press begun at 100 is released.
        app.mGLView.dispatchTouchEvent(JobsTest.touch(MotionEvent.ACTION_UP, 900, 100));
        app.mGLView.dispatchTouchEvent(JobsTest.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A cancel reaches native code as a touch-up at the cancel's coordinates, (120, 100).
        app.mGLView.dispatchTouchEvent(JobsTest.touch(MotionEvent.ACTION_CANCEL, 120, 100));
        assertEquals(List.of("SurfaceViewStubOnTouchDown(100.0, 100.0)", "SurfaceViewStubOnTouchUp(900.0, 100.0)",
                "SurfaceViewStubOnTouchDown(100.0, 100.0)", "SurfaceViewStubOnTouchUp(120.0, 100.0)"), nativeCalls());
    }

    @Test
    public void suspendAndResumeFireOncePerTransition() throws Exception {
        controller.pause();
        // Calling updateView while paused must add no second suspend.
        SurfaceViewStub.updateView();
        controller.resume();
        app.mGLView.onWindowFocusChanged(true);
        // A repeated focus gain after resume must add no second resume.
        app.mGLView.onWindowFocusChanged(true);
        assertEquals(List.of("SurfaceViewStubRenderSuspend()", "SurfaceViewStubRenderResume()"), nativeCalls());
    }

    @Test
    public void overAVideoResumeWaitsForTheAppsFocus() throws Exception {
        SurfaceViewStub.currentWindowState = SurfaceViewStub.CurrentWindowState.Video;
        app.mGLView.onWindowFocusChanged(true);
        // The view already has focus, but the activity has not, and over a video that holds back
        // the resume.
        app.onWindowFocusChanged(false);
        // pause() returns the controller, so resume() chains on it; at this point only the suspend
        // is expected.
        controller.pause().resume();
        assertEquals(List.of("SurfaceViewStubRenderSuspend()"), nativeCalls());
        app.onWindowFocusChanged(true);
        assertEquals(List.of("SurfaceViewStubRenderSuspend()", "SurfaceViewStubRenderResume()"), nativeCalls());
    }
}
