/*
 * Shows a rounded panel with a title, a back image, a phone-number field and a Submit button, and
 * sends the entered number off to receive an OTP by SMS. The constructor sizes the panel from the
 * screen, builds the views and installs them. Submit stores the number in AppConfig and hands the
 * reply to OtpResponseHandler, which reads this dialog's context, listener and mode. Touches
 * outside the focused text field hide the soft keyboard.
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

import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.DrawableUtils;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.io.IOException;

/**
 * Asks for a phone number and requests an OTP SMS for it. mode decides where the back button
 * returns: 0 to AccountDialog, 1 to AccountHeaderDialog, and any other value just closes.
 */
@SuppressLint("RtlHardcoded")
public class PhoneInputDialog extends Dialog implements View.OnClickListener {
	/**
	 * Only the back image and the Submit button register this listener, so id 1 means back and id
	 * 2 means Submit. The layout reuses ids 1 and 2 on other views, but those views have no click
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		Dialog dialog;
        switch (v.getId()) {
        	case 2:
                // click Submit
                if (phoneInput.getText().toString().trim().equals("")) {
                    // The check trims the text first, so input made only of spaces counts as empty
                    // and nothing is sent.
                    phoneInput.setError(SdkRequestUtils.isEnglish() ? "Please enter your phonenumber" : "Vui lòng nhập số điện thoại");
                    return;
                }
                // The trimmed number is stored in AppConfig.phoneNumber, and that is also the
                // value passed to sendSms.
                AppConfig.phoneNumber = phoneInput.getText().toString().trim();
                ApiClient apiClient = new ApiClient(context);
        	    // The request is sent before the loading indicator is shown. OtpResponseHandler
        	    // hides the indicator on every outcome.
        	    apiClient.sendSms(AppConfig.phoneNumber, new OtpResponseHandler(this));
        	    GosuSdk.instance.showLoading(context, true);
                break;
        	// Back opens the screen that mode names and then dismisses this dialog in every case.
        	// For other modes it only closes.
        	case 1:
                // click backkey
                switch (mode) {
                	case 0:
                		dialog = new AccountDialog(context, listener);
                		dialog.show();
                		break;
                	case 1:
                		dialog = new AccountHeaderDialog(context, listener);
                		dialog.show();
                		break;
                }
                dismiss();
                break;
        }
	}
	
	private LinearLayout rootLayout;
	
	/**
	 * context, listener and mode are package-private because OtpResponseHandler reads them to
	 * build the next dialog.
	 */
	Context context;
	IdLoginDialog.LoginListener listener;
	private EditText phoneInput;
	/**
	 * These fields are set by setSize and read throughout buildLayout, so setSize has to run
	 * first.
	 */
	private int dialogWidth;
	private int dialogHeight;
	int mode;
	
	public PhoneInputDialog(int mode, Context context, IdLoginDialog.LoginListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.mode = mode;
        
        // The window background is a fully transparent white. Only the rounded drawable on
        // rootLayout shows, and outside it the window is see-through.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.WHITE);
        cd.setAlpha(0);
        getWindow().setBackgroundDrawable(cd);
        // The order matters. setSize fills dialogWidth and dialogHeight before buildLayout reads
        // them, and buildLayout assigns rootLayout before setContentView uses it.
        setSize(AppConfig.screenWidth, AppConfig.screenHeight);
        buildLayout();
        setContentView(this.rootLayout);
        setOnKeyListener(new PhoneInputBackKeyListener(this));
        setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Lays the dialog out in fifths of dialogHeight. A 1/5 title row holds the back image. A 2/5
	 * block holds the phone icon, input and underline in its lower fifth. A final 2/5 block holds
	 * the centred Submit button. For a 680 px height the rows are 136, 272 and 272 px. An
	 * IOException from reading an asset ends the build with no message, and later views are not
	 * created.
	 */
	@SuppressLint("NewApi") 
	public void buildLayout() {
		int defaultPadding = 30;
		int cornerRadius = 5;
		int defaultStrokeWidth = 1;
		int defaultTextSize = 15;
		int defaultIconDivider = 3;
		int version = Build.VERSION.SDK_INT;
		try {
			rootLayout = new LinearLayout(context);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(defaultStrokeWidth, Color.parseColor(AppConfig.overlayColorDark));
            drawable.setCornerRadius(DrawableUtils.dpToPx(cornerRadius, context));
            drawable.setColor(Color.parseColor(AppConfig.textColorLight));
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
            rootLayout.setLayoutParams(params);
            // Below API 16 the deprecated setBackgroundDrawable is used, because setBackground
            // only exists from that level on.
            if (version < Build.VERSION_CODES.JELLY_BEAN) {
        		rootLayout.setBackgroundDrawable(drawable);
        	} else {
        		rootLayout.setBackground(drawable);
        	}
            int margin;
            int padding;
            
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
            params2.setMargins(0, 0, 0, 0);
            linearLayout.setLayoutParams(params2);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            rootLayout.addView(linearLayout);
            
            // Integer division drops the remainder. For a 680 px height each fifth is 136 px and
            // margin is 136/3 = 45 px.
            int dialogHeightFraction = dialogHeight / 5;
            padding = (int) DrawableUtils.dpToPx(defaultPadding, context);
            margin = dialogHeightFraction / defaultIconDivider;
            
            RelativeLayout titleLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(dialogWidth, dialogHeightFraction);
            params3.setMargins(0, 0, 0, 0);
            titleLayout.setLayoutParams(params3);
            linearLayout.addView(titleLayout);
            
            TextView titleTextView = new TextView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleTextView.setLayoutParams(layoutParams);
            titleTextView.setText(SdkRequestUtils.isEnglish() ? "Active ID" : "Bảo Vệ Tài Khoản");
            titleTextView.setTextSize(19);
            titleTextView.setTypeface(null, Typeface.NORMAL);
            titleTextView.setTextColor(Color.parseColor(AppConfig.textColorDark));
            titleLayout.addView(titleTextView);
            
            // Tries an absolute classpath path, then an asset, then a drawable. A missing
            // classpath resource or asset yields a null bitmap and falls through.
            Bitmap backButtonBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_btn_back_normal.png"));
    		if (backButtonBitmap == null) {
    			backButtonBitmap = DrawableUtils.decodeAsset(getContext(), "gss_btn_back_normal.png");
    		}
    		if (backButtonBitmap == null) {
    			backButtonBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_btn_back_normal);
    		}
    		ImageView backImageView = new ImageView(context);
    		// Id 1 is what onClick matches to send the user back.
    		backImageView.setId(1);
            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(dialogHeightFraction, dialogHeightFraction);
            layoutParams7.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The image box is a full fifth square, with a 45 px margin on each side when the
            // fifth is 136 px. CENTER scaling draws the bitmap unscaled in the middle.
            layoutParams7.setMargins(margin, margin, margin, margin);
            backImageView.setScaleType(ImageView.ScaleType.CENTER);
            backImageView.setAdjustViewBounds(true);
            backImageView.setLayoutParams(layoutParams7);
            // The same drawable serves both selector states, so the image looks the same whether
            // or not it is pressed.
            backImageView.setImageDrawable(DrawableUtils.createSelector(
            		SdkRequestUtils.bitmapToDrawable(context, backButtonBitmap),
            		SdkRequestUtils.bitmapToDrawable(context, backButtonBitmap)));
            backImageView.setBackgroundColor(Color.TRANSPARENT);
            backImageView.setOnClickListener(this);
            titleLayout.addView(backImageView);
            
            RelativeLayout group = new RelativeLayout(context);
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(dialogWidth, dialogHeightFraction*2);
            group.setLayoutParams(params5);
            linearLayout.addView(group);
            
            // group2 sits on the bottom fifth of the 2/5 block and carries the horizontal padding,
            // so the icon, field and underline stay inset from both edges.
            RelativeLayout group2 = new RelativeLayout(context);
            group2.setId(1);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(dialogWidth, dialogHeightFraction);
            params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params6.setMargins(0, 0, 0, 0);
            group2.setPadding(padding, 0, padding, 0);
            group2.setLayoutParams(params6);
            group.addView(group2);

            // Tạo Icon cho Phone Input
            Bitmap phoneIconBitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_phone.png"));
    		if (phoneIconBitmap == null) {
    			phoneIconBitmap = DrawableUtils.decodeAsset(getContext(), "gss_ic_phone.png");
    		}
    		if (phoneIconBitmap == null) {
    			phoneIconBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_phone);
    		}
            ImageView phoneIconImageView = new ImageView(context);
            phoneIconImageView.setId(2);
            // The icon is a square one third of a fifth tall, 45 px for a 136 px fifth.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dialogHeightFraction/defaultIconDivider, dialogHeightFraction/defaultIconDivider);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams2.setMargins(0, 0, 0, 0);
            phoneIconImageView.setPadding(0, 0, 0, 0);
            phoneIconImageView.setLayoutParams(layoutParams2);
            phoneIconImageView.setImageBitmap(phoneIconBitmap);
            group2.addView(phoneIconImageView);
            // create Phone IP
            phoneInput = new EditText(context);
            // The field is 10 px shorter than its row and sits right of id 2, the phone icon,
            // which is the view in the same RelativeLayout with that id.
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeightFraction - 10);
            layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams3.addRule(RelativeLayout.RIGHT_OF, phoneIconImageView.getId());
            layoutParams3.setMargins(0, 0, 0, 0);
            phoneInput.setLayoutParams(layoutParams3);
            phoneInput.setPadding(padding/defaultIconDivider, 0, 0, 0);
            
            phoneInput.setHint(SdkRequestUtils.isEnglish() ? "Phonenumber" : "Số điện thoại");
            phoneInput.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
            phoneInput.setSingleLine(true);
            phoneInput.setBackgroundColor(Color.TRANSPARENT);
            phoneInput.setTextColor(Color.parseColor(AppConfig.textColorDark));
            // IME_ACTION_DONE shows a Done key. IME_FLAG_NO_EXTRACT_UI keeps the keyboard from
            // opening a full-screen editor in landscape.
            phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
            group2.addView(phoneInput);
            // gạch đáy Phone Input
            View bottomLine = new View(context);
    		// A line one pixel tall along the bottom of group2 forms the field's underline.
    		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defaultStrokeWidth);
    	    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	    bottomLine.setLayoutParams(layoutParams4);
    	    bottomLine.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
    	    group2.addView(bottomLine);
            
    		RelativeLayout group1 = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(dialogWidth, dialogHeightFraction*2);
    	    group1.setLayoutParams(layoutParams6);
    	    linearLayout.addView(group1);
    	    
    	    // The button is half the padded width less 6 px. With a width of 1020 px and 90 px of
    	    // padding it is (1020 - 180)/2 - 6 = 414 px.
    	    int submitButtonWidth = (dialogWidth-(2*padding))/2-6;
            GradientDrawable submitButtonBackground = new GradientDrawable();
            submitButtonBackground.setShape(GradientDrawable.RECTANGLE);
            // A corner radius of half a fifth on a button one fifth tall makes both ends fully
            // rounded.
            submitButtonBackground.setCornerRadius(dialogHeightFraction/2);
            submitButtonBackground.setColor(Color.parseColor(AppConfig.textColorDark));
    		
            Button submitButton = new Button(context);
            // Id 2 is what onClick matches as Submit.
            submitButton.setId(2);
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(submitButtonWidth, dialogHeightFraction);
            layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams5.setMargins(0, 0, 0, 0);
            submitButton.setPadding(0, 0, 0, 0);
            submitButton.setLayoutParams(layoutParams5);
            submitButton.setBackgroundDrawable(DrawableUtils.createSelector(submitButtonBackground, submitButtonBackground));
            submitButton.setText(SdkRequestUtils.isEnglish() ? "Submit" : "Gửi");
            submitButton.setTextSize(defaultTextSize);
            submitButton.setTypeface(null, Typeface.NORMAL);
            submitButton.setTextColor(Color.parseColor(AppConfig.textColorSecondary));
            submitButton.setSelected(true);
            submitButton.setOnClickListener(this);
            group1.addView(submitButton);
            
		} catch (IOException e) {
			
		}
	}
	
	/**
	 * Tablets get half the shorter side plus 60 dp. Phones get the shorter side less a margin,
	 * which is 80 px in landscape and 60 px in portrait. On a 1080x1920 portrait phone the width
	 * is 1020 px and the height is 1020*2/3 = 680 px.
	 */
	public void setSize(int width, int height) {
		if (SdkRequestUtils.isTablet(context)) {
			dialogWidth = Math.min(width, height)/2 + (int) DrawableUtils.dpToPx(60, context);
		}else {
			if (width >= height) {
				dialogWidth = height - 80;
			}else {
				dialogWidth = width - 60;
			}
		}
		// The multiply runs before the divide. For a width of 1000 this gives 2000/3 = 666 rather
		// than rounding the 2/3 down first.
		dialogHeight = dialogWidth * 2/3;
	 }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is captured before dispatch, so the keyboard check runs only when a text field
        // held focus as the touch arrived.
        View v = this.getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Raw screen coordinates are converted into the focused view's parent coordinates.
            // With left 30, on-screen x 200 and raw x 150, x is 150 + 30 - 200 = -20, which lies
            // outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // The keyboard is hidden only on a finger lift outside the bounds of the view focused
            // after dispatch. The event has already been delivered, so the touch still reaches its
            // target.
            if (ev.getAction() == MotionEvent.ACTION_UP
                && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) { 

                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }
}
