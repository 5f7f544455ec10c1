// Stand-in for the vendor's licence server, which these machines cannot reach.
// It ALWAYS REFUSES: every request on 127.0.0.1 gets 200 with "90" (the app's code for "key refused").
package standin;

import fi.iki.elonen.NanoHTTPD;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;

public class LicenseStandIn extends NanoHTTPD {
    public LicenseStandIn(int port) {
        super("127.0.0.1", port);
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

    @Override
    public Response serve(IHTTPSession session) {
        try {
            session.parseBody(new HashMap<>()); // read the request, look at nothing
        } catch (Exception ignored) {
            // the answer is the same anyway
        }
        return newFixedLengthResponse(Response.Status.OK, "text/plain", "90");
    }

    /** args: [port] */
    public static void main(String[] args) throws InterruptedException {
        LicenseStandIn server = new LicenseStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("licence stand-in (always refuses) on http://127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
