package com.dalrolia.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
 * Password reset step with three fields (OTP, new password, confirmation), sent along with the
 * stored phone number. The whole view tree is built in code as a square sized by computeSize.
 */
@SuppressLint("RtlHardcoded")
public class PasswordResetDialog extends Dialog implements View.OnClickListener {
    /**
     * Overwritten by every constructor, so it refers to the most recently created dialog, whether
     * shown or not.
     */
    public static PasswordResetDialog instance;
    Context context;
    public EditText confirmPasswordField;
    public EditText newPasswordField;
    public EditText otpField;
    LoginDialog2.LoginListener callback;
    private int height;
    private LinearLayout rootLayout;
    private String phoneNumber;
    private String maskedEmail;
    private int width;

    /**
     * Picks the back target in onClick: 0 reopens AccountDialog, 1 reopens ForgotPasswordDialog,
     * and any other value only dismisses.
     */
    int mode;

    public PasswordResetDialog(int pageType, Context context, String phoneNumber, String maskedEmail, LoginDialog2.LoginListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.phoneNumber = phoneNumber;
        this.maskedEmail = maskedEmail;
        this.mode = pageType;
        instance = this;
        // Cleared on every construction, before any input is made.
        AppConfig.debugMode = false;
        if (this.maskedEmail != null && this.maskedEmail.length() > 4) {
            maskedEmail = this.maskedEmail;
            this.maskedEmail = "●●●●" + maskedEmail.substring(3, maskedEmail.length());
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(-1) is white, and alpha 0 makes it fully transparent, so only the rounded
        // rootLayout background shows.
        ColorDrawable colorDrawable = new ColorDrawable(-1);
        colorDrawable.setAlpha(0);
        getWindow().setBackgroundDrawable(colorDrawable);
        // Must run before buildLayout, which reads width and height.
        computeSize(AppConfig.sessionCounter, AppConfig.retryCount);
        buildLayout();
        setContentView(rootLayout);
        // Touches outside the dialog do not cancel it; the back key goes to KeyBackListener.
        setOnKeyListener(new KeyBackListener(this));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Opens the messaging app with number and body prefilled; nothing is sent until the user sends
     * it there. If no app handles smsto, startActivity throws ActivityNotFoundException.
     */
    private void sendSmsIntent(Activity activity) {
        Uri uri = Uri.parse("smsto:5555");
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("sms_body", "XN DT " + this.phoneNumber);
        activity.startActivity(intent);
    }

    @SuppressLint("NewApi")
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
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.width, this.height);
        this.rootLayout.setLayoutParams(layoutParams);
        // setBackground exists only from API 16, so older versions need setBackgroundDrawable.
        if (sdkInt < 16) {
            this.rootLayout.setBackgroundDrawable(gradientDrawable);
        } else {
            this.rootLayout.setBackground(gradientDrawable);
        }
        // Only reading an asset throws IOException here. When it does, building stops without
        // notice and the dialog keeps only the views added up to that point.
        try {
            LinearLayout itemView = new LinearLayout(this.context);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(this.width, this.height);
            layoutParams2.setMargins(0, 0, 0, 0);
            itemView.setLayoutParams(layoutParams2);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            this.rootLayout.addView(itemView);
            // Row unit. Example: a 700 px dialog gives 100 px rows and a 25 px margin around the
            // back icon.
            int height = this.height / 7;
            int dpToPx = (int) DrawableUtils.dpToPx(30.0f, this.context);
            int i = height / 4;
            RelativeLayout relativeLayout = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(this.width, height);
            layoutParams3.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(layoutParams3);
            itemView.addView(relativeLayout);
            TextView title = new TextView(this.context);
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            title.setLayoutParams(layoutParams4);
            title.setText(SdkRequestUtils.isEnglish() ? "Reset Password" : "Đổi Mật Khẩu");
            title.setTextSize(19.0f);
            title.setTypeface(null, Typeface.NORMAL);
            title.setTextColor(Color.parseColor(AppConfig.textColorDark));
            relativeLayout.addView(title);
            // Each icon is tried from the classpath, then assets, then drawable resources. A later
            // source is used only when the earlier one decoded to null.
            Bitmap bitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_btn_back_normal.png"));
            if (bitmap == null) {
                bitmap = DrawableUtils.decodeAsset(getContext(), "gss_btn_back_normal.png");
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_btn_back_normal);
            }

            ImageView imageView = new ImageView(this.context);
            // Id 1 is the back case in onClick. relativeLayout3 also uses id 1, but that id only
            // matters inside relativeLayout2, where it anchors the BELOW rules.
            imageView.setId(1);
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(height, height);
            layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            // Verb 9 is ALIGN_PARENT_LEFT. This hardcoded left alignment is why RtlHardcoded is
            // suppressed.
            layoutParams5.addRule(9, -1);
            layoutParams5.setMargins(i, i, i, i);
            imageView.setLayoutParams(layoutParams5);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setAdjustViewBounds(true);
            // Both selector states use the same bitmap, so pressing does not change the icon.
            imageView.setImageDrawable(DrawableUtils.createSelector(SdkRequestUtils.bitmapToDrawable(this.context, bitmap), SdkRequestUtils.bitmapToDrawable(this.context, bitmap)));
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setOnClickListener(this);
            relativeLayout.addView(imageView);
            RelativeLayout relativeLayout2 = new RelativeLayout(this.context);
            relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(this.width, height * 4));
            itemView.addView(relativeLayout2);
            RelativeLayout relativeLayout3 = new RelativeLayout(this.context);
            relativeLayout3.setId(1);
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(this.width, height);
            // Verb 10 is ALIGN_PARENT_TOP, which makes the OTP notice the first row of the field
            // area.
            layoutParams6.addRule(10, -1);
            layoutParams6.setMargins(0, 0, 0, 0);
            relativeLayout3.setPadding(dpToPx, 0, dpToPx, 0);
            relativeLayout3.setLayoutParams(layoutParams6);
            relativeLayout2.addView(relativeLayout3);
            TextView textView = new TextView(this.context);
            textView.setId(9);
            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams7.addRule(9, -1);
            layoutParams7.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            textView.setLayoutParams(layoutParams7);
            textView.setTextSize(15.0f);
            // HTML lets the masked email take a separate color from the sentence around it.
            textView.setText(Html.fromHtml(SdkRequestUtils.isEnglish() ? "<font color=#222222>* We have sent an OTP code to email </font>" + "<font color=#D79015>" + this.maskedEmail + "</font>" : "<font color=#222222>* Chúng tôi đã gửi mã OTP tới email </font>" + "<font color=#D79015>" + this.maskedEmail + "</font>"));
            relativeLayout3.addView(textView);

            RelativeLayout relativeLayout4 = new RelativeLayout(this.context);
            relativeLayout4.setId(2);
            RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(this.width, height);
            // Verb 3 is BELOW. Rows chain by id (1, 2, 4, 6), so each of these ids must stay
            // unique within relativeLayout2.
            layoutParams8.addRule(3, relativeLayout3.getId());
            layoutParams8.setMargins(0, 0, 0, 0);
            relativeLayout4.setPadding(dpToPx, 0, dpToPx, 0);
            relativeLayout4.setLayoutParams(layoutParams8);
            relativeLayout2.addView(relativeLayout4);
            Bitmap bitmapR = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_key.png"));
            if (bitmapR == null) {
                bitmapR = DrawableUtils.decodeAsset(getContext(), "gss_ic_key.png");
            }
            if (bitmapR == null) {
                bitmapR = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_key);
            }
            ImageView imageView2 = new ImageView(this.context);
            imageView2.setId(3);
            RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(height / 3, height / 3);
            layoutParams9.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParams9.addRule(9, -1);
            layoutParams9.setMargins(0, 0, 0, 0);
            imageView2.setPadding(0, 0, 0, 0);
            imageView2.setLayoutParams(layoutParams9);
            imageView2.setImageBitmap(bitmapR);
            relativeLayout4.addView(imageView2);
            this.otpField = new EditText(this.context);
            // Ten pixels shorter than the row, which leaves 5 px above and below the vertically
            // centered field.
            RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(-1, height - 10);
            layoutParams10.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            // Verb 1 is RIGHT_OF, so the field starts after the icon.
            layoutParams10.addRule(1, imageView2.getId());
            layoutParams10.setMargins(0, 0, 0, 0);
            this.otpField.setLayoutParams(layoutParams10);
            this.otpField.setPadding(dpToPx / 3, 0, 0, 0);
            this.otpField.setHint(SdkRequestUtils.isEnglish() ? "OTP Code" : "Mã OTP");
            this.otpField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
            this.otpField.setSingleLine(true);
            this.otpField.setBackgroundColor(Color.TRANSPARENT);
            this.otpField.setTextColor(Color.parseColor(AppConfig.textColorDark));
            // 268435462 is IME_FLAG_NO_EXTRACT_UI (0x10000000) plus IME_ACTION_DONE (6). That
            // gives no full-screen editor in landscape and a Done key.
            this.otpField.setImeOptions(268435462);
            relativeLayout4.addView(this.otpField);
            View view = new View(this.context);
            RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(-1, 1);
            // Verb 12 is ALIGN_PARENT_BOTTOM, which puts a 1 px underline 5 px above the row's
            // bottom edge.
            layoutParams11.addRule(12, -1);
            layoutParams11.setMargins(0, 0, 0, 5);
            view.setLayoutParams(layoutParams11);
            view.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
            relativeLayout4.addView(view);
            RelativeLayout relativeLayout5 = new RelativeLayout(this.context);
            relativeLayout5.setId(4);
            RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(this.width, height);
            layoutParams12.addRule(3, relativeLayout4.getId());
            layoutParams12.setMargins(0, 0, 0, 0);
            relativeLayout5.setPadding(dpToPx, 0, dpToPx, 0);
            relativeLayout5.setLayoutParams(layoutParams12);
            relativeLayout2.addView(relativeLayout5);
            Bitmap bitmapS = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_pass.png"));
            if (bitmapS == null) {
                bitmapS = DrawableUtils.decodeAsset(getContext(), "gss_ic_pass.png");
            }
            if (bitmapS == null) {
                bitmapS = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_pass);
            }
            ImageView imageView3 = new ImageView(this.context);
            imageView3.setId(5);
            RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(height / 3, height / 3);
            layoutParams13.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParams13.addRule(9, -1);
            layoutParams13.setMargins(0, 0, 0, 0);
            imageView3.setPadding(0, 0, 0, 0);
            imageView3.setLayoutParams(layoutParams13);
            imageView3.setImageBitmap(bitmapS);
            relativeLayout5.addView(imageView3);
            this.newPasswordField = new EditText(this.context);
            RelativeLayout.LayoutParams layoutParams14 = new RelativeLayout.LayoutParams(-1, height - 10);
            layoutParams14.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParams14.addRule(1, imageView3.getId());
            layoutParams14.setMargins(0, 0, 0, 0);
            this.newPasswordField.setLayoutParams(layoutParams14);
            this.newPasswordField.setPadding(dpToPx / 3, 0, 0, 0);
            this.newPasswordField.setHint(SdkRequestUtils.isEnglish() ? "New password" : "Mật khẩu mới");
            this.newPasswordField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
            this.newPasswordField.setSingleLine(true);
            this.newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.newPasswordField.setBackgroundColor(Color.TRANSPARENT);
            this.newPasswordField.setTextColor(Color.parseColor(AppConfig.textColorDark));
            this.newPasswordField.setImeOptions(268435462);
            relativeLayout5.addView(this.newPasswordField);
            View view2 = new View(this.context);
            RelativeLayout.LayoutParams layoutParams15 = new RelativeLayout.LayoutParams(-1, 1);
            layoutParams15.addRule(12, -1);
            layoutParams15.setMargins(0, 0, 0, 5);
            view2.setLayoutParams(layoutParams15);
            view2.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
            relativeLayout5.addView(view2);
            RelativeLayout relativeLayout6 = new RelativeLayout(this.context);
            relativeLayout6.setId(6);
            RelativeLayout.LayoutParams layoutParams16 = new RelativeLayout.LayoutParams(this.width, height);
            layoutParams16.addRule(3, relativeLayout5.getId());
            layoutParams16.setMargins(0, 0, 0, 0);
            relativeLayout6.setPadding(dpToPx, 0, dpToPx, 0);
            relativeLayout6.setLayoutParams(layoutParams16);
            relativeLayout2.addView(relativeLayout6);
            ImageView imageView4 = new ImageView(this.context);
            imageView4.setId(7);
            RelativeLayout.LayoutParams layoutParams17 = new RelativeLayout.LayoutParams(height / 3, height / 3);
            layoutParams17.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParams17.addRule(9, -1);
            layoutParams17.setMargins(0, 0, 0, 0);
            imageView4.setPadding(0, 0, 0, 0);
            imageView4.setLayoutParams(layoutParams17);
            // The confirmation row reuses the password icon bitmap.
            imageView4.setImageBitmap(bitmapS);
            relativeLayout6.addView(imageView4);
            this.confirmPasswordField = new EditText(this.context);
            RelativeLayout.LayoutParams layoutParams18 = new RelativeLayout.LayoutParams(-1, height - 10);
            layoutParams18.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParams18.addRule(1, imageView4.getId());
            layoutParams18.setMargins(0, 0, 0, 0);
            this.confirmPasswordField.setLayoutParams(layoutParams18);
            this.confirmPasswordField.setPadding(dpToPx / 3, 0, 0, 0);
            this.confirmPasswordField.setHint(SdkRequestUtils.isEnglish() ? "Confirm new password" : "Nhập lại mật khẩu mới");
            this.confirmPasswordField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
            this.confirmPasswordField.setSingleLine(true);
            this.confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.confirmPasswordField.setBackgroundColor(Color.TRANSPARENT);
            this.confirmPasswordField.setTextColor(Color.parseColor(AppConfig.textColorDark));
            this.confirmPasswordField.setImeOptions(268435462);
            relativeLayout6.addView(this.confirmPasswordField);
            View view3 = new View(this.context);
            RelativeLayout.LayoutParams layoutParams19 = new RelativeLayout.LayoutParams(-1, 1);
            layoutParams19.addRule(12, -1);
            layoutParams19.setMargins(0, 0, 0, 5);
            view3.setLayoutParams(layoutParams19);
            view3.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
            relativeLayout6.addView(view3);
            RelativeLayout relativeLayout7 = new RelativeLayout(this.context);
            relativeLayout7.setLayoutParams(new RelativeLayout.LayoutParams(this.width, height * 2));
            itemView.addView(relativeLayout7);
            // Button width is half the padded inner width, less 6 px. Example: width 700 and 30 dp
            // at 60 px gives (700 - 120) / 2 - 6 = 284.
            int i3 = ((this.width - (dpToPx * 2)) / 2) - 6;
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
            // A radius of half the button height gives fully rounded ends.
            gradientDrawable2.setCornerRadius(height / 2);
            gradientDrawable2.setColor(Color.parseColor(AppConfig.textColorDark));
            Button button = new Button(this.context);
            button.setId(8);
            RelativeLayout.LayoutParams layoutParams21 = new RelativeLayout.LayoutParams(i3, height);
            layoutParams21.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            layoutParams21.setMargins(0, 0, 0, 0);
            button.setPadding(0, 0, 0, 0);
            button.setLayoutParams(layoutParams21);
            button.setBackgroundDrawable(DrawableUtils.createSelector(gradientDrawable2, gradientDrawable2));
            button.setText(SdkRequestUtils.isEnglish() ? "Submit" : "Gửi");
            // Clearing the transformation method keeps the label in its given case instead of a
            // theme's all-caps.
            button.setTransformationMethod(null);
            button.setTextSize(17.0f);
            button.setTypeface(null, Typeface.NORMAL);
            button.setTextColor(Color.parseColor(AppConfig.buttonTextColor));
            button.setSelected(true);
            button.setOnClickListener(this);
            relativeLayout7.addView(button);
        } catch (IOException ignored) {}
    }

    /**
     * Produces a square from i and i2. Tablets use half the smaller value plus 60 dp. Otherwise it
     * is i2 - 80 when i >= i2 and i - 60 when i < i2. Example: i 1080, i2 1920 gives 1020; i 1920,
     * i2 1080 gives 1000.
     */
    public void computeSize(int i, int i2) {
        int min;
        if (SdkRequestUtils.isTablet(this.context)) {
            min = (Math.min(i, i2) / 2) + ((int) DrawableUtils.dpToPx(60.0f, this.context));
            this.height = min;
            this.width = min;
        } else if (i >= i2) {
            min = i2 - 80;
            this.width = min;
            this.height = min;
        } else {
            min = i - 60;
            this.width = min;
            this.height = min;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View currentFocus = getCurrentFocus();
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        if (currentFocus instanceof EditText) {
            // Focus is read again after dispatch, because the touch may have moved it.
            View currentFocus2 = getCurrentFocus();
            int[] iArr = new int[2];
            currentFocus2.getLocationOnScreen(iArr);
            // Turns screen coordinates into the view's parent coordinates so they compare directly
            // with getLeft, getRight, getTop and getBottom.
            float rawX = (ev.getRawX() + currentFocus2.getLeft()) - iArr[0];
            float rawY = (ev.getRawY() + currentFocus2.getTop()) - iArr[1];
            // Action 1 is ACTION_UP, so the keyboard hides on release, not on press.
            if (ev.getAction() == 1 && (rawX < currentFocus2.getLeft() || rawX >= currentFocus2.getRight() || rawY < currentFocus2.getTop() || rawY > currentFocus2.getBottom())) {
                ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return dispatchTouchEvent;
    }

    @Override
    public void onClick(View view) {
        // Ids 1 and 8 are the back icon and the submit button set up in buildLayout.
        switch (view.getId()) {
            case 1:
                Dialog dialog;
                switch (mode) {
                    case 0:
                        dialog = new AccountDialog(this.context, callback);
                        break;
                    case 1:
                        dialog = new ForgotPasswordDialog(this.context, callback);
                        break;
                    default:
                        dialog = null;
                        break;
                }

                // The next dialog is shown before this one is dismissed.
                if (dialog != null) {
                    dialog.show();
                }
                dismiss();
                break;

            case 8:
                // Checks run in order and stop at the first failure. That field gets the error and
                // the other two are cleared.
                String otpValue = otpField.getText().toString().trim();
                if (otpValue.length() <= 0) {
                    newPasswordField.setError(null);
                    confirmPasswordField.setError(null);
                    otpField.setError(SdkRequestUtils.isEnglish() ? "Please enter OTP code" : "Vui lòng nhập mã OTP");
                } else if (newPasswordField.getText().toString().trim().length() < 8) {
                    newPasswordField.setError(SdkRequestUtils.isEnglish() ? "Password should be consist of 8-30 characters" : "Mật khẩu tối thiểu 8 ký tự");
                    confirmPasswordField.setError(null);
                    otpField.setError(null);
                } else if (confirmPasswordField.getText().toString().trim().length() < 8 || !newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
                    newPasswordField.setError(null);
                    confirmPasswordField.setError(SdkRequestUtils.isEnglish() ? "Confirm password incorrect" : "Nhập lại mật khẩu không đúng");
                    otpField.setError(null);
                } else {
                    // Trimmed values are sent, so leading and trailing spaces never reach the
                    // request.
                    String newPass = newPasswordField.getText().toString().trim();
                    String otp = otpField.getText().toString().trim();
                    ApiClient apiClient = new ApiClient(this.context);
                    apiClient.recoverPassword(phoneNumber, newPass, otp, new ResetPasswordCallback(this));
                    // The loading indicator appears after the request is started.
                    // ResetPasswordCallback receives the result.
                    GosuSdk.instance.showLoading(this.context, true);
                }
                break;

            case 9:
                // Requires the context to be an Activity; any other Context throws
                // ClassCastException.
                Activity activity = (Activity) this.context;
                // Below API 23, permissions are granted at install, and 0 is PERMISSION_GRANTED.
                // When permission is requested instead, this click does not open the SMS app; the
                // answer arrives with requestCodeRegister.
                if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(Manifest.permission.SEND_SMS) == 0) {
                    sendSmsIntent(activity);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.SEND_SMS}, AppConfig.requestCodeRegister);
                }
                break;
        }
    }
}
