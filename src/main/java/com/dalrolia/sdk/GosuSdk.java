/*
 * Single entry object the game builds with its Activity. The constructor publishes it as the
 * static instance that dialogs and callbacks call through, records the screen size in AppConfig
 * and prepares billing, Facebook and a UI-thread ResetDialogRunnable. startPayment validates input
 * and stores paymentRequest and paymentCallback; submitPaymentOrder then posts a signed,
 * Base64-wrapped order for BillingSetupCallback. handlePurchase later checks a purchase against
 * paymentRequest, and sendPaymentVerification posts a signed check for PaymentVerifyCallback. The
 * rest wraps login and logout, analytics events, alerts, loading, the floating button and reward
 * video.
 */
package com.dalrolia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrolia.sdk.payment.PaymentCallbacks;
import com.dalrolia.sdk.net.HttpRequestTask;
import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GosuSdk {
    private ApiClient apiClient;
    /**
     * Replaced on every showLoginDialog call; onActivityResult forwards results only to the latest
     * one.
     */
    LoginDialog loginDialog;

    private FirebaseAnalytics analytics;

    /**
     * Holds the dialog from the most recent showLoading(true); showLoading(false) dismisses that
     * one.
     */
    private ProgressDialog loadingDialog;
    private com.facebook.share.widget.ShareDialog shareDialog;
    private com.facebook.CallbackManager facebookCallbackManager = null;


    public Activity activity;
    /**
     * Static flag set when the overlay permission comes back refused; while it is true,
     * requestOverlayPermission does nothing. Each new GosuSdk resets it to false.
     */
    public static boolean overlayPermissionDenied;

    com.android.billingclient.api.d_2 billingClient;
    List<com.android.billingclient.api.M> productDetails = null;
    /**
     * Given to the billing client builder in initBillingClient.
     */
    private com.android.billingclient.api.L billingStateListener = new BillingPurchasesResponseListener(this);
    /**
     * Given to the billing client together with the request handlePurchase builds for a matching
     * purchase.
     */
    com.android.billingclient.api.G purchaseListener = new RenewItemListener(this);

    /**
     * Reset to empty by startPayment and set by handlePurchase; this token is sent with the -1006,
     * -1007 and -1008 failures.
     */
    private String purchaseToken = "";
    /**
     * Static guard: once startPayment has passed validation and set it true, later valid calls
     * return without any alert until it is set back to false.
     */
    static Boolean paymentInProgress = false;
    /**
     * Built by startPayment; submitPaymentOrder, handlePurchase and sendPaymentVerification read
     * the order fields from it.
     */
    PaymentCallbacks paymentRequest = null;
    /**
     * Wraps the caller's PaymentListener; handlePurchase skips its failure reports when this is
     * null.
     */
    PaymentCallbacks.ErrorListener paymentCallback = null;

    private MessageCallback errorCallback = null;
    private static String statusMessage = "";

    private String sessionToken = "";
    private String sessionUser = "";

    public RewardVideoAd rewardVideoAd = new RewardVideoAd();

    /**
     * Last constructed GosuSdk. Dialogs and callbacks call through it, so the constructor must run
     * before any of them.
     */
    public static GosuSdk instance;

    public GosuSdk(Activity activity) {

        this.activity = activity;
        instance = this;
        overlayPermissionDenied = false;

        analytics = FirebaseAnalytics.getInstance(this.activity);

        SdkRequestUtils.loadConfig(this.activity);

        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // Dialogs size themselves from these pixel values; e.g. AccountHeaderDialog passes them to
        // setSize.
        AppConfig.screenWidth = displayMetrics.widthPixels;
        AppConfig.screenHeight = displayMetrics.heightPixels;

        apiClient = new ApiClient(this.activity);
        initBillingClient(this.activity);

        facebookCallbackManager = com.facebook.CallbackManager.Factory.create();
        shareDialog = new com.facebook.share.widget.ShareDialog(this.activity);

        // runOnUiThread runs the task at once on the UI thread and posts it from any other thread.
        this.activity.runOnUiThread(new ResetDialogRunnable(this));
    }

    void handlePurchase(com.android.billingclient.api.H purchase) {
        String message;

        // A purchase is processed only when d() is 1 and g() equals the current order's product
        // id. Otherwise a d() of 2 reports -7 and any other value reports -1003; e.g. a d() of 1
        // for a different product falls to -1003. paymentRequest is read only once d() is 1.
        if (purchase.d() != 1 || !purchase.g().equals(paymentRequest.getProductId())) {
            if (purchase.d() != 2) {
                message = SdkRequestUtils.isEnglish() ? "Can't payment with Google Play. (error_code -1003)." : "Không thể thanh toán với Google Play. (error_code -1003).";
                if (paymentCallback != null) {
                    paymentCallback.onFailure(-1003, message, "");
                }
            } else {
                message = SdkRequestUtils.isEnglish() ? "Transaction is pending. (error_code -7)." : "Giao dịch đang chờ được xử lý. (error_code -7).";
                if (paymentCallback != null) {
                    paymentCallback.onFailure(-7, message, "");
                }
            }
        } else {
            // Purchase matches the current order: confirm it with Google Play, then verify it with the server
            String orderId = purchase.b();
            purchaseToken = purchase.e();

            // The request built from the token and a() goes to the billing client with
            // purchaseListener, and verification is sent right after without waiting for that
            // listener.
            com.android.billingclient.api.F.a_2 verifyPayment = com.android.billingclient.api.F.c();
            verifyPayment.b(purchaseToken);
            verifyPayment.a(purchase.a());

            com.android.billingclient.api.F verifyPaymentResult = verifyPayment.a();
            this.billingClient.a(verifyPaymentResult, this.purchaseListener);

            // b() is sent as the TransactionID and is part of the verification signature.
            sendPaymentVerification(purchaseToken, orderId);
        }
    }

    void queryProductDetails(List<String> products) {
        // A null or empty list is only logged, and no query is made.
        if (products == null || products.size() == 0) {
            Log.d("IAP_Tag", "List product ids is empty, please check file properties again.");
            return;
        }

        com.android.billingclient.api.O.a_2 queryProductDetailsParams = com.android.billingclient.api.O.c();
        queryProductDetailsParams.a(products);
        queryProductDetailsParams.a("inapp");

        if (this.billingClient != null) {
            // Asks for the inapp product type; the result goes to PurchaseListListener.
            this.billingClient.a(queryProductDetailsParams.a(), new PurchaseListListener(this));
        } else {
            Log.d("IAP_Tag", "IAP client is null");
        }
    }

    void initBillingClient(Context context) {
        try {
            // The client is built once and reused; later calls only retry setup when b() returns
            // false.
            if (this.billingClient == null) {
                com.android.billingclient.api.d_2.a_2 builder = com.android.billingclient.api.d_2.a(context);
                builder.a(billingStateListener);
                builder.b();
                this.billingClient = builder.a();

            }

            if (!this.billingClient.b()) {
                this.billingClient.a(new BillingSetupListener(this, context));
            }
        } catch (Exception e) {
            // Any exception during build or setup is logged, not rethrown.
            Log.d("IAP_Tag", e.getMessage());
        }
    }

    private void requestIapInit(String requestContent) {
        BillingSetupCallback callback = new BillingSetupCallback(this);
        HttpRequestTask http = new HttpRequestTask(callback);
        // Request code 0; the reply goes to BillingSetupCallback.
        http.requestPost(0, "https://pay.publisher.example/API/IAPinit", requestContent);
    }

    private void verifyGooglePurchase(String requestContent) {
        PaymentVerifyCallback callback = new PaymentVerifyCallback(this);
        HttpRequestTask http = new HttpRequestTask(callback);
        // Same Data= form body as the order; the reply goes to PaymentVerifyCallback.
        http.requestPost(0, "https://pay.publisher.example/API/VerifyGAppV3", requestContent);
    }

    private void sendPaymentVerification(String token, String orderId) {
        String message;

        try {
            String clientCode = AppConfig.clientId;
            String serviceCode = AppConfig.serviceId;
            String accountEmail = AppConfig.googleServiceEmail;
            String orderCode = paymentRequest.getOrderId();
            String secretKey = AppConfig.serviceKey;
            // MD5 over ClientID, ServiceID, OrderID, service key, Google service email and
            // transaction id, joined with no separator in exactly this order; reordering them
            // changes the signature.
            String signature = SdkRequestUtils.md5(clientCode + serviceCode + orderCode + secretKey + accountEmail + orderId);

            JSONObject json = new JSONObject();
            json.put("ClientID", clientCode);
            json.put("ServiceID", serviceCode);
            json.put("OrderID", orderCode);
            json.put("Signature", signature);
            json.put("Token", token);
            json.put("TransactionID", orderId);
            json.put("GGServiceEmail", accountEmail);

            String strData = json.toString();

            // getBytes uses the platform default charset, and the Base64 text is sent as the Data
            // form field.
            String encodedData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
            String requestContent = "Data=" + encodedData;

            verifyGooglePurchase(requestContent);
        } catch (NoSuchAlgorithmException e) {
            message = SdkRequestUtils.isEnglish() ? "Payment invaild (error_code -1006), please contact customer service for assistance." : "Thanh toán không hợp lệ (error_code -1006), vui lòng liên hệ nhóm hỗ trợ.";
            paymentCallback.onFailure(-1006, message, purchaseToken);
        } catch (UnsupportedEncodingException e1) {
            message = SdkRequestUtils.isEnglish() ? "Payment invaild (error_code -1007), please contact customer service for assistance." : "Thanh toán không hợp lệ (error_code -1007), vui lòng liên hệ nhóm hỗ trợ.";
            paymentCallback.onFailure(-1007, message, purchaseToken);
        } catch (Exception e2) {
            message = SdkRequestUtils.isEnglish() ? "Payment invaild (error_code -1008), please contact customer service for assistance." : "Thanh toán không hợp lệ (error_code -1008), vui lòng liên hệ nhóm hỗ trợ.";
            paymentCallback.onFailure(-1008, message, purchaseToken);
        }
    }

    /**
     * Linear scan with a case-insensitive match on a(). It returns the first hit, or null when the
     * list is null, has no match or the scan throws.
     */
    final com.android.billingclient.api.M findProductDetails(String id) {
        com.android.billingclient.api.M result = null;
        try {
            if (productDetails != null) {
                for (com.android.billingclient.api.M item : productDetails) {
                    if (item.a().equalsIgnoreCase(id)) {
                        result = item;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    final void queryInAppPurchases() {
        // Unlike queryProductDetails, this does not check billingClient for null, so the client
        // must be initialised first.
        this.billingClient.a("inapp", new PurchaseHistoryListener(this));
    }

    private void submitPaymentOrder() {
        String message;

        try {
            String userName = AppConfig.userName;
            String clientCode = AppConfig.clientId;
            String serviceCode = AppConfig.serviceId;
            String orderCode = paymentRequest.getOrderId();
            String orderInfor = paymentRequest.getOrderInfo();
            String productCode = paymentRequest.getProductId();
            String server = paymentRequest.getServer();
            String amount = paymentRequest.getAmount();
            String extraInfo = paymentRequest.getExtraInfo();
            String character = paymentRequest.getCharacter();

            String secretKey = AppConfig.serviceKey;
            String paymentMethod = "android";
            // MD5 over client, service, order id, amount, the literal android and the service key,
            // in that order. OrderInfo, ExtraInfo and Character are outside the signature.
            String signature = SdkRequestUtils.md5(clientCode + serviceCode + orderCode + amount + paymentMethod + secretKey);

            String packageName = SdkRequestUtils.getPackageName(this.activity);

            // Only non-empty values are URL-encoded, with spaces turned into plus signs; e.g.
            // "Gold pack" becomes "Gold+pack". A null value makes json.put drop that key from the
            // order.
            if (orderInfor != null && orderInfor.length() > 0) {
                orderInfor = URLEncoder.encode(orderInfor, "UTF-8");
            }

            if (extraInfo != null && extraInfo.length() > 0) {
                extraInfo = URLEncoder.encode(extraInfo, "UTF-8");
            }

            if (character != null && character.length() > 0) {
                character = URLEncoder.encode(character, "UTF-8");
            }

            JSONObject json = new JSONObject();
            json.put("UserName", userName);
            json.put("ClientID", clientCode);
            json.put("ServiceID", serviceCode);
            json.put("OrderID", orderCode);
            json.put("OrderInfo", orderInfor);
            json.put("PaymentMethod", paymentMethod);
            json.put("RedirectUrl", "");
            json.put("Signature", signature);
            json.put("ProductId", productCode);
            json.put("PackageName", packageName);
            json.put("Server", server);
            json.put("Amount", amount);
            json.put("Platform", AppConfig.platform);
            json.put("ExtraInfo", extraInfo);
            json.put("Character", character);

            String strData = json.toString();

            String encodedData = Base64.encodeToString(strData.getBytes(), Base64.DEFAULT);
            String requestContent = "Data=" + encodedData;

            requestIapInit(requestContent);
        } catch (Exception e) {
            message = SdkRequestUtils.isEnglish() ? "Payment invaild (error_code -1004), please contact customer service for assistance." : "Thanh toán không hợp lệ (error_code -1004), vui lòng liên hệ nhóm hỗ trợ.";
            paymentCallback.onFailure(-1004, message, "");
        }
    }

    /**
     * Any failure to start the FloatingView service is dropped silently.
     */
    private void startFloatingService() {
        try {
            Intent myService = new Intent(this.activity, FloatingView.class);
            this.activity.startService(myService);
        } catch (Exception e) {
        }
    }

    /**
     * Calls the floating view's onDestroy directly, then calls a() on the billing client only when
     * b() is true.
     */
    public void release() {
        FloatingView floatView = FloatingView.instance;
        if (floatView != null) {
            floatView.onDestroy();
        }

        if (billingClient != null && billingClient.b()) {
            billingClient.a();
        }
    }

    /**
     * resultCode is ignored; permission is checked again with canDrawOverlays. Below API 23 the
     * check is false, so the denied branch runs, but on those versions requestOverlayPermission
     * starts the service directly.
     */
    public void onOverlayPermissionResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AppConfig.requestCodeOverlayPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(activity.getApplicationContext())) {
                startFloatingService();
            } else {
                String message = SdkRequestUtils.isEnglish() ? "You has denied permission draw to show floating button." : "Bạn đã từ chối cấp quyền hiển thị nút floating.";
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                // Stops later requestOverlayPermission calls until a new GosuSdk is constructed.
                overlayPermissionDenied = true;
            }
        }
    }

    public void initAppsFlyer(Application app) {
        try {
            AppsFlyerLib.getInstance().start(app, AppConfig.afDevKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These event helpers read user id, name and email from AppConfig at call time and swallow
     * every exception, some after printing it.
     */
    public void logTutorialCompleted(Context context) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_customer_user_id", AppConfig.userId);
            eventValue.put("af_content", AppConfig.userName);
            eventValue.put("af_description", AppConfig.email);
            AppsFlyerLib.getInstance().logEvent(context, "af_tutorial_completion", eventValue);
        } catch (Exception e) {
        }
    }

    public void logAchievementUnlocked(Context context, String level) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_customer_user_id", AppConfig.userId);
            eventValue.put("af_content", AppConfig.userName);
            eventValue.put("af_description", AppConfig.email);
            eventValue.put("af_level", level);
            AppsFlyerLib.getInstance().logEvent(context, "af_achievement_unlocked", eventValue);
        } catch (Exception e) {
        }
    }

    /**
     * The id and name come from the arguments, but the description is still AppConfig.email.
     */
    public void logLogin(Context context, String userId, String userName) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_customer_user_id", userId);
            eventValue.put("af_content", userName);
            eventValue.put("af_description", AppConfig.email);
            AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logPurchase(Context context, String productId, String categoryId, String price) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The price stays a string, and the currency is always VND.
            eventValue.put("af_revenue", price);
            eventValue.put("af_content_id", productId);
            eventValue.put("af_content_type", categoryId);
            eventValue.put("af_currency", "VND");
            AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every check runs and overwrites message, so only the last failure is shown; e.g. an empty
     * productCode with a mismatched accountId shows the UserName error. accountId must equal
     * AppConfig.userName ignoring case; productName, server and character are not checked.
     */
    public void startPayment(Context context, String accountId, String productCode, String productName, String orderId, String orderInfor, String amount, String server, String character, PaymentListener callback) {
        String message = "";

        try {
            purchaseToken = "";
            String userName = accountId;
            String productId = productCode;

            Boolean isValid = true;

            if (callback == null) {
                message = SdkRequestUtils.isEnglish() ? "Value's OnPaymentIAPListener invalid." : "OnPaymentIAPListener không hợp lệ";
                isValid = false;
            }

            if (productId == null || productId.length() == 0) {
                message = SdkRequestUtils.isEnglish() ? "Value's SKU (productID) invalid." : "SKU (productID) không hợp lệ";
                isValid = false;
            }

            if (orderId == null || orderId.length() == 0) {
                message = SdkRequestUtils.isEnglish() ? "Value's OrderId invalid." : "OrderId không hợp lệ.";
                isValid = false;
            }

            if (orderInfor == null) {
                message = SdkRequestUtils.isEnglish() ? "Value's OrderInfor invalid." : "OrderInfo không hợp lệ.";
                isValid = false;
            }

            if (amount == null || amount.length() == 0) {
                message = SdkRequestUtils.isEnglish() ? "Value's Amount invalid." : "Amount không hợp lệ";
                isValid = false;
            }

            if (userName == null || userName.length() == 0 || !userName.equalsIgnoreCase(AppConfig.userName)) {
                message = SdkRequestUtils.isEnglish() ? "Value's UserName invalid." : "UserName không hợp lệ";
                isValid = false;
            }

            if (!isValid) {
                showAlert("Error!", message);
                return;
            }

            // A valid call made while a payment is in progress returns silently.
            if (!paymentInProgress) {
                paymentInProgress = true;
                paymentCallback = new PaymentCallbackAdapter(this, callback, context);

                paymentRequest = new PaymentCallbacks();
                paymentRequest.setup(orderId, orderInfor, productName, amount, productCode, server, character);

                // Loading is shown before the order is sent and is not hidden in this method.
                showLoading(context, true);

                this.submitPaymentOrder();
            }
        } catch (Exception e) {
            // -1001 covers anything thrown outside submitPaymentOrder's own handling.
            message = SdkRequestUtils.isEnglish() ? "Error, can't call payment. (error_code -1001)" : "Lỗi, Không thể tiến hành thanh toán. (error_code -1001)";
            showAlert("Error!", message);
        }
    }

    public void showLoading(Context context, boolean isShow) {
        if (isShow) {
            // A new ProgressDialog is made on each show call, bound to the given context.
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setIcon(0);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCanceledOnTouchOutside(false);

            loadingDialog.setOnKeyListener(new LoadingBackKeyListener(this));

            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showRewardVideo(FloatingView.FloatingActionListener callback) {
        try {
            RewardVideoAd ad = rewardVideoAd;
            if (ad == null) {
                return;
            }

            // The listener is a static field on RewardVideoAd, so each call replaces the previous
            // caller's callback.
            RewardVideoAd.listener = callback;
            ad.show();
        } catch (Exception e) {
            // Exceptions are reported only when an errorCallback is set.
            if (errorCallback != null) {
                errorCallback.onMessage("Can't show reward video, please try again (err -1).");
            }
        }
    }

    public void showLoginDialog(IdLoginDialog.LoginListener callback) {
        // A new LoginDialog is built on every call with the caller's listener.
        loginDialog = new LoginDialog(activity, callback);

        if (!loginDialog.isShowing()) {
            AppConfig.analyticsEnabled = false;
            loginDialog.toggle();
        }

        // The install report does not depend on the dialog; it is sent whenever isReportInstall
        // returns false.
        if (!SdkRequestUtils.isReportInstall(activity)) {
            apiClient.reportInstallation();
        }
    }

    public void logout(IdLoginDialog.LogoutListener callback) {
        // The local sign-outs run first: floating button, analytics flag, Facebook. The server
        // logoff GET follows, with the return url from buildReturnUrl and its reply handled by
        // LogoutCallbackAdapter. The Google sign-out is attempted last, and any failure is
        // ignored.
        hideFloatingButton();
        AppConfig.analyticsEnabled = true;

        com.facebook.login.LoginManager.getInstance().logOut();

        LogoutCallbackAdapter listener = new LogoutCallbackAdapter(this, callback);
        HttpRequestTask http = new HttpRequestTask(listener);
        String url = "https://id.publisher.example/Account/LogOff?" + SdkRequestUtils.buildReturnUrl(this.activity);
        http.requestGet(1, url, "");

        try {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestEmail();

            GoogleSignInOptions gso = builder.build();
            GoogleSignIn.getClient(this.activity, gso).signOut();
        } catch (Exception e) {
        }
    }

    public void setFirebaseUserId(String userId) {
        analytics.setUserId(userId);
    }

    public void showAlert(String title, String message) {
        // Built on the stored activity, not a caller context. Back cannot cancel it, and its
        // single button has no handler, so pressing it only closes the alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setIcon(0);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        String buttonTitle = SdkRequestUtils.isEnglish() ? "Close" : "Đóng";
        builder.setPositiveButton(buttonTitle, null);

        builder.show();
    }

    public void reportAppOpen(String serverId, String roleId, String roleName) {
        this.apiClient.reportAppOpen(serverId, roleId, roleName);
    }

    /**
     * Implemented by the game to receive payment outcomes; startPayment rejects a null one.
     */
    public interface PaymentListener {
        void onPaymentSuccessful(String messageText);

        void onPaymentFailed(String message, int code, String token);
    }

    public void pauseRewardVideo() {
        if (rewardVideoAd != null) {
            rewardVideoAd.pause();
        }
    }

    public void resumeRewardVideo() {
        // Resuming also sets AppConfig.analyticsEnabled to true, as logout and the account
        // header's logout do.
        AppConfig.analyticsEnabled = true;
        if (rewardVideoAd != null) {
            rewardVideoAd.resume();
        }
    }

    public interface MessageCallback {
        void onMessage(String messageText);
    }

    public void hideFloatingButton() {
        try {
            if (FloatingView.instance != null) {
                FloatingView.instance.stopFloating();
            }
        } catch (Exception e) {
        }
    }

    public void requestOverlayPermission() {
        try {
            // On API 23+ without permission, the system overlay settings screen opens for this
            // package. Its result must be passed to onOverlayPermissionResult, which
            // onActivityResult here does not call. In every other case the service starts at once,
            // and all exceptions are dropped.
            if (!overlayPermissionDenied) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this.activity.getApplicationContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + this.activity.getPackageName()));
                        this.activity.startActivityForResult(intent, AppConfig.requestCodeOverlayPermission);
                    } else {
                        startFloatingService();
                    }
                } else {
                    startFloatingService();
                }
            }
        } catch (Exception e) {
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook gets every result first, then the current login dialog.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (loginDialog != null) {
            loginDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void logAppsFlyerEvent(Context context, String strData) {
        try {
            // Expects an object with an event name and a params object. Each param is read with
            // getString, so numbers become strings; e.g. params {"level":5} logs level "5". Any
            // error drops the event silently.
            JSONObject json = new JSONObject(strData);
            String eventName = json.getString("event");

            Map<String, Object> eventValue = new HashMap<String, Object>();
            JSONObject paramsObject = json.getJSONObject("params");
            Iterator<String> keys = paramsObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                eventValue.put(key, paramsObject.getString(key));
            }

            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);
        } catch (Exception e) {
        }
    }

    public void logRegistration(Context context, String userId, String userName) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_customer_user_id", userId);
            eventValue.put("af_content", userName);
            eventValue.put("af_description", AppConfig.email);
            AppsFlyerLib.getInstance().logEvent(context,"af_complete_registration",eventValue);
        } catch (Exception e) {
        }
    }

    public void logFirebaseLogin(String userId, String userName) {
        Bundle params = new Bundle();
        // The user id goes in as ITEM_ID and the name as ITEM_NAME of the standard LOGIN event.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, userId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, userName);
        this.analytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }
}
