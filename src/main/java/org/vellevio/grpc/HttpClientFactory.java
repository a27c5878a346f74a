/*
 * Keeps one lazily built, shared Apache HttpClient and builds JSON GET requests signed through
 * AuthHelper. getClient creates the client on its first call, or on the first call after reset,
 * with HTTP/1.1, 30-second timeouts, a thread-safe connection pool and HTTPS through
 * TlsSocketFactory. buildGetRequest only builds the request; callers run it on that client.
 */
package org.vellevio.grpc;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {
    /**
     * Null until the first getClient call; reset sets it back so the next call builds a fresh
     * client.
     */
    private static HttpClient client = null;

    public static void reset() {
        client = null;
    }

    public static HttpClient getClient() {
        if (client == null) {
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null input creates an empty keystore, which is only handed to the
                // TlsSocketFactory constructor.
                trustStore.load(null, null);

                SSLSocketFactory sf = new TlsSocketFactory(trustStore);
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                BasicHttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "ISO-8859-1");

                // One value of 30000 ms serves as the pool wait, the connect timeout and the read
                // timeout.
                int socketTimeout = 30000;
                ConnManagerParams.setTimeout(params, socketTimeout);
                HttpConnectionParams.setConnectionTimeout(params, socketTimeout);
                HttpConnectionParams.setSoTimeout(params, socketTimeout);

                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sf, 443));

                ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

                client = new DefaultHttpClient(ccm, params);

                client.getParams().setParameter("http.protocol.allow-circular-redirects", true);
            } catch (Exception e) {
                // Any setup failure falls back to a default client without the scheme, timeout and
                // charset settings above.
                e.printStackTrace();
                client = new DefaultHttpClient();
            }
        }
        return client;
    }

    public static HttpGet buildGetRequest(String urlbase, String query) {
        HttpGet request = new HttpGet(urlbase + query);
        request.setHeader("Accept", "application/json");
        // The hash covers only the query, not urlbase, so the header changes with each query.
        String authset = AuthHelper.basicAuth(query);
        request.setHeader("Authorization", authset);
        return request;
    }
}
