package com.dalrolia.sdk;

import android.util.Base64;

import java.net.URLEncoder;

import org.json.JSONObject;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.dalrolia.sdk.utils.SdkRequestUtils;

class GraphRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    GraphRequestCallback(LoginDialog parent) {
        this.owner = parent;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            if (object != null) {
                // The user JSON is URL-encoded as UTF-8 and then Base64-encoded with the DEFAULT
                // flags (which add line breaks). The receiver must undo both steps in reverse
                // order. For example, {"id":"1"} becomes %7B%22id%22%3A%221%22%7D before the
                // Base64 step.
                this.owner.loginWithFacebookToken(Base64.encodeToString(URLEncoder.encode(object.toString(), "UTF-8").getBytes(), Base64.DEFAULT));
            } else if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Error!", "Can't get Facebook data.");
            } else {
                GosuSdk.instance.showAlert("Thông báo!", "Không thể truy cập thông tin tài khoản Facebook.");
            }
        } catch (Exception e) {
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Error!", "Can't get Facebook data.");
            } else {
                GosuSdk.instance.showAlert("Thông báo!", "Không thể truy cập thông tin tài khoản Facebook.");
            }
        }
    }

    final LoginDialog owner;
}
