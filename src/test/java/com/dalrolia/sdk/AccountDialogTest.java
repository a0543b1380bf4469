/*
 * Robolectric tests of the account dialog, opened directly with a signed-in user the way the
 * toolbar would. The tests drive its rows: "Change password" hands over to PasswordResetDialog and
 * comes back, and the binding rows switch between phone activation and account binding depending
 * on whether the user is a guest. Each dialog opened from a row hides the account dialog. Closing
 * it is counted through the static closeListener.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.soldaren.gosu.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PublisherServer;

public class AccountDialogTest extends GameTestBase {

    /**
     * A listener that does nothing. The dialog needs one, but the tests only watch the close
     * callback.
     */
    private final IdLoginDialog.LoginListener account = new IdLoginDialog.LoginListener() {
        @Override
        public void onLoginSuccessful(String id, String username, String sms) {}

        @Override
        public void onLoginFailed() {}
    };

    /**
     * Counts calls of AccountDialog.closeListener, which openAccountDialog points at this test
     * instance.
     */
    private int closed;

    @Test
    public void showsWalletAndChangesPassword() throws Exception {
        register("player01", "Secret#2024", "player01@mail.com");
        // The balance is set on the server after registering, so the dialog shows "250 Gold" when
        // it loads the account.
        PublisherServer.user("player01").wallet = 250;

        Dialog shown = openAccountDialog();
        assertNotNull(view("player01"));
        assertNotNull(view("250 Gold"));

        press(shown, "*   Change password");
        Dialog reset = dialog();
        assertTrue(reset instanceof PasswordResetDialog);
        assertFalse(shown.isShowing());
        // The OTP is the one the server emailed for this account. Together with a matching new
        // password typed twice, the reset succeeds.
        type(reset, "OTP Code", PublisherServer.emailOtp("player01"));
        type(reset, "New password", "Fresh#2025x");
        type(reset, "Confirm new password", "Fresh#2025x");
        press(reset, "Submit");
        assertEquals("Reset password successful.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server now holds the new password, so the reset reached it and did not stop at the
        // success alert.
        assertEquals("Fresh#2025x", PublisherServer.user("player01").password);

        // The account dialog is back; its close calls the listener it was given.
        Dialog again = showing(AccountDialog.class);
        // The view with id 1 is clicked as the dialog's close control. After settling, the
        // listener has run exactly once and the dialog is gone.
        again.findViewById(1).performClick();
        settle();
        assertEquals(1, closed);
        assertFalse(again.isShowing());
    }

    @Test
    public void bindIsForGuestsAndActivateForUsersWithoutPhone() throws Exception {
        register("player02", "Secret#2024", "player02@mail.com");
        Dialog shown = openAccountDialog();
        // For a registered user without a phone, the "ID has bound" row does nothing and the
        // dialog stays open. The "Active ID" row leads to phone input.
        press(shown, "*   ID has bound");
        assertTrue(shown.isShowing());
        press(shown, "*   Active ID");
        assertTrue(dialog() instanceof PhoneInputDialog);
        assertFalse(shown.isShowing());

        game.Logout();
        settle();
        // As a guest, the same place holds "Bind ID", which opens BindAccountDialog.
        loginAsGuest();
        shown = openAccountDialog();
        press(shown, "*   Bind ID");
        assertTrue(dialog() instanceof BindAccountDialog);
        assertFalse(shown.isShowing());
    }

    /** Opened by the game with the signed-in user, as the toolbar's account button does. */
    private Dialog openAccountDialog() {
        AccountDialog d = new AccountDialog(activity, account);
        // closeListener is static, so it serves every AccountDialog. Setting it here replaces any
        // earlier test's listener.
        AccountDialog.closeListener = () -> closed++;
        d.show();
        settle();
        return d;
    }
}
