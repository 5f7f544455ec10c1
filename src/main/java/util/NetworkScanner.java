/*
 * Finds hosts in a /24 subnet that accept a TCP connection on a port by probing all 254 addresses
 * in parallel on a 32-thread pool. Results are collected in submission order, so the list stays in
 * address order.
 */
package util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class NetworkScanner {

    private NetworkScanner() {
    }

    /**
     * The hosts subnet.1 to subnet.254 that accept a connection on the port, in address order.
     */
    public static List<String> findHosts(String subnet, final int port) {
        ExecutorService pool = Executors.newFixedThreadPool(32);
        List<Future<String>> probes = new ArrayList<>();
        for (int i = 1; i < 255; i++) {
            final String host = subnet + "." + i;
            probes.add(pool.submit(() -> {
                try (Socket socket = new Socket()) {
                    // Each probe waits at most 300 ms; any failure, such as an unresolved host or
                    // an out-of-range port, yields null.
                    socket.connect(new InetSocketAddress(host, port), 300);
                    return host;
                } catch (IOException | IllegalArgumentException e) {
                    return null;
                }
            }));
        }
        List<String> hosts = new ArrayList<>();
        try {
            for (Future<String> probe : probes) {
                if (probe.get() != null) {
                    hosts.add(probe.get());
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            // Collection stops here and the hosts found so far are returned.
            Thread.currentThread().interrupt();
        } finally {
            // shutdownNow interrupts any probes still running.
            pool.shutdownNow();
        }
        return hosts;
    }
}
