// Replacement for Twitter's REST API (api.twitter.com) as twitter4j calls it: keeps the text of each
// status posted, with or without media, and answers it as the status object twitter4j parses.
package replacement;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterApi implements HttpHandler {

    /** The texts of the statuses posted, oldest first. */
    public static final List<String> POSTS = Collections.synchronizedList(new ArrayList<String>());

    // statuses/update.json sends a form, statuses/update_with_media.json a multipart body
    private static final Pattern FORM_STATUS = Pattern.compile("(?:^|&)status=([^&]*)");
    private static final Pattern PART_STATUS = Pattern.compile("name=\"status\"\r\n[^\r\n]*\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);

    public static void register() {
        ReplacementServer.register("api.twitter.com", new TwitterApi());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/1.1/statuses/update.json") && !path.equals("/1.1/statuses/update_with_media.json")) {
            ReplacementServer.send(exchange, 404, "{}");
            return;
        }
        String body = ReplacementServer.body(exchange);
        Matcher part = PART_STATUS.matcher(body);
        Matcher form = FORM_STATUS.matcher(body);
        String text = part.find() ? part.group(1) : form.find() ? URLDecoder.decode(form.group(1), "UTF-8") : "";
        Map<String, Object> status = new LinkedHashMap<String, Object>();
        // Every post is kept and numbered 1, 2, 3, with no OAuth check; Twitter requires signed
        // requests and rejects a repeated status.
        synchronized (POSTS) {
            POSTS.add(text);
            status.put("id", POSTS.size());
        }
        status.put("text", text);
        ReplacementServer.send(exchange, 200, new Gson().toJson(status));
    }
}
