/*
 * Robolectric tests of login and registration with an ID and password through the login dialog,
 * checked against the publisher server and the messages Unity receives. A successful login or
 * registration sends NotifyLogin with result 100, the server's user id, the name and the saved
 * access token. Registration also logs one completion event. Input refused on the device shows an
 * alert and reaches neither the server nor Unity. A wrong password does reach the server, and its
 * refusal is shown as an alert.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalrolia.sdk.utils.SdkRequestUtils;
import com.soldaren.gosu.GameTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.PublisherServer;

public class IdLoginTest extends GameTestBase {

    @Test
    public void idLoginReachesUnity() throws Exception {
        // Registering already logs in. Logging out sends NotifyLogout with 100, and clearing the
        // log drops that registration's NotifyLogin, so the one read below comes from the ID
        // login.
        register("player01", "Secret#2024", "player01@mail.com");
        game.Logout();
        settle();
        assertEquals("100", unity("NotifyLogout").getString("result_code"));
        ShadowLog.clear();

        Dialog login = openIdLogin();
        type(login, "ID", "player01");
        type(login, "Password", "Secret#2024");
        press(login, "Login");

        JSONObject notify = unity("NotifyLogin");
        PublisherServer.User user = PublisherServer.user("player01");
        assertEquals("100", notify.getString("result_code"));
        assertEquals(String.valueOf(user.id), notify.getString("user_id"));
        assertEquals("player01", notify.getString("user_name"));
        // The session id Unity gets is the same token the SDK saved for this device.
        assertEquals(SdkRequestUtils.getAccessToken(activity), notify.getString("session_id"));
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() throws Exception {
        // An address with a plus, a sub-domain and capitals is a valid one.
        register("newbie99", "Secret#2024", "newbie+99@Mail.Example.co.uk");

        PublisherServer.User user = PublisherServer.user("newbie99");
        // The email is stored as it was typed, with its capitals kept.
        assertEquals("newbie+99@Mail.Example.co.uk", user.email);
        JSONObject notify = unity("NotifyLogin");
        assertEquals("100", notify.getString("result_code"));
        assertEquals(String.valueOf(user.id), notify.getString("user_id"));
        assertEquals("newbie99", notify.getString("user_name"));
        assertEquals(SdkRequestUtils.getAccessToken(activity), notify.getString("session_id"));
        // Exactly one registration event is logged for one registration.
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").stream()
                .filter(l -> l.msg.startsWith("logEvent af_complete_registration ")).count());
    }

    @Test
    public void refusedInputShowsItsAlertAndSendsNothing() throws Exception {
        Dialog login = openIdLogin();
        // Each refusal is tested with only one field wrong: first an empty ID, then an empty
        // password.
        assertRefused(login, "", "Secret#2024", "ID incorrect, please try again.");
        assertRefused(login, "player01", "", "Password incorrect, please try again.");

        // The first press switches the dialog to the register form with its Email field. The
        // helper's presses then submit that form.
        press(login, "Register");
        // Five characters are too few, an underscore is refused, "password" counts as weak, and an
        // email without an at-sign is refused.
        assertRefused(login, "abc12", "Secret#2024", "ok@mail.com", "ID should be consist more than 6 characters.");
        assertRefused(login, "abc_123", "Secret#2024", "ok@mail.com", "ID should allows the letters and numbers.");
        assertRefused(login, "player02", "password", "ok@mail.com",
                "Easy password. Please create a strong password to protect your ID.");
        assertRefused(login, "player02", "Secret#2024", "not-an-email", "Email incorrect, please check your email.");
        // None of the refused registrations created an account or told Unity of a login.
        assertNull(PublisherServer.user("player02"));
        assertNull(unity("NotifyLogin"));

        // A wrong password is sent, and the server's refusal comes back as the alert.
        register("player03", "Secret#2024", "player03@mail.com");
        game.Logout();
        settle();
        login = openIdLogin();
        type(login, "ID", "player03");
        type(login, "Password", "Wrong#2024");
        press(login, "Login");
        String refusal = alert();
        // The server's refusal may carry more text after this message, so only its start is
        // checked.
        assertTrue(refusal, refusal.startsWith("ID or password incorrect, please try again."));
    }

    /**
     * Fills both fields, presses Login and expects exactly this alert. The dialog stays open, so
     * the next call reuses it.
     */
    private void assertRefused(Dialog login, String id, String password, String message) {
        type(login, "ID", id);
        type(login, "Password", password);
        press(login, "Login");
        assertEquals(message, alert());
    }

    /**
     * The register form's version: it also fills Email and submits with Register.
     */
    private void assertRefused(Dialog login, String id, String password, String email, String message) {
        type(login, "ID", id);
        type(login, "Password", password);
        type(login, "Email", email);
        press(login, "Register");
        assertEquals(message, alert());
    }
}
