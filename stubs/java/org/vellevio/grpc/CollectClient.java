// Stand-in for the report-collection SDK's client (the service behind SHGRPCActivity's page, which
// can't be had): each prepare* call keeps one operation, run() sends it as an HTTP GET to the
// stand-in report service through HttpClientFactory and hands the reply to the page (handler
// message 9, window.onClientReply(operation, reply)); replies of report requests are kept in
// PrefsCache. Honours the JVM's http.proxyHost/http.proxyPort.
package org.vellevio.grpc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.net.URLEncoder;

public class CollectClient implements Runnable {

    static final String SERVICE_URL = "http://www.reports.example/collect?";

    private final Context context;
    private final String org;
    private final String user;
    private final int service;
    private final Handler handler;

    private String operation;
    private String[] args = new String[0];

    public CollectClient(Context context, String org, String user, int service, Handler handler) {
        this.context = context;
        this.org = org;
        this.user = user;
        this.service = service;
        this.handler = handler;
    }

    private synchronized void prepare(String operation, String... args) {
        this.operation = operation;
        this.args = args;
    }

    public void prepareOnReady(String city) {
        prepare("onReady", city);
    }

    public void prepareHistoryRefresh(String city) {
        prepare("history", city);
    }

    public void prepareRequest(String request, String reportId) {
        prepare("request", request, reportId);
    }

    public void prepareCityLoginRequest(String login, String password) {
        prepare("cityLogin", login, password);
    }

    public void prepareCityRequest(String city) {
        prepare("city", city);
    }

    public void prepareUserRequest(String name, String value) {
        prepare("user", name, value);
    }

    public void removeReportRecord(String reportId, String type) {
        send("remove", reportId, type);
    }

    public void exportReportRecord(String reportId, String type) {
        send("export", reportId, type);
    }

    public void pushReportRecord(String reportId, String type) {
        send("push", reportId, type);
    }

    public void getRcImage(String city, String key) {
        send("rcImage", city, key);
    }

    /**
     * 页面发来的原始消息只记入日志
     */
    public void handleJsMessage(String message) {
        AppLog.verbose("GRPC/CollectClient: message = " + message);
    }

    @Override
    public void run() {
        String op;
        String[] a;
        synchronized (this) {
            op = operation;
            a = args;
        }
        if (op != null) {
            send(op, a);
        }
    }

    private void send(String op, String... a) {
        StringBuilder query = new StringBuilder();
        try {
            query.append("op=").append(op).append("&org=").append(URLEncoder.encode(org == null ? "" : org, "UTF-8"))
                    .append("&user=").append(URLEncoder.encode(user == null ? "" : user, "UTF-8"))
                    .append("&service=").append(service);
            for (int i = 0; i < a.length; i++) {
                query.append("&a").append(i).append('=').append(URLEncoder.encode(a[i] == null ? "" : a[i], "UTF-8"));
            }
        } catch (Exception e) {
            return;
        }
        RequestMessage record = new RequestMessage();
        record.mode = service;
        record.text = a.length > 0 ? a[0] : "";
        record.extra = new TextPairMessage[]{new TextPairMessage("org", org), new TextPairMessage("user", user)};
        record.payload = new ReplyMessage();
        record.payload.code = op;
        record.payload.detail = new CollectionRequest();
        record.payload.detail.title = SERVICE_URL;
        record.payload.detail.description = "GET";
        record.payload.detail.author = query.toString();
        String reply;
        try {
            HttpClient client = HttpClientFactory.getClient();
            String proxyHost = System.getProperty("http.proxyHost");
            if (proxyHost != null && proxyHost.length() > 0) {
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        new HttpHost(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80"))));
            }
            HttpGet request = HttpClientFactory.buildGetRequest(SERVICE_URL, query.toString());
            HttpResponse response = client.execute(request);
            reply = EntityUtils.toString(response.getEntity(), "UTF-8");
            record.statusCode = response.getStatusLine().getStatusCode();
            record.clientInfo = new ClientInfoMessage();
            record.clientInfo.deviceInfo = new CollectionReply();
            record.clientInfo.deviceInfo.title = String.valueOf(record.statusCode);
            record.clientInfo.deviceInfo.link = reply;
            if ("request".equals(op)) {
                new PrefsCache(context, org, user).setCacheValue(service, reply);
            }
        } catch (Exception e) {
            AppLog.error("GRPC/CollectClient: " + e);
            reply = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        AppLog.debug(LogFormatter.formatRecord(record));
        Message message = new Message();
        message.what = 9;
        message.obj = "javascript:window.onClientReply('" + op + "'," + JSONObject.quote(reply) + ")";
        handler.sendMessage(message);
    }
}
