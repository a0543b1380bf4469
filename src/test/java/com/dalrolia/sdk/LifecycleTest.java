/*
 * Robolectric test that Activity lifecycle callbacks reach the SDK's parts and that exiting
 * finishes the game. Pause and resume show up as RewardVideoAd log lines. OnExitGame finishes the
 * activity. Destroying the activity changes the billing client's state. A relaunch in the same
 * process binds GosuSdk.instance to the new activity.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.soldaren.gosu.GameTestBase;
import com.soldaren.gosu.GoSuSDKImpl;
import com.soldaren.gosu.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class LifecycleTest extends GameTestBase {

    @Test
    public void lifecycleReachesTheSdkAndExitFinishes() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The log is cleared so that the two lines compared below are only the pause and the
        // resume.
        ShadowLog.clear();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        assertEquals(List.of("pause", "resume"), logs("RewardVideoAd"));

        ((GoSuSDKImpl) game).OnExitGame("bye");
        assertTrue(activity.isFinishing());

        // The destroy forwarded to the SDK turns this check from true to false. The relaunch below
        // turns it true again.
        assertTrue(GosuSdk.instance.billingClient.b());
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnDestroy(activity);
        assertFalse(GosuSdk.instance.billingClient.b());

        // A relaunch while the process lives builds the SDK anew for the new activity.
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The shared instance now refers to the relaunched activity, not the destroyed one.
        assertSame(relaunched, GosuSdk.instance.activity);
        assertTrue(GosuSdk.instance.billingClient.b());
    }
}
