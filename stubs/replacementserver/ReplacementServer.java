// Stand-in for the app's own server (API, push delivery, weather), reached through the JVM's HTTP proxy setting.
package replacementserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Answers requests sent to it as an HTTP proxy (absolute URI in the request line), and HTTPS requests
 * tunnelled to it as an HTTPS proxy (CONNECT, on the next port) with a certificate for {@value #API_HOST}
 * that it makes at its first start. It routes on the URI's path, ignoring the host:
 * <ul>
 * <li>{@code /AlarmClock/public/api/v1/<name>.do}: the signed JSON API, over HTTPS only;</li>
 * <li>{@code /v1/public/yql?q=...}: the weather query, answered from a data file with the nearest place;</li>
 * <li>{@code /pull?token=<deviceToken>}: returns and empties the push queue of a device.</li>
 * </ul>
 * Verification codes are printed to stdout in place of an SMS. The data live in memory until {@link #stop()}.
 */
public final class ReplacementServer
{
    public static final String WEATHER_FILE_PROPERTY = "replacementserver.weatherPlaces";
    /** The host of the app's API, which the TLS certificate names. */
    public static final String API_HOST = "api.service.example";
    /** The password of the made key store, which also serves clients as their trust store. */
    public static final String KEY_STORE_PASSWORD = "replacement";

    private static final String API_PATH = "/AlarmClock/public/api/v1/";
    private static final String WEATHER_PATH = "/v1/public/yql";
    private static final String PUSH_PATH = "/pull";
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final Pattern PLACE_TEXT = Pattern.compile("text=\"([^\"]*)\"");

    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();
    private static final String signatureToken = readSignatureToken();

    // Server data, guarded by the class lock.
    private static final Map<String, String[]> pendingCodes = new HashMap<>(); // token -> {mobile, areaCode, code, expiry}
    private static final Map<String, String[]> bindingsByToken = new HashMap<>(); // token -> {number key, mobile}
    private static final Map<String, String> tokensByNumber = new HashMap<>(); // number key -> token
    private static final List<PushedAlarm> alarms = new ArrayList<>();
    private static final List<Message> messages = new ArrayList<>();
    private static final Map<String, JsonArray> pushQueues = new HashMap<>();
    private static int lastMessageId;
    private static String lastCode;
    private static Path keyStoreFile;
    private static SSLContext serverContext;
    private static SSLContext clientContext;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;

    private ReplacementServer(HttpServer server, HttpsServer tlsServer, ServerSocket tunnel) {
        this.server = server;
        this.tlsServer = tlsServer;
        this.tunnel = tunnel;
    }

    /** Listens on port as an HTTP proxy and on the next port (any, for 0) as an HTTPS proxy. */
    public static ReplacementServer start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", ReplacementServer::handle);
        server.start();
        makeContexts();
        HttpsServer tlsServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        tlsServer.createContext("/", ReplacementServer::handle);
        tlsServer.start();
        ServerSocket tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, loopback);
        Thread accept = new Thread(() -> acceptTunnels(tunnel, tlsServer.getAddress().getPort()), "tunnel");
        accept.setDaemon(true);
        accept.start();
        return new ReplacementServer(server, tlsServer, tunnel);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int tlsPort() {
        return tunnel.getLocalPort();
    }

    /** Sockets that trust this server's certificate, for clients in the same JVM. */
    public static SSLSocketFactory trustingSocketFactory() throws IOException {
        makeContexts();
        return clientContext.getSocketFactory();
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        synchronized (ReplacementServer.class) {
            pendingCodes.clear();
            bindingsByToken.clear();
            tokensByNumber.clear();
            alarms.clear();
            messages.clear();
            pushQueues.clear();
        }
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("replacement server listening on 127.0.0.1:" + server.port() + " (HTTP) and :"
                + server.tlsPort() + " (HTTPS), trust store " + keyStoreFile + " (password " + KEY_STORE_PASSWORD + ")");
    }

    /**
     * Makes the server's and the clients' TLS contexts, from a key pair for {@link #API_HOST} that
     * keytool makes once a process.
     */
    private static synchronized void makeContexts() throws IOException {
        if (serverContext == null) {
            try {
                Path file = Files.createTempDirectory("replacementserver").resolve("server.p12");
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-alias", "server",
                        "-dname", "CN=" + API_HOST, "-ext", "SAN=dns:" + API_HOST, "-storetype", "PKCS12",
                        "-keystore", file.toString(), "-storepass", KEY_STORE_PASSWORD).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(file)) {
                    store.load(in, KEY_STORE_PASSWORD.toCharArray());
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, KEY_STORE_PASSWORD.toCharArray());
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(store);
                serverContext = SSLContext.getInstance("TLS");
                serverContext.init(keys.getKeyManagers(), null, null);
                clientContext = SSLContext.getInstance("TLS");
                clientContext.init(null, trust.getTrustManagers(), null);
                keyStoreFile = file;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    /** Answers each CONNECT with 200, then carries bytes both ways between the client and the TLS server. */
    private static void acceptTunnels(ServerSocket tunnel, int tlsPort) {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> carry(client, tlsPort), "tunnel").start();
            } catch (IOException e) {
                return; // closed by stop()
            }
        }
    }

    private static void carry(Socket client, int tlsPort) {
        try (Socket c = client; Socket tls = new Socket(InetAddress.getLoopbackAddress(), tlsPort)) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; head.indexOf("\r\n\r\n") < 0 && (b = in.read()) != -1; ) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> copy(in, tls), "tunnel").start();
            // Once the server side ends, closing both sockets also ends the copy the other way.
            copy(tls.getInputStream(), c);
        } catch (IOException ignored) {
            // the client or the server went away
        }
    }

    private static void copy(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    /**
     * The verification code made last, as printed; for tests that stand in for the phone's owner.
     */
    public static synchronized String lastCode() {
        return lastCode;
    }

    /**
     * Adds a type-4 notice to the message list of a device.
     */
    public static synchronized void addNotice(String deviceToken, String text, String icon, String url) {
        Message message = newMessage(deviceToken, 4);
        message.text = text;
        message.icon = icon;
        message.url = url;
    }

    /**
     * Adds a type-2 message to the message list of a device: a remote alarm it sent (JSON as the app
     * writes a RemoteAlarm), in state 0 pending, 1 accepted or 2 declined.
     */
    public static synchronized void addSentAlarm(String deviceToken, String remoteAlarmJson, int state) {
        Message message = newMessage(deviceToken, 2);
        message.remote = JsonParser.parseString(remoteAlarmJson).getAsJsonObject();
        message.state = state;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(API_PATH)) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!(exchange instanceof HttpsExchange)) {
                    send(exchange, 403, result(403, "the API takes HTTPS only"));
                    return;
                }
                if (!isSigned(exchange.getRequestHeaders())) {
                    send(exchange, 401, result(401, "bad signature"));
                    return;
                }
                JsonElement json = body.isEmpty() ? null : JsonParser.parseString(body);
                JsonObject request = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                synchronized (ReplacementServer.class) {
                    send(exchange, 200, api(path.substring(API_PATH.length()), request));
                }
            } else if (path.equals(WEATHER_PATH)) {
                send(exchange, 200, weather(exchange.getRequestURI().getQuery()));
            } else if (path.equals(PUSH_PATH)) {
                String token = queryParameter(exchange.getRequestURI().getRawQuery(), "token");
                JsonArray queue;
                synchronized (ReplacementServer.class) {
                    queue = pushQueues.remove(token);
                }
                send(exchange, 200, queue != null ? queue : new JsonArray());
            } else {
                send(exchange, 404, result(404, "no such route: " + path));
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, result(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static JsonObject api(String name, JsonObject request) {
        String token = string(request, "deviceToken");
        if (token == null || token.isEmpty()) {
            return result(1, "no deviceToken");
        }
        String[] binding = bindingsByToken.get(token);
        switch (name) {
            case "bindingMobile.do": {
                String mobile = string(request, "mobile");
                String areaCode = string(request, "areaCode");
                if (mobile == null || mobile.isEmpty()) {
                    return result(1, "no mobile");
                }
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                pendingCodes.put(token, new String[] {mobile, areaCode == null ? "" : areaCode, code,
                        String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
                lastCode = code;
                System.out.println("verification code for " + (areaCode == null ? "" : areaCode + " ") + mobile + ": " + code);
                return result(0, "ok");
            }
            case "bindingSuccess.do": {
                String[] pending = pendingCodes.get(token);
                if (pending == null || !pending[0].equals(string(request, "mobile"))
                        || !pending[2].equals(string(request, "checkCode"))
                        || System.currentTimeMillis() > Long.parseLong(pending[3])) {
                    return result(1, "wrong verification code");
                }
                pendingCodes.remove(token);
                String number = normalize(pending[1] + pending[0]);
                if (binding != null) {
                    tokensByNumber.remove(binding[0]);
                }
                String oldToken = tokensByNumber.put(number, token);
                if (oldToken != null) {
                    bindingsByToken.remove(oldToken);
                }
                bindingsByToken.put(token, new String[] {number, pending[0]});
                return result(0, "ok");
            }
            case "uploadAddressBook.do": {
                JsonArray results = new JsonArray();
                for (JsonElement number : array(request, "phoneNumbers")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("signature", number.getAsString());
                    item.addProperty("bind", tokensByNumber.containsKey(normalize(number.getAsString())));
                    results.add(item);
                }
                JsonObject response = result(0, "ok");
                response.add("results", results);
                return response;
            }
            case "pushRemoteAlarmClock.do": {
                JsonObject remoteAlarm = request.getAsJsonObject("remoteAlarm");
                JsonObject params = request.getAsJsonObject("params");
                if (binding == null || remoteAlarm == null || params == null) {
                    return result(1, binding == null ? "sender not bound" : "no remote alarm");
                }
                int pushed = 0;
                for (JsonElement number : array(params, "phoneNumbers")) {
                    String target = normalize(number.getAsString());
                    String targetToken = tokensByNumber.get(target);
                    if (targetToken == null) {
                        continue;
                    }
                    JsonObject copy = remoteAlarm.deepCopy();
                    copy.addProperty("uuid", UUID.randomUUID().toString());
                    copy.addProperty("whoesNumber", binding[1]);
                    alarms.add(new PushedAlarm(target, copy));
                    pushQueues.computeIfAbsent(targetToken, t -> new JsonArray()).add(copy.deepCopy());
                    // The sender's message names the target, as the sender's contacts know it.
                    Message message = newMessage(token, 2);
                    message.remote = copy.deepCopy();
                    message.remote.addProperty("whoesNumber", number.getAsString());
                    message.uuid = string(copy, "uuid");
                    pushed++;
                }
                return pushed > 0 ? result(0, "ok") : result(1, "no bound number");
            }
            case "markPushNotification.do": {
                if (request.has("id")) {
                    String uuid = string(request, "id");
                    boolean accept = request.has("accept") && request.get("accept").getAsBoolean();
                    for (PushedAlarm alarm : alarms) {
                        if (binding != null && alarm.target.equals(binding[0]) && alarm.state == 0
                                && uuid.equals(string(alarm.remote, "uuid"))) {
                            alarm.state = accept ? 1 : 2;
                            for (Message message : messages) {
                                if (uuid.equals(message.uuid)) {
                                    message.state = alarm.state;
                                }
                            }
                            return result(0, "ok");
                        }
                    }
                    return result(1, "no such pending alarm");
                }
                JsonArray pending = new JsonArray();
                for (int i = alarms.size() - 1; i >= 0; i--) {
                    PushedAlarm alarm = alarms.get(i);
                    if (binding != null && alarm.target.equals(binding[0]) && alarm.state == 0) {
                        pending.add(alarm.remote.deepCopy());
                    }
                }
                JsonObject response = result(0, "ok");
                response.add("remoteAlarms", pending);
                return response;
            }
            case "getMessageList.do": {
                List<Message> own = new ArrayList<>();
                for (Message message : messages) {
                    if (token.equals(message.owner)) {
                        own.add(message);
                    }
                }
                own.sort(Comparator.comparingLong((Message m) -> m.createTime).thenComparingInt(m -> m.id).reversed());
                JsonObject response = result(0, "ok");
                response.add("messageList", gson.toJsonTree(own));
                return response;
            }
            case "removeMessageById.do": {
                Set<Integer> ids = new HashSet<>();
                for (JsonElement id : array(request, "id")) {
                    ids.add(id.getAsInt());
                }
                messages.removeIf(m -> token.equals(m.owner) && ids.contains(m.id));
                return result(0, "ok");
            }
            default:
                return result(404, "no such api: " + name);
        }
    }

    /**
     * Answers a YQL-style weather query with the conditions of the place nearest to the coordinates in its
     * text="..." clause, read as the app writes them: latitude, then longitude.
     */
    private static JsonObject weather(String query) throws IOException {
        JsonObject response = new JsonObject();
        JsonObject body = new JsonObject();
        response.add("query", body);
        // Only the coordinates inside the text="..." clause are read and the rest of the query is
        // ignored, whereas YQL ran the whole statement it was sent.
        Matcher matcher = PLACE_TEXT.matcher(query == null ? "" : query);
        String[] pair = matcher.find() ? matcher.group(1).split(", ") : new String[0];
        String[] nearest = null;
        if (pair.length == 2) {
            double lat = Double.parseDouble(pair[0].trim().replace(',', '.'));
            double lon = Double.parseDouble(pair[1].trim().replace(',', '.'));
            double best = Double.MAX_VALUE;
            String file = System.getProperty(WEATHER_FILE_PROPERTY, "stubs/replacementserver/weather-places.csv");
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String[] place = line.split(",");
                if (line.startsWith("#") || place.length < 6) {
                    continue;
                }
                double dLat = Math.toRadians(Double.parseDouble(place[1].trim()) - lat);
                double dLon = Math.toRadians(Double.parseDouble(place[2].trim()) - lon);
                double distance = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                        * Math.cos(Math.toRadians(Double.parseDouble(place[1].trim()))) * Math.pow(Math.sin(dLon / 2), 2);
                if (distance < best) {
                    best = distance;
                    nearest = place;
                }
            }
        }
        if (nearest == null) {
            body.addProperty("count", 0);
            body.add("results", null);
            return response;
        }
        JsonObject condition = new JsonObject();
        condition.addProperty("code", nearest[3].trim());
        condition.addProperty("date", new SimpleDateFormat("EEE, dd MMM yyyy hh:mm a z", Locale.US).format(new Date()));
        condition.addProperty("temp", nearest[4].trim());
        condition.addProperty("text", nearest[5].trim());
        JsonObject item = new JsonObject();
        item.add("condition", condition);
        JsonObject channel = new JsonObject();
        channel.add("item", item);
        JsonObject results = new JsonObject();
        results.add("channel", channel);
        // Here the query object gets only count and results, and the channel only item.condition,
        // whereas a YQL answer also carried fields such as created and lang, and a weather channel
        // its location, units and forecast.
        body.addProperty("count", 1);
        body.add("results", results);
        return response;
    }

    private static boolean isSigned(Headers headers) {
        String timestamp = headers.getFirst("timestamp");
        String nonce = headers.getFirst("nonce");
        String echostr = headers.getFirst("echostr");
        String authorization = headers.getFirst("Authorization");
        if (timestamp == null || nonce == null || echostr == null || authorization == null) {
            return false;
        }
        String[] parts = {signatureToken, timestamp, nonce, echostr};
        Arrays.sort(parts);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(authorization);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the token the app signs with from its own constants, so the two never disagree.
     */
    private static String readSignatureToken() {
        try {
            Field field = Class.forName("com.soltanor.alarmclock.data.RequestConstants").getDeclaredField("SIGNATURE_TOKEN");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("RequestConstants must be on the class path", e);
        }
    }

    /**
     * Reduces a phone number to the form bindings are matched on: digits only, without the +86/0086 prefix.
     */
    private static String normalize(String number) {
        String digits = number.replaceAll("[^0-9+]", "");
        if (digits.startsWith("+86")) {
            return digits.substring(3);
        }
        return digits.startsWith("0086") ? digits.substring(4) : digits;
    }

    private static Message newMessage(String owner, int type) {
        Message message = new Message();
        message.id = ++lastMessageId;
        message.type = type;
        message.createTime = System.currentTimeMillis();
        message.owner = owner;
        messages.add(message);
        return message;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static String queryParameter(String rawQuery, String name) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** A remote alarm pushed to a target number; state 0 pending, 1 accepted, 2 declined. */
    private static final class PushedAlarm
    {
        final String target;
        final JsonObject remote;
        int state;

        PushedAlarm(String target, JsonObject remote) {
            this.target = target;
            this.remote = remote;
        }
    }

    /** A message as the app reads it; the transient fields stay on the server. */
    private static final class Message
    {
        int id;
        int type;
        JsonObject remote;
        long createTime;
        int state;
        String url;
        String icon;
        String text;
        transient String owner;
        transient String uuid;
    }
}
