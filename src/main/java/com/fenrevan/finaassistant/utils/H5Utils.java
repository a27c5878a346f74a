/*
 * Helpers for opening local HTML pages and storing location data. openPage builds an intent whose
 * extras carry a title, a title-visibility flag and a file URI inside the app-private CustomerRes
 * folder, then starts the given activity. A static url value is shared through setUrl and getUrl
 * across the whole process. saveLocation parses a reverse-geocoding JSON reply and writes region
 * codes and a readable address into the "location" preferences.
 */
package com.fenrevan.finaassistant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class H5Utils extends Activity {
	 
    private static String url;
    
	/**
	 * 打开本地的H5界面
	 * @param context 上下文
	 * @param isVisiableTitle 是否显示标题
	 * @param testTitle 标题
	 * @param urlAdd H5页面的文件名（不含.html）
	 * @param toActivity 用来显示H5界面的activity
	 */
	public static void openPage(Context context, boolean isVisiableTitle,
			String testTitle, String urlAdd , Class<?> toActivity) {

		Intent intent = new Intent(context, toActivity);
		// getDir creates the private folder if it does not exist yet, so the path is always
		// usable.
		File des_folder = context.getDir("CustomerRes", Context.MODE_PRIVATE);
		intent.putExtra("title", testTitle);
		intent.putExtra("isVisiableTitle", isVisiableTitle);
		// The URI is CustomerApp/H5Page/<urlAdd>.html under that folder, for example urlAdd "help"
		// ends in /CustomerApp/H5Page/help.html.
		intent.putExtra("uri", "file://" + des_folder.getAbsolutePath() +"/CustomerApp/H5Page/"+ urlAdd + ".html");
		context.startActivity(intent);
	}
	
	/**文件访问地址
	 * @param IntentURL
	 */
	public static void setUrl(String IntentURL) {
		url = IntentURL;
	}
	
	public static String getUrl() {
		return  url;
	}

	/**
	 * 把逆地址解析得到的省市县编码和地址存入 location，问卷参数从那里读取
	 */
	public static void saveLocation(Context context, String geocoderReply) {
		try {
			JSONObject json = new JSONObject(geocoderReply);
			// Only a reply with status 0 is stored; any other status leaves the saved values as
			// they were.
			if (json.getInt("status") == 0) {
				JSONObject data = json.getJSONObject("result");
				String adcode = data.getJSONObject("ad_info").getString("adcode");
				JSONObject component = data.getJSONObject("address_component");
				// Codes come from the six-digit adcode: 110105 gives ProvinceId 110000, CityId
				// 110100 and CountyId 110105; the address joins province, city and district.
				context.getSharedPreferences("location", Context.MODE_PRIVATE).edit()
						.putString("ProvinceId", adcode.substring(0, 2) + "0000")
						.putString("CityId", adcode.substring(0, 4) + "00")
						.putString("CountyId", adcode)
						.putString("Address", component.getString("province") + component.getString("city")
								+ component.getString("district"))
						.commit();
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key is only printed, and since every getter runs before
			// commit, nothing is saved.
			e.printStackTrace();
		}
	}
	
}
