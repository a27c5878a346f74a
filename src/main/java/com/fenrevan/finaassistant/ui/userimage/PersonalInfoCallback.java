/*
 * Writes the parsed profile reply into PersonalInfoActivity's views and caches the person's name
 * in preferences. A null object shows a "not found" prompt that cannot be tapped, while a network
 * failure shows a tappable retry prompt. The loading view is hidden in all three cases.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CurrentAccountInfo;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Response;

class PersonalInfoCallback extends JsonCallback<CurrentAccountInfo> {

    final PersonalInfoActivity activity;

    PersonalInfoCallback(PersonalInfoActivity activity, ResultListener listener, Class cls) {
        super(listener, cls);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, CurrentAccountInfo obj) {
        if (obj != null) {
            // The top name and the name row both use PersonName, each falling back to the unfilled
            // label through valueOrUnfilled.
            activity.topNameView.setText(activity.valueOrUnfilled(obj.PersonName));
            activity.nameView.setText(activity.valueOrUnfilled(obj.PersonName));
            activity.sexView.setText(genderText(obj.Gender));
            activity.phoneView.setText(activity.valueOrUnfilled(obj.PhoneNumber));
            activity.idCardView.setText(activity.valueOrUnfilled(obj.IDCard));
            String personName = obj.PersonName;
            // The raw name is stored, even when null or empty, rather than the display fallback.
            PreferenceUtils.putString(activity, "UserInfo", "PERSONNAME", personName);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyText.setText("抱歉，没有找到关于您的信息");
            activity.emptyText.setEnabled(false);
        }
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.emptyText.setText("获取数据失败，点我重新获取");
        activity.emptyText.setEnabled(true);
        activity.loadingView.setVisibility(View.GONE);
    }

    /**
     * Maps the gender code to a label: "1" gives the male label and any other integer, such as "0"
     * or "2", the female label. Null, the literal text "null" and non-numeric text such as "M"
     * give the unfilled label.
     */
    private static String genderText(String gender) {
        if (gender == null || "null".equals(gender)) {
            return "未填写";
        }
        try {
            return Integer.parseInt(gender) == 1 ? "男" : "女";
        } catch (NumberFormatException e) {
            return "未填写";
        }
    }
}
