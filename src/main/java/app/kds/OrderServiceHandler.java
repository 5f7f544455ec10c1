/*
 * Runs an embedded NanoHTTPD server on port 7988 that takes order pushes from the POS and forwards
 * them to the app through a Notifier. serve routes four fixed paths; each handler reads the body
 * as postData, checks it for a marker field name and, when the app's display mode suits the
 * endpoint, passes the notifier a map of serviceStatus "1" and the data plus an endpoint code.
 * Response bodies are "1" for accepted or ignored pushes and "0" for rejected or failed ones.
 * setNotifier must be called before the first matching request.
 */
package app.kds;

import com.dormevo.kds.POSApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import report.ErrorReporter;
import util.StringUtil;

public class OrderServiceHandler extends NanoHTTPD {

    private Notifier notifier;

    public OrderServiceHandler() {
        // The server only listens once NanoHTTPD's start method is called.
        super(7988);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // getUri gives the path without the query string, so the cases must match it exactly.
        String url = session.getUri();

        try {
            switch (url) {
                case "/posst/kitchenDisplayOrderService/sendOrder.action":
                    return sendOrder(session);
                case "/posst/kitchenDisplayOrderService/refreshCurrentOrder.action":
                    return refreshCurrentOrder(session);
                case "/posst/kitchenDisplayOrderService/refreshHistoryOrder.action":
                    return refreshHistoryOrder(session);
                case "/posst/kitchenDisplayOrderService/refreshLastOrder.action":
                    return refreshLastOrder(session);
            }
        } catch (IOException ioe) {
            ErrorReporter.report(ioe);
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "application/json", "0");
        } catch (ResponseException re) {
            ErrorReporter.report(re);
            return newFixedLengthResponse(re.getStatus(), "application/json", "0");
        }

        // Any other path, including unknown ones, falls through to 200 with "1", the same answer
        // as a successful push.
        return newFixedLengthResponse(Response.Status.OK, "application/json", "1");
    }

    private Response sendOrder(IHTTPSession session) throws ResponseException, IOException {
        Map<String, String> params = new HashMap<>();
        // parseBody must run before postData is read; for a body that is not form-encoded
        // NanoHTTPD stores the raw text in the map under "postData", while a form-encoded body
        // goes to the session parameters and leaves it null.
        session.parseBody(params);
        String data = params.get("postData");

        if (StringUtil.contains(data, "kitchenName")) {
            Map<String, Object> broadCastData = new HashMap<>();
            broadCastData.put("serviceStatus", "1");
            broadCastData.put("serviceData", data);
            // Code -11 marks a sendOrder push; the refresh endpoints use -8, -9 and -10. The
            // notifier runs before the response is returned.
            notifier.send(broadCastData, -11);
            return newFixedLengthResponse(Response.Status.OK, "application/json", "1");
        } else {
            // A body without "kitchenName" is answered 400 with "0" and never reaches the
            // notifier.
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "0");
        }
    }

    private Response refreshCurrentOrder(IHTTPSession session) throws ResponseException, IOException {
        Map<String, String> params = new HashMap<>();
        session.parseBody(params);

        PosMode displayMode = POSApp.displayMode;
        // Only in CURRENT mode is the data forwarded; otherwise the body is parsed but discarded
        // and 200 "1" is returned, so the POS sees the push as accepted.
        if (displayMode == PosMode.CURRENT) {
            String data = params.get("postData");

            if (StringUtil.contains(data, "orderNum")) {
                Map<String, Object> broadCastData = new HashMap<>();
                broadCastData.put("serviceStatus", "1");
                broadCastData.put("serviceData", data);

                notifier.send(broadCastData, -8);
                return newFixedLengthResponse(Response.Status.OK, "application/json", "1");
            } else {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "0");
            }

        } else {
            return newFixedLengthResponse(Response.Status.OK, "application/json", "1");
        }
    }

    private Response refreshHistoryOrder(IHTTPSession session) throws ResponseException, IOException {
        Map<String, String> params = new HashMap<>();
        session.parseBody(params);
        PosMode displayMode = POSApp.displayMode;
        if (displayMode == PosMode.HISTORY) {

            String data = params.get("postData");
            if (StringUtil.contains(data, "orderNum")) {
                Map<String, Object> broadCastData = new HashMap<>();
                broadCastData.put("serviceStatus", "1");
                broadCastData.put("serviceData", data);
                notifier.send(broadCastData, -9);
                return newFixedLengthResponse(Response.Status.OK, "application/json", "1");
            } else {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "0");
            }

        } else {
            return newFixedLengthResponse(Response.Status.OK, "application/json", "1");
        }
    }

    private Response refreshLastOrder(IHTTPSession session) throws ResponseException, IOException {
        Map<String, String> params = new HashMap<>();
        session.parseBody(params);
        PosMode displayMode = POSApp.displayMode;
        if (displayMode == PosMode.LAST) {

            String data = params.get("postData");
            if (StringUtil.contains(data, "orderNum")) {
                Map<String, Object> broadCastData = new HashMap<>();
                broadCastData.put("serviceStatus", "1");
                broadCastData.put("serviceData", data);
                notifier.send(broadCastData, -10);
                return newFixedLengthResponse(Response.Status.OK, "application/json", "1");
            } else {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "0");
            }

        } else {
            return newFixedLengthResponse(Response.Status.OK, "application/json", "1");
        }
    }

    /**
     * Receives the payload map and the endpoint code; it is called on the server's
     * request-handling thread, not the main thread.
     */
    public interface Notifier {

        void send(Map<String, Object> broadCastData, int broadCastEntity);
    }

    public void setNotifier(Notifier notifier) {
        this.notifier = notifier;
    }
}
