/*
 * X509 trust manager that forwards each certificate check and the accepted-issuer list to the
 * platform's default trust manager, found at construction. TlsSocketFactory creates it and
 * installs it in its TLS context.
 */
package org.vellevio.grpc;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager
{
    final TlsSocketFactory factory;

    // the platform's default trust manager, which does the actual checks
    private final X509TrustManager platform;

    SystemTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException
    {
        this.factory = factory;
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        tmf.init((KeyStore) null);
        X509TrustManager found = null;
        // Takes the first X509TrustManager the factory returns; if there is none, construction
        // fails with KeyStoreException, so no instance exists without a delegate.
        for (TrustManager tm : tmf.getTrustManagers())
        {
            if (tm instanceof X509TrustManager)
            {
                found = (X509TrustManager) tm;
                break;
            }
        }
        if (found == null)
        {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.platform = found;
        return;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        platform.checkClientTrusted(chain, authType);
        return;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        // Throws CertificateException for a chain the platform rejects, which fails the TLS
        // handshake on sockets from TlsSocketFactory.
        platform.checkServerTrusted(chain, authType);
        return;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return platform.getAcceptedIssuers();
    }
}
