package com.fenrevan.finaassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenrevan.finaassistant.widget.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码的保存与校验：只保存图案的 SHA-1 摘要。
 */
public class LockPatternUtils {

	/** 图案至少连接的点数 */
	public static final int MIN_PATTERN_SIZE = 4;

	private static final String PREFS_NAME = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";

	private final SharedPreferences prefs;

	public LockPatternUtils(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isPatternValid(List<LockPatternView.LockPatternCell> pattern) {
		return pattern != null && pattern.size() >= MIN_PATTERN_SIZE;
	}

	public boolean savedPatternExists() {
		return prefs.contains(KEY_PATTERN);
	}

	public void saveLockPattern(List<LockPatternView.LockPatternCell> pattern) {
		prefs.edit().putString(KEY_PATTERN, hash(pattern)).commit();
	}

	public boolean checkPattern(List<LockPatternView.LockPatternCell> pattern) {
		String saved = prefs.getString(KEY_PATTERN, null);
		return saved != null && saved.equals(hash(pattern));
	}

	public void clearLock() {
		prefs.edit().remove(KEY_PATTERN).commit();
	}

	private static String hash(List<LockPatternView.LockPatternCell> pattern) {
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < pattern.size(); i++) {
			LockPatternView.LockPatternCell cell = pattern.get(i);
			bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes), Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
