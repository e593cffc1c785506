// Stand-in for the SDK's own backend (the game's login, payment, tracking, translate and app inbox servers),
// which cannot be reached here. A plain HTTP server on a loopback port, started by the host example and the
// tests, serving the paths of the SDK's Retrofit services (vng.com.sdk.internal.core.domain.remote.apiService)
// under /login/, /payment/, /tracking/, /translate/ and /inbox/ (the "<root>/<server>/" form that the system
// property vgsdk.baseUrl gives GameInfo's base URLs). It keeps its state in memory and computes each answer
// from the request: the country comes from the language, the boot settings list the login channels, a guest
// or channel login makes (or finds) a user with a session, an account login (Zing ID, registered email) must
// give the account's password, a guest protected with an account name and password is restored by them on
// another device, an account is secured with a contact email, registration info is stored (a login asks for the
// fields of the game's settings the user has not given yet), a login the game's settings send through the DC form
// answers its page and resume token, and the exchange of that token with the state the page hands back answers
// the session, a refresh checks the session, the page after a login is the game's, a signed-in user is deleted
// with its keys, an order gets an id, a receipt verifies against its order,
// a verified receipt's reward is registered for a role (once an order), a translate answers from the text, the
// support pages (HTML) name the player, role and question of their link, the older layer's server (vng.com.gtsdk,
// one path per server whose "do" parameter names the action) answers the country and its older boot settings and
// stores its logs,
// Apollo discovery answers a token for a signed-in user, message count, categories and pages come from the
// stored messages, each waiting in-app message is given once to its player, and logs are stored and
// acknowledged. Answers use the SDK's envelope: returnCode (1 done, negative refused, with an HTTP 4xx status),
// returnMessage, data, time.
// It also stands in for two of Google's Firebase servers, under /firebaseinstallations/ and
// /firebaseremoteconfig/ (the host routes https://NAME.googleapis.com/ to /NAME/): an installation registered
// gets a refresh token and an auth token, a refresh token gets a new auth token, and an installation with a
// valid auth token fetches the Remote Config parameters of the settings file remote-config.json beside this file.
// The game's settings are those of game-settings.json beside this file (secure account status, registration fields
// asked, the page after a login, the DC form, the countries asked the data policy, and its dialog), which
// setGameSettings changes for the run.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

public final class Backend {

    /** The error an endpoint answers with: HTTP status, returnCode and returnMessage. */
    private static final class Refusal extends Exception {
        final int status;
        final int code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class User {
        String userId;
        String socialId;
        String accountName;
        String sessionId;
        String oauthCode;
        String country;
        /** The password of an account (MD5, as the SDK sends it), its contact email, and its registration info. */
        String password;
        String email;
        final Map<String, String> extInfo = new LinkedHashMap<>();
        /** Whether the user went through the DC form (exchanged a resume token). */
        boolean dcFormDone;
    }

    private static final class Order {
        long id;
        String userId;
        String productId;
        String purchaseToken;
        /** The role the order's reward went to. */
        String rewardRoleId;
    }

    private static final class Message {
        String id;
        String categoryId;
        String title;
        String content;
        boolean read;
        long time;
    }

    /** An in-app message (a campaign's) for one player, or for every player (userId null); each gets it once. */
    private static final class InAppMessage {
        String userId;
        Map<String, Object> fields;
        final java.util.Set<String> deliveredTo = new java.util.HashSet<>();
    }

    /** A word list for the free translate: language -> (word -> translation). */
    private static final Map<String, Map<String, String>> WORDS = new HashMap<>();

    static {
        WORDS.put("vi", words("hello", "xin chào", "world", "thế giới", "thank", "cảm ơn", "you", "bạn",
                "good", "tốt", "game", "trò chơi", "friend", "bạn bè"));
        WORDS.put("es", words("hello", "hola", "world", "mundo", "thank", "gracias", "you", "tú",
                "good", "bueno", "game", "juego", "friend", "amigo"));
        WORDS.put("en", words("xin chào", "hello", "hola", "hello", "mundo", "world", "thế giới", "world"));
    }

    /** The country of each language the country lookup knows. */
    private static final Map<String, String> COUNTRIES = words("vi", "VN", "th", "TH", "id", "ID", "zh", "TW",
            "pt", "BR", "es", "ES", "fr", "FR", "en", "US");

    private static final Gson GSON = new Gson();
    private static final int PAGE_SIZE = 20;

    private static HttpServer server;
    private static int port;
    private static ExecutorService executor;

    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> userByKey = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static final AtomicLong nextOrderId = new AtomicLong(100000);
    /** User ids are never given twice, a deleted user's neither. */
    private static final AtomicLong nextUserId = new AtomicLong(1000000);
    private static final Map<String, String> discoveryTokens = new HashMap<>();
    private static final Map<String, List<Message>> inbox = new HashMap<>();
    private static final List<InAppMessage> inAppMessages = new ArrayList<>();
    private static final Map<String, List<Map<String, Object>>> logs = new HashMap<>();
    /** Firebase installations: id -> refresh token, and id -> its current auth token. */
    private static final Map<String, String> refreshTokens = new HashMap<>();
    private static final Map<String, String> authTokens = new HashMap<>();
    /** The game's settings for the run, and the logins waiting on the DC form: resume token -> user id, and state. */
    private static Map<String, Object> gameSettings = settingsFile("game-settings.json");
    private static final Map<String, String> resumeTokens = new HashMap<>();
    private static final Map<String, String> formStates = new HashMap<>();

    private Backend() {
    }

    /**
     * Starts the server on a free loopback port (once; a restart takes the same port, which an SDK started
     * earlier in the process still names) and returns its root URL, "http://127.0.0.1:PORT".
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            port = server.getAddress().getPort();
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", Backend::handle);
            server.start();
        }
        return baseUrl();
    }

    /** Stops the server and forgets its state. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        users.clear();
        userByKey.clear();
        orders.clear();
        discoveryTokens.clear();
        inbox.clear();
        inAppMessages.clear();
        logs.clear();
        refreshTokens.clear();
        authTokens.clear();
        gameSettings = settingsFile("game-settings.json");
        resumeTokens.clear();
        formStates.clear();
    }

    public static synchronized String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Puts a message into a user's app inbox, unread; returns its id. */
    public static synchronized String addInboxMessage(String userId, String categoryId, String title, String content) {
        Message m = new Message();
        m.id = UUID.randomUUID().toString();
        m.categoryId = categoryId;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        inbox.computeIfAbsent(userId, k -> new ArrayList<>()).add(m);
        return m.id;
    }

    /**
     * Puts an in-app message for a player, or for every player when userId is null; each player gets it once,
     * at the next call after a discovery. type is an InAppMessageType name; buttons is a JSON array of
     * {label, style, type (ActionType name), value}, or null. Returns its id.
     */
    public static synchronized String addInAppMessage(String userId, String type, String title, String body, String buttons) {
        InAppMessage m = new InAppMessage();
        m.userId = userId;
        String id = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        Map<String, Object> payload = map("title", title, "body", body);
        if (buttons != null) payload.put("buttons", GSON.fromJson(buttons, List.class));
        m.fields = map("campaignId", "campaign-" + (inAppMessages.size() + 1), "msgId", id, "gameId", "",
                "type", type, "priority", 0, "isInbox", false, "payload", payload, "timestamp", String.valueOf(now),
                "createdAt", String.valueOf(now), "expiresAt", "", "expiryAtSec", 0);
        inAppMessages.add(m);
        return id;
    }

    /**
     * Sets the game's settings for the run: those of game-settings.json with the top-level keys of the JSON object
     * given in place ("{}" gives the file's back): secureAccountStatus (1 asks an unsecured user to secure the
     * account), registerInfos (the registration fields asked), popupUrl (the page after a login, none when empty),
     * dcForm (a login goes through the DC form once a user), policyCountries and policy13 (the data policy dialog),
     * bann (the boot settings' ban: banned, notify, button, url).
     */
    public static synchronized void setGameSettings(String json) {
        Map<String, Object> settings = settingsFile("game-settings.json");
        settings.putAll(GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType()));
        gameSettings = settings;
    }

    /** The entries received under a log kind ("pass", "send", "policy", "apollo", "latency"), oldest first. */
    public static synchronized List<Map<String, Object>> received(String kind) {
        return new ArrayList<>(logs.getOrDefault(kind, new ArrayList<>()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
            String body = new String((gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody())
                    .readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(body));
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (Backend.class) {
                answer = route(path, params, body, auth);
            }
        } catch (Refusal r) {
            status = r.status;
            answer = envelope(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            answer = envelope(-500, "server error: " + e, null);
        }
        boolean page = answer instanceof Page;
        byte[] bytes = (page ? ((Page) answer).html : answer instanceof String ? (String) answer : GSON.toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object route(String path, Map<String, String> params, String body, String auth) throws Refusal {
        switch (path) {
            case "/login/user/info":
                return login(params);
            case "/login/user/forgot-password":
                return forgotPassword(params);
            case "/login/user/register":
                return register(params);
            case "/login/guest/protect":
                return protectGuest(params);
            case "/login/guest/recovery":
                return recoverGuest(params);
            case "/login/user/secure":
                return secure(params);
            case "/login/user/ext-info":
                return updateExtInfo(params);
            case "/login/user/delete":
                return deleteUser(params);
            case "/login/config/country":
                return country(params);
            case "/login/config/boot":
                return boot(params);
            case "/login/user/popup":
                return popup(params);
            case "/login/dcform":
                return dcForm(params);
            case "/login/session/exchange":
                return exchangeSession(params);
            case "/login/config/time":
                return envelope(1, "ok", null);
            case "/login/config/latency":
                return store("latency", params);
            case "/payment/order/create":
                return createOrder(params);
            case "/payment/receipt/verify":
                return verifyReceipt(params);
            case "/payment/reward/register":
                return registerReward(params);
            case "/tracking/policy/accept":
                require(params, "userID", "gameID");
                return store("policy", params);
            case "/tracking/log/pass":
                return storeAll("pass", body);
            case "/tracking/log/send":
                return store("send", params);
            case "/inbox/discovery":
                return discovery(auth);
            case "/inbox/messages/count":
                return envelope(1, "ok", map("count", unread(messagesOf(auth), null)));
            case "/inbox/categories":
                return categories(messagesOf(auth));
            case "/inbox/messages":
                return messages(messagesOf(auth), params);
            case "/inbox/in-app-messages":
                return inAppMessagesOf(auth);
            case "/inbox/messages/read":
                return read(messagesOf(auth), params);
            case "/inbox/tracking":
                return storeAll("apollo", body);
            case "/translate/free":
                return translate(params);
            case "/login/support":
            case "/login/support/center":
                return supportPage(path.endsWith("center"), params);
            case "/login/gtsdk/":
            case "/tracking/gtsdk/":
                return olderLayer(params);
            default:
                if (path.startsWith("/firebaseinstallations/v1/")) return installation(path, body, auth);
                if (path.startsWith("/firebaseremoteconfig/v1/") && path.endsWith("/namespaces/firebase:fetch")) {
                    return remoteConfig(body);
                }
                throw new Refusal(404, -404, "no such path: " + path);
        }
    }

    // Firebase installations and Remote Config

    /**
     * Registers an installation (".../installations": the id the client made, else a new one) or gives a
     * registered one a new auth token (".../installations/ID/authTokens:generate", its refresh token as
     * "FIS_v2 TOKEN").
     */
    private static Object installation(String path, String body, String auth) throws Refusal {
        if (path.endsWith("/installations")) {
            String fid = (String) jsonObject(body).get("fid");
            if (empty(fid)) fid = token().substring(0, 22);
            refreshTokens.put(fid, token());
            return map("name", path.substring(path.indexOf("projects/")) + "/" + fid, "fid", fid,
                    "refreshToken", refreshTokens.get(fid), "authToken", newAuthToken(fid));
        }
        String[] parts = path.split("/");
        String fid = parts[parts.length - 2];
        if (!path.endsWith("/authTokens:generate")) throw new Refusal(404, -404, "no such path: " + path);
        if (auth == null || !auth.equals("FIS_v2 " + refreshTokens.get(fid))) {
            throw new Refusal(401, -401, "unknown installation or refresh token");
        }
        return newAuthToken(fid);
    }

    /** A new auth token of an installation, valid a week. */
    private static Map<String, Object> newAuthToken(String fid) {
        authTokens.put(fid, token());
        return map("token", authTokens.get(fid), "expiresIn", "604800s");
    }

    /** The Remote Config parameters of remote-config.json, for an installation with its current auth token. */
    private static Object remoteConfig(String body) throws Refusal {
        Map<String, Object> request = jsonObject(body);
        String fid = (String) request.get("appInstanceId");
        if (fid == null || authTokens.get(fid) == null || !authTokens.get(fid).equals(request.get("appInstanceIdToken"))) {
            throw new Refusal(401, -401, "unknown installation or auth token");
        }
        Map<String, Object> template = settingsFile("remote-config.json");
        return map("entries", template.get("parameters"), "state", "UPDATE", "templateVersion", template.get("version"));
    }

    /** A settings file beside this class, as a JSON object. */
    private static Map<String, Object> settingsFile(String name) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            return GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException("settings " + name + ": " + e, e);
        }
    }

    private static Map<String, Object> jsonObject(String json) throws Refusal {
        Map<String, Object> object = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        if (object == null) throw new Refusal(400, -11, "body is not a JSON object");
        return object;
    }

    // Login server

    private static Object login(Map<String, String> p) throws Refusal {
        String gameId = require(p, "gameID", "timestamp", "sig").get("gameID");
        String ts = p.get("timestamp");
        String redirect = "redirect".equals(p.get("caps")) ? "redirect" : null;
        User user;
        if (!empty(p.get("u"))) {
            checkSig(p, list(gameId, p.get("u"), p.get("p"), ts, redirect));
            user = findOrCreate("account:" + gameId + ":" + p.get("u"), p.get("u"), p);
            checkPassword(user, p);
        } else if (!empty(p.get("email")) && !empty(p.get("p"))) {
            checkSig(p, list(gameId, p.get("email"), p.get("p"), ts, redirect));
            user = users.get(userByKey.get("email:" + gameId + ":" + p.get("email")));
            if (user == null) {
                throw new Refusal(404, -4, "no account for " + p.get("email"));
            }
            checkPassword(user, p);
            newSession(user);
        } else if (!empty(p.get("userID")) && !empty(p.get("sessionID"))) {
            user = users.get(p.get("userID"));
            if (user == null || !p.get("sessionID").equals(user.sessionId)) {
                throw new Refusal(401, -3, "session expired");
            }
            checkSig(p, list(gameId, user.userId, user.sessionId, ts, redirect),
                    list(gameId, user.userId, p.get("email"), p.get("token"), ts, redirect),
                    list(gameId, user.userId, p.get("token"), p.get("appID"), ts, redirect));
            newSession(user);
        } else if (!empty(p.get("socialID"))) {
            checkSig(p, list(gameId, p.get("socialID"), p.get("token"), ts, redirect),
                    list(gameId, p.get("socialID"), p.get("token"), p.get("appID"), ts));
            user = findOrCreate("social:" + gameId + ":" + p.get("appID") + ":" + p.get("socialID"), null, p);
            user.socialId = p.get("socialID");
        } else {
            String deviceId = require(p, "deviceID").get("deviceID");
            checkSig(p, list(gameId, deviceId, ts, redirect));
            user = findOrCreate("guest:" + gameId + ":" + deviceId, null, p);
        }
        Map<String, Object> data = userData(user);
        if (Boolean.TRUE.equals(gameSettings.get("dcForm")) && redirect != null && !user.dcFormDone) {
            String resumeToken = token();
            resumeTokens.put(resumeToken, user.userId);
            data.put("redirectUri", baseUrl() + "/login/dcform?gameID=" + gameId + "&token=" + resumeToken);
            data.put("resumeToken", resumeToken);
        }
        return envelope(1, "ok", data);
    }

    /**
     * A user as the login answers it; secured once it has a channel, an account name or a contact email, and asked
     * the registration fields of the game's settings it has not given.
     */
    private static Map<String, Object> userData(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userID", user.userId);
        data.put("socialID", user.socialId);
        data.put("sessionID", user.sessionId);
        data.put("sdkCountry", user.country);
        data.put("accountName", user.accountName);
        data.put("oauthCode", user.oauthCode);
        data.put("secureAcnStatus", user.socialId != null || user.accountName != null || user.email != null);
        List<String> missing = new ArrayList<>();
        for (Object field : (List<?>) gameSettings.get("registerInfos")) {
            if (empty(user.extInfo.get(String.valueOf(field)))) missing.add(String.valueOf(field));
        }
        data.put("extInfo", map("enabled", true, "registerInfos", missing));
        return data;
    }

    /** An account keeps the password of its first login; a later login must give the same. */
    private static void checkPassword(User user, Map<String, String> p) throws Refusal {
        if (user.password == null) {
            user.password = p.get("p");
        } else if (!user.password.equals(p.get("p"))) {
            throw new Refusal(401, -16, "wrong password");
        }
    }

    /** The user of a current session (userID, sessionID). */
    private static User signedIn(Map<String, String> p) throws Refusal {
        User user = users.get(require(p, "userID", "sessionID").get("userID"));
        if (user == null || !p.get("sessionID").equals(user.sessionId)) {
            throw new Refusal(401, -3, "session expired");
        }
        return user;
    }

    /** A new email account, signed in; an email is registered once. */
    private static Object register(Map<String, String> p) throws Refusal {
        String gameId = require(p, "gameID", "email", "p", "timestamp", "sig").get("gameID");
        String email = p.get("email");
        checkSig(p, list(gameId, email, p.get("p"), p.get("timestamp"), "redirect".equals(p.get("caps")) ? "redirect" : null));
        if (userByKey.containsKey("email:" + gameId + ":" + email)) {
            throw new Refusal(409, -18, email + " is registered already");
        }
        User user = findOrCreate("email:" + gameId + ":" + email, email, p);
        user.email = email;
        user.password = p.get("p");
        return envelope(1, "ok", userData(user));
    }

    /** Gives the signed-in guest an account name (free in the game) and password, by which it can be restored. */
    private static Object protectGuest(Map<String, String> p) throws Refusal {
        String gameId = require(p, "gameID", "u", "p", "timestamp", "sig").get("gameID");
        User user = signedIn(p);
        checkSig(p, list(gameId, user.userId, p.get("u"), p.get("p"), p.get("timestamp")));
        String key = "guest-account:" + gameId + ":" + p.get("u");
        if (userByKey.containsKey(key) && !user.userId.equals(userByKey.get(key))) {
            throw new Refusal(409, -19, p.get("u") + " is taken");
        }
        userByKey.put(key, user.userId);
        user.accountName = p.get("u");
        user.password = p.get("p");
        return envelope(1, "ok", userData(user));
    }

    /** Restores a protected guest by account name and password with a new session; it becomes the guest of deviceID. */
    private static Object recoverGuest(Map<String, String> p) throws Refusal {
        String gameId = require(p, "gameID", "u", "p", "timestamp", "sig").get("gameID");
        checkSig(p, list(gameId, p.get("u"), p.get("p"), p.get("timestamp")));
        User user = users.get(userByKey.get("guest-account:" + gameId + ":" + p.get("u")));
        if (user == null) {
            throw new Refusal(404, -4, "no guest account " + p.get("u"));
        }
        if (!user.password.equals(p.get("p"))) {
            throw new Refusal(401, -16, "wrong password");
        }
        newSession(user);
        if (!empty(p.get("deviceID"))) {
            userByKey.put("guest:" + gameId + ":" + p.get("deviceID"), user.userId);
        }
        return envelope(1, "ok", map("accountName", user.accountName, "sdkCountry", user.country,
                "sessionID", user.sessionId, "userID", user.userId));
    }

    /** Secures the signed-in account with a contact email; "data" is the secure service's answer as a JSON string. */
    private static Object secure(Map<String, String> p) throws Refusal {
        String gameId = require(p, "gameID", "email", "timestamp", "sig").get("gameID");
        User user = signedIn(p);
        checkSig(p, list(gameId, user.userId, p.get("email"), p.get("timestamp")));
        if (!p.get("email").contains("@")) {
            return envelope(1, "ok", GSON.toJson(map("returnCode", -20, "message", p.get("email") + " is no email")));
        }
        user.email = p.get("email");
        return envelope(1, "ok", GSON.toJson(map("returnCode", 1, "message", "Account secured with " + user.email,
                "data", map("value", user.email))));
    }

    /** Stores the registration info given with the signed-in user's session. */
    private static Object updateExtInfo(Map<String, String> p) throws Refusal {
        String gameId = require(p, "gameID", "timestamp", "sig").get("gameID");
        User user = signedIn(p);
        checkSig(p, list(gameId, user.userId, user.sessionId, p.get("timestamp")));
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!List.of("gameID", "userID", "sessionID", "timestamp", "sig").contains(e.getKey())) {
                user.extInfo.put(e.getKey(), e.getValue());
            }
        }
        return envelope(1, "stored " + user.extInfo.size(), null);
    }

    /** Deletes the signed-in user with its keys (guest device, channel, account names); a later login makes a new one. */
    private static Object deleteUser(Map<String, String> p) throws Refusal {
        String gameId = require(p, "gameID", "timestamp", "sig").get("gameID");
        User user = signedIn(p);
        checkSig(p, list(gameId, user.userId, user.sessionId, p.get("timestamp")));
        users.remove(user.userId);
        userByKey.values().removeIf(user.userId::equals);
        return envelope(1, "deleted " + user.userId, null);
    }

    /** The country of the player's language ("vi" -> VN); fields at the top level, as the country lookup answers. */
    private static Object country(Map<String, String> p) {
        String lang = empty(p.get("lang")) ? "en" : p.get("lang");
        String code = COUNTRIES.getOrDefault(lang, "US");
        Map<String, Object> answer = envelope(1, "ok", null);
        answer.put("country", code);
        answer.put("country_code", code);
        answer.put("country_login", code);
        answer.put("country_language", lang);
        answer.put("default_lang", lang);
        answer.put("country_name", new Locale(lang, code).getDisplayCountry(Locale.ENGLISH));
        return answer;
    }

    /**
     * The game's boot settings, at the top level: the login list (guest, Facebook and Google, then Zing ID and
     * email under other methods), support with its channels (guest recovery, email password), no notice and the
     * ban of the game's settings (none unless set); the game's secure account status; the data policy (the game's
     * dialog) is asked of players in the countries of the game's settings (Vietnam), and playtime is pinged every
     * minute.
     */
    private static Object boot(Map<String, String> p) throws Refusal {
        require(p, "do");
        Map<String, Object> answer = envelope(1, "ok", null);
        List<Object> items = List.of(
                map("type", "GUEST", "row", 1, "column", 0),
                map("type", "FACEBOOK", "row", 2, "column", 0),
                map("type", "GOOGLE", "row", 2, "column", 1),
                map("type", "ZINGID", "row", 3, "column", 0),
                map("type", "EMAIL", "row", 3, "column", 1));
        answer.put("login_channel", map("items", items, "support", map("is_show", true, "channels", List.of("GUEST", "EMAIL"))));
        answer.put("notify", map("show", false));
        answer.put("bann", gameSettings.get("bann"));
        answer.put("force_count", 3);
        List<?> countries = (List<?>) gameSettings.get("policyCountries");
        Map<String, Object> policy = map("enabled", countries.contains(p.get("country")));
        policy.putAll((Map<String, ?>) gameSettings.get("policy13"));
        answer.put("vn_policy_13", policy);
        answer.put("secure_account_status", ((Number) gameSettings.get("secureAccountStatus")).intValue());
        answer.put("ping_playing_time", map("active", true, "interval", 60));
        return answer;
    }

    /**
     * The older layer's server (vng.com.gtsdk), one path whose "do" names the action: FilterIP.active answers the
     * country as the country lookup does; Bootstrap.show the boot settings in the older form (login channels by
     * code with their line and index, guest support shown, no notice, no ban); the logs (Log.*, Tracking.*) are
     * stored under "gtsdk".
     */
    private static Object olderLayer(Map<String, String> p) throws Refusal {
        String action = require(p, "do").get("do");
        switch (action) {
            case "FilterIP.active":
                return country(p);
            case "Bootstrap.show": {
                require(p, "package");
                Map<String, Object> answer = envelope(1, "ok", null);
                answer.put("bann", map("banned", false, "notify", "", "button", "", "url", ""));
                answer.put("notify", map("show", false, "notify", ""));
                List<Object> list = List.of(
                        map("name", "GU", "line", 0, "index", 0),
                        map("name", "FB", "line", 1, "index", 0),
                        map("name", "GG", "line", 1, "index", 1));
                answer.put("login_channel", map("list", list,
                        "support", map("is_show", "1", "list", List.of(map("name", "GU", "line", 0, "index", 0)))));
                return answer;
            }
            default:
                if (action.startsWith("Log.") || action.startsWith("Tracking.")) return store("gtsdk", p);
                throw new Refusal(404, -404, "no such action: " + action);
        }
    }

    /** The page to show after a login, for a user whose session is current: the game's, if it has one. */
    private static Object popup(Map<String, String> p) throws Refusal {
        User user = users.get(require(p, "userID", "sessionID").get("userID"));
        if (user == null || !p.get("sessionID").equals(user.sessionId)) {
            throw new Refusal(401, -3, "session expired");
        }
        String url = (String) gameSettings.get("popupUrl");
        return envelope(1, "ok", empty(url) ? map("show", false) : map("show", true, "url", url));
    }

    /**
     * The DC form of a login's resume token, a page whose link hands a new state back to the game (its deep link
     * GAMEID://dcform?state=...).
     */
    private static Page dcForm(Map<String, String> p) throws Refusal {
        String resumeToken = require(p, "gameID", "token").get("token");
        if (!resumeTokens.containsKey(resumeToken)) {
            throw new Refusal(404, -21, "no login waits on this form");
        }
        formStates.put(resumeToken, token());
        return new Page("<html><body><h1>Player details</h1><p>Player " + esc(resumeTokens.get(resumeToken))
                + ", confirm your details to play.</p><a href=\"" + esc(p.get("gameID")) + "://dcform?state="
                + formStates.get(resumeToken) + "\">Confirm</a></body></html>");
    }

    /** A resume token with the state its DC form gave is spent for the user's new session; the form is done. */
    private static Object exchangeSession(Map<String, String> p) throws Refusal {
        String resumeToken = require(p, "gameID", "resumeToken", "state").get("resumeToken");
        User user = users.get(resumeTokens.get(resumeToken));
        if (user == null) {
            throw new Refusal(401, -22, "resume token already used or unknown");
        }
        if (!p.get("state").equals(formStates.get(resumeToken))) {
            throw new Refusal(400, -23, "state is not the form's");
        }
        resumeTokens.remove(resumeToken);
        formStates.remove(resumeToken);
        user.dcFormDone = true;
        newSession(user);
        return envelope(1, "ok", userData(user));
    }

    private static User findOrCreate(String key, String accountName, Map<String, String> p) {
        User user = users.get(userByKey.get(key));
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(nextUserId.incrementAndGet());
            user.accountName = accountName;
            user.country = empty(p.get("country")) ? "VN" : p.get("country");
            users.put(user.userId, user);
            userByKey.put(key, user.userId);
        }
        newSession(user);
        return user;
    }

    private static void newSession(User user) {
        user.sessionId = token();
        user.oauthCode = token();
    }

    /** A reset for an email account ("email") or an account signed in by name ("u": Zing ID, protected guest). */
    private static Object forgotPassword(Map<String, String> p) throws Refusal {
        String account = empty(p.get("email")) ? require(p, "u").get("u") : p.get("email");
        for (User user : users.values()) {
            if (account.equals(user.accountName) || account.equals(user.email)) {
                return envelope(1, "ok", map("email", account, "message", "A reset link was sent to " + account));
            }
        }
        throw new Refusal(404, -4, "no account for " + account);
    }

    // Payment server

    private static Object createOrder(Map<String, String> p) throws Refusal {
        require(p, "userID", "productID");
        if (!users.containsKey(p.get("userID"))) {
            throw new Refusal(404, -5, "unknown user " + p.get("userID"));
        }
        Order order = new Order();
        order.id = nextOrderId.incrementAndGet();
        order.userId = p.get("userID");
        order.productId = p.get("productID");
        orders.put(String.valueOf(order.id), order);
        return envelope(1, "ok", order.id);
    }

    private static Object verifyReceipt(Map<String, String> p) throws Refusal {
        require(p, "orderNumber", "productID", "purchaseToken", "receipt");
        Order order = orders.get(p.get("orderNumber"));
        if (order == null) {
            throw new Refusal(404, -6, "no order " + p.get("orderNumber"));
        }
        if (!order.productId.equals(p.get("productID"))) {
            throw new Refusal(400, -7, "order " + order.id + " is for " + order.productId);
        }
        Map<String, Object> receipt;
        try {
            receipt = GSON.fromJson(p.get("receipt"), new TypeToken<Map<String, Object>>() {}.getType());
        } catch (RuntimeException e) {
            throw new Refusal(400, -8, "receipt is not JSON");
        }
        Object products = receipt.containsKey("productIds") ? receipt.get("productIds") : List.of(String.valueOf(receipt.get("productId")));
        Object account = receipt.get("obfuscatedAccountId");
        if (!p.get("purchaseToken").equals(receipt.get("purchaseToken"))
                || !((List<?>) products).contains(order.productId)
                || (account != null && !String.valueOf(order.id).equals(account))) {
            throw new Refusal(400, -9, "receipt does not match order " + order.id);
        }
        if (order.purchaseToken != null && !order.purchaseToken.equals(p.get("purchaseToken"))) {
            throw new Refusal(409, -10, "order " + order.id + " was paid by another purchase");
        }
        order.purchaseToken = p.get("purchaseToken");
        return envelope(1, "verified order " + order.id, null);
    }

    /** The receipt verifies as above; the reward of its order goes to one role, with a message per language. */
    private static Object registerReward(Map<String, String> p) throws Refusal {
        require(p, "roleID", "serverID");
        verifyReceipt(p);
        Order order = orders.get(p.get("orderNumber"));
        if (order.rewardRoleId != null) {
            throw new Refusal(409, -11, "reward of order " + order.id + " went to role " + order.rewardRoleId);
        }
        order.rewardRoleId = p.get("roleID");
        Map<String, Object> answer = envelope(1, "registered order " + order.id, null);
        answer.put("returnMessageInLang", Map.of(
                "en", "Item " + order.productId + " sent to role " + order.rewardRoleId + " on server " + p.get("serverID"),
                "vi", "Đã gửi vật phẩm " + order.productId + " cho nhân vật " + order.rewardRoleId + " ở máy chủ " + p.get("serverID")));
        return answer;
    }

    // Tracking

    private static Object store(String kind, Map<String, String> params) {
        logs.computeIfAbsent(kind, k -> new ArrayList<>()).add(new LinkedHashMap<>(params));
        return envelope(1, "ok", logs.get(kind).size());
    }

    private static Object storeAll(String kind, String body) throws Refusal {
        List<Map<String, Object>> entries;
        try {
            entries = GSON.fromJson(body, new TypeToken<List<Map<String, Object>>>() {}.getType());
        } catch (RuntimeException e) {
            throw new Refusal(400, -11, "body is not a JSON array of objects");
        }
        if (entries == null) {
            throw new Refusal(400, -11, "body is not a JSON array of objects");
        }
        logs.computeIfAbsent(kind, k -> new ArrayList<>()).addAll(entries);
        return envelope(1, "stored " + entries.size(), entries.size());
    }

    // App inbox (Apollo)

    /** The discovery token is "Bearer <header>.<claims>." with alg none; the claims name a signed-in user. */
    private static Object discovery(String auth) throws Refusal {
        String[] parts = auth == null || !auth.startsWith("Bearer ") ? new String[0] : auth.substring(7).split("\\.");
        if (parts.length < 2) {
            throw new Refusal(401, -12, "missing discovery token");
        }
        Map<String, Object> claims = GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() {}.getType());
        User user = users.get(String.valueOf(claims.get("userId")));
        if (user == null || !(user.sessionId.equals(claims.get("accessToken")) || user.oauthCode.equals(claims.get("accessToken")))) {
            throw new Refusal(401, -13, "not signed in");
        }
        String token = token();
        discoveryTokens.put(token, user.userId);
        return envelope(1, "ok", map("discoveryInfo", token));
    }

    private static List<Message> messagesOf(String auth) throws Refusal {
        String userId = auth == null ? null : discoveryTokens.get(auth.replaceFirst("^Bearer ", ""));
        if (userId == null) {
            throw new Refusal(401, -14, "unknown discovery token");
        }
        return inbox.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The in-app messages not yet given to the token's player, now given. */
    private static Object inAppMessagesOf(String auth) throws Refusal {
        messagesOf(auth);
        String userId = discoveryTokens.get(auth.replaceFirst("^Bearer ", ""));
        List<Map<String, Object>> answer = new ArrayList<>();
        for (InAppMessage m : inAppMessages) {
            if ((m.userId == null || m.userId.equals(userId)) && m.deliveredTo.add(userId)) {
                Map<String, Object> fields = new LinkedHashMap<>(m.fields);
                fields.put("userId", userId);
                answer.add(fields);
            }
        }
        return envelope(1, "ok", answer);
    }

    private static int unread(List<Message> messages, String categoryId) {
        int count = 0;
        for (Message m : messages) {
            if (!m.read && (categoryId == null || categoryId.equals(m.categoryId))) count++;
        }
        return count;
    }

    private static Object categories(List<Message> messages) {
        Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
        for (Message m : messages) {
            byId.computeIfAbsent(m.categoryId, id -> map("id", id, "name", capitalize(id), "unread", unread(messages, id)));
        }
        return envelope(1, "ok", new ArrayList<>(byId.values()));
    }

    private static Object messages(List<Message> messages, Map<String, String> p) {
        String category = empty(p.get("category")) ? null : p.get("category");
        List<Message> chosen = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (category == null || category.equals(messages.get(i).categoryId)) chosen.add(messages.get(i));
        }
        int page = Math.max(1, parseInt(p.get("page"), 1));
        int from = Math.min(chosen.size(), (page - 1) * PAGE_SIZE);
        return envelope(1, "ok", map("total", chosen.size(), "messages", chosen.subList(from, Math.min(chosen.size(), from + PAGE_SIZE))));
    }

    private static Object read(List<Message> messages, Map<String, String> p) throws Refusal {
        String id = require(p, "messageId").get("messageId");
        for (Message m : messages) {
            if (m.id.equals(id)) {
                m.read = true;
                return envelope(1, "ok", map("messageId", id, "unread", unread(messages, null)));
            }
        }
        throw new Refusal(404, -15, "no message " + id);
    }

    // Translate

    /** Answers as the free translate pages do: [[[translated, original], ...]], one segment per word. */
    private static Object translate(Map<String, String> p) throws Refusal {
        String text = require(p, "q").get("q");
        String to = empty(p.get("tl")) ? "en" : p.get("tl").toLowerCase(Locale.ROOT);
        Map<String, String> table = WORDS.getOrDefault(to, new HashMap<>());
        List<List<String>> segments = new ArrayList<>();
        String[] words = text.split(" ");
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            String bare = word.replaceAll("\\p{Punct}+$", "");
            String found = table.get(bare.toLowerCase(Locale.ROOT));
            String out = found == null ? word : found + word.substring(bare.length());
            String space = i < words.length - 1 ? " " : "";
            segments.add(List.of(out + space, word + space));
        }
        List<Object> answer = new ArrayList<>();
        answer.add(segments);
        answer.add(null);
        answer.add("auto");
        return GSON.toJson(answer);
    }

    // Helpers

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("returnCode", code);
        m.put("returnMessage", message);
        if (data != null) m.put("data", data);
        m.put("time", System.currentTimeMillis());
        return m;
    }

    /** An HTML page, answered as text/html. */
    private static final class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /**
     * The support page (support center: the portal, whose page posts the player's actions to the SDK's bridge) for
     * the game and player of the link, with what it names of the role and the question.
     */
    private static Page supportPage(boolean center, Map<String, String> p) throws Refusal {
        require(p, "game_id", "user_id");
        StringBuilder html = new StringBuilder("<html><body><h1>").append(center ? "Support center" : "Support")
                .append("</h1><p>Player ").append(esc(p.get("user_id"))).append(" of ").append(esc(p.get("game_id")));
        for (String key : List.of("role_name", "level", "server_id", "guild")) {
            if (!empty(p.get(key))) html.append(", ").append(key).append(' ').append(esc(p.get(key)));
        }
        html.append("</p>");
        if (!empty(p.get("content"))) html.append("<p id=\"q\">").append(esc(p.get("content"))).append("</p>");
        if (center) {
            html.append("<button onclick=\"VGSDKCSPortal.postAction('ticket_created',")
                    .append("{content:(document.getElementById('q')||{}).textContent||''})\">Send</button>");
        }
        return new Page(html.append("</body></html>").toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> require(Map<String, String> params, String... keys) throws Refusal {
        for (String key : keys) {
            if (empty(params.get(key))) throw new Refusal(400, -1, "missing " + key);
        }
        return params;
    }

    /** The sig must be the SHA-256 (hex) of one of the candidate field lists, joined (the SDK's SignatureHelper). */
    @SafeVarargs
    private static void checkSig(Map<String, String> p, List<String>... candidates) throws Refusal {
        for (List<String> fields : candidates) {
            if (sha256(String.join("", fields)).equals(p.get("sig"))) return;
        }
        throw new Refusal(400, -2, "invalid signature");
    }

    private static List<String> list(String... values) {
        List<String> list = new ArrayList<>();
        for (String v : values) {
            if (v != null) list.add(v);
        }
        return list;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static Map<String, String> words(String... pairs) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }
}
