/*
 * Keeps the signed-in user's data as a JSON string in an in-memory map and mirrors that map to an
 * app-private file. getInstance lazily builds one shared instance. Its constructor loads the file
 * through readCache, first moving an older copy from GlobalConstants.FILE_DIR into private
 * storage, and keeps only the UserInfo entry. getUserInfo rebuilds a UserInfo from that string on
 * every call, and saveUserInfo serializes the object, updates the map and rewrites the whole file.
 */
package com.zy.cpvb.globalsettings;

import android.content.Context;
import android.text.TextUtils;

import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.entity.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局变量设置类 使用单例模式
 */
public class GlobalSettings {

	private HashMap<String, Object> mCachesMap;

	private static GlobalSettings gGlobalManager;

	private String mFileName = "Global";

	private Context mContext = MyApplication.getInstance();

	private GlobalSettings() {
		String caches = readCache();

		try {
			if (TextUtils.isEmpty(caches) == false) {
				JSONObject obj = new JSONObject(caches);

				if (null == mCachesMap) {
					mCachesMap = new HashMap<String, Object>();
				}

				// obj.get throws JSONException when the saved JSON has no UserInfo key, and the
				// catch then starts from an empty map.
				mCachesMap.put("UserInfo", obj.get("UserInfo"));
			} else {
				if (null == mCachesMap) {
					mCachesMap = new HashMap<String, Object>();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mCachesMap = new HashMap<String, Object>();
		}
	}

	public static GlobalSettings getInstance() {
		if (null == gGlobalManager) {
			gGlobalManager = new GlobalSettings();
		}
		return gGlobalManager;
	}

	/**
	 * 获得保存用户信息
	 * 
	 * @return
	 */
	public final UserInfo getUserInfo() {

		// The cast expects a String, which both the constructor and saveUserInfo store. An absent
		// entry yields null here and so a null result.
		String userInfo = (String) mCachesMap.get("UserInfo");

		UserInfo userInfoObj = null;

		if (null == userInfo || true == userInfo.isEmpty()) {
			userInfoObj = null;
		} else {
			try {
				userInfoObj = new UserInfo(userInfo);
			} catch (JSONException e) {
				userInfoObj = null;
				e.printStackTrace();
			}
		}

		return userInfoObj;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param userInfo
	 */
	public void saveUserInfo(UserInfo userInfo) {
		if (null != userInfo) {
			String userInfoJsonStr = "";

			try {
				// If serialization throws, the empty string is stored and written, and getUserInfo
				// then returns null.
				userInfoJsonStr = userInfo.objectToJsonStream();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			mCachesMap.put("UserInfo", userInfoJsonStr);

			saveStringToDrafts();
		}
	}

	private void saveStringToDrafts() {

		JSONObject obj = new JSONObject(mCachesMap);

		String caches = obj.toString();

		writeCache(caches);

	}

	/**
	 * 读取缓存文件内容，从应用内部文件读取，旧版外部缓存文件读取后迁移到内部文件
	 * 
	 * @return
	 */
	private String readCache() {

		try {
			FileInputStream inStream;

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();

			File legacyFile = new File(GlobalConstants.FILE_DIR, mFileName);
			boolean migrate = false;

			// The legacy external file is read only when no private file exists yet. After
			// migration, the private file is used on every later start.
			if (!mContext.getFileStreamPath(mFileName).exists()
					&& legacyFile.exists()) {
				inStream = new FileInputStream(legacyFile);
				migrate = true;
			} else {
				inStream = mContext.openFileInput(mFileName);
			}

			byte[] buf = new byte[1024];

			int len;
			while ((len = inStream.read(buf)) != -1) {
				outStream.write(buf, 0, len);
			}
			inStream.close();

			// toString() never returns null, so the bytes are always decoded as UTF-8.
			String result = outStream.toString() == null ? "" : new String(
					outStream.toByteArray(), "UTF-8");

			if (migrate) {
				writeCache(result);
				legacyFile.delete();
			}

			return result;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void writeCache(String cache) {
		try {
			FileOutputStream fos = mContext.openFileOutput(
					mFileName, Context.MODE_PRIVATE);
			// getBytes() uses the platform default charset, which is UTF-8 on Android, matching
			// the decode in readCache.
			byte[] bytes = cache.getBytes();
			fos.write(bytes);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
