/*
 * Tests the forgot-password flow from the ID login screen: a registered player logs out, opens
 * Forgot Password, submits an ID so the server e-mails an OTP, and sets a new password on
 * PasswordResetDialog. The OTP is read from PublisherServer rather than from any mail. The helpers
 * chain in order: forgotPassword opens the ID login screen through GameTestBase and taps the link,
 * and requestOtp types the ID and submits. requestOtp returns whichever dialog is latest, so the
 * caller decides what it must be.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.soldaren.gosu.GameTestBase;

import org.junit.Test;

import standin.PublisherServer;

public class PasswordResetTest extends GameTestBase {

    @Test
    public void forgotPasswordSetsTheNewPassword() throws Exception {
        registerAndLogOut("player01", "Secret#2024", "player01@mail.com");

        // On success the latest dialog is the reset screen; the next line checks that before
        // casting.
        Dialog reset = requestOtp(forgotPassword(), "player01");
        assertTrue(reset instanceof PasswordResetDialog);
        // Both new-password fields hide what is typed.
        for (EditText field : new EditText[]{((PasswordResetDialog) reset).newPasswordField, ((PasswordResetDialog) reset).confirmPasswordField})
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(reset, "OTP Code", PublisherServer.emailOtp("player01"));
        type(reset, "New password", "Fresh#2025x");
        type(reset, "Confirm new password", "Fresh#2025x");
        press(reset, "Submit");
        // alert() also dismisses the alert, which leaves the ID login screen on top.
        assertEquals("Reset password successful.", alert());

        // The ID login screen is back: the old password is refused, the new one logs in.
        Dialog login = showing(IdLoginDialog.class);
        type(login, "ID", "player01");
        type(login, "Password", "Secret#2024");
        press(login, "Login");
        // alert() returns the same latest alert on both calls even though it is already dismissed,
        // so a failing check prints the real message.
        assertTrue(alert(), alert().startsWith("ID or password incorrect, please try again."));
        type(login, "Password", "Fresh#2025x");
        press(login, "Login");
        // result_code "100" marks success, and the last NotifyLogin now carries this ID.
        assertEquals("100", unity("NotifyLogin").getString("result_code"));
        assertEquals("player01", unity("NotifyLogin").getString("user_name"));
    }

    @Test
    public void badInputIsRefused() throws Exception {
        registerAndLogOut("player02", "Secret#2024", "player02@mail.com");

        // The forgot-password screen: an empty ID stays on the screen, an unknown one is refused by the server.
        ForgotPasswordDialog forgot = forgotPassword();
        // With the ID field empty, no request is made; the error is set on accountInput.
        press(forgot, "Submit");
        assertEquals("Please enter your ID.", String.valueOf(forgot.accountInput.getError()));
        // The dialog requestOtp returns is ignored here: the unknown ID brings the server's alert
        // with error_code -1, and the forgot screen stays open for another try.
        requestOtp(forgot, "nobody99");
        assertEquals("Your account is not registered with email or something wrong. (error_code: -1)", alert());
        assertTrue(forgot.isShowing());

        PasswordResetDialog reset = (PasswordResetDialog) requestOtp(forgot, "player02");
        String otp = PublisherServer.emailOtp("player02");
        // Empty OTP, short and mismatched passwords are refused by the dialog itself.
        type(reset, "New password", "Fresh#2025x");
        type(reset, "Confirm new password", "Fresh#2025x");
        // The checks run in a fixed order, so each submit shows one error. The OTP is checked
        // first, then the length: "Fresh#2" has 7 characters, under 8. The match comes last:
        // "Fresh#2025y" against "Fresh#2025x".
        press(reset, "Submit");
        assertEquals("Please enter OTP code", String.valueOf(reset.otpField.getError()));
        type(reset, "OTP Code", otp);
        type(reset, "New password", "Fresh#2");
        press(reset, "Submit");
        assertEquals("Password should be consist of 8-30 characters", String.valueOf(reset.newPasswordField.getError()));
        type(reset, "New password", "Fresh#2025y");
        press(reset, "Submit");
        assertEquals("Confirm password incorrect", String.valueOf(reset.confirmPasswordField.getError()));
        // None of the three refused submits changed the OTP the server holds for this ID.
        assertEquals(otp, PublisherServer.emailOtp("player02"));

        // A wrong OTP reaches the server and comes back as the failure alert; the password stays.
        type(reset, "OTP Code", otp.equals("000000") ? "111111" : "000000");
        // The OTP now differs from the real one: 000000, or 111111 when the real code is 000000.
        // Restoring the matching password leaves the OTP as the only thing wrong.
        type(reset, "New password", "Fresh#2025x");
        press(reset, "Submit");
        assertEquals("Reset password fail, please try again.", alert());
        assertTrue(reset.isShowing());
        assertEquals("Secret#2024", PublisherServer.user("player02").password);
    }

    /**
     * Registering also signs the player in, so the player is logged out and the answers are
     * settled before Login shows the chooser again.
     */
    private void registerAndLogOut(String id, String password, String email) throws Exception {
        register(id, password, email);
        assertEquals(email, PublisherServer.user(id).email);
        game.Logout();
        settle();
    }

    /** "Forgot Password?" on the ID login screen. */
    private ForgotPasswordDialog forgotPassword() {
        press(openIdLogin(), "Forgot Password?");
        return (ForgotPasswordDialog) dialog();
    }

    /** The ID submitted on the forgot-password screen: the OTP is e-mailed and the reset screen shows. */
    private Dialog requestOtp(Dialog forgot, String id) {
        // The "ID" hint matches only a shown EditText.
        type(forgot, "ID", id);
        press(forgot, "Submit");
        return dialog();
    }
}
