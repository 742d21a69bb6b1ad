// Stand-in for the native game library (the engine itself, not in this repo): a Robolectric
// shadow of the natives of j that the Java layer calls. Each call is logged under TAG with its
// arguments; it draws nothing, and what it returns is false (a buy is refused).
package host;

import android.util.Log;

import com.g5e.pilotbr1.j;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(j.class)
public class ShadowNativeGame {
    public static final String TAG = "NativeGame";

    private static void call(String call) {
        Log.i(TAG, call);
    }

    @Implementation
    protected static void AppOnBackPressedNative() {
        call("AppOnBackPressedNative()");
    }

    @Implementation
    protected static void AppRenderLoad() {
        call("AppRenderLoad()");
    }

    @Implementation
    protected static void SurfaceViewStubRenderCreate() {
        call("SurfaceViewStubRenderCreate()");
    }

    @Implementation
    protected static void SurfaceViewStubRenderInit(int width, int height) {
        call("SurfaceViewStubRenderInit(" + width + ", " + height + ")");
    }

    @Implementation
    protected static void SurfaceViewStubRenderTick(float time) {
        call("SurfaceViewStubRenderTick(" + time + ")");
    }

    @Implementation
    protected static void SurfaceViewStubRenderSuspend() {
        call("SurfaceViewStubRenderSuspend()");
    }

    @Implementation
    protected static void SurfaceViewStubRenderResume() {
        call("SurfaceViewStubRenderResume()");
    }

    @Implementation
    protected static void SurfaceViewStubSplashFinished(int splashId) {
        call("SurfaceViewStubSplashFinished(" + splashId + ")");
    }

    @Implementation
    protected static void SurfaceViewStubOnTouchDown(float x, float y) {
        call("SurfaceViewStubOnTouchDown(" + x + ", " + y + ")");
    }

    @Implementation
    protected static void SurfaceViewStubOnTouchMove(float x, float y) {
        call("SurfaceViewStubOnTouchMove(" + x + ", " + y + ")");
    }

    @Implementation
    protected static void SurfaceViewStubOnTouchUp(float x, float y) {
        call("SurfaceViewStubOnTouchUp(" + x + ", " + y + ")");
    }

    @Implementation
    protected static void VideoActivityOnEndVideo(int i) {
        call("VideoActivityOnEndVideo(" + i + ")");
    }

    @Implementation
    protected static void AppRewardedResult(int type, boolean granted) {
        call("AppRewardedResult(" + type + ", " + granted + ")");
    }

    @Implementation
    protected static boolean nativeBuyResult(int purchaseConstStart) {
        call("nativeBuyResult(" + purchaseConstStart + ")");
        return false;
    }
}
