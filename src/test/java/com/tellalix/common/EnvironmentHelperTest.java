/*
 * Checks that the EnvironmentHelper singleton reports production until changeEnvironment picks
 * another environment, and that a "changeUrl" value written to the SP_COOKIE preference file then
 * takes over.
 */
package com.tellalix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellalix.common.network.env.EnvironmentHelper;
import com.tellalix.common.utils.PreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentHelperTest {

    @Test
    public void readsProductionUntilAnotherEnvironmentIsChosen() {
        EnvironmentHelper env = EnvironmentHelper.INSTANCE;
        assertEquals("prod", env.getOriginEnvironment());
        assertTrue(env.isRelease());
        assertEquals("http://127.0.0.1:18080/", env.getApiUrl());

        // The name goes in upper case, and the assertion after it expects it back in lower case.
        env.changeEnvironment("DEV");
        assertEquals("dev", env.getOriginEnvironment());
        assertFalse(env.isRelease());

        // the environment dialog's choice applies inside a test environment
        PreUtil.Companion.setValue("changeUrl", "ivt", PreUtil.SP_COOKIE);
        assertEquals("ivt", env.getOriginEnvironment());
        // With "ivt" chosen, the sign host selector is expected to be 1.
        assertEquals(1, env.getHrSignHost());
    }
}
