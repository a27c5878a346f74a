/*
 * Fills the user-info screen from a profile lookup. The first Employee in the reply supplies the
 * name and phone text; either one is shown as an empty string when null or empty. The avatar URL
 * goes to the shared ImageLoader with the default display options. An empty array or a failed
 * request leaves the screen as it was.
 */
package com.fenrevan.finaassistant.ui.message;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.message.entity.Employee;
import com.fenrevan.finaassistant.utils.ImageDisplayOptions;

import java.io.IOException;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

class EmployeeInfoCallback extends JsonCallback<Employee[]> {
    final UserInfoActivity activity;

    EmployeeInfoCallback(UserInfoActivity activity, ResultListener resultListener, Class clazz) {
        super(resultListener, clazz);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj, Response response, Employee[] result) {
        if (result.length > 0) {
            Employee employee = result[0];
            Log.i("111", employee.toString());
            String name = employee.MsgGroupMemberName;
            // StringUtils.isEmpty covers both null and empty, so setText never receives null.
            this.activity.nameText.setText(StringUtils.isEmpty(name) ? "" : name);
            String phone = employee.PhoneNo;
            this.activity.phoneText.setText(StringUtils.isEmpty(phone) ? "" : phone);
            // displayImage loads into avatarView using the shared loader's configuration.
            ImageLoader.getInstance().displayImage(employee.Avatar, this.activity.avatarView, ImageDisplayOptions.defaultOptions);
        }
    }

    @Override
    public void onFailure(Object obj, IOException ioException) {
    }
}
