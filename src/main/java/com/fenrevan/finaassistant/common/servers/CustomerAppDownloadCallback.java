package com.fenrevan.finaassistant.common.servers;

import android.content.Context;

import com.fenrevan.finaassistant.utils.FileUtils;
import com.fenrevan.finaassistant.utils.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class CustomerAppDownloadCallback implements Callback {
    final GestureService service;

    CustomerAppDownloadCallback(GestureService gestureService) {
        service = gestureService;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() == 200) {
            service.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
                    .putString("UpdateCustomerApp_ModifiedTime", response.headers().get("LastModifiedTicks")).commit();
            File dir = service.getDir("CustomerRes",
                    Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "customer.zip");
            file.delete();
            try {
                file.createNewFile();

                FileUtils.writeStream(file, new ByteArrayInputStream(response.body().bytes()), true);
                ZipUtils.unzip(file, dir.getAbsolutePath() + "/CustomerApp");
                file.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
