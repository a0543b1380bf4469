/*
 * Shows a square password-reset dialog with an OTP field, a new-password field and a confirm
 * field, and submits them with the stored phone number through ApiClient.recoverPassword. The
 * constructor sizes the dialog with computeSize, then buildLayout creates the views and keeps the
 * three EditTexts in public fields that onClick reads. Clicks are routed by view id: the back
 * arrow (id 1) opens a dialog chosen by mode and dismisses this one, and the Submit button (id 8)
 * validates the fields before sending. dispatchTouchEvent hides the soft keyboard when a touch
 * ends outside the focused field.
 */
package com.dalrolia.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

@SuppressLint("RtlHardcoded")
public class PasswordResetDialog extends Dialog implements View.OnClickListener {
    /**
     * Set by the constructor to the most recently constructed dialog.
     */
    public static PasswordResetDialog instance;
    /**
     * The SMS branch of onClick casts this to Activity, so that branch needs an Activity here.
     */
    Context context;
    public EditText confirmPasswordField;
    public EditText newPasswordField;
    public EditText otpField;
    /**
     * Passed on to the AccountDialog or ForgotPasswordDialog that the back arrow opens.
     */
    IdLoginDialog.LoginListener callback;
    /**
     * Filled by computeSize and always equal to width, so the dialog is square; buildLayout
     * divides it into seven rows.
     */
    private int height;
    private LinearLayout rootLayout;
    /**
     * Passed as the first argument of recoverPassword and appended to the SMS body in
     * sendSmsIntent.
     */
    private String phoneNumber;
    /**
     * Shown in the OTP notice; the constructor masks its start when it is longer than four
     * characters.
     */
    private String maskedEmail;
    private int width;

    /**
     * Chooses where the back arrow leads: 0 opens AccountDialog, 1 opens ForgotPasswordDialog, and
     * any other value only dismisses this dialog.
     */
    int mode;

    /**
     * Builds the whole view tree before returning, so the caller only has to call show(). It also
     * sets the static instance and sets AppConfig.isGuest to false.
     */
    public PasswordResetDialog(int pageType, Context context, String phoneNumber, String maskedEmail, IdLoginDialog.LoginListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.phoneNumber = phoneNumber;
        this.maskedEmail = maskedEmail;
        this.mode = pageType;
        instance = this;
        AppConfig.isGuest = false;
        if (this.maskedEmail != null && this.maskedEmail.length() > 4) {
            this.maskedEmail = "●●●●" + maskedEmail.substring(3, maskedEmail.length());
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // White with alpha 0 is fully transparent, so only the rounded rootLayout background
        // shows.
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        colorDrawable.setAlpha(0);
        getWindow().setBackgroundDrawable(colorDrawable);
        // computeSize must run before buildLayout, because buildLayout reads width and height for
        // every row and button size; in the other order both would still be zero.
        computeSize(AppConfig.screenWidth, AppConfig.screenHeight);
        buildLayout();
        setContentView(rootLayout);
        // Touches outside the dialog do not cancel it; the back key goes to PasswordResetBackKeyListener.
        setOnKeyListener(new PasswordResetBackKeyListener(this));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Opens an SMS app through ACTION_SENDTO with the recipient from the smsto URI and a body made
     * of a fixed prefix plus phoneNumber; the user still sends the message. startActivity throws
     * ActivityNotFoundException when no app handles the intent.
     */
    private void sendSmsIntent(Activity activity) {
        Uri uri = Uri.parse("smsto:5555");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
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
        // setBackground exists only from API 16 (JELLY_BEAN); older versions take the same
        // drawable through the deprecated setBackgroundDrawable.
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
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
            // Example with height 1020: rowHeight 145, backMargin 36, each field icon 48 px square
            // (145 / 3) and each EditText 135 px tall (rowHeight - 10).
            int rowHeight = this.height / 7;
            int sidePadding = (int) DrawableUtils.dpToPx(30.0f, this.context);
            int backMargin = rowHeight / 4;
            RelativeLayout relativeLayout = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(this.width, rowHeight);
            layoutParams3.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(layoutParams3);
            itemView.addView(relativeLayout);
            TextView title = new TextView(this.context);
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            title.setLayoutParams(layoutParams4);
            title.setText(SdkRequestUtils.isEnglish() ? "Reset Password" : "Đổi Mật Khẩu");
            title.setTextSize(19.0f);
            title.setTypeface(null, Typeface.NORMAL);
            title.setTextColor(Color.parseColor(AppConfig.textColorDark));
            relativeLayout.addView(title);
            // Each icon is looked up in three places in turn, stopping at the first non-null
            // bitmap: a classpath resource under /icons, then the app assets, then the drawable
            // resource from DrawableIds.
            Bitmap backBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_btn_back_normal.png"));
            if (backBitmap == null) {
                backBitmap = DrawableUtils.decodeAsset(getContext(), "gss_btn_back_normal.png");
            }
            if (backBitmap == null) {
                backBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_btn_back_normal);
            }

            ImageView imageView = new ImageView(this.context);
            // Id 1 routes clicks on the back arrow to the first case of onClick. relativeLayout3
            // also uses id 1 but sits in a different parent, so the BELOW chain there is not
            // affected.
            imageView.setId(1);
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(rowHeight, rowHeight);
            layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // This hardcoded left alignment is why RtlHardcoded is suppressed.
            layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams5.setMargins(backMargin, backMargin, backMargin, backMargin);
            imageView.setLayoutParams(layoutParams5);
            // CENTER draws the bitmap unscaled in the middle of the rowHeight square, so a larger
            // bitmap is cropped.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setAdjustViewBounds(true);
            imageView.setImageDrawable(DrawableUtils.createSelector(SdkRequestUtils.bitmapToDrawable(this.context, backBitmap), SdkRequestUtils.bitmapToDrawable(this.context, backBitmap)));
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setOnClickListener(this);
            relativeLayout.addView(imageView);
            RelativeLayout relativeLayout2 = new RelativeLayout(this.context);
            // Four rows tall, to hold the notice row and the three field rows stacked by BELOW
            // rules.
            relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(this.width, rowHeight * 4));
            itemView.addView(relativeLayout2);
            RelativeLayout relativeLayout3 = new RelativeLayout(this.context);
            relativeLayout3.setId(1);
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(this.width, rowHeight);
            // ALIGN_PARENT_TOP makes the OTP notice the first row of the field area.
            layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams6.setMargins(0, 0, 0, 0);
            relativeLayout3.setPadding(sidePadding, 0, sidePadding, 0);
            relativeLayout3.setLayoutParams(layoutParams6);
            relativeLayout2.addView(relativeLayout3);
            TextView textView = new TextView(this.context);
            textView.setId(9);
            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams7.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            textView.setLayoutParams(layoutParams7);
            textView.setTextSize(15.0f);
            // The email follows the fixed sentence in the accent color; when maskedEmail is null,
            // string concatenation shows the word null there.
            textView.setText(Html.fromHtml(SdkRequestUtils.isEnglish() ? "<font color=#222222>* We have sent an OTP code to email </font>" + "<font color=#D79015>" + this.maskedEmail + "</font>" : "<font color=#222222>* Chúng tôi đã gửi mã OTP tới email </font>" + "<font color=#D79015>" + this.maskedEmail + "</font>"));
            relativeLayout3.addView(textView);

            RelativeLayout relativeLayout4 = new RelativeLayout(this.context);
            relativeLayout4.setId(2);
            RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(this.width, rowHeight);
            // Rows chain by id (1, 2, 4, 6) through BELOW rules, so each of these ids must stay
            // unique within relativeLayout2.
            layoutParams8.addRule(RelativeLayout.BELOW, relativeLayout3.getId());
            layoutParams8.setMargins(0, 0, 0, 0);
            relativeLayout4.setPadding(sidePadding, 0, sidePadding, 0);
            relativeLayout4.setLayoutParams(layoutParams8);
            relativeLayout2.addView(relativeLayout4);
            Bitmap keyBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_key.png"));
            if (keyBitmap == null) {
                keyBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_key.png");
            }
            if (keyBitmap == null) {
                keyBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_key);
            }
            ImageView imageView2 = new ImageView(this.context);
            imageView2.setId(3);
            // Each field icon is a third of the row height and vertically centred, and the
            // EditText fills the rest of the row to its right.
            RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(rowHeight / 3, rowHeight / 3);
            layoutParams9.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams9.setMargins(0, 0, 0, 0);
            imageView2.setPadding(0, 0, 0, 0);
            imageView2.setLayoutParams(layoutParams9);
            imageView2.setImageBitmap(keyBitmap);
            relativeLayout4.addView(imageView2);
            this.otpField = new EditText(this.context);
            // A height of rowHeight - 10, centred vertically, leaves 5 px above and below the
            // field within its row.
            RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight - 10);
            layoutParams10.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // The field starts after the icon.
            layoutParams10.addRule(RelativeLayout.RIGHT_OF, imageView2.getId());
            layoutParams10.setMargins(0, 0, 0, 0);
            this.otpField.setLayoutParams(layoutParams10);
            // A left padding of sidePadding / 3 leaves a gap between the icon and the typed text;
            // for example, 90 px of sidePadding gives 30 px.
            this.otpField.setPadding(sidePadding / 3, 0, 0, 0);
            // otpField keeps the default text input type, so letters are accepted as well as
            // digits.
            this.otpField.setHint(SdkRequestUtils.isEnglish() ? "OTP Code" : "Mã OTP");
            this.otpField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
            this.otpField.setSingleLine(true);
            this.otpField.setBackgroundColor(Color.TRANSPARENT);
            this.otpField.setTextColor(Color.parseColor(AppConfig.textColorDark));
            // No full-screen editor in landscape, and a Done key.
            this.otpField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            relativeLayout4.addView(this.otpField);
            View view = new View(this.context);
            RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            // A 1 px underline 5 px above the row's bottom edge.
            layoutParams11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams11.setMargins(0, 0, 0, 5);
            view.setLayoutParams(layoutParams11);
            view.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
            relativeLayout4.addView(view);
            RelativeLayout relativeLayout5 = new RelativeLayout(this.context);
            relativeLayout5.setId(4);
            RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(this.width, rowHeight);
            layoutParams12.addRule(RelativeLayout.BELOW, relativeLayout4.getId());
            layoutParams12.setMargins(0, 0, 0, 0);
            relativeLayout5.setPadding(sidePadding, 0, sidePadding, 0);
            relativeLayout5.setLayoutParams(layoutParams12);
            relativeLayout2.addView(relativeLayout5);
            // This bitmap is reused for the confirm row's icon, so it is loaded once for both
            // password rows.
            Bitmap passwordBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_pass.png"));
            if (passwordBitmap == null) {
                passwordBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_pass.png");
            }
            if (passwordBitmap == null) {
                passwordBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_pass);
            }
            ImageView imageView3 = new ImageView(this.context);
            imageView3.setId(5);
            RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(rowHeight / 3, rowHeight / 3);
            layoutParams13.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams13.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams13.setMargins(0, 0, 0, 0);
            imageView3.setPadding(0, 0, 0, 0);
            imageView3.setLayoutParams(layoutParams13);
            imageView3.setImageBitmap(passwordBitmap);
            relativeLayout5.addView(imageView3);
            this.newPasswordField = new EditText(this.context);
            RelativeLayout.LayoutParams layoutParams14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight - 10);
            layoutParams14.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams14.addRule(RelativeLayout.RIGHT_OF, imageView3.getId());
            layoutParams14.setMargins(0, 0, 0, 0);
            this.newPasswordField.setLayoutParams(layoutParams14);
            this.newPasswordField.setPadding(sidePadding / 3, 0, 0, 0);
            this.newPasswordField.setHint(SdkRequestUtils.isEnglish() ? "New password" : "Mật khẩu mới");
            this.newPasswordField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
            this.newPasswordField.setSingleLine(true);
            // The password variation masks the typed characters; it takes effect only together
            // with TYPE_CLASS_TEXT.
            this.newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.newPasswordField.setBackgroundColor(Color.TRANSPARENT);
            this.newPasswordField.setTextColor(Color.parseColor(AppConfig.textColorDark));
            this.newPasswordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            relativeLayout5.addView(this.newPasswordField);
            View view2 = new View(this.context);
            RelativeLayout.LayoutParams layoutParams15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams15.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams15.setMargins(0, 0, 0, 5);
            view2.setLayoutParams(layoutParams15);
            view2.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
            relativeLayout5.addView(view2);
            RelativeLayout relativeLayout6 = new RelativeLayout(this.context);
            relativeLayout6.setId(6);
            RelativeLayout.LayoutParams layoutParams16 = new RelativeLayout.LayoutParams(this.width, rowHeight);
            layoutParams16.addRule(RelativeLayout.BELOW, relativeLayout5.getId());
            layoutParams16.setMargins(0, 0, 0, 0);
            relativeLayout6.setPadding(sidePadding, 0, sidePadding, 0);
            relativeLayout6.setLayoutParams(layoutParams16);
            relativeLayout2.addView(relativeLayout6);
            ImageView imageView4 = new ImageView(this.context);
            imageView4.setId(7);
            RelativeLayout.LayoutParams layoutParams17 = new RelativeLayout.LayoutParams(rowHeight / 3, rowHeight / 3);
            layoutParams17.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams17.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams17.setMargins(0, 0, 0, 0);
            imageView4.setPadding(0, 0, 0, 0);
            imageView4.setLayoutParams(layoutParams17);
            imageView4.setImageBitmap(passwordBitmap);
            relativeLayout6.addView(imageView4);
            this.confirmPasswordField = new EditText(this.context);
            RelativeLayout.LayoutParams layoutParams18 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight - 10);
            layoutParams18.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams18.addRule(RelativeLayout.RIGHT_OF, imageView4.getId());
            layoutParams18.setMargins(0, 0, 0, 0);
            this.confirmPasswordField.setLayoutParams(layoutParams18);
            this.confirmPasswordField.setPadding(sidePadding / 3, 0, 0, 0);
            this.confirmPasswordField.setHint(SdkRequestUtils.isEnglish() ? "Confirm new password" : "Nhập lại mật khẩu mới");
            this.confirmPasswordField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
            this.confirmPasswordField.setSingleLine(true);
            this.confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.confirmPasswordField.setBackgroundColor(Color.TRANSPARENT);
            this.confirmPasswordField.setTextColor(Color.parseColor(AppConfig.textColorDark));
            this.confirmPasswordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            relativeLayout6.addView(this.confirmPasswordField);
            View view3 = new View(this.context);
            RelativeLayout.LayoutParams layoutParams19 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams19.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams19.setMargins(0, 0, 0, 5);
            view3.setLayoutParams(layoutParams19);
            view3.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
            relativeLayout6.addView(view3);
            RelativeLayout relativeLayout7 = new RelativeLayout(this.context);
            relativeLayout7.setLayoutParams(new RelativeLayout.LayoutParams(this.width, rowHeight * 2));
            itemView.addView(relativeLayout7);
            // Half of the padded width minus 6 px. Example: width 1020 and sidePadding 90 give
            // (1020 - 180) / 2 - 6 = 414 px.
            int buttonWidth = ((this.width - (sidePadding * 2)) / 2) - 6;
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
            // A corner radius of half the button height, which equals rowHeight, gives fully
            // rounded ends.
            gradientDrawable2.setCornerRadius(rowHeight / 2);
            gradientDrawable2.setColor(Color.parseColor(AppConfig.textColorDark));
            Button button = new Button(this.context);
            button.setId(8);
            RelativeLayout.LayoutParams layoutParams21 = new RelativeLayout.LayoutParams(buttonWidth, rowHeight);
            layoutParams21.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams21.setMargins(0, 0, 0, 0);
            button.setPadding(0, 0, 0, 0);
            button.setLayoutParams(layoutParams21);
            button.setBackgroundDrawable(DrawableUtils.createSelector(gradientDrawable2, gradientDrawable2));
            button.setText(SdkRequestUtils.isEnglish() ? "Submit" : "Gửi");
            // Clearing the transformation method turns off the all-caps style that Button applies
            // by default on newer platforms, so the label shows as written.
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
     * Produces a square from screenWidth and screenHeight. Tablets use half the smaller value plus
     * 60 dp. Otherwise it is screenHeight - 80 when screenWidth >= screenHeight and screenWidth - 60
     * otherwise. Example: 1080 by 1920 gives 1020; 1920 by 1080 gives 1000.
     */
    public void computeSize(int screenWidth, int screenHeight) {
        int side;
        if (SdkRequestUtils.isTablet(this.context)) {
            // dpToPx makes the 60 dp margin depend on screen density, unlike the fixed pixel
            // offsets in the other two branches.
            side = (Math.min(screenWidth, screenHeight) / 2) + ((int) DrawableUtils.dpToPx(60.0f, this.context));
            this.height = side;
            this.width = side;
        } else if (screenWidth >= screenHeight) {
            // A screen height of 80 px or less gives a side of zero or below, and the rows built
            // from it are empty.
            side = screenHeight - 80;
            this.width = side;
            this.height = side;
        } else {
            side = screenWidth - 60;
            this.width = side;
            this.height = side;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before the event is dispatched, so the check asks whether an EditText was
        // focused when this event arrived; the bounds test then uses whichever view holds focus
        // after dispatch.
        View currentFocus = getCurrentFocus();
        boolean handled = super.dispatchTouchEvent(ev);
        if (currentFocus instanceof EditText) {
            View focusedView = getCurrentFocus();
            int[] screenCoords = new int[2];
            focusedView.getLocationOnScreen(screenCoords);
            // Converts the screen touch point into the coordinates of the focused view's parent,
            // where getLeft, getRight, getTop and getBottom are measured. Example: a field with
            // left 40 whose screen x is 100, touched at raw x 90, gives 90 + 40 - 100 = 30, which
            // is below 40, so the touch counts as outside.
            float rawX = (ev.getRawX() + focusedView.getLeft()) - screenCoords[0];
            float rawY = (ev.getRawY() + focusedView.getTop()) - screenCoords[1];
            // The keyboard hides on release, not on press.
            if (ev.getAction() == MotionEvent.ACTION_UP && (rawX < focusedView.getLeft() || rawX >= focusedView.getRight() || rawY < focusedView.getTop() || rawY > focusedView.getBottom())) {
                ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        // Hiding the keyboard is added on top of normal dispatch, so the touch still reaches its
        // target and the original result is returned.
        return handled;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the ids set in buildLayout: 1 for the back arrow and 8 for Submit. Ids
        // with no case do nothing.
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

                // With a mode other than 0 or 1 no dialog is opened, and this one is still
                // dismissed.
                if (dialog != null) {
                    dialog.show();
                }
                dismiss();
                break;

            case 8:
                // Checks run in order and stop at the first failure: an empty OTP, then a new
                // password shorter than 8 characters, then a confirm shorter than 8 or different
                // from the new one. Each branch sets one error and clears the other two, so only
                // one message shows at a time. All lengths and comparisons use trimmed text.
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
                    // The trimmed values are the ones passed on, so leading or trailing spaces
                    // typed in the password never reach recoverPassword.
                    String newPass = newPasswordField.getText().toString().trim();
                    String otp = otpField.getText().toString().trim();
                    ApiClient apiClient = new ApiClient(this.context);
                    apiClient.recoverPassword(phoneNumber, newPass, otp, new ResetPasswordCallback(this));
                    // The loading indicator is turned on after the request starts, and this dialog
                    // stays open; ResetPasswordCallback receives this dialog so it can act on the
                    // result.
                    GosuSdk.instance.showLoading(this.context, true);
                }
                break;

            case 9:
                // Requires the context to be an Activity; any other Context makes this cast throw
                // ClassCastException.
                Activity activity = (Activity) this.context;
                // Below API 23, permissions are granted at install.
                // When permission is requested instead, this click does not open the SMS app; the
                // answer arrives with requestCodeSmsPermission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                    sendSmsIntent(activity);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.SEND_SMS}, AppConfig.requestCodeSmsPermission);
                }
                break;
        }
    }
}
