/*
 * Delays the end of a login. When the countdown for an AccountHeaderDialog finishes, a
 * LoginCompleteRunnable is posted to the UI thread of the dialog's context.
 */
package com.dalrolia.sdk;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * The countdown only matters for its end. onTick does nothing.
 */
class LoginCompleteTimer extends CountDownTimer {
  final AccountHeaderDialog owner;
  
  /**
   * The runnable reaches the dialog and its listener through this field, only when it runs.
   */
  LoginCompleteTimer(AccountHeaderDialog owner, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.owner = owner;
  }
  
  /**
   * owner.context must be an Activity or this cast fails.
   */
  @Override
  public void onFinish() {
    ((Activity)this.owner.context).runOnUiThread(new LoginCompleteRunnable(this));
  }
  
  @Override
  public void onTick(long millisUntilFinished) {}
}
