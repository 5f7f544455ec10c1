package app.kds;

import com.dormevo.kds.POSApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import f5.a_2;
import report.ErrorReporter;
import util.StringUtil;

public class OrderServiceHandler extends a_2 {

    private Notifier notifier;

    public OrderServiceHandler() {
        super(7988);
    }

    @Override
    public n_2 t(l_2 session) {
        String url = session.c();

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
        } catch (o_2 re) {
            ErrorReporter.report(re);
        }

        return r(n_2.c_2.OK, "application/json", "1");
    }

    private n_2 sendOrder(l_2 session) throws o_2, IOException {
        Map<String, String> params = new HashMap<>();
        session.b(params);
        String data = params.get("postData");

        if (StringUtil.contains(data, "kitchenName")) {
            Map<String, Object> broadCastData = new HashMap<>();
            broadCastData.put("serviceStatus", "1");
            broadCastData.put("serviceData", data);
            notifier.send(broadCastData, -11);
            return r(n_2.c_2.OK, "application/json", "1");
        } else {
            return r(n_2.c_2.BAD_REQUEST, "application/json", "0");
        }
    }

    private n_2 refreshCurrentOrder(l_2 session) throws o_2, IOException {
        Map<String, String> params = new HashMap<>();
        session.b(params);

        PosMode displayMode = POSApp.displayMode;
        if (displayMode == PosMode.CURRENT) {
            String data = params.get("postData");

            if (StringUtil.contains(data, "orderNum")) {
                Map<String, Object> broadCastData = new HashMap<>();
                broadCastData.put("serviceStatus", "1");
                broadCastData.put("serviceData", data);

                notifier.send(broadCastData, -8);
                return r(n_2.c_2.OK, "application/json", "1");
            } else {
                return r(n_2.c_2.BAD_REQUEST, "application/json", "0");
            }

        } else {
            return r(n_2.c_2.OK, "application/json", "1");
        }
    }

    private n_2 refreshHistoryOrder(l_2 session) throws o_2, IOException {
        Map<String, String> params = new HashMap<>();
        session.b(params);
        PosMode displayMode = POSApp.displayMode;
        if (displayMode == PosMode.HISTORY) {

            String data = params.get("postData");
            if (StringUtil.contains(data, "orderNum")) {
                Map<String, Object> broadCastData = new HashMap<>();
                broadCastData.put("serviceStatus", "1");
                broadCastData.put("serviceData", data);
                notifier.send(broadCastData, -9);
                return r(n_2.c_2.OK, "application/json", "1");
            } else {
                return r(n_2.c_2.BAD_REQUEST, "application/json", "0");
            }

        } else {
            return r(n_2.c_2.OK, "application/json", "1");
        }
    }

    private n_2 refreshLastOrder(l_2 session) throws o_2, IOException {
        Map<String, String> params = new HashMap<>();
        session.b(params);
        PosMode displayMode = POSApp.displayMode;
        if (displayMode == PosMode.LAST) {

            String data = params.get("postData");
            if (StringUtil.contains(data, "orderNum")) {
                Map<String, Object> broadCastData = new HashMap<>();
                broadCastData.put("serviceStatus", "1");
                broadCastData.put("serviceData", data);
                notifier.send(broadCastData, -10);
                return r(n_2.c_2.OK, "application/json", "1");
            } else {
                return r(n_2.c_2.BAD_REQUEST, "application/json", "0");
            }

        } else {
            return r(n_2.c_2.OK, "application/json", "1");
        }
    }

    public interface Notifier {

        void send(Map<String, Object> broadCastData, int broadCastEntity);
    }

    public void setNotifier(Notifier notifier) {
        this.notifier = notifier;
    }
}
