/*
 * Builds a fixed-size dialog entirely in code that shows the phone number and SMS fallback text,
 * takes an OTP, and offers submit and resend/close actions. The constructor sizes the dialog from
 * AppConfig's screen dimensions, builds the view tree, and installs it as content. A submit click
 * validates the field and calls ApiClient.verifyOtp with an OtpVerifyCallback. That callback reads
 * this dialog's context, listener and canResend fields to report the result. A static reference
 * tracks the most recent dialog until it stops. Touch dispatch hides the soft keyboard when a tap
 * ends outside the focused field.
 */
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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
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
 * Asks for the OTP sent for AppConfig.phoneNumber and submits it through ApiClient.verifyOtp.
 * canResend sets the label and action of the left text button and decides whether
 * AccountHeaderDialog follows a successful check.
 */
@SuppressLint("RtlHardcoded")
public class AccountProtectDialog extends Dialog implements View.OnClickListener {
    /**
     * Dialog size in pixels. computeSize sets both before buildView reads them, and height is
     * always two thirds of width.
     */
    private int width;
    private int height;
    private LinearLayout root;
    /**
     * Package-visible, like listener and canResend, so OtpVerifyCallback can reach them through
     * its dialog reference. The id 3 branch of onClick casts this to Activity.
     */
    Context context;
    IdLoginDialog.LoginListener listener;
    private EditText otpInput;
    /**
     * Holds the most recently constructed dialog until it is dismissed. Each constructor call
     * overwrites it.
     */
    public static AccountProtectDialog instance;
    /**
     * The only constructor always overwrites this default.
     */
    boolean canResend = true;

    /**
     * The order of steps matters. computeSize must run before buildView, because buildView sizes
     * every layout from width and height, and buildView must run before setContentView, because it
     * creates root.
     */
    public AccountProtectDialog(Context context, IdLoginDialog.LoginListener listener, boolean canResend) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.canResend = canResend;
        // Set at construction rather than on show, so the field points at this dialog even before
        // it appears. A second construction replaces it.
        instance = this;
        AppConfig.Check_Guest_Account = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only root's rounded, stroked drawable shows as
        // the dialog's shape.
        ColorDrawable cd = new ColorDrawable(Color.WHITE);
        cd.setAlpha(0);
        getWindow().setBackgroundDrawable(cd);
        computeSize(AppConfig.screenWidth, AppConfig.screenHeight);
        buildView();
        setContentView(this.root);
        setOnKeyListener(new AccountProtectBackKeyListener(this));
        // Touches outside the window do not cancel the dialog, so it closes through its own
        // buttons or the key listener.
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint({"NewApi"})
    public void buildView() {
        int sdkInt = Build.VERSION.SDK_INT;
        this.root = new LinearLayout(this.context);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Every AppConfig color string here goes through Color.parseColor, which throws
        // IllegalArgumentException on a malformed value. That exception is not caught by this
        // method.
        gd.setStroke(1, Color.parseColor(AppConfig.overlayColorDark));
        gd.setCornerRadius(DrawableUtils.dpToPx(5.0f, this.context));
        gd.setColor(Color.parseColor(AppConfig.textColorLight));
        this.root.setOrientation(LinearLayout.VERTICAL);
        this.root.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        this.root.setLayoutParams(params);
        // View.setBackground only exists from API 16, so older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
            this.root.setBackgroundDrawable(gd);
        } else {
            this.root.setBackground(gd);
        }
        // Only IOException is caught. If one is thrown, building stops at that point and root
        // keeps just the views added so far.
        try {
            LinearLayout container_view = new LinearLayout(this.context);
            params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, 0, 0);
            container_view.setLayoutParams(params);
            container_view.setOrientation(LinearLayout.VERTICAL);
            container_view.setGravity(Gravity.CENTER_HORIZONTAL);
            this.root.addView(container_view);

            // The three rows take titleHeight, 5/2 and 3/2 of it, which totals five titleHeights,
            // or the full height. For example, with height 680: titleHeight is 136, the rows are
            // 136, 340 and 204, and they sum to 680. Integer division can leave a few pixels over.
            int titleHeight = height / 5;
            int leftAndRight = (int) DrawableUtils.dpToPx(30.0f, this.context);
            // Margin around the square back icon, a quarter of the title row. For example, 136
            // gives 34.
            int padding = titleHeight / 4;
            RelativeLayout.LayoutParams title_relative_layout_params;

            //title
            RelativeLayout title_view = new RelativeLayout(this.context);
            title_relative_layout_params = new RelativeLayout.LayoutParams(width, titleHeight);
            title_relative_layout_params.setMargins(0, 0, 0, 0);
            title_view.setLayoutParams(title_relative_layout_params);
            container_view.addView(title_view);

            TextView tv = new TextView(this.context);
            RelativeLayout.LayoutParams tv_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv_layout_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(tv_layout_params);
            tv.setText(SdkRequestUtils.isEnglish() ? "Active ID" : "Bảo Vệ Tài Khoản");
            tv.setTextSize(19.0f);
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setTextColor(Color.parseColor(AppConfig.textColorDark));
            title_view.addView(tv);

            // load from the classpath first, then assets, then app resources
            Bitmap backBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream(
                    "icons/gss_btn_back_normal.png"));
            if (backBitmap == null) {
                backBitmap = DrawableUtils.decodeAsset(this.getContext(), "gss_btn_back_normal.png");
            }
            if (backBitmap == null) {
                backBitmap = BitmapFactory.decodeResource(
                        this.getContext().getResources(), DrawableIds.gss_btn_back_normal);
            }

            ImageView backButton = new ImageView(this.context);
            backButton.setId(1);
            // The icon box is a titleHeight square, with the bitmap centered unscaled inside it.
            RelativeLayout.LayoutParams backButton_params = new RelativeLayout.LayoutParams(titleHeight, titleHeight);

            backButton_params.setMargins(padding, padding, padding, padding);
            backButton_params.addRule(RelativeLayout.CENTER_VERTICAL);
            backButton_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            backButton.setLayoutParams(backButton_params);
            backButton.setScaleType(ImageView.ScaleType.CENTER);
            backButton.setAdjustViewBounds(true);
            backButton.setImageDrawable(DrawableUtils.createSelector(SdkRequestUtils.bitmapToDrawable(this.context, backBitmap), SdkRequestUtils.bitmapToDrawable(this.context, backBitmap)));
            backButton.setBackgroundColor(Color.TRANSPARENT);
            backButton.setOnClickListener(this);

            //main content view
            RelativeLayout main_view = new RelativeLayout(this.context);
            // This height holds the description block (3/2 titleHeight) stacked above the input
            // row (1 titleHeight).
            RelativeLayout.LayoutParams sv_relative_layout_params = new
                    RelativeLayout.LayoutParams(width, titleHeight * 5 / 2);
            main_view.setLayoutParams(sv_relative_layout_params);
            container_view.addView(main_view);

            LinearLayout description_view = new LinearLayout(this.context);
            description_view.setId(1);
            RelativeLayout.LayoutParams main_linear_layout_params = new
                    RelativeLayout.LayoutParams(width, titleHeight * 3 / 2);
            main_linear_layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            main_linear_layout_params.setMargins(leftAndRight, 0, leftAndRight, 0);
            description_view.setLayoutParams(main_linear_layout_params);
            description_view.setOrientation(LinearLayout.VERTICAL);
            description_view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            main_view.addView(description_view);

            TextView des_one = new TextView(this.context);
            LinearLayout.LayoutParams des_one_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            des_one.setLayoutParams(des_one_param);
            des_one.setPadding(0, 5, 0, 0);
            des_one.setTextSize(15.0f);
            des_one.setTypeface(null, Typeface.ITALIC);
            des_one.setTextColor(Color.parseColor(AppConfig.secondaryTextColor));
            // phoneNumber is the same number that onClick sends for verification.
            String des_one_string = !SdkRequestUtils.isEnglish() ?
                    "<font color=#222222>Số điện thoại: </font> <font color=#D79015>" + AppConfig.phoneNumber
                            + "<font color=#222222>" : "<font color=#222222>Phonenumber: </font> <font color=#D79015>" + AppConfig.phoneNumber
                    + "<font color=#222222>";
            des_one.setText(Html.fromHtml(des_one_string));
            description_view.addView(des_one);

            TextView des_two = new TextView(this.context);
            // Id 3 is the value the first case in onClick checks.
            des_two.setId(3);
            LinearLayout.LayoutParams des_two_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            des_two.setLayoutParams(des_two_param);
            des_two.setPadding(0, 5, 0, 0);
            des_two.setTextSize(11.0f);
            des_two.setTypeface(null, Typeface.NORMAL);
            des_two.setTextColor(Color.parseColor(AppConfig.secondaryTextColor));

            // The SMS fallback text shows userName and AppConfig.smsShortCode as they are. Nothing in
            // this dialog sends the message.
            String des_two_string = (SdkRequestUtils.isEnglish()) ?
                    "<font color=#222222>If you can't get OTP code, please write SMS by syntax:</font>" +
                            " <font color=#D79015> ID " + AppConfig.userName +
                            "</font><font color=#222222> Send </font><font color=#D79015>" +
                            AppConfig.smsShortCode + "</font>" :
                    "<font color=#222222>Nếu bạn không nhận được mã OTP, vui lòng soạn tin nhắn theo cú pháp:</font>" +
                            " <font color=#D79015> ID " + AppConfig.userName +
                            "</font><font color=#222222> gửi </font><font color=#D79015>" +
                            AppConfig.smsShortCode + "</font>";
            des_two.setText(Html.fromHtml(des_two_string));
            description_view.addView(des_two);

            //input view
            RelativeLayout input_relative_layout = new RelativeLayout(this.context);
            // The numeric ids let the RelativeLayout BELOW and RIGHT_OF rules find their anchors,
            // and let onClick tell the submit button (7) from the resend text (8).
            input_relative_layout.setId(4);
            main_linear_layout_params = new RelativeLayout.LayoutParams(width, titleHeight);
            // description_view carries id 1, so the input row sits directly under the description
            // block.
            main_linear_layout_params.addRule(RelativeLayout.BELOW, description_view.getId());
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
            // The key icon is a square one third of the title row. For example, 136 gives 45 px.
            int iconSize = titleHeight / 3;
            RelativeLayout.LayoutParams logo_params = new RelativeLayout.LayoutParams(iconSize, iconSize);
            logo_params.addRule(RelativeLayout.CENTER_VERTICAL);
            logo_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            logo_params.setMargins(0, 0, 0, 0);
            uname_logo.setPadding(0, 0, 0, 0);
            uname_logo.setLayoutParams(logo_params);

            uname_logo.setImageBitmap(keyIcon);
            input_relative_layout.addView(uname_logo);

            otpInput = new EditText(this.context);
            otpInput.setId(6);
            // The input is 10 px shorter than its titleHeight row, so it fits inside the row with
            // the border line below it.
            RelativeLayout.LayoutParams input_ = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight - 10);
            input_.addRule(RelativeLayout.CENTER_VERTICAL);
            // RIGHT_OF resolves against id 5, so the logo's id must be set before this rule is
            // used.
            input_.addRule(RelativeLayout.RIGHT_OF, uname_logo.getId());
            input_.setMargins(0, 0, 0, 0);

            otpInput.setLayoutParams(input_);
            otpInput.setPadding(leftAndRight / 3, 0, 0, 0);
            otpInput.setHint(SdkRequestUtils.isEnglish() ? "OTP code" : "Mã OTP");
            otpInput.setSingleLine(true);
            otpInput.setBackgroundColor(Color.TRANSPARENT);
            otpInput.setTextColor(Color.parseColor(AppConfig.textColorDark));
            otpInput.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
            // NO_EXTRACT_UI keeps the keyboard from taking over the screen with a full-screen
            // editor in landscape. No editor-action listener is set here, so the Done key does not
            // submit; submission happens only through btnSubmit.
            otpInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            input_relative_layout.addView(otpInput);

            View view_border = new View(this.context);
            // A 1 px line placed below the input serves as its underline.
            RelativeLayout.LayoutParams view_border_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            view_border_params.addRule(RelativeLayout.BELOW, otpInput.getId());
            view_border.setPadding(0, 5, 0, 0);
            view_border.setLayoutParams(view_border_params);
            view_border.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
            input_relative_layout.addView(view_border);

            RelativeLayout button_view = new RelativeLayout(this.context);
            button_view.setLayoutParams(new RelativeLayout.LayoutParams(width, titleHeight * 3 / 2));
            container_view.addView(button_view);

            // Half the inner width minus 6 px. For example, width 1020 with a 30 dp margin at
            // density 3 (90 px) gives (1020 - 180) / 2 - 6 = 414.
            int button_width = ((width - leftAndRight * 2) / 2) - 6;
            GradientDrawable gd_submit = new GradientDrawable();
            gd_submit.setShape(GradientDrawable.RECTANGLE);
            // A radius of half the button height turns the rectangle into a pill shape.
            gd_submit.setCornerRadius((float) (titleHeight / 2));
            gd_submit.setColor(Color.parseColor(AppConfig.textColorDark));

            Button btnSubmit = new Button(this.context);
            btnSubmit.setId(7);
            RelativeLayout.LayoutParams btnSubmit_param = new RelativeLayout.LayoutParams(button_width, titleHeight);
            btnSubmit_param.addRule(RelativeLayout.CENTER_VERTICAL);
            btnSubmit_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btnSubmit_param.setMargins(0, 0, leftAndRight, 0);
            btnSubmit.setPadding(3, 0, 0, 0);
            btnSubmit.setLayoutParams(btnSubmit_param);
            btnSubmit.setBackgroundDrawable(DrawableUtils.createSelector(gd_submit, gd_submit));

            btnSubmit.setText(SdkRequestUtils.isEnglish() ? "Submit" : "Gửi");
            // Clearing the transformation removes Button's default all-caps display, so the label
            // shows as set.
            btnSubmit.setTransformationMethod(null);
            btnSubmit.setTextSize(17.0f);
            btnSubmit.setTypeface(null, Typeface.NORMAL);
            btnSubmit.setTextColor(Color.parseColor(AppConfig.secondaryTextColor));
            btnSubmit.setSelected(true);
            btnSubmit.setOnClickListener(this);
            button_view.addView(btnSubmit);

            TextView tvResend = new TextView(this.context);
            tvResend.setId(8);
            RelativeLayout.LayoutParams resend_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            resend_param.addRule(RelativeLayout.CENTER_VERTICAL);
            resend_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            resend_param.setMargins(leftAndRight, 0, 0, 0);
            tvResend.setPadding(0, 0, 3, 0);
            tvResend.setLayoutParams(resend_param);
            // This text doubles as the resend or close action. Its label follows both the language
            // and canResend, and onClick case 8 uses the same flag.
            tvResend.setText(SdkRequestUtils.isEnglish() ?
                    (canResend ? "Refresh Code" : "Close") : (canResend ? "Nhận lại Code" : "Đóng"));
            tvResend.setGravity(Gravity.LEFT);
            tvResend.setTextSize(17.0f);
            tvResend.setTypeface(null, Typeface.NORMAL);
            tvResend.setTextColor(Color.parseColor(AppConfig.textColorDark));
            tvResend.setOnClickListener(this);
            button_view.addView(tvResend);
        } catch (IOException ignored) {
        }
    }

    public void computeSize(int displayWidth, int displayHeight) {
        if (SdkRequestUtils.isTablet(this.context)) {
            // Tablets get half the shorter side plus 60 dp, whatever the orientation. For example,
            // 1600x2560 at density 2 gives 800 + 120 = 920 px.
            width = (Math.min(displayWidth, displayHeight) / 2) + ((int) DrawableUtils.dpToPx(60.0f, this.context));
        } else if (displayWidth >= displayHeight) {
            width = displayHeight - 80;
        } else {
            width = displayWidth - 60;
        }
        height = (width * 2) / 3;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only cleared if no newer dialog has replaced the reference since, so stopping an older
        // dialog cannot clear a newer one.
        if (instance == this) instance = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch to know whether an EditText was focused when the touch
        // arrived. It is read again afterwards because dispatch can move focus.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            View currentFocus = getCurrentFocus();
            int[] location = new int[2];
            currentFocus.getLocationOnScreen(location);
            // The raw screen coordinate is moved into the focused view's parent coordinates, the
            // same space as getLeft and getTop. For example, rawX 90, left 40 and screen x 100
            // give x = 30, which is left of 40, so the tap counts as outside and the keyboard
            // hides.
            float x = ev.getRawX() + ((float) currentFocus.getLeft()) - ((float) location[0]);
            float y = ev.getRawY() + ((float) currentFocus.getTop()) - ((float) location[1]);
            // The check runs only when the finger lifts, so a drag that ends inside the field
            // keeps the keyboard open.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < ((float) currentFocus.getLeft()) || x >= ((float) currentFocus.getRight()) || y < ((float) currentFocus.getTop()) || y > ((float) currentFocus.getBottom()))) {
                ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by the numeric view ids assigned in buildView; any other id falls through
        // to the default case and does nothing.
        switch (v.getId()) {
            case 3:
                // The context must be an Activity here, or the cast throws ClassCastException.
                // From API 23, a missing SEND_SMS permission triggers a request whose result goes
                // to the activity with AppConfig.requestCodeSmsPermission. In every path the
                // method then returns without sending anything.
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{Manifest.permission.SEND_SMS},
                                AppConfig.requestCodeSmsPermission);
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
                    // A new ApiClient is made for each submit. The trimmed code and
                    // AppConfig.phoneNumber go to verifyOtp, and OtpVerifyCallback handles the
                    // reply.
                    ApiClient apiClient = new ApiClient(this.context);
                    apiClient.verifyOtp(otpInput.getText().toString().trim(),
                            AppConfig.phoneNumber, new OtpVerifyCallback(this));
                    // The loading indicator is turned on here, and every path in OtpVerifyCallback
                    // turns it off again.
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
