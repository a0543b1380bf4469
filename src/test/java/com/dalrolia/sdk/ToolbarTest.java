/*
 * Tests the floating toolbar flow. ShowToolBar(true) sends the activity to the overlay settings
 * screen; showToolBar grants the permission, returns the result, and the activity then queues a
 * FloatingView service start. startedIcon builds that service as Android would. Tapping the icon
 * stops the service and shows FloatingMenuDialog. Closing the menu or ending a reward video queues
 * a new service start, so every return must be picked up with startedIcon before the icon can be
 * used again. Results are checked on PublisherServer, in Unity messages and in the shown views.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrolia.sdk.utils.AppConfig;
import com.soldaren.gosu.GameTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import standin.PublisherServer;

/** The floating toolbar (ShowToolBar), its icon service and its menu, for a signed-in user. */
public class ToolbarTest extends GameTestBase {

    @Test
    public void showToolBarGrantsOverlayShowsIconAndMenuWithAccountId() throws Exception {
        register("player01", "Secret#2024", "player01@mail.com");

        FloatingView icon = showToolBar();
        // Being attached to a window shows that the service added its overlay view.
        assertTrue(icon.iconView.isAttachedToWindow());

        FloatingMenuDialog menu = openMenu(icon);
        assertNotNull(find(menu, "player01"));
        // Opening the menu stops the icon service from inside itself.
        assertTrue(shadowOf(icon).isStoppedBySelf());

        menu.findViewById(3).performClick(); // close
        settle();
        assertFalse(menu.isShowing());
        // Closing the menu queued a new icon service start, and this picks it up.
        FloatingView back = startedIcon();
        assertTrue(back.iconView.isAttachedToWindow());

        game.ShowToolBar(false);
        // ShowToolBar(false) stops the running service and clears FloatingView.instance.
        assertTrue(shadowOf(back).isStoppedBySelf());
        assertNull(FloatingView.instance);
    }

    @Test
    public void menuPagesOpenTheirLinks() throws Exception {
        loginAsGuest();
        FloatingMenuDialog menu = openMenu(showToolBar());

        // Event and Giftcode load into the menu's own WebView, while Fanpage leaves the app
        // through an ACTION_VIEW intent.
        item(menu, "Event");
        assertEquals(AppConfig.eventPageUrl, shadowOf(webView(menu)).getLastLoadedUrl());
        item(menu, "Giftcode");
        assertEquals(AppConfig.giftcodePageUrl, shadowOf(webView(menu)).getLastLoadedUrl());
        item(menu, "Fanpage");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(AppConfig.fanpageUrl, page.getDataString());
    }

    @Test
    public void phoneActivationWithTheSmsOtpMasksThePhone() throws Exception {
        register("player01", "Secret#2024", "player01@mail.com");
        FloatingMenuDialog menu = openMenu(showToolBar());
        item(menu, "Account");
        // An account with no phone shows "No active".
        assertNotNull(find(menu, "No active"));

        menu.phoneEditIcon.performClick();
        settle();
        PhoneInputDialog phone = showing(PhoneInputDialog.class);
        type(phone, "Phonenumber", "0912345678");
        press(phone, "Submit");

        // Submitting the phone opens AccountProtectDialog, and the SMS OTP is read from the server
        // for that number.
        AccountProtectDialog protect = showing(AccountProtectDialog.class);
        assertNotNull(find(protect, "Phonenumber: 0912345678"));
        type(protect, "OTP code", PublisherServer.smsOtp("0912345678"));
        press(protect, "Submit");
        assertEquals("You have actived ID success.", alert());
        // smsStatus 1 and the stored phone show that the server activated the account.
        assertEquals(1, PublisherServer.user("player01").smsStatus);
        assertEquals("0912345678", PublisherServer.user("player01").phone);

        // A new icon service start is queued by now, so the menu is reopened from it.
        menu = openMenu(startedIcon());
        item(menu, "Account");
        // "0912345678" shows as six dots followed by its last three digits, 678. The edit icon is
        // hidden but keeps its space.
        assertNotNull(find(menu, "●●●●●●678"));
        assertEquals(View.INVISIBLE, menu.phoneEditIcon.getVisibility());
    }

    @Test
    public void bindingAGuestMakesItThatIdInTheMenuAndNextLogin() throws Exception {
        // The guest's name comes from NotifyLogin, and its numeric id from the server.
        String guest = loginAsGuest().getString("user_name");
        int userId = PublisherServer.user(guest).id;
        FloatingMenuDialog menu = openMenu(showToolBar());

        menu.findViewById(6).performClick(); // Bind ID
        settle();
        BindAccountDialog bind = showing(BindAccountDialog.class);
        type(bind, "New ID", "bound001");
        type(bind, "Password", "Secret#2024");
        // The e-mail, with its plus sign and upper-case letters, is accepted and stored exactly as
        // typed, as the assertions below check.
        type(bind, "Email", "bound+001@Mail.Example.co.uk");
        press(bind, "Submit");

        assertFalse(bind.isShowing());
        // Binding renames the guest: the old name is gone, and the same numeric id is now under
        // the new ID.
        assertNull(PublisherServer.user(guest));
        assertEquals(userId, PublisherServer.user("bound001").id);
        assertEquals("bound+001@Mail.Example.co.uk", PublisherServer.user("bound001").email);
        menu = openMenu(startedIcon());
        assertNotNull(find(menu, "bound001"));

        game.Login();
        settle();
        JSONObject login = unity("NotifyLogin");
        // The last NotifyLogin, sent after this Login, carries the bound ID and the old numeric id
        // as a string.
        assertEquals("bound001", login.getString("user_name"));
        assertEquals(String.valueOf(userId), login.getString("user_id"));
    }

    @Test
    public void changePasswordFromTheMenuByEmailOtp() throws Exception {
        register("player01", "Secret#2024", "player01@mail.com");
        FloatingMenuDialog menu = openMenu(showToolBar());
        item(menu, "Account");
        menu.findViewById(18).performClick(); // password
        settle();

        // From the menu, the reset screen opens directly with the OTP already sent, with no
        // forgot-password step, and the menu closes.
        PasswordResetDialog reset = showing(PasswordResetDialog.class);
        assertFalse(menu.isShowing());
        type(reset, "OTP Code", PublisherServer.emailOtp("player01"));
        type(reset, "New password", "Changed#2025");
        type(reset, "Confirm new password", "Changed#2025");
        press(reset, "Submit");
        assertEquals("Reset password successful.", alert());
        assertEquals("Changed#2025", PublisherServer.user("player01").password);
    }

    @Test
    public void giftButtonPlaysTheRewardVideoThenTheIconReturns() throws Exception {
        loginAsGuest();
        FloatingView icon = showToolBar();
        // The strip's third button is the gift button.
        TextView gift = (TextView) icon.menuLayout.getChildAt(2);
        // Checking the label confirms that the child taken by index is the gift button.
        assertEquals("Tặng thưởng", gift.getText().toString());
        gift.performClick();
        settle();
        // Robolectric has no ad, so the video logs "no ad available". The icon service still
        // stops, and its end queues a new icon start.
        assertTrue(ShadowLog.getLogsForTag("RewardVideoAd").stream().anyMatch(l -> l.msg.equals("no ad available")));
        assertTrue(shadowOf(icon).isStoppedBySelf());
        assertNotNull(startedIcon()); // the ad's end asks for the icon again
    }

    @Test
    public void guestPasswordChangeAndDeniedOverlayAreRefused() throws Exception {
        loginAsGuest();
        FloatingMenuDialog menu = openMenu(showToolBar());
        item(menu, "Account");
        menu.findViewById(18).performClick(); // password
        settle();
        assertEquals("Can't change password because you're using guest ID", alert());
        // A guest gets only the alert; no reset dialog is shown.
        assertNull(showing(PasswordResetDialog.class));

        // The permission is now denied, so the icon start queued by close asks for it through the
        // settings screen again.
        ShadowSettings.setCanDrawOverlays(false);
        menu.findViewById(3).performClick(); // close: the icon asks for the overlay again
        settle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        settle();
        // A return with the permission still denied gives a toast and starts no service.
        assertEquals("You has denied permission draw to show floating button.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
        game.ShowToolBar(true);
        // After a denial, ShowToolBar(true) does not open the settings screen again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    // --- Android's side ---

    /**
     * ShowToolBar(true); the settings screen grants the overlay and returns to the activity, which
     * starts the icon service.
     */
    private FloatingView showToolBar() {
        game.ShowToolBar(true);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals(AppConfig.requestCodeOverlayPermission, settings.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is RESULT_CANCELED, yet the service still starts, so the activity
        // decides by the permission and not by the code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        return startedIcon();
    }

    /** Creates and starts the service the activity asked for, as Android would. */
    private FloatingView startedIcon() {
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull("no FloatingView started", service);
        // The service is created, then sent the activity's intent with flags 0 and start id 1.
        // settle() lets the icon attach.
        FloatingView icon = Robolectric.buildService(FloatingView.class, service).create().startCommand(0, 1).get();
        settle();
        return icon;
    }

    private FloatingMenuDialog openMenu(FloatingView icon) {
        // A down event and an up event 50 ms later at the same point make a tap with no drag,
        // which opens the menu.
        long t = SystemClock.uptimeMillis();
        icon.iconView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.iconView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        return showing(FloatingMenuDialog.class);
    }

    /** Taps the menu grid's tile with this title. */
    private void item(FloatingMenuDialog menu, String title) {
        // The title's parent is the tile, and the tile's parent is the grid. The tile's child
        // index is passed as its position, with id 0.
        View cell = (View) find(menu, title).getParent();
        GridView grid = (GridView) cell.getParent();
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        settle();
    }

    private static WebView webView(Dialog d) {
        // This returns the first WebView in the dialog, depth-first, whether it is shown or not.
        return first(d.getWindow().getDecorView(), WebView.class);
    }

    /** The first shown text with this content, or null. */
    private static TextView find(Dialog d, String text) {
        return find(d.getWindow().getDecorView(), text, TextView.class);
    }

    /** The first shown view of this type with this text (an EditText: this hint), or null. */
    private static <T extends TextView> T find(View v, String label, Class<T> type) {
        if (!v.isShown()) return null;
        if (type.isInstance(v)) {
            // Only a request for exactly EditText.class compares hints; any other type, TextView
            // included, compares the text, even of an EditText.
            CharSequence s = type == EditText.class ? ((TextView) v).getHint() : ((TextView) v).getText();
            if (s != null && label.contentEquals(s)) return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), label, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Unlike find, this does not skip hidden views.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
