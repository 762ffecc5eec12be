// Replacement for the run-tracker API (https://api.runtracker.example/): the base document, OAuth
// tokens, the account (a plain sign-in stand-in: registered addresses and passwords), race links,
// race activities and runs, kept in memory.
package replacement;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static replacement.ReplacementServer.send;

public class RunTrackerApi implements HttpHandler {

    public static final String FEEDBACK_URL = "https://runtracker.example/feedback";

    /** Registered users by e-mail address: what was posted, with its id and password. */
    public static final Map<String, Map<String, Object>> USERS = new ConcurrentHashMap<String, Map<String, Object>>();
    /** Access tokens: the e-mail address they were given to, "" for the unassociated grant. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();
    /** Race links as posted, with "user", "link", "active" and their "race_activities". */
    public static final List<Map<String, Object>> RACES = new CopyOnWriteArrayList<Map<String, Object>>();
    /** Runs and rest days as posted, with "user". */
    public static final List<Map<String, Object>> RUNS = new CopyOnWriteArrayList<Map<String, Object>>();
    /** Addresses that asked for a password reset. */
    public static final List<String> RESETS = new CopyOnWriteArrayList<String>();

    private static final Gson GSON = new Gson();
    private static int sIds;

    public static void register() {
        ReplacementServer.register("api.runtracker.example", new RunTrackerApi());
    }

    /** Registers an account, as a sign-up would. */
    public static synchronized Map<String, Object> addUser(String email, String password) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("id", ++sIds);
        user.put("email", email);
        user.put("password", password);
        USERS.put(email, user);
        return user;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String user = auth == null ? null : TOKENS.get(auth.replaceFirst("^Bearer ", ""));
        Map<String, Object> body = method.equals("GET") || method.equals("DELETE") ? null : parse(ReplacementServer.body(exchange));

        if (path.isEmpty()) {
            send(exchange, 200, base());
        } else if (path.equals("oauth/token")) {
            token(exchange, body);
        } else if (path.equals("race_activities") && method.equals("GET")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Map<String, Object> race = null;
            for (Map<String, Object> r : RACES) {
                if (Objects.equals(r.get("bib"), query.get("bib")) && Objects.equals(r.get("name"), query.get("name"))) {
                    race = r;
                }
            }
            if (race == null) {
                send(exchange, 404, error("not_found", "No race was found for this bib number."));
            } else {
                send(exchange, 200, wrap("race", view(race)));
            }
        } else if (user == null) {
            send(exchange, 401, error("invalid_token", "The access token is invalid."));
        } else if (path.equals("my") && method.equals("POST")) {
            registerUser(exchange, object(body, "user"));
        } else if (path.equals("my/session/password")) {
            String email = (String) object(body, "user").get("email");
            if (email == null || !USERS.containsKey(email)) {
                send(exchange, 404, GSON.toJson(Collections.singletonMap("email", Collections.singletonList("not found"))));
            } else {
                RESETS.add(email);
                send(exchange, 200, "{}");
            }
        } else if (user.isEmpty()) {
            send(exchange, 401, error("invalid_token", "The access token is not a user's."));
        } else if (path.equals("my") && method.equals("GET")) {
            send(exchange, 200, userAnswer(USERS.get(user)));
        } else if (path.equals("my/runs") && method.equals("POST")) {
            Map<String, Object> run = object(body, "run");
            run.put("user", user);
            RUNS.add(run);
            send(exchange, 201, wrap("run", run));
        } else if (path.equals("my/races") && method.equals("POST")) {
            Map<String, Object> race = object(body, "race");
            String link = "my/races/" + nextId();
            race.put("user", user);
            race.put("active", true);
            race.put("link", link);
            race.put("race_activities_link", link + "/race_activities");
            race.put("race_activities", new CopyOnWriteArrayList<Object>());
            RACES.add(race);
            send(exchange, 201, wrap("race", view(race)));
        } else {
            raceLink(exchange, method, path, user, body);
        }
    }

    /** DELETE and PATCH of a user's race link, and the POST of its race activities. */
    @SuppressWarnings("unchecked")
    private void raceLink(HttpExchange exchange, String method, String path, String user, Map<String, Object> body) throws IOException {
        for (Map<String, Object> race : RACES) {
            if (!race.get("user").equals(user)) {
                continue;
            }
            if (path.equals(race.get("link")) && method.equals("DELETE")) {
                RACES.remove(race);
                send(exchange, 204, "");
                return;
            } else if (path.equals(race.get("link")) && method.equals("PATCH")) {
                race.putAll(object(body, "race"));
                send(exchange, 200, wrap("race", view(race)));
                return;
            } else if (path.equals(race.get("race_activities_link")) && method.equals("POST")) {
                Map<String, Object> activity = object(body, "race_activity");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                activity.put("timestamp", format.format(new Date()));
                ((List<Object>) race.get("race_activities")).add(activity);
                send(exchange, 201, wrap("race_activity", activity));
                return;
            }
        }
        send(exchange, 404, error("not_found", "Not found."));
    }

    private void token(HttpExchange exchange, Map<String, Object> body) throws IOException {
        String email = "";
        if (!"none".equals(body.get("grant_type"))) {
            Map<String, Object> user = USERS.get(String.valueOf(body.get("username")));
            if (user == null || !user.get("password").equals(body.get("password"))) {
                send(exchange, 401, error("invalid_grant", "The e-mail address or password is incorrect."));
                return;
            }
            email = (String) user.get("email");
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, email);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("access_token", token);
        answer.put("token_type", "bearer");
        send(exchange, 200, GSON.toJson(answer));
    }

    private void registerUser(HttpExchange exchange, Map<String, Object> posted) throws IOException {
        Object email = posted.get("email");
        Object password = posted.get("password");
        String message = null;
        String field = "email";
        if (email == null || email.toString().trim().isEmpty()) {
            message = "Please enter an email address";
        } else if (USERS.containsKey(email)) {
            message = "This email is already registered with MY ASICS";
        } else if (password != null && password.toString().length() > 30) {
            field = "password";
            message = "is too long (maximum is 30 characters)";
        }
        if (message != null) {
            Map<String, Object> errors = Collections.<String, Object>singletonMap(field, Collections.singletonList(message));
            send(exchange, 422, GSON.toJson(Collections.singletonMap("errors", errors)));
            return;
        }
        posted.remove("client_id");
        posted.remove("client_secret");
        Map<String, Object> user = addUser(email.toString(), String.valueOf(password));
        user.putAll(posted);
        send(exchange, 201, userAnswer(user));
    }

    private static synchronized int nextId() {
        return ++sIds;
    }

    private static String base() {
        Map<String, Object> base = new LinkedHashMap<String, Object>();
        base.put("oauth_access_token_endpoint_url", "//api.runtracker.example/oauth/token");
        base.put("feedback_url", FEEDBACK_URL);
        base.put("l10n_text_link", "l10n");
        base.put("products_link", "products");
        base.put("user_link", "my");
        base.put("password_reset_link", "my/session/password");
        base.put("courses_link", "courses");
        base.put("plan_preview_link", "plan_preview");
        base.put("race_activities_link", "race_activities");
        return GSON.toJson(base);
    }

    private static Map<String, Object> userView(Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(user);
        view.remove("password");
        view.put("runs_link", "my/runs");
        view.put("races_link", "my/races");
        view.put("feedback_url", FEEDBACK_URL);
        return view;
    }

    private static Map<String, Object> view(Map<String, Object> race) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(race);
        view.remove("user");
        return view;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> parse(String json) {
        Map<String, Object> map = GSON.fromJson(json, Map.class);
        return map == null ? new HashMap<String, Object>() : map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    /** A user's answer: the user, and its promotional-mail flag beside it, where the app reads it. */
    private static String userAnswer(Map<String, Object> user) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("user", userView(user));
        answer.put("receive_promotional_email", user.get("receive_promotional_email"));
        return GSON.toJson(answer);
    }

    private static String wrap(String key, Object value) {
        return GSON.toJson(Collections.singletonMap(key, value));
    }

    private static String error(String error, String description) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("error", error);
        answer.put("error_description", description);
        return GSON.toJson(answer);
    }
}
