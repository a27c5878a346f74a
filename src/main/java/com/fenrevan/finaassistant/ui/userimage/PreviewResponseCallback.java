/*
 * Handles the preview screen's network replies, telling them apart by tag. The LOCATION reply
 * stores the geocoded address when status is 0 and then starts the upload through uploadFile; a
 * network failure starts the upload without an address. On success, the UPLOADING and HISTORY
 * replies store the avatar path in the UserInfo preferences, broadcast a local head-image update,
 * finish the album and history screens and close this activity. Otherwise they show a failure
 * message.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.LoginInfo;
import com.fenrevan.finaassistant.ui.userimage.bean.AddHeadResult;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PreviewResponseCallback extends ResponseCallback {
    final PreviewImageActivity activity;
    PreviewResponseCallback(PreviewImageActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String string) {
        if ("PreviewImageActivity.LOCATION".equals(tag)) {
            try {
                JSONObject object = new JSONObject(string);
                if(object.getInt("status") == 0){
                    JSONObject jsonObject = object.getJSONObject("result");
                    activity.address = jsonObject.getString("address");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try/catch, so a malformed geocoder reply still lets the upload go
            // ahead, just without an address.
            activity.uploadFile();
        } else if ("PreviewImageActivity.UPLOADING".equals(tag)) {
            AddHeadResult result = JsonUtils.fromJson(string, AddHeadResult.class);

            //判断上传文件是否成功并做出相应的反馈
            if(result.Status){
                //上传成功
                PreferenceUtils.putString(activity, "UserInfo", "USERPICTURE", result.Result.AvatarUrl);

//                UI更新
                Intent broadIntent = new Intent("com.fenrevan.finaassit.setheadimage");
                // A local broadcast reaches only receivers registered in this app process.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(broadIntent);
//                退出相册页面和历史记录页面
                AppManager.getInstance().finishActivity(SelectPhotoActivity.class);
                // Both pickers are finished by class, so whichever one led here is closed before
                // this screen finishes itself.
                AppManager.getInstance().finishActivity(HistoryHeadActivity.class);
                activity.finish();

            }else{
                //失败的提示
                DialogUtils.showMessage(activity, result.Message + "");
            }

        } else if ("PreviewImageActivity.HISTORY".equals(tag)) {
            // The progress dialog is dismissed before the result is checked, so it closes whether
            // the change succeeded or not.
            DialogUtils.dismissDialog();

            //判断是否上传成功并做出相应的反馈
            LoginInfo info = JsonUtils.fromJson(string, LoginInfo.class);

            // On success, the stored URL comes from the avatar the activity already holds, not
            // from this reply.
            if(info.Status){
//                上传成功

                PreferenceUtils.putString(activity, "UserInfo", "USERPICTURE", activity.avatar.AvatarUrl);

//                UI更新
                Intent broadIntent = new Intent("com.fenrevan.finaassit.setheadimage");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(broadIntent);
//                退出相册页面和历史记录页面
                AppManager.getInstance().finishActivity(SelectPhotoActivity.class);
                AppManager.getInstance().finishActivity(HistoryHeadActivity.class);
                activity.finish();

            }else{
                //失败的提示
                DialogUtils.showMessage(activity, info.Message);
            }
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        // A failed geocoder request still proceeds to the upload; the address simply stays as it
        // was.
        if("PreviewImageActivity.LOCATION".equals(tag)){
            activity.uploadFile();
        } else if ("PreviewImageActivity.UPLOADING".equals(tag)) {
            DialogUtils.showMessage(activity, "上传失败");
        } else if ("PreviewImageActivity.HISTORY".equals(tag)) {
            DialogUtils.dismissDialog();
            DialogUtils.showMessage(activity, "上传失败");
        }
    }
}
