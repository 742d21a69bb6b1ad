/*
 * Static helpers that each build one Android media object, handing their arguments straight to its
 * constructor; calls share no state.
 */
package androidx.tracing;

import android.media.AudioFocusRequest;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.media.session.MediaSessionManager;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ PlaybackStateEvent.Builder m_4() {
        return new PlaybackStateEvent.Builder();
    }

    public static /* synthetic */ TrackChangeEvent.Builder m_5(int i) {
        return new TrackChangeEvent.Builder(i);
    }

    /**
     * Arguments go to the constructor in order: package name, process id, then user id.
     */
    public static /* synthetic */ MediaSessionManager.RemoteUserInfo m(String str, int i, int i2) {
        return new MediaSessionManager.RemoteUserInfo(str, i, i2);
    }

    /**
     * The int is the focus gain type the request asks for.
     */
    public static /* synthetic */ AudioFocusRequest.Builder m(int i) {
        return new AudioFocusRequest.Builder(i);
    }

    /**
     * This overload starts the builder from an existing request's settings instead of a gain type.
     */
    public static /* synthetic */ AudioFocusRequest.Builder m(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static /* synthetic */ NetworkEvent.Builder m() {
        return new NetworkEvent.Builder();
    }

    public static /* synthetic */ PlaybackMetrics.Builder m_3() {
        return new PlaybackMetrics.Builder();
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public static /* synthetic */ void m_6() {
    }
}
