/*
 * Activity base that hands every lifecycle, result, permission, intent, focus, configuration and
 * back-press callback to one MoleSDKApi instance. Each override calls the Activity's own callback
 * first and then the matching method on the instance from GetImplInst(), passing this activity
 * along. The instance therefore sees each event after the framework has handled it, and always in
 * the order Android delivers the events. Nothing here picks the instance: the field is only read.
 */
package com.soldaren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The activity Unity runs in: each lifecycle callback runs the Activity's own first, then goes to
 * the SDK instance GetImplInst() hands out (a subclass binds it).
 */
public class BaseActivity extends Activity {

    /**
     * Every forwarding callback calls methods on GetImplInst() without a null check. A subclass
     * therefore has to set this field, or override GetImplInst(), before onCreate runs, or the
     * first callback throws.
     */
    protected MoleSDKApi _impl_inst;

    public MoleSDKApi GetImplInst() {
        return _impl_inst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's onCreate runs only after the Activity's own onCreate has returned, so the
        // activity is already set up when the SDK gets it.
        GetImplInst().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GetImplInst().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetImplInst().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GetImplInst().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GetImplInst().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GetImplInst().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GetImplInst().onRestart(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With the default Activity behaviour, super.onBackPressed() has already started finishing
        // the activity when the SDK is told.
        GetImplInst().onBackPressed(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GetImplInst().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GetImplInst().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes go on unchanged, so the SDK can match the result to the
        // request it started itself.
        GetImplInst().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GetImplInst().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GetImplInst().onNewIntent(this, intent);
    }
}
