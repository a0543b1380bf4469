/*
 * Decides at startup whether the app's expansion (OBB) files must be fetched. init stores the
 * activity and reads obb_setting.json from assets. Only when useObb is 1 does it fill in the
 * package name and version code, build the OBB directory on external storage, and look there for
 * main and patch files named from those values. If storage is not mounted it shows a dialog and
 * stops. If neither file exists it launches ObbDownloadActivity. The path helpers rely on
 * populateObbData having run first.
 */
package app.obb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import app.obb.download.ObbDownloadActivity;
import app.obb.download.PublicKeyStore;

import com.soldaren.sdk.MoleLog;
import com.soldaren.sdk.MoleSDKData;
import com.soldaren.sdk.MoleUtil;

import java.io.File;

public class ObbManager  {
	
	private static ObbManager instance =  null;
	
	/**
	 * Lazily creates the shared instance on the first call; later calls return the same object.
	 */
	public static ObbManager getInstance() {
		if(instance == null)
			instance = new ObbManager();
		
		return instance;
	}
	
	
	private Activity activity;
	
	// 应用程序的公钥
	private final String publicKey =
        "YOUR_BASE64_PUBLIC_KEY";

	private int versionCode = 0;
	private String packageName;
	
	
	//validate about obb
	private boolean hasObb(String path) {
		
		String main = this.getMainObbPath(path);
		String patch = this.getPatchObbPath(path);
		
		// One existing file, main or patch, is enough to skip the download; a null directory makes
		// both helpers return null, so this reports false.
		if(main == null && patch == null) {
			//no obb file
			return false;
		}else {
			return true;
		}		
	}
	
	//start the download activity to fetch the obb file
	private void fetchObb() {
		
		try {
			Intent launchIntent = new Intent(this.activity, ObbDownloadActivity.class);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Passes the calling activity's class name as an extra under the key
			// unityplayer.Activity.
			launchIntent.putExtra("unityplayer.Activity", this.activity.getClass().getName());
			this.activity.startActivity(launchIntent);
			
			MoleLog.i("开始获取OBB包");
			
		}catch(Exception e){
			// Launch failures are logged, not rethrown, so init completes normally.
			MoleLog.e("fetchOBB ERROR", e);
		}
		
		
	}
	
	//get the obb file path
	private String getExpansionFilePath() {
		
		String state = Environment.getExternalStorageState();
		
		// Any state other than mounted, including mounted read-only, is treated as no storage.
		if(!state.equals(Environment.MEDIA_MOUNTED)) {
			
			//没有外部存储
			return null;
		}

		String root = Environment.getExternalStorageDirectory().getPath();
		String filePath = root+"/Android/obb/"+this.packageName;

		MoleLog.i("getExpansionFilePath:" + filePath);
		
		return filePath;
	}
	
	private String getMainObbPath(String fileDir) {
		
		if(fileDir == null)
			return null;
		
		// Example: version code 12 and package com.example.game give main.12.com.example.game.obb
		// inside the directory.
		String mainPath = fileDir+"/main."+this.versionCode+"."+this.packageName+".obb";
		MoleLog.i("getMainOBBPath:" + mainPath);
		
		File file = new File(mainPath);
		
		if(file.exists()) {
			
			return mainPath;
			
		}else {
			
			MoleLog.i("main OBB do not exist");
			
			return null;
		}
	}
	
	private String getPatchObbPath(String fileDir) {
		
		if(fileDir == null)
			return null;
		
		String patchPath = fileDir+"/patch."+this.versionCode+"."+this.packageName+".obb";
		MoleLog.i("getPatchOBBPath:" + patchPath);
		
		File file = new File(patchPath);
		
		if(file.exists()) {
			
			return patchPath;
			
		}else {
			
			MoleLog.i("patch OBB do not exist");
			
			return null;
			
		}
	}
	
	private void populateObbData() {
		
		// If an exception is thrown, fields not yet assigned keep their earlier values; for
		// example versionCode stays 0 and file names would use that.
		try {
			this.packageName = this.activity.getPackageName();
			final PackageInfo pInfo = this.activity.getPackageManager().getPackageInfo(this.packageName, 0);
			this.versionCode = pInfo.versionCode;
			
			MoleLog.i("APK OBB 包名:"+this.packageName+" 版本:"+this.versionCode);
			
			// Stores the key in PublicKeyStore before init can reach fetchObb.
			PublicKeyStore.setPublicKey(this.publicKey);
			
		}catch(Exception e) {
			MoleLog.e("populateOBBData ERROR", e);
		}
		
		
	}
	
	
	public void init(Activity act) {
		
		this.activity = act;

		MoleSDKData.BaseData obbSetting = new MoleSDKData.BaseData();
		obbSetting.StringToData(MoleUtil.getFromAssets(act, "obb_setting.json"));
		// Turns logging on for every call, whatever the settings say.
		MoleLog.showLog = true;

		MoleLog.i("useObb:" + obbSetting.GetInt("useObb"));

		// Any value other than 1 skips all OBB handling.
		if(obbSetting.GetInt("useObb") == 1) {
		//populate the package name and version code
		this.populateObbData();
		
		String expansionPath = this.getExpansionFilePath();
		
		
		
		//external storage is not found, alert the user
		if(expansionPath == null) {
			
			new AlertDialog.Builder(act)
            .setMessage("No external storage found")
            .setPositiveButton("OK", new ObbDialogListener(this)).create().show();
			      
            // Returns without checking for files or fetching; the dialog's OK button does nothing
            // further.
            return;
		}
		
		if(!this.hasObb(expansionPath)) {
			
			this.fetchObb();
		}
		
		}

}
}
