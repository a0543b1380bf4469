/*
 * Builds and runs the account header. The constructor sizes it with setSize, builds the views with
 * buildLayout and shows them in an undimmed, full-screen window. onClick then either ends the
 * session and reopens login, or opens binding or phone entry, cancelling any timer started by
 * startTimer first. checkStatus sends a status GET whose reply goes to StatusCheckCallback, and
 * buildLayout queues DelayedRefreshTask on the UI thread. context, listener and timer are the
 * state these steps share.
 */
package com.dalrolia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolia.sdk.net.HttpRequestTask;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.DrawableUtils;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.io.IOException;

/**
 * Full-screen, undimmed account header that shows the user's id with a Logout button, or for
 * guests a Bind button. The context must be an Activity.
 */
@SuppressLint("RtlHardcoded")
public class AccountHeaderDialog extends Dialog implements View.OnClickListener {
	@Override
	public void onClick(View v) {
        // Ids come from buildLayout. 2 is the action button, and 3 is the same button after it is
        // relabelled for guests.
        switch (v.getId()) {
        	case 2:
                // Stop the countdown first so none of its callbacks run after the dialog is gone.
                if (timer != null)
                    timer.cancel();
                // Clearing the saved token, re-enabling AppConfig.analyticsEnabled and the
                // Facebook logout all finish before the login dialog is shown.
                SdkRequestUtils.saveAccessToken(context, "");
                AppConfig.analyticsEnabled = true;
                com.facebook.login.LoginManager.getInstance().logOut();
                // The floating button is hidden and the login dialog gets this dialog's listener,
                // so the same LoginListener carries over to the next login.
                GosuSdk.instance.hideFloatingButton();
                GosuSdk.instance.showLoginDialog(listener);
                break;
        	case 3:
                if (timer != null)
                    timer.cancel();
                // The target depends on isGuest at click time: guests go to binding, others to
                // phone entry. Mode 1 makes PhoneInputDialog's back button return to an
                // AccountHeaderDialog.
                Dialog dialog = SdkRequestUtils.isGuest(context) ? new BindAccountDialog(1, context, listener) : new PhoneInputDialog(1, context, listener);
                // The new dialog is shown before this one is dismissed below.
                dialog.show();
                break;
        	// Clicks from any other view leave the dialog open.
        	default:
        		return;
        }
        // Reached only from cases 2 and 3.
        dismiss();
	}

	/**
	 * The constructor's context; buildLayout and checkStatus both read it.
	 */
	Context context;
	/**
	 * Passed unchanged to the login, binding or phone dialog that onClick opens.
	 */
	IdLoginDialog.LoginListener listener;
	/**
	 * Null until startTimer runs, which is why onClick checks it before cancelling.
	 */
	private CountDownTimer timer = null;
	
	public AccountHeaderDialog(Context context, IdLoginDialog.LoginListener listener) {
		super(context);
		this.context = context;
        this.listener = listener;
        
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setSize must run before buildLayout, which reads contentWidth and headerHeight.
        setSize(AppConfig.screenWidth, AppConfig.screenHeight);
        buildLayout();
        setContentView(this.rootLayout);
        
        // MATCH_PARENT makes the window fill the screen. dimAmount 0 leaves whatever is
        // behind it undarkened.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
        
        setOnKeyListener(new AccountHeaderBackKeyListener(this));
        setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Each call creates a new timer and keeps only that one in timer, which is the one onClick
	 * cancels.
	 */
	void startTimer() {
		timer = new LoginCompleteTimer(this, 3000, 1000);
        timer.start();
    }
	
	/**
	 * Sends a GET with the game parameters in the query string. The reply goes to
	 * StatusCheckCallback.
	 */
	void checkStatus() {
        StatusCheckCallback callback = new StatusCheckCallback(this);
        HttpRequestTask request = new HttpRequestTask(callback);
        // The request has a JSON content type but an empty body; every parameter goes into the
        // query string built by buildGameParams from this.context.
        request.setContentType("application/json");
        request.requestGet(1, "https://pay.sdk-host.example/game/status?" + SdkRequestUtils.buildGameParams(this.context), "");
    }
	
	/**
	 * dialogWidth and dialogHeight keep the size given to setSize. contentWidth and headerHeight
	 * are derived from it and read by buildLayout.
	 */
	private int dialogWidth;
	private int dialogHeight;
	private int contentWidth;
	private int headerHeight;
	private RelativeLayout rootLayout;
	
	/**
	 * Builds a top-centred header bar, contentWidth wide, with the user icon on the left, the
	 * action button on the right and the greeting between them. An IOException from reading an
	 * asset is printed and ends the build, leaving only the views added so far.
	 */
	@SuppressLint("NewApi") 
	public void buildLayout() {
        RelativeLayout relativeLayout;
        TextView textView;
        GradientDrawable drawable;
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            this.rootLayout = new RelativeLayout(this.context);
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DrawableUtils.dpToPx(5.0f, this.context));
            // Fully transparent, so only the header drawn below is visible.
            drawable.setColor(Color.TRANSPARENT);
            // The root spans the whole screen size recorded in AppConfig, matching the
            // MATCH_PARENT window the constructor sets.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenHeight);
            this.rootLayout.setLayoutParams(layoutParams1);
            // View.setBackground exists only from API 16.
            if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
                this.rootLayout.setBackgroundDrawable(drawable);
            } else {
                this.rootLayout.setBackground(drawable);
            }
    
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(DrawableUtils.dpToPx(5.0f, this.context));
            // AppConfig.textColorLight must be a colour string parseColor accepts. Otherwise
            // IllegalArgumentException escapes, because the catch below handles only IOException;
            // the same holds for the other parseColor calls.
            background.setColor(Color.parseColor(AppConfig.textColorLight));
    
            // header
            
            int defaultPadding = (int) DrawableUtils.dpToPx(10, this.context);
            relativeLayout = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(this.contentWidth, headerHeight);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams2.setMargins(0, defaultPadding / 2, 0, 0);
            relativeLayout.setLayoutParams(layoutParams2);
            relativeLayout.setBackgroundDrawable(background);
            this.rootLayout.addView(relativeLayout);
    
            // Three sources are tried in turn: a classpath resource (a relative path, so it
            // resolves under com/dalrolia/sdk), then an asset, then a drawable. A missing classpath
            // resource gives a null stream and so a null bitmap; a missing asset gives null too.
            Bitmap bitmap = DrawableUtils.decodeStream(getClass().getResourceAsStream("icons/gss_ic_user.png"));
            if (bitmap == null) {
                bitmap = DrawableUtils.decodeAsset(this.getContext(), "gss_ic_user.png");
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), DrawableIds.gss_ic_user);
            }
            ImageView imageView = new ImageView(this.context);
            // Id 1 anchors the greeting's RIGHT_OF rule; onClick falls to its default case for it,
            // so tapping the icon does nothing.
            imageView.setId(1);
            // The icon is a square a third of the header height: a 180 px header gives 60 px.
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(headerHeight / 3, headerHeight / 3);
            layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams3.setMargins(defaultPadding, 0, 0, 0);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams3);
            imageView.setImageBitmap(bitmap);
            relativeLayout.addView(imageView);
            
            // The button leaves one padding above and below. A 180 px header with 30 px padding
            // gives 120 px, and a corner radius of half that makes rounded ends.
            int contentHeight = headerHeight - 2 * defaultPadding;
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(contentHeight / 2);
            // A 1 dp outline in AppConfig.accentColorOrange over a transparent fill; the label
            // below uses the same colour.
            drawable.setStroke((int) DrawableUtils.dpToPx(1.0f, this.context), Color.parseColor(AppConfig.accentColorOrange));
            drawable.setColor(Color.TRANSPARENT);
            Button button = new Button(this.context);
            button.setId(2);
            // The width wraps the label, so the rest of the bar's width is left to the greeting.
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, contentHeight);
            layoutParams6.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams6.setMargins(defaultPadding, 0, defaultPadding, 0);
            button.setPadding(0, 0, 0, 0);
            button.setLayoutParams(layoutParams6);
            button.setBackgroundDrawable(DrawableUtils.createSelector(drawable, drawable));
            // This label, like every string here, is English or Vietnamese depending on isEnglish
            // at build time.
            button.setText(SdkRequestUtils.isEnglish() ? "Logout" : "Thoát");
            // Without this, the default Button style shows the label in capitals.
            button.setTransformationMethod(null);
            button.setTextSize(15);
            button.setTypeface(null, Typeface.NORMAL);
            button.setTextColor(Color.parseColor(AppConfig.accentColorOrange));
            button.setOnClickListener(this);
            relativeLayout.addView(button);
    
            // Html.fromHtml renders this markup with the greeting in #222222 and the name in
            // #E99215. AppConfig.userName is read once here, so a later change to it does not
            // update the text.
            String greetingHtml = (SdkRequestUtils.isEnglish()? "<font color=#222222>Welcome" : "<font color=#222222>Xin chào") + ", </font> <font color=#E99215>" + AppConfig.userName + "</font>";
            if (SdkRequestUtils.isGuest(this.context)) {
                // Changes the id that onClick switches on, so this button opens binding instead of
                // logging out. It must happen before layoutParams7 reads the id.
                button.setId(3);
                // Guests see AppConfig.email followed by a language-dependent suffix (guestSuffix
                // in English, playNowSuffix in Vietnamese), then a prompt to bind.
                greetingHtml = SdkRequestUtils.isEnglish() ?
                        "<font color=#222222>Welcome, </font> <font color=#E99215>" + AppConfig.email + AppConfig.guestSuffix + "</font><font color=#222222> bind account to save your progress." + "</font>" :
                        "<font color=#222222>Xin chào, </font> <font color=#E99215>" + AppConfig.email + AppConfig.playNowSuffix + "</font><font color=#222222> Liên kết để bảo vệ tài khoản an toàn." + "</font>";
                button.setText(SdkRequestUtils.isEnglish() ? "Bind" : "Liên kết");
            }
            textView = new TextView(this.context);
            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams7.addRule(RelativeLayout.CENTER_VERTICAL);
            // The text fills the space between the icon and the button, using the button id as
            // finally set.
            layoutParams7.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            layoutParams7.addRule(RelativeLayout.LEFT_OF, button.getId());
            textView.setLayoutParams(layoutParams7);
            textView.setPadding(defaultPadding, 0, defaultPadding, 0);
            textView.setTextSize(15);
            textView.setTypeface(null, Typeface.ITALIC);
            textView.setTextColor(Color.parseColor(AppConfig.textColorSecondary));
            textView.setText(Html.fromHtml(greetingHtml));
            relativeLayout.addView(textView);
    
            ((Activity)this.context).runOnUiThread(new DelayedRefreshTask(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
	 /**
	  * Derives headerHeight (60 dp) and contentWidth. In portrait the bar is 10 px narrower than
	  * the dialog, e.g. 1080 gives 1070. In landscape it is the height plus the header, e.g. 1080
	  * + 180 = 1260.
	  */
	 public void setSize(int width, int height) {
		 this.dialogWidth = width;
		 this.dialogHeight = height;
		 headerHeight = (int) DrawableUtils.dpToPx(60, context);
		 // A square screen takes the landscape branch: 1080 x 1080 at density 3 gives 1080 + 180 =
		 // 1260, wider than the screen.
		 if (width < height) {
			 // Ten raw pixels, not dp, so this side gap does not scale with density.
			 contentWidth = dialogWidth-10;
		 }else {
			 contentWidth = height + headerHeight;
		 }
	 }
}
