/*
 * Okio sink wrapper that ProgressRequestBody places around the real sink; it forwards each write
 * and then reports the running byte total and the body length to the body's listener.
 */
package com.fenrevan.finaassistant.common.net.body;

import java.io.IOException;

import okio.Sink;
import okio.Buffer;
import okio.ForwardingSink;

/**
 * 自定义CountingSink
 */
class CountingSink extends ForwardingSink {

    //写入的字节数
    long bytesWritten = 0;
    //总字节长度，避免多次获取请求体长度
    long contentLength = 0;

    final ProgressRequestBody requestBody;

    CountingSink(ProgressRequestBody requestBody,Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // Because the write is forwarded first, a failed write throws before any progress is
        // reported. Writes of 8192, 8192 and 3616 bytes for a 20000-byte body report 8192, 16384
        // and 20000.
        super.write(source, byteCount);

        // A true length of 0 keeps this test true, so the length is re-read on every write; an
        // unknown length of -1 is cached as it is.
        if(contentLength==0){
            //获得contentLength的值，后续不再调用
            contentLength = requestBody.contentLength();
        }
        //增加当前写入的字节数
        bytesWritten += byteCount;
        //回调
        requestBody.progressListener.onProgress(bytesWritten, contentLength);
    }
}
