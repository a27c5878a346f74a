/*
 * Dispatches network replies for CoreDataActivity by request tag. The data and occupation loads
 * store their parsed results on the activity and post message 0 to its handler, which waits for
 * both. A save reply updates the isSave flag, shows a prompt, and then either keeps the form or
 * closes the screen. A location reply turns a reverse-geocoding result into address codes and
 * names for rows 1 and 2. On failure, a load is marked as retrying, a save gets its button back,
 * and a location request just hides the loading dialog.
 */
package com.fenrevan.finaassistant.activity;

import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CoreData;
import com.fenrevan.finaassistant.entity.ResultInfo;
import com.fenrevan.finaassistant.ui.archives.bean.FormField;
import com.fenrevan.finaassistant.ui.archives.bean.Occupation;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class CoreDataCallback extends ResponseCallback {
	final CoreDataActivity activity;

	CoreDataCallback(CoreDataActivity activity, ResultListener resultListener) {
		super(resultListener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String rawResult) {
		if (tag.equals("CoreDataActivity.GET_DATA")) {
			activity.coreData = JsonUtils.fromJson(rawResult, CoreData.class);
			// Message 0 is sent on success and on failure, so the handler's count of finished
			// loads still reaches two.
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("CoreDataActivity.GET_OCCUPATION")) {
			activity.occupations = JsonUtils.fromJson(rawResult, Occupation[].class);
			// The name array is created only while it is still null, sized to the occupation list.
			// Names are then copied by index so the choice dialog lists them in the same order as
			// occupations.
			if (activity.infoNames == null && activity.occupations.length > 0) {
				activity.infoNames = new String[activity.occupations.length];
			}
			for (int i = 0; i < activity.occupations.length; i++) {
				activity.infoNames[i] = activity.occupations[i].OccupationName;
			}
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("CoreDataActivity.SAVE_DATA")) {
			DialogUtils.dismissLoading();
			ResultInfo result = JsonUtils.fromJson(rawResult, ResultInfo.class);
			if (result.Status) {
				SharedPrefs prefs = new SharedPrefs(activity, "rongyu");
				// isSave is written only when StringUtils.isEmpty is false for rows 1 and 2. It is true when StringUtils.isEmpty
				// holds for row 6, or fails for both 6 and 7, and false otherwise.
				if (!org.apache.commons.lang3.StringUtils.isEmpty(activity.items.get(1).keyName) &&
						!org.apache.commons.lang3.StringUtils.isEmpty(activity.items.get(2).keyName)) {
					if (org.apache.commons.lang3.StringUtils.isEmpty(activity.items.get(6).keyName)) {
						prefs.putBoolean("isSave", true);
					} else if (!org.apache.commons.lang3.StringUtils.isEmpty(activity.items.get(6).keyName)
							&& !org.apache.commons.lang3.StringUtils.isEmpty(activity.items.get(7).keyName)) {
						prefs.putBoolean("isSave", true);
					} else {
						prefs.putBoolean("isSave", false);
					}
				}
				DialogUtils.showPrompt(activity, "资信核心数据保存成功");
				// With backType 0 and no pending change, the screen stays open and each row's
				// fieldName is set to its current keyName, so it matches what was just saved.
				// Otherwise the activity closes, with the exit-bottom animation when backType is
				// 1.
				if (activity.backType == 0 && !activity.changed) {
					for (int i = 0; i < activity.items.size(); i++) {
						FormField item = activity.items.get(i);
						item.fieldName = item.keyName;
					}
				} else {
					activity.finish();
					if (activity.backType == 1) {
						activity.overridePendingTransition(R.anim.empty,
								R.anim.exit_bottom);
					}
				}
			} else {
				DialogUtils.showPrompt(activity, result.Message,
						"我知道了");
			}
			// The button is re-enabled after both outcomes, so another save can be attempted.
			activity.saveButton.setEnabled(true);
		} else if (tag.equals("CoreDataActivity.LOCATION")) {
			DialogUtils.dismissLoading();
			try {
				JSONObject jsonObj = new JSONObject(rawResult);
				int status = jsonObj.getInt("status");
				// Only status 0 fills the address rows. Any other status leaves them unchanged.
				if (status == 0) {
					JSONObject json = jsonObj.getJSONObject("result");
					JSONObject another = json.getJSONObject("ad_info");
					String adcode = another.getString("adcode");
					StringBuilder province = new StringBuilder();
					StringBuilder city = new StringBuilder();
					// The adcode needs at least four characters. For adcode 123456, the province
					// code becomes 120000, the city code 123400, and the district keeps 123456.
					// Home and work get the same three codes.
					province.append(adcode.substring(0, 2)).append("0000");
					activity.homeAddressParts[0] = province.toString();
					activity.workAddressParts[0] = province.toString();
					city.append(adcode.substring(0, 4)).append("00");
					activity.homeAddressParts[1] = city.toString();
					activity.workAddressParts[1] = city.toString();
					activity.homeAddressParts[2] = adcode;
					activity.workAddressParts[2] = adcode;
					JSONObject doc = json.getJSONObject("address_component");
					String provinceName = doc.getString("province");
					String cityName = doc.getString("city");
					String districtName = doc.getString("district");
					// Row 1 (home) and row 2 (work) both show and store the province, city and
					// district names joined without separators. homeAddress and workAddress mirror
					// those row values.
					TextView home = (TextView) activity.infoLayout.
							getChildAt(1).findViewById(R.id.coredata_lv_item_tv_choice);
					home.setText(new StringBuilder(provinceName).append(cityName).append(districtName)
							.toString());
					activity.items.get(1).keyName = new StringBuilder(provinceName)
							.append(cityName).append(districtName).toString();
					activity.homeAddress = activity.items.get(1).keyName;
					TextView work = (TextView) activity.infoLayout.
							getChildAt(2).findViewById(R.id.coredata_lv_item_tv_choice);
					work.setText(new StringBuilder(provinceName).append(cityName).append(districtName)
							.toString());
					activity.items.get(2).keyName = new StringBuilder(provinceName)
							.append(cityName).append(districtName).toString();
					activity.workAddress = activity.items.get(2).keyName;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		// A failure of either load sets retrying. Once both messages have arrived, the handler
		// then shows the empty prompt instead of the form.
		if (tag.equals("CoreDataActivity.GET_DATA")) {
			activity.retrying = true;
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("CoreDataActivity.GET_OCCUPATION")) {
			activity.retrying = true;
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("CoreDataActivity.SAVE_DATA")) {
			DialogUtils.dismissLoading();
			// A failed save clears changed, so a later successful save with backType 0 keeps the
			// screen open.
			if (activity.changed) {
				activity.changed = false;
			}
			DialogUtils.showToast(activity, R.string.fail_message);
			activity.saveButton.setEnabled(true);
		} else if (tag.equals("CoreDataActivity.LOCATION")) {
			DialogUtils.dismissLoading();
		}
	}
}
