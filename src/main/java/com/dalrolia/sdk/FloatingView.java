/*
 * Runs as an Android Service that draws a floating icon, with a three-button menu, in an overlay
 * window through WindowManager. onCreate loads the icon bitmaps and builds the icon and the hidden
 * menu inside rootLayout. It then adds rootLayout to the window with the static layoutParams,
 * schedules the first hide and starts an SMS status check. Touches on the icon go to
 * FloatingViewTouchListener. dragView follows vertical movement from touchStartY and initialY and
 * snaps the icon to a side edge. toggleMenu flips menuExpanded and leaves the relayout to
 * FloatingViewLayoutTask. handler and hideRunnable hold the one pending hide task. The static
 * instance points at this service from onCreate until stopFloating.
 */
package com.dalrolia.sdk;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.DrawableUtils;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.io.IOException;

/**
 * Lint warnings for newer layout calls such as removeRule, for touch listeners without
 * performClick, and for hard-coded left/right gravity are suppressed for the whole service.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility", "RtlHardcoded"})
public class FloatingView extends Service {

    // Single-method callback. The field callback defaults to an OverlayPermissionAction, and
    // showDialog hands it to FloatingMenuDialog.
    public interface FloatingActionListener {
        void onAction();
    }

    // onCreate sets this to the new service and stopFloating sets it back to null.
    public static FloatingView instance = null;
    ImageView iconView;
    RelativeLayout rootLayout;
    LinearLayout menuLayout;
    WindowManager windowManager;
    private TextView accountButton;
    private TextView fanpageButton;
    private TextView giftButton;
    // The left and right variants are loaded in onCreate along with iconBitmap, but only
    // iconBitmap is put on iconView here.
    Bitmap iconBitmap = null;
    Bitmap leftIconBitmap = null;
    Bitmap rightIconBitmap = null;
    // Screen size in pixels, read once in onCreate. dragView snaps against screenWidth, and
    // onCreate uses screenHeight for the first vertical position.
    int screenWidth = 0;
    private int screenHeight = 0;
    float touchStartX; // X coordinate when touch started
    float touchStartY; // Y coordinate when touch started
    int initialX; // Initial X position of the icon
    int initialY; // Initial Y position of the icon
    boolean menuExpanded; // whether the menu is expanded
    // Static, so the window position outlives a stop and restart. onCreate builds it only while it
    // is null, and a later service reuses the last x and y.
    static WindowManager.LayoutParams layoutParams;
    private IdLoginDialog.LoginListener listener = null;
    FloatingActionListener callback = new OverlayPermissionAction(this);
    // Together with hideRunnable this holds at most one pending hide; scheduleHide cancels the old
    // pair before it posts a new one.
    private Handler handler = null;
    private Runnable hideRunnable = null;

    // Moves the overlay vertically with the finger and pins it to the left or right edge, then
    // restarts the hide timer while the menu is closed.
    final void dragView(MotionEvent event) {
        int halfScreenWidth = this.screenWidth / 2;
        // The snap tests the current x, not the finger, so horizontal drag alone doesn't move the
        // icon. With screenWidth 1080 the half is 540: an x of 600 becomes 1080 and an x of 300
        // becomes 0.
        if (layoutParams.x >= halfScreenWidth) {
            layoutParams.x = this.screenWidth;
        } else {
            layoutParams.x = 0;
        }

        // The new y is the start position plus the finger's vertical travel. For example, initialY
        // 800, touchStartY 500 and rawY 650 give 800 + 150 = 950.
        layoutParams.y = this.initialY + ((int) (event.getRawY() - this.touchStartY));
        this.windowManager.updateViewLayout(this.rootLayout, layoutParams);
        // Each move while the menu is collapsed and not visible pushes the hide back to 3000 ms
        // after the latest move.
        if (!this.menuExpanded) {
            if (this.menuLayout.getVisibility() != View.VISIBLE) {
                scheduleHide(true, 3000);
            }
        }
    }

    // Replaces any pending hide with a new FloatingIconUpdater carrying the delayed flag. When
    // delayed is false the task is posted to run on the next pass of the looper, and delayMillis
    // is ignored.
    final void scheduleHide(boolean delayed, int delayMillis) {
        if (this.handler != null) {
            if (this.hideRunnable != null) {
                // Removing the old callback before the fields are overwritten stops an earlier
                // timer from firing after a newer one is set.
                this.handler.removeCallbacks(this.hideRunnable);
                this.handler = null;
                this.hideRunnable = null;
            }
        }

        this.hideRunnable = new FloatingIconUpdater(this, delayed);
        // The no-argument Handler binds to the calling thread's Looper, so callers must be on a
        // thread that has one, such as the main thread.
        this.handler = new Handler();
        if (delayed) {
            this.handler.postDelayed(this.hideRunnable, delayMillis);
        } else {
            this.handler.post(this.hideRunnable);
        }
    }

    // Calls ApiClient.checkSmsStatus with AppConfig.userName; SmsStatusStoreCallback handles the
    // result.
    private void checkSmsStatus() {
        new ApiClient(AppConfig.appContext).checkSmsStatus(AppConfig.userName, new SmsStatusStoreCallback(this));
    }

    // Shows the floating menu dialog on AppConfig.appContext and then stops this service. The stop
    // removes the overlay through onDestroy while the dialog stays up.
    final void showDialog() {
        new FloatingMenuDialog(AppConfig.appContext, this.callback, new FloatingViewLoginListener(this)).show();
        this.stopFloating();
    }

    // Flips menuExpanded before any layout work, so the state changes even if the relayout fails.
    // Any exception is only logged, for example a ClassCastException when the params are not
    // RelativeLayout ones.
    final void toggleMenu() {
        this.menuExpanded = !this.menuExpanded;
        try {
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) this.iconView.getLayoutParams();
            RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) this.menuLayout.getLayoutParams();
            // Both sides are cleared on both views, so the layout task starts with no horizontal
            // rule whichever side was set before.
            iconParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            menuParams.removeRule(RelativeLayout.LEFT_OF);
            menuParams.removeRule(RelativeLayout.RIGHT_OF);
            // Posted rather than run directly, so the rules are applied on a later pass of the
            // looper with the params already edited.
            new Handler().post(new FloatingViewLayoutTask(this, iconParams, menuParams));
        } catch (Exception ex) {
            Log.e("My_ERROR", ex.getMessage());
        }
    }

    // Requires iconView to exist, because the menu is placed RIGHT_OF its id. The three buttons
    // each get a click listener, and the menu is left GONE.
    public void buildMenu() {
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                SdkRequestUtils.dipToPx(this.getApplicationContext(), 40)
        );
        this.menuLayout = new LinearLayout(this.getBaseContext());
        // The id 2 here and the id 1 on iconView let the RelativeLayout rules refer between the
        // two views.
        this.menuLayout.setId(2);
        menuParams.addRule(RelativeLayout.CENTER_VERTICAL);
        menuParams.addRule(RelativeLayout.RIGHT_OF, this.iconView.getId());
        // The negative 10 dp left margin pulls the menu back over the icon's edge so the two
        // overlap.
        menuParams.setMargins(-SdkRequestUtils.dipToPx(this.getApplicationContext(), 10), 0, 0, 0);
        this.menuLayout.setLayoutParams(menuParams);
        this.menuLayout.setGravity(Gravity.CENTER);
        this.menuLayout.setOrientation(LinearLayout.HORIZONTAL);

        ColorDrawable bgDraw = new ColorDrawable(Color.parseColor(AppConfig.dividerColorDark));
        // An alpha of 200 out of 255 leaves the menu background partly see-through.
        bgDraw.setAlpha(200);
        this.menuLayout.setBackgroundDrawable(bgDraw);

        // gradientDrawable1, a 2 px stroke with a transparent fill, and gradientDrawable2, a green
        // fill with no stroke, are the two states that DrawableUtils.createSelector combines for
        // each button.
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setStroke(2, Color.parseColor(AppConfig.overlayColorDark));
        gradientDrawable1.setCornerRadius(0.0f);
        gradientDrawable1.setColor(Color.TRANSPARENT);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setStroke(0, Color.parseColor(AppConfig.overlayColorDark));
        gradientDrawable2.setCornerRadius(0.0f);
        gradientDrawable2.setColor(Color.parseColor(AppConfig.successColorGreen));

        int paddingHorizontal= SdkRequestUtils.dipToPx(this.getApplicationContext(), 15);
        // One LayoutParams object is shared by all three buttons, so changing it later affects
        // each of them.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        this.accountButton = new TextView(this.getBaseContext());
        this.accountButton.setText("Tài khoản");
        this.accountButton.setLayoutParams(buttonParams);
        this.accountButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        this.accountButton.setBackgroundDrawable(DrawableUtils.createSelector(gradientDrawable1, gradientDrawable2));
        this.accountButton.setTextColor(Color.parseColor(AppConfig.textColor));
        this.accountButton.setTextSize(13.0f);
        this.accountButton.setTypeface(null, Typeface.NORMAL);
        this.accountButton.setGravity(Gravity.CENTER);
        this.menuLayout.addView(this.accountButton);

        this.fanpageButton = new TextView(this.getBaseContext());
        this.fanpageButton.setText("Fanpage");
        this.fanpageButton.setLayoutParams(buttonParams);
        this.fanpageButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        this.fanpageButton.setBackgroundDrawable(DrawableUtils.createSelector(gradientDrawable1, gradientDrawable2));
        this.fanpageButton.setTextColor(Color.parseColor(AppConfig.textColor));
        this.fanpageButton.setTextSize(13.0f);
        this.fanpageButton.setTypeface(null, Typeface.NORMAL);
        this.fanpageButton.setGravity(Gravity.CENTER);
        this.menuLayout.addView(this.fanpageButton);

        this.giftButton = new TextView(this.getBaseContext());
        this.giftButton.setText("Tặng thưởng");
        this.giftButton.setLayoutParams(buttonParams);
        this.giftButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        this.giftButton.setBackgroundDrawable(DrawableUtils.createSelector(gradientDrawable1, gradientDrawable2));
        this.giftButton.setTextColor(Color.parseColor(AppConfig.textColor));
        this.giftButton.setTextSize(13.0f);
        this.giftButton.setTypeface(null, Typeface.NORMAL);
        this.giftButton.setGravity(Gravity.CENTER);
        this.menuLayout.addView(this.giftButton);

        // The menu starts hidden; dragView checks this visibility before it reschedules a hide.
        this.menuLayout.setVisibility(View.GONE);

        // Account, fanpage and gift buttons each get their own listener class, all holding this
        // service.
        this.accountButton.setOnClickListener(new FloatingButtonListener(this));
        this.fanpageButton.setOnClickListener(new OpenLinkClickListener(this));
        this.giftButton.setOnClickListener(new ActionClickListener(this));
    }

    // instance is cleared before stopSelf, so it is null even if stopSelf throws. Exceptions are
    // printed and swallowed.
    public void stopFloating() {
        try {
            FloatingView.instance = null;
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null means binding yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.menuExpanded = false;
        FloatingView.instance = this;
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // The default display's metrics give the full screen size that dragView and the initial
        // placement depend on.
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);

        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        this.rootLayout = new RelativeLayout(this.getBaseContext());
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each image is looked up on the classpath, then in assets, then as a drawable resource.
        // A missing asset gives null and falls through. An IOException from reading one skips the
        // rest of this block, including the creation of iconView.
        try {
            this.iconBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_circle.png"));
            if (this.iconBitmap == null) {
                this.iconBitmap = DrawableUtils.decodeAsset(this.getBaseContext(), "gss_ic_circle.png");
            }
            if (this.iconBitmap == null) {
                this.iconBitmap = BitmapFactory.decodeResource(this.getBaseContext().getResources(), DrawableIds.gss_ic_circle);
            }

            this.leftIconBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_circle_left.png"));
            if (this.leftIconBitmap == null) {
                this.leftIconBitmap = DrawableUtils.decodeAsset(this.getBaseContext(), "gss_ic_circle_left.png");
            }

            if (this.leftIconBitmap == null) {
                this.leftIconBitmap = BitmapFactory.decodeResource(this.getBaseContext().getResources(), DrawableIds.gss_ic_circle_left);
            }

            this.rightIconBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_circle_right.png"));
            if (this.rightIconBitmap == null) {
                this.rightIconBitmap = DrawableUtils.decodeAsset(this.getBaseContext(), "gss_ic_circle_right.png");
            }

            if (this.rightIconBitmap == null) {
                this.rightIconBitmap = BitmapFactory.decodeResource(this.getBaseContext().getResources(), DrawableIds.gss_ic_circle_right);
            }

            this.iconView = new ImageView(this.getApplicationContext());
            this.iconView.setId(1);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    SdkRequestUtils.dipToPx(this.getApplicationContext(), 50),
                    SdkRequestUtils.dipToPx(this.getApplicationContext(), 50)
            );
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.iconView.setLayoutParams(iconParams);
            this.iconView.setImageDrawable(SdkRequestUtils.bitmapToDrawable(this, this.iconBitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // buildMenu needs iconView, so it runs after the bitmap block. The menu is added before
        // the icon, so the icon is drawn above it where they overlap.
        this.buildMenu();
        this.rootLayout.addView(this.menuLayout);
        this.rootLayout.addView(this.iconView);

        if (FloatingView.layoutParams == null) {
            // From Android O on, TYPE_APPLICATION_OVERLAY is used instead of TYPE_PHONE.
            int overlayType = WindowManager.LayoutParams.TYPE_PHONE;
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath, and TRANSLUCENT
            // supports the partly transparent menu background.
            FloatingView.layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    overlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            FloatingView.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            FloatingView.layoutParams.x = 0;
            // The icon starts at the left edge, 100 dp above the bottom. For example, with
            // screenHeight 1920 and dipToPx returning 300, y is 1620.
            FloatingView.layoutParams.y = this.screenHeight - SdkRequestUtils.dipToPx(this.getApplicationContext(), 100);
        }

        this.iconView.setOnTouchListener(new FloatingViewTouchListener(this));

        // A zero delay still goes through postDelayed, so the first hide runs after onCreate
        // returns and the view has been added.
        this.scheduleHide(true, 0);
        this.windowManager.addView(this.rootLayout, FloatingView.layoutParams);
        this.checkSmsStatus();
    }

    @Override
    public void onDestroy() {
        // Calls stopFloating and then removes rootLayout from the window. Exceptions, such as the
        // view not being attached, are printed and swallowed.
        super.onDestroy();
        try {
            stopFloating();

            if (this.windowManager != null && this.rootLayout != null) {
                this.windowManager.removeView(this.rootLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
