/*
 * Plays background music through one MediaPlayer held in the static sPlayer, with a SoundManager
 * for sound effects. createMusicPlayer must run first: most other static methods do nothing while
 * sPlayer or soundManager is null, and startLevel assumes it is set. Music work is serialized on
 * musicLock and effect work on soundLock. Stops run on a fresh thread, and a request counter lets
 * a newer staticPlayMusic cancel a stop that was queued before it. onPause and onResume pause and
 * restart both music and effects.
 */
package com.g5e.pilotbr1;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class MusicPlayer extends MediaPlayer {
    public static MusicPlayer sPlayer;
    public static SoundManager soundManager;
    private static final Object musicLock = new Object();
    private static final Object soundLock = new Object();
    /** Counts staticPlayMusic calls, so a stop requested before the newest play leaves it alone. */
    private static volatile int playRequests;

    boolean mPaused;

    public static void createMusicPlayer() {
        if (sPlayer == null) {
            sPlayer = new MusicPlayer();
            soundManager = new SoundManager();
        }
    }
    
    public static void startLevel(int levelIndex) {
        soundManager.startLevel(levelIndex);
    }

    public static void releaseMusicPlayer() {
        if (sPlayer != null) {
            // If the stop thread runs after the locked block below, sPlayer is already null and
            // its reset is skipped.
            staticStopMusicPlayer();
            synchronized (musicLock) {
                sPlayer.release();
                sPlayer = null;
            }
            soundManager.mSoundPool.release();
        }
    }

    public static void staticPlaySound(String snd) {
        if (soundManager != null && snd != null) {
            synchronized (soundLock) {
                soundManager.playSound(snd);
            }
        }
    }
    
    public static void staticSetSoundVolume(float volume) {
        if (soundManager != null) {
            soundManager.setSoundVolume(volume);
        }
    }

    public static void staticStopSounds() {
        // Runs on a new thread so the caller does not wait for soundLock while a playSound is in
        // progress.
        new Thread(new Runnable() {
            public void run() {
                synchronized (soundLock) {
                    if (soundManager != null) {
                        soundManager.stopSounds();
                    }
                }
            }
        }).start();
    }

    /**
     * Expects an idle player, which staticPlayMusic provides by resetting first. It loads the
     * asset through ExpansionHelper, prepares synchronously and starts from position 0. Any
     * failure is logged and leaves the track silent.
     */
    void playMusic(String music, boolean isLooping) {
        try {
            if (Utils.isNook()) {
                // When Utils.isNook is true, a name such as theme.mp3 becomes theme.ogg.
                music = music.replace(".mp3", ".ogg");
            }
            AssetFileDescriptor audioFd = ExpansionHelper.getAssetFileDescriptor(music);
            setDataSource(audioFd.getFileDescriptor(), audioFd.getStartOffset(), audioFd.getLength());
            audioFd.close();
            prepare();
            setLooping(isLooping);
            seekTo(0);
            start();
        } catch (Exception e) {
            Utils.error("Failed playMusic: " + music, e);
        }
    }

    public static void staticPlayMusic(String music, boolean isLooping) {
        // Bumped before anything else, so any stop thread created earlier sees a changed count and
        // skips its reset.
        playRequests++;
        // Reset runs inline rather than on a thread, so the player is idle before playMusic sets a
        // new data source.
        doStaticStopMusicPlayer();
        if (sPlayer != null) {
            synchronized (musicLock) {
                sPlayer.playMusic(music, isLooping);
            }
        }
    }

    public static void staticStopMusicPlayer() {
        // Captured on the caller thread; the spawned thread compares it again while holding
        // musicLock.
        final int request = playRequests;
        new Thread(new Runnable() {
            public void run() {
                synchronized (musicLock) {
                    // Example: a stop captures 5, then staticPlayMusic raises the count to 6 and
                    // starts a track; when the stop thread runs, 5 differs from 6, so the new
                    // track keeps playing.
                    if (request == playRequests) doStaticStopMusicPlayer();
                }
            }
        }).start();
    }

    private static void doStaticStopMusicPlayer() {
        if (sPlayer != null) {
            try {
                sPlayer.reset();
            } catch (Exception e) {
                Utils.error("staticStopMusicPlayer", e);
            }
        }
    }
    
    public static void staticSetMusicVolume(float volume) {
        if (sPlayer != null) {
            soundManager.mMusicVolume = volume;
            sPlayer.setVolume(volume, volume);
        }
    }

    public static void onPause() {
        if (sPlayer != null) {
            if (sPlayer.isPlaying()) {
                // Set only when music was actually playing, so onResume restarts that case and not
                // a track that was stopped.
                sPlayer.mPaused = true;
                sPlayer.pause();
            }
            soundManager.pauseSounds();
        }
    }
    
    public static void onResume() {
        if (sPlayer != null) {
            if (sPlayer.mPaused) {
                sPlayer.mPaused = false;
                sPlayer.start();
            }
            soundManager.resumeSounds();
        }
    }
}
