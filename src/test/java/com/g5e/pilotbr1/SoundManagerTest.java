/*
 * Checks how SoundManager turns a sound name into an asset path, and which loaded sounds survive a
 * level change. Voice lines come from sounds/say_<locale>/, with say_en as the fallback. Other
 * sounds take the .wav file where one exists and .ogg otherwise. Starting a different level drops
 * loaded sounds such as door, while click stays.
 */
package com.g5e.pilotbr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundManagerTest extends AppTestCase {
    /**
     * Loads the name with the flag false, then returns the path that SoundManager stored for it in
     * mSounds.
     */
    private String loaded(String name) {
        MusicPlayer.soundManager.loadSound(name, false);
        return MusicPlayer.soundManager.mSounds.get(name).fullName;
    }

    @Test
    public void voicesFollowTheLocaleOrFallBackToEnglishAndAWavWins() {
        try {
            SoundManager.currentLocale = "de";
            assertEquals("sounds/say_de/hello.ogg", loaded("hello"));
            SoundManager.currentLocale = "fr";
            assertEquals("sounds/say_en/hello.ogg", loaded("hello"));
        } finally {
            // Reset in finally, so a failed assertion cannot leave later tests on a German or
            // French locale.
            SoundManager.currentLocale = "en";
        }
        assertEquals("sounds/door.wav", loaded("door"));
        assertEquals("sounds/click.ogg", loaded("click"));
    }

    @Test
    public void aNewLevelUnloadsAllButTheAllTimeSounds() {
        j.MusicPlayerStartLevel(1);
        loaded("door");
        // Starting the same level number again is expected to unload nothing.
        j.MusicPlayerStartLevel(1);
        assertTrue(MusicPlayer.soundManager.mSounds.containsKey("door"));
        j.MusicPlayerStartLevel(2);
        assertFalse(MusicPlayer.soundManager.mSounds.containsKey("door"));
        assertTrue(MusicPlayer.soundManager.mSounds.containsKey("click"));
    }
}
