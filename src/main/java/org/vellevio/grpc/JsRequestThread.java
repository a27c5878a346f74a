/*
 * Runs on its own thread and turns page messages into calls on the shared static
 * SHGRPCActivity.client. Request-style commands call one prepare method and then start the client
 * as a Runnable on a fresh thread, so each request gets its own worker; record and image commands
 * call the client directly on this thread. Arguments come from splitting on "#ISI#" or on commas,
 * and any exception is logged.
 */
package org.vellevio.grpc;

class JsRequestThread extends Thread {
    final JsInterface jsInterface;
    private final String message;

    JsRequestThread(JsInterface jsInterface, String message) {
        super();
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (message.equals("onReady")) {
                AppLog.debug("GRPC/JSInterface: onReady...");
                // onReady and the social report refresh use the city stored on SHGRPCActivity; the
                // CHSI refresh below passes an empty city instead.
                SHGRPCActivity.client.prepareOnReady(SHGRPCActivity.city);
                (new Thread(SHGRPCActivity.client)).start();
            } else if (message.equals("refreshSocialReportHistory")) {
                AppLog.debug("GRPC/JSInterface: refreshSocialReportHistory...");
                SHGRPCActivity.client.prepareHistoryRefresh(SHGRPCActivity.city);
                (new Thread(SHGRPCActivity.client)).start();
            } else if (message.equals("refreshCHSIHistory")) {
                AppLog.debug("GRPC/JSInterface: refreshCHSIHistory...");
                SHGRPCActivity.client.prepareHistoryRefresh("");
                (new Thread(SHGRPCActivity.client)).start();
            } else if (message.startsWith("sendRequest")) {
                AppLog.debug("GRPC/JSInterface: sendRequest...");
                // Limit -1 keeps trailing empty fields, so "sendRequest#ISI#q#ISI#" gives request
                // "q" and an empty reportId, which is still sent.
                String[] parts = message.split("#ISI#", -1);
                if (parts.length > 2) {
                    String request = parts[1];
                    String reportId = parts[2];
                    if (request != null && reportId != null) {
                        SHGRPCActivity.client.prepareRequest(request, reportId);
                        (new Thread(SHGRPCActivity.client)).start();
                    }
                }
            } else if (message.startsWith("sendCityLoginRequest")) {
                AppLog.debug("GRPC/JSInterface: sendCityLoginRequest...");
                String[] parts = message.split("#ISI#", -1);
                if (parts.length > 2) {
                    // Same "#ISI#" split and limit as sendRequest; parts 1 and 2 go to
                    // prepareCityLoginRequest in that order.
                    String s = parts[1];
                    String s2 = parts[2];
                    if (s != null && s2 != null) {
                        SHGRPCActivity.client.prepareCityLoginRequest(s, s2);
                        (new Thread(SHGRPCActivity.client)).start();
                    }
                }
            } else if (message.startsWith("sendCityRequest,")) {
                AppLog.debug("GRPC/JSInterface: sendCityRequest...");
                // Everything after the 16-character prefix is the city, commas included;
                // "sendCityRequest," yields an empty city.
                String city = message.substring(16);
                if (city != null) {
                    SHGRPCActivity.client.prepareCityRequest(city);
                    (new Thread(SHGRPCActivity.client)).start();
                }
            } else if (message.startsWith("sendUserRequest,")) {
                AppLog.debug("GRPC/JSInterface: sendUserRequest...");
                // Without a limit, trailing empty fields are dropped, so "sendUserRequest,a,"
                // splits into two parts and is ignored.
                String[] parts = message.split(",");
                if (parts.length > 2) {
                    String s = parts[1];
                    String s2 = parts[2];
                    if (s != null && s2 != null) {
                        SHGRPCActivity.client.prepareUserRequest(s, s2);
                        (new Thread(SHGRPCActivity.client)).start();
                    }
                }
            } else if (message.startsWith("removeReportRecord,")) {
                AppLog.debug("GRPC/JSInterface: removeReportRecord...");
                String[] parts = message.split(",");
                // The removal runs synchronously on this thread, and no worker thread is started.
                if (parts.length > 2) {
                    String s = parts[1];
                    String s2 = parts[2];
                    if (s != null && s2 != null)
                        SHGRPCActivity.client.removeReportRecord(s, s2);
                }
            } else if (message.startsWith("exportReportRecord,")) {
                AppLog.debug("GRPC/JSInterface: exportReportRecord...");
                // Limit -1 here lets the second argument be empty, as in "exportReportRecord,id,";
                // only the first argument must be non-empty.
                String[] parts = message.split(",", -1);
                if (parts.length > 2) {
                    String s = parts[1];
                    String s2 = parts[2];
                    if (s != null && s.length() > 0)
                        SHGRPCActivity.client.exportReportRecord(s, s2);
                }
            } else if (message.startsWith("pushReportRecord,")) {
                AppLog.debug("GRPC/JSInterface: pushReportRecord...");
                String[] parts = message.split(",", -1);
                if (parts.length > 2) {
                    String s = parts[1];
                    String s2 = parts[2];
                    // Uses the same split as export; the record id must be non-empty, and the
                    // second field may be empty.
                    if (s != null && s.length() > 0 && s2 != null)
                        SHGRPCActivity.client.pushReportRecord(s, s2);
                }
            } else if (message.startsWith("GetRCImage,")) {
                AppLog.debug("GRPC/JSInterface: GetRCImage...");
                // "GetRCImage,x" calls getRcImage(x, null); a third field, when present, is passed
                // as the second argument.
                String[] parts = message.split(",");
                if (parts.length > 1) {
                    String s = parts[1];
                    String s2 = null;
                    if (parts.length > 2) {
                        s2 = parts[2];
                    }
                    SHGRPCActivity.client.getRcImage(s, s2);
                }
            }
        } catch (Exception exc) {
            AppLog.error("GRPC/SHGRPCActivity/postMessage()/run(): e = " + exc);
        }
        return;
    }
}
