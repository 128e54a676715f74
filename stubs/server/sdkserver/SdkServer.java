/*
 * Stand-in for the SDK's server (the publisher's account, config, support and pay backend): a JDK
 * HttpServer on 127.0.0.1 with its state in memory. Every answer is {"code":0,"msg":"","data":..},
 * an error a non-zero code with its message. Paths may carry one language segment
 * ("/en/sdk/config/sdkInit"); params come as query, form, multipart or JSON fields. The config's
 * py_url points the pay host back here (/pay?action=...). Beside the SDK's own paths:
 * GET /mailbox?to= (the latest code sent to an email or phone), GET /events (the analytics events
 * received), GET /orders (the pay orders, in order) and GET /reply?id=&reply= (support staff
 * answering a feedback).
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Each request becomes a Req (query params, then a JSON, multipart or form body), route picks its
 * handler from ROUTES, and handle writes the result as JSON; a handler stops early by throwing
 * Reply, whose code, message and data become the answer. State lives in static maps and lists the
 * handlers share for the JVM's life: accounts, looked up by scanning for a token, email, phone or
 * citation or through the guest-device and provider-id maps, plus sent codes, feedback and orders.
 * config and pay build links from base, which start sets.
 */
public class SdkServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    private static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
    private static final String[] PROVIDERS = {"google", "facebook", "naver", "line", "twitter"};
    private static final Map<String, String> CHANNELS = Map.of("6", "google", "7", "facebook", "9", "naver", "10", "line", "11", "twitter");
    private static final Map<String, String> TYPES = Map.of("google", "40", "facebook", "50", "naver", "60", "line", "70", "twitter", "80");
    private static final List<Object> QUESTION_TYPES = List.of(m("id", "1", "name", "Account"), m("id", "2", "name", "Payment"),
            m("id", "3", "name", "Bug report"), m("id", "4", "name", "Suggestion"));
    private static final List<Object> PRODUCTS = List.of(
            m("product_id", "gem_60", "google_pay_id", "com.zenderia.galaxy.shark.gem60", "product_name", "60 Gems", "price", "0.99", "currency", "USD"),
            m("product_id", "gem_300", "google_pay_id", "com.zenderia.galaxy.shark.gem300", "product_name", "300 Gems", "price", "4.99", "currency", "USD"),
            m("product_id", "gift_daily", "google_pay_id", "com.zenderia.galaxy.shark.gift", "product_name", "Daily Gift", "price", "0", "currency", "USD"));

    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, Account> GUESTS = new HashMap<>();
    private static final Map<String, Account> THIRDS = new HashMap<>();
    private static final Map<String, Account> AUTH_TOKENS = new HashMap<>();
    private static final Map<String, Code> MAILBOX = new HashMap<>();
    private static final List<Feedback> FEEDBACKS = new ArrayList<>();
    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final List<JsonElement> EVENTS = new ArrayList<>();
    private static String base;

    static {
        ROUTES.put("sdk/config/sdkInit", SdkServer::config);
        ROUTES.put("sdk/config/getProductInfo", r -> m("list", PRODUCTS));
        ROUTES.put("sdk/config/moduleList", SdkServer::moduleList);
        ROUTES.put("sdk/account/area", SdkServer::area);
        ROUTES.put("sdk/account/heart", SdkServer::heart);
        ROUTES.put("manage/order/updateIsRoll", SdkServer::updateIsRoll);
        ROUTES.put("sdk/account/logout", SdkServer::logout);
        ROUTES.put("sdk/guest/login", SdkServer::guestLogin);
        ROUTES.put("sdk/account/loginCode", SdkServer::loginCode);
        ROUTES.put("sdk/account/userInfo", SdkServer::userInfo);
        ROUTES.put("sdk/account/loginAccount", SdkServer::loginAccount);
        ROUTES.put("sdk/account/regAccount", SdkServer::regAccount);
        ROUTES.put("sdk/email/sendCode", r -> send(emailOf(r)));
        ROUTES.put("sdk/account/code", r -> send(mobileOf(r)));
        ROUTES.put("sdk/email/checkCode", r -> check(emailOf(r), r.get("code"), false));
        ROUTES.put("sdk/account/checkCode", r -> check(mobileOf(r), r.get("code"), false));
        ROUTES.put("sdk/account/checkAccountExist", SdkServer::checkAccountExist);
        ROUTES.put("sdk/account/findPassByEmail", r -> resetPass(r, authAccount(r).email));
        ROUTES.put("sdk/account/findPassByMobile", r -> resetPass(r, authAccount(r).mobile));
        ROUTES.put("sdk/account/createPass", SdkServer::createPass);
        ROUTES.put("sdk/account/CreateCitation", SdkServer::createCitation);
        ROUTES.put("sdk/account/LoginCitationAccount", SdkServer::loginCitation);
        ROUTES.put("third/authorize", SdkServer::thirdLogin);
        ROUTES.put("sdk/account/bindInfo", SdkServer::bindInfo);
        ROUTES.put("sdk/account/bindMobile", r -> bindMobile(r, false));
        ROUTES.put("sdk/guest/upgradeToMobile", r -> bindMobile(r, true));
        ROUTES.put("sdk/account/bindAccount", r -> bindAccount(r, false));
        ROUTES.put("sdk/guest/upgradeToAccount", r -> bindAccount(r, true));
        ROUTES.put("sdk/account/updatePassByOld", SdkServer::updatePassByOld);
        ROUTES.put("sdk/account/checkPass", SdkServer::checkPass);
        ROUTES.put("sdk/account/bindThirdAccount", r -> bindThird(r, false));
        ROUTES.put("sdk/guest/upgradeToThirdAccount", r -> bindThird(r, true));
        ROUTES.put("sdk/feedback/type", r -> QUESTION_TYPES);
        ROUTES.put("sdk/account/postFeedback", SdkServer::postFeedback);
        ROUTES.put("sdk/account/feedback", SdkServer::feedbackList);
        ROUTES.put("sdk/account/feedback/*", SdkServer::feedbackDetail);
        ROUTES.put("pay", SdkServer::pay);
        ROUTES.put("pay/notify", SdkServer::payNotify);
        ROUTES.put("data", SdkServer::data);
        ROUTES.put("events", r -> EVENTS);
        ROUTES.put("orders", r -> new ArrayList<>(ORDERS.values()));
        ROUTES.put("mailbox", SdkServer::mailbox);
        ROUTES.put("reply", SdkServer::reply);
    }

    /**
     * One server per JVM: a second call, also from another class loader (Robolectric's), returns
     * the URL of the one already running.
     */
    public static synchronized String start() {
        String running = base != null ? base : System.getProperty("sdk.server.running");
        if (running != null) {
            System.setProperty("sdk.server", running);
            return running;
        }
        try {
            // Port 0 makes the system pick a free port, read back below into base.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", SdkServer::handle);
            // started from a daemon thread, so the server's own thread is a daemon too and does
            // not keep the JVM alive
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("sdk.server.running", base);
        System.setProperty("sdk.server", base);
        return base;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        int status = 200;
        try {
            Req r = new Req(exchange);
            // the URI as sent: "//sdk/..." would parse as an authority
            String path = exchange.getRequestURI().toString().split("\\?")[0];
            Function<Req, Object> route = route(r, URLDecoder.decode(path, StandardCharsets.UTF_8));
            if (route == null) {
                status = 404;
                answer = m("code", 404, "msg", "No such path: " + path);
            } else {
                answer = m("code", 0, "msg", "", "data", route.apply(r));
            }
        } catch (Reply e) {
            // A Reply still answers HTTP 200 with its own code; only an unknown path gives 404 and
            // any other runtime error 500.
            answer = m("code", e.code, "msg", e.getMessage(), "data", e.data);
        } catch (RuntimeException e) {
            status = 500;
            answer = m("code", 500, "msg", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Tries the path as it is, then without its first segment (the language); "feedback/{id}"
     * matches ".../feedback/*". Any other path with an action param is the pay host.
     */
    private static Function<Req, Object> route(Req r, String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.trim().isEmpty()) segments.add(s.trim());
        }
        for (int skip = 0; skip <= 1 && skip < segments.size(); skip++) {
            List<String> s = segments.subList(skip, segments.size());
            Function<Req, Object> route = ROUTES.get(String.join("/", s));
            if (route != null) return route;
            route = ROUTES.get(String.join("/", s.subList(0, s.size() - 1)) + "/*");
            if (route != null && s.size() > 1) {
                r.tail = s.get(s.size() - 1);
                return route;
            }
        }
        return r.p.containsKey("action") ? ROUTES.get("pay") : null;
    }

    // config

    private static Object config(Req r) {
        Map<String, Object> notice = m("realname_notice_text", "Please verify your real name.",
                "realname_normal_notice_text", "Your real name is verified.",
                "login_notice_enable", 0, "login_notice_text", "Welcome back, commander.",
                "upgradeaccount_notice_text", "Bind your guest account to keep your progress.",
                "suspension_notice_enable", 0, "suspension_notice_text", "The server is under maintenance.",
                "suspension_notice_url", base + "/notice", "set_password_notice_text", "Set a password to secure your account.");
        List<Object> loginTypes = new ArrayList<>();
        for (String type : new String[]{"account", "citation", "facebook", "google", "line", "naver", "twitter"}) {
            loginTypes.add(m("type", type, "name", type));
        }
        return m("switch_bind_mobile", "1", "switch_upgrade_account", "1", "switch_suggest_set_password", "1",
                "screen_orientation", "landscape", "client_id", "1001", "game_id", "2001",
                "user_privacy_protocol", "Privacy policy: we keep your account id, device id and the data of your play to run the game and its support.",
                "user_protocol", "Terms of service: the account, its items and purchases are for your own play and may not be sold.",
                "py_currency", "USD",
                "share", m("facebook", m("appid", "100000001", "oauth_callback", base + "/third/callback/facebook"),
                        "google", m("appid", "200000002.apps.example", "oauth_callback", base + "/third/callback/google"),
                        "line", m("appid", "300000003", "oauth_callback", base + "/third/callback/line")),
                "notice", m("mobile", notice), "support_login_type", loginTypes,
                "py_resource_id", "1", "py_url", base + "/pay", "py_server_callback", base + "/pay/callback");
    }

    private static Object moduleList(Req r) {
        Account a = me(r);
        List<Object> modules = new ArrayList<>();
        // is_bind reflects which fields are set; each call also issues a fresh auth_token, usable
        // for resets and type 3 codes.
        modules.add(m("type", "bind_email", "is_bind", a.email != null, "email", nz(a.email), "mobile", nz(a.mobile)));
        modules.add(m("type", "bind_mobile", "is_bind", a.mobile != null, "email", nz(a.email), "mobile", nz(a.mobile)));
        for (String provider : PROVIDERS) {
            modules.add(m("type", "bind_" + provider, "is_bind", a.thirds.containsKey(provider), "email", "", "mobile", ""));
        }
        return m("auth_token", authToken(a), "fb_user_modules", modules);
    }

    private static Object area(Req r) {
        // Roles are keyed server_id:role_id, so a repeat call updates name and level;
        // registRole=regist sets created, which nothing sets back. is_new counts unopened feedback
        // replies.
        Account a = ACCOUNTS.get(r.get("user_id"));
        if (a == null) throw no(1002, "Account does not exist");
        String key = r.get("server_id") + ":" + r.get("role_id");
        Map<String, Object> role = a.roles.computeIfAbsent(key, k -> m("server_id", r.get("server_id"), "role_id", r.get("role_id"), "created", false));
        role.put("role_name", r.get("role_name"));
        role.put("lv", r.get("lv"));
        if ("regist".equals(r.get("registRole"))) role.put("created", true);
        return m("is_new", unread(a));
    }

    private static Object heart(Req r) {
        Account a = session(r);
        if (a != null) {
            a.server = r.get("server_id");
            a.lastSeen = System.currentTimeMillis();
        }
        return m("server_time", System.currentTimeMillis());
    }

    private static Object updateIsRoll(Req r) {
        Order o = order(r.get("order_id"));
        o.rolled = true;
        return m("order_id", o.id);
    }

    private static Object logout(Req r) {
        Account a = session(r);
        // With loginCode cleared, sdk/account/loginCode fails until the next login.
        if (a != null) a.token = a.accessToken = a.loginCode = null;
        return m();
    }

    // accounts

    private static Object guestLogin(Req r) {
        // The first non-empty device param is the key; with none, a random one makes a new guest
        // on every call.
        String equip = first(r, "equip", "imei", "device_id", "udid", "did", "device");
        if (equip.isEmpty()) equip = UUID.randomUUID().toString();
        Account a = GUESTS.get(equip);
        boolean fresh = a == null;
        if (fresh) {
            a = newAccount("30");
            a.name = "Guest" + a.id;
            a.equip = equip;
            // 0 marks a guest; other accounts keep Account's default of 1, and upgrade sets it to
            // 1 when the guest binds.
            a.upgraded = 0;
            GUESTS.put(equip, a);
        }
        return login(a, fresh);
    }

    private static Object loginCode(Req r) {
        Account a = ACCOUNTS.get(r.get("user_id"));
        if (a == null || a.loginCode == null || !a.loginCode.equals(r.get("login_code"))) {
            throw no(1010, "Login has expired, please log in again");
        }
        return login(a, false);
    }

    private static Object userInfo(Req r) {
        Account a = me(r);
        return m("user_id", a.id, "username", a.name, "email", nz(a.email), "mobile", nz(a.mobile), "upgraded", a.upgraded,
                "account_type", a.type, "server_id", nz(a.server), "last_seen", a.lastSeen, "roles", new ArrayList<>(a.roles.values()));
    }

    private static Object loginAccount(Req r) {
        Account a = byEmail(r.need("username", "your account"));
        if (a == null) throw no(1002, "Account does not exist");
        if (!r.get("pass").equals(a.pass)) {
            a.fails++;
            // fails counts wrong passwords since the last right one; the third in a row and later
            // answer show_validate 1.
            throw new Reply(1003, "Wrong password", m("show_validate", a.fails >= 3 ? 1 : 0));
        }
        a.fails = 0;
        return login(a, false);
    }

    private static Object regAccount(Req r) {
        String email = r.need("username", "your email");
        String pass = r.need("pass", "a password");
        if (byEmail(email) != null) throw no(1007, "This email is already registered");
        check(email, r.get("code"), true);
        Account a = newAccount("10");
        a.name = a.email = email;
        a.pass = pass;
        return login(a, true);
    }

    private static Object checkAccountExist(Req r) {
        String name = first(r, "username", "mobile", "email");
        return m("exist", byEmail(name) != null);
    }

    private static Object resetPass(Req r, String to) {
        Account a = authAccount(r);
        String pass = r.need("pass", "a new password");
        check(to, r.get("code"), true);
        a.pass = pass;
        a.fails = 0;
        return newSession(a);
    }

    private static Object createPass(Req r) {
        Account a = me(r);
        a.pass = r.need("pass", "a password");
        return newSession(a);
    }

    /** A logged-in player's code moves that player's account; without one it makes a new account. */
    private static Object createCitation(Req r) {
        String pass = r.need("passCitation", "a password");
        String code;
        do {
            // 100000000 plus up to 899999999 always gives six base-36 characters, e.g. 100000000
            // is "1NJCHS"; the loop redraws until no account holds the code.
            code = Long.toString(100000000L + RANDOM.nextInt(900000000), 36).toUpperCase();
        } while (byCitation(code) != null);
        Account a = session(r);
        if (a == null) {
            a = newAccount("90");
            a.name = code;
            a.pass = pass;
        }
        a.citation = code;
        a.citationPass = pass;
        return m("citation", a.citation);
    }

    private static Object loginCitation(Req r) {
        Account a = byCitation(r.need("citation", "the citation code"));
        if (a == null) throw no(1002, "Citation code does not exist");
        if (!r.get("passCitation").equals(a.citationPass)) throw no(1003, "Wrong password");
        return login(a, false);
    }

    /**
     * The provider's user id comes from auth_info: its "userID", else its token, whose form is
     * "token-" + userId.
     */
    private static Object thirdLogin(Req r) {
        // channel picks the provider, e.g. 10 gives line, whose new accounts get type 70 and the
        // THIRDS key "line:" + uid.
        String provider = provider(r);
        String uid = providerUid(r);
        Account a = THIRDS.get(provider + ":" + uid);
        boolean fresh = a == null;
        if (fresh) {
            a = newAccount(TYPES.get(provider));
            a.name = provider + "_" + uid;
            a.thirds.put(provider, uid);
            THIRDS.put(provider + ":" + uid, a);
        }
        return login(a, fresh);
    }

    // binding

    private static Object bindInfo(Req r) {
        Account a = byEmail(r.need("username", "your email"));
        if (a == null) throw no(1002, "Account does not exist");
        return m("auth_token", authToken(a), "email", nz(a.email), "mobile", m("mobile", nz(a.mobile)));
    }

    private static Object bindMobile(Req r, boolean upgrade) {
        Account a = me(r);
        String mobile = r.need("mobile", "your phone number");
        // byEmail matches phones too, so a phone already bound to any account, or equal to an
        // email, is refused.
        if (byEmail(mobile) != null) throw no(1007, "This phone is already bound to an account");
        check(mobile, r.get("code"), true);
        a.mobile = mobile;
        a.zone = r.get("zone");
        if (upgrade) upgrade(a);
        return m("mobile", mobile, "zone", a.zone);
    }

    private static Object bindAccount(Req r, boolean upgrade) {
        Account a = me(r);
        String email = r.need("username", "your email");
        String pass = r.need("pass", "a password");
        if (a.email != null) throw no(1007, "This account already has an email");
        if (byEmail(email) != null) throw no(1007, "This email is already registered");
        check(email, r.get("code"), true);
        a.name = a.email = email;
        a.pass = pass;
        a.type = "10";
        if (upgrade) upgrade(a);
        return answer(a, false);
    }

    private static Object updatePassByOld(Req r) {
        Account a = me(r);
        if (a.pass == null || !a.pass.equals(r.get("old_pass"))) throw no(1003, "Wrong old password");
        a.pass = r.need("new_pass", "a new password");
        return newSession(a);
    }

    private static Object checkPass(Req r) {
        Account a = me(r);
        if (a.pass == null || !a.pass.equals(r.get("pass"))) throw no(1003, "Wrong password");
        return m();
    }

    private static Object bindThird(Req r, boolean upgrade) {
        Account a = me(r);
        String provider = provider(r);
        String uid = providerUid(r);
        if (a.thirds.containsKey(provider)) throw no(1007, "This account is already bound to " + provider);
        if (THIRDS.containsKey(provider + ":" + uid)) throw no(1007, "This " + provider + " account is already bound to another account");
        a.thirds.put(provider, uid);
        THIRDS.put(provider + ":" + uid, a);
        a.type = TYPES.get(provider);
        if (upgrade) {
            a.name = provider + "_" + uid;
            upgrade(a);
        }
        return answer(a, false);
    }

    // feedback

    private static Object postFeedback(Req r) {
        Account a = me(r);
        Feedback f = new Feedback();
        f.type = r.get("type");
        if (QUESTION_TYPES.stream().noneMatch(t -> ((Map<?, ?>) t).get("id").equals(f.type))) throw no(1001, "Please choose a question type");
        f.title = r.need("title", "a title");
        f.description = r.need("description", "a description");
        f.contact = r.get("contact");
        f.server = r.get("server");
        f.roleName = r.get("role_name");
        f.owner = a;
        // Ids are 1-based list positions, which feedback() uses as indexes.
        f.id = FEEDBACKS.size() + 1;
        f.createdAt = System.currentTimeMillis();
        FEEDBACKS.add(f);
        return m("id", f.id);
    }

    private static Object feedbackList(Req r) {
        Account a = me(r);
        List<Object> mine = new ArrayList<>();
        for (int i = FEEDBACKS.size() - 1; i >= 0; i--) {
            Feedback f = FEEDBACKS.get(i);
            if (f.owner == a) mine.add(m("id", f.id, "title", f.title, "status", f.status, "created_at", f.createdAt));
        }
        // Newest first, with page and pageSize at least 1 (default 1 and 10); e.g. 12 items, page
        // 2, size 10 give the two oldest, and a page past the end is empty.
        int page = Math.max(1, number(r.get("page"), 1));
        int size = Math.max(1, number(r.get("pageSize"), 10));
        int from = Math.min(mine.size(), (page - 1) * size);
        return m("items", mine.subList(from, Math.min(mine.size(), from + size)), "total", mine.size(), "page", page);
    }

    private static Object feedbackDetail(Req r) {
        Account a = me(r);
        Feedback f = feedback(r.tail);
        if (f.owner != a) throw no(1012, "Feedback not found");
        if ("1".equals(f.status)) f.opened = true;
        return m("id", f.id, "type", f.type, "title", f.title, "description", f.description, "contact", f.contact,
                "status", f.status, "reply", nz(f.reply), "created_at", f.createdAt);
    }

    private static Object reply(Req r) {
        Feedback f = feedback(r.get("id"));
        f.reply = r.need("reply", "a reply");
        f.status = "1";
        f.opened = false;
        return m("id", f.id);
    }

    // pay host

    private static Object pay(Req r) {
        switch (r.get("action")) {
            case "googleplayvicky":
            case "onestoremg":
            case "sumsungmg":
                Order o = new Order();
                // The first order is MG1000001, the next MG1000002.
                o.id = "MG" + (1000000 + ORDERS.size() + 1);
                o.product = r.need("product_id", "a product");
                o.user = r.get("openuid");
                o.role = r.get("uid");
                o.server = r.get("sid");
                o.amount = r.get("pay_rmb");
                o.appOrder = r.get("app_order_id");
                o.gift = "gift".equals(r.get("flag"));
                ORDERS.put(o.id, o);
                return m("order_id", o.id, "notify_url", base + "/pay/notify");
            case "googleplayvickynotify":
                return payNotify(r);
            default:
                throw no(1001, "Unknown action: " + r.get("action"));
        }
    }

    private static Object payNotify(Req r) {
        Order o = order(r.get("order_id"));
        // A second notify answers code 4 with the order id as data.
        if (o.paid) throw new Reply(4, "Order already done", m("order_id", o.id));
        o.purchase = first(r, "purchaseData", "purchaseId");
        if (o.purchase.isEmpty()) throw no(1001, "Missing purchase data");
        o.signature = r.get("signatureData");
        o.storeOrder = r.get("google_orderid");
        o.paid = true;
        return m("order_id", o.id);
    }

    // analytics and the run's own paths

    private static Object data(Req r) {
        String app = nz(r.headers.getFirst("Sky-Shark-App"));
        // The Sky-Shark-Sign header must equal, in any letter case, the hex MD5 of the
        // Sky-Shark-App header, a colon and the raw body.
        if (!md5(app + ":" + r.body).equalsIgnoreCase(nz(r.headers.getFirst("Sky-Shark-Sign")))) {
            throw no(1013, "Wrong sign");
        }
        EVENTS.add(JsonParser.parseString(r.body));
        return m("count", EVENTS.size());
    }

    private static Object mailbox(Req r) {
        Code c = MAILBOX.get(r.get("to"));
        if (c == null) throw no(1004, "No code was sent to " + r.get("to"));
        return c.value;
    }

    // state helpers

    private static Account newAccount(String type) {
        Account a = new Account();
        // Ids count up from 100001 in creation order.
        a.id = String.valueOf(100000 + ACCOUNTS.size() + 1);
        a.type = type;
        ACCOUNTS.put(a.id, a);
        return a;
    }

    private static void upgrade(Account a) {
        a.upgraded = 1;
        if (a.equip != null) GUESTS.remove(a.equip);
        a.equip = null;
    }

    private static Map<String, Object> login(Account a, boolean fresh) {
        a.accessToken = UUID.randomUUID().toString().replace("-", "");
        return answer(a, fresh);
    }

    /** A login's answer with a renewed session; the game's access_token stays. */
    private static Map<String, Object> answer(Account a, boolean fresh) {
        newSession(a);
        return m("user_id", a.id, "username", a.name, "show_name", a.name, "token", a.token, "access_token", a.accessToken,
                "login_code", a.loginCode, "account_type", a.type, "equip", nz(a.equip), "is_register", String.valueOf(fresh),
                "upgraded", a.upgraded, "bind_mobile", nz(a.mobile), "game_url", "", "show_validate", 0);
    }

    private static Map<String, Object> newSession(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.loginCode = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        return m("token", a.token, "login_code", a.loginCode);
    }

    private static Account session(Req r) {
        String token = first(r, "token", "access_token");
        for (Account a : ACCOUNTS.values()) {
            if (!token.isEmpty() && (token.equals(a.token) || token.equals(a.accessToken))) return a;
        }
        return null;
    }

    private static Account me(Req r) {
        Account a = session(r);
        if (a == null) throw no(1006, "Please log in again");
        return a;
    }

    private static String authToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        AUTH_TOKENS.put(token, a);
        return token;
    }

    private static Account authAccount(Req r) {
        Account a = AUTH_TOKENS.get(r.get("auth_token"));
        if (a == null) throw no(1011, "Verification has expired, please start again");
        return a;
    }

    private static Account byEmail(String name) {
        for (Account a : ACCOUNTS.values()) {
            if (name.equals(a.email) || name.equals(a.mobile)) return a;
        }
        return null;
    }

    private static Account byCitation(String code) {
        for (Account a : ACCOUNTS.values()) {
            if (code.equals(a.citation)) return a;
        }
        return null;
    }

    private static String provider(Req r) {
        String provider = CHANNELS.get(r.get("channel"));
        if (provider == null) throw no(1001, "Unknown channel: " + r.get("channel"));
        return provider;
    }

    private static String providerUid(Req r) {
        JsonObject info = JsonParser.parseString(r.need("auth_info", "auth_info")).getAsJsonObject();
        if (info.has("userID")) return info.get("userID").getAsString();
        for (String key : new String[]{"accessToken", "authToken", "idToken"}) {
            if (info.has(key)) return info.get(key).getAsString().replaceFirst("^token-", "");
        }
        throw no(1001, "auth_info holds no user");
    }

    /**
     * Type 3 sends to the account of the auth_token, any other type to the address given.
     */
    private static String emailOf(Req r) {
        String to = "3".equals(r.get("type")) ? authAccount(r).email : r.get("email");
        if (to == null || to.isEmpty()) throw no(1001, "No email to send the code to");
        return to;
    }

    private static String mobileOf(Req r) {
        String to = "3".equals(r.get("type")) ? authAccount(r).mobile : r.get("mobile");
        if (to == null || to.isEmpty()) throw no(1001, "No phone number to send the code to");
        return to;
    }

    private static Object send(String to) {
        // A new code replaces the last one sent to that address; %06d pads, e.g. 4821 becomes
        // 004821.
        MAILBOX.put(to, new Code(String.format("%06d", RANDOM.nextInt(1000000))));
        return m("to", to);
    }

    private static Object check(String to, String code, boolean use) {
        Code c = MAILBOX.get(to);
        // A wrong code fails before a used one, so 1005 comes only for the right code; with use
        // false the code stays valid.
        if (c == null || !c.value.equals(code)) throw no(1004, "Wrong verification code");
        if (c.used) throw no(1005, "This verification code was already used");
        if (use) c.used = true;
        return m();
    }

    private static int unread(Account a) {
        int n = 0;
        for (Feedback f : FEEDBACKS) {
            if (f.owner == a && "1".equals(f.status) && !f.opened) n++;
        }
        return n;
    }

    private static Feedback feedback(String id) {
        int n = number(id, 0);
        if (n < 1 || n > FEEDBACKS.size()) throw no(1012, "Feedback not found");
        return FEEDBACKS.get(n - 1);
    }

    private static Order order(String id) {
        Order o = ORDERS.get(id);
        if (o == null) throw no(1008, "Order does not exist");
        return o;
    }

    private static String first(Req r, String... keys) {
        for (String key : keys) {
            if (!r.get(key).isEmpty()) return r.get(key);
        }
        return "";
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Reply no(int code, String msg) {
        return new Reply(code, msg, null);
    }

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Headers headers;
        final String body;
        String tail;

        Req(HttpExchange exchange) throws IOException {
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            form(exchange.getRequestURI().getRawQuery());
            String type = nz(headers.getFirst("Content-Type"));
            // Only top-level primitive JSON fields are kept; they and form or multipart fields
            // overwrite query params of the same name.
            if (type.contains("json") && body.trim().startsWith("{")) {
                JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                });
            } else if (type.contains("multipart")) {
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                for (String part : body.split(Pattern.quote(boundary))) {
                    int name = part.indexOf("name=\"");
                    int value = part.indexOf("\r\n\r\n");
                    if (name < 0 || value < 0) continue;
                    String v = part.substring(value + 4);
                    p.put(part.substring(name + 6, part.indexOf('"', name + 6)), v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
                }
            } else {
                form(body);
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        /**
         * A missing param reads as an empty string, and every value is trimmed.
         */
        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String what) {
            if (get(key).isEmpty()) throw no(1001, "Please enter " + what);
            return get(key);
        }
    }

    private static final class Reply extends RuntimeException {
        final int code;
        final Object data;

        Reply(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private static final class Account {
        String id, type, name, email, pass, mobile, zone, equip, citation, citationPass, token, accessToken, loginCode, server;
        int upgraded = 1, fails;
        long lastSeen;
        final Map<String, String> thirds = new HashMap<>();
        final Map<String, Map<String, Object>> roles = new LinkedHashMap<>();
    }

    private static final class Code {
        final String value;
        boolean used;

        Code(String value) {
            this.value = value;
        }
    }

    private static final class Feedback {
        int id;
        Account owner;
        String type, title, description, contact, server, roleName, reply, status = "0";
        long createdAt;
        boolean opened;
    }

    private static final class Order {
        String id, product, user, role, server, amount, appOrder, purchase, signature, storeOrder;
        boolean gift, paid, rolled;
    }
}
