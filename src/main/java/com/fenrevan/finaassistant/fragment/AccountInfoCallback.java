/*
 * Handles the JSON result of the account-info request. On success it fills the fragment's account
 * text views and stores the person name under "PERSONNAME" in the "UserInfo" preferences. On
 * failure it shows a toast. Both paths stop the pull-to-refresh spinner.
 */
package com.fenrevan.finaassistant.fragment;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CurrentAccountInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Response;

class AccountInfoCallback extends JsonCallback<CurrentAccountInfo> {
    final MyAccountFragment fragment;

    AccountInfoCallback(MyAccountFragment fragment, ResultListener listener, Class cls) {
        super(listener, cls);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, CurrentAccountInfo result) {
        // The spinner is stopped before the null check, so it also ends when the result is null.
        fragment.refreshLayout.setRefreshing(false);
        if (result != null) {
            // The account number comes from the locally stored username, decoded with Base64Codec,
            // not from the server result.
            fragment.accountNumberText.setText("" + fragment.prefs.get("username", new Base64Codec()));
            fragment.accountNameText.setText(fragment.valueOrDefault(result.PersonName));

            // A missing value and the literal text "null" both show "未填写". Otherwise "1" shows 男
            // and any other number shows 女.
            if ("null".equals(result.Gender) || result.Gender == null) {
                fragment.sexText.setText("未填写");
            }else {
                fragment.sexText.setText(Integer.parseInt(result.Gender) == 1 ? "男" : "女");
            }

            fragment.mobileText.setText(fragment.valueOrDefault(result.PhoneNumber));
            fragment.idCardText.setText(fragment.valueOrDefault(result.IDCard));
            String name = result.PersonName;
            PreferenceUtils.putString(fragment.getActivity(), "UserInfo", "PERSONNAME", name);
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        fragment.refreshLayout.setRefreshing(false);
        DialogUtils.showToast(fragment.getActivity(), R.string.fail_message);
    }
}
