/*
 * Checks a fresh start: MainActivity has created the SDK with product ids and details loaded,
 * InitSDK reports result_code 100 to Unity, and Login shows the chooser.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soldaren.gosu.GameTestBase;
import com.dalrolia.sdk.utils.AppConfig;

import org.junit.Test;

public class StartTest extends GameTestBase {

    @Test
    public void startInitAndLoginShowTheChooser() throws Exception {
        assertNotNull(GosuSdk.instance);
        assertTrue(AppConfig.productIds.size() > 0);
        assertTrue(GosuSdk.instance.billingClient.b());
        assertNotNull(GosuSdk.instance.findProductDetails(AppConfig.productIds.get(0)));

        game.InitSDK();
        assertEquals("100", unity("NotifyInitFinish").getString("result_code"));

        game.Login();
        settle();
        assertTrue(dialog().isShowing());
        for (String button : new String[] {"Login with Facebook", "Login with Google", "Login with ID", "Play as Guest"}) {
            // view() searches only the latest dialog; the button's text doubles as the failure
            // message.
            assertNotNull(button, view(button));
        }
    }
}
