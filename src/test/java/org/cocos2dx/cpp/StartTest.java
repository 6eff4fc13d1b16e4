/*
 * Checks that launching the activity tells the game the manifest's version, 1.0, exactly once.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startGivesTheGameTheManifestVersion() throws Exception {
        AppLauncher.launch("France");

        assertEquals(List.of("GetCurrentVersion(1.0)"), AppLauncher.received("GetCurrentVersion"));
    }
}
