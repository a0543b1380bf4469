/*
 * Shows a square dialog for logging in with an ID and password or registering a new account, using
 * two panels built once and swapped by visibility. onClick dispatches on the numeric view ids
 * given during layout building. The login and register buttons copy trimmed field text into the
 * username, password and email fields, validate it with checks that show alerts, clear
 * AppConfig.isGuest, and send the data through HttpRequestTask to LoginResponseCallback or
 * RegisterResponseCallback. fetchProfile runs a background request whose onPostExecute either logs
 * out or fills AppConfig's user fields. computeSize must run before buildLayout, because every
 * dimension derives from dialogWidth.
 */
package com.dalrolia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolia.sdk.net.HttpRequestTask;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.DrawableUtils;
import com.dalrolia.sdk.utils.HttpClient;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Square dialog holding a login panel and a register panel in one root layout, with one panel
 * visible at a time. fetchProfile loads the account profile and stores it in AppConfig and in
 * saved preferences.
 */
public class IdLoginDialog extends Dialog implements
		android.view.View.OnClickListener {

	// GUI
	Context context;
	/**
	 * Pixel width set by computeSize. Every panel, row and button is sized from it, so it must be
	 * set before buildLayout runs.
	 */
	private int dialogWidth;
	/**
	 * Always equal to dialogWidth after computeSize. Both panels use a sixth of it as their
	 * vertical unit, margin.
	 */
	private int dialogHeight;
	/**
	 * Vertical container holding both panels. It becomes the content view and carries the rounded,
	 * bordered background.
	 */
	private LinearLayout rootLayout;
	/**
	 * Visible by default. onClick id 6 hides it and id 8 shows it again.
	 */
	private LinearLayout loginPanel;
	/**
	 * Built hidden. Only onClick ids 6 and 8 change its visibility, always to the opposite of
	 * loginPanel's.
	 */
	private LinearLayout registerPanel;

	// Login and register input fields
	private EditText loginUsernameField;
	/**
	 * Its input type switches between hidden and visible password in onClick id 4.
	 */
	private EditText loginPasswordField;
	/**
	 * Register fields are read only by onClick id 13, which trims their text before validating it.
	 */
	private EditText registerUsernameField;
	private EditText registerPasswordField;
	private EditText registerEmailField;
	/**
	 * Its selected state is the only record of whether the login password is shown. It starts
	 * unselected, which matches the hidden password input type set at build time.
	 */
	private ImageView loginEyeIcon;
	/**
	 * Toggled in onClick id 11 the same way, for registerPasswordField.
	 */
	private ImageView registerEyeIcon;
	// Login Interface
	LoginListener loginListener;
	// Holds the temporary username, password and email typed by the user.
	private String username;
	/**
	 * Like username, set in onClick just before submitLogin or submitRegister reads it. A login
	 * click does not touch email, so email keeps the value from any earlier register click.
	 */
	private String password;
	/**
	 * Written only by the register click (id 13) and read only by submitRegister.
	 */
	private String email;
	/**
	 * Holds the body from the last profile request.
	 */
	private String responseBody;

	/**
	 * When true, the next successful profile load logs a registration and clears the flag.
	 */
	boolean pendingLoginNotify = false;

	// Constructor
	public IdLoginDialog(Context context, LoginListener callback) {
		super(context);
		// Used to build views, read preferences, show alerts and get the input method service.
		// onPostExecute casts it to Activity.
		this.context = context;
		// Passed on unchanged to the profile task, LoginDialog and ForgotPasswordDialog.
		// onLoginFailed is called on it when the profile body is not valid JSON.
		this.loginListener = callback;
		// Dialog specific GUI settings for custom appearance:
		// i) No title Bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ii) Do transparent background enable to get rounded
		// corner.
		ColorDrawable dialogColor = new ColorDrawable(Color.WHITE);
		// A fully transparent window background lets the rounded corners drawn by rootLayout show,
		// instead of a square window edge.
		dialogColor.setAlpha(0);
		// Set before setContentView, so nothing is drawn behind rootLayout's rounded
		// GradientDrawable.
		getWindow().setBackgroundDrawable(dialogColor);

		// Compute the dialog size and build the layout
		computeSize(AppConfig.screenWidth, AppConfig.screenHeight);
		// Must run before setContentView, which attaches the rootLayout this call creates.
		buildLayout();

		// Set the content of the Dialog and attach layout view
		setContentView(rootLayout);

		// Attach key listener for hardware back key.
		setOnKeyListener(new IdLoginBackKeyListener(this));
		// Prevent dialog box from being closed if the user touches
		// outside of the dialog.
		setCanceledOnTouchOutside(false);
	}

	// Instance methods (for this dialog object)

	private boolean validateEmail(String mEmail) {
		// Check the length and format of the email
		if (mEmail.length() == 0 || !mEmail.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
			if (SdkRequestUtils.isEnglish() == true) {
				GosuSdk.instance.showAlert("Invalid!", "Email incorrect, please check your email.");
			} else {
				GosuSdk.instance.showAlert("Thông báo!","Địa chỉ email không hợp lệ, vui lòng kiểm tra lại.");
			}
			// Returning false ends the && chain in onClick id 13 before any request is made. The
			// alert is the only feedback the user gets.
			return false;
		}
		return true;
	}
	
	/**
	 * Requires at least 6 characters, all ASCII letters or digits: "abc123" passes, "abc_12"
	 * fails. The length check runs first, so a short name with symbols gets the length alert.
	 */
	private boolean validateUsername(String login_name) {
		// Check the length of input text if it`s hold characters
		if (login_name.length() < 6) {
			// Each alert picks English or Vietnamese text from SdkRequestUtils.isEnglish at the
			// moment validation runs.
			if (SdkRequestUtils.isEnglish() == true) {
				GosuSdk.instance.showAlert("Invalid!", "ID should be consist more than 6 characters.");
			} else {
				GosuSdk.instance.showAlert("Thông báo!","Tài khoản không hợp lệ (có ít nhất 6 ký tự).");
			}
			return false;
		} 
		else if (!login_name.matches("[a-zA-Z0-9]*")) {
			// Reached only for names of 6 or more characters. Any symbol, inner space or non-ASCII
			// letter fails the whole-string match, for example "user_01".
			if (SdkRequestUtils.isEnglish() == true) {
				GosuSdk.instance.showAlert("Invalid!", "ID should allows the letters and numbers.");
			} else {
				GosuSdk.instance.showAlert("Thông báo!","Tài khoản không hợp lệ (chỉ cho phép ký tự chữ và ký tự số).");
			}
			return false;
		}
		return true;
	}
	/**
	 * Only checks that neither value is empty; format rules are applied on registration only.
	 */
	private boolean validateCredentials(String user, String pass) {
		// The username is checked first, so when both values are empty only the ID alert shows.
		// onClick trimmed both values, so text made only of spaces counts as empty.
		if (user.length() <= 0) {
			if (SdkRequestUtils.isEnglish() == true) {
				GosuSdk.instance.showAlert("Invalid!", "ID incorrect, please try again.");
			} else {
				GosuSdk.instance.showAlert("Thông báo!","Tài khoản không hợp lệ, vui lòng thử lại.");
			}
			return false;
		} else if (pass.length() <= 0) {
			if (SdkRequestUtils.isEnglish() == true) {
				GosuSdk.instance.showAlert("Invalid!", "Password incorrect, please try again.");
			} else {
				GosuSdk.instance.showAlert("Thông báo!","Mật khẩu không hợp lệ, vui lòng thử lại.");
			}
			return false;
		}
		return true;
	}

	/**
	 * Validate the password: minimum length and not a common password.
	 **/
	
	private boolean validatePassword(String password) {
			// Rejects fewer than 8 characters, then exact matches in the list below. The
			// comparison is case-sensitive, so "Password" passes.
			int min = 8;
			// "1234567" (7 characters) fails on length. "12345678" (8 characters) passes the
			// length check but is rejected by the list below.
			if (password.length() < min) {
				if (SdkRequestUtils.isEnglish() == true) {
					GosuSdk.instance.showAlert("Invalid!", "Password should be consist of 8-30 characters.");
				} else {
					GosuSdk.instance.showAlert("Thông báo!","Mật khẩu không hợp lệ (có ít nhất 8 ký tự).");
				}
				return false;
			}
			String[] invalidPasswords = { "123456", "1234567", "12345678",
					"123456789", "1234567890", "654321", "7654321", "87654321",
					"987654321", "0987654321", "abcdef", "qwerty", "abc123",
					"abc123456", "abcd123", "abcd1234", "password", "matkhau" };
			// contains compares each entry with equals, so only an exact match is rejected.
			// "password1" passes.
			List<String> invalidList = Arrays.asList(invalidPasswords);
			if (invalidList.contains(password)) {
				if (SdkRequestUtils.isEnglish() == true) {
					GosuSdk.instance.showAlert("Invalid!", "Easy password. Please create a strong password to protect your ID.");
				} else {
					GosuSdk.instance.showAlert("Thông báo!","Mật khẩu quá dễ đoán, vui lòng chọn mật khẩu khó hơn để bảo vệ tài khoản.");
				}
				return false;
			} else
				return true;
		}

		/**
		 * Submit the entered username and password to the login service.
		 **/
		private void submitLogin() {
			// A new callback and a new task are made on every call. The callback holds a reference
			// to this dialog.
			LoginResponseCallback callBack = new LoginResponseCallback(this);
			
			HttpRequestTask httpRequestTask = new HttpRequestTask(callBack);
			
			// Passed to requestPost to tell this request apart from registration, which uses 1.
			// The response goes to LoginResponseCallback, which holds this dialog.
			int type = 0;
			// The request carries the username and password fields as last set by the login click,
			// plus request data built from the context.
			String url = AppConfig.checkLoginUrl;
			httpRequestTask.requestPost(type, url, SdkRequestUtils.buildLoginParams(username,
					password, context));
		}

		/**
		 * Sends the username, password and email that onClick id 13 has just validated. Those
		 * fields must be set before this method is called.
		 */
		private void submitRegister() {
			RegisterResponseCallback callBack = new RegisterResponseCallback(this);
			
			HttpRequestTask httpRequestTask = new HttpRequestTask(callBack);
			
			// Registration counterpart of the login type 0; the response goes to
			// RegisterResponseCallback.
			int type = 1;
			String url = AppConfig.registerMobileUrl;
			httpRequestTask.requestPost(type, url, SdkRequestUtils.buildRegisterParams(context, username, password, email));

	}

	/**
	 * Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the default
	 * serial executor. The listener passes through the task unchanged to onPostExecute.
	 */
	final void fetchProfile() {
		// A fresh task is made on every call, because an AsyncTask instance can be executed only
		// once.
		ProfileFetchTask task = new ProfileFetchTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new LoginListener[] { loginListener });
	}

	/**
	 * AsyncTask whose only input is the listener, which it returns unchanged as the result.
	 */
	class ProfileFetchTask extends
			AsyncTask<LoginListener, LoginListener, LoginListener> {
		final IdLoginDialog owner = IdLoginDialog.this;

		/**
		 * Private constructor, so only the enclosing dialog, through fetchProfile, creates this
		 * task.
		 */
		private ProfileFetchTask() {
		}

		/**
		 * Runs on a worker thread. It passes the version params from SdkRequestUtils to
		 * HttpClient.post, keeps the raw body in the dialog's responseBody field and returns the
		 * listener unchanged for onPostExecute.
		 */
		@Override
		protected LoginListener doInBackground(
				LoginListener... loginInterface) {
			// Fetch the profile of the logged in account
			Log.d("Respon Server ===", SdkRequestUtils
					.buildVersionParams(context));
			// Written on the background thread and read in onPostExecute. AsyncTask makes writes
			// made in doInBackground visible there.
			responseBody = HttpClient.post("https://id.publisher.example/auth/profile2?",
					SdkRequestUtils.buildVersionParams(context),
					"text/plain; charset=utf-8");
			// Only the first argument is read. fetchProfile always passes exactly one listener.
			return loginInterface[0];
		}

		// This method is automatically invoked on the main UI thread.
		@Override
		protected void onPostExecute(LoginListener loginInterface) {
			// The loading indicator is hidden first, on every outcome, including the empty-body
			// alert.
			GosuSdk.instance.showLoading(context, false);
			// An empty body shows the error_code -3 alert and calls neither listener method.
			if (responseBody.length() > 0) {
				// The dialog must have been created with an Activity context, or this cast throws
				// ClassCastException.
				Activity activity = (Activity) context;
				// The token check is a substring match on the raw body, done before any JSON
				// parse. A body holding either word logs out even if it is valid JSON.
				if (responseBody.contains("invalid_token")
						|| responseBody.contains("time_out")) {
					// The server rejected the token: log out.
					LogoutListener logout = new LogoutListenerAdapter(this);
					// The logout call gets an adapter built from this task. On this path no
					// profile fields are parsed or saved.
					GosuSdk.instance.logout(logout);
				} else {
					// On success the steps run in this order: AppConfig update, three saves, an
					// optional registration log, then the dismiss runnable. runOnUiThread runs
					// that runnable at once, because this method is already on the UI thread.
					try {
						// Try to extract the server response as JSON
						JSONObject serverResponse = new JSONObject(responseBody);
						// If conversion succeeded, update the internal variables
						// with the response
						AppConfig.userId = serverResponse.getString("UserID");
						// getString and getInt throw JSONException when a key is missing, which
						// sends control to onLoginFailed. Fields assigned before the failing key
						// keep their new values, so a body without UserName still changes
						// AppConfig.userId.
						AppConfig.userName = serverResponse.getString("UserName");
						// getInt also accepts a quoted number such as "1". Text that is not a
						// number, such as "yes", throws and leads to onLoginFailed.
						AppConfig.smsStatus = serverResponse.getInt("SmsStatus");
						// Set only after all three keys have parsed, so a failed parse leaves the
						// logged-on state unchanged.
						AppConfig.isLoggedOn = true;
						// Save the logon flag, the guest flag and the username
						SdkRequestUtils.saveLogonFlag(context, AppConfig.isLoggedOn);
						// The guest flag comes from AppConfig.isGuest, which onClick cleared
						// before sending.
						SdkRequestUtils.saveGuestFlag(context, AppConfig.isGuest);
						// The username saved is the server's UserName, not the text the user
						// typed, so any case or spelling the server returns is what gets stored.
						SdkRequestUtils.saveUserName(context, AppConfig.userName);
						// The flag is cleared before logging, so each time it is set the
						// registration is logged only once.
						if (pendingLoginNotify == true) {
							// Log the registration once
							pendingLoginNotify = false;
							// Receives the userId and userName that were just parsed, so it always
							// reports the values already written to AppConfig.
							GosuSdk.instance.logRegistration(context,
									AppConfig.userId, AppConfig.userName );
						}
						// Proceed to dismiss the dialog
						activity.runOnUiThread(new DismissAndShowRunnable(this));
					} catch (JSONException e) {
						// Try failed, invoke the onFailed method for the
						// LoginListener
						loginListener.onLoginFailed();
					}
				}
				// Runs after every non-empty response, whether the branch above logged out,
				// succeeded or failed to parse.
				activity.runOnUiThread(new AppOpenReportRunnable(this));
			} else {
				// Error code -3 is shown only on this empty-body path. Neither listener method is
				// called, so the caller learns of the failure only through the alert.
				if (SdkRequestUtils.isEnglish() == true) {
					GosuSdk.instance.showAlert("Fail!", "Request has failed, please try again. (error_code: -3)");
				} else {
					GosuSdk.instance.showAlert("Thông báo!","Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -3)");
				}
			}
			// The base AsyncTask.onPostExecute does nothing. It is called last, after all UI work.
			super.onPostExecute(loginInterface);
		}
		// end of onPostExecute
	}

	/**
	 * UI-specific methods
	 * 
	 */

	private void buildLoginPanel() {
		// An IOException from any image decoder is caught once for the whole panel. Views added
		// before the exception stay in place, and the views after it are not built.
		try {
			//  login panel: login panel significant properties
			loginPanel = new LinearLayout(context);
			// Each panel is as large as the whole dialog, so in the vertical rootLayout only one
			// panel can show at a time.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( dialogWidth, dialogHeight);
			lp.setMargins(0, 0, 0, 0);
			loginPanel.setLayoutParams(lp);
			// Layout orientation is vertical
			loginPanel.setOrientation(LinearLayout.VERTICAL);
			// All items are horizontally aligned with respect to the center of
			// their parent
			loginPanel.setGravity(Gravity.CENTER_HORIZONTAL);
			// Added to rootLayout before registerPanel, so it is first in the vertical order.
			rootLayout.addView(loginPanel);
			///////////////////
			int margin = dialogHeight / 6;
			// The horizontal padding is a fixed 30 dp, whatever the dialog size.
			int pad_w = (int) (DrawableUtils.dpToPx(30 ,context));
			int pad_h = margin / 5;
			// One-dp thickness for the underline drawn under each input row.
			int separater = (int) (DrawableUtils.dpToPx(1, context));
			//----------------
			// Login title (top header)
			// Build wegit content for title head
			
			RelativeLayout titleHead = new RelativeLayout(context);
			RelativeLayout.LayoutParams loginHead_Params = new RelativeLayout.LayoutParams(dialogWidth,
					(3*margin)/4);
			loginHead_Params.setMargins(0, 0, 0, 0);
			titleHead.setLayoutParams(loginHead_Params);
			loginPanel.addView(titleHead);
			//
			TextView title = new TextView(context);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			title.setLayoutParams(lp1);
			// Labels are chosen when the panel is built. A later language change does not update a
			// dialog that already exists.
			title.setText(SdkRequestUtils.isEnglish() ? "Login" : "Đăng Nhập");
			title.setTextSize(19);
			title.setTypeface(null, Typeface.BOLD);
			title.setTextColor(Color.parseColor(AppConfig.textColorDark));
			titleHead.addView(title);

			// Back button "<"
			Bitmap backImg = DrawableUtils.decodeStream(this.getClass()
					.getResourceAsStream("icons/gss_btn_back_normal.png"));
			// Images are looked up first as a classpath resource beside this class, then in the
			// app assets, then as an Android drawable; each source that has nothing gives null.
			if (backImg == null) {
				backImg = DrawableUtils.decodeAsset(getContext(), "gss_btn_back_normal.png");
			}
			if (backImg == null) {
				backImg = BitmapFactory.decodeResource(getContext()
						.getResources(), DrawableIds.gss_btn_back_normal);
			}
			ImageView backButton = new ImageView(context);
			// These ids are the case labels in onClick and the anchors for the RIGHT_OF and
			// LEFT_OF rules. Each one must stay unique within the dialog and match its case.
			backButton.setId(1);
			// A square three quarters of margin on each side, the same as the header height,
			// centered vertically at the header's left edge with pad_h margins.
			RelativeLayout.LayoutParams lb = new RelativeLayout.LayoutParams(
					(3*margin)/4, (3*margin)/4);
			lb.addRule(RelativeLayout.CENTER_VERTICAL);
			lb.addRule(RelativeLayout.ALIGN_PARENT_LEFT);			
			lb.setMargins(pad_h, pad_h, pad_h, pad_h);
			backButton.setLayoutParams(lb);
			backButton.setScaleType(ScaleType.CENTER);
			backButton.setAdjustViewBounds(true);
			backButton.setImageBitmap(backImg);
			// The transparent background leaves only the bitmap visible. ScaleType.CENTER draws it
			// unscaled in the middle of the square.
			backButton.setBackgroundColor(Color.TRANSPARENT);
			backButton.setOnClickListener(this);
			titleHead.addView(backButton);

			//----------------
			// Input field for Login ID and Password
			LinearLayout inputLayout = new LinearLayout(context);
			// Two margins tall. For margin 170 this is 340 px, split into two rows of 340/2 - 34 =
			// 136 px each.
			int inputHeight = 2 *margin;
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(dialogWidth,
					inputHeight);
			inputLayout.setLayoutParams(ll);
			inputLayout.setOrientation(LinearLayout.VERTICAL);
			inputLayout.setGravity(Gravity.CENTER);
			loginPanel.addView(inputLayout);
			
//---------------------------- Input Login ID  username -------------------------------
			// Create input item layout
			RelativeLayout rlLoginID = new RelativeLayout(context);
			RelativeLayout.LayoutParams lLoginID = new RelativeLayout.LayoutParams(dialogWidth,
					inputHeight/2 - pad_h);
			lLoginID.setMargins(0, 0, 0, 0);
			rlLoginID.setPadding(pad_w, pad_h, pad_w, 0);
			rlLoginID.setLayoutParams(lLoginID);
			inputLayout.addView(rlLoginID);
            	// add icon login tab
			    Bitmap user = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_ic_user.png"));
				if(user == null){
					user = DrawableUtils.decodeAsset(getContext(), "gss_ic_user.png");
				}
				if(user == null){
					user = BitmapFactory.decodeResource(getContext().getResources(),DrawableIds.gss_ic_user);
				}
				ImageView iLoginID = new ImageView(context);
				// The icon is a sixth of inputHeight square, 56 px for 340. The field beside it
				// reads this id in its RIGHT_OF rule, so the id must be set before that rule is
				// added.
				iLoginID.setId(2);
				RelativeLayout.LayoutParams llID = new RelativeLayout.LayoutParams(inputHeight/6,
						inputHeight/6);
				llID.addRule(RelativeLayout.CENTER_VERTICAL);
				llID.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				llID.setMargins(0, 0, 0, 0);
				iLoginID.setPadding(0, 0, 0, 0);
				iLoginID.setLayoutParams(llID);
				iLoginID.setImageBitmap(user);
				rlLoginID.addView(iLoginID);
            	// add input login tab: username or ID
				loginUsernameField = new EditText(context);
			    // MATCH_PARENT together with RIGHT_OF makes the field fill the row from the icon
			    // to the row's right padding.
			    RelativeLayout.LayoutParams rlLoginUsername = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			    rlLoginUsername.addRule(RelativeLayout.CENTER_VERTICAL);
			    rlLoginUsername.addRule(RelativeLayout.RIGHT_OF, iLoginID.getId());
			    rlLoginUsername.setMargins(0, 0, 0, 0);
			    loginUsernameField.setLayoutParams(rlLoginUsername);
			    loginUsernameField.setPadding(pad_w/3, 0, 0, 0);
			    loginUsernameField.setHint(SdkRequestUtils.isEnglish() == true ? "ID" : "Tài khoản");
				loginUsernameField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
				loginUsernameField.setSingleLine(true);
				// The transparent background removes the stock EditText underline. The 1 dp line
				// added below the field replaces it.
				loginUsernameField.setBackgroundColor(Color.TRANSPARENT);
				loginUsernameField.setTextColor(Color.parseColor(AppConfig.textColorDark));
				loginUsernameField.setTextSize(17);
				// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen editor in
				// landscape, so the dialog stays visible while typing.
				loginUsernameField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
				rlLoginID.addView(loginUsernameField);
			    // Show username if login id no empty
			    if(SdkRequestUtils.getUserName(context) != ""){
			    	loginUsernameField.setText(SdkRequestUtils.getUserName(context).trim());
			    	// After setText the cursor sits at the start, so it is moved past the
			    	// prefilled text.
			    	loginUsernameField.setSelection(loginUsernameField.getText().length());
			    }
			    //add form line
				View line1 = new View(context);
				// ALIGN_PARENT_BOTTOM places the 1 dp line at the bottom of the row, where it acts
				// as the field's underline.
				RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, separater);
				ll1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				line1.setLayoutParams(ll1);
				line1.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
				rlLoginID.addView(line1);
		    
		    
	    //--------------------- Input Login Password -------------------
		    RelativeLayout rl2 = new RelativeLayout(context);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(dialogWidth,
					inputHeight/2 - pad_h);
			lp2.setMargins(0, pad_h, 0, 0);
			rl2.setLayoutParams(lp2);
			rl2.setPadding(pad_w, 0, pad_w, 0);
			inputLayout.addView(rl2);
			
			//password icon
			Bitmap pass = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_ic_pass.png"));
			if(pass == null){
				pass = DrawableUtils.decodeAsset(getContext(), "gss_ic_pass.png");
			}
			if(pass == null){
				pass = BitmapFactory.decodeResource(getContext().getResources(),DrawableIds.gss_ic_pass);
			}
			ImageView iPass = new ImageView(context);
			// The password field's RIGHT_OF rule anchors to this id.
			iPass.setId(3);
			RelativeLayout.LayoutParams lPass = new RelativeLayout.LayoutParams(inputHeight/6,
					inputHeight/6);
			lPass.addRule(RelativeLayout.CENTER_VERTICAL);
			lPass.addRule(RelativeLayout.ALIGN_PARENT_LEFT);	
			lPass.setMargins(0, 0, 0, 0);
			iPass.setPadding(0, 0, 0, 0);
			iPass.setLayoutParams(lPass);
			iPass.setImageBitmap(pass);
			rl2.addView(iPass);
			
			//Eye icon
			Bitmap eyeButton = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_ic_eye.png"));
			if (eyeButton == null) {
				eyeButton = DrawableUtils.decodeAsset(getContext(), "gss_ic_eye.png");
			}
			if (eyeButton == null) {
				eyeButton = BitmapFactory.decodeResource(getContext()
						.getResources(), DrawableIds.gss_ic_eye);
			}
			//
			Bitmap eyeButton_selected = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_ic_eye_focus.png"));
			if (eyeButton_selected == null) {
				eyeButton_selected = DrawableUtils.decodeAsset(getContext(), "gss_ic_eye_focus.png");
			}
			if (eyeButton_selected == null) {
				eyeButton_selected = BitmapFactory.decodeResource(getContext()
						.getResources(), DrawableIds.gss_ic_eye_focus);
			}
			//
			loginEyeIcon = new ImageView(context);
			// Aligned to the row's right edge at the same size as the other icons. Its id is both
			// the onClick case and the password field's LEFT_OF anchor.
			loginEyeIcon.setId(4);
			RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams( inputHeight/6,
					inputHeight/6);
			l3.addRule(RelativeLayout.CENTER_VERTICAL);
			l3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			l3.setMargins(0, 0, 0, 0);
			loginEyeIcon.setPadding(0, 0, 0, 0);
			loginEyeIcon.setLayoutParams(l3);
			loginEyeIcon.setImageDrawable(DrawableUtils
					.createSelector(SdkRequestUtils.bitmapToDrawable(context,
							eyeButton), SdkRequestUtils.bitmapToDrawable(
									context, eyeButton_selected)));
			loginEyeIcon.setOnClickListener(this);
			rl2.addView(loginEyeIcon);
			//
			// Password input field
			loginPasswordField = new EditText(context);
			// Id 102 has no case in onClick, so clicks on this field are not handled there.
			loginPasswordField.setId(102);
			RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			l2.addRule(RelativeLayout.CENTER_VERTICAL);
			l2.addRule(RelativeLayout.RIGHT_OF, iPass.getId());
			// Bounded on both sides, so typed text stops before the eye icon. The icon's id is set
			// above, before this rule reads it.
			l2.addRule(RelativeLayout.LEFT_OF, loginEyeIcon.getId());
			l2.setMargins(0, 0, 0, 0);
			//
			loginPasswordField.setLayoutParams(l2);
			loginPasswordField.setPadding(pad_w/3, 0, 0, 0);
			loginPasswordField.setHint(SdkRequestUtils.isEnglish() == true ? "Password" : "Mật khẩu");
			loginPasswordField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
			loginPasswordField.setSingleLine(true);
			loginPasswordField.setBackgroundColor(Color.TRANSPARENT);
			loginPasswordField.setTextColor(Color.parseColor(AppConfig.textColorDark));
			loginPasswordField.setTextSize(17);
			// Starts as a hidden password, which matches loginEyeIcon starting unselected.
			loginPasswordField.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			loginPasswordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			rl2.addView(loginPasswordField);
			//add form line
			View line2 = new View(context);
			RelativeLayout.LayoutParams l5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, separater);
			l5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			line2.setLayoutParams(l5);
			line2.setBackgroundColor(Color.parseColor(AppConfig.textColorDark));
			rl2.addView(line2);
		    
			//--------------------------- Login Button ------------------------------------------------
			  // Create button layout
			LinearLayout blayout = new LinearLayout(context);
			// (int)(2.5 * (340/2)) = 425 px for a 1020 px dialog. This block holds both buttons,
			// the divider between them and their margins.
			LinearLayout.LayoutParams pb = new LinearLayout.LayoutParams(dialogWidth,
					(int)(2.5 * (inputHeight/2)));
			pb.setMargins(0, pad_h, 0, 0);
			blayout.setLayoutParams(pb);
			blayout.setPadding(0, 0, 0, 0);
			blayout.setGravity(Gravity.CENTER);
			blayout.setOrientation(LinearLayout.VERTICAL);
			loginPanel.addView(blayout);
			// Login button state: normal and press
			GradientDrawable normal_bg = new GradientDrawable();
			normal_bg.setShape(GradientDrawable.RECTANGLE);
			// A corner radius of half the button height gives fully rounded ends: 136/2 = 68 px.
			normal_bg.setCornerRadius((margin - pad_h)/2);
			normal_bg.setColor(Color.parseColor(AppConfig.accentColorOrange));
			//
			Button loginTab = new Button(context);
			loginTab.setId(5);
			// The button width leaves pad_w free on each side: 1020 - 2 * pad_w.
			LinearLayout.LayoutParams pLogin = new LinearLayout.LayoutParams( dialogWidth - 2*pad_w,
					margin - pad_h);
			pLogin.setMargins(0, 0, 0, 0);
			loginTab.setPadding(0, 0, 0, 0);
			loginTab.setLayoutParams(pLogin);
			// Both states use the same drawable, so the button looks the same when pressed.
			loginTab.setBackgroundDrawable(DrawableUtils.createSelector(normal_bg,
					normal_bg));
			loginTab.setText(SdkRequestUtils.isEnglish() == true ? "Login" : "Đăng nhập");
			// Clearing the transformation keeps the button text in its given case instead of the
			// theme's all-caps.
			loginTab.setTransformationMethod(null);
			loginTab.setTextSize(17);
			loginTab.setTypeface(null, Typeface.NORMAL);
			loginTab.setTextColor(Color.parseColor(AppConfig.buttonTextColor));
			// Marks the login button as selected. Because both states use the same drawable, its
			// look does not change.
			loginTab.setSelected(true);
			loginTab.setOnClickListener(this);
			blayout.addView(loginTab);
			
//-------------------------------------- Register Button------------------------------------------------
			// add form line
			View line3 = new View(context);
			// This divider is 1 px thick, not 1 dp like the input underlines.
			LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(dialogWidth, 1);
			ll2.setMargins(0, pad_h, 0, pad_h);
			line3.setLayoutParams(ll2);
			line3.setBackgroundColor(Color.parseColor(AppConfig.overlayColorDark));
			// Added to blayout between the two buttons, so it shares the 425 px button block.
			blayout.addView(line3);
			
			GradientDrawable normal_bg2 = new GradientDrawable();
			normal_bg2.setShape(GradientDrawable.RECTANGLE);
			// A zero-width stroke draws no border, so only the fill and the rounded corners shape
			// this button.
			normal_bg2.setStroke(0, Color.parseColor(AppConfig.overlayColorDark));
			normal_bg2.setCornerRadius((margin - pad_h)/2);
			normal_bg2.setColor(Color.parseColor(AppConfig.textColorDark));
			// Register button state: normal and press
			Button registerTab = new Button(context);
			// In onClick, id 6 hides the login panel and shows the register panel.
			registerTab.setId(6);
			LinearLayout.LayoutParams pRegister = new LinearLayout.LayoutParams( dialogWidth - 2*pad_w,
					margin - pad_h);
			pRegister.setMargins(0, 0, 0, 0);
			registerTab.setPadding(0, 0, 0, 0);
			registerTab.setLayoutParams(pRegister);
			registerTab.setBackgroundDrawable(DrawableUtils.createSelector(normal_bg2,
					normal_bg2));
			registerTab.setText(SdkRequestUtils.isEnglish() == true ? "Register" : "Đăng ký");
			registerTab.setTransformationMethod(null);
			registerTab.setTextSize(17);
			registerTab.setTypeface(null, Typeface.NORMAL);
			registerTab.setTextColor(Color.parseColor(AppConfig.buttonTextColor));
			registerTab.setOnClickListener(this);
			blayout.addView(registerTab);
			
      //-------------------------------- Forgot password
			// Forgot password button
			// Layout parameters
			RelativeLayout flayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(dialogWidth,
					margin);
			lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			flayout.setLayoutParams(lp3);
			loginPanel.addView(flayout);
			
			TextView forgotButton = new TextView(context);
			// In onClick, id 7 replaces this dialog with ForgotPasswordDialog.
			forgotButton.setId(7);
			RelativeLayout.LayoutParams fogPwd = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			fogPwd.addRule(RelativeLayout.CENTER_HORIZONTAL);
			fogPwd.setMargins(0, 0, 0, 0);
			forgotButton.setPadding(0, 0, 0, 0);
			forgotButton.setLayoutParams(fogPwd);
			forgotButton.setText(SdkRequestUtils.isEnglish() == true ? "Forgot Password?" : "Quên mật khẩu");
			forgotButton.setTextColor(Color.parseColor(AppConfig.textColorDark));
			forgotButton.setTextSize(15);
			forgotButton.setTypeface(null, Typeface.ITALIC);
			// setOnClickListener also makes the TextView clickable, so no other setting is needed
			// for taps to reach onClick.
			forgotButton.setOnClickListener(this);
			flayout.addView(forgotButton);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the hidden register panel in the same pattern as the login panel, with three input
	 * rows (ID, password, email), a register button and a terms line. Its views use ids 8 to 14.
	 */
	private void buildRegisterPanel() {
		// As in buildLoginPanel, a decoder IOException stops the build at that point and is only
		// printed.
		try {
		//  register panel: register panel significant properties
		registerPanel = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( dialogWidth, dialogHeight);
		lp.setMargins(0, 0, 0, 0);
		registerPanel.setLayoutParams(lp);
		// Layout orientation is vertical
		registerPanel.setOrientation(LinearLayout.VERTICAL);
		// All items are horizontally aligned with respect to the center of
		// their parent
		registerPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		// Starts hidden; onClick ids 6 and 8 swap it with the login panel.
		registerPanel.setVisibility(View.GONE);
		// Added after loginPanel, but while GONE it takes no space, so loginPanel starts at the
		// top of rootLayout.
		rootLayout.addView(registerPanel);
		///////////////////
		int margin = dialogHeight / 6;
		int pad_w = (int) (DrawableUtils.dpToPx(30 ,context));
		int pad_h = margin / 5;
		// The same button height as the login panel: margin - pad_h, which is 136 px for a 1020 px
		// dialog.
		int btn_height = margin - pad_h;
		int separater = (int) (DrawableUtils.dpToPx(1, context));
		//----------------
		//Register panel Header Title
			// Build wegit content for title head
			RelativeLayout titleHead = new RelativeLayout(context);
			RelativeLayout.LayoutParams titleHeadParams = new RelativeLayout.LayoutParams(dialogWidth,
					(3*margin)/4);
			titleHeadParams.setMargins(0, 0, 0, 0);
			titleHead.setLayoutParams(titleHeadParams);
			registerPanel.addView(titleHead);
		
			//
			TextView registerTitle = new TextView(context);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			registerTitle.setLayoutParams(lp1);
			registerTitle.setText(SdkRequestUtils.isEnglish() == true ? "Register" : "Đăng Ký");
			registerTitle.setTextSize(19);
			registerTitle.setTypeface(null, Typeface.BOLD);
			registerTitle.setTextColor(Color.parseColor(AppConfig.textColorDark));
			titleHead.addView(registerTitle);
			
			// Back button "<"
			Bitmap backImg = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_btn_back_normal.png"));
			if(backImg == null){
				backImg = DrawableUtils.decodeAsset(getContext(), "gss_btn_back_normal.png");
			}
			if(backImg == null){
				backImg = BitmapFactory.decodeResource(getContext().getResources(),
						DrawableIds.gss_btn_back_normal);
			}	
			ImageView backButton = new ImageView(context);
			// In onClick, id 8 returns to the login panel without dismissing the dialog.
			backButton.setId(8);			
			RelativeLayout.LayoutParams lb = new RelativeLayout.LayoutParams((3*margin)/4,
					(3*margin)/4);
			lb.addRule(RelativeLayout.CENTER_VERTICAL);
			lb.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lb.setMargins(pad_h, pad_h, pad_h, pad_h);
			backButton.setLayoutParams(lb);
			backButton.setScaleType(ScaleType.CENTER);
			backButton.setAdjustViewBounds(true);
			backButton.setImageBitmap(backImg);
			backButton.setBackgroundColor(Color.TRANSPARENT);
			backButton.setOnClickListener(this);
			titleHead.addView(backButton);
		
		//----------------
		// Register panel ID, Password and Email
			// Input layout for Login ID, password, email
			LinearLayout inputLayout = new LinearLayout(context);
			// 2.75 margins shared by three rows. (int)(2.75 * 170) = 467 px, and each row is 467/3
			// - 34 = 121 px.
			int inputHeight = (int)(2.75 * margin);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(dialogWidth,
					inputHeight);
			inputLayout.setLayoutParams(ll);
			inputLayout.setOrientation(LinearLayout.VERTICAL);
			inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			registerPanel.addView(inputLayout);
			
			RelativeLayout rlRegUsername = new RelativeLayout(context);
			RelativeLayout.LayoutParams lRegUsername = new RelativeLayout.LayoutParams(dialogWidth,
					inputHeight/3 - pad_h);
			// Each register row has a pad_h top margin. Three rows take 3 * (121 + 34) = 465 px,
			// which fits the 467 px inputLayout.
			lRegUsername.setMargins(0, pad_h, 0, 0);
			rlRegUsername.setLayoutParams(lRegUsername);
			rlRegUsername.setPadding(pad_w, 0, pad_w, 0);
			inputLayout.addView(rlRegUsername);
			
			// add icon login tab
		    Bitmap user = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_ic_user.png"));
			if(user == null){
				user = DrawableUtils.decodeAsset(getContext(), "gss_ic_user.png");
			}
			if(user == null){
				user = BitmapFactory.decodeResource(getContext().getResources(),DrawableIds.gss_ic_user);
			}
			ImageView iLoginID = new ImageView(context);
			iLoginID.setId(9);
			// Register icons are a ninth of inputHeight, 51 px for 467, smaller than the login
			// panel's sixth.
			RelativeLayout.LayoutParams llID = new RelativeLayout.LayoutParams(inputHeight/9,
					inputHeight/9);
			llID.addRule(RelativeLayout.CENTER_VERTICAL);
			llID.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			llID.setMargins(0, 0, 0, 0);
			iLoginID.setPadding(0, 0, 0, 0);
			iLoginID.setLayoutParams(llID);
			iLoginID.setImageBitmap(user);
			rlRegUsername.addView(iLoginID);
        	// add input login tab: username or ID
			registerUsernameField = new EditText(context);
		    RelativeLayout.LayoutParams lRegisterUsername = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    lRegisterUsername.addRule(RelativeLayout.CENTER_VERTICAL);
		    lRegisterUsername.addRule(RelativeLayout.RIGHT_OF, iLoginID.getId());
		    lRegisterUsername.setMargins(0, 0, 0, 0);
		    registerUsernameField.setLayoutParams(lRegisterUsername);
		    registerUsernameField.setPadding(pad_w/3, 0, 0, 0);
		    registerUsernameField.setHint(SdkRequestUtils.isEnglish() == true ? "ID" : "Tài khoản");
		    registerUsernameField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
		    registerUsernameField.setSingleLine(true);
		    registerUsernameField.setBackgroundColor(Color.TRANSPARENT);
		    registerUsernameField.setTextColor(Color.parseColor(AppConfig.textColorDark));
		    registerUsernameField.setTextSize(17);
		    registerUsernameField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		    rlRegUsername.addView(registerUsernameField);
		    //add form line
			View line1 = new View(context);
			RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, separater);
			ll1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			line1.setLayoutParams(ll1);
			// Register underlines use overlayColorDark, while the login panel's underlines use
			// textColorDark.
			line1.setBackgroundColor(Color.parseColor(AppConfig.overlayColorDark));
			rlRegUsername.addView(line1);
			
			
			//--------------------- Input Register Password -------------------
		    RelativeLayout rlPass = new RelativeLayout(context);
			RelativeLayout.LayoutParams lPass = new RelativeLayout.LayoutParams(dialogWidth,
					inputHeight/3 - pad_h);
			lPass.setMargins(0, pad_h, 0, 0);
			rlPass.setLayoutParams(lPass);
			rlPass.setPadding(pad_w, 0, pad_w, 0);
			inputLayout.addView(rlPass);
			
			//add icon password
			Bitmap pass = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_ic_pass.png"));
			if(pass == null){
				pass = DrawableUtils.decodeAsset(getContext(), "gss_ic_pass.png");
			}
			if(pass == null){
				pass = BitmapFactory.decodeResource(getContext().getResources(),DrawableIds.gss_ic_pass);
			}
			ImageView iPass = new ImageView(context);
			iPass.setId(10);
			RelativeLayout.LayoutParams lc = new RelativeLayout.LayoutParams(inputHeight/9,
					inputHeight/9);
			lc.addRule(RelativeLayout.CENTER_VERTICAL);
			lc.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lc.setMargins(0, 0, 0, 0);
			iPass.setPadding(0, 0, 0, 0);
			iPass.setLayoutParams(lc);
			iPass.setImageBitmap(pass);
			rlPass.addView(iPass);
			
			//add Eye icon
			Bitmap eyeButton = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_ic_eye.png"));
			if (eyeButton == null) {
				eyeButton = DrawableUtils.decodeAsset(getContext(), "gss_ic_eye.png");
			}
			if (eyeButton == null) {
				eyeButton = BitmapFactory.decodeResource(getContext()
						.getResources(), DrawableIds.gss_ic_eye);
			}
			//
			Bitmap eyeButton_selected = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_ic_eye_focus.png"));
			if (eyeButton_selected == null) {
				eyeButton_selected = DrawableUtils.decodeAsset(getContext(), "gss_ic_eye_focus.png");
			}
			if (eyeButton_selected == null) {
				eyeButton_selected = BitmapFactory.decodeResource(getContext()
						.getResources(), DrawableIds.gss_ic_eye_focus);
			}
			// The eye icon is created but not added to the layout
			registerEyeIcon = new ImageView(context);
			registerEyeIcon.setId(11);
			RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams( inputHeight/9,
					inputHeight/9);
			l3.addRule(RelativeLayout.CENTER_VERTICAL);
			l3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			l3.setMargins(0, 0, 0, 0);
			registerEyeIcon.setPadding(0, 0, 0, 0);
			registerEyeIcon.setLayoutParams(l3);
			registerEyeIcon
					.setImageDrawable(DrawableUtils.createSelector(
							SdkRequestUtils.bitmapToDrawable(context,
									eyeButton), SdkRequestUtils.bitmapToDrawable(
									context, eyeButton_selected)));
			
			// password input field
			 registerPasswordField = new EditText(context);
			 RelativeLayout.LayoutParams lPassword = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			 lPassword.addRule(RelativeLayout.CENTER_VERTICAL);
			 // Only RIGHT_OF is set here, so the field extends to the row's right padding.
			 lPassword.addRule(RelativeLayout.RIGHT_OF, iPass.getId());
			 lPassword.setMargins(0, 0, 0, 0);
			 registerPasswordField.setLayoutParams(lPassword);
			 registerPasswordField.setPadding(pad_w/3, 0, 0, 0);
			 registerPasswordField.setHint(SdkRequestUtils.isEnglish() == true ? "Password" : "Mật khẩu");
			 registerPasswordField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
			 registerPasswordField.setSingleLine(true);
			 registerPasswordField.setBackgroundColor(Color.TRANSPARENT);
			 registerPasswordField.setTextColor(Color.parseColor(AppConfig.textColorDark));
			 registerPasswordField.setTextSize(17);
			 // Starts as a hidden password, which matches registerEyeIcon starting unselected.
			 registerPasswordField.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			 registerPasswordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			 rlPass.addView(registerPasswordField);
			// add form separate line bottom
			 View line2 = new View(context);
			 RelativeLayout.LayoutParams l5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, separater);
			 l5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			 line2.setLayoutParams(l5);
			 line2.setBackgroundColor(Color.parseColor(AppConfig.overlayColorDark));
			 rlPass.addView(line2);
				
			//--------------------- Input Register Email -------------------			
			 RelativeLayout rlRegEmail = new RelativeLayout(context);
			 RelativeLayout.LayoutParams lRegEmail = new RelativeLayout.LayoutParams(dialogWidth,
					 inputHeight/3 - pad_h);
			 lRegEmail.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			 lRegEmail.setMargins(0, pad_h, 0, 0);
			 rlRegEmail.setLayoutParams(lRegEmail);
			 rlRegEmail.setPadding(pad_w, 0, pad_w, 0);
			 inputLayout.addView(rlRegEmail);
			
			//add icon send email
			 Bitmap mail = DrawableUtils.decodeStream(this.getClass().getResourceAsStream("icons/gss_ic_email.png"));
			 if(mail == null){
				 mail = DrawableUtils.decodeAsset(getContext(), "gss_ic_email.png");
			 }
			 if(mail == null){
				 mail = BitmapFactory.decodeResource(getContext().getResources(),DrawableIds.gss_ic_email);
			 }
			 ImageView iEmail = new ImageView(context);
			 // The email field's RIGHT_OF rule anchors to this id.
			 iEmail.setId(12);
			 RelativeLayout.LayoutParams lEm = new RelativeLayout.LayoutParams(inputHeight/9,
					 inputHeight/9);
			 lEm.addRule(RelativeLayout.CENTER_VERTICAL);
			 lEm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			 lEm.setMargins(0, 0, 0, 0);
			 iEmail.setPadding(0, 0, 0, 0);
			 iEmail.setLayoutParams(lEm);
			 iEmail.setImageBitmap(mail);
			 rlRegEmail.addView(iEmail);
			
			// Input field for register email
			 registerEmailField = new EditText(context);
			 RelativeLayout.LayoutParams lRegisterEmail = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			 lRegisterEmail.addRule(RelativeLayout.CENTER_VERTICAL);
			 lRegisterEmail.addRule(RelativeLayout.RIGHT_OF, iEmail.getId());
			 lRegisterEmail.setMargins(0, 0, 0, 0);
			 registerEmailField.setLayoutParams(lRegisterEmail);
			 registerEmailField.setPadding(pad_w/3, 0, 0, 0);
			 registerEmailField.setHint(SdkRequestUtils.isEnglish() == true ? 
					 "Email" : "Email");
			 registerEmailField.setHintTextColor(Color.parseColor(AppConfig.textColorDark));
			 registerEmailField.setSingleLine(true);
			 registerEmailField.setBackgroundColor(Color.TRANSPARENT);
			 registerEmailField.setTextColor(Color.parseColor(AppConfig.textColorDark));
			 registerEmailField.setTextSize(17);
			 registerEmailField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			 //insert email input field
			 rlRegEmail.addView(registerEmailField);
			 //add form line
			 View line5 = new View(context);
			 RelativeLayout.LayoutParams l9 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, separater);
			 l9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			 line5.setLayoutParams(l9);
			 line5.setBackgroundColor(Color.parseColor(AppConfig.overlayColorDark));
			 rlRegEmail.addView(line5); 
		 //--------------------------- email position END ------------------------------------  
			
		//--------------------------- Register Button ------------------------------------------------
			  // Create button layout
			LinearLayout blayout = new LinearLayout(context);
			LinearLayout.LayoutParams pb = new LinearLayout.LayoutParams(dialogWidth,
					(int)(2.5 * (inputHeight/3)));
			pb.setMargins(0, 0, 0, 0);
			blayout.setLayoutParams(pb);
			blayout.setPadding(0, 0, 0, 0);
			blayout.setGravity(Gravity.CENTER);
			blayout.setOrientation(LinearLayout.VERTICAL);
			registerPanel.addView(blayout);
			//Register Button State: normal and press		        		
		    GradientDrawable normal_bg2 = new GradientDrawable();
		  	normal_bg2.setShape(GradientDrawable.RECTANGLE);
		  	normal_bg2.setStroke(0, Color.parseColor(AppConfig.overlayColorDark));
		  	// A radius of half of btn_height gives rounded ends, 68 px for a 136 px button.
		  	normal_bg2.setCornerRadius(btn_height/2);
		  	normal_bg2.setColor(Color.parseColor(AppConfig.textColorDark));
		    //
		    Button registerButton = new Button(context);
		    registerButton.setId(13);
		    // WRAP_CONTENT width with 2 * pad_w padding on each side sizes this button to its
		    // label, not to the dialog width.
		    LinearLayout.LayoutParams pRegister = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,
					btn_height);
		    // The pad_h bottom margin separates the button from the terms text below it.
		    pRegister.setMargins(0, 0, 0, pad_h);
			registerButton.setPadding(pad_w*2, 0, pad_w*2, 0);
			registerButton.setLayoutParams(pRegister);
			registerButton.setBackgroundDrawable(DrawableUtils.createSelector(normal_bg2,
					normal_bg2));
			registerButton.setText(SdkRequestUtils.isEnglish() == true ? "Register" : "Đăng ký");
			registerButton.setTransformationMethod(null);
			registerButton.setTextSize(17);
			registerButton.setTypeface(null, Typeface.NORMAL);
			registerButton.setTextColor(Color.parseColor(AppConfig.buttonTextColor));
			registerButton.setOnClickListener(this);
		    blayout.addView(registerButton);
			//Text link component
			TextView tips = new TextView(context);
		    tips.setId(14);
		    RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		    l.setMargins(0, pad_h/2, 0, 0);
		    tips.setPadding(pad_w, 0, pad_w, 0);
		    tips.setLayoutParams(l);
		    // Tips: By registering, you agree to our Terms of service and Privacy Policy
		    String html = SdkRequestUtils.isEnglish() == true ?
		    		"<font color=#222222>By registering, you agree to the </font>"+
		    		"<font color=#1a83fb><a href=\"http://term\">Term of service</a></font>"+
		    		" <font color=#222222> and </font> <font color=#1a83fb><a href=\"http://policy\">Privacy Policy</a></font>" :
		    		"<font color=#222222>Đồng ý đăng ký tài khoản với các </font>"+
		    		"<font color=#1a83fb><a href=\"http://term\">điều khoản sử dụng</a></font>"+
		    		" <font color=#222222> và </font> <font color=#1a83fb><a href=\"http://policy\">chính sách bảo mật</a></font>";
		    // Html.fromHtml renders the font colors and links. The text color set below applies
		    // only to text outside a font span.
		    tips.setText(Html.fromHtml(html));
		    tips.setLinksClickable(true);
		    // LinkMovementMethod sends taps on the anchor spans to their links. Without it the
		    // links would render but not respond.
		    tips.setMovementMethod(LinkMovementMethod.getInstance());
		    // A transparent highlight hides the colored box LinkMovementMethod draws over a
		    // pressed link.
		    tips.setHighlightColor(Color.TRANSPARENT);
		    tips.setGravity(Gravity.CENTER);
		    tips.setTextColor(Color.parseColor(AppConfig.textColorDark));
		    tips.setTextSize(15);
		    tips.setTypeface(null, Typeface.ITALIC);
		    blayout.addView(tips);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates rootLayout and fills it with both panels. It reads dialogWidth and dialogHeight, so
	 * computeSize must run first, as the constructor does.
	 */
	public void buildLayout() {
		int androidVersion = Build.VERSION.SDK_INT;
		// Create the layout for the dialog with the background image and
		// styles
		rootLayout = new LinearLayout(context);
		//
		GradientDrawable norm_bg = new GradientDrawable();
		// A rounded 5 dp rectangle with a 1 px border, filled with textColorLight. Because the
		// window background is transparent, this is the only dialog background the user sees.
		norm_bg.setShape(GradientDrawable.RECTANGLE);
		norm_bg.setStroke(1, Color.parseColor(AppConfig.overlayColorDark));
		norm_bg.setCornerRadius(DrawableUtils.dpToPx(5, context));
		norm_bg.setColor(Color.parseColor(AppConfig.textColorLight));
		//
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( dialogWidth, dialogHeight);
		// The same dialogWidth x dialogHeight as each panel, so the one visible panel matches the
		// root size.
		rootLayout.setLayoutParams(lp);
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if (androidVersion < Build.VERSION_CODES.JELLY_BEAN) {
			rootLayout.setBackgroundDrawable(norm_bg);
		} else {
			rootLayout.setBackground(norm_bg);
		}
		// Build up the layouts for the login panel and register panel
		buildLoginPanel();
		// The register panel is built second and starts hidden, so the login panel shows first.
		buildRegisterPanel();

	}

	/**
	 * Sizes are in pixels. On phones the width is the smaller of screenWidth and screenHeight minus
	 * a fixed 60 or 80 px, and 80 is used when screenWidth is at least screenHeight. Width 1080
	 * with height 1920 gives 1020; width 1920 with height 1080 gives 1000. On tablets the width is
	 * half the smaller value plus 60 dp. Inputs at or below the padding give a zero or negative
	 * width.
	 */
	public void computeSize(int screenWidth, int screenHeight) {
		int padding;
		int smaller;
		if (SdkRequestUtils.isTablet(context)) {
			// Tablet example: a 1600 x 2560 screen gives 1600/2 = 800, plus the pixel value of 60
			// dp.
			smaller = Math.min(screenWidth, screenHeight) / 2;
			padding = (int) (DrawableUtils.dpToPx(60, context));
			dialogWidth = smaller + padding;
		} else {
			// A square screen, with equal sides, takes the 80 px branch.
			if (screenWidth >= screenHeight) {
				// The 80 and 60 paddings are raw pixels, not dp, so the side gap looks narrower on
				// denser screens.
				padding = 80;
				dialogWidth = screenHeight - padding;
			} else {
				padding = 60;
				dialogWidth = screenWidth - padding;
			}
		}
		// The dialog is square
		dialogHeight = dialogWidth;
	}

	/**
	 * Hides the soft keyboard when a touch ends outside the EditText that had focus, while every
	 * touch is still delivered normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View view = getCurrentFocus();
		// The touch is dispatched before the keyboard check so the tap still reaches its target.
		// Focus is read beforehand, so the field focused when the touch began decides whether the
		// check runs.
		boolean ret = super.dispatchTouchEvent(event);
		if (view instanceof EditText) {
			// Focus is read again after dispatch. If the touch moved focus to another field, the
			// bounds test uses that new field.
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Raw screen coordinates are shifted into the focused view's parent coordinates so
			// they compare with getLeft and getRight. Example: raw x 500 on a view at screen x 300
			// with left 40 gives x 240, which is inside a view spanning 40 to 640.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			// Hide the keyboard when the user touches outside the focused field
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {

				// Only an ACTION_UP outside the bounds hides the keyboard. A tap inside the field,
				// or a move or down event, leaves it open.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window token of the view that now has focus tells the input method which
				// window's keyboard to close.
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		// Returns the super result, so the keyboard handling never changes whether the event
		// counts as consumed.
		return ret;
	}

	/**
	 * Dispatches on the ids given in buildLoginPanel and buildRegisterPanel. Ids without a case,
	 * such as 2, 3 and 14, do nothing here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1:
			// The login panel's back button replaces this dialog with LoginDialog and hands on the
			// same listener. GosuSdk holds the new dialog, so sign-in results reach it. The new
			// dialog is shown before this one is dismissed.
			Dialog dialog = GosuSdk.instance.loginDialog = new LoginDialog(context, loginListener);
			dialog.show();
			dismiss();
			break;
		case 4:
			// The selected state picks the eye image through the selector and also decides the
			// input type. When selected, the password is shown as plain text.
			loginEyeIcon.setSelected(!loginEyeIcon.isSelected());
			if (loginEyeIcon.isSelected() == false) {
				loginPasswordField.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				loginPasswordField.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			// Changing the input type moves the cursor, so the cursor is put back at the end of
			// the text.
			loginPasswordField.setSelection(loginPasswordField.getText()
					.length());
			break;
		case 5:
			// Read the entered username and password
			username = loginUsernameField.getText().toString().trim();
			// Trimming also removes spaces typed at either end of the password, so " pass " is
			// sent as "pass".
			password = loginPasswordField.getText().toString().trim();
			// Validate the username and password. If fails, then return
			// immediately to the screen
			if (validateCredentials(username, password) == true) {
				// Cleared before the request; the profile step later saves this value as the guest
				// flag.
				AppConfig.isGuest = false;
				// Submit the username and password to the server
				submitLogin();
			}
			break;
		case 6:
			// Both panels stay in rootLayout and are never rebuilt, so text already typed in
			// either panel survives switching.
			loginPanel.setVisibility(View.GONE);
			registerPanel.setVisibility(View.VISIBLE);
			break;
		case 7:
			// Replaces this dialog with ForgotPasswordDialog and hands on the same listener, as id
			// 1 does with LoginDialog.
			dialog = new ForgotPasswordDialog(context, loginListener);
			// Reuses the dialog variable declared in case 1, since all switch cases share one
			// scope. Unlike case 1, the new dialog is not stored in GosuSdk.instance.loginDialog.
			dialog.show();
			dismiss();
			break;
		case 8:
			// back button: Previous panel
			loginPanel.setVisibility(View.VISIBLE);
			registerPanel.setVisibility(View.GONE);
			break;
		case 11:
			// Same toggle as id 4, applied to the register password field.
			registerEyeIcon.setSelected(!registerEyeIcon.isSelected());
			if (registerEyeIcon.isSelected() == false) {
				registerPasswordField.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				registerPasswordField.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			registerPasswordField.setSelection(registerPasswordField.getText()
					.length());
			break;
		case 13:
			// Read the entered username, password & email
			username = registerUsernameField.getText().toString().trim();
			password = registerPasswordField.getText().toString().trim();
			// The email is read before validation. The checks then run in the order username,
			// password, email and stop at the first failure, so each click shows at most one
			// alert.
			email = registerEmailField.getText().toString().trim();
			// Validate the username, password and email. If fails, then return
			// immediately to the screen
			if (validateUsername(username) == true
					&& validatePassword(password) == true
					&& validateEmail(email) == true) {
				// Set only after all three checks pass. The profile step later saves it as the
				// guest flag.
				AppConfig.isGuest = false;
				// Submit the username, password and email to the server for registration
				submitRegister();
			}
			break;
		}
	}

	/**
	 * Receives the login outcome; onLoginFailed is called here when the profile response cannot be
	 * parsed.
	 */
	public interface LoginListener {
		public void onLoginSuccessful(String id, String username, String sms);

		public void onLoginFailed();
	}

	/**
	 * An instance of this type, LogoutListenerAdapter, is passed to GosuSdk.instance.logout when
	 * the profile body contains invalid_token or time_out.
	 */
	public interface LogoutListener {
		public void onLogoutSuccessful();

		public void onLogoutFailed();
	}

}
