package core;

import android.os.Message;

import com.dormevo.kds.KDSActivity;

import java.io.IOException;
import java.util.Map;

import app.kds.KdsPreferences;
import app.kds.OrderParser;
import app.kds.OrderServiceHandler;
import fi.iki.elonen.NanoHTTPD;
import report.ErrorReporter;

/**
 * Serves the POS's pushes on port 7988 and hands each parsed push to the kitchen screen.
 */
public class KdsConnection {
    private final OrderServiceHandler server = new OrderServiceHandler();

    public KdsConnection(final KDSActivity activity) {
        server.setNotifier(new OrderServiceHandler.Notifier() {
            @Override
            public void send(Map<String, Object> broadCastData, int broadCastEntity) {
                String data = (String) broadCastData.get("serviceData");
                Object parsed = broadCastEntity == -11
                        ? OrderParser.parseKdsOrder(data) : OrderParser.parseOrders(data);
                if (parsed != null) {
                    Message msg = Message.obtain();
                    msg.what = broadCastEntity;
                    msg.obj = parsed;
                    activity.postMessage(msg);
                }
            }
        });
        // The port is stored while the service runs; the settings screen shows it, or its error.
        KdsPreferences settings = new KdsPreferences(activity);
        try {
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            settings.setPort("" + server.getListeningPort());
        } catch (IOException e) {
            settings.setPort("");
            ErrorReporter.report(e);
        }
    }

    public void close() {
        server.stop();
    }
}
