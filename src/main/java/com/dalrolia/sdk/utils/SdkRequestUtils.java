/*
 * Builds the URL-encoded form bodies the SDK sends to its web services, and keeps a few client
 * values in the app's default shared preferences. Each builder appends key=value pairs in a fixed
 * order and encodes values as UTF-8. Many builders add a signature: md5 over the raw, unencoded
 * request values concatenated with a web-service user name and key. The device id, app signature
 * and device name come from helpers shared by several builders; getOrCreateDeviceId writes its
 * result back, so later calls return the same id. loadConfig fills AppConfig from an assets
 * properties file, and builders see those values only after it has run.
 */
package com.dalrolia.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class SdkRequestUtils {

	public static int dipToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Scales by display density and truncates toward zero: 10dp at density 1.5 gives 15, but
		// 3dp at density 1.33 gives 3.99, which becomes 3.
		return (int) (dpValue * scale);
	}

	public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
		// Passing the Resources lets the drawable take the display's density instead of treating
		// the bitmap as default density.
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	// Upper-case MD5 of this app's first signing certificate, or "" if not found
	public static String getAppSignature(Context context) {
		String Sign = "";
		PackageManager mPackageManger = context.getPackageManager();
		// Walks every installed application to find this app's own entry; the match on package
		// name ignores case.
		List<ApplicationInfo> appList = mPackageManger
				.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo info : appList) {
			try {
				String packageName = info.packageName;
				if (packageName.equalsIgnoreCase(context.getPackageName())) {

					PackageInfo packageInfo = mPackageManger.getPackageInfo(
							packageName, PackageManager.GET_SIGNATURES);
					// Only the first certificate is hashed; any further signers are ignored.
					byte[] signBytes = packageInfo.signatures[0].toByteArray();

					// digest returns lower-case hex, so the upper-casing below is what gives
					// callers upper-case letters.
					String sign = digest(signBytes, "MD5");
					if (null != sign && sign.length() > 0) {
						Sign = sign.toUpperCase();
						break;
					}
				}
			} catch (Exception e) {
			}
		}

		// Any exception inside the loop skips that entry and the loop goes on. If nothing matches
		// or every attempt fails, the result stays empty, and builders then send an empty
		// apksignature.
		return Sign;
	}

	/**
	 * Register body. The Signature is md5 of username + password + ip + wsUserName + wsKey, taken
	 * over the raw values before URL encoding. Changing the order of that concatenation, or any
	 * value in it, changes the signature.
	 */
	public static String buildRegisterParams(Context context, String username,
			String password, String email) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("UserName=");
			params.append(URLEncoder.encode(username, "UTF-8"));
			params.append("&Password=");
			params.append(URLEncoder.encode(password, "UTF-8"));
			params.append("&Email=");
			params.append(URLEncoder.encode(email, "UTF-8"));
			params.append("&Platform=");
			params.append(URLEncoder.encode(getDeviceName(), "UTF-8"));
			params.append("&apksignature=");
			params.append(URLEncoder.encode(getAppSignature(context), "UTF-8"));
			params.append("&DeviceID=");
			params.append(URLEncoder
					.encode(getOrCreateDeviceId(context), "UTF-8"));

			// The same loopback literal is sent as IP and mixed into the signature, so the two
			// uses must stay equal.
			String ip = "127.0.0.1";
			params.append("&IP=");
			params.append(URLEncoder.encode(ip, "UTF-8"));
			params.append("&wsUserName=");
			params.append(URLEncoder.encode(AppConfig.wsUserName, "UTF-8"));

			String sign = md5(username + password + ip + AppConfig.wsUserName
					+ AppConfig.wsKey);

			params.append("&Signature=");
			params.append(URLEncoder.encode(sign, "UTF-8"));
			params.append("&Utm=");
			// Utm is always sent empty and IsWeb is always "0"; both keys are still present in the
			// body.
			params.append(URLEncoder.encode("", "UTF-8"));
			params.append("&IsWeb=");
			params.append(URLEncoder.encode("0", "UTF-8"));

		} catch (Exception e) {
		}

		// If anything throws, such as md5 or a null argument to encode, the exception is
		// swallowed. The caller then gets only the prefix built so far, for example a body ending
		// after &wsUserName=.
		return params.toString();
	}

	public static String md5(String text)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// ISO-8859-1 gives one byte per char, so text.length() equals the byte count. Characters
		// outside Latin-1 become '?' bytes before hashing.
		md5.update(text.getBytes("iso-8859-1"), 0, text.length());
		byte[] md5hash = md5.digest();

		// Always 32 lower-case hex characters for MD5's 16 bytes.
		return toHex(md5hash);
	}

	/**
	 * fbMe is appended without URL encoding, unlike every other value. The caller must pass text
	 * that is already form-safe, because a raw '&' or '=' in it would split the field.
	 */
	public static String buildFacebookParams(String fbMe, Context context) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("JsonResultFB=");
			params.append(fbMe);
			params.append("&ClientID=");
			params.append(URLEncoder.encode(AppConfig.clientId, "UTF-8"));

			params.append("&apksignature=");
			params.append(URLEncoder.encode(getAppSignature(context), "UTF-8"));

			params.append("&DeviceID=");
			params.append(URLEncoder
					.encode(getOrCreateDeviceId(context), "UTF-8"));

			params.append("&Platform=");
			params.append(URLEncoder.encode(getDeviceName(), "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	/**
	 * Signature is md5 of userName + phone + wsUserName + wsKey, in that order.
	 */
	public static String buildPhoneVerifyParams(String userName, String phone) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("username=");
			params.append(URLEncoder.encode(userName, "UTF-8"));
			params.append("&PhoneNumber=");
			params.append(URLEncoder.encode(phone, "UTF-8"));

			params.append("&wsUserName=");
			params.append(URLEncoder.encode(AppConfig.wsUserName, "UTF-8"));

			String sign = md5(userName + phone + AppConfig.wsUserName + AppConfig.wsKey);

			params.append("&Signature=");
			params.append(URLEncoder.encode(sign, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	/**
	 * Login sends the client id and client secret from AppConfig and carries no md5 signature. The
	 * key here is deviceID, while other builders use DeviceID.
	 */
	public static String buildLoginParams(String username, String password,
			Context context) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("UserName=");
			params.append(URLEncoder.encode(username, "UTF-8"));
			params.append("&Password=");
			params.append(URLEncoder.encode(password, "UTF-8"));

			params.append("&apksignature=");
			params.append(URLEncoder.encode(getAppSignature(context), "UTF-8"));

			params.append("&client_id=");
			params.append(URLEncoder.encode(AppConfig.clientId, "UTF-8"));

			params.append("&client_secret=");
			params.append(URLEncoder.encode(AppConfig.clientSecret, "UTF-8"));

			params.append("&Platform=");
			params.append(URLEncoder.encode(getDeviceName(), "UTF-8"));

			params.append("&deviceID=");
			params.append(URLEncoder
					.encode(getOrCreateDeviceId(context), "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	/**
	 * Signature is md5 of username + password + otp + wsUserName + wsKey. Note the key is
	 * "Username" here, not "UserName".
	 */
	public static String buildOtpParams(String username, String password,
			String otp) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("Username=");
			params.append(URLEncoder.encode(username, "UTF-8"));
			params.append("&Password=");
			params.append(URLEncoder.encode(password, "UTF-8"));
			params.append("&OTP=");
			params.append(URLEncoder.encode(otp, "UTF-8"));
			params.append("&wsUserName=");
			params.append(URLEncoder.encode(AppConfig.wsUserName, "UTF-8"));

			String sign = md5(username + password + otp + AppConfig.wsUserName
					+ AppConfig.wsKey);

			params.append("&Signature=");
			params.append(URLEncoder.encode(sign, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	public static String buildChangeAccountParams(String oldUser,
			String newUser, String password, String email) {
		StringBuffer params = new StringBuffer();
		try {
			// The signature is computed before anything is appended, so if md5 fails the body is
			// empty. The hash covers old and new user and password, but not email, and it is sent
			// under the key "Sign".
			String sign = md5(oldUser + newUser + password + AppConfig.wsUserName
					+ AppConfig.wsKey);

			params.append("Oldaccount=");
			params.append(URLEncoder.encode(oldUser, "UTF-8"));

			params.append("&NewAccount=");
			params.append(URLEncoder.encode(newUser, "UTF-8"));

			params.append("&Password=");
			params.append(URLEncoder.encode(password, "UTF-8"));

			params.append("&Email=");
			params.append(URLEncoder.encode(email, "UTF-8"));

			params.append("&Sign=");
			params.append(URLEncoder.encode(sign, "UTF-8"));

			params.append("&wsUserName=");
			params.append(URLEncoder.encode(AppConfig.wsUserName, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	// Lower-case hex, high nibble first
	private static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buffer.length; i++) {
			// The inner loop runs exactly twice per byte. With k=0 it emits the high nibble; the
			// update then sets j to the low nibble and k to 1, which breaks after emitting. The &
			// 0x0f is needed because the byte is sign-extended to int before the shift. For byte
			// 0xAF (-81), (-81 >>> 4) & 0x0f = 0xA gives 'a', then 0xF gives 'f'.
			for (int j = (buffer[i] >>> 4) & 0x0f, k = 0;; j = buffer[i] & 0x0f, k++) {
				if (0 <= j && j <= 9)
					sb.append((char) (j + '0'));
				else
					sb.append((char) (j + 'a' - 10));
				if (k >= 1)
					break;
			}
		}
		return sb.toString();
	}

	private static String digest(byte[] input, String algorithm)
			throws NoSuchAlgorithmException {
		String hexValue = "";

		StringBuffer hexString = new StringBuffer();
		MessageDigest algorithmDigest = MessageDigest.getInstance(algorithm);
		algorithmDigest.update(input);
		byte[] hash = algorithmDigest.digest();

		for (int i = 0; i < hash.length; i++) {
			// The mask turns the signed byte into 0..255. toHexString drops leading zeros, so 0x05
			// yields "5", and the line below pads it to "05".
			String hex = Integer.toHexString(0xff & hash[i]);
			if (hex.length() == 1)
				hexString.append('0');
			hexString.append(hex);
		}

		hexValue = hexString.toString();

		return hexValue;
	}

	public static void saveAccessToken(Context context, String access_token) {
		// commit writes synchronously. getAccessToken reads the same "access_token" key and
		// returns "" when nothing has been saved.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("access_token", access_token).commit();
	}

	public static void saveGuestFlag(Context context, boolean flag_guest) {
		// Read back by isGuest; loadConfig copies it into AppConfig.isGuest.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("flag_guest", flag_guest).commit();
	}

	public static boolean isEnglish() {
		boolean isEng = true;
		try {
			String lang = AppConfig.sdkLanguage;
			// loadConfig reads sdk_language with no default, so a missing key leaves sdkLanguage
			// null. The call then throws, and the catch treats that case as English.
			isEng = lang.equals("en");
		} catch (Exception ex) {
			isEng = true;
		}

		return isEng;
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive. With manufacturer "acme" and model "X1" the result is "Acme
		// X1"; with model "acme X1" only the model is used, giving "Acme X1" instead of "Acme acme
		// X1".
		if (model.startsWith(manufacturer)) {
			return SdkRequestUtils.capitalize(model);
		} else {
			return SdkRequestUtils.capitalize(manufacturer) + " " + model;
		}
	}

	public static String getAccessToken(Context context) {
		// Returns "" when no token has been saved; buildReturnUrl, buildTokenParams and
		// buildVersionParams then send an empty token.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("access_token", "");
	}

	/**
	 * Log body. Every missing or empty string becomes "N/A" before encoding, so the server always
	 * receives each key. The two flags below are derived from that presence check.
	 */
	public static String buildLogParams(Context context, String serverId,
			String roleId, String roleName) {
		StringBuffer params = new StringBuffer();

		String logid = AppConfig.logId;
		if (logid == null || logid.length() == 0)
			logid = "N/A";

		if (serverId == null || serverId.length() == 0)
			serverId = "N/A";

		// isplay is 1 only when a roleId is given; islogin below is 1 only when AppConfig.userId
		// is non-empty.
		int isplay = 1;
		if (roleId == null || roleId.length() == 0) {
			roleId = "N/A";
			isplay = 0;
		}

		if (roleName == null || roleName.length() == 0)
			roleName = "N/A";

		int islogin = 1;
		String userid = AppConfig.userId;
		if (userid == null || userid.length() == 0) {
			islogin = 0;
			userid = "N/A";
		}

		String username = AppConfig.userName;
		if (username == null || username.length() == 0)
			username = "N/A";

		String clientid = AppConfig.clientId;
		if (clientid == null || clientid.length() == 0)
			clientid = "N/A";

		String clientname = getAppName(context);
		if (clientname == null || clientname.length() == 0)
			clientname = "N/A";

		String clientversion = getVersionName(context);
		if (clientversion == null || clientversion.length() == 0)
			clientversion = "N/A";

		// The double is appended as Java's decimal text without encoding, so a version of 2 is
		// sent as "2.0".
		double sdkversion = AppConfig.sdkVersion;

		String platform = AppConfig.platform;
		if (platform == null || platform.length() == 0)
			platform = "N/A";

		String devicemodel = DeviceInfo.getDeviceModel();
		if (devicemodel == null || devicemodel.length() == 0)
			devicemodel = "N/A";

		String deviceversion = DeviceInfo.getDeviceVersion();
		if (deviceversion == null || deviceversion.length() == 0)
			deviceversion = "N/A";

		String macaddress = DeviceInfo.getMacAddress(context);
		if (macaddress == null || macaddress.length() == 0)
			macaddress = "N/A";

		String providerid = AppConfig.providerId;
		if (providerid == null || providerid.length() == 0)
			providerid = "N/A";

		String extrainfo = AppConfig.extraInfo;
		if (extrainfo == null || extrainfo.length() == 0)
			extrainfo = "N/A";

		// Unlike the fields above, apksignature and wsusername get no "N/A" substitution and may
		// go out empty.
		String apksignature = getAppSignature(context);
		String wsusername = AppConfig.logWsUserName;
		String wssignature;
		try {
			// Hashes clientid + username + wsusername + logWsKey after substitution, so "N/A" is
			// hashed when a value is missing. The result is stored in the shared
			// AppConfig.wsSignature, which buildSenderParams and buildProviderParams also
			// overwrite.
			AppConfig.wsSignature = md5(clientid + username + wsusername + AppConfig.logWsKey);
			wssignature = AppConfig.wsSignature;

			params.append("logid=");
			params.append(URLEncoder.encode(logid, "UTF-8"));

			params.append("&islogin=");
			params.append(islogin);

			params.append("&isplay=");
			params.append(isplay);

			params.append("&userid=");
			params.append(URLEncoder.encode(userid, "UTF-8"));

			params.append("&username=");
			params.append(URLEncoder.encode(username, "UTF-8"));

			params.append("&server=");
			params.append(URLEncoder.encode(serverId, "UTF-8"));

			params.append("&roleid=");
			params.append(URLEncoder.encode(roleId, "UTF-8"));

			params.append("&rolename=");
			params.append(URLEncoder.encode(roleName, "UTF-8"));

			params.append("&clientid=");
			params.append(URLEncoder.encode(clientid, "UTF-8"));

			params.append("&clientname=");
			params.append(URLEncoder.encode(clientname, "UTF-8"));

			params.append("&clientversion=");
			params.append(URLEncoder.encode(clientversion, "UTF-8"));

			params.append("&sdkversion=");
			params.append(sdkversion);

			params.append("&platform=");
			params.append(URLEncoder.encode(platform, "UTF-8"));

			params.append("&devicemodel=");
			params.append(URLEncoder.encode(devicemodel, "UTF-8"));

			params.append("&deviceversion=");
			params.append(URLEncoder.encode(deviceversion, "UTF-8"));

			params.append("&macaddress=");
			params.append(URLEncoder.encode(macaddress, "UTF-8"));

			params.append("&providerid=");
			params.append(URLEncoder.encode(providerid, "UTF-8"));

			params.append("&extrainfo=");
			params.append(URLEncoder.encode(extrainfo, "UTF-8"));

			params.append("&apksignature=");
			params.append(URLEncoder.encode(apksignature, "UTF-8"));

			params.append("&wsusername=");
			params.append(URLEncoder.encode(wsusername, "UTF-8"));

			params.append("&wssignature=");
			params.append(URLEncoder.encode(wssignature, "UTF-8"));

		} catch (Exception e) {
			// The exception is only printed, and the body built up to the failure is returned.
			e.printStackTrace();
		}

		return params.toString();
	}

	/**
	 * Carries only the encoded user name; there are no ws fields or signature.
	 */
	public static String buildUsernameParams(String username) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("username=");
			params.append(URLEncoder.encode(username, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	public static String buildUserInfoParams(String username, Context context) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("username=");
			params.append(URLEncoder.encode(username, "UTF-8"));

			params.append("&clientid=");
			params.append(URLEncoder.encode(AppConfig.clientId, "UTF-8"));

			params.append("&apksignature=");
			params.append(URLEncoder.encode(getAppSignature(context), "UTF-8"));

			params.append("&wsUsername=");
			// The ws user name sent here and the strings hashed below are literals, not AppConfig
			// values. Changing AppConfig.wsUserName or wsKey therefore leaves this request
			// unchanged.
			params.append(URLEncoder.encode("wsclient", "UTF-8"));

			// Hashes a fixed leading literal, then the username, then a fixed trailing literal, in
			// that order.
			String sign = md5("0900000000" + username + "wsclientYOUR_WS_SECRET");

			params.append("&Signature=");
			params.append(URLEncoder.encode(sign, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	/**
	 * No ws user name or signature is sent. The phone key is spelled "Phonenumber" here, unlike
	 * "PhoneNumber" in buildPhoneVerifyParams.
	 */
	public static String buildOtpVerifyParams(String userName, String phone,
			String otp) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("username=");
			params.append(URLEncoder.encode(userName, "UTF-8"));

			params.append("&Phonenumber=");
			params.append(URLEncoder.encode(phone, "UTF-8"));

			params.append("&OTP=");
			params.append(URLEncoder.encode(otp, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	/**
	 * Splits on every occurrence and keeps empty fields. Trace of "a,,b" on ",": "a" is added and
	 * the rest is ",b". The next key is at index 0, so "" is added and the rest is "b". No key
	 * remains, so the loop breaks and "b" is added, giving [a, "", b]. Other cases: "a," gives [a,
	 * ""] and "" gives [""]. A null string throws.
	 */
	public static List<String> splitString(String string, String splitKey) {
		List<String> list = new ArrayList<String>();
		while (string.indexOf(splitKey) >= 0) {
			int index = string.indexOf(splitKey);
			if (index > 0) {
				list.add(string.substring(0, index));
				string = string.substring(index + splitKey.length());
			} else {
				list.add("");
				if (index + 1 < string.length())
					string = string.substring(index + 1, string.length());
				else
					string = string.substring(index + 1);
			}

			if (!string.contains(splitKey)) {
				break;
			}
		}

		// The tail is always added, even when empty, so n separators produce n+1 elements.
		if (string.length() > 0)
			list.add(string);
		else
			list.add("");

		return list;
	}

	public static void saveDeviceId(Context context, String deviceId) {
		// getOrCreateDeviceId writes this key on every call, which is what makes the id stable
		// across calls.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("device_id", deviceId).commit();
	}

	public static void saveReportInstallFlag(Context context,
			boolean reportInstall) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("report_install", reportInstall)
				.commit();
	}

	public static String getDeviceId(Context context) {
		// The "" default is what getOrCreateDeviceId treats as "no id stored yet".
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				"device_id", "");
	}

	public static String buildEmailParams(String username) {
		StringBuffer params = new StringBuffer();
		try {
			// The signature includes the same "email" literal that is sent as Type. Language is
			// always "en", whatever AppConfig.sdkLanguage holds.
			String sign = md5(username + "email" + AppConfig.wsUserName + AppConfig.wsKey);

			params.append("UserName=");
			params.append(URLEncoder.encode(username, "UTF-8"));

			params.append("&Type=");
			params.append(URLEncoder.encode("email", "UTF-8"));

			String lang_code = "en";
			params.append("&Language=");
			params.append(URLEncoder.encode(lang_code, "UTF-8"));

			params.append("&wsUserName=");
			params.append(URLEncoder.encode(AppConfig.wsUserName, "UTF-8"));

			params.append("&Signature=");
			params.append(URLEncoder.encode(sign, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	public static void saveUserName(Context context, String username) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("user_name", username).commit();
	}

	public static void saveLogonFlag(Context context, boolean isLogon) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("flag_logon", isLogon).commit();
	}

	// Stored id, else ANDROID_ID, else a random UUID; the result is stored
	public static String getOrCreateDeviceId(Context context) {
		String deviceid = getDeviceId(context);
		try {
			// The stored id wins; ANDROID_ID and UUID generation are reached only when the stored
			// value is empty.
			if (deviceid.length() == 0) {
				deviceid = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (deviceid == null || deviceid.length() == 0) {
					deviceid = UUID.randomUUID().toString();
					if (deviceid.length() == 0)
						deviceid = Build.SERIAL;
				}
			}

		} catch (Exception ex) {
			// If anything in the lookup throws, a fresh random UUID is used and then saved,
			// replacing whatever was stored.
			deviceid = UUID.randomUUID().toString();
		}

		// Saving unconditionally persists the first choice. Repeated calls, as in
		// buildTestAccountParams, therefore return the same id.
		saveDeviceId(context, deviceid);
		return deviceid;
	}

	/**
	 * Signature is md5 of username + wsUserName + wsKey.
	 */
	public static String buildUserParams(String username) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("UserName=");
			params.append(URLEncoder.encode(username, "UTF-8"));

			params.append("&wsUserName=");
			params.append(URLEncoder.encode(AppConfig.wsUserName, "UTF-8"));

			String sign = md5(username + AppConfig.wsUserName + AppConfig.wsKey);

			params.append("&Signature=");
			params.append(URLEncoder.encode(sign, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	public static void saveRegNotifFlag(Context context, boolean regNotif) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("reg_notif", regNotif).commit();
	}

	private static String capitalize(String s) {
		// Null or empty gives "". Only the first character is changed, so "acme" becomes "Acme"
		// and "aCME" becomes "ACME".
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public static boolean isGuest(Context context) {
		// Defaults to false when the flag has never been saved.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("flag_guest", false);
	}

	public static boolean isReportInstall(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("report_install", false);
	}

	public static boolean isRegNotif(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("reg_notif", false);
	}

	public static Drawable getAppIcon(Context context) {
		Drawable drawable = null;
		try {
			PackageManager pm = context.getPackageManager();
			// If getPackageName fails it returns "", that lookup throws too, and the method
			// returns null.
			drawable = pm.getApplicationIcon(SdkRequestUtils
					.getPackageName(context));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static String getAppName(Context context) {
		final PackageManager pm = context.getApplicationContext()
				.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		// Falls back to "(unknown)" when the package lookup fails, so buildLogParams and
		// buildProviderParams rarely hit their "N/A" fallback for the name.
		final String applicationName = (String) (ai != null ? pm
				.getApplicationLabel(ai) : "(unknown)");
		return applicationName;
	}

	public static String getPackageName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// Returns "" only when the lookup fails and prints the exception.
			return pm.getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String buildGameParams(Context context) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("gameid=");
			params.append(URLEncoder.encode(AppConfig.gameId, "UTF-8"));

			params.append("&apksignature=");
			params.append(URLEncoder.encode(getAppSignature(context), "UTF-8"));

			params.append("&wsusername=");
			params.append(URLEncoder.encode("wsclient", "UTF-8"));

			String keyConn = "wsclientYOUR_WS_SECRET";

			// The sign hashes AppConfig.gameId followed by a fixed literal. The wsusername sent
			// above is also a literal, not an AppConfig value.
			String sign = md5(AppConfig.gameId + keyConn);

			params.append("&sign=");
			params.append(URLEncoder.encode(sign, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	public static String buildReturnUrl(Context context) {
		// The username and token go through Uri.encode, but the ReturnUrl value is inserted as is.
		// An unsaved token yields token=.
		String url = String.format("ReturnUrl=%s&username=%s&token=%s",
				"http://sdk.example/",
				Uri.encode(AppConfig.userName), Uri.encode(SdkRequestUtils.getAccessToken(context)));

		return url;
	}

	public static String buildTokenParams(Context context) {
		StringBuffer params = new StringBuffer();
		try {
			// Sends the saved token, or "" if none, plus the app signature; there is no md5
			// signature.
			params.append("access_token=");
			params.append(URLEncoder.encode(
					SdkRequestUtils.getAccessToken(context), "UTF-8"));

			params.append("&apksignature=");
			params.append(URLEncoder.encode(getAppSignature(context), "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	/**
	 * Test-account body. The device id serves as both UserName and DeviceID. The password, email
	 * and ws user name are fixed literals, and the signature hashes deviceId + ip + the ws literal
	 * + a key literal. The three getOrCreateDeviceId calls agree because the first call persists
	 * its result.
	 */
	public static String buildTestAccountParams(Context context) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("UserName=");
			params.append(URLEncoder.encode(
					getOrCreateDeviceId(context),
					"UTF-8"));

			params.append("&Password=");
			params.append(URLEncoder.encode("abcdefg", "UTF-8"));
			
			params.append("&Platform=");
			params.append(URLEncoder.encode(getDeviceName(), "UTF-8"));

			params.append("&DeviceID=");
			params.append(URLEncoder
					.encode(getOrCreateDeviceId(context), "UTF-8"));

			params.append("&client_id=");
			params.append(URLEncoder.encode(AppConfig.clientId, "UTF-8"));

			params.append("&apksignature=");
			params.append(URLEncoder.encode(getAppSignature(context), "UTF-8"));

			params.append("&Email=");
			params.append(URLEncoder.encode("test@mail.example", "UTF-8"));

			String ip = "127.0.0.1";
			params.append("&IP=");
			params.append(URLEncoder.encode(ip, "UTF-8"));

			params.append("&wsUserName=");
			params.append(URLEncoder.encode("testws", "UTF-8"));

			String sign = md5(getOrCreateDeviceId(context) + ip + "testws" + "YOUR_TEST_WS_SECRET");

			params.append("&Signature=");
			params.append(URLEncoder.encode(sign, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	public static String buildVersionParams(Context context) {
		StringBuffer params = new StringBuffer();
		try {
			params.append("access_token=");
			params.append(URLEncoder.encode(getAccessToken(context), "UTF-8"));

			params.append("&apksignature=");
			params.append(URLEncoder.encode(getAppSignature(context), "UTF-8"));

			params.append("&client_id=");
			params.append(URLEncoder.encode(AppConfig.clientId, "UTF-8"));
			
			params.append("&platform=");
			params.append(URLEncoder.encode(AppConfig.platform, "UTF-8"));
				
			params.append("&version=");
			// Sent as platform + "_" + sdkVersion, so platform "android" with version 2.1 gives
			// "android_2.1". The value is AppConfig.platform as is, without the "N/A" substitution
			// used elsewhere.
			params.append(URLEncoder.encode(AppConfig.platform + "_" + AppConfig.sdkVersion, "UTF-8"));

		} catch (Exception e) {
		}

		return params.toString();
	}

	public static String buildSenderParams(Context context) {

		StringBuffer params = new StringBuffer();
		String userid = AppConfig.userId;
		if (userid == null || userid.length() == 0)
			userid = "N/A";

		String username = AppConfig.userName;
		if (username == null || username.length() == 0)
			username = "N/A";

		String clientid = AppConfig.clientId;
		if (clientid == null || clientid.length() == 0)
			clientid = "N/A";

		String senderid = AppConfig.senderId;
		if (senderid == null || senderid.length() == 0)
			senderid = "N/A";
		
		String platform = AppConfig.platform;
		if (platform == null || platform.length() == 0)
			platform = "N/A";

		String wsusername = AppConfig.logWsUserName;
		String wssignature;
		try {
			// Hashes username + wsusername + logWsKey after "N/A" substitution, and overwrites the
			// shared AppConfig.wsSignature.
			AppConfig.wsSignature = md5(username + wsusername + AppConfig.logWsKey);
			wssignature = AppConfig.wsSignature;

			params.append("userid=");
			params.append(URLEncoder.encode(userid, "UTF-8"));

			params.append("&username=");
			params.append(URLEncoder.encode(username, "UTF-8"));

			params.append("&clientid=");
			params.append(URLEncoder.encode(clientid, "UTF-8"));

			params.append("&apksignature=");
			params.append(URLEncoder.encode(getAppSignature(context), "UTF-8"));

			params.append("&senderid=");
			params.append(URLEncoder.encode(senderid, "UTF-8"));
			
			params.append("&platform=");
			params.append(URLEncoder.encode(platform, "UTF-8"));	
			

			params.append("&wsusername=");
			params.append(URLEncoder.encode(wsusername, "UTF-8"));

			params.append("&wssignature=");
			params.append(URLEncoder.encode(wssignature, "UTF-8"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return params.toString();
	}
	
	

	public static String buildProviderParams(Context context) {

		StringBuffer params = new StringBuffer();
		
		// getOrCreateDeviceId returns a non-empty id in the shown paths, so the fixed fallback
		// string below applies only if that ever changes.
		String deviceid = getOrCreateDeviceId(context);
		if (deviceid == null || deviceid.length() == 0)
			deviceid = "windroye_devide_id12345";

		String providerid = AppConfig.providerId;
		if (providerid == null || providerid.length() == 0)
			providerid = "N/A";

		String clientid = AppConfig.clientId;
		if (clientid == null || clientid.length() == 0)
			clientid = "N/A";

		String clientname = getAppName(context);
		if (clientname == null || clientname.length() == 0)
			clientname = "N/A";

		String clientversion = getVersionName(context);
		if (clientversion == null || clientversion.length() == 0)
			clientversion = "N/A";

		double sdkversion = AppConfig.sdkVersion;

		String platform = AppConfig.platform;
		if (platform == null || platform.length() == 0)
			platform = "N/A";
		
		String devicemodel = DeviceInfo.getDeviceModel();
		if (devicemodel == null || devicemodel.length() == 0)
			devicemodel = "N/A";

		String deviceversion = DeviceInfo.getDeviceVersion();
		if (deviceversion == null || deviceversion.length() == 0)
			deviceversion = "N/A";

		String macaddress = DeviceInfo.getMacAddress(context);
		if (macaddress == null || macaddress.length() == 0)
			macaddress = "N/A";
		
		String wsusername = AppConfig.logWsUserName;
		String wssignature;
		try {
			
			// This signature covers clientid + wsusername + logWsKey only, not the device fields.
			// It again overwrites AppConfig.wsSignature.
			AppConfig.wsSignature = md5(clientid + wsusername + AppConfig.logWsKey);
			wssignature = AppConfig.wsSignature;

			params.append("providerid=");
			params.append(URLEncoder.encode(providerid, "UTF-8"));

			params.append("&deviceid=");
			params.append(URLEncoder.encode(deviceid, "UTF-8"));

			params.append("&clientid=");
			params.append(URLEncoder.encode(clientid, "UTF-8"));

			params.append("&clientname=");
			params.append(URLEncoder.encode(clientname, "UTF-8"));

			params.append("&clientversion=");
			params.append(URLEncoder.encode(clientversion, "UTF-8"));

			params.append("&sdkversion=");
			params.append(sdkversion);

			params.append("&platform=");
			params.append(URLEncoder.encode(platform, "UTF-8"));

			params.append("&devicemodel=");
			params.append(URLEncoder.encode(devicemodel, "UTF-8"));

			params.append("&deviceversion=");
			params.append(URLEncoder.encode(deviceversion, "UTF-8"));
			
			params.append("&macaddress=");
			params.append(URLEncoder.encode(macaddress, "UTF-8"));

			params.append("&wsusername=");
			params.append(URLEncoder.encode(wsusername, "UTF-8"));

			params.append("&wssignature=");
			params.append(URLEncoder.encode(wssignature, "UTF-8"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return params.toString();
	}
	

	public static String getUserName(Context context) {
		// Returns "" when no user name has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				"user_name", "");
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;

			pi = pm.getPackageInfo(context.getPackageName(), 0);
			// This returns the package's versionName, which may be null. The "" default is
			// returned only when the package lookup fails.
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// A screen diagonal of at least 6.5 inches counts as a tablet
	public static boolean isTablet(Context context) {
		boolean isTablet = false;
		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Physical inches are pixels divided by dpi. A 1080x1920 screen at 420 dpi is about
			// 2.57 by 4.57 inches, a diagonal of about 5.24, so not a tablet. At 240 dpi,
			// 1200x1920 is 5 by 8 inches, a diagonal of about 9.43, so a tablet.
			float widthInches = metrics.widthPixels / metrics.xdpi;
			float heightInches = metrics.heightPixels / metrics.ydpi;
			if (Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0)) >= 6.5)
				isTablet = true;
		} catch (Throwable t) {
		}
		return isTablet;
	}

	public static void loadConfig(Context context) {
		try {

			AssetsPropertyReader assetsPropertyReader = new AssetsPropertyReader(
					context);
			Properties props = assetsPropertyReader
					.loadProperties("config.properties");

			// Missing keys become "", except sdk_language further down, which has no default and
			// can be null.
			AppConfig.gameId = props.getProperty("game_id", "");
			AppConfig.clientId = props.getProperty("client_id", "");
			AppConfig.clientSecret = props.getProperty("client_secret", "");
			AppConfig.serviceId = props.getProperty("service_id", "");
			AppConfig.serviceKey = props.getProperty("service_key", "");

			AppConfig.notifId = props.getProperty("notif_id", "");
			AppConfig.facebookAppId = props.getProperty("faceapp_id", "");
			AppConfig.providerId = props.getProperty("providerid", "");
			AppConfig.afDevKey = props.getProperty("af_dev_key", "");
			AppConfig.googleServiceEmail = props.getProperty("ggservice_email", "");
			AppConfig.iapBase64Key = props.getProperty("iap_base64", "");

			// Reset first, so an absent product_ids key yields an empty list instead of keeping a
			// previous one.
			AppConfig.productIds = new ArrayList<String>();
			String product_ids = props.getProperty("product_ids", "");
			if (product_ids.length() > 0) {
				// Splits on commas without trimming: "a,b" gives [a, b], but "a, b" gives [a, "
				// b"].
				AppConfig.productIds = splitString(product_ids, ",");
			}

			// Copies the persisted guest flag into AppConfig, so it must have been saved with
			// saveGuestFlag beforehand to read true.
			AppConfig.isGuest = isGuest(context);
			AppConfig.sdkLanguage = props.getProperty("sdk_language");

		} catch (Exception ex) {
			// On failure, fields assigned before the exception keep their new values and later
			// ones keep their old ones.
			ex.printStackTrace();
		}
	}
}
