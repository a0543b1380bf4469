/*
 * Robolectric tests of logging out. Game-side Logout and SwitchAccount each send NotifyLogout,
 * clear the saved token, make the server reject that token and drop the Google sign-in. The Logout
 * button of the after-login dialog takes the player back to the chooser before Unity was ever told
 * of the login. The Google login helper drives the background executor and the main looper by
 * hand, so threaded work finishes while no time passes.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalrolia.sdk.utils.HttpClient;
import com.dalrolia.sdk.utils.SdkRequestUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.soldaren.gosu.GameTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Logout and SwitchAccount from the game, and the after-login dialog's Logout button. */
public class LogoutTest extends GameTestBase {

    /** The Google account is static in the sign-in stand-in. */
    @After
    public void signOut() {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    @Test
    public void logoutAndSwitchAccountRevokeAndClearTheSavedToken() throws Exception {
        startGoogleLogin("player@gmail.com");
        settle();
        // The token saved on the device is the session id Unity got with the login.
        String token = SdkRequestUtils.getAccessToken(activity);
        assertEquals(token, unity("NotifyLogin").getString("session_id"));

        game.Logout();
        settle();
        assertEquals(1, notifyLogouts());
        assertEquals("100", unity("NotifyLogout").getString("result_code"));
        assertEquals("", SdkRequestUtils.getAccessToken(activity));
        // The server now answers the old token's profile request with invalid_token, so the logout
        // revoked it on the server too.
        assertTrue(profileOf(token).contains("invalid_token"));
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));

        loginAsGuest();
        token = SdkRequestUtils.getAccessToken(activity);
        game.SwitchAccount();
        settle();
        // The count covers the whole test, so SwitchAccount shows up as the second NotifyLogout.
        assertEquals(2, notifyLogouts());
        assertEquals("", SdkRequestUtils.getAccessToken(activity));
        assertTrue(profileOf(token).contains("invalid_token"));
    }

    @Test
    public void afterLoginLogoutOpensTheChooserAgain() throws Exception {
        startGoogleLogin("player@gmail.com");
        AccountHeaderDialog afterLogin = (AccountHeaderDialog) dialog();
        assertTrue(afterLogin.isShowing());

        click("Logout");
        assertTrue(dialog() instanceof LoginDialog && dialog().isShowing());
        // The saved token is already cleared, and Unity was never sent NotifyLogin while the
        // after-login dialog was showing.
        assertEquals("", SdkRequestUtils.getAccessToken(activity));
        assertNull(unity("NotifyLogin"));

        click("Play as Guest");
        assertEquals("100", unity("NotifyLogin").getString("result_code"));
    }

    /** Google login up to the after-login dialog, before its countdown ends (no time passes). */
    private void startGoogleLogin(String account) {
        game.Login();
        settle();
        click("Login with Google");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The account extra is what the Google sign-in result carries back to the activity.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("account", account));
        // Ten rounds alternate the background tasks and the main looper. This lets work that hops
        // between them finish, such as a request on one and its result posted to the other.
        // Neither step moves the clock, so the countdown does not end.
        for (int i = 0; i < 10; i++) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the server answers for this token's profile. */
    private static String profileOf(String token) {
        // Posts the token to the profile endpoint and returns the raw answer.
        return HttpClient.post("https://id.sdkportal.example/auth/profile2", "access_token=" + token, "text/plain");
    }

    private static long notifyLogouts() {
        // Counts every Unity log line that mentions NotifyLogout since the log was last cleared.
        return ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.contains("NotifyLogout")).count();
    }
}
