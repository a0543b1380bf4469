/*
 * Builds and shows a fixed-size account panel as a dialog. The panel has a title row with a close
 * button, the user's id and wallet rows, and three menu entries for binding, activation and
 * password change. The constructor sizes the panel from AppConfig's screen size, builds the view
 * tree once and then installs it, so computeSize must run before buildLayout. Guest status and
 * smsStatus decide which menu entries are enabled. onClick dispatches on view ids: binding and
 * activation open another dialog and dismiss this one, the close button fires the shared static
 * closeListener, and password change posts an OTP request while the dialog stays open.
 */
package com.dalrolia.sdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolia.sdk.net.HttpRequestTask;
import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.DrawableUtils;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.io.IOException;

/**
 * RtlHardcoded is suppressed because views are placed with the ALIGN_PARENT_LEFT and
 * ALIGN_PARENT_RIGHT rules and LEFT gravity rather than start and end.
 */
@SuppressLint({"RtlHardcoded"})
public class AccountDialog extends Dialog implements View.OnClickListener {
    // Shared by every AccountDialog instance and set from outside this class. It is set to null
    // right after the close button calls it, so each assignment fires at most once.
    public static FloatingView.FloatingActionListener closeListener;
    Context context;
    // Pixel size of the panel, set by computeSize and read by buildLayout. Changing these later
    // does not resize views that are already built.
    private int height;
    private int width;
    private LinearLayout rootLayout = null;
    // Passed on unchanged to BindAccountDialog and PhoneInputDialog when they are opened from the
    // menu.
    IdLoginDialog.LoginListener listener = null;

    public AccountDialog(Context context, IdLoginDialog.LoginListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // FEATURE_NO_TITLE has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only rootLayout's rounded, stroked drawable
        // shows as the panel's edge.
        ColorDrawable dr = new ColorDrawable(Color.WHITE);
        dr.setAlpha(0);
        getWindow().setBackgroundDrawable(dr);
        // Sizes must be set before buildLayout, which reads width and height for every row.
        // setContentView then needs the non-null rootLayout that buildLayout creates.
        computeSize(AppConfig.screenWidth, AppConfig.screenHeight);
        buildLayout();
        setContentView(this.rootLayout);
        setOnKeyListener(new AccountDialogBackKeyListener(this));
        setCanceledOnTouchOutside(false);
    }

    // On a tablet the width is half the shorter side plus 60 dp. On a phone it is the shorter side
    // minus a plain 60 px. Height is the width minus dipToPx(50). For example, a 1080 x 1920 phone
    // gives width 1020, and if dipToPx returns 150, height is 870. Only the fields change here; no
    // view is resized.
    public void computeSize(int w, int h) {
        int shorterSide = Math.min(w, h);
        this.width = SdkRequestUtils.isTablet(this.context)
                ? shorterSide / 2 + (int) DrawableUtils.dpToPx(60.0f, this.context)
                : shorterSide - 60;
        this.height = this.width - SdkRequestUtils.dipToPx(getContext(), 50.0f);
    }

    public void buildLayout() {
        int sdkInt = Build.VERSION.SDK_INT;
        this.rootLayout = new LinearLayout(this.context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(1, Color.parseColor(AppConfig.overlayColorDark));
        gradientDrawable.setCornerRadius(DrawableUtils.dpToPx(5.0f, this.context));
        gradientDrawable.setColor(Color.parseColor(AppConfig.textColorLight));
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams rootLayoutLayoutParams = new LinearLayout.LayoutParams(this.width, this.height);
        this.rootLayout.setLayoutParams(rootLayoutLayoutParams);
        // setBackground exists only from API 16 (JELLY_BEAN), so older versions use
        // setBackgroundDrawable.
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
            this.rootLayout.setBackgroundDrawable(gradientDrawable);
        } else {
            this.rootLayout.setBackground(gradientDrawable);
        }
        try {
            // Each icon is looked up on the classpath, then in assets, then in app resources.
            // A source that lacks the icon gives null, so the next one is tried. Only a read error
            // of an asset that exists jumps to the catch and ends the build.
            Bitmap closeBmp = DrawableUtils.decodeStream(getClass().getResourceAsStream("icons/gss_close_nofocus.png"));
            if (closeBmp == null) {
                closeBmp = DrawableUtils.decodeAsset(getContext(), "gss_close_nofocus.png");
            }
            if (closeBmp == null) {
                closeBmp = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_close_nofocus);
            }
            LinearLayout layout_main = new LinearLayout(this.context);
            // layout_main takes the full panel size. Its three children are 1, 2 and 3 units of
            // title_height tall, so together they fill the height, less the rounding of height /
            // 6.
            LinearLayout.LayoutParams lay_params1 = new LinearLayout.LayoutParams(this.width, this.height);
            lay_params1.setMargins(0, 0, 0, 0);
            layout_main.setLayoutParams(lay_params1);
            layout_main.setOrientation(LinearLayout.VERTICAL);
            layout_main.setGravity(Gravity.CENTER_HORIZONTAL);
            this.rootLayout.addView(layout_main);
            // One sixth of the panel height sizes every row. With height 870 this is 145, giving a
            // 145 px title row, a 290 px info block and a 435 px menu.
            int title_height = this.height / 6;
            RelativeLayout rowRuleTitle = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams rowRuleTitle_layoutParams = new RelativeLayout.LayoutParams(this.width, title_height);
            rowRuleTitle_layoutParams.setMargins(0, 0, 0, 0);
            rowRuleTitle.setLayoutParams(rowRuleTitle_layoutParams);
            layout_main.addView(rowRuleTitle);
            TextView lblTitle = new TextView(this.context);
            RelativeLayout.LayoutParams lblTitle_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lblTitle_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lblTitle.setLayoutParams(lblTitle_layoutParams);
            // Each label in this method is picked in English or Vietnamese by
            // SdkRequestUtils.isEnglish at build time, so a language change shows only in a newly
            // built dialog.
            lblTitle.setText(SdkRequestUtils.isEnglish() ? "ID" : "Tài Khoản");
            lblTitle.setTextSize(19.0f);
            lblTitle.setTypeface(null, Typeface.BOLD);
            lblTitle.setTextColor(Color.parseColor(AppConfig.textColorDark));
            rowRuleTitle.addView(lblTitle);
            ImageView imgClose = new ImageView(this.context);
            // onClick switches only on ids 1, 5, 6 and 7. The other ids serve as anchors for
            // RIGHT_OF and BELOW rules. rowId also gets id 1, but only views registered with this
            // listener reach onClick.
            imgClose.setId(1);
            RelativeLayout.LayoutParams imgClose_params = new RelativeLayout.LayoutParams(title_height, title_height);
            imgClose_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgClose.setLayoutParams(imgClose_params);
            // Each side is padded by a third of title_height, e.g. 48 px at 145. CENTER then draws
            // the close bitmap at its own size, centered in the square, without scaling it.
            imgClose.setPadding(title_height / 3, title_height / 3, title_height / 3, title_height / 3);
            imgClose.setScaleType(ImageView.ScaleType.CENTER);
            imgClose.setImageDrawable(DrawableUtils.createSelector(SdkRequestUtils.bitmapToDrawable(this.context, closeBmp), SdkRequestUtils.bitmapToDrawable(this.context, closeBmp)));
            imgClose.setBackgroundColor(Color.TRANSPARENT);
            imgClose.setOnClickListener(this);
            rowRuleTitle.addView(imgClose);
            RelativeLayout rowInfo = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams rowInfo_params = new RelativeLayout.LayoutParams(this.width, title_height * 2);
            rowInfo.setLayoutParams(rowInfo_params);
            layout_main.addView(rowInfo);
            int margin_size = (int) DrawableUtils.dpToPx(30.0f, this.context);
            // A quarter of title_height spaces the id row from the top of the info block and the
            // money row from its divider, e.g. 36 px when title_height is 145.
            int separate_height = title_height / 4;
            RelativeLayout rowId = new RelativeLayout(this.context);
            rowId.setId(1);
            RelativeLayout.LayoutParams rowId_params = new RelativeLayout.LayoutParams(this.width, title_height);
            rowId_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rowId_params.setMargins(0, separate_height, 0, 0);
            rowId.setPadding(margin_size, 0, margin_size, 0);
            rowId.setLayoutParams(rowId_params);
            rowInfo.addView(rowId);
            Bitmap gss_ic_user = DrawableUtils.decodeStream(getClass().getResourceAsStream("icons/gss_ic_user.png"));
            if (gss_ic_user == null) {
                gss_ic_user = DrawableUtils.decodeAsset(getContext(), "gss_ic_user.png");
            }
            if (gss_ic_user == null) {
                gss_ic_user = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_user);
            }
            ImageView imgId = new ImageView(this.context);
            imgId.setId(2);
            // The user and wallet icons are squares a quarter of title_height wide, e.g. 36 px at
            // 145. Each is centered vertically at the left edge inside the row's 30 dp padding.
            RelativeLayout.LayoutParams imgId_params = new RelativeLayout.LayoutParams(title_height / 4, title_height / 4);
            imgId_params.addRule(RelativeLayout.CENTER_VERTICAL);
            imgId_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgId_params.setMargins(0, 0, 0, 0);
            imgId.setPadding(0, 0, 0, 0);
            imgId.setLayoutParams(imgId_params);
            imgId.setImageBitmap(gss_ic_user);
            rowId.addView(imgId);
            TextView txtId = new TextView(this.context);
            RelativeLayout.LayoutParams txtId_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtId_params.addRule(RelativeLayout.CENTER_VERTICAL);
            // The id text sits right of the icon through the icon's id 2, with half of margin_size
            // as the gap.
            txtId_params.addRule(RelativeLayout.RIGHT_OF, imgId.getId());
            txtId.setLayoutParams(txtId_params);
            txtId.setPadding(margin_size / 2, 0, margin_size, 0);
            txtId.setTextSize(15.0f);
            txtId.setTextColor(Color.parseColor(AppConfig.textColorDark));
            // Guests see the email plus a suffix chosen by language. Other users see userName.
            String idValue = SdkRequestUtils.isGuest(this.context) ? AppConfig.email + (SdkRequestUtils.isEnglish() ? AppConfig.guestSuffix : AppConfig.playNowSuffix) : AppConfig.userName;
            // The value is wrapped in a font tag so that Html.fromHtml colours it. idValue is put
            // into the markup as it is.
            txtId.setText(Html.fromHtml("<font color=#69B324>" + idValue + "<font color=#FFFFFF>"));
            rowId.addView(txtId);
            Bitmap gss_gosu_logo = DrawableUtils.decodeStream(getClass().getResourceAsStream("icons/gss_gosu_logo.png"));
            if (gss_gosu_logo == null) {
                gss_gosu_logo = DrawableUtils.decodeAsset(getContext(), "gss_gosu_logo.png");
            }
            if (gss_gosu_logo == null) {
                gss_gosu_logo = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_gosu_logo);
            }
            RelativeLayout rowMoney = new RelativeLayout(this.context);
            rowMoney.setId(3);
            RelativeLayout.LayoutParams rowMoney_params = new RelativeLayout.LayoutParams(this.width, title_height);
            rowMoney_params.addRule(RelativeLayout.BELOW, rowId.getId());
            rowMoney_params.setMargins(0, 0, 0, separate_height);
            rowMoney.setPadding(margin_size, 0, margin_size, 0);
            rowMoney.setLayoutParams(rowMoney_params);
            rowInfo.addView(rowMoney);
            ImageView imgMoney = new ImageView(this.context);
            imgMoney.setId(4);
            RelativeLayout.LayoutParams imgMoney_params = new RelativeLayout.LayoutParams(title_height / 4, title_height / 4);
            imgMoney_params.addRule(RelativeLayout.CENTER_VERTICAL);
            imgMoney_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgMoney_params.setMargins(0, 0, 0, 0);
            imgMoney.setPadding(0, 0, 0, 0);
            imgMoney.setLayoutParams(imgMoney_params);
            imgMoney.setImageBitmap(gss_gosu_logo);
            rowMoney.addView(imgMoney);
            TextView txtMoney = new TextView(this.context);
            RelativeLayout.LayoutParams txtMoney_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtMoney_params.addRule(RelativeLayout.CENTER_VERTICAL);
            txtMoney_params.addRule(RelativeLayout.RIGHT_OF, imgMoney.getId());
            txtMoney.setLayoutParams(txtMoney_params);
            txtMoney.setPadding(margin_size / 2, 0, margin_size, 0);
            txtMoney.setTextSize(15.0f);
            txtMoney.setTextColor(Color.parseColor(AppConfig.textColorDark));
            // Left empty here. The view is handed to TextViewCallback when the wallet request
            // starts at the end of this method.
            rowMoney.addView(txtMoney);
            View viewLine = new View(this.context);
            RelativeLayout.LayoutParams viewLine_params = new RelativeLayout.LayoutParams(this.width, 1);
            // A 1 px line pinned to the bottom of the info block separates it from the menu.
            viewLine_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewLine.setLayoutParams(viewLine_params);
            viewLine.setBackgroundColor(Color.parseColor(AppConfig.overlayColorDark));
            rowInfo.addView(viewLine);
            RelativeLayout layout_menu = new RelativeLayout(this.context);
            layout_menu.setLayoutParams(new RelativeLayout.LayoutParams(this.width, title_height * 3));
            layout_menu.setPadding(margin_size, 0, margin_size, 0);
            layout_main.addView(layout_menu);
            TextView txtLink = new TextView(this.context);
            txtLink.setId(5);
            txtLink.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, title_height));
            txtLink.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtLink.setSingleLine();
            // Guests get an enabled link entry, and bound accounts get a disabled, greyed entry.
            // The listener is set in both cases, and onClick repeats the guest check.
            if (SdkRequestUtils.isGuest(this.context)) {
                txtLink.setText(SdkRequestUtils.isEnglish() ? "*   Bind ID" : "*   Liên kết tài khoản");
                txtLink.setEnabled(true);
                txtLink.setTextColor(Color.parseColor(AppConfig.textColorDark));
            } else {
                txtLink.setText(SdkRequestUtils.isEnglish() ? "*   ID has bound" : "*   Đã liên kết");
                txtLink.setEnabled(false);
                txtLink.setTextColor(Color.parseColor(AppConfig.overlayColorDark));
            }
            txtLink.setOnClickListener(this);
            layout_menu.addView(txtLink);
            TextView txtActiveId = new TextView(this.context);
            txtActiveId.setId(6);
            RelativeLayout.LayoutParams txtActiveId_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, title_height);
            txtActiveId_params.addRule(RelativeLayout.BELOW, txtLink.getId());
            txtActiveId.setLayoutParams(txtActiveId_params);
            txtActiveId.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtActiveId.setSingleLine();
            // Activation is offered only when smsStatus is 0. Otherwise the masked account name is
            // shown.
            if (AppConfig.smsStatus == 0) {
                txtActiveId.setText(SdkRequestUtils.isEnglish() ? "*   Active ID" : "*   Kích hoạt tài khoản");
                txtActiveId.setEnabled(true);
                txtActiveId.setTextColor(Color.parseColor(AppConfig.textColorDark));
            } else {
                // Shows the phone number from index 5 on, behind five asterisks, so 0123456789
                // becomes *****56789. A null number, or one of five characters or fewer, shows
                // only *****.
                String maskedName = (AppConfig.phoneNumber == null || AppConfig.phoneNumber.length() <= 5) ? "*****" : "*****" + AppConfig.phoneNumber.substring(5, AppConfig.phoneNumber.length());
                txtActiveId.setText((SdkRequestUtils.isEnglish() ? "*   Actived: " : "*   Đã kích hoat: ") + maskedName);
                txtActiveId.setEnabled(false);
                txtActiveId.setTextColor(Color.parseColor(AppConfig.overlayColorDark));
            }
            txtActiveId.setOnClickListener(this);
            layout_menu.addView(txtActiveId);
            TextView txtForgot = new TextView(this.context);
            txtForgot.setId(7);
            RelativeLayout.LayoutParams txtForgot_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, title_height);
            txtForgot_params.addRule(RelativeLayout.BELOW, txtActiveId.getId());
            txtForgot.setLayoutParams(txtForgot_params);
            txtForgot.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtForgot.setSingleLine();
            txtForgot.setTextColor(Color.parseColor(AppConfig.textColorDark));
            txtForgot.setText(SdkRequestUtils.isEnglish() ? "*   Change password" : "*   Đổi mật khẩu");
            txtForgot.setOnClickListener(this);
            layout_menu.addView(txtForgot);
            // Runs last, after txtMoney is attached, so the response has a view to fill. When
            // buildLayout is called from the constructor, the request starts before show().
            new ApiClient(this.context).fetchWalletInfo(new TextViewCallback(this, txtMoney));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Cases that break reach dismiss() after the switch. Cases that return leave the dialog
        // open.
        switch (view.getId()) {
            case 1:
                try {
                    // If onAction throws, the exception is printed and closeListener is not
                    // cleared, but the dialog is still dismissed.
                    if (closeListener != null) {
                        closeListener.onAction();
                    }
                    closeListener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // For a non-guest the click returns without opening anything, and the dialog stays
                // shown.
                if (SdkRequestUtils.isGuest(this.context)) {
                    new BindAccountDialog(0, this.context, this.listener).show();
                    break;
                } else {
                    return;
                }
            case 6:
                // With any smsStatus other than 0 the click returns, and the dialog stays shown.
                if (AppConfig.smsStatus == 0) {
                    new PhoneInputDialog(0, this.context, this.listener).show();
                    break;
                } else {
                    return;
                }
            case 7:
                // the reset request keeps this dialog open
                sendResetRequest();
                return;
            default:
                return;
        }
        dismiss();
    }

    // Posts to sendOtpUrl with userName as the email parameter and request code 0.
    // SendOtpCallback receives this dialog.
    private void sendResetRequest() {
        String email = AppConfig.userName;
        SendOtpCallback callback = new SendOtpCallback(this);
        new HttpRequestTask(callback).requestPost(0, AppConfig.sendOtpUrl, SdkRequestUtils.buildEmailParams(email));
    }
}
