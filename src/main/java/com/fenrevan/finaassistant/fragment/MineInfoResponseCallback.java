/*
 * Response handler shared by four MineFragment requests, which are told apart by the request tag:
 * owner contact info, product types, pending applications and core credit data. Each success sets
 * the fragment's matching loaded flag, and every success except the contact info also calls
 * refreshUi. A failure of any of the last three calls bindRefresh. A failed contact request
 * changes nothing, so MineRefreshClickListener asks for it again.
 */
package com.fenrevan.finaassistant.fragment;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.CoreData;
import com.fenrevan.finaassistant.entity.OwnerPersonInfo;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class MineInfoResponseCallback extends ResponseCallback {

    final MineFragment mineFragment;

    MineInfoResponseCallback(MineFragment mineFragment, ResultListener resultListener) {
        super(resultListener);
        this.mineFragment = mineFragment;
    }

    @Override
    public void onSuccess(Object tag, Response response, String json) {
        if (tag.equals("MineFragment.GETPHONE")) {
            // The flag is set before parsing, so a reply that fails to parse still counts as
            // loaded and is not requested again by the refresh button.
            mineFragment.isPartner = true;
            OwnerPersonInfo ownerPersonInfo = JsonUtils.fromJson(json, OwnerPersonInfo.class);
            if (ownerPersonInfo != null) {
                if (StringUtils.isNotEmpty(ownerPersonInfo.MobilePhone)) {
                    // Eleven digits are split 3-4-4; for example, 12345678901 becomes
                    // 123-4567-8901.
                    if (ownerPersonInfo.MobilePhone.length() == 11) {
                        mineFragment.phoneText.setText(ownerPersonInfo.MobilePhone.substring(0, 3)
                                + "-"
                                + ownerPersonInfo.MobilePhone.substring(3, 7)
                                + "-"
                                + ownerPersonInfo.MobilePhone.substring(7,
                                ownerPersonInfo.MobilePhone.length()));
                    } else if (ownerPersonInfo.MobilePhone.length() == 10) {
                        // Ten digits are split 4-3-3; for example, 0123456789 becomes
                        // 0123-456-789. Any other length is shown unformatted.
                        mineFragment.phoneText.setText(ownerPersonInfo.MobilePhone.substring(0, 4) + "-"
                                + ownerPersonInfo.MobilePhone.substring(4, 7) + "-"
                                + ownerPersonInfo.MobilePhone.substring(7, ownerPersonInfo.MobilePhone.length()));
                    } else
                        mineFragment.phoneText.setText(ownerPersonInfo.MobilePhone);
                    // The call view becomes clickable only when a phone number is present, and the
                    // fragment itself handles the click.
                    mineFragment.takeCallView.setOnClickListener(mineFragment);
                }
                if (StringUtils.isEmpty(ownerPersonInfo.PersonName))
                    mineFragment.nameText.setText("");
                else {
                    // Names longer than four characters are cut to the first four, and the name is
                    // shown in parentheses, such as (ABCD).
                    if (ownerPersonInfo.PersonName.length() > 4)
                        mineFragment.nameText.setText("("
                                + ownerPersonInfo.PersonName.substring(0, 4) + ")");
                    else
                        mineFragment.nameText.setText("("
                                + ownerPersonInfo.PersonName
                                + ")");
                }
                // AvatarUrl is appended to a fixed base address, with display options built from
                // the phone login drawable.
                ImageLoader.getInstance().displayImage(
                        "http://www.huitongbao.example/"
                                + ownerPersonInfo.AvatarUrl,
                        mineFragment.genderIcon,
                        ImageDisplayOptions.create(R.drawable.ic_phone_login));
            }
        } else if (tag.equals("MineFragment.PRODUCTTYPE")) {
            // Marked as loaded before parsing, so a malformed body is not retried by the refresh
            // button. A JSONException is only printed, and refreshUi is skipped.
            mineFragment.productTypesLoaded = true;
            try {
                JSONObject resultJson = new JSONObject(json);
                // The product types are taken from the body's Result array.
                mineFragment.candidateProductTypes = resultJson.getJSONArray("Result");
                mineFragment.refreshUi();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("MineFragment.ISAPPLY")) {
            mineFragment.applyStatusLoaded = true;
            Apply applyResult = JsonUtils.fromJson(json, Apply.class);
            // Any entry in Data shows toastView; null or empty data hides it.
            if (applyResult != null && applyResult.Data != null && applyResult.Data.size() > 0) {
                mineFragment.toastView.setVisibility(View.VISIBLE);
            } else {
                mineFragment.toastView.setVisibility(View.GONE);
            }
            mineFragment.refreshUi();
        } else if (tag.equals("MineFragment.GETCOREDATA")) {
            mineFragment.coreDataLoaded = true;
            // The data is stored before refreshUi so the UI reads the new value.
            mineFragment.coreData = JsonUtils.fromJson(json, CoreData.class);
            mineFragment.refreshUi();
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        if (tag.equals("MineFragment.GETPHONE")) {

        } else if (tag.equals("MineFragment.PRODUCTTYPE")) {
            // No loaded flag changes on failure, so the refresh button retries this request.
            mineFragment.bindRefresh();
        } else if (tag.equals("MineFragment.ISAPPLY")) {
            mineFragment.bindRefresh();
        } else if (tag.equals("MineFragment.GETCOREDATA")) {
            mineFragment.bindRefresh();
        }
    }
}
