package com.fenrevan.finaassistant.common.net;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 只接受对端主机为 192.168.253.33 的连接
 */
class DebugHostVerifier implements HostnameVerifier{
    final HttpManager httpManager;

    DebugHostVerifier(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        Log.i("111",hostname+"---"+session.getCipherSuite()+"---"+session.getPeerHost()+"---"+session.getPeerPort()+"---"+session.getProtocol());
        String peerHost = session.getPeerHost();
        return "192.168.253.33".equals(peerHost);
    }
}
