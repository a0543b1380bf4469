/*
 * Builds in code a modal dialog where the user types an account ID to ask for a one-time code for
 * a forgotten password. The constructor sizes the dialog with setDimensions and then builds the
 * view tree with buildLayout. That order matters because every size in the layout comes from
 * dialogWidth and dialogHeight. The back arrow and the submit button both report to onClick, which
 * tells them apart by view id: the back arrow replaces this dialog with an IdLoginDialog, and
 * submit checks the field and then posts it through HttpRequestTask. dispatchTouchEvent hides the
 * soft keyboard when a tap ends outside the focused field.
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

import com.dalrolia.sdk.net.HttpRequestTask;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.DrawableUtils;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.io.IOException;

@SuppressLint({"RtlHardcoded"})
public class ForgotPasswordDialog extends Dialog implements View.OnClickListener {
  Context context;
  
  // Handed to the IdLoginDialog opened by the back arrow, so the login flow keeps the same
  // listener.
  IdLoginDialog.LoginListener listener;
  
  // Created in buildLayout; onClick reads it to check for blank input and submit reads it to build
  // the request.
  public EditText accountInput;
  
  // Set by setDimensions; buildLayout derives every row, icon and button size from this and
  // dialogHeight.
  private int dialogWidth;
  
  private int dialogHeight;
  
  // Root view built by buildLayout; it must exist before setContentView is called.
  private LinearLayout container;
  
  public ForgotPasswordDialog(Context context, IdLoginDialog.LoginListener listener) {
    super(context);
    this.context = context;
    this.listener = listener;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
    // An alpha of 0 makes the window background fully transparent, so the rounded corners of the
    // container's shape show instead of a rectangle.
    colorDrawable.setAlpha(0);
    getWindow().setBackgroundDrawable(colorDrawable);
    // Must run before buildLayout, which reads dialogWidth and dialogHeight.
    setDimensions(AppConfig.screenWidth, AppConfig.screenHeight);
    buildLayout();
    setContentView(container);
    setOnKeyListener(new ForgotPasswordBackKeyListener(this));
    setCanceledOnTouchOutside(false);
  }
  
  // Called from onClick only when the trimmed field is not blank; the callback gets this dialog
  // and the same trimmed value that is posted, under request code 0.
  private void submit() {
    String email = accountInput.getText().toString().trim();
    ForgotPasswordOtpCallback callback = new ForgotPasswordOtpCallback(this, email);
    (new HttpRequestTask(callback)).requestPost(0, AppConfig.sendOtpUrl, SdkRequestUtils.buildEmailParams(email));
  }
  
  @SuppressLint({"NewApi"})
  public void buildLayout() {
    // Chooses between setBackgroundDrawable below Jelly Bean and setBackground from Jelly Bean on.
    int sdkInt = Build.VERSION.SDK_INT;
    container = new LinearLayout(context);
    GradientDrawable shape = new GradientDrawable();
    shape.setShape(GradientDrawable.RECTANGLE);
    shape.setStroke(1, Color.parseColor(AppConfig.overlayColorDark));
    shape.setCornerRadius(DrawableUtils.dpToPx(5.0F, context));
    shape.setColor(Color.parseColor(AppConfig.textColorLight));
    container.setOrientation(LinearLayout.VERTICAL);
    container.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
    container.setLayoutParams(params);
    if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
      container.setBackgroundDrawable(shape);
    } else {
      container.setBackground(shape);
    } 
    try {
      LinearLayout content = new LinearLayout(context);
      LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
      contentParams.setMargins(0, 0, 0, 0);
      content.setLayoutParams(contentParams);
      content.setOrientation(LinearLayout.VERTICAL);
      content.setGravity(Gravity.CENTER_HORIZONTAL);
      container.addView(content);
      // The header takes one row and the input and button sections two each, filling all five
      // rows; for a 680 px dialog height a row is 136 px and a section 272 px.
      int rowHeight = dialogHeight / 5;
      int sidePadding = (int) DrawableUtils.dpToPx(30.0F, context);
      // For a 136 px row the back icon gets 34 px of padding on every side.
      int iconPadding = rowHeight / 4;
      RelativeLayout header = new RelativeLayout(context);
      RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(dialogWidth, rowHeight);
      headerParams.setMargins(0, 0, 0, 0);
      header.setLayoutParams(headerParams);
      content.addView(header);
      TextView title = new TextView(context);
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      title.setLayoutParams(titleParams);
      title.setText(SdkRequestUtils.isEnglish() ? "Forgot Password" : "Quên Mật Khẩu");
      title.setTextSize(19.0F);
      title.setTypeface(null, Typeface.BOLD);
      title.setTextColor(Color.parseColor(AppConfig.primaryColor));
      header.addView(title);
      // Look up the icon in the classpath, then in assets, then in the drawable resources
      Bitmap backBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_btn_back_normal.png"));
      if (backBitmap == null) {
        backBitmap = DrawableUtils.decodeAsset(getContext(), "gss_btn_back_normal.png");
      }
      if (backBitmap == null) {
        backBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_btn_back_normal);
      }
      ImageView backButton = new ImageView(context);
      // onClick treats id 1 as the back action.
      backButton.setId(1);
      RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(rowHeight, rowHeight);
      backParams.addRule(RelativeLayout.CENTER_VERTICAL);
      backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      backButton.setScaleType(ImageView.ScaleType.CENTER);
      backButton.setAdjustViewBounds(true);
      backButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
      backButton.setLayoutParams(backParams);
      backButton.setImageDrawable(DrawableUtils.createSelector(SdkRequestUtils.bitmapToDrawable(context, backBitmap),
          SdkRequestUtils.bitmapToDrawable(context, backBitmap)));
      backButton.setBackgroundColor(Color.TRANSPARENT);
      backButton.setOnClickListener(this);
      header.addView(backButton);
      RelativeLayout inputRow = new RelativeLayout(context);
      int sectionHeight = rowHeight * 2;
      inputRow.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth, sectionHeight));
      content.addView(inputRow);
      RelativeLayout inputBox = new RelativeLayout(context);
      inputBox.setId(1);
      RelativeLayout.LayoutParams inputBoxParams = new RelativeLayout.LayoutParams(dialogWidth, rowHeight);
      inputBoxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      inputBoxParams.setMargins(0, 0, 0, 0);
      inputBox.setPadding(sidePadding, 0, sidePadding, 0);
      inputBox.setLayoutParams(inputBoxParams);
      inputRow.addView(inputBox);
      // Same three-step fallback as the back icon, ending with the drawable resource.
      Bitmap userBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("icons/gss_ic_user.png"));
      if (userBitmap == null) {
        userBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_user.png");
      }
      Bitmap userIconBitmap = userBitmap == null
          ? BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_user)
          : userBitmap;
      ImageView userIcon = new ImageView(context);
      // This id lets the EditText be placed RIGHT_OF the icon inside inputBox.
      userIcon.setId(2);
      RelativeLayout.LayoutParams userIconParams = new RelativeLayout.LayoutParams(rowHeight / 3, rowHeight / 3);
      userIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
      userIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      userIconParams.setMargins(0, 0, 0, 0);
      userIcon.setPadding(0, 0, 0, 0);
      userIcon.setLayoutParams(userIconParams);
      userIcon.setImageBitmap(userIconBitmap);
      inputBox.addView(userIcon);
      accountInput = new EditText(context);
      // The field is 10 px shorter than its row, so it sits above the 1 dp underline that is
      // aligned to the row's bottom.
      RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight - 10);
      inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
      inputParams.addRule(RelativeLayout.RIGHT_OF, userIcon.getId());
      inputParams.setMargins(0, 0, 0, 0);
      accountInput.setLayoutParams(inputParams);
      accountInput.setPadding(sidePadding / 3, 0, 0, 0);
      accountInput.setHint(SdkRequestUtils.isEnglish() ? "ID" : "Tài khoản");
      accountInput.setHintTextColor(Color.parseColor(AppConfig.primaryColor));
      accountInput.setSingleLine(true);
      accountInput.setBackgroundColor(Color.TRANSPARENT);
      accountInput.setTextColor(Color.BLACK);
      // Asks the keyboard not to use a full-screen extract editor and to show a Done action.
      accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
      inputBox.addView(accountInput);
      View underline = new View(context);
      RelativeLayout.LayoutParams underlineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          (int) DrawableUtils.dpToPx(1.0F, context));
      underlineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      underline.setLayoutParams(underlineParams);
      underline.setBackgroundColor(Color.parseColor(AppConfig.primaryColor));
      inputBox.addView(underline);
      RelativeLayout buttonRow = new RelativeLayout(context);
      buttonRow.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth, sectionHeight));
      content.addView(buttonRow);
      // Half of the width left after both side paddings, minus 6 px; with a 1020 px dialog and 90
      // px padding that gives (1020 - 180) / 2 - 6 = 414 px.
      int buttonWidth = (dialogWidth - sidePadding * 2) / 2 - 6;
      GradientDrawable buttonShape = new GradientDrawable();
      buttonShape.setShape(GradientDrawable.RECTANGLE);
      // A radius of half the button height rounds the ends into a pill shape.
      buttonShape.setCornerRadius(rowHeight / 2);
      buttonShape.setColor(Color.parseColor(AppConfig.primaryColor));
      Button submitButton = new Button(context);
      // onClick treats id 2 as the submit action.
      submitButton.setId(2);
      RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, rowHeight);
      buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      buttonParams.setMargins(0, 0, 0, 0);
      submitButton.setPadding(0, 0, 0, 0);
      submitButton.setLayoutParams(buttonParams);
      // The same shape is used for both selector states, so pressing does not change the look.
      submitButton.setBackgroundDrawable(DrawableUtils.createSelector(buttonShape, buttonShape));
      submitButton.setText(SdkRequestUtils.isEnglish() ? "Submit" : "Gửi");
      // A null transformation shows the label as written, without the all-caps styling a Button
      // theme may apply.
      submitButton.setTransformationMethod(null);
      submitButton.setTextSize(17.0F);
      submitButton.setTypeface(null, Typeface.NORMAL);
      submitButton.setTextColor(Color.parseColor(AppConfig.buttonTextColor));
      submitButton.setSelected(true);
      submitButton.setOnClickListener(this);
      buttonRow.addView(submitButton);
    } catch (IOException e) {}
  }
  
  // Tablets get half the shorter screen side plus 60 dp. Phones in landscape get the screen height
  // minus 80 px, and phones in portrait the screen width minus 60 px; for example 1080x1920 gives
  // a width of 1020, and 1920x1080 gives 1000.
  public void setDimensions(int screenWidth, int screenHeight) {
    if (SdkRequestUtils.isTablet(context)) {
      dialogWidth = Math.min(screenWidth, screenHeight) / 2 + (int)DrawableUtils.dpToPx(60.0F, context);
    } else if (screenWidth >= screenHeight) {
      dialogWidth = screenHeight - 80;
    } else {
      dialogWidth = screenWidth - 60;
    } 
    // Integer math sets the height to two thirds of the width: 1020 gives 680, and 1000 gives 666.
    dialogHeight = dialogWidth * 2 / 3;
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Focus is read before the event is dispatched, so the check only runs when an EditText
    // already had focus as the touch arrived.
    View view = getCurrentFocus();
    boolean ret = super.dispatchTouchEvent(event);
    if (view instanceof EditText) {
      View focusedView = getCurrentFocus();
      int[] sourceCoords = new int[2];
      focusedView.getLocationOnScreen(sourceCoords);
      // Converts the raw screen point into the field's parent coordinates; with the field at
      // screen x 100, left 20 and raw x 150, x becomes 70, which is compared with the field's left
      // and right edges.
      float x = event.getRawX() + focusedView.getLeft() - sourceCoords[0];
      float y = event.getRawY() + focusedView.getTop() - sourceCoords[1];
      // A release outside the focused field hides the soft keyboard.
      if (event.getAction() == MotionEvent.ACTION_UP && (
        x < focusedView.getLeft() || x >= focusedView.getRight() || y < focusedView.getTop() || y > focusedView.getBottom())) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
      } 
    } 
    // The result of normal dispatch is returned either way, so hiding the keyboard never consumes
    // the touch.
    return ret;
  }
  
  @Override
  public void onClick(View v) {
    IdLoginDialog dialog;
    switch (v.getId()) {
      case 1:
        // The login dialog is shown before this one is dismissed, so one of the two stays on
        // screen.
        dialog = new IdLoginDialog(context, listener);
        dialog.show();
        dismiss();
        return;
      case 2:
        // An empty or blank field is rejected here; submit sends the trimmed value.
        if (accountInput.getText().toString().trim().equals("")) {
          if (SdkRequestUtils.isEnglish()) {
            accountInput.setError("Please enter your ID.");
          } else {
            accountInput.setError("Vui lòng nhập tài khoản");
          } 
        } else {
          submit();
        } 
        return;
    } 
  }
}
