/*
 * Turns a RequestMessage and its nested messages into one JSON-like string for logging.
 * formatRecord writes its own fields and calls the private helpers for the nested client info,
 * reply and key-value arrays, and those helpers format their own nested parts the same way. Each
 * helper returns an empty string for null, so a missing part leaves only its label, as in
 * "token:,". Keys are unquoted and string values are wrapped in single quotes with no escaping.
 */
package org.vellevio.grpc;

public class LogFormatter {
    public static String formatRecord(RequestMessage logRecord) {
        String result = "";

        if (logRecord == null) return result;

        String startup = "{";
        // statusCode and mode are written bare and text is quoted, so 1, 2 and "x" start the
        // output as {optype:1,service:2,selectedCity:'x',
        String optype = "optype:" + logRecord.statusCode + ",";
        String service = "service:" + logRecord.mode + ",";
        String selectedCity = "selectedCity:" + "'" + logRecord.text + "'" + ",";
        String token = "token:" + formatKeyValues(logRecord.extra) + ",";
        // The text under request: comes from clientInfo and the text under response: comes from
        // payload, so read the log that way.
        String request = "request:" + formatDispatchResponse(logRecord.clientInfo) + ",";
        String response = "response:" + formatDispatchRequest(logRecord.payload) + "}";

        result = startup + optype + service + selectedCity + token + request + response;

        return result;
    }

    private static String formatDispatchResponse(ClientInfoMessage response) {
        String result = "";
        if (response == null) return result;

        String startup = "{";
        String iid = "iid:" + "'" + response.deviceId + "'" + ",";
        String sid = "sid:" + "'" + response.platform + "'" + ",";
        String dispresp = "dispresp:" + "'" + response.version + "'" + ",";
        String webresp = "webresp:" + formatHttpResponse(response.deviceInfo) + "}";

        result = startup + iid + sid + dispresp + webresp;
        return result;
    }

    private static String formatDispatchRequest(ReplyMessage request) {
        String result = "";
        if (request == null) return result;

        String startup = "{";
        String iid = "iid:" + "'" + request.code + "'" + ",";
        String dispreq = "dispreq:" + "'" + request.message + "'" + ",";
        String webreq = "webreq:" + formatHttpRequest(request.detail) + "}";

        result = startup + iid + dispreq + webreq;
        return result;
    }

    private static String formatOrgUser(UserInfo userInfo) {
        String result = "";
        if (userInfo == null) return result;

        String startup = "{";
        String orgcode = "orgcode:" + "'" + userInfo.org + "'" + ",";
        String userid = "userid:" + "'" + userInfo.user + "'" + "}";

        result = startup + orgcode + userid;

        return result;
    }

    private static String formatHttpRequest(CollectionRequest request) {
        String result = "";

        if (request == null) return result;

        String startup = "{";
        String url = "url:" + "'" + request.title + "'" + ",";
        String method = "method:" + "'" + request.description + "'" + ",";
        String queryStr = "queryStr:" + "'" + request.author + "'" + ",";
        String content = "content:" + "'" + request.source + "'" + ",";
        String headers = "headers:" + formatKeyValues(request.items) + "}";

        result = startup + url + method + queryStr + content + headers;

        return result;
    }

    private static String formatHttpResponse(CollectionReply response) {
        String result = "";

        if (response == null) return result;

        String startup = "{";
        String respCode = "respCode:" + "'" + response.title + "'" + ",";
        String respurl = "respurl:" + "'" + response.subtitle + "'" + ",";
        String respContent = "";
        try {
            respContent = response.link;
        }
        catch (Exception ex) {
        }
        // A null link appears as 'null', because string concatenation prints null that way.
        respContent = "respContent:" + "'" + respContent + "'" + ",";

        String headers = "headers:" + formatKeyValues(response.items) + "}";

        result = startup + respCode + respurl + respContent + headers;

        return result;
    }

    /**
     * Joins the formatted pairs with commas inside brackets: pairs (a,b) and (c,d) give
     * [{key:'a',value:'b'},{key:'c',value:'d'}], an empty array gives [], and a null element
     * leaves an empty slot between commas.
     */
    private static String formatKeyValues(TextPairMessage[] pairs) {
        String result = "";

        if (pairs == null) return result;

        int arrayLen = pairs.length;
        result = "[";
        for (int i = 0; i < arrayLen; i++) {
            result = result + formatKeyValue(pairs[i]);
            if (i < arrayLen - 1) {
                result = result + ",";
            }
        }
        result = result + "]";

        return result;
    }

    private static String formatKeyValue(TextPairMessage pair) {
        String result = "";

        if (pair == null) return result;

        String startup = "{";
        String key = "key:" + "'" + pair.firstText + "'" + ",";
        String value = "value:" + "'" + pair.secondText + "'" + "}";

        result = startup + key + value;

        return result;
    }
}
