// Stand-in for the host's part of android.media.SoundPool under Robolectric, whose SoundPool
// never reports a load from an AssetFileDescriptor: each such load gets a sample id and is
// reported loaded on the main looper, as a device does once the sample is decoded.
package host;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {
    @RealObject
    private SoundPool pool;
    private SoundPool.OnLoadCompleteListener loadListener;
    private int lastSampleId;

    @Override
    @Implementation
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        super.setOnLoadCompleteListener(listener);
        loadListener = listener;
    }

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        final int sampleId = ++lastSampleId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (loadListener != null) loadListener.onLoadComplete(pool, sampleId, 0);
            }
        });
        return sampleId;
    }
}
