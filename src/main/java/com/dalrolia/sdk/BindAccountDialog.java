/*
 * Shows a modal form that binds the account to a new ID, password and email, with every view built
 * in code. The constructor must size the dialog before buildLayout runs, since all view sizes come
 * from dialogWidth and dialogHeight. Clicks reach onClick, which tells views apart by their
 * numeric ids. Id 12 trims and checks the three fields in order and calls submit only when all
 * pass. Id 13 opens the dialog picked by mode and then dismisses this one. dispatchTouchEvent
 * hides the soft keyboard when a tap ends outside the focused text field.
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import java.util.Arrays;

/**
 * Dialog that binds the account in AppConfig.userName to a new ID, password and email. It checks
 * input locally, posts to AppConfig.linkAccountUrl, and on back reopens the dialog chosen by mode.
 */
@SuppressLint({ "RtlHardcoded", "NewApi" })
public class BindAccountDialog extends Dialog implements android.view.View.OnClickListener {
	
	// Not used by this dialog itself; it is passed on to the AccountDialog or AccountHeaderDialog
	// that the back button opens.
	IdLoginDialog.LoginListener callback;
	private LinearLayout container;
	// Created in buildLayout and read in onClick, so onClick needs buildLayout to have run first.
	private EditText idField, passwordField, emailField;
	// Pixel sizes set by setDialogSize; buildLayout reads them, so they stay 0 until setDialogSize
	// runs.
	private int dialogWidth, dialogHeight;
	Context context;
	// Trimmed field values stored by onClick before validation and read by submit when it builds
	// the request.
	private String inputPassword, inputEmail;
	String inputId;
	int mode;
	
	public BindAccountDialog(int type, Context context, IdLoginDialog.LoginListener callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		// mode 0 returns to AccountDialog and 1 to AccountHeaderDialog. Any other value only dismisses
		// on back.
		this.mode = type;
		// A window feature has to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background lets the rounded corners of the container drawable
		// show.
		ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
		colorDrawable.setAlpha(0);
		this.getWindow().setBackgroundDrawable(colorDrawable);
		// Must run before buildLayout, which sizes every view from dialogWidth and dialogHeight.
		// The dialog is sized from the screen width and height.
		this.setDialogSize(AppConfig.screenWidth, AppConfig.screenHeight);
		buildLayout();
		setContentView(container);
		// Key events, including back, go to this listener instead of the default cancel handling.
		setOnKeyListener(new BindAccountBackKeyListener(this));
		// Together with the key listener, this means the dialog closes only through the back paths
		// in onClick or the listener.
		this.setCanceledOnTouchOutside(false);
	}
	
	private boolean validateEmail(String email){
		if (email.length() ==0 || !email.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+"))
		{
			// Each validator picks the alert language the same way and returns false right after
			// showing it.
			if (SdkRequestUtils.isEnglish()){
				GosuSdk.instance.showAlert("Invalid!", "Email incorrect, please check your email.");
			} else {
				GosuSdk.instance.showAlert("Thông báo!", "Địa chỉ email không hợp lệ, vui lòng kiểm tra lại.");
			}
			return false;
		}
		return true;
	}
	
	private void submit(){
		
		// The callback keeps a reference to this dialog so it can act on it when the response
		// arrives.
		BindAccountCallback cb = new BindAccountCallback(BindAccountDialog.this);
		HttpRequestTask task = new HttpRequestTask(cb);
		// The account being bound comes from AppConfig.userName, not from the read-only userId
		// shown in the form.
		String params = SdkRequestUtils.buildChangeAccountParams(AppConfig.userName, inputId, inputPassword, inputEmail);
		// Only called from onClick after all three validators pass, so the input fields already
		// hold trimmed, checked values.
		task.requestPost(0, AppConfig.linkAccountUrl, params);
	}
	
	private boolean validatePassword(String pwd){

		// Only the minimum length is tested here; for example, a 40-character password is not
		// rejected.
		if (pwd.length() < 8) {
			if (SdkRequestUtils.isEnglish()){
				GosuSdk.instance.showAlert("Invalid!", "Password should be consist of 8-30 characters.");
			} else {
				GosuSdk.instance.showAlert("Thông báo!", "Mật khẩu không hợp lệ (có ít nhất 8 ký tự).");
			}
			return false;
		} else {
			String[] easyPass = { "123456", "1234567", "12345678", "123456789", "1234567890", "654321", "7654321", "87654321", "987654321", "0987654321", 
					"abcdef", "qwerty", "abc123", "abc123456", "abcd123", "abcd1234",	"password", "matkhau" };
			// This is an exact, case-sensitive match, so "Password" passes and "password" fails.
			// List entries shorter than 8 characters, such as "123456", can never match, because
			// the length check above rejects them first.
			if (Arrays.asList(easyPass).contains(pwd)){
				if (SdkRequestUtils.isEnglish()){
					GosuSdk.instance.showAlert("Invalid!", "Easy password. Please create a strong password to protect your ID.");
				} else {
					GosuSdk.instance.showAlert("Thông báo!", "Mật khẩu quá dễ đoán, vui lòng chọn mật khẩu khó hơn để bảo vệ tài khoản.");
				}
				return false;
			} 
		}
		return true;
	}
	
	private boolean validateUserId(String id){
		// Length is checked before the character set, so "ab_1" gets the length alert, not the
		// character alert. Exactly 6 characters is accepted.
		if (id.length() < 6) {
			if (SdkRequestUtils.isEnglish()){
				GosuSdk.instance.showAlert("Invalid!", "ID should be consist more than 6 characters.");
			} else {
				GosuSdk.instance.showAlert("Thông báo!", "Tài khoản không hợp lệ (có ít nhât 6 ký tự).");
			}
			return false;
		} else if (!id.matches("[a-zA-Z0-9]*")){
			if (SdkRequestUtils.isEnglish()){
				GosuSdk.instance.showAlert("Invalid!", "ID should allows the letters and numbers.");
			} else {
				GosuSdk.instance.showAlert("Thông báo!", "Tài khoản không hợp lệ (chỉ cho phép ký tự chữ và ký tự số).");
			}
			return false;
		}
		return true;
	}
	
	@SuppressLint("NewApi")
	public void buildLayout(){
		
		// JELLY_BEAN is API 16. setBackground does not exist below it, so older devices take the
		// deprecated setBackgroundDrawable branch.
		int currentapiVersion = Build.VERSION.SDK_INT;
		/*--------layout starts here-------------*/

		container = new LinearLayout(context); // each form contain all elements of each view
		GradientDrawable containerBackground = new GradientDrawable();
		containerBackground.setShape(GradientDrawable.RECTANGLE);
		// A 1-pixel border drawn in the dark overlay color, with a light fill and a 5dp corner
		// radius converted to pixels.
		containerBackground.setStroke(1, Color.parseColor(AppConfig.overlayColorDark));
		containerBackground.setCornerRadius(DrawableUtils.dpToPx(5, context));
		containerBackground.setColor(Color.parseColor(AppConfig.textColorLight));
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		// The outer container is exactly dialogWidth by dialogHeight, and the inner lnview1 below
		// is the same size.
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
		container.setLayoutParams(containerParams);

		if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
			container.setBackgroundDrawable(containerBackground);
		} else {
			container.setBackground(containerBackground);
		}

		LinearLayout lnview1 = new LinearLayout(context);
		LinearLayout.LayoutParams lnview1pr = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
		lnview1pr.setMargins(0, 0, 0, 0);
		lnview1.setLayoutParams(lnview1pr);
		lnview1.setOrientation(LinearLayout.VERTICAL);
		lnview1.setGravity(Gravity.CENTER_HORIZONTAL);
		container.addView(lnview1);

		/*---------------------header view----------------------------*/
		int topHeight = dialogHeight / 7;
		// 30dp in pixels, used as the left and right padding of each row. The text fields use a
		// third of it as their left padding.
		int margin = (int) DrawableUtils.dpToPx(30, context);
		int padding = topHeight / 4;

		RelativeLayout rlHeader = new RelativeLayout(context);
		RelativeLayout.LayoutParams lytparv = new RelativeLayout.LayoutParams(dialogWidth, topHeight);
		lytparv.setMargins(0, 0, 0, 0);
		rlHeader.setLayoutParams(lytparv);
		lnview1.addView(rlHeader);

		TextView tvTitle = new TextView(context);
		RelativeLayout.LayoutParams lytpartv = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lytpartv.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(lytpartv);
		tvTitle.setText(((SdkRequestUtils.isEnglish())?"Bind ID":"Liên Kết Tài Khoản"));
		tvTitle.setTextSize(19);
		tvTitle.setTypeface(null, Typeface.NORMAL);
		tvTitle.setTextColor(Color.parseColor(AppConfig.textColorDark));
		rlHeader.addView(tvTitle);
		
		// Icons: bundled resource first, then assets, then drawable resources
		Bitmap ic_back = null;
		Bitmap ic_user = null, ic_email = null, ic_password = null;
		// A missing asset gives null and falls through. An IOException from reading one jumps to
		// the catch and leaves that icon and every later one null.
		try {
			ic_back = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_btn_back_normal.png"));
			if (ic_back == null) ic_back = DrawableUtils.decodeAsset(getContext(), "gss_btn_back_normal.png");
			if (ic_back == null) ic_back = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_btn_back_normal);
			
			ic_user = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_user.png"));
			if (ic_user == null) ic_user = DrawableUtils.decodeAsset(getContext(), "gss_ic_user.png");
			
			if (ic_user == null) ic_user = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_user);
			
			ic_password = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_pass.png"));
			if (ic_password == null) ic_password = DrawableUtils.decodeAsset(getContext(), "gss_ic_pass.png");
			
			
			if (ic_password == null) ic_password = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_pass);
			
			ic_email = DrawableUtils.decodeStream(getClass().getResourceAsStream("/icons/gss_ic_email.png"));
			if (ic_email == null) ic_email = DrawableUtils.decodeAsset(getContext(), "gss_ic_email.png");
			
			if (ic_email == null) ic_email = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.gss_ic_email);
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		ImageView ivBack = new ImageView(context);
		// onClick treats id 13 as the back action. This icon has the click listener, so tapping it
		// runs that branch.
		ivBack.setId(13);
		RelativeLayout.LayoutParams lytparback = new RelativeLayout.LayoutParams(topHeight, topHeight);
		lytparback.addRule(RelativeLayout.CENTER_VERTICAL);
		lytparback.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lytparback.setMargins(padding, padding, padding, padding);
		ivBack.setScaleType(ImageView.ScaleType.CENTER);
		ivBack.setAdjustViewBounds(true);
		ivBack.setLayoutParams(lytparback);
		// Both selector states use the same bitmap, so the back icon looks the same when pressed.
		Drawable drawBack = DrawableUtils.createSelector(SdkRequestUtils.bitmapToDrawable(context, ic_back), SdkRequestUtils.bitmapToDrawable(context, ic_back));
		ivBack.setImageDrawable(drawBack);
		ivBack.setBackgroundColor(Color.TRANSPARENT);
		ivBack.setOnClickListener(this);
		rlHeader.addView(ivBack);

		RelativeLayout rlView1 = new RelativeLayout(context);
		// 3.5 units tall: the read-only ID line plus three rows of one unit each.
		RelativeLayout.LayoutParams lytp1 = new RelativeLayout.LayoutParams(dialogWidth, (topHeight * 7) / 2);
		rlView1.setLayoutParams(lytp1);
		lnview1.addView(rlView1);

		EditText userIdText = new EditText(context);
		// Id 3 lets the first input row be placed BELOW this line.
		userIdText.setId(3);
		RelativeLayout.LayoutParams lytpar1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lytpar1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lytpar1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lytpar1.setMargins(0, 0, 0, 0);

		userIdText.setLayoutParams(lytpar1);
		userIdText.setPadding(0, 0, 0, 0);
		// Read-only display of AppConfig.userId. It is not focusable, so it cannot be edited
		// or raise the keyboard. The field rows below chain from its id.
		userIdText.setText(AppConfig.userId);
		userIdText.setSingleLine(true);
		userIdText.setFocusable(false);
		userIdText.setFocusableInTouchMode(false);
		userIdText.setBackgroundColor(Color.TRANSPARENT);
		userIdText.setTextColor(Color.parseColor(AppConfig.accentColorOrange));
		rlView1.addView(userIdText);

		RelativeLayout rlIdField = new RelativeLayout(context);
		// The password row is placed BELOW id 4, so this row and the rows after it stack in order.
		rlIdField.setId(4);
		RelativeLayout.LayoutParams lytpar2 = new RelativeLayout.LayoutParams(dialogWidth, topHeight);
		lytpar2.addRule(RelativeLayout.BELOW, userIdText.getId());
		lytpar2.setMargins(0, 0, 0, 0);
		rlIdField.setPadding(margin, 0, margin, 0);
		rlIdField.setLayoutParams(lytpar2);
		rlView1.addView(rlIdField);

		/*------------------setting for image--------------------------*/
		ImageView iv1 = new ImageView(context);
		iv1.setId(5);
		// Each row icon is a square one third of the row height, held at the left and centered
		// vertically.
		RelativeLayout.LayoutParams lytp2 = new RelativeLayout.LayoutParams(topHeight / 3, topHeight / 3);
		lytp2.addRule(RelativeLayout.CENTER_VERTICAL);
		lytp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lytp2.setMargins(0, 0, 0, 0);
		iv1.setPadding(0, 0, 0, 0);
		iv1.setLayoutParams(lytp2);
		iv1.setImageBitmap(ic_user);
		rlIdField.addView(iv1);

		idField = new EditText(context);
		idField.setId(6);
		// The field fills the row width to the right of its icon and is 10 pixels shorter than the
		// row.
		RelativeLayout.LayoutParams lytpar3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHeight - 10);
		lytpar3.addRule(RelativeLayout.CENTER_VERTICAL);
		lytpar3.addRule(RelativeLayout.RIGHT_OF, iv1.getId());
		lytpar3.setMargins(0, 0, 0, 0);
		idField.setLayoutParams(lytpar3);
		idField.setPadding(margin / 3, 0, 0, 0);
		idField.setHint(((SdkRequestUtils.isEnglish())?"New ID":"Tài khoản mới"));
		idField.setTextSize(17);
		idField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
		idField.setSingleLine(true);
		idField.setBackgroundColor(Color.TRANSPARENT);
		idField.setTextColor(Color.parseColor(AppConfig.textColorDark));
		// NO_EXTRACT_UI keeps the keyboard from opening a full-screen editor in landscape.
		// ACTION_DONE shows a Done key.
		idField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		rlIdField.addView(idField);

		View underlineIdField = new View(context);
		RelativeLayout.LayoutParams rlIdFieldUnderline = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		// A 1-pixel line under the field in the dark text color, in place of the default EditText
		// underline removed by the transparent background.
		rlIdFieldUnderline.addRule(RelativeLayout.BELOW, idField.getId());
		underlineIdField.setLayoutParams(rlIdFieldUnderline);
		underlineIdField.setPadding(0, 0, 0, 0);
		underlineIdField.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
		rlIdField.addView(underlineIdField);
		

		RelativeLayout rlPasswordField = new RelativeLayout(context);
		rlPasswordField.setId(7);
		RelativeLayout.LayoutParams lytpar5 = new RelativeLayout.LayoutParams(dialogWidth, topHeight);
		lytpar5.addRule(RelativeLayout.BELOW, rlIdField.getId());
		lytpar5.setMargins(0, 0, 0, 0);
		rlPasswordField.setPadding(margin, 0, margin, 0);
		rlPasswordField.setLayoutParams(lytpar5);
		rlView1.addView(rlPasswordField);

		/*------------------setting for image--------------------------*/
		ImageView iv4 = new ImageView(context);
		iv4.setId(8);
		RelativeLayout.LayoutParams lytp4 = new RelativeLayout.LayoutParams(topHeight / 3, topHeight / 3);
		lytp4.addRule(RelativeLayout.CENTER_VERTICAL);
		lytp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lytp4.setMargins(0, 0, 0, 0);
		iv4.setPadding(0, 0, 0, 0);
		iv4.setLayoutParams(lytp4);
		iv4.setImageBitmap(ic_password);
		rlPasswordField.addView(iv4);

		/*---------- Second field starts here (password)------------------*/
		passwordField = new EditText(context);
		passwordField.setId(9);
		RelativeLayout.LayoutParams lytpar6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHeight - 10);
		lytpar6.addRule(RelativeLayout.CENTER_VERTICAL);
		lytpar6.addRule(RelativeLayout.RIGHT_OF, iv4.getId());
		lytpar6.setMargins(0, 0, 0, 0);
		passwordField.setLayoutParams(lytpar6);
		passwordField.setPadding(margin / 3, 0, 0, 0);
		passwordField.setHint(((SdkRequestUtils.isEnglish())?"Password":"Mật khẩu"));
		passwordField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
		passwordField.setSingleLine(true);
		passwordField.setBackgroundColor(Color.TRANSPARENT);
		passwordField.setTextSize(17);
		passwordField.setTextColor(Color.parseColor(AppConfig.textColorDark));
		// CLASS_TEXT with VARIATION_PASSWORD hides the typed characters.
		passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		rlPasswordField.addView(passwordField);

		View underlinePassword = new View(context);
		RelativeLayout.LayoutParams rlPasswordFieldUnderline = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		rlPasswordFieldUnderline.addRule(RelativeLayout.BELOW, passwordField.getId());
		underlinePassword.setLayoutParams(rlPasswordFieldUnderline);
		underlinePassword.setPadding(0, 10, 0, 0);
		underlinePassword.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
		rlPasswordField.addView(underlinePassword);

		RelativeLayout rlMail = new RelativeLayout(context);
		RelativeLayout.LayoutParams lytp7 = new RelativeLayout.LayoutParams(dialogWidth, topHeight);
		lytp7.addRule(RelativeLayout.BELOW, rlPasswordField.getId());
		lytp7.setMargins(0, 0, 0, 0);
		rlMail.setPadding(margin, 0, margin, 0);
		rlMail.setLayoutParams(lytp7);
		rlView1.addView(rlMail);

		/*--------- Set some image-----------*/
		ImageView iv3 = new ImageView(context);
		// RIGHT_OF rules are resolved among siblings inside rlMail, so this id only has to be
		// unique there. This icon has no click listener, so it never reaches onClick.
		iv3.setId(13);
		RelativeLayout.LayoutParams lytp5 = new RelativeLayout.LayoutParams(topHeight / 3, topHeight / 3);
		lytp5.addRule(RelativeLayout.CENTER_VERTICAL);
		lytp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lytp5.setMargins(0, 0, 0, 0);
		iv3.setPadding(0, 0, 0, 0);
		iv3.setLayoutParams(lytp5);
		iv3.setImageBitmap(ic_email);
		rlMail.addView(iv3);

		/*------ Email text field------*/
		emailField = new EditText(context);
		emailField.setId(14);
		RelativeLayout.LayoutParams lytp6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHeight - 10);
		lytp6.addRule(RelativeLayout.CENTER_VERTICAL);
		lytp6.addRule(RelativeLayout.RIGHT_OF, iv3.getId());
		lytp6.setMargins(0, 0, 0, 0);
		emailField.setLayoutParams(lytp6);
		emailField.setPadding(margin / 3, 0, 0, 0);
		// Both languages give the same hint.
		emailField.setHint(SdkRequestUtils.isEnglish()?"Email":"Email");
		emailField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
		emailField.setSingleLine(true);
		emailField.setBackgroundColor(Color.TRANSPARENT);
		emailField.setTextColor(Color.parseColor(AppConfig.textColorDark));
		emailField.setTextSize(17);
		emailField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		rlMail.addView(emailField);

		View viewUnderlineEmail = new View(context);
		RelativeLayout.LayoutParams rlEmailUnderline = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		rlEmailUnderline.addRule(RelativeLayout.BELOW, emailField.getId());
		viewUnderlineEmail.setLayoutParams(rlEmailUnderline);
		viewUnderlineEmail.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
		rlMail.addView(viewUnderlineEmail);

		/*───────────────────End Field3 setting──────────────────────────*/

		/*────────Submit Button ─────────────*/
		RelativeLayout rlNoteAndButton = new RelativeLayout(context);
		// 2.5 units tall: the note row of 1 unit plus the button row of 1.5 units.
		rlNoteAndButton.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth, (topHeight * 5) / 2));
		
		lnview1.addView(rlNoteAndButton);
		
		RelativeLayout rlView2 = new RelativeLayout(context);
		// Id 10 lets the button row be placed BELOW the note row.
		rlView2.setId(10);
		RelativeLayout.LayoutParams lytp72 = new RelativeLayout.LayoutParams(dialogWidth, topHeight);
		lytp72.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lytp72.setMargins(0, 0, 0, 0);
		rlView2.setPadding(margin, 0, margin, 0);
		rlView2.setLayoutParams(lytp72);
		rlNoteAndButton.addView(rlView2);
		
		TextView mark = new TextView(context);
		RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		markParams.addRule(RelativeLayout.CENTER_VERTICAL);
		markParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mark.setLayoutParams(markParams);
		mark.setGravity(Gravity.LEFT);
		mark.setTextColor(Color.parseColor(AppConfig.textColorDark));
		mark.setTextSize(13);
		mark.setTypeface(null, Typeface.ITALIC);
		mark.setText(((SdkRequestUtils.isEnglish())?"* After binding, all data will be transfered to the new account.":"* Sau khi liên kết, tất cả dữ liệu sẽ được chuyển qua tài khoản mới."));
		rlView2.addView(mark);
		
		RelativeLayout rlBtnSubmit = new RelativeLayout(context);
		rlBtnSubmit.setId(11);
		RelativeLayout.LayoutParams lytp77 = new RelativeLayout.LayoutParams(dialogWidth, (topHeight * 3) / 2);
		lytp77.addRule(RelativeLayout.BELOW, rlView2.getId());
		lytp77.setMargins(0, 0, 0, 0);
		rlBtnSubmit.setPadding(margin, 0, margin, 0);
		rlBtnSubmit.setLayoutParams(lytp77);
		rlNoteAndButton.addView(rlBtnSubmit);
		
		// Half the padded width minus 6. With dialogWidth 700 and margin 90, the result is (700 −
		// 180) / 2 − 6 = 254 pixels.
		int btnWidth = (dialogWidth - (margin * 2)) / 2 - 6;
		GradientDrawable buttonBackground = new GradientDrawable();
		buttonBackground.setShape(GradientDrawable.RECTANGLE);
		// A corner radius of half the button height gives fully rounded ends.
		buttonBackground.setCornerRadius((topHeight - 10) / 2);
		buttonBackground.setColor(Color.parseColor(AppConfig.textColorDark));
		Button btnSubmit = new Button(context);
		// onClick treats id 12 as the submit action.
		btnSubmit.setId(12);
		RelativeLayout.LayoutParams lytpar10 = new RelativeLayout.LayoutParams(btnWidth, topHeight - 10);
		lytpar10.addRule(RelativeLayout.CENTER_IN_PARENT);
		lytpar10.setMargins(0, 0, 0, 0);
		btnSubmit.setPadding(0, 0, 0, 0);
		btnSubmit.setLayoutParams(lytpar10);
		Drawable drawableButton = DrawableUtils.createSelector(buttonBackground, buttonBackground);
		btnSubmit.setBackgroundDrawable(drawableButton);
		btnSubmit.setText(((SdkRequestUtils.isEnglish())?("Submit"):("Gửi")));
		btnSubmit.setTextSize(17);
		// Removing the transformation method shows the label as written instead of the theme's
		// possible all-caps form.
		btnSubmit.setTransformationMethod(null);
		btnSubmit.setTypeface(null, Typeface.NORMAL);
		btnSubmit.setTextColor(Color.parseColor(AppConfig.buttonTextColor));
		btnSubmit.setOnClickListener(this);
		rlBtnSubmit.addView(btnSubmit);
	}

	public void setDialogSize(int screenWidth, int screenHeight){
		// A tablet gets a square of half the shorter screen side plus 60dp. For example, on a
		// 1600x2560 tablet the side is 800 plus 60dp in pixels.
		if (SdkRequestUtils.isTablet(context)){
			this.dialogWidth = Math.min(screenWidth, screenHeight) / 2 + (int) DrawableUtils.dpToPx(60, context);
			this.dialogHeight = dialogWidth;
		} else {
			// On a phone the square follows the shorter side, in raw pixels: 1080x1920 portrait
			// gives 1020, and 1920x1080 landscape gives 1000.
			if (screenWidth >= screenHeight){
				this.dialogWidth = screenHeight - 80;
				this.dialogHeight = screenHeight - 80;
			} else {
				this.dialogWidth = screenWidth - 60;
				this.dialogHeight = screenWidth - 60;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Focus is read before dispatch, so the check below is about the field that had focus when
		// the touch arrived.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Turns raw screen coordinates into the field's parent coordinates so they can be
			// compared with getLeft and getRight. For a field at screen x 200 with left 50, a raw
			// x of 180 gives 180 + 50 − 200 = 30, which is left of the field.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// Hide the keyboard when a touch ends outside the focused field
			if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only on ACTION_UP outside the field, so a tap inside the
				// field keeps it open.
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {
		case 12:
			// Change account ID
			inputId = idField.getText().toString().trim();
			inputPassword = passwordField.getText().toString().trim();
			inputEmail = emailField.getText().toString().trim();
			// The && short-circuits, so only the first failing check shows its alert, and submit
			// runs only when all three pass.
			if (this.validateUserId(inputId) && this.validatePassword(inputPassword) && this.validateEmail(inputEmail)) {
				submit();
			}
			break;
		case 13:
			Dialog dialog = null;
			// A mode other than 0 or 1 opens nothing, and the dialog just closes.
			switch(mode){
			case 0:
				dialog = new AccountDialog(context, callback);
				dialog.show();
				break;
			case 1:
				dialog = new AccountHeaderDialog(context, callback);
				dialog.show();
				break;
			}
			// Dismissed after the new dialog is shown, so control moves straight from this dialog
			// to the next.
			this.dismiss();
			break;
		}
		
	}

}
