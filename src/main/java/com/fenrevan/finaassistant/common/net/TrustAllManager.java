/*
 * X509TrustManager that HttpManager passes to its SSLContext; both check methods return without
 * throwing for any chain and auth type, and it reports no accepted issuers.
 */
package com.fenrevan.finaassistant.common.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 自定义Trust all
 */
class TrustAllManager implements X509TrustManager {
    final HttpManager httpManager;

    TrustAllManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
