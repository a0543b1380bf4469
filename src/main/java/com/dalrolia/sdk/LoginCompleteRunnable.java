/*
 * Finishes a login on the UI thread once LoginCompleteTimer runs out. It passes AppConfig.userId
 * and userName to GosuSdk's analytics calls, and gives userId to AppsFlyer as the customer user
 * id. It then hands id, name and access token to the owner dialog's listener. Last, it keeps the
 * dialog's context in AppConfig.appContext and dismisses the dialog.
 */
package com.dalrolia.sdk;

import com.appsflyer.AppsFlyerLib;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

class LoginCompleteRunnable implements Runnable {
    final LoginCompleteTimer timer;

    LoginCompleteRunnable(LoginCompleteTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // Analytics get the login before the listener is told. The dialog is dismissed last, after
        // its context has been used and stored.
        GosuSdk.instance.setFirebaseUserId(AppConfig.userId);
        GosuSdk.instance.logFirebaseLogin(AppConfig.userId, AppConfig.userName);
        // The account token also serves as the AppsFlyer customer user id.
        AppsFlyerLib.getInstance().setCustomerUserId(AppConfig.userId);
        GosuSdk.instance.logLogin(this.timer.owner.context, AppConfig.userId, AppConfig.userName);
        // The listener gets the same AppConfig values that analytics just received, so both see
        // one user.
        this.timer.owner.listener.onLoginSuccessful(AppConfig.userId, AppConfig.userName, SdkRequestUtils.getAccessToken(this.timer.owner.context));
        AppConfig.appContext = this.timer.owner.context;
        this.timer.owner.dismiss();
    }
}
