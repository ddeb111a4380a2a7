package com.rennoren.elite.common.cache;

import com.rennoren.elite.common.application.GlobalVars;
import com.rennoren.elite.common.user.CurrentUserManager;
import com.rennoren.elite.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A cache of Serializable values kept in files, so they outlive the process: one folder per cache.
 */
public class CacheManager {
	private static final String TAG = "CacheManager";
	private final String name;

	private CacheManager(String name) {
		this.name = name;
	}

	public static CacheManager getGlobalCache() {
		return new CacheManager("global");
	}

	/**
	 * The current user's own cache; only valid while a user is logged in.
	 */
	public static CacheManager getUserCache() {
		return new CacheManager("user_" + CurrentUserManager.getCurrentUser().getUid());
	}

	public static CacheManager getPublicDataCache() {
		return new CacheManager("public");
	}

	private File file(String key) {
		File dir = new File(GlobalVars.getContext().getFilesDir(), "cache/" + name);
		dir.mkdirs();
		return new File(dir, key);
	}

	public synchronized void putCache(String key, Object value) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
			out.writeObject(value);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
	}

	/**
	 * Null when nothing is stored under the key.
	 */
	public synchronized Object getCache(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return in.readObject();
		} catch (Exception e) {
			LogUtil.error(TAG, e);
			return null;
		}
	}

	public synchronized void remove(String key) {
		file(key).delete();
	}
}
