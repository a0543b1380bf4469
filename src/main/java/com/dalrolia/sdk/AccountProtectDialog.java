package com.dalrolia.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.DrawableUtils;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.io.IOException;

/**
 * Asks for the OTP sent for AppConfig.accountName and submits it through ApiClient.verifyOtp.
 * canResend sets the label and action of the left text button and decides whether
 * AccountDialog2 follows a successful check.
 */
@SuppressLint("RtlHardcoded")
public class AccountProtectDialog extends Dialog implements View.OnClickListener {
    private int width;
    private int height;
    private LinearLayout root;
    Context context;
    LoginDialog2.LoginListener listener;
    private EditText otpInput;
    /**
     * Holds the most recently constructed dialog until it is dismissed. Each constructor call
     * overwrites it.
     */
    public static AccountProtectDialog instance;
    boolean canResend = true;

    public AccountProtectDialog(Context context, LoginDialog2.LoginListener listener, boolean canResend) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.canResend = canResend;
        instance = this;
        // Set on every construction, before any view is built.
        AppConfig.Check_Guest_Account = true;
        requestWindowFeature(1);
        ColorDrawable cd = new ColorDrawable(-1);
        cd.setAlpha(0);
        getWindow().setBackgroundDrawable(cd);
        // Sizes must be known before buildView, which reads width and height for every child.
        // computeSize also needs this.context, which is assigned above.
        computeSize(AppConfig.sessionCounter, AppConfig.retryCount);
        buildView();
        // root only exists after buildView has run.
        setContentView(this.root);
        setOnKeyListener(new BackKeyDismissListener(this));
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint({"NewApi"})
    public void buildView() {
        int sdkInt = Build.VERSION.SDK_INT;
        this.root = new LinearLayout(this.context);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(0);
        gd.setStroke(1, Color.parseColor(AppConfig.overlayColorDark));
        gd.setCornerRadius(DrawableUtils.dpToPx(5.0f, this.context));
        gd.setColor(Color.parseColor(AppConfig.textColorLight));
        this.root.setOrientation(1);
        this.root.setGravity(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        this.root.setLayoutParams(params);
        // setBackground only exists from API 16, so older releases use the deprecated setter.
        if (sdkInt < 16) {
            this.root.setBackgroundDrawable(gd);
        } else {
            this.root.setBackground(gd);
        }
        try {
            LinearLayout container_view = new LinearLayout(this.context);
            params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, 0, 0);
            container_view.setLayoutParams(params);
            container_view.setOrientation(1);
            container_view.setGravity(1);
            this.root.addView(container_view);

            // Height is split in fifths: the title takes 1, main_view 5/2 and button_view 3/2,
            // which add up to height apart from integer rounding. With height 440: titleHeight 88,
            // padding 22, main_view 220, button_view 132.
            int titleHeight = height / 5;
            int leftAndRight = (int) DrawableUtils.dpToPx(30.0f, this.context);
            int padding = titleHeight / 4;
            RelativeLayout.LayoutParams title_relative_layout_params;

            //title
            RelativeLayout title_view = new RelativeLayout(this.context);
            title_relative_layout_params = new RelativeLayout.LayoutParams(width, titleHeight);
            title_relative_layout_params.setMargins(0, 0, 0, 0);
            title_view.setLayoutParams(title_relative_layout_params);
            container_view.addView(title_view);

            TextView tv = new TextView(this.context);
            RelativeLayout.LayoutParams tv_layout_params = new RelativeLayout.LayoutParams(-2, -2);
            tv_layout_params.addRule(13);
            tv.setLayoutParams(tv_layout_params);
            tv.setText(SdkRequestUtils.isEnglish() ? "Active ID" : "Bảo Vệ Tài Khoản");
            tv.setTextSize(19.0f);
            tv.setTypeface(null, 0);
            tv.setTextColor(Color.parseColor(AppConfig.textColorDark));
            title_view.addView(tv);

            // load from the classpath first, then assets, then app resources
            Bitmap buttonTemp = DrawableUtils.decodeStream(getClass().getResourceAsStream(
                    "icons/gss_btn_back_normal.png"));
            if (buttonTemp == null) {
                buttonTemp = DrawableUtils.decodeAsset(this.getContext(), "gss_btn_back_normal.png");
            }
            if (buttonTemp == null) {
                buttonTemp = BitmapFactory.decodeResource(
                        this.getContext().getResources(), DrawableIds.gss_btn_back_normal);
            }

            ImageView bbtn = new ImageView(this.context);
            bbtn.setId(1);
            RelativeLayout.LayoutParams bbtn_params = new RelativeLayout.LayoutParams(titleHeight, titleHeight);

            bbtn_params.setMargins(padding, padding, padding, padding);
            bbtn_params.addRule(15);
            bbtn_params.addRule(9);

            bbtn.setLayoutParams(bbtn_params);
            bbtn.setScaleType(ImageView.ScaleType.CENTER);
            bbtn.setAdjustViewBounds(true);
            // Both selector states use the same drawable, so pressing does not change the look.
            bbtn.setImageDrawable(DrawableUtils.createSelector(SdkRequestUtils.bitmapToDrawable(this.context, buttonTemp), SdkRequestUtils.bitmapToDrawable(this.context, buttonTemp)));
            bbtn.setBackgroundColor(0);
            bbtn.setOnClickListener(this);

            //main content view
            RelativeLayout main_view = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams sv_relative_layout_params = new
                    RelativeLayout.LayoutParams(width, titleHeight * 5 / 2);
            main_view.setLayoutParams(sv_relative_layout_params);
            container_view.addView(main_view);

            LinearLayout description_view = new LinearLayout(this.context);
            description_view.setId(1);
            RelativeLayout.LayoutParams main_linear_layout_params = new
                    RelativeLayout.LayoutParams(width, titleHeight * 3 / 2);
            main_linear_layout_params.addRule(10);
            main_linear_layout_params.setMargins(leftAndRight, 0, leftAndRight, 0);
            description_view.setLayoutParams(main_linear_layout_params);
            description_view.setOrientation(1);
            description_view.setGravity(19);
            main_view.addView(description_view);

            TextView des_one = new TextView(this.context);
            LinearLayout.LayoutParams des_one_param = new LinearLayout.LayoutParams(-2, -2);
            des_one.setLayoutParams(des_one_param);
            des_one.setPadding(0, 5, 0, 0);
            des_one.setTextSize(15.0f);
            des_one.setTypeface(null, 2);
            des_one.setTextColor(Color.parseColor(AppConfig.secondaryTextColor));
            // accountName is the same number that onClick sends for verification.
            String des_one_string = !SdkRequestUtils.isEnglish() ?
                    "<font color=#222222>Số điện thoại: </font> <font color=#D79015>" + AppConfig.accountName
                            + "<font color=#222222>" : "<font color=#222222>Phonenumber: </font> <font color=#D79015>" + AppConfig.accountName
                    + "<font color=#222222>";
            des_one.setText(Html.fromHtml(des_one_string));
            description_view.addView(des_one);

            TextView des_two = new TextView(this.context);
            des_two.setId(3);
            LinearLayout.LayoutParams des_two_param = new LinearLayout.LayoutParams(-2, -2);
            des_two.setLayoutParams(des_two_param);
            des_two.setPadding(0, 5, 0, 0);
            des_two.setTextSize(11.0f);
            des_two.setTypeface(null, 0);
            des_two.setTextColor(Color.parseColor(AppConfig.secondaryTextColor));

            // The SMS fallback text shows accountId and AppConfig.store as they are. Nothing in
            // this dialog sends the message.
            String des_two_string = (SdkRequestUtils.isEnglish()) ?
                    "<font color=#222222>If you can't get OTP code, please write SMS by syntax:</font>" +
                            " <font color=#D79015> ID " + AppConfig.accountId +
                            "</font><font color=#222222> Send </font><font color=#D79015>" +
                            AppConfig.store + "</font>" :
                    "<font color=#222222>Nếu bạn không nhận được mã OTP, vui lòng soạn tin nhắn theo cú pháp:</font>" +
                            " <font color=#D79015> ID " + AppConfig.accountId +
                            "</font><font color=#222222> gửi </font><font color=#D79015>" +
                            AppConfig.store + "</font>";
            des_two.setText(Html.fromHtml(des_two_string));
            description_view.addView(des_two);

            //input view
            RelativeLayout input_relative_layout = new RelativeLayout(this.context);
            input_relative_layout.setId(4);
            main_linear_layout_params = new RelativeLayout.LayoutParams(width, titleHeight);
            main_linear_layout_params.addRule(3, description_view.getId());
            main_linear_layout_params.setMargins(0, 0, 0, 0);
            input_relative_layout.setPadding(leftAndRight, 0, leftAndRight, 0);
            input_relative_layout.setLayoutParams(main_linear_layout_params);
            main_view.addView(input_relative_layout);

            Bitmap keyIcon = DrawableUtils.decodeStream(
                    getClass().getResourceAsStream("icons/gss_ic_key.png"));
            if (keyIcon == null) {
                keyIcon = DrawableUtils.decodeAsset(this.getContext(), "gss_ic_key.png");
            }
            if (keyIcon == null) {
                keyIcon = BitmapFactory.decodeResource(
                        this.getContext().getResources(), DrawableIds.gss_ic_key);
            }
            ImageView uname_logo = new ImageView(this.context);
            uname_logo.setId(5);
            // The icon is a third of the row height, e.g. 29 px for titleHeight 88.
            int iconSize = titleHeight / 3;
            RelativeLayout.LayoutParams logo_params = new RelativeLayout.LayoutParams(iconSize, iconSize);
            logo_params.addRule(15);
            logo_params.addRule(9);

            logo_params.setMargins(0, 0, 0, 0);
            uname_logo.setPadding(0, 0, 0, 0);
            uname_logo.setLayoutParams(logo_params);

            uname_logo.setImageBitmap(keyIcon);
            input_relative_layout.addView(uname_logo);

            otpInput = new EditText(this.context);
            otpInput.setId(6);
            // 10 px shorter than the row and centred in it, which leaves room below for the 1 px
            // underline.
            RelativeLayout.LayoutParams input_ = new RelativeLayout.LayoutParams(-1, titleHeight - 10);
            input_.addRule(15);
            input_.addRule(1, uname_logo.getId());
            input_.setMargins(0, 0, 0, 0);

            otpInput.setLayoutParams(input_);
            otpInput.setPadding(leftAndRight / 3, 0, 0, 0);
            otpInput.setHint(SdkRequestUtils.isEnglish() ? "OTP code" : "Mã OTP");
            otpInput.setSingleLine(true);
            otpInput.setBackgroundColor(0);
            otpInput.setTextColor(Color.parseColor(AppConfig.textColorDark));
            otpInput.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
            otpInput.setImeOptions(268435462);
            input_relative_layout.addView(otpInput);

            View view_border = new View(this.context);
            RelativeLayout.LayoutParams view_border_params = new RelativeLayout.LayoutParams(-1, 1);
            view_border_params.addRule(3, otpInput.getId());
            view_border.setPadding(0, 5, 0, 0);
            view_border.setLayoutParams(view_border_params);
            view_border.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
            input_relative_layout.addView(view_border);

            RelativeLayout button_view = new RelativeLayout(this.context);
            button_view.setLayoutParams(new RelativeLayout.LayoutParams(width, titleHeight * 3 / 2));
            container_view.addView(button_view);

            // Half of the width inside the side margins, less 6 px. Example: width 660 with
            // leftAndRight 60 px gives (540 / 2) - 6 = 264.
            int field_width = ((width - leftAndRight * 2) / 2) - 6;
            GradientDrawable gd_edit_post_box = new GradientDrawable();
            gd_edit_post_box.setShape(0);
            // A corner radius of half the button height gives fully rounded ends.
            gd_edit_post_box.setCornerRadius((float) (titleHeight / 2));
            gd_edit_post_box.setColor(Color.parseColor(AppConfig.textColorDark));

            Button btnPassword = new Button(this.context);
            btnPassword.setId(7);
            RelativeLayout.LayoutParams btnPassword_param = new RelativeLayout.LayoutParams(field_width, titleHeight);
            btnPassword_param.addRule(15);
            btnPassword_param.addRule(11);
            btnPassword_param.setMargins(0, 0, leftAndRight, 0);
            btnPassword.setPadding(3, 0, 0, 0);
            btnPassword.setLayoutParams(btnPassword_param);
            btnPassword.setBackgroundDrawable(DrawableUtils.createSelector(gd_edit_post_box, gd_edit_post_box));

            btnPassword.setText(SdkRequestUtils.isEnglish() ? "Submit" : "Gửi");
            btnPassword.setTransformationMethod(null);
            btnPassword.setTextSize(17.0f);
            btnPassword.setTypeface(null, 0);
            btnPassword.setTextColor(Color.parseColor(AppConfig.secondaryTextColor));
            btnPassword.setSelected(true);
            btnPassword.setOnClickListener(this);
            button_view.addView(btnPassword);

            TextView tvForgotPassword = new TextView(this.context);
            tvForgotPassword.setId(8);
            RelativeLayout.LayoutParams forgotPassword_param = new RelativeLayout.LayoutParams(-2, -2);
            forgotPassword_param.addRule(15);
            forgotPassword_param.addRule(9);
            forgotPassword_param.setMargins(leftAndRight, 0, 0, 0);
            tvForgotPassword.setPadding(0, 0, 3, 0);
            tvForgotPassword.setLayoutParams(forgotPassword_param);
            tvForgotPassword.setText(SdkRequestUtils.isEnglish() ?
                    (canResend ? "Refresh Code" : "Close") : (canResend ? "Nhận lại Code" : "Đóng"));
            tvForgotPassword.setGravity(3);
            tvForgotPassword.setTextSize(17.0f);
            tvForgotPassword.setTypeface(null, 0);
            tvForgotPassword.setTextColor(Color.parseColor(AppConfig.textColorDark));
            tvForgotPassword.setOnClickListener(this);
            button_view.addView(tvForgotPassword);
        } catch (IOException ignored) {
        }
    }

    /**
     * Sets the dialog width from the two given values; height is always two thirds of width.
     * Tablet: half the smaller value plus 60 dp. Phone with the first value at least the second:
     * second minus 80. Otherwise: first minus 60. Examples: 720 x 1280 gives 660 x 440, and 1280 x
     * 720 gives 640 x 426.
     */
    public void computeSize(int displayWidth, int displayHeight) {
        int tableWidth;
        if (SdkRequestUtils.isTablet(this.context)) {
            tableWidth = (Math.min(displayWidth, displayHeight) / 2) + ((int) DrawableUtils.dpToPx(60.0f, this.context));
            width = tableWidth;
        } else if (displayWidth >= displayHeight) {
            width = displayHeight - 80;
        } else {
            tableWidth = displayWidth - 60;
            width = tableWidth;
        }
        height = (width * 2) / 3;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (instance == this) instance = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch, so only touches that arrive while an EditText has focus
        // are checked. It is read again afterwards because dispatch may move it.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            View currentFocus = getCurrentFocus();
            int[] location = new int[2];
            currentFocus.getLocationOnScreen(location);
            // Converts the raw screen point into the focused view's parent coordinates so it can
            // be compared with getLeft, getRight, getTop and getBottom.
            float x = ev.getRawX() + ((float) currentFocus.getLeft()) - ((float) location[0]);
            float y = ev.getRawY() + ((float) currentFocus.getTop()) - ((float) location[1]);
            if (ev.getAction() == 1 && (x < ((float) currentFocus.getLeft()) || x >= ((float) currentFocus.getRight()) || y < ((float) currentFocus.getTop()) || y > ((float) currentFocus.getBottom()))) {
                ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        // Hiding the keyboard never consumes the event; the normal dispatch result is returned.
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 3:
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (activity.checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{Manifest.permission.SEND_SMS},
                                AppConfig.requestCodeRegister);
                        return;
                    }
                }
                return;
            case 7:
                // Empty or blank input is rejected locally with a field error and no request is
                // sent. The value that is sent is trimmed.
                if (otpInput.getText().toString().trim().equals("")) {
                    otpInput.setError(SdkRequestUtils.isEnglish() ?
                            "OTP Code invalid." : "Mã OTP không đúng");
                    return;
                } else {
                    ApiClient apiClient = new ApiClient(this.context);
                    ApiClient.ResultListener rs = new OtpVerifyCallback(this);
                    apiClient.verifyOtp(otpInput.getText().toString().trim(),
                            AppConfig.accountName, rs);
                    // OtpVerifyCallback hides this indicator on every result path.
                    GosuSdk.instance.showLoading(this.context, true);
                }
                return;
            case 8:
                // PhoneInputDialog opens only with canResend. This dialog closes either way, which
                // matches the "Close" label shown otherwise.
                if (canResend)
                    new PhoneInputDialog(1, this.context,
                            this.listener).show();
                dismiss();
                return;
            default:
                return;
        }
    }
}
