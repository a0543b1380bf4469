/*
 * Builds each form body with SdkRequestUtils and sends it through the static post helper, which
 * turns HttpRequestTask's four callbacks into ResultListener's two. fetchWalletInfo, sendSms and
 * verifyOtp read AppConfig.userName at call time, so a login must have set it first.
 * checkSmsStatus and recoverPassword take the user name as an argument. The two log reports never
 * report back to the caller.
 */
package com.dalrolia.sdk.utils;

import android.content.Context;

import com.dalrolia.sdk.net.HttpRequestTask;
import com.dalrolia.sdk.net.ResponseCallback;

/**
 * The publisher's log, SMS, wallet and password requests. Each is a form POST made off the UI
 * thread; the listener hears on the UI thread: onSuccess with the body of a 200 answer, onFailure
 * on a network error or any other status.
 */
public class ApiClient {

    /**
     * Used only for building parameters and storing the install flag.
     */
    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    // Once per install: the flag is saved when the server has taken the report.
    public void reportInstallation() {
        // A failed report leaves the saved flag as it was.
        post("https://id.publisher.example/Log/Install", SdkRequestUtils.buildProviderParams(context), new ResultListener() {
            @Override
            public void onSuccess(String result) {
                SdkRequestUtils.saveReportInstallFlag(context, true);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void reportAppOpen(String serverId, String roleId, String roleName) {
        // Fire-and-forget: with a null listener, post drops both outcomes.
        post("https://id.publisher.example/Log/AppOpen", SdkRequestUtils.buildLogParams(context, serverId, roleId, roleName), null);
    }

    public void checkSmsStatus(String userName, ResultListener listener) {
        post("https://id.publisher.example/Account/SmsStatus", SdkRequestUtils.buildUserParams(userName), listener);
    }

    public void fetchWalletInfo(ResultListener listener) {
        post("https://pay.publisher.example/API/Wallet", SdkRequestUtils.buildUserParams(AppConfig.userName), listener);
    }

    public void sendSms(String phone, ResultListener listener) {
        post("https://id.publisher.example/Account/SendSms", SdkRequestUtils.buildPhoneVerifyParams(AppConfig.userName, phone), listener);
    }

    public void verifyOtp(String otp, String phone, ResultListener listener) {
        post("https://id.publisher.example/Account/VerifySms", SdkRequestUtils.buildOtpVerifyParams(AppConfig.userName, phone, otp), listener);
    }

    public void recoverPassword(String userName, String newPassword, String otp, ResultListener listener) {
        post("https://id.publisher.example/Account/RecoverPassword", SdkRequestUtils.buildOtpParams(userName, newPassword, otp), listener);
    }

    /**
     * Every call uses requestId 0, which these callbacks ignore, and HttpRequestTask's default
     * form content type.
     */
    private static void post(String url, String params, final ResultListener listener) {
        new HttpRequestTask(new ResponseCallback() {
            @Override
            public void onRequestStart(int requestId) {
            }

            @Override
            public void onRequestSuccess(int requestId, String body) {
                // A null listener is allowed, for requests whose result nobody needs.
                if (listener != null) {
                    listener.onSuccess(body);
                }
            }

            @Override
            public void onRequestError(int requestId, String message) {
                // The error text is dropped. Listeners learn only that the request failed, whether
                // from the network or from a non-200 status.
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }).requestPost(0, url, params);
    }

    public interface ResultListener {
        void onSuccess(String result);

        void onFailure();
    }
}
