/*
 * Global mutable state shared by the whole SDK through public static fields, with no
 * synchronisation. Login code writes the session fields, loadConfig fills the settings, and
 * request builders and views read them. The values last as long as the process, so resetting them
 * on logout is up to the caller; nothing here does it.
 */
package com.dalrolia.sdk.utils;

import android.content.Context;

import java.util.List;

/**
 * The SDK's shared settings: the signed-in account's state, the values SdkRequestUtils.loadConfig
 * reads from assets/config.properties, and fixed constants (hosts, page URLs, request codes,
 * colours).
 */
public class AppConfig {

    // State of the current session
    public static String userName = "";     // profile UserName
    /**
     * LoginCompleteRunnable passes this to analytics, to AppsFlyer and to the login listener.
     */
    public static String userId = "";       // profile UserID
    /**
     * Written by SmsStatusStoreCallback from the PhoneNumber field.
     */
    public static String phoneNumber = "";  // phone number of the account
    public static String email = "";
    /**
     * Written by SmsStatusStoreCallback from the SmsStatus field.
     */
    public static int smsStatus = 0;        // 0 phone not activated, 1 activated
    public static boolean isGuest = false;
    public static boolean isLoggedOn = false;
    public static boolean analyticsEnabled = false;
    public static boolean autoLogin = false;
    public static boolean Check_Guest_Account = false;
    /**
     * LoginCompleteRunnable sets this to the login dialog's context just before dismissing it, so
     * it stays null until a login completes.
     */
    public static Context appContext = null;
    public static int screenWidth = 0;      // in pixels
    public static int screenHeight = 0;     // in pixels
    public static String wsSignature = "";

    // Read from assets/config.properties by SdkRequestUtils.loadConfig
    public static String gameId;
    /**
     * Like every setting in this group, null until loadConfig has run.
     */
    public static String clientId;
    public static String clientSecret;
    public static String serviceId;
    public static String serviceKey;
    public static String notifId;
    public static String facebookAppId;
    public static String providerId;
    public static String afDevKey;
    public static String googleServiceEmail;
    public static String iapBase64Key;
    /**
     * Null, not empty, before loadConfig.
     */
    public static List<String> productIds;
    public static String sdkLanguage;

    // Constants
    public static final String platform = "android";
    /**
     * A double, so string concatenation gives "1.0".
     */
    public static final double sdkVersion = 1.0;
    public static final String logId = "";
    public static final String extraInfo = "";
    public static final String senderId = "";
    public static final String wsUserName = "wsclient";
    public static final String wsKey = "YOUR_WS_SECRET";
    public static final String logWsUserName = "wslog";
    public static final String logWsKey = "YOUR_LOG_WS_SECRET";

    /**
     * ApiClient does not read these; it has its own literal URLs.
     */
    public static final String checkLoginUrl = "https://id.sdkportal.example/Account/CheckLogin";
    public static final String registerMobileUrl = "https://id.sdkportal.example/Account/Register";
    public static final String sendOtpUrl = "https://id.publisher.example/Account/SendOtp";
    public static final String linkAccountUrl = "https://id.publisher.example/Account/LinkAccount";
    public static final String fanpageUrl = "https://id.publisher.example/fanpage";
    public static final String eventPageUrl = "https://id.publisher.example/event";
    public static final String giftcodePageUrl = "https://id.publisher.example/giftcode";
    public static final String smsShortCode = "6058";
    /**
     * Each starts with a space so it can follow a name directly.
     */
    public static final String guestSuffix = " (Guest)";
    public static final String playNowSuffix = " (Chơi ngay)";

    /**
     * Three distinct codes. A new one must differ from these so each result can be matched to its
     * request.
     */
    public static final int requestCodeOverlayPermission = 9001;
    public static final int requestCodeGoogleSignIn = 9002;
    public static final int requestCodeSmsPermission = 9003;

    // Colours for Color.parseColor; the panels are white, the strip and dark buttons #222222
    public static final String textColorDark = "#222222";       // text on white; dark buttons
    public static final String textColorLight = "#FFFFFF";      // panel background
    public static final String overlayColorDark = "#757575";    // borders, lines, disabled text
    public static final String accentColorOrange = "#B85C00";   // text on white; buttons with white text
    public static final String buttonTextColor = "#FFFFFF";
    public static final String primaryColorBlue = "#3B5998";    // Facebook button
    public static final String linkColorBlue = "#1A73E8";       // Google button
    public static final String hintColorGray = "#757575";       // guest link on white
    public static final String primaryColor = "#1565C0";        // text on white; button with white text
    public static final String secondaryTextColor = "#FFFFFF";  // on dark buttons
    public static final String textColorSecondary = "#FFFFFF";  // on dark buttons
    /**
     * Color.parseColor reads this as #AARRGGBB: alpha 0x99, 153 of 255 or about 60 percent, over
     * black.
     */
    public static final String dimColorBlack = "#99000000";     // backdrop behind the menu
    public static final String dividerColorDark = "#222222";    // toolbar strip
    public static final String successColorGreen = "#2E7D32";   // pressed toolbar button
    public static final String textColor = "#FFFFFF";           // toolbar strip text
}
