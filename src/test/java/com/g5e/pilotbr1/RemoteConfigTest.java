/*
 * Checks the remote-config getters reached through j after a value is published and fetched. A
 * fetched value is read even while the state is LOADING, but existence is reported only once it is
 * LOADED; a missing key, or no config object at all, gives the caller's default.
 */
package com.g5e.pilotbr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;

public class RemoteConfigTest extends AppTestCase {
    @Test
    public void aParameterExistsOnlyOnceLoadedAndGettersFallBackToTheDefault() {
        FirebaseRemoteConfig.publish("ads_interval", "90");
        app.mFirebaseRemoteConfig.fetchAndActivate();
        // Set back to LOADING after the fetch so the two lookups are seen to differ: the value 90
        // is already readable, yet the parameter is not reported.
        app.firebaseRemoteConfigState = App.FirebaseRemoteConfigState.LOADING;
        assertFalse(j.javaIsRemoteParameterExists("ads_interval"));
        assertEquals(90, j.javaGetRemoteLong("ads_interval", 5));
        app.firebaseRemoteConfigState = App.FirebaseRemoteConfigState.LOADED;
        assertTrue(j.javaIsRemoteParameterExists("ads_interval"));

        assertEquals(5, j.javaGetRemoteLong("missing", 5));
        assertEquals("none", j.javaGetRemoteString("missing", "none"));
        assertEquals(1.5, j.javaGetRemoteDouble("missing", 1.5), 0);
        // With the config object gone, even the published key reads as absent and gives the
        // default 5.
        app.mFirebaseRemoteConfig = null;
        assertFalse(j.javaIsRemoteParameterExists("ads_interval"));
        assertEquals(5, j.javaGetRemoteLong("ads_interval", 5));
    }
}
