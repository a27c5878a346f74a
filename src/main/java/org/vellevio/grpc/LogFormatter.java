package org.vellevio.grpc;

public class LogFormatter {
    public static String formatRecord(RequestMessage logRecord) {
        String result = "";

        if (logRecord == null) return result;

        String startup = "{";
        String optype = "optype:" + logRecord.statusCode + ",";
        String service = "service:" + logRecord.mode + ",";
        String selectedCity = "selectedCity:" + "'" + logRecord.text + "'" + ",";
        String token = "token:" + formatKeyValues(logRecord.extra) + ",";
        String request = "request:" + formatDispatchResponse(logRecord.clientInfo) + ",";
        String response = "response:" + formatDispatchRequest(logRecord.payload) + "}";

        result = startup + optype + service + selectedCity + token + request + response;

        return result;
    }

    private static String formatDispatchResponse(ClientInfoMessage w) {
        String result = "";
        if (w == null) return result;

        String startup = "{";
        String iid = "iid:" + "'" + w.deviceId + "'" + ",";
        String sid = "sid:" + "'" + w.platform + "'" + ",";
        String dispresp = "dispresp:" + "'" + w.version + "'" + ",";
        String webresp = "webresp:" + formatHttpResponse(w.deviceInfo) + "}";

        result = startup + iid + sid + dispresp + webresp;
        return result;
    }

    private static String formatDispatchRequest(ReplyMessage x) {
        String result = "";
        if (x == null) return result;

        String startup = "{";
        String iid = "iid:" + "'" + x.code + "'" + ",";
        String dispreq = "dispreq:" + "'" + x.message + "'" + ",";
        String webreq = "webreq:" + formatHttpRequest(x.detail) + "}";

        result = startup + iid + dispreq + webreq;
        return result;
    }

    private static String formatOrgUser(UserInfo p) {
        String result = "";
        if (p == null) return result;

        String startup = "{";
        String orgcode = "orgcode:" + "'" + p.org + "'" + ",";
        String userid = "userid:" + "'" + p.user + "'" + "}";

        result = startup + orgcode + userid;

        return result;
    }

    private static String formatHttpRequest(CollectionRequest y) {
        String result = "";

        if (y == null) return result;

        String startup = "{";
        String url = "url:" + "'" + y.title + "'" + ",";
        String method = "method:" + "'" + y.description + "'" + ",";
        String queryStr = "queryStr:" + "'" + y.author + "'" + ",";
        String content = "content:" + "'" + y.source + "'" + ",";
        String headers = "headers:" + formatKeyValues(y.items) + "}";

        result = startup + url + method + queryStr + content + headers;

        return result;
    }

    private static String formatHttpResponse(CollectionReply z) {
        String result = "";

        if (z == null) return result;

        String startup = "{";
        String respCode = "respCode:" + "'" + z.title + "'" + ",";
        String respurl = "respurl:" + "'" + z.subtitle + "'" + ",";
        String respContent = "";
        try {
            respContent = z.link;
        }
        catch (Exception ex) {
        }
        respContent = "respContent:" + "'" + respContent + "'" + ",";

        String headers = "headers:" + formatKeyValues(z.items) + "}";

        result = startup + respCode + respurl + respContent + headers;

        return result;
    }

    private static String formatKeyValues(TextPairMessage[] h) {
        String result = "";

        if (h == null) return result;

        int arrayLen = h.length;
        result = "[";
        for (int i = 0; i < arrayLen; i++) {
            result = result + formatKeyValue(h[i]);
            if (i < arrayLen - 1) {
                result = result + ",";
            }
        }
        result = result + "]";

        return result;
    }

    private static String formatKeyValue(TextPairMessage Item) {
        String result = "";

        if (Item == null) return result;

        String startup = "{";
        String key = "key:" + "'" + Item.firstText + "'" + ",";
        String value = "value:" + "'" + Item.secondText + "'" + "}";

        result = startup + key + value;

        return result;
    }
}
