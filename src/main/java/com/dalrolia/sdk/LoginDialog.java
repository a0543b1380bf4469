/*
 * Shows a square login chooser dialog that is built in code, sized from the screen, and offers
 * Facebook, Google, ID-account and guest login. onClick dispatches by view id. The Facebook and
 * Google paths sign in through their SDKs, and loginWithFacebookToken and loginWithGoogleAccount
 * send the resulting token to the account server through HttpRequestTask. The guest path posts a
 * registration request, and the ID button hands over to IdLoginDialog. The host Activity must
 * forward its activity results to handleActivityResult, because both SDK sign-ins return there.
 * ProfileFetchTask loads the profile off the UI thread, stores it in AppConfig and saved
 * preferences, then opens AccountHeaderDialog or logs out.
 */
package com.dalrolia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dalrolia.sdk.net.HttpRequestTask;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.DrawableUtils;
import com.dalrolia.sdk.utils.HttpClient;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for views, preferences and requests. onClick, loginWithGoogle and ProfileFetchTask cast
     * it to Activity, so a context that is not an Activity fails with ClassCastException there.
     */
    Context context = null;
    /**
     * Pixel sizes written only by computeSize, which always sets dialogHeight equal to
     * dialogWidth, so the dialog is square.
     */
    private int dialogWidth = 0;
    private int dialogHeight = 0;
    /**
     * One manager per dialog. loginWithFacebook registers the login callback on it, and
     * handleActivityResult feeds it every non-Google activity result, which is how the Facebook
     * login result gets back.
     */
    com.facebook.CallbackManager callbackManager = null;
    /**
     * Created on the first Facebook login and reused after that. It is never added to the layout
     * and only serves to start the SDK login flow through performClick.
     */
    com.facebook.login.widget.LoginButton fbLoginButton = null;
    private GoogleSignInClient googleClient = null;
    /**
     * Written by ProfileFetchTask.doInBackground on a worker thread and read in onPostExecute on
     * the UI thread, so it carries the last profile response between the two.
     */
    private String profileJson = "";
    private LinearLayout rootLayout = null;
    private TextView titleView = null;
    private Button facebookButton = null;
    private Button guestButton = null;
    private Button idButton = null;
    /**
     * Handed on unchanged to IdLoginDialog, ProfileFetchTask and AccountHeaderDialog.
     */
    IdLoginDialog.LoginListener listener = null;
    private SdkCallbacks loginCallback = new PendingCallback(this);

    /**
     * Sets up the window, computes the size and builds the views. The dialog is not shown until
     * toggle or show is called.
     */
    public LoginDialog(Context c, IdLoginDialog.LoginListener l) {
        super(c);
        context = c;
        listener = l;

        // Window features must be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background lets the rounded, stroked background of rootLayout
        // form the visible edge of the dialog.
        ColorDrawable d = new ColorDrawable(Color.WHITE);
        d.setAlpha(0);
        getWindow().setBackgroundDrawable(d);

        callbackManager = com.facebook.CallbackManager.Factory.create();

        // Must run before buildLayout, which sizes every view from dialogWidth and dialogHeight;
        // both stay 0 until this call. AppConfig.screenWidth and AppConfig.screenHeight are taken
        // as screen width and height.
        computeSize(AppConfig.screenWidth, AppConfig.screenHeight);
        buildLayout();
        setContentView(rootLayout);
        // Back key handling is left to BackKeyListener, and touches outside the dialog do not
        // cancel it.
        setOnKeyListener( new BackKeyListener(this));
        setCanceledOnTouchOutside(false);
    }

    /**
     * getResult throws ApiException when the sign-in failed. A successful result goes on to the
     * server check in loginWithGoogleAccount.
     */
    private void handleGoogleSignInTask(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            loginWithGoogleAccount(account);
        } catch (ApiException e) {
            e.printStackTrace();
            // Status 12501 is left without an alert.
            if (e.getStatusCode() == 12501){
                return;
            }
            // Alert text language follows SdkRequestUtils.isEnglish, as it does everywhere in this
            // class.
            if (SdkRequestUtils.isEnglish()){
                GosuSdk.instance.showAlert("Error!", "Can't sigin with Google, please try again.");
            } else {
                GosuSdk.instance.showAlert("Lỗi!", "Không thể login với Google, vui lòng thử lại sau.");
            }
        }
    }

    /**
     * The profile arrives in GraphRequestCallback carrying only the listed fields.
     */
    void startFacebookGraphRequest(com.facebook.AccessToken accessToken){
        Bundle params = new Bundle();
        params.putString("fields", "id,name,email,token_for_business,ids_for_business");
        com.facebook.GraphRequest r = com.facebook.GraphRequest.newMeRequest(accessToken, new GraphRequestCallback(this));
        r.setParameters(params);
        // executeAsync returns at once, and GraphRequestCallback receives the response later.
        r.executeAsync();
    }

    /**
     * The hidden LoginButton asks for public_profile and email. The rerequest auth type makes the
     * login screen ask again for permissions the user declined before.
     */
    final void loginWithFacebook(){
        if (fbLoginButton == null) {
            fbLoginButton = new com.facebook.login.widget.LoginButton(context);
            fbLoginButton.setPermissions(Arrays.asList("public_profile", "email"));
            fbLoginButton.setAuthType("rerequest");
        }
        // performClick starts the Facebook login. Its result comes back through
        // handleActivityResult, which passes it to callbackManager and from there to the
        // registered FacebookLoginCallback.
        fbLoginButton.performClick();
        fbLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    /**
     * A previously signed-in account skips the sign-in screen. Otherwise the result returns to the
     * Activity under AppConfig.requestCodeGoogleSignIn, which handleActivityResult routes to
     * handleGoogleSignInTask.
     */
    final void loginWithGoogle() {
        // getLastSignedInAccount returns null when no Google account has signed in to this app
        // yet.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            loginWithGoogleAccount(account);
            return;
        }
        // DEFAULT_SIGN_IN plus requestEmail asks for the basic profile and the email address.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        GoogleSignInOptions gso = builder.build();
        // The client is kept in a field, and its sign-in Intent is started on the Activity right
        // after.
        googleClient = GoogleSignIn.getClient(context, gso);
        ((Activity)context).startActivityForResult(googleClient.getSignInIntent(), AppConfig.requestCodeGoogleSignIn);
    }

    /**
     * Needs a non-empty token from the account. Without one it shows an alert and sends nothing.
     * Otherwise it sends a GET to the Google check endpoint with query parameters built by
     * buildUserInfoParams from the token, and GoogleServerCallback receives the reply.
     */
    private void loginWithGoogleAccount(GoogleSignInAccount account){
        GoogleServerCallback cb = new GoogleServerCallback(this);
        String token = account.h();
        if (token == null || token.length() == 0){
            if (SdkRequestUtils.isEnglish()){
                GosuSdk.instance.showAlert("Error!", "Can't sigin with Google, please try again.");
            } else {
                GosuSdk.instance.showAlert("Lỗi!", "Không thể login với Google, vui lòng thử lại sau.");
            }
            return;
        }
        // Each server call in this class passes its own first argument to HttpRequestTask: 0 for
        // Facebook, 1 for Google, 2 for guest registration and 3 for token refresh.
        HttpRequestTask request = new HttpRequestTask(cb);
        // The content type is set only for this GET request.
        request.setContentType("application/json");
        request.requestGet(1, "https://id.sdkportal.example/account/CheckLoginGoogle?"+SdkRequestUtils.buildUserInfoParams(token, context), "");
    }

    /**
     * POSTs the Facebook token, encoded by buildFacebookParams, to the Facebook check endpoint.
     * The reply goes to FacebookServerCallback.
     */
    void loginWithFacebookToken(String fbToken){
        FacebookServerCallback cb = new FacebookServerCallback(this);
        new HttpRequestTask(cb).requestPost(0, "https://id.sdkportal.example/Account/CheckLoginFacebook?", SdkRequestUtils.buildFacebookParams(fbToken, context));
    }

    /**
     * Guest login path. It POSTs the parameters from buildTestAccountParams to the mobile
     * registration endpoint, and GuestLoginCallback handles the reply.
     */
    final void registerForMobile(){
        GuestLoginCallback cb = new GuestLoginCallback(this);
        new HttpRequestTask(cb).requestPost(2, "https://id.sdkportal.example/Account/RegisterForMobile?", SdkRequestUtils.buildTestAccountParams(context));
    }

    /**
     * Called from toggle when an access token is already stored. It POSTs the token parameters and
     * leaves the reply to AccessTokenCallback instead of showing the dialog.
     */
    private void refreshToken(){
        AccessTokenCallback cb = new AccessTokenCallback(this);
        new HttpRequestTask(cb).requestPost(3, "https://id.sdkportal.example/auth/freshtoken?", SdkRequestUtils.buildTokenParams(context));
    }

    /**
     * THREAD_POOL_EXECUTOR lets the fetch run in parallel rather than wait behind other AsyncTasks
     * on the default serial executor. The listener is the single argument, which doInBackground
     * returns to onPostExecute.
     */
    final void fetchProfile(){
        new ProfileFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener);
    }

    /**
     * Every size comes from dialogWidth and dialogHeight, so computeSize must run first. With a
     * 900 px square, the title row is 150 px, the button block 525 px and the guest row 225 px,
     * which add up to the full 900.
     */
    public void buildLayout() {
        // The API level picks the background setter below, because setBackground exists only from
        // Jelly Bean (API 16) onward.
        int apiLevel = Build.VERSION.SDK_INT;
        rootLayout = new LinearLayout(context);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setStroke(1, Color.parseColor(AppConfig.overlayColorDark));
        backgroundDrawable.setCornerRadius(DrawableUtils.dpToPx(5, context));
        backgroundDrawable.setColor(Color.parseColor(AppConfig.textColorLight));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
        rootLayout.setLayoutParams(param);
        if (apiLevel < Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackgroundDrawable(backgroundDrawable);
        } else {
            rootLayout.setBackground(backgroundDrawable);
        }
        // Any exception, such as IOException from reading an asset, ends the build here.
        // Views added before it stay in place.
        try {
            LinearLayout displayContainer = new LinearLayout(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
            params1.setMargins(0, 0, 0, 0);
            displayContainer.setLayoutParams(params1);
            displayContainer.setOrientation(LinearLayout.VERTICAL);
            rootLayout.addView(displayContainer);
            // One sixth of the height is the base unit for every row; for example, 900 / 6 = 150.
            int heightTitle = dialogHeight/6;
            LinearLayout titleContainer = new LinearLayout(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dialogWidth, heightTitle);
            params2.setMargins(0, 0, 0, 0);
            titleContainer.setLayoutParams(params2);
            titleContainer.setGravity(Gravity.CENTER);
            displayContainer.addView(titleContainer);

            titleView = new TextView(context);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(params3);
            titleView.setText(SdkRequestUtils.isEnglish() ? "Login" : "Đăng Nhập");
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            titleView.setTypeface(null, Typeface.NORMAL);
            titleView.setTextColor(Color.parseColor(AppConfig.textColorDark));
            titleContainer.addView(titleView);

            // Buttons are inset by 30dp on each side. At density 3 with heightTitle 150, margin is
            // 90, separator 30, btnWidth 900 - 180 = 720, btnHeight 150 - 30 = 120 and btnPadding
            // 15.
            int margin = (int) DrawableUtils.dpToPx(30, context);
            int separator = heightTitle / 5;
            int btnWidth = dialogWidth - 2 * margin;
            int btnHeight = heightTitle - separator;
            int btnPadding = (int) DrawableUtils.dpToPx(5, context);

            LinearLayout buttonContainer = new LinearLayout(context);
            // Holds the Facebook, Google and ID buttons plus the separator line. 150 * 3.5 gives
            // 525 after the cast to int.
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(dialogWidth, (int) (heightTitle*3.5));
            params4.setMargins(0, 0, 0, 0);
            buttonContainer.setLayoutParams(params4);
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
            buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            displayContainer.addView(buttonContainer);

            GradientDrawable facebookBackground = new GradientDrawable();
            facebookBackground.setShape(GradientDrawable.RECTANGLE);
            facebookBackground.setCornerRadius(btnPadding);
            facebookBackground.setColor(Color.parseColor(AppConfig.primaryColorBlue));
            RelativeLayout fbContainer = new RelativeLayout(context);
            LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(btnWidth, btnHeight);
            // Each button row gets half a separator above it and a full separator below it. The
            // rows that follow repeat the same margins.
            param5.setMargins(0, separator / 2, 0, separator);
            fbContainer.setLayoutParams(param5);
            fbContainer.setBackgroundDrawable(DrawableUtils.createSelector(facebookBackground, facebookBackground));
            buttonContainer.addView(fbContainer);

            // The icon is looked up first as a classpath resource next to this class, then as an
            // app asset, then as a drawable resource id. Each later try runs only when the one
            // before it yields null.
            Bitmap bm = DrawableUtils.decodeStream(getClass().getResourceAsStream("icons/gss_ic_fb.png"));
            if (bm == null) {
                bm = DrawableUtils.decodeAsset(getContext(), "gss_ic_fb.png");
            }
            if (bm == null) {
                bm = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_fb);
            }

            ImageView icnLogin = new ImageView(context);
            // A square icon that fits the button height minus padding on both sides, pinned to the
            // left. With btnHeight 120 and padding 15 it is 90 px.
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(btnHeight - 2 * btnPadding, btnHeight - 2 * btnPadding);
            params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params6.addRule(RelativeLayout.CENTER_VERTICAL);
            params6.setMargins(btnPadding, 0, 0, 0);
            icnLogin.setPadding(0, 0, 0, 0);
            icnLogin.setLayoutParams(params6);
            icnLogin.setImageBitmap(bm);
            fbContainer.addView(icnLogin);

            facebookButton = new Button(context);
            // onClick switches on ids 1 to 4, so these ids must stay distinct and match its cases.
            facebookButton.setId(1);
            // The label is btnWidth - btnHeight wide and pinned right, which leaves the left part
            // for the icon; for example, 720 - 120 = 600 px.
            RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(btnWidth - btnHeight, btnHeight);
            params7.addRule(RelativeLayout.CENTER_VERTICAL);
            params7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            facebookButton.setLayoutParams(params7);
            facebookButton.setBackgroundColor(Color.TRANSPARENT);
            facebookButton.setText(SdkRequestUtils.isEnglish() ? "Login with Facebook" : "Đăng nhập bằng Facebook");
            // A null transformation method keeps the Button from showing the label in all caps, so
            // the text appears as written.
            facebookButton.setTransformationMethod(null);
            facebookButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            facebookButton.setTypeface(null, Typeface.BOLD);
            facebookButton.setTextColor(Color.parseColor(AppConfig.buttonTextColor));
            facebookButton.setOnClickListener(this);
            fbContainer.addView(facebookButton);

            GradientDrawable googleBackground = new GradientDrawable();
            googleBackground.setShape(GradientDrawable.RECTANGLE);
            googleBackground.setCornerRadius(btnPadding);
            googleBackground.setColor(Color.parseColor(AppConfig.linkColorBlue));
            RelativeLayout ggContainer = new RelativeLayout(context);
            LinearLayout.LayoutParams param8 = new LinearLayout.LayoutParams(btnWidth, btnHeight);
            param8.setMargins(0, separator / 2, 0, separator);
            ggContainer.setLayoutParams(param8);
            ggContainer.setBackgroundDrawable(DrawableUtils.createSelector(googleBackground, googleBackground));
            buttonContainer.addView(ggContainer);

            Bitmap bmGG = DrawableUtils.decodeStream(getClass().getResourceAsStream("icons/gss_ic_gg.png"));
            if (bmGG == null){
                bmGG = DrawableUtils.decodeAsset(getContext(), "gss_ic_gg.png");
            }
            if (bmGG == null){
                bmGG = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_gg);
            }
            ImageView icnLoginGG = new ImageView(context);
            // The Google icon is a square of btnHeight - 3 px with no margin or padding, for
            // example 117 px for a 120 px button.
            RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(btnHeight - 3, btnHeight - 3);
            params9.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params9.addRule(RelativeLayout.CENTER_VERTICAL);
            params9.setMargins(0, 0, 0, 0);
            icnLoginGG.setPadding(0, 0, 0, 0);
            icnLoginGG.setLayoutParams(params9);
            icnLoginGG.setImageBitmap(bmGG);
            ggContainer.addView(icnLoginGG);

            Button ggButton = new Button(context);
            ggButton.setId(2);
            RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(btnWidth - btnHeight, btnHeight);
            params10.addRule(RelativeLayout.CENTER_VERTICAL);
            params10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ggButton.setLayoutParams(params10);
            ggButton.setBackgroundColor(Color.TRANSPARENT);
            ggButton.setText(SdkRequestUtils.isEnglish() ? "Login with Google" : "Đăng nhập bằng Google");
            ggButton.setTransformationMethod(null);
            ggButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            ggButton.setTypeface(null, Typeface.BOLD);
            ggButton.setTextColor(Color.parseColor(AppConfig.buttonTextColor));
            ggButton.setOnClickListener(this);
            ggContainer.addView(ggButton);

            View separatorLine = new View(context);
            // A 1 px line across the full dialog width divides the two social buttons from the ID
            // button.
            LinearLayout.LayoutParams param11 = new LinearLayout.LayoutParams(dialogWidth, 1);
            param11.setMargins(0, separator / 2, 0, separator);
            separatorLine.setLayoutParams(param11);
            separatorLine.setBackgroundColor(Color.parseColor(AppConfig.overlayColorDark));
            buttonContainer.addView(separatorLine);

            GradientDrawable idBackground = new GradientDrawable();
            idBackground.setShape(GradientDrawable.RECTANGLE);
            idBackground.setCornerRadius(btnPadding);
            idBackground.setColor(Color.parseColor(AppConfig.accentColorOrange));
            // Unlike the two social buttons, the ID button carries its own background and has no
            // icon or wrapping container.
            idButton = new Button(context);
            idButton.setId(3);
            LinearLayout.LayoutParams param12 = new LinearLayout.LayoutParams(btnWidth, btnHeight);
            param12.setMargins(0, separator / 2, 0, separator);
            idButton.setLayoutParams(param12);
            idButton.setPadding(0, 0, 0, 0);
            idButton.setBackgroundDrawable(DrawableUtils.createSelector(idBackground, idBackground));
            idButton.setText(SdkRequestUtils.isEnglish() ? "Login with ID" : "Tài khoản ID");
            idButton.setTransformationMethod(null);
            idButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            idButton.setTypeface(null, Typeface.BOLD);
            idButton.setTextColor(Color.parseColor(AppConfig.buttonTextColor));
            idButton.setOnClickListener(this);
            buttonContainer.addView(idButton);

            LinearLayout guestContainer = new LinearLayout(context);
            // The guest row is 1.5 units tall and padded by margin on both sides; for example, 150
            // * 1.5 = 225.
            LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(dialogWidth, (int) (heightTitle*1.5));
            guestContainer.setLayoutParams(params13);
            guestContainer.setOrientation(LinearLayout.VERTICAL);
            guestContainer.setGravity(Gravity.CENTER);
            guestContainer.setPadding(margin, 0, margin, 0);
            displayContainer.addView(guestContainer);

            guestButton = new Button(context);
            guestButton.setId(4);
            LinearLayout.LayoutParams params14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params14.setMargins(0, separator / 2, 0, separator);
            guestButton.setPadding(0, 0, 0, 0);
            guestButton.setLayoutParams(params14);
            guestButton.setBackgroundColor(Color.TRANSPARENT);
            guestButton.setText(SdkRequestUtils.isEnglish() ? "Play as Guest" : "Chơi ngay");
            guestButton.setTransformationMethod(null);
            guestButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            guestButton.setTypeface(null, Typeface.BOLD);
            guestButton.setTextColor(Color.parseColor(AppConfig.hintColorGray));
            guestButton.setSelected(true);
            guestButton.setOnClickListener(this);
            guestContainer.addView(guestButton);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tablets get half the shorter screen side plus 60dp. Phones get the screen height minus 30dp
     * in landscape, square screens included, and the width minus 60dp in portrait. At density 3, a
     * 1080 x 1920 portrait phone gives 1080 - 180 = 900 and a 1920 x 1080 landscape one gives 1080
     * - 90 = 990. At density 2, a 1600 x 2560 tablet gives 800 + 120 = 920.
     */
    public void computeSize(int screenWidth, int screenHeight) {
        if (SdkRequestUtils.isTablet(context)){
            dialogWidth = Math.min(screenWidth, screenHeight) / 2 + (int) DrawableUtils.dpToPx(60, context);

        } else {
            if (screenWidth >= screenHeight) {
                dialogWidth = screenHeight - (int) DrawableUtils.dpToPx(30, context);
            } else {
                dialogWidth = screenWidth - (int) DrawableUtils.dpToPx(60, context);
            }
        }
        // The dialog is square, and buildLayout relies on both values.
        dialogHeight = dialogWidth;

    }

    /**
     * Google results are matched by AppConfig.requestCodeGoogleSignIn and consumed here. Any other request
     * code goes to the Facebook CallbackManager.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        // Google results stop here and never reach the Facebook manager.
        if (requestCode == AppConfig.requestCodeGoogleSignIn){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInTask(task);
            return;
        }
        if (callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With a stored access token the dialog is neither shown nor hidden; the token is refreshed
     * instead. Without a token, each call flips visibility. getAccessToken must not return null,
     * because length is called on its result.
     */
    public void toggle() {
        if (SdkRequestUtils.getAccessToken(context).length() > 0) {
            refreshToken();
        } else {
            if (!isShowing()) {
                show();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Ids 1–4 match the setId calls in buildLayout. Within this switch, only the guest button (4)
     * sets isGuest true; that value is later saved as the guest flag.
     */
    @Override
    public void onClick(View v) {
        // runOnUiThread runs the runnable at once when called on the UI thread, where click
        // handlers already run.
        switch (v.getId()){
            case 1:
                AppConfig.isGuest = false;
                ((Activity) context).runOnUiThread(new FacebookLoginRunnable(this));
                break;
            case 2:
                AppConfig.isGuest = false;
                ((Activity) context).runOnUiThread(new GoogleLoginRunnable(this));
                break;
            case 3:
                // The chooser is dismissed before IdLoginDialog opens. The same listener is handed
                // on, so the login result still reaches it.
                dismiss();
                AppConfig.isGuest = false;
                IdLoginDialog idLoginDialog = new IdLoginDialog(context, listener);
                idLoginDialog.show();
                break;
            case 4:
                AppConfig.isGuest = true;
                ((Activity) context).runOnUiThread(new GuestLoginRunnable(this));
                break;
        }
    }

    /**
     * The listener type fills all three AsyncTask slots. Only the single parameter is used,
     * carried from fetchProfile through doInBackground to onPostExecute.
     */
    class ProfileFetchTask extends AsyncTask<IdLoginDialog.LoginListener, IdLoginDialog.LoginListener, IdLoginDialog.LoginListener> {
        // Gives the posted runnables access to the dialog that started this task.
        final LoginDialog owner = LoginDialog.this;

        @Override
        protected IdLoginDialog.LoginListener doInBackground(IdLoginDialog.LoginListener... args) {
            // Runs on a worker thread with the body from buildVersionParams. The response text is
            // stored in profileJson for onPostExecute.
            profileJson = HttpClient.post("https://id.sdkportal.example/auth/profile2?", SdkRequestUtils.buildVersionParams(context), "text/plain; charset=utf-8");
            // fetchProfile always passes exactly one listener, so args[0] is present.
            return args[0];
        }

        @Override
        protected void onPostExecute(IdLoginDialog.LoginListener callback) {
            // onPostExecute runs on the UI thread, so the loading indicator is hidden here
            // whatever the outcome.
            GosuSdk.instance.showLoading(context, false);
            // A zero-length response only gets an alert. The listener is not told, and no app-open
            // report is sent.
            if (profileJson.length() > 0){
                Activity activity = (Activity) context;
                // Rejected or expired tokens are detected by substring before any JSON parsing.
                // They lead to a logout with ReloginLogoutListener instead of storing a profile.
                if (profileJson.contains("invalid_token") || profileJson.contains("time_out")){
                    GosuSdk.instance.logout(new ReloginLogoutListener(this));
                } else {
                    try {
                        // A missing UserID, UserName or SmsStatus key, or an SmsStatus that is not
                        // a number, throws JSONException before any flag is saved. That path calls
                        // onLoginFailed and shows an alert.
                        JSONObject jsonProfile = new JSONObject(profileJson);
                        AppConfig.userId = jsonProfile.getString("UserID");
                        AppConfig.userName = jsonProfile.getString("UserName");
                        AppConfig.smsStatus = jsonProfile.getInt("SmsStatus");
                        AppConfig.isLoggedOn = true;
                        // isLoggedOn is set true just before it is saved, so a parsed profile
                        // always stores the logon flag as true. The guest flag comes from
                        // isGuest, which onClick sets per button.
                        SdkRequestUtils.saveLogonFlag(context, AppConfig.isLoggedOn);
                        SdkRequestUtils.saveGuestFlag(context, AppConfig.isGuest);
                        SdkRequestUtils.saveUserName(context, AppConfig.userName);
                        // onPostExecute is already on the UI thread, so this runs immediately. It
                        // dismisses this dialog and shows AccountHeaderDialog.
                        activity.runOnUiThread(new LoginSuccessRunnable(this));

                    } catch (JSONException e) {
                        listener.onLoginFailed();
                        GosuSdk.instance.showAlert("Thông báo!", "Xảy ra lỗi trong quá trình xử lý dữ liệu, vui lòng thử lại.");
                    }
                }
                // Runs after every non-empty response, including the logout and parse-failure
                // paths.
                activity.runOnUiThread(new ResultNotifyRunnable(this));


            } else {
                if (SdkRequestUtils.isEnglish()){
                    GosuSdk.instance.showAlert("Fail!", "Can't process data on SDK.");
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Xảy ra lỗi trong quá trình xử lý dữ liệu, vui lòng thử lại.");
                }
            }
            super.onPostExecute(callback);
        }
    }
}
