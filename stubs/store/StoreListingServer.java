/*
 * Stand-in for the app store's listing pages, a server this machine can't reach: serves, on this
 * machine, the game's page naming its published version, the "store.version" setting or else 1.0
 * (the game's own). Pages of other apps are not found. Host points the game's version check here.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class StoreListingServer {
    private static final String APP_ID = "com.jalrinor.wheelspin";
    private static HttpServer sServer;

    private StoreListingServer() {
    }

    /** Starts the server once; returns the address of the game's listing on it. */
    public static synchronized String gameListing() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sServer.createContext("/store/apps/details", StoreListingServer::answer);
            sServer.start();
        }
        return "http://localhost:" + sServer.getAddress().getPort() + "/store/apps/details?id=" + APP_ID;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        boolean found = ("id=" + APP_ID).equals(exchange.getRequestURI().getQuery());
        String page = found
                ? "<html><body><div itemprop=\"softwareVersion\">" + System.getProperty("store.version", "1.0") + "</div></body></html>"
                : "<html><body>Not found</body></html>";
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
