/*
 * Parses a location lookup reply and, when its status is 0, writes region codes and a joined
 * address into the form activity's fields. Any other status, a JSON error or a network failure
 * leaves those fields as they were.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;

class AddressLookupCallback extends ResponseCallback {

    final QuesitionnaireFormAcitivity activity;

    AddressLookupCallback(QuesitionnaireFormAcitivity activity, ResultListener resultListener) {
        super(resultListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            int status = json.getInt("status");
            if (status == 0) {
                JSONObject result = json.getJSONObject("result");
                String adcode = result.getJSONObject("ad_info").getString("adcode");
                // The codes come from the adcode by zeroing its trailing digits. For example,
                // "440305" gives province "440000", city "440300" and district "440305". An adcode
                // shorter than four characters throws StringIndexOutOfBoundsException, which the
                // JSONException catch does not handle.
                activity.provinceCode = adcode.substring(0, 2) + "0000";
                activity.cityCode = adcode.substring(0, 4) + "00";
                activity.districtCode = adcode;
                result = result.getJSONObject("address_component");
                String province = result.getString("province");
                String city = result.getString("city");
                String district = result.getString("district");
                // The three names are joined with no separator between them.
                activity.address = new StringBuilder(String.valueOf(province)).append(city).append(district).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object tag, IOException exception) {
    }
}
