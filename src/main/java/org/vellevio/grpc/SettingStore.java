/*
 * Stores integer settings in a private SharedPreferences file named by SETTINGSTORE, opening it
 * again on each call.
 */
package org.vellevio.grpc;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingStore {
	private Context context;
	private static final String SETTINGSTORE="org.sunhua.grpc.cache.Setting";
	public SettingStore(Context context){
		this.context=context;
	}
	public void saveInt(String key,int value){	
		SharedPreferences pref=context.getSharedPreferences(SETTINGSTORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		editor.putInt(key, value);
		// commit writes synchronously before it returns.
		editor.commit();
	}
	public int loadInt(String key){
		SharedPreferences pref=context.getSharedPreferences(SETTINGSTORE, Context.MODE_PRIVATE);
		// A missing key reads as 0, the same as a stored 0.
		return pref.getInt(key, 0);
	}
}
