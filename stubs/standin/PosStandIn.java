// Stand-in for the outside POS server that feeds the kitchen display; these machines lack one.
// Serves the orders of a JSON file on 127.0.0.1 only, keeps their state in memory, and never grants a licence.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PosStandIn extends NanoHTTPD {
    private static final String PATH = "/posst/kdsService/";
    private final JsonObject settings;
    private final List<JsonObject> orders = new ArrayList<>();

    public PosStandIn(int port, String ordersJson) {
        super("127.0.0.1", port);
        settings = JsonParser.parseString(ordersJson).getAsJsonObject();
        JsonElement list = settings.remove("orderList");
        if (list != null) for (JsonElement e : list.getAsJsonArray()) orders.add(e.getAsJsonObject());
    }

    public static PosStandIn fromFile(int port, File file) {
        try {
            return new PosStandIn(port, Files.readString(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return getListeningPort();
    }

    @Override
    public void start() {
        try {
            start(SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** POSTs {"kdsOrder": settings + serverIp + serverPort + current orders} to kdsUrl; returns the response code. */
    public int push(String kdsUrl) {
        JsonObject kdsOrder = settings.deepCopy();
        kdsOrder.addProperty("serverIp", "127.0.0.1");
        kdsOrder.addProperty("serverPort", getPort());
        JsonObject body = new JsonObject();
        byte[] bytes;
        synchronized (this) {
            kdsOrder.add("orderList", select(true));
            body.add("kdsOrder", kdsOrder);
            bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(kdsUrl).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(bytes);
            }
            int code = c.getResponseCode();
            c.disconnect();
            return code;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String answer;
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            String raw = files.get("postData");
            JsonObject body = raw == null ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
            answer = session.getMethod() == Method.POST && session.getUri().startsWith(PATH)
                    ? answer(session.getUri().substring(PATH.length()), body) : null;
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "0");
        }
        return answer == null
                ? newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "0")
                : newFixedLengthResponse(Response.Status.OK, "application/json", answer);
    }

    private synchronized String answer(String action, JsonObject body) {
        switch (action) {
            case "currentOrder.action": return select(true).toString();
            case "historyOrder.action": return select(false).toString();
            case "lastOrder.action": return last().toString();
            case "cook.action": setStatus(body, true); return "1";
            case "reopen.action": setStatus(body, false); return "1";
            default: return null;
        }
    }

    private JsonArray select(boolean current) {
        JsonArray out = new JsonArray();
        for (JsonObject o : orders) if (isCurrent(o) == current) out.add(o);
        return out;
    }

    private JsonArray last() {
        List<JsonObject> sorted = new ArrayList<>(orders);
        sorted.sort(Comparator.comparing((JsonObject o) -> text(o, "orderTime"))
                .thenComparingLong(o -> number(o, "id")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : sorted.subList(0, Math.min(10, sorted.size()))) out.add(o);
        return out;
    }

    private static boolean isCurrent(JsonObject order) {
        for (JsonObject item : items(order)) {
            long s = number(item, "status");
            if (s != 1 && s != 3 && s != 4) return true;
        }
        return false;
    }

    /** cook: status not 1 becomes 3; reopen: status 3 or 4 becomes 0. */
    private void setStatus(JsonObject body, boolean cook) {
        Set<Long> orderIds = ids(body, "orderIds");
        Set<Long> itemIds = ids(body, "itemIds");
        for (JsonObject o : orders) {
            boolean all = orderIds.contains(number(o, "id"));
            for (JsonObject item : items(o)) {
                if (!all && !itemIds.contains(number(item, "id"))) continue;
                long s = number(item, "status");
                if (cook && s != 1) item.addProperty("status", 3);
                if (!cook && (s == 3 || s == 4)) item.addProperty("status", 0);
            }
        }
    }

    private static List<JsonObject> items(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement list = order.get("orderItems");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private static Set<Long> ids(JsonObject body, String key) {
        Set<Long> out = new HashSet<>();
        JsonElement list = body.get(key);
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) out.add(e.getAsLong());
        return out;
    }

    private static long number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** args: ordersFile [port [kdsUrl]]; starts, pushes once, serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        PosStandIn pos = fromFile(args.length > 1 ? Integer.parseInt(args[1]) : 0, new File(args[0]));
        pos.start();
        System.out.println("POS stand-in on http://127.0.0.1:" + pos.getPort());
        String kdsUrl = args.length > 2 ? args[2]
                : "http://127.0.0.1:7988/posst/kitchenDisplayOrderService/sendOrder.action";
        try {
            System.out.println("push: " + pos.push(kdsUrl));
        } catch (UncheckedIOException e) {
            System.out.println("push failed: " + e.getCause());
        }
        Thread.currentThread().join();
    }
}
