/*
 * Abstract contract that a channel SDK implementation fills in. One group of methods is called by
 * the game: identity queries, init, the account flow, payment, game data, exit and local push
 * scheduling. The other group holds one hook for each Activity callback, each taking the activity
 * it came from. BaseActivity calls those hooks right after its own callback has run. The class
 * keeps no state, so every call carries what it needs in its arguments.
 */
package com.soldaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The bridge between the Unity game and a channel SDK: Unity calls these methods on the instance
 * BaseActivity.GetImplInst() hands out, and BaseActivity forwards its lifecycle callbacks here.
 */
public abstract class MoleSDKApi {

    public abstract String GetVersion();

    public abstract String GetChannel();

    public abstract void InitSDK();

    public abstract void Login();

    public abstract void Logout();

    public abstract void SwitchAccount();

    public abstract void ShowToolBar(boolean show);

    public abstract void PayItem(String data);

    /**
     * The game passes its role data here as JSON object text. For example,
     * {"data_type":"3","role_level":"10",...} is the shape GameDataTest sends.
     */
    public abstract void SubmitGameData(String data);

    public abstract void ExitGame();

    /**
     * The push methods take a Context instead of an Activity, unlike the lifecycle hooks below.
     */
    public abstract void AddLocalPush(Context context, String data);

    public abstract void RemoveLocalPush(Context context, String data);

    public abstract void RemoveAllLocalPush(Context context);

    /**
     * Each lifecycle hook gets the activity as an argument because the class keeps no activity of
     * its own.
     */
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onBackPressed(Activity activity);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onNewIntent(Activity activity, Intent data);
}
