/*
 * Response callback for the forgot-password OTP request. onRequestStart shows loading, and success
 * or error hides it. Success then either opens PasswordResetDialog and dismisses the current
 * dialog, or shows a bilingual alert. The dialog and email are fixed at construction.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the send-OTP reply for ForgotPasswordDialog. Loading is hidden first on every outcome.
 */
class ForgotPasswordOtpCallback implements ResponseCallback {
  final ForgotPasswordDialog dialog;
  final String email;
  
  ForgotPasswordOtpCallback(ForgotPasswordDialog dialog, String email) {
    this.dialog = dialog;
    this.email = email;
  }
  
  @Override
  public void onRequestStart(int requestCode) {
    GosuSdk.instance.showLoading(dialog.context, true);
  }
  
  @Override
  public void onRequestSuccess(int requestCode, String response) {
    GosuSdk.instance.showLoading(dialog.context, false);
    try {
      JSONObject json = new JSONObject(response);
      // Only code 1 counts as success. Any other value, including 0, shows the not-registered
      // alert with that code appended.
      int code = Integer.parseInt(json.getString("code"));
      switch (code) {
        case 1:
          // PasswordResetDialog gets the trimmed email and the same listener, so the login flow
          // continues from there.
          new PasswordResetDialog(1, dialog.context, email, json.getString("msg"), dialog.listener).show();
          dialog.dismiss();
          return;
      } 
      if (SdkRequestUtils.isEnglish()) {
        GosuSdk.instance.showAlert("Fail!", "Your account is not registered with email or something wrong. (error_code: " + code + ")");
      } else {
        GosuSdk.instance.showAlert("Thông báo!", "Tài khoản chưa đăng ký email để lấy mã OTP hoặc email không đúng. (error_code: " + code + ")");
      } 
    } catch (JSONException exception) {
      if (SdkRequestUtils.isEnglish()) {
        GosuSdk.instance.showAlert("Fail!", "Sorry, your request has failed, please try again.");
      } else {
        GosuSdk.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, vui lòng thử lại.");
      } 
    } 
  }
  
  @Override
  public void onRequestError(int requestCode, String error) {
    // A transport failure always reports error_code -3, which keeps it apart from server codes.
    GosuSdk.instance.showLoading(dialog.context, false);
    if (SdkRequestUtils.isEnglish()) {
      GosuSdk.instance.showAlert("Error!", "Sorry, your request has failed, please try again. (error_code: -3)");
    } else {
      GosuSdk.instance.showAlert("Lỗi!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -3)");
    } 
  }
}
