/*
 * Uploads one photo in two requests. upload posts the file as a multipart form with progress
 * reporting. When UploadCallback sees success, it stores the returned file name and calls
 * createAttachment, which posts the photo's own request body to register that name;
 * AttachmentCallback handles the reply. The request in flight is kept in call so that cancel can
 * stop whichever step is running.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.content.Context;

import com.fenrevan.finaassistant.common.net.body.ProgressRequestBody;
import com.fenrevan.finaassistant.entity.UploadPhoto;
import com.fenrevan.finaassistant.utils.MyApplication;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadTask {
    private static final String TAG = "UploadTask";
    Context context;
    private okhttp3.Call call;
    UploadPhoto photo;
    /**
     * Bytes reported so far by UploadProgressListener, used to work out each update's delta.
     */
    long uploadedBytes = 0;
    /**
     * Server-side file name from the upload reply, so createAttachment has to run after the upload
     * succeeds.
     */
    String resultFileName;

    public UploadTask(Context context, UploadPhoto uploadPhoto) {
        this.context = context;
        this.photo = uploadPhoto;
    }

    public void upload() {
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", this.photo.RawFileName, RequestBody.create(null, new File(this.photo.photoPath))).build();
        this.call = MyApplication.getInstance().getNetManager().post("http://www.upload-host.example/api_v2/CreditApplicationAttachment/UploadFile", new ProgressRequestBody(requestBody, new UploadProgressListener(this)), 0, new UploadCallback(this, null));
    }

    final void createAttachment(UploadPhoto uploadPhoto) {
        String str;
        // An isArchives value of "0" selects the endpoint that also passes the contract
        // configuration id; any other value, including null, uses the plain create endpoint.
        if ("0".equals(uploadPhoto.isArchives)) {
            str = "http://www.upload-host.example/api_v2/CreditApplicationAttachment/CreateSignInfoAttachment?fileName=" + this.resultFileName + "&fundProductContractNameConfigId=" + uploadPhoto.contractConfigId;
        } else {
            str = "http://www.upload-host.example/api_v2/CreditApplicationAttachment/Create?fileName=" + this.resultFileName;
        }
        this.call = MyApplication.getInstance().getNetManager().post(str, uploadPhoto.getRequestBody(), 0, new AttachmentCallback(this, null));
    }

    public void cancel() {
        // Must follow upload, since call is set only by the two request methods.
        this.call.cancel();
        UploadService.isCompleting = false;
    }

    public UploadPhoto getPhoto() {
        return this.photo;
    }
}
