/*
 * Checks that ids from com.valvatec.policy.library.R and com.veldezo.window.R resolve in the test
 * application to the expected string values and layout entry name.
 */
package com.valvatec.policy.library;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void handWrittenIdsResolveAtTheirNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Privacy Policy", context.getString(R.string.privacy_tips_privacy_policy));
        assertEquals("Agree", context.getString(com.veldezo.window.R.string.privacy_agree));
        // A layout has no text to compare, so its id is checked by the entry name it resolves to.
        assertEquals("age8_tip_window", context.getResources().getResourceEntryName(com.veldezo.window.R.layout.age8_tip_window));
    }
}
