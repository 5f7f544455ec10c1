/*
 * Device network helpers: the Wi-Fi and first wired IPv4 address, the Wi-Fi SSID, and a blocking
 * JSON POST. The Wi-Fi getters share the wifi lookup through the application context. post opens a
 * new connection for each call and disconnects it on every path.
 */
package util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public final class NetUtils {

    private NetUtils() {
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The Wi-Fi address, "0.0.0.0" when there is none.
     */
    public static String getWifiIp(Context context) {
        int ip = wifi(context).getConnectionInfo().getIpAddress();
        // The int holds the octets lowest byte first, and >>> keeps the top octet non-negative;
        // for example 0x0100A8C0 gives 192.168.0.1.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }

    /**
     * True for no address: null, "" or "0.0.0.0".
     */
    public static boolean isEmpty(String address) {
        return TextUtils.isEmpty(address) || "0.0.0.0".equals(address);
    }

    /**
     * The IPv4 address of the first wired interface (eth or en), "" when there is none.
     */
    public static String getEthernetIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Skips interfaces that are down or whose names start with neither eth nor en; the
                // first match in enumeration order wins.
                if (!ni.isUp() || !(ni.getName().startsWith("eth") || ni.getName().startsWith("en"))) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Only a non-loopback IPv4 address counts; IPv6 addresses on the interface are
                    // passed over.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (IOException e) {
            // A SocketException while listing interfaces gives the same empty answer as finding
            // none.
            return "";
        }
        return "";
    }

    public static String getSsid(Context context) {
        return wifi(context).getConnectionInfo().getSSID();
    }

    /**
     * POSTs a JSON body and answers the response text; a status other than 200 is an IOException.
     */
    public static String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The 5 s connect and 10 s read limits make a silent server fail with an IOException
            // rather than block the calling thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Also runs when the status check throws.
            connection.disconnect();
        }
    }
}
