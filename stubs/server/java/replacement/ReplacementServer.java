// Replacement for the outside servers the app talks to (the run-tracker API, Contentful, Twitter):
// one HTTPS server on this machine that hands each request to the handler of its Host name.
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {

    private static final Map<String, HttpHandler> HANDLERS = new HashMap<String, HttpHandler>();
    private static HttpsServer server;

    /** Starts the server once for this JVM, on port 443 of this machine's loopback address. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "replacement".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("replacement.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(System.getProperty("replacement.address", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host");
                HttpHandler handler = host == null ? null : HANDLERS.get(host.replaceFirst(":\\d+$", ""));
                try {
                    if (handler == null) {
                        send(exchange, 404, "{}");
                    } else {
                        handler.handle(exchange);
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        TwitterApi.register();
        ContentfulApi.register();
        RunTrackerApi.register();
        server.start();
    }

    public static synchronized void register(String host, HttpHandler handler) {
        HANDLERS.put(host, handler);
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
