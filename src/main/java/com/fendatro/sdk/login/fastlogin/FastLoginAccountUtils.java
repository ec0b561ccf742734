/*
 * Saves and reads one fast-login credential pair, encoded as a one-entry JSON object that maps the
 * account to its password. saveLoginStrToCache writes it to the preference
 * "fendatro_fast_login_account" and, when WRITE_EXTERNAL_STORAGE is granted, also to
 * fendatro/login/fast_login_info.txt in the app files directory. getLoginInfo reads the file when
 * READ_EXTERNAL_STORAGE is granted and the preference otherwise, then decodes the pair with
 * changeStrToObj. deleteFastLogin removes only the file. Every public method returns early when
 * the SDK application is null.
 */
package com.fendatro.sdk.login.fastlogin;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.utils.RUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginAccountUtils {

	/**
	 * Encodes the pair as a single-key object, e.g. account "abc" and pwd "123" give
	 * {"abc":"123"}; a JSONException yields "".
	 */
	private String changeObjToStr(String  account, String  pwd) {
		JSONObject obj = new JSONObject();
		String str = "";
		try {
			obj.put(account, pwd);
			str = obj.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return str;

	}

	/**
	 * Reverses changeObjToStr: the first key becomes the account and its value the password, so
	 * {"abc":"123"} gives u "abc" and p "123". A null or empty input returns null, and so does any
	 * parse failure, including "{}", where names() is null.
	 */
	private LoginInfo changeStrToObj(String loginstr) {
		LoginInfo loginInfo = null;
		if(TextUtils.isEmpty(loginstr))
			return loginInfo;
		JSONObject obj;
		try {
			obj = new JSONObject(loginstr);
			JSONArray keys = obj.names();
			String u = keys.getString(0);
			String p = obj.getString(u);
			loginInfo = new LoginInfo();
			loginInfo.setU(u);
			loginInfo.setP(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginInfo;

	}

	/**
	 * 从应用私有目录获取登陆缓存
	 * */
	private String getLoginStrFromFile() {
		// Returns "" when the permission is missing or the directory or file does not exist, and
		// null only without an application; changeStrToObj turns both into null.
		String content = "";
		Application application = SDK.getInstance().application;
		if (application == null)
			return  null;
		if(ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			File mFendatroLoginInfoDir = new File(application.getFilesDir(), "fendatro/login");
			File mFendatroFastLoinInfoFile = new File(mFendatroLoginInfoDir, "fast_login_info.txt");
			if(!mFendatroLoginInfoDir.exists()){
				return content;
			}
			if(!mFendatroFastLoinInfoFile.exists()){
				return content;
			}
			try {
				BufferedReader reader = new BufferedReader(new FileReader(mFendatroFastLoinInfoFile));
				String line = null;
				StringBuffer buf = new StringBuffer();
				// Lines are joined without separators, which suits the single-line JSON written by
				// saveLoginStrToCache.
				while ((line=reader.readLine())!=null) {
					buf.append(line);
				}
				content = buf.toString();
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * 删除快速登陆的缓存
	 * */
	public void deleteFastLogin(){
		Application application = SDK.getInstance().application;
		if (application == null)
			return;
		// Only the file copy is removed; the preference written by saveLoginStrToCache is left as
		// it is.
		if(ActivityCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			File mFendatroLoginInfoDir = new File(application.getFilesDir(), "fendatro/login");
			File mFendatroFastLoinInfoFile = new File(mFendatroLoginInfoDir, "fast_login_info.txt");
			if(!mFendatroLoginInfoDir.exists()){
				return;
			}
			if(!mFendatroFastLoinInfoFile.exists()){
				return;
			}
			try {
				mFendatroFastLoinInfoFile.delete();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取快速登陆的账号
	 * */
	public LoginInfo getLoginInfo() {
		String fastLoginStr = null;
		Application application = SDK.getInstance().application;
		if (application == null)
			return null;
		// Without read permission the pair comes from the preference, which saveLoginStrToCache
		// writes regardless of permissions.
		if(ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			fastLoginStr = RUtils.getStringKeyForValue(application, "fendatro_fast_login_account");
		}else{
			fastLoginStr = getLoginStrFromFile();
		}
		return changeStrToObj(fastLoginStr);
	}

	/**
	 * 保存登陆相关字符串到缓存
	 * */
	public void saveLoginStrToCache(String u, String p)  {
		String str = changeObjToStr(u, p);
		Application application = SDK.getInstance().application;
		if (application == null){
			return;
		}
		// The preference is written before the permission check, so it is updated even when the
		// file cannot be written.
		RUtils.setSharePreferences(application, "fendatro_fast_login_account", str);
		
		if(ActivityCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			File mFendatroLoginInfoDir = new File(application.getFilesDir(), "fendatro/login");
			File mFendatroFastLoinInfoFile = new File(mFendatroLoginInfoDir, "fast_login_info.txt");
			try {
				// mkdirs creates fendatro/login on first save; FileOutputStream then replaces any
				// earlier file, so only the latest pair is kept.
				if(!mFendatroLoginInfoDir.exists()){
					mFendatroLoginInfoDir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(mFendatroFastLoinInfoFile);
				fos.write(str.getBytes());
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
