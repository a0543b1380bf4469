// Stand-in for the publisher's identity and payment servers (id.sdkportal.example,
// id.publisher.example, pay.publisher.example, pay.sdk-host.example), for runs and tests.
// One HTTPS server on 127.0.0.1:443 serves every host name (the JDK hosts file points them
// here); it keeps users, tokens, OTPs and orders in memory and computes each answer from the
// request. OTPs are printed to stdout (there is no mail or SMS here); tests read them through
// the static accessors at the bottom. See ../shared/SERVER.md for the table of answers.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PublisherServer {

    public static final String ID = "ID", GUEST = "guest", FACEBOOK = "Facebook", GOOGLE = "Google";

    public static final class User {
        public int id;
        public String name, password, email, kind;
        public String phone = "";
        public int smsStatus;
        public int wallet;
        public String facebookId, deviceId, googleAccount;
        String emailOtp, smsOtp, smsPhone;
        int smsSends;
    }

    public static final class Order {
        public String user, product, amount, clientId, serviceId, token, transactionId;
        public boolean paid;
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, User> tokens = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static int lastUserId;
    private static String maintenance;
    private static boolean started;

    private PublisherServer() {
    }

    /**
     * Starts the server once per JVM. Robolectric may load this class in more than one class
     * loader: when the port is already bound, the server of another loader is answering.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            // Robolectric puts Conscrypt first; a server on the JDK's own TLS then fails its
            // first handshake.
            SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "publisher-standin");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", PublisherServer::handle);
            // Its dispatcher thread takes the daemon flag of the thread that starts it, so the
            // server never keeps a run's JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // Already served, by this JVM's other class loader.
        } catch (Exception e) {
            throw new IllegalStateException("publisher stand-in did not start", e);
        }
        started = true;
    }

    private static void handle(HttpExchange exchange) {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> p = params(exchange.getRequestURI().getRawQuery(), body);
            String path = exchange.getRequestURI().getPath();
            Object answer;
            synchronized (PublisherServer.class) {
                answer = answer(path.toLowerCase(Locale.ROOT), p);
            }
            String text = answer == null ? "not found" : answer.toString();
            System.out.println("[publisher stand-in] " + exchange.getRequestMethod() + " " + path + " -> " + text);
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    (answer instanceof JSONObject ? "application/json" : "text/plain") + "; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Object answer(String path, Map<String, String> p) throws Exception {
        User u;
        JSONObject data;
        switch (path) {
            case "/account/checklogin": // ID login
                u = users.get(get(p, "UserName"));
                if (u == null || !ID.equals(u.kind) || !u.password.equals(get(p, "Password"))) {
                    return obj("code", -1);
                }
                return obj("access_token", issue(u));

            case "/account/register":
                String name = get(p, "UserName");
                if (name.isEmpty() || get(p, "Password").isEmpty()) {
                    return obj("code", -1);
                }
                if (users.containsKey(name)) {
                    return obj("code", -2);
                }
                return obj("access_token", issue(add(name, get(p, "Password"), get(p, "Email"), ID)));

            case "/account/registerformobile": // guest: UserName is the device id
                String device = get(p, "DeviceID");
                u = find(GUEST, device);
                if (u == null) {
                    if (device.isEmpty() || get(p, "UserName").isEmpty() || users.containsKey(get(p, "UserName"))) {
                        return "-7";
                    }
                    u = add(get(p, "UserName"), get(p, "Password"), get(p, "Email"), GUEST);
                    u.deviceId = device;
                }
                return obj("access_token", issue(u));

            case "/account/checkloginfacebook": // JsonResultFB = Base64(URL-encoded graph JSON)
                JSONObject graph;
                try {
                    graph = new JSONObject(URLDecoder.decode(base64(get(p, "JsonResultFB")), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    return "-1";
                }
                String facebookId = graph.optString("id");
                if (facebookId.isEmpty()) {
                    return "-1";
                }
                u = find(FACEBOOK, facebookId);
                if (u == null) {
                    if (users.containsKey(facebookId + "@facebook.com")) {
                        return "-1";
                    }
                    u = add(facebookId + "@facebook.com", "", graph.optString("email"), FACEBOOK);
                    u.facebookId = facebookId;
                }
                return obj("access_token", issue(u));

            case "/account/checklogingoogle": // username is the Google account value
                String account = get(p, "username");
                if (account.isEmpty()) {
                    return obj("code", -1, "message", "No Google account given.");
                }
                u = find(GOOGLE, account);
                if (u == null) {
                    if (users.containsKey(account)) {
                        return obj("code", -2, "message", "User name " + account + " is taken.");
                    }
                    u = add(account, "", account.contains("@") ? account : "", GOOGLE);
                    u.googleAccount = account;
                }
                return obj("code", 1, "message", "Login successful.", "data", obj("access_token", issue(u)));

            case "/auth/freshtoken":
                u = tokens.remove(get(p, "access_token"));
                return u == null ? obj("error", "invalid_token") : obj("access_token", issue(u));

            case "/auth/profile2":
                u = tokens.get(get(p, "access_token"));
                if (u == null) {
                    return obj("error", "invalid_token");
                }
                return obj("UserID", u.id, "UserName", u.name, "SmsStatus", u.smsStatus);

            case "/account/logoff":
                return obj("code", tokens.remove(get(p, "token")) == null ? 0 : 1);

            case "/game/status":
                if (get(p, "gameid").isEmpty()) {
                    return obj("code", -1, "msg", "Unknown game.");
                }
                if (maintenance != null) {
                    return obj("code", 2, "msg", maintenance);
                }
                return obj("code", 1, "msg", "Game " + get(p, "gameid") + " is open.");

            case "/account/sendotp": // e-mail OTP
                u = users.get(get(p, "UserName"));
                if (u == null) {
                    return obj("code", -1);
                }
                if (u.email.isEmpty()) {
                    return obj("code", -2);
                }
                u.emailOtp = otp();
                System.out.println("[publisher stand-in] e-mail OTP for " + u.name + " <" + u.email + ">: " + u.emailOtp);
                return obj("code", 1, "msg", u.email);

            case "/account/recoverpassword":
                u = users.get(get(p, "Username"));
                if (u == null) {
                    return obj("code", -1);
                }
                if (u.emailOtp == null || !u.emailOtp.equals(get(p, "OTP")) || get(p, "Password").isEmpty()) {
                    return obj("code", -2);
                }
                u.password = get(p, "Password");
                u.emailOtp = null;
                return obj("code", 1);

            case "/account/linkaccount": // bind a guest to an ID
                u = users.get(get(p, "Oldaccount"));
                String newName = get(p, "NewAccount");
                if (u == null || !GUEST.equals(u.kind)) {
                    return obj("code", -5);
                }
                if (newName.isEmpty() || users.containsKey(newName)) {
                    return obj("code", -2);
                }
                if (!get(p, "Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return obj("code", -3);
                }
                users.remove(u.name);
                u.name = newName;
                u.password = get(p, "Password");
                u.email = get(p, "Email");
                u.kind = ID;
                users.put(newName, u);
                return obj("code", 1);

            case "/api/iapinit": // Data = Base64 JSON
                data = data(p);
                if (data == null) {
                    return obj("code", -1);
                }
                if (!users.containsKey(data.optString("UserName"))) {
                    return obj("code", -2);
                }
                String orderId = data.optString("OrderID");
                if (orderId.isEmpty() || orders.containsKey(orderId)) {
                    return obj("code", -3);
                }
                Order order = new Order();
                order.user = data.optString("UserName");
                order.product = data.optString("ProductId");
                order.amount = data.optString("Amount");
                order.clientId = data.optString("ClientID");
                order.serviceId = data.optString("ServiceID");
                orders.put(orderId, order);
                return obj("code", 1);

            case "/api/verifygappv3": // Data = Base64 JSON
                data = data(p);
                if (data == null) {
                    return obj("code", -1);
                }
                Order paid = orders.get(data.optString("OrderID"));
                if (paid == null) {
                    return obj("code", -2);
                }
                String token = data.optString("Token");
                if (token.isEmpty() || paid.paid || orders.values().stream().anyMatch(o -> token.equals(o.token))) {
                    return obj("code", -3);
                }
                paid.paid = true;
                paid.token = token;
                paid.transactionId = data.optString("TransactionID");
                return obj("code", 1);

            case "/account/sendsms":
                u = users.get(get(p, "username"));
                String phone = get(p, "PhoneNumber");
                if (u == null) {
                    return obj("code", -1);
                }
                if (!phone.matches("\\+?[0-9]{8,15}")) {
                    return obj("code", -2);
                }
                if (!phone.equals(u.smsPhone)) {
                    u.smsPhone = phone;
                    u.smsSends = 0;
                }
                if (++u.smsSends > 3) {
                    return obj("code", "-333");
                }
                u.smsOtp = otp();
                System.out.println("[publisher stand-in] SMS OTP for " + u.name + " to " + phone + ": " + u.smsOtp);
                return obj("code", 1);

            case "/account/verifysms":
                u = users.get(get(p, "username"));
                if (u == null || u.smsOtp == null || !get(p, "Phonenumber").equals(u.smsPhone)
                        || !u.smsOtp.equals(get(p, "OTP"))) {
                    return obj("code", -1);
                }
                u.phone = u.smsPhone;
                u.smsStatus = 1;
                u.smsOtp = null;
                u.smsPhone = null;
                u.smsSends = 0;
                return obj("code", 1);

            case "/account/smsstatus":
                u = users.get(get(p, "UserName"));
                if (u == null || u.smsStatus == 0) {
                    return obj("SmsStatus", 0);
                }
                return obj("SmsStatus", 1, "PhoneNumber", u.phone);

            case "/api/wallet":
                u = users.get(get(p, "UserName"));
                return u == null ? "No account" : u.wallet + " Gold";

            case "/log/install":
            case "/log/appopen":
                System.out.println("[publisher stand-in] " + path + " " + p);
                return obj("code", 1);

            default:
                return null;
        }
    }

    /** Query and form body; Data and JsonResultFB keep their raw Base64, spaces turned back into '+'. */
    private static Map<String, String> params(String... parts) {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = decode(pair.substring(0, eq)).trim();
                String raw = pair.substring(eq + 1);
                boolean base64 = key.equalsIgnoreCase("Data") || key.equalsIgnoreCase("JsonResultFB");
                p.put(key, base64 ? raw.replace(' ', '+') : decode(raw));
            }
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String base64(String s) {
        return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private static JSONObject data(Map<String, String> p) {
        try {
            return new JSONObject(base64(get(p, "Data")));
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static User add(String name, String password, String email, String kind) {
        User u = new User();
        u.id = ++lastUserId;
        u.name = name;
        u.password = password;
        u.email = email;
        u.kind = kind;
        users.put(name, u);
        return u;
    }

    /** The guest of a device, the Facebook user of an id or the Google user of an account. */
    private static User find(String kind, String key) {
        for (User u : users.values()) {
            String k = GUEST.equals(kind) ? u.deviceId : FACEBOOK.equals(kind) ? u.facebookId : u.googleAccount;
            if (kind.equals(u.kind) && !key.isEmpty() && key.equals(k)) {
                return u;
            }
        }
        return null;
    }

    private static String issue(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, u);
        return token;
    }

    private static String otp() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
    }

    // Accessors for tests.

    /** The e-mail OTP last issued to that user and not yet used, or null. */
    public static synchronized String emailOtp(String userName) {
        User u = users.get(userName);
        return u == null ? null : u.emailOtp;
    }

    /** The SMS OTP last sent to that phone and not yet used, or null. */
    public static synchronized String smsOtp(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.smsPhone)) {
                return u.smsOtp;
            }
        }
        return null;
    }

    public static synchronized User user(String userName) {
        return users.get(userName);
    }

    public static synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    /** A message makes game/status answer maintenance; null opens the game again. */
    public static synchronized void maintenance(String message) {
        maintenance = message;
    }

    public static synchronized void reset() {
        users.clear();
        tokens.clear();
        orders.clear();
        lastUserId = 0;
        maintenance = null;
    }
}
