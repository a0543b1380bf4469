/*
 * Bridges a Unity game to one GosuSdk object. Unity-facing calls such as Login, Logout, PayItem
 * and SubmitGameData are forwarded to that object, and each SDK callback is sent back to Unity
 * through MoleUtil.SendUnityEvent with a result_code of 100 for success or -100 for failure. The
 * activity lifecycle owns the SDK object: onCreate builds it, onPause and onResume pause and
 * resume reward video, and onDestroy releases it and clears the field. The one instance from
 * GetInst holds the activity, the SDK object and the logged-in user name, so PayItem gets a user
 * name only after a successful Login.
 */
package com.soldaren.gosu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import app.obb.ObbManager;

import com.dalrolia.sdk.GosuSdk;
import com.dalrolia.sdk.IdLoginDialog;
import com.dalrolia.sdk.utils.AppConfig;
import com.soldaren.sdk.MoleSDKApi;
import com.soldaren.sdk.MoleSDKData;
import com.soldaren.sdk.MoleUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GoSuSDKImpl extends MoleSDKApi {
    /**
     * Replaced on each onCreate; PayItem, SubmitGameData and OnExitGame use it as the activity
     * handed to the SDK or finished.
     */
    private Activity appActivity;

    private String  TAG = "GoSuSDKImpl";

    private boolean hasInited ;
    /**
     * Created by initSdk and set back to null by onDestroy. Only the lifecycle methods test it for
     * null, so Login, Logout, ShowToolBar, PayItem, SubmitGameData and onActivityResult all rely
     * on onCreate having already run.
     */
    private GosuSdk mGosu = null;

    /**
     * Filled only by a successful login and passed to startPayment as the account name; Logout
     * does not clear it.
     */
    private String UserName;
    private boolean unityInited;


    /**
     * Codes that SubmitGameData compares with the data_type sent by the game; only these six
     * values can lead to an SDK event, and any other type does nothing.
     */
    private enum EEventType {
        CREATE_ROLE(2),
        ROLE_LEVEL_UP(3),
        COMPLETE_TUTORIAL(6),
        FIRST_CHARGE(8),
        ON_BUY_PRIVILEGE(9),
        VIP_LEVEL_UP(10);

        public int value;

        EEventType(int value)
        {
            this.value = value;
        }

    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * every caller shares one set of fields.
     */
    public static GoSuSDKImpl GetInst()
    {
        if (_inst == null)
        {
            _inst = new GoSuSDKImpl();
        }
        return _inst;
    }
    private static GoSuSDKImpl _inst;


    /**
     * Builds the SDK against the given activity, then passes the Application object to
     * initAppsFlyer.
     */
    private void initSdk(Activity context) {


        // This guard keeps a repeated onCreate on the shared instance from building a second
        // GosuSdk or initialising AppsFlyer twice. onDestroy clears the field, so an activity
        // created after it gets a new GosuSdk.
        if (mGosu == null) {

            mGosu = new GosuSdk(context);

            mGosu.initAppsFlyer(context.getApplication());

        }
    }

    @Override
    public String GetVersion() {
        // Version and channel are both fixed at "0".
        return "0";
    }


    @Override
    public String GetChannel() {
        return "0";
    }

    @Override
    public void InitSDK() {
        // Reports initialisation as finished straight away with result_code 100; the SDK object
        // itself is built in onCreate, not here.
        unityInited = true;
        MoleSDKData.BaseData data = new MoleSDKData.BaseData();
        data.SetData("result_code", String.valueOf(100));
        MoleUtil.SendUnityEvent("NotifyInitFinish", data.DataToString());

    }

    @Override
    public void RemoveAllLocalPush(Context context) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

        appActivity = activity;

        // This runs on every onCreate, unlike initSdk, which only acts when no SDK is alive.
        ObbManager.getInstance().init(activity);

        initSdk(activity);




    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {


        // Exceptions from reward-video handling are caught and dropped, so they never escape
        // onResume.
        try {

            if(mGosu != null){
                mGosu.resumeRewardVideo();
            }

        }catch (Exception e){


        }

    }



    @Override
    public void onPause(Activity activity) {


        // As in onResume, any exception from pausing reward video is swallowed here.
        try {

            if(mGosu != null){
                mGosu.pauseRewardVideo();
            }

        }catch (Exception e){


        }

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

        // Clearing the field lets a later onCreate build a fresh SDK in initSdk. If release
        // throws, the field stays set and initSdk keeps reusing the old object.
        try {

            if(mGosu != null){
                mGosu.release();
                mGosu = null;
            }

        }catch (Exception e){


        }



    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Results carrying AppConfig.requestCodeOverlayPermission go to the SDK's overlay handler;
        // every other request code goes to its general result handler.
        if (requestCode == AppConfig.requestCodeOverlayPermission) {
            mGosu.onOverlayPermissionResult(requestCode, resultCode, data);
        } else {
            mGosu.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {

    }

    @Override
    public void AddLocalPush(Context context, String data) {

    }

    @Override
    public void RemoveLocalPush(Context context, String data) {

    }

    @Override
    public void SwitchAccount() {

        // Switching account only logs out, so Unity receives NotifyLogout and no new login is
        // started here.
        Logout();
    }

    @Override
    public void ShowToolBar(boolean show) {
        // Showing the toolbar first requests the overlay permission; hiding it removes the
        // floating button directly.
        if (show) {
            mGosu.requestOverlayPermission();
        } else {
            mGosu.hideFloatingButton();
        }
    }

    @Override
    public void Login() {

        // Both outcomes send NotifyLogin: failure carries only result_code -100, while success
        // adds user_id, user_name and session_id (the token) with result_code 100.
        mGosu.showLoginDialog(new IdLoginDialog.LoginListener() {
            @Override
            public void onLoginFailed() {

                int errorCode =  -100;

                MoleSDKData.BaseData data = new MoleSDKData.BaseData();

                data.SetData("result_code", String.valueOf(errorCode));
                MoleUtil.SendUnityEvent("NotifyLogin", data.DataToString());

            }

            @Override
            public void onLoginSuccessful(String userId, String userName, String token) {
                // 账号ID,账号名,token

                UserName = userName;

                int resultCode =  100;
                MoleSDKData.BaseData data = new MoleSDKData.BaseData();

                data.SetData("user_id", userId);
                data.SetData("user_name", userName);
                data.SetData("session_id", token);
                data.SetData("result_code", String.valueOf(resultCode));
                MoleUtil.SendUnityEvent("NotifyLogin", data.DataToString());
            }
        });
    }

    @Override
    public void Logout() {

        // Success and failure both send NotifyLogout and differ only in result_code, 100 versus
        // -100; UserName keeps its value.
        mGosu.logout(new IdLoginDialog.LogoutListener() {
            @Override
            public void onLogoutFailed() {

                int resultCode =  -100;
                MoleSDKData.BaseData data = new MoleSDKData.BaseData();
                data.SetData("result_code", String.valueOf(resultCode));
                MoleUtil.SendUnityEvent("NotifyLogout", data.DataToString());
            }

            @Override
            public void onLogoutSuccessful() {

                int resultCode =  100;
                MoleSDKData.BaseData data = new MoleSDKData.BaseData();
                data.SetData("result_code", String.valueOf(resultCode));
                MoleUtil.SendUnityEvent("NotifyLogout", data.DataToString());

            }
        });

    }

    @Override
    public void PayItem(String data) {

        // The game's payload is parsed into key/value data. Its fields reach startPayment in this
        // order: account name, item_id, server_id, bill_number, encoded item_desc, real_price,
        // user_id and the fixed "extraInfo" string.
        final MoleSDKData.BaseData dataObj = new MoleSDKData.BaseData();
        dataObj.StringToData(data);
        Log.i(TAG, data);
        Log.i(TAG, AppConfig.userName);

        try {
            String roleId    = dataObj.GetData("bill_number");
            // The description is URL-encoded as UTF-8, so a space becomes '+'; Java always
            // supports UTF-8, so in practice the catch below is only there for the checked
            // exception.
            String itemName  = URLEncoder.encode(dataObj.GetData("item_desc"), "UTF-8");
            String money = dataObj.GetData("real_price");
            String itemId = dataObj.GetData("item_id");
            String roleName = dataObj.GetData("user_id");
            String serverId = dataObj.GetData("server_id");
            String extraInfo = "extraInfo";

            // 支付
            mGosu.startPayment(appActivity, UserName, itemId, serverId,roleId, itemName, money, roleName, extraInfo, new GosuSdk.PaymentListener() {
                public void onPaymentBegin() {
                    Log.i(TAG, "onPaymentBegin");
                }

                // orderId, statusCode and message are not forwarded; Unity receives only
                // result_code -100.
                @Override
                public void onPaymentFailed(String orderId, int statusCode, String message) {
                    Log.i(TAG, "onPaymentFailed");
                    int resultCode =  -100;
                    MoleSDKData.BaseData data = new MoleSDKData.BaseData();
                    data.SetData("result_code", String.valueOf(resultCode));
                    MoleUtil.SendUnityEvent("NotifyPayResult", data.DataToString());
                }

                // The order id is not forwarded; Unity receives only result_code 100.
                @Override
                public void onPaymentSuccessful(String orderId) {
                    Log.i(TAG, "onPaymentSuccessful");
                    int resultCode =  100;
                    MoleSDKData.BaseData data = new MoleSDKData.BaseData();
                    data.SetData("result_code", String.valueOf(resultCode));
                    MoleUtil.SendUnityEvent("NotifyPayResult", data.DataToString());
                }
            });
        } catch (UnsupportedEncodingException e) {
            // If this branch runs, startPayment has not been called and Unity receives no
            // NotifyPayResult.
            e.printStackTrace();
        }

    }

    /**
     * Maps the game's data_type to at most one SDK event. Types outside EEventType, and levels
     * that are not named milestones, return without logging anything.
     */
    @Override//上报 角色信息
    public void SubmitGameData(String data) {

        final MoleSDKData.RoleInfoData dataObj = new MoleSDKData.RoleInfoData();
        dataObj.StringToData(data);
        int dataType = dataObj.GetInt("data_type");

        Log.i(TAG, "SubmitGameData:"+data);

        // 创角
        if (dataType == EEventType.CREATE_ROLE.value) {
            JSONObject afEvent = new JSONObject();
            JSONObject afEventParam = new JSONObject();
            try {
                afEventParam.put("af_description", "m322");
                afEventParam.put("af_content", dataObj.GetData("user_name"));
                afEventParam.put("af_customer_user_id", dataObj.GetData("user_id"));

                // Role creation is logged as done_nru, with the role name as content and the user
                // id as customer user id.
                afEvent.put("event", "done_nru");
                afEvent.put("params", afEventParam);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            mGosu.logAppsFlyerEvent(appActivity, afEvent.toString());
        }

        else if (dataType == EEventType.ROLE_LEVEL_UP.value) {

            int level = dataObj.GetInt("role_level");
            String  event =  "";

            // Only levels 5, 10, 15 and 20 are milestones: level 10 logs user_level_10 with
            // username and server, while level 7 leaves event empty and returns below.
            if(level == 5){
                event = "user_level_5";
            }else if(level == 10){
                event = "user_level_10";
            }else if(level == 15){
                event = "user_level_15";
            }else if(level == 20){
                event = "user_level_20";
            }

            if(event.isEmpty()){
                return;
            }

            JSONObject afEvent = new JSONObject();
            JSONObject afEventParam = new JSONObject();

            try {
                afEventParam.put("username", dataObj.GetData("user_name"));
                afEventParam.put("server", dataObj.GetData("server_name"));

                afEvent.put("event", event);
                afEvent.put("params", afEventParam);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            mGosu.logAppsFlyerEvent(appActivity, afEvent.toString());




        }
        //流程教程
        else if(dataType == EEventType.COMPLETE_TUTORIAL.value){

            // Tutorial completion uses the SDK's own call and reads nothing from the payload.
            mGosu.logTutorialCompleted(appActivity);


        }
        //首充
        else if(dataType == EEventType.FIRST_CHARGE.value){

            // The role_level string is passed unchanged to the achievement call for a first
            // charge.
            mGosu.logAchievementUnlocked(appActivity, dataObj.GetData("role_level"));

        }
        //VIP
        else if(dataType == EEventType.VIP_LEVEL_UP.value){ //2   5   4

            int level = dataObj.GetInt("vip_level");

            String eventName = "";
            JSONObject param = new JSONObject();
            // VIP levels 2, 4 and 5 each log their own event. Level 2 sends currency USD with
            // value "2.0" instead of user details, levels 4 and 5 send username and server, and
            // any other level, such as 3, returns without logging.
            if(level == 2){
                eventName = "user_vip_2";
                try {
                    param.put("currency","USD");
                    param.put("value","2.0");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(level == 4){
                eventName = "user_vip_4";

                try {
                    param.put("username", dataObj.GetData("user_name"));
                    param.put("server", dataObj.GetData("server_name"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else if(level == 5){
                eventName = "user_vip_5";

                try {
                    param.put("username", dataObj.GetData("user_name"));
                    param.put("server", dataObj.GetData("server_name"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(eventName.isEmpty()){
                return;
            }

            JSONObject afEvent = new JSONObject();

            try {
                afEvent.put("event", eventName);
                afEvent.put("params", param);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            mGosu.logAppsFlyerEvent(appActivity, afEvent.toString());


        }
        // 购买特权
        else if(dataType == EEventType.ON_BUY_PRIVILEGE.value){

            // This branch also reads vip_level, the same field the VIP branch uses.
            int level = dataObj.GetInt("vip_level");
            String eventName = "";

            // Purchases map VIP levels 3, 4 and 5 to buy_vip_3, buy_vip_4 and buy_vip_5 with
            // username and server; level 2, for example, logs nothing.
            if(level == 3){
                eventName = "buy_vip_3";
            }
            else if(level == 4){
                eventName = "buy_vip_4";
            }
            else if(level == 5){
                eventName = "buy_vip_5";
            }

            if(eventName.isEmpty()){
                return;
            }

            JSONObject afEvent = new JSONObject();
            JSONObject afEventParam = new JSONObject();

            try {
                afEventParam.put("username", dataObj.GetData("user_name"));
                afEventParam.put("server", dataObj.GetData("server_name"));

                afEvent.put("event", eventName);
                afEvent.put("params", afEventParam);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            mGosu.logAppsFlyerEvent(appActivity, afEvent.toString());

        }


    }

    @Override
    public void ExitGame() {

    }

    public void OnExitGame(String msg) {
        // Ends the game by finishing the activity stored by the latest onCreate.
        appActivity.finish();
    }

}
