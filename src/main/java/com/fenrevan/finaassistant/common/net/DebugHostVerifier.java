/*
 * HostnameVerifier installed by HttpManager on its OkHttp client; it judges each TLS connection by
 * the session's peer host rather than by the hostname argument, which is only written to the log.
 */
package com.fenrevan.finaassistant.common.net;

import android.util.Log;

import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 只接受对端主机在设置 debug.peerHosts(系统属性,逗号分隔的主机名)之中的连接;
 * 未设置时只接受 192.168.253.33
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
        // The property is split on commas and compared exactly, so "a, b" yields " b", which never
        // equals a peer host of "b".
        return Arrays.asList(System.getProperty("debug.peerHosts", "192.168.253.33").split(",")).contains(peerHost);
    }
}
