// Replacement for Contentful's Content Delivery API (cdn.contentful.com) as java-sdk 2.0.3 calls it:
// a space and its sync, initial or from a sync token, over the entries kept here.
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentfulApi implements HttpHandler {

    /** An entry of the space: its content type and its fields as Contentful gives them, each by locale. */
    public static class Entry {
        final String contentType;
        final String fieldsJson;

        public Entry(String contentType, String fieldsJson) {
            this.contentType = contentType;
            this.fieldsJson = fieldsJson;
        }
    }

    /** The space's entries in the order they were added; a sync token is the count already sent. */
    public static final List<Entry> ENTRIES = Collections.synchronizedList(new ArrayList<Entry>());

    public static void register() {
        ReplacementServer.register("cdn.contentful.com", new ContentfulApi());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getQuery();
        if (path.length == 3 && path[1].equals("spaces")) {
            ReplacementServer.send(exchange, 200, "{\"sys\":{\"type\":\"Space\",\"id\":\"" + path[2]
                    + "\"},\"name\":\"" + path[2] + "\",\"locales\":[{\"code\":\"en\",\"default\":true,\"name\":\"English\"},"
                    + "{\"code\":\"es\",\"default\":false,\"name\":\"Spanish\"}]}");
        } else if (path.length == 4 && path[3].equals("sync") && query != null) {
            // Tokens here are counts of entries already sent; Contentful's are opaque strings, and
            // its initial sync asks with initial=true.
            int from = query.startsWith("sync_token=") ? Integer.parseInt(query.substring(11)) : 0;
            List<Entry> entries = new ArrayList<Entry>(ENTRIES);
            StringBuilder items = new StringBuilder();
            for (int i = from; i < entries.size(); i++) {
                items.append(items.length() == 0 ? "" : ",").append("{\"sys\":{\"type\":\"Entry\",\"id\":\"entry").append(i)
                        .append("\",\"contentType\":{\"sys\":{\"type\":\"Link\",\"linkType\":\"ContentType\",\"id\":\"")
                        .append(entries.get(i).contentType).append("\"}}},\"fields\":").append(entries.get(i).fieldsJson).append("}");
            }
            ReplacementServer.send(exchange, 200, "{\"sys\":{\"type\":\"Array\"},\"items\":[" + items
                    + "],\"nextSyncUrl\":\"https://cdn.contentful.com/spaces/" + path[2] + "/sync?sync_token=" + entries.size() + "\"}");
        } else {
            ReplacementServer.send(exchange, 404, "{\"sys\":{\"type\":\"Error\",\"id\":\"NotFound\"}}");
        }
    }
}
