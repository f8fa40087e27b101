/*
 * Stand-in for the exchange server the app talks to (test-scope code, not shipped in the app).
 *
 * One process on loopback serves the HTTP API (Constants.BASE_URL_SERVER, BASE_URL_SERVER_zs) and the
 * websocket (BASE_URL_WEB_SERVER_New + "v1") on one port, with okhttp's MockWebServer and a Dispatcher.
 * Everything it answers is computed from state kept in memory: users, sessions, verification codes,
 * balances per account kind, order books, orders and trades. The symbols it lists come from its own
 * data file, exchange-data.json. Market data goes to the websocket's subscribers on subscribing and
 * after each trade, and the tickers also every TICKER_MILLIS, as a market-data feed does. Verification codes that a real server would mail or text are written
 * to the log and can be read with lastCode(target).
 *
 * Each area adds its endpoints in its own Routes class, registered in ROUTES below.
 * Start alone: see main(); tests start one on a free port with start(0) and point the app's setting at url().
 */
package com.albebex.stub.exchange;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ExchangeServer {

    /** Every area of the API; a new area adds its class here (each server makes its own). */
    static final List<Supplier<Routes>> ROUTES = Arrays.asList(
            AccountRoutes::new,
            MarketRoutes::new,
            SpotRoutes::new,
            AssetRoutes::new,
            SecurityRoutes::new,
            ContractRoutes::new,
            OtcRoutes::new,
            RecordRoutes::new,
            FundRoutes::new,
            HomeRoutes::new);

    /** An area of the API: registers its handlers on the server. */
    public interface Routes {
        void register(ExchangeServer server);
    }

    /** Answers one request; returns the whole JSON body (see ok/fail) or throws Fail. */
    public interface Handler {
        Object handle(Req req);
    }

    /** An error answer: {"code":code,"message":message}. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer that is not JSON (a page, a picture): its content type and bytes. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final int NOT_LOGGED_IN = 401;
    public static final int BAD_REQUEST = 400;

    static final Logger LOG = Logger.getLogger("exchange-stub");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String COOKIE = "SESSION";

    /** Account kinds a user holds balances in, with the balance_types number the app uses. */
    public static final String WALLET = "wallet", SPOT = "spot", FUTURE = "future", OTC = "otc", UNIT = "unit", MIX = "mix";
    public static final Map<String, Integer> BALANCE_TYPES = new LinkedHashMap<>();

    static {
        BALANCE_TYPES.put(WALLET, 1);
        BALANCE_TYPES.put(SPOT, 2);
        BALANCE_TYPES.put(FUTURE, 3);
        BALANCE_TYPES.put(OTC, 4);
        BALANCE_TYPES.put(UNIT, 5);
        BALANCE_TYPES.put(MIX, 7);
    }

    private final MockWebServer web = new MockWebServer();
    /** Pushes the subscribed tickers every TICKER_MILLIS while the server runs. */
    private ScheduledExecutorService ticker;
    static final long TICKER_MILLIS = 1000;
    private final Map<String, Handler> handlers = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    /** How long an issued verification code stays valid. */
    public long codeLifetimeMillis = 10 * 60 * 1000;

    // ---- state ----
    final JsonObject data;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Market> markets = new LinkedHashMap<>();
    final List<Client> clients = new CopyOnWriteArrayList<>();
    /** Contract areas put the rows of their account kind (future, unit, mix) here; see AssetRoutes.account. */
    public final Map<String, Function<User, List<Object>>> accountViews = new HashMap<>();
    /** Contract orders and positions, for the contract areas' routes. */
    public final Contracts contracts;
    private long nextId = 10000;

    public static class User {
        public final String id;
        public String email = "", phone = "", region = "", password, invitorId = "";
        public final long registerTime = System.currentTimeMillis();
        /** kind -> currency -> balance */
        public final Map<String, Map<String, Balance>> balances = new HashMap<>();
        public final List<String> optional = new ArrayList<>();
        /** Trading fees at the discount (fee/discount/switch), and what that has saved, in IX. */
        public boolean feeDiscount;
        public BigDecimal feeSaved = BigDecimal.ZERO;

        User(String id) {
            this.id = id;
        }

        public Balance balance(String kind, String currency) {
            return balances.computeIfAbsent(kind, k -> new LinkedHashMap<>()).computeIfAbsent(currency, c -> new Balance());
        }
    }

    public static class Balance {
        public BigDecimal available = BigDecimal.ZERO, frozen = BigDecimal.ZERO;

        /** Moves amount from available to frozen, or fails with "insufficient balance". */
        public void freeze(BigDecimal amount) {
            take(amount);
            frozen = frozen.add(amount);
        }

        public void take(BigDecimal amount) {
            if (amount.signum() < 0 || available.compareTo(amount) < 0)
                throw new Fail(BAD_REQUEST, "insufficient balance");
            available = available.subtract(amount);
        }

        public void release(BigDecimal amount) {
            frozen = frozen.subtract(amount);
            available = available.add(amount);
        }
    }

    public static class Session {
        public final String id;
        public User user;
        /** A login that passed the password step and waits for its second-step code. */
        User pending;
        String pendingVia;

        Session(String id) {
            this.id = id;
        }
    }

    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** One websocket connection and what it subscribed to. */
    static class Client {
        final WebSocket socket;
        final List<String> pub = new CopyOnWriteArrayList<>(), priv = new CopyOnWriteArrayList<>();
        volatile User user;

        Client(WebSocket socket) {
            this.socket = socket;
        }
    }

    public ExchangeServer() {
        try (InputStreamReader in = new InputStreamReader(ExchangeServer.class.getResourceAsStream("exchange-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        for (String kind : new String[]{SPOT, FUTURE, UNIT, MIX})
            for (JsonElement e : list(kind)) {
                JsonObject info = e.getAsJsonObject();
                String name = (info.has("market") ? info.get("market") : info.get("name")).getAsString();
                markets.put(name, new Market(name, kind, info));
            }
        contracts = new Contracts(this);
        for (Supplier<Routes> routes : ROUTES) routes.get().register(this);
    }

    /** Registers the handler for a path such as "user/session" (any method). */
    public void route(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The handler registered for a path, so that an area can wrap another's (e.g. to keep records). */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    public Market market(String name) {
        return markets.get(name);
    }

    public void start(int port) throws IOException {
        web.start(InetAddress.getByName("127.0.0.1"), port);
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "exchange-stand-in-ticker");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::pushTickers, TICKER_MILLIS, TICKER_MILLIS, TimeUnit.MILLISECONDS);
        LOG.info("exchange stand-in listening on " + url());
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:8088/ */
    public String url() {
        return "http://127.0.0.1:" + web.getPort() + "/";
    }

    public void shutdown() throws IOException {
        if (ticker != null) ticker.shutdownNow();
        web.shutdown();
    }

    // ---- test helpers on the server object ----

    /** The last verification code issued for an email address or phone number, or null. */
    public synchronized String lastCode(String target) {
        return lastCodes.get(target);
    }

    /** Credits a user's account of the given kind, as an arriving deposit would. */
    public synchronized void credit(String userId, String kind, String currency, String amount) {
        users.get(userId).balance(kind, currency).available =
                users.get(userId).balance(kind, currency).available.add(new BigDecimal(amount));
    }

    public synchronized User userByAccount(String emailOrPhone) {
        for (User u : users.values())
            if (u.email.equals(emailOrPhone) || u.phone.equals(emailOrPhone)) return u;
        return null;
    }

    // ---- state helpers for the routes ----

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    User newUser() {
        User u = new User(newId());
        users.put(u.id, u);
        JsonObject grants = data.getAsJsonObject("new_user_balances");
        for (String kind : grants.keySet())
            for (Map.Entry<String, JsonElement> e : grants.getAsJsonObject(kind).entrySet())
                u.balance(kind, e.getKey()).available = e.getValue().getAsBigDecimal();
        return u;
    }

    /** Issues a code for purpose+target, writes it to the log and keeps it until it is used or expires. */
    String issueCode(String purpose, String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + target, new Code(code, System.currentTimeMillis() + codeLifetimeMillis));
        lastCodes.put(target, code);
        LOG.info("verification code for " + purpose + " " + target + ": " + code);
        return code;
    }

    /** Checks and uses up a code; a wrong, missing or expired one fails. */
    void useCode(String purpose, String target, String given) {
        Code c = codes.get(purpose + ":" + target);
        if (c == null || given == null || !c.code.equals(given.trim()))
            throw new Fail(BAD_REQUEST, "wrong verification code");
        if (System.currentTimeMillis() > c.expires) {
            codes.remove(purpose + ":" + target);
            throw new Fail(BAD_REQUEST, "verification code expired");
        }
        codes.remove(purpose + ":" + target);
    }

    /**
     * The fee of a fill worth {@code value} in {@code coin} at the market's rate (make_rate or take_rate),
     * rounded up to 8 places; for a user who switched the discount on, less the data file's fee_discount,
     * and what that saves is added up in IX at the price the stand-in serves for it (mine/ix/price).
     */
    BigDecimal fee(User u, String coin, BigDecimal value, BigDecimal rate) {
        BigDecimal full = value.multiply(rate).setScale(8, RoundingMode.UP);
        if (!u.feeDiscount) return full;
        BigDecimal fee = full.multiply(BigDecimal.ONE.subtract(data.get("fee_discount").getAsBigDecimal())).setScale(8, RoundingMode.UP);
        u.feeSaved = u.feeSaved.add(full.subtract(fee).multiply(AssetRoutes.usd(this, coin)).divide(SecurityRoutes.IX_PRICE_USD, 8, RoundingMode.HALF_UP));
        return fee;
    }

    /** JSON arrays of the data file, e.g. "coins", "spot", "future". */
    public JsonArray list(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    // ---- answers ----

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 200);
        body.put("message", "success");
        body.put("data", data);
        return body;
    }

    /** Market-data answers (v1/...) report success with code 0. */
    public static Map<String, Object> ok0(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("message", "success");
        body.put("data", data);
        return body;
    }

    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    public static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    /** One request: its path, parameters (query and form) and session. */
    public class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Session session;
        final RecordedRequest raw;

        Req(RecordedRequest raw, String path, Session session) {
            this.raw = raw;
            this.path = path;
            this.session = session;
            String target = raw.getPath();
            int q = target.indexOf('?');
            if (q >= 0) parse(target.substring(q + 1));
            String type = raw.getHeader("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                parse(raw.getBody().readUtf8());
        }

        private void parse(String s) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public String str(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new Fail(BAD_REQUEST, name + " is required");
            return v.trim();
        }

        public String opt(String name, String def) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? def : v.trim();
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(opt(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                throw new Fail(BAD_REQUEST, name + " is not a number");
            }
        }

        public BigDecimal dec(String name) {
            try {
                return new BigDecimal(str(name).replace(",", ""));
            } catch (NumberFormatException e) {
                throw new Fail(BAD_REQUEST, name + " is not a number");
            }
        }

        /** The logged-in user of this session; fails with 401 otherwise. */
        public User user() {
            if (session == null || session.user == null) throw new Fail(NOT_LOGGED_IN, "not logged in");
            return session.user;
        }
    }

    /** Finds the session from the cookie, the "token" header or a session_id parameter. */
    private Session findSession(RecordedRequest r) {
        String cookie = r.getHeader("Cookie");
        if (cookie != null)
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith(COOKIE + "=") && sessions.containsKey(p.substring(COOKIE.length() + 1)))
                    return sessions.get(p.substring(COOKIE.length() + 1));
            }
        String token = r.getHeader("token");
        if (token != null && sessions.containsKey(token)) return sessions.get(token);
        return null;
    }

    synchronized MockResponse answer(RecordedRequest r) {
        // The target as sent: a path, or a whole URL when the client came through a proxy.
        String full = r.getRequestLine().split(" ")[1];
        String path = (full.contains("?") ? full.substring(0, full.indexOf('?')) : full).replaceAll("^/+", "");
        if ("websocket".equalsIgnoreCase(r.getHeader("Upgrade")) && (path.equals("v1") || path.endsWith("/v1")))
            return new MockResponse().withWebSocketUpgrade(new SocketHandler());
        // Any base prefix is accepted: the longest registered path that ends the request path answers.
        String key = path;
        while (!handlers.containsKey(key) && key.contains("/") && !matchesPrefixRoute(key))
            key = key.substring(key.indexOf('/') + 1);
        Handler h = handlers.get(key);
        if (h == null) h = prefixRoute(key);
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8");
        Session session = findSession(r);
        if (session == null) {
            session = new Session(Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
            sessions.put(session.id, session);
            response.addHeader("Set-Cookie", COOKIE + "=" + session.id + "; Path=/; HttpOnly");
        }
        if (h == null) return response.setResponseCode(404).setBody(GSON.toJson(obj("code", 404, "message", "no such path: " + path)));
        Req req = new Req(r, key, session);
        Object body;
        try {
            body = h.handle(req);
        } catch (Fail f) {
            body = obj("code", f.code, "message", f.getMessage());
        }
        if (body instanceof Raw)
            return response.setHeader("Content-Type", ((Raw) body).type).setBody(new Buffer().write(((Raw) body).bytes));
        return response.setBody(GSON.toJson(body));
    }

    /** Paths that carry a value in their last part (e.g. v1/deal/BTC_USDT) register as "v1/deal/*". */
    private boolean matchesPrefixRoute(String key) {
        return prefixRoute(key) != null;
    }

    private Handler prefixRoute(String key) {
        int slash = key.lastIndexOf('/');
        return slash < 0 ? null : handlers.get(key.substring(0, slash) + "/*");
    }

    // ---- websocket hub ----

    private class SocketHandler extends WebSocketListener {
        Client client;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            client = new Client(webSocket);
            clients.add(client);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject m;
            try {
                m = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String op = m.has("op") ? m.get("op").getAsString() : "";
            List<String> args = new ArrayList<>();
            if (m.has("args")) for (JsonElement a : m.getAsJsonArray("args")) args.add(a.getAsString());
            synchronized (ExchangeServer.this) {
                switch (op) {
                    case "subscribepub":
                        for (String topic : args) {
                            if (!client.pub.contains(topic)) client.pub.add(topic);
                            Object snapshot = publicData(topic, 0);
                            if (snapshot != null) send(client, 0, topic, snapshot);
                        }
                        break;
                    case "unsubscribepub":
                        client.pub.removeAll(args);
                        break;
                    case "loginWeb":
                        Session s = args.isEmpty() ? null : sessions.get(args.get(0));
                        client.user = s == null ? null : s.user;
                        send(client, client.user != null ? 200 : NOT_LOGGED_IN, "loginWeb", obj("result", client.user != null));
                        break;
                    case "subscribe":
                        for (String topic : args) if (!client.priv.contains(topic)) client.priv.add(topic);
                        break;
                    case "unsubscribe":
                        client.priv.removeAll(args);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            clients.remove(client);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            clients.remove(client);
        }
    }

    /**
     * The data of a public topic, computed from the markets: ticker, depth, the {@code fresh} newest deals
     * (none on subscribing: the screens load older deals over HTTP) and the latest K-line.
     */
    Object publicData(String topic, int fresh) {
        String[] p = topic.split("@");
        if (topic.equals("market@ticker")) {
            // every market; a contract also as its index and mark price (INDEX_/MARKET_ + contract name)
            List<Object> all = new ArrayList<>();
            for (Market m : markets.values()) {
                all.add(m.ticker());
                if (m.kind.equals(SPOT)) continue;
                String contract = m.info.get("name").getAsString();
                // the simulated order and position pages name a unit contract without its USD (MARKET_ETH)
                List<String> names = m.kind.equals(UNIT) ? Arrays.asList(contract, contract.replace("USD", "")) : Arrays.asList(contract);
                for (String name : names)
                    for (String alias : new String[]{"INDEX_", "MARKET_"}) {
                        Map<String, Object> t = m.ticker();
                        t.put("pair", alias + name);
                        t.put("name", alias + name);
                        all.add(t);
                    }
            }
            return all;
        }
        Market m = p.length > 1 ? markets.get(p[1]) : null;
        if (m == null) return null;
        switch (p[0]) {
            case "ticker":
                return m.ticker();
            case "orderbook":
                return m.depth(Integer.parseInt(p[p.length - 1]));
            case "deal":
                return fresh > 0 ? m.deals(fresh) : null;
            case "history":
                List<Object> k = m.klines(p.length > 2 ? p[2] : "1m", 0, Long.MAX_VALUE, 1);
                return k.isEmpty() ? null : k;
            default:
                return null;
        }
    }

    /** Public topics answer with code 0, private ones (orderupdate, position, liquid) with 200. */
    static void send(Client c, int code, String topic, Object data) {
        c.socket.send(GSON.toJson(obj("code", code, "topic", topic, "data", data)));
    }

    /** Pushes the current data of every subscribed public topic of a market to its subscribers. */
    public void marketChanged(Market m) {
        int fresh = m.trades.size() - m.pushedTrades;
        m.pushedTrades = m.trades.size();
        for (Client c : clients)
            for (String topic : c.pub) {
                String[] p = topic.split("@");
                if (topic.equals("market@ticker") || p.length > 1 && p[1].equals(m.name)) {
                    Object d = publicData(topic, fresh);
                    if (d != null) send(c, 0, topic, d);
                }
            }
    }

    /** Pushes every subscribed ticker (market@ticker, ticker@pair), as a market-data feed does at a steady interval. */
    synchronized void pushTickers() {
        try {
            for (Client c : clients)
                for (String topic : c.pub)
                    if (topic.equals("market@ticker") || topic.startsWith("ticker@")) {
                        Object d = publicData(topic, 0);
                        if (d != null) send(c, 0, topic, d);
                    }
        } catch (RuntimeException e) {
            LOG.warning("ticker push failed: " + e);
        }
    }

    /** Pushes a private topic (orderupdate, position, liquid) to the user's subscribed connections. */
    public void pushPrivate(User u, String topic, Function<User, Object> data) {
        for (Client c : clients)
            if (c.user == u && c.priv.contains(topic)) send(c, 200, topic, data.apply(u));
    }

    /** The app's server setting (read by Constants when it loads). */
    public static final String SETTING = "albebex.server";

    /**
     * Starts the stand-in alone on the port given (default 8089, the port the app's setting defaults to):
     * java -cp ... com.albebex.stub.exchange.ExchangeServer [port]
     */
    public static void main(String[] args) throws Exception {
        ExchangeServer server = new ExchangeServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("exchange stand-in on " + server.url());
        Thread.currentThread().join();
    }
}
