/*
 * Robolectric tests of the ways into a login apart from ID and password. They cover guest,
 * Facebook and Google through the chooser, plus a saved token, which skips the chooser. Each
 * sign-in screen is answered by handing its result to the activity, as Android would. loggedIn()
 * checks that the NotifyLogin Unity received matches the user AppConfig holds. Cancels and
 * failures are checked to leave the chooser up and send nothing to Unity.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.soldaren.gosu.GameTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Guest, Facebook, Google and saved-token ways into the login chooser, each from Login(). */
public class OtherLoginTest extends GameTestBase {

    /** The Facebook token and the Google account are static in the sign-in stand-ins. */
    @After
    public void signOut() {
        AccessToken.setCurrentAccessToken(null);
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    @Test
    public void guestKeepsItsAccountOnThisDeviceAndIsOfferedBinding() throws Exception {
        // A guest is marked as a guest and offered "Bind". Logging in as a guest again on the same
        // device returns the same user id and name.
        loginAsGuest();
        JSONObject first = loggedIn();
        assertTrue(SdkRequestUtils.isGuest(activity));
        assertNotNull(view("Bind"));

        game.Logout();
        settle();
        loginAsGuest();
        JSONObject again = loggedIn();
        assertEquals(first.getString("user_id"), again.getString("user_id"));
        assertEquals(first.getString("user_name"), again.getString("user_name"));
    }

    @Test
    public void facebookLoginEndsInNotifyLogin() throws Exception {
        openIdLogin().findViewById(1).performClick(); // back arrow: the chooser again
        settle();
        // The chooser is kept so the test can check it closed once the login succeeded.
        Dialog chooser = dialog();
        click("Login with Facebook");
        signInResult(Activity.RESULT_OK, new Intent().putExtra("token", "fb-token")
                .putExtra("id", "4242").putExtra("name", "Fb Player").putExtra("email", "fb@mail.example"));

        JSONObject login = loggedIn();
        assertEquals("4242@facebook.com", login.getString("user_name"));
        assertFalse(SdkRequestUtils.isGuest(activity));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void googleLoginEndsInNotifyLogin() throws Exception {
        game.Login();
        settle();
        click("Login with Google");
        signInResult(Activity.RESULT_OK, new Intent().putExtra("account", "player@gmail.com"));

        // A Google login takes the account's address as the user name.
        assertEquals("player@gmail.com", loggedIn().getString("user_name"));
    }

    @Test
    public void savedTokenIsRefreshedWithoutTheChooser() throws Exception {
        loginAsGuest();
        JSONObject first = loggedIn();
        // The number of choosers shown so far. It must not change while the saved token logs in.
        long choosers = choosersShown();

        game.Login();
        settle();
        JSONObject again = loggedIn();
        assertEquals(choosers, choosersShown());
        assertEquals(first.getString("user_id"), again.getString("user_id"));
        // The refresh keeps the user but hands out a new session, and that new session replaces
        // the saved token.
        assertNotEquals(first.getString("session_id"), again.getString("session_id"));
        assertEquals(again.getString("session_id"), SdkRequestUtils.getAccessToken(activity));
    }

    @Test
    public void revokedSavedTokenLogsOutAndOpensTheChooser() throws Exception {
        // The server doesn't know this token, so Login clears it and falls back to the chooser
        // without telling Unity of a login.
        SdkRequestUtils.saveAccessToken(activity, "token-the-server-no-longer-knows");
        game.Login();
        settle();

        assertTrue(dialog() instanceof LoginDialog && dialog().isShowing());
        assertEquals("", SdkRequestUtils.getAccessToken(activity));
        assertNull(unity("NotifyLogin"));
    }

    @Test
    public void facebookCancelShowsNothingAndErrorShowsItsAlert() throws Exception {
        game.Login();
        settle();
        LoginDialog chooser = (LoginDialog) dialog();

        click("Login with Facebook");
        signInResult(Activity.RESULT_CANCELED, null);
        // A cancel with no data leaves the chooser as the current dialog and shows no alert.
        assertEquals(chooser, dialog());

        click("Login with Facebook");
        signInResult(Activity.RESULT_CANCELED, new Intent().putExtra("error", "App not set up"));
        // A cancel that carries an error shows an alert with the error text appended, and no
        // Facebook token is kept.
        assertNotNull(view("Can't login with facebook. App not set up"));
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(unity("NotifyLogin"));
    }

    @Test
    public void googleCancelShowsNothingAndOtherFailuresShowTheAlert() throws Exception {
        game.Login();
        settle();
        LoginDialog chooser = (LoginDialog) dialog();

        click("Login with Google");
        // Status 12501 is handled like a plain cancel: the chooser stays and no alert shows.
        // Status 7 gets the Google alert.
        signInResult(Activity.RESULT_CANCELED, new Intent().putExtra("status", 12501));
        assertEquals(chooser, dialog());

        click("Login with Google");
        signInResult(Activity.RESULT_CANCELED, new Intent().putExtra("status", 7));
        assertNotNull(view("Can't sigin with Google, please try again."));
        assertNull(unity("NotifyLogin"));
    }

    /** The sign-in screen the chooser started answers, as Android delivers it to the activity. */
    private void signInResult(int resultCode, Intent data) {
        // Answers the latest activity started for a result, then settles so the SDK finishes
        // handling the answer.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        settle();
    }

    private static JSONObject loggedIn() throws Exception {
        JSONObject login = unity("NotifyLogin");
        assertEquals("100", login.getString("result_code"));
        // The user id and name sent to Unity must match the ones AppConfig kept, and the session
        // id must be non-empty.
        assertEquals(AppConfig.userId, login.getString("user_id"));
        assertEquals(AppConfig.userName, login.getString("user_name"));
        assertFalse(login.getString("session_id").isEmpty());
        return login;
    }

    private static long choosersShown() {
        // Counts every LoginDialog shown so far in the test, open or closed.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoginDialog).count();
    }
}
