package com.welsatix.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here. A small working replacement: it serves
 * every path under /api/ whatever host the app wrote (only the path and query matter), keeps its
 * state in memory, is seeded from seed.json (plans, the per-SMS rate in credits, the starting credit
 * of a new gateway, two users) and computes every answer from the requests. The SMS network is
 * replaced by a log (smsLog(): each OTP and each campaign SMS "sent"), and the payment gateway by a
 * page at /v1/paymentrequest that always answers unpaid. The user is found by the header
 * "Authorization: Bearer &lt;token&gt;" (token from auth/signin, auth/validateloginotp, auth/signup).
 *
 * Seed users (login with OTP or with password):
 *   9876500001 / pending123  Priya Pending: KYC submitted, not verified (kycStatus 0), inactive;
 *                            one SMS gateway pending approval; has a delivery address
 *   9876500002 / blocked123  Bala Blocked: blocked (kycStatus 2), inactive, reason in userMsg;
 *                            one SMS gateway pending approval
 *
 * Run: java -cp test-classes:classes:&lt;test class path&gt; com.welsatix.stub.server.BackendServer [port]
 * (default 8080; prints the base URL). Tests: start(0), url(), smsLog(), lastOtp(mobile), stop().
 */
public class BackendServer {

    private static final String JSON = "application/json; charset=utf-8";

    /** One route: the token's user (null on open routes), the query (keys lower case), the body. */
    private interface Route {
        JsonObject run(User u, Map<String, String> q, JsonObject b);
    }

    private record Reply(int code, String type, byte[] body) {
    }

    private static class User {
        String userID, name, mobile, email, gender, inviteCode, referredBy, registeredFrom;
        String salt, passwordHash, profileImage, userMsg, idType, idNumber, idImage, deviceToken;
        Long dob;
        int kycStatus;
        boolean isActive, isPersonalInfoAdded, advertiser;
        JsonObject address;
    }

    private static class Gateway {
        String id, userID, clientName, diplayName, welcomeMSG, senderId, authKey, otpAutoreadHashkey;
        int allotted, consumed;
        boolean active;
    }

    private static class Campaign {
        String id, userID, title, body, type, status, gatewayId, createdOn, updatedOn;
        int stepCounter;
        List<String> audience = new ArrayList<>();
        List<String> images = new ArrayList<>();
    }

    private static class Order {
        String id, userID, addressId, src, status, transactionId;
        int amount;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> open = new HashMap<>();
    private final Map<String, Route> guarded = new HashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Gateway> gateways = new LinkedHashMap<>();
    private final Map<String, Campaign> campaigns = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> smsLog = new ArrayList<>();
    private int nextId = 1001;
    private int smsRate, startingCredit;
    private String merchantApiKey, merchantSaltKey;
    private JsonArray plans;

    private BackendServer(int port) throws IOException {
        loadSeed();
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on port (0: a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    /** Base URL, e.g. "http://127.0.0.1:8080", the value for the api.server setting. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every SMS "sent" so far, as "mobile: text". */
    public synchronized List<String> smsLog() {
        return new ArrayList<>(smsLog);
    }

    /** The last OTP sent to mobile, or null. */
    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    //region HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            Reply r;
            synchronized (this) {
                r = dispatch(ex, in);
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.code(), r.body().length);
            ex.getResponseBody().write(r.body());
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex, byte[] in) {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/v1/paymentrequest")) {
            return paymentPage(params(new String(in, StandardCharsets.UTF_8)));
        }
        int at = path.indexOf("/api/");
        String name = at < 0 ? "" : path.substring(at + 5).toLowerCase(Locale.ROOT);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if (name.equals("upload/getimage")) {
            byte[] image = files.get(q.get("filepath"));
            return image == null ? json(404, no("No such file")) : new Reply(200, "image/jpeg", image);
        }
        Route route = open.get(name);
        User u = null;
        if (route == null) {
            route = guarded.get(name);
            if (route == null) {
                return json(404, no("Not found: " + path));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? null : auth.replaceFirst("^Bearer\\s+", "").trim();
            u = token == null ? null : users.get(tokens.get(token));
            if (u == null) {
                return json(401, no("Please log in again"));
            }
        }
        String text = new String(in, StandardCharsets.UTF_8).trim();
        JsonObject b = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        return json(200, route.run(u, q, b));
    }

    /** Query string or form body to a map, keys in lower case. */
    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // a value that is no valid encoding is kept as it came
            }
            map.put(key.toLowerCase(Locale.ROOT), value);
        }
        return map;
    }

    private Reply json(int code, JsonObject o) {
        return new Reply(code, JSON, gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object from key, value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    /** Success in the ServiceResponse form (success is the string "true"). */
    private static JsonObject done(String message, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("success", "true");
        o.addProperty("message", message);
        return o;
    }

    /** Refusal, answered with 200: success "false" and the message for the user. */
    private static JsonObject no(String message) {
        return obj("success", "false", "message", message);
    }

    /** Success in the Mainmodel form (success is a boolean). */
    private static JsonObject yes(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("success", true);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    //endregion

    //region Routes

    private void routes() {
        open.put("auth/sendsms", (u, q, b) -> sendSms(b));
        open.put("auth/validateloginotp", (u, q, b) -> validateLoginOtp(b));
        open.put("auth/signin", (u, q, b) -> signIn(b));
        open.put("auth/signup", (u, q, b) -> signUp(b));

        guarded.put("firebase/registerdevicetoken", (u, q, b) -> {
            u.deviceToken = str(b, "token");
            return done("Device token registered", "token", u.deviceToken);
        });
        guarded.put("users/getuserprofile", (u, q, b) -> profile(u, "Profile"));
        guarded.put("users/addkycinfo", (u, q, b) -> addKycInfo(u, b));
        guarded.put("users/getkycinfo", (u, q, b) ->
                done("KYC info", "idType", u.idType, "idNumber", u.idNumber, "idImage", u.idImage));
        guarded.put("users/updatepersonaldetails", (u, q, b) -> updatePersonalDetails(u, b));
        guarded.put("users/updateprofilepic", (u, q, b) -> {
            byte[] image = decode(str(b, "profileImagePath"));
            if (image == null) {
                return no("Please choose a picture");
            }
            u.profileImage = store("profile", u, image);
            return done("Profile picture updated", "profileImagePath", u.profileImage);
        });
        guarded.put("advertiser/isadvertiseraccountexist", (u, q, b) ->
                obj("success", u.advertiser, "message", u.advertiser ? "Advertiser account exists" : "No advertiser account"));
        guarded.put("advertiser/registeradvertiser", (u, q, b) -> {
            u.advertiser = true;
            return yes("message", "Advertiser account created");
        });

        guarded.put("advertiser/addcampaign-step1", (u, q, b) -> campaignStep1(u, q, b));
        guarded.put("advertiser/addcampaign-step2", (u, q, b) -> campaignStep2(u, q, b));
        guarded.put("advertiser/addcampaign-step3", (u, q, b) -> campaignStep3(u, q, b));
        guarded.put("advertiser/addcampaign-step4", (u, q, b) -> campaignStep4(u, q, b));
        guarded.put("advertiser/getadvertisercampaigns", (u, q, b) -> {
            JsonArray list = new JsonArray();
            for (Campaign c : campaigns.values()) {
                if (c.userID.equals(u.userID)) {
                    list.add(campaignJson(c));
                }
            }
            return yes("campaignsList", list);
        });
        guarded.put("advertiser/getadvertisercampaigndetail", (u, q, b) -> {
            Campaign c = campaign(u, q.get("campaignid"));
            return c == null ? no("Campaign not found") : yes("campaignDetail", campaignJson(c));
        });
        guarded.put("advertiser/getadvertisersmstotal", (u, q, b) -> {
            Campaign c = campaign(u, q.get("campaignid"));
            if (c == null) {
                return no("Campaign not found");
            }
            int count = c.audience.size() * parts(c.body);
            return yes("smsBuget", obj("campaignId", c.id, "selectedMobiles", String.valueOf(c.audience.size()),
                    "smsCount", String.valueOf(count), "totalSMSBuget", String.valueOf(count * smsRate)));
        });
        guarded.put("advertiser/changecampaignstatus", (u, q, b) -> changeCampaignStatus(u, q, b));
        guarded.put("advertiser/delete-campaign", (u, q, b) -> {
            Campaign c = campaign(u, q.get("campaignid"));
            if (c == null) {
                return no("Campaign not found");
            }
            campaigns.remove(c.id);
            return done("Campaign deleted");
        });

        guarded.put("advertiser/addupdatesmsgateway", (u, q, b) -> addGateway(u, b));
        guarded.put("advertiser/getadvertisersmsgateways", (u, q, b) -> gatewayList(u, false));
        guarded.put("advertiser/getadvertiseractivesmsgateways", (u, q, b) -> gatewayList(u, true));
        guarded.put("advertiser/getgatewaydetail", (u, q, b) -> {
            Gateway g = gateway(u, q.get("gatewayid"));
            return g == null ? no("Gateway not found") : yes("gatewayDetail", gatewayJson(g));
        });
        guarded.put("advertiser/generateauthkey", (u, q, b) -> yes("authKey", newKey()));
        guarded.put("advertiser/changeauthkey", (u, q, b) -> {
            Gateway g = gateway(u, q.get("gatewayid"));
            if (g == null) {
                return no("Gateway not found");
            }
            g.authKey = newKey();
            return yes("authKey", g.authKey, "message", "Auth key changed");
        });
        guarded.put("advertiser/deletegateway", (u, q, b) -> {
            Gateway g = gateway(u, q.get("gatewayid"));
            if (g == null) {
                return no("Gateway not found");
            }
            gateways.remove(g.id);
            return done("Gateway deleted");
        });

        guarded.put("subscriptions/getallsubscriptionplanslist", (u, q, b) -> {
            JsonArray list = new JsonArray();
            for (JsonElement p : plans) {
                if (p.getAsJsonObject().get("category").getAsString().equalsIgnoreCase(q.getOrDefault("category", ""))) {
                    list.add(p);
                }
            }
            return yes("plansList", list);
        });
        guarded.put("address/getdeliveryaddress", (u, q, b) -> {
            JsonObject a = u.address == null ? new JsonObject() : u.address;
            JsonObject o = done("Delivery address", "addressID", u.address == null ? "" : "A" + u.userID,
                    "name", u.name, "mobile", u.mobile);
            for (String k : new String[]{"flat", "block", "address1", "address2", "societyName", "sectorName",
                    "cityName", "stateName", "countryName", "zipCode"}) {
                o.addProperty(k, a.has(k) ? a.get(k).getAsString() : "");
            }
            return o;
        });
        guarded.put("orders/generateorderviagateway", (u, q, b) -> {
            int amount = number(str(b, "amount"));
            if (amount <= 0) {
                return no("Please enter a valid amount");
            }
            Order o = new Order();
            o.id = "ORD" + nextId++;
            o.userID = u.userID;
            o.amount = amount;
            o.addressId = str(b, "addressId");
            o.src = str(b, "src");
            o.status = "created";
            orders.put(o.id, o);
            return done("Order created", "order_id", o.id, "api_key", merchantApiKey, "salt_key", merchantSaltKey,
                    "user_id", u.userID);
        });
        guarded.put("orders/generateorderdetails", (u, q, b) -> orderDetails(u, b));
    }

    private JsonObject sendSms(JsonObject b) {
        String mobile = str(b, "mobile");
        String text = str(b, "message");
        if (Boolean.parseBoolean(str(b, "IsRequestForOTP")) && !blank(mobile)) {
            String otp = String.format("%06d", random.nextInt(1_000_000));
            otps.put(mobile, otp);
            text = otp + " is your OTP to log in.";
        }
        if (blank(mobile) || blank(text)) {
            return obj("isSuccess", "false", "success", "false", "message", "Mobile number and message are required");
        }
        smsLog.add(mobile + ": " + text);
        return obj("isSuccess", "true", "success", "true", "message", "SMS sent");
    }

    private JsonObject validateLoginOtp(JsonObject b) {
        String mobile = str(b, "mob");
        String otp = str(b, "msg");
        if (blank(otp) || !otp.equals(otps.get(mobile))) {
            return no("Invalid OTP, please try again");
        }
        User u = byMobile(mobile);
        if (u == null) {
            return done("Please sign up", "isUserExist", false);
        }
        return login(u);
    }

    private JsonObject signIn(JsonObject b) {
        User u = byMobile(str(b, "username"));
        String password = str(b, "password");
        if (u == null || password == null || !hash(u.salt, password).equals(u.passwordHash)) {
            return no("Invalid mobile number or password");
        }
        return login(u);
    }

    /** The reply of a login: a new token and the user's info. */
    private JsonObject login(User u) {
        String token = newToken(u);
        return done("Login successful", "isUserExist", true, "token", token, "userInfo", obj(
                "userID", u.userID, "name", u.name, "mobile", u.mobile, "email", u.email, "dob", dob(u),
                "gender", u.gender, "inviteCode", u.inviteCode, "profileImage", u.profileImage,
                "kycStatus", u.kycStatus, "isPersonalInfoAdded", u.isPersonalInfoAdded,
                "isKYCInfoAdded", u.idType != null, "isActive", u.isActive, "userMsg", u.userMsg));
    }

    private JsonObject signUp(JsonObject b) {
        String mobile = str(b, "mobile");
        String password = str(b, "password");
        if (blank(str(b, "name")) || blank(mobile) || blank(password)) {
            return no("Name, mobile number and password are required");
        }
        if (byMobile(mobile) != null) {
            return no("This mobile number is already registered");
        }
        User u = new User();
        u.userID = String.valueOf(nextId++);
        u.name = str(b, "name");
        u.mobile = mobile;
        u.email = str(b, "email");
        u.dob = parseDob(str(b, "dob"));
        u.gender = str(b, "gender");
        u.referredBy = str(b, "referredBy");
        u.registeredFrom = str(b, "registeredFrom");
        u.inviteCode = "INV" + u.userID;
        u.isPersonalInfoAdded = true;
        u.userMsg = "";
        setPassword(u, password);
        users.put(u.userID, u);
        return done("Registered successfully", "token", newToken(u), "userID", u.userID);
    }

    private JsonObject profile(User u, String message) {
        return done(message, "isActive", u.isActive, "userID", u.userID, "name", u.name, "mobile", u.mobile,
                "email", u.email, "dob", dob(u), "gender", u.gender, "profileImage", u.profileImage,
                "isPersonalInfoAdded", u.isPersonalInfoAdded, "isKYCInfoAdded", u.idType != null,
                "kycStatus", u.kycStatus, "userMsg", u.userMsg);
    }

    /** Stores the id proof; the stand-in verifies it at once: the user becomes active, kycStatus 1. */
    private JsonObject addKycInfo(User u, JsonObject b) {
        byte[] image = decode(str(b, "IDImage"));
        if (blank(str(b, "IDType")) || blank(str(b, "IDNumber")) || image == null) {
            return no("Id type, id number and id image are required");
        }
        u.idType = str(b, "IDType");
        u.idNumber = str(b, "IDNumber");
        u.idImage = store("kyc", u, image);
        u.kycStatus = 1;
        u.isActive = true;
        u.userMsg = "Your KYC is verified and your account is active.";
        return done("KYC details saved", "userID", u.userID, "idType", u.idType, "idNumber", u.idNumber,
                "idImage", u.idImage);
    }

    private JsonObject updatePersonalDetails(User u, JsonObject b) {
        String mobile = str(b, "mobile");
        if (!blank(mobile) && !mobile.equals(u.mobile)) {
            if (byMobile(mobile) != null) {
                return no("This mobile number is already registered");
            }
            u.mobile = mobile;
        }
        if (!blank(str(b, "name"))) {
            u.name = str(b, "name");
        }
        if (!blank(str(b, "email"))) {
            u.email = str(b, "email");
        }
        if (!blank(str(b, "gender"))) {
            u.gender = str(b, "gender");
        }
        Long dob = parseDob(str(b, "dob"));
        if (dob != null) {
            u.dob = dob;
        }
        u.isPersonalInfoAdded = true;
        return profile(u, "Personal details updated");
    }

    /** Step 1: a new campaign unless campaignId names one of the user's drafts, which is updated. */
    private JsonObject campaignStep1(User u, Map<String, String> q, JsonObject b) {
        String title = str(b, "title");
        String body = str(b, "body");
        if (blank(title) || blank(body)) {
            return no("Title and description are required");
        }
        Campaign c = draft(u, q.get("campaignid"));
        if (c == null) {
            c = new Campaign();
            c.id = String.valueOf(nextId++);
            c.userID = u.userID;
            c.status = "Draft";
            c.createdOn = now();
            campaigns.put(c.id, c);
        }
        c.title = title;
        c.body = body;
        c.type = str(b, "type");
        c.stepCounter = 1;
        c.updatedOn = now();
        return done("Campaign saved", "campaignId", c.id, "title", c.title, "type", c.type);
    }

    private JsonObject campaignStep2(User u, Map<String, String> q, JsonObject b) {
        Campaign c = draft(u, q.get("campaignid"));
        if (c == null) {
            return no("No draft campaign to add images to");
        }
        JsonElement list = b.get("campaignImages");
        int added = 0;
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                byte[] image = decode(e.isJsonPrimitive() ? e.getAsString() : null);
                if (image != null) {
                    c.images.add(store("campaign", u, image));
                    added++;
                }
            }
        }
        c.stepCounter = 2;
        c.updatedOn = now();
        return done(added + " image(s) uploaded", "campaignId", c.id);
    }

    private JsonObject campaignStep3(User u, Map<String, String> q, JsonObject b) {
        Campaign c = draft(u, q.get("campaignid"));
        if (c == null) {
            return no("No draft campaign to add an audience to");
        }
        LinkedHashSet<String> mobiles = new LinkedHashSet<>();
        String list = str(b, "mobiles");
        for (String m : list == null ? new String[0] : list.split(",")) {
            if (!blank(m)) {
                mobiles.add(m.trim());
            }
        }
        if (mobiles.isEmpty()) {
            return no("Please select at least one mobile number");
        }
        c.audience = new ArrayList<>(mobiles);
        c.stepCounter = 3;
        c.updatedOn = now();
        return done(mobiles.size() + " mobile number(s) saved", "campaignId", c.id);
    }

    private JsonObject campaignStep4(User u, Map<String, String> q, JsonObject b) {
        Campaign c = draft(u, q.get("campaignid"));
        if (c == null) {
            return no("No draft campaign to set a gateway for");
        }
        Gateway g = gateway(u, str(b, "gatewayId"));
        if (g == null) {
            return no("Please select an SMS gateway");
        }
        if (!g.active) {
            return no("This SMS gateway is pending for approval");
        }
        c.gatewayId = g.id;
        c.stepCounter = 4;
        c.updatedOn = now();
        return done("Gateway " + g.diplayName + " saved for the campaign", "campaignId", c.id);
    }

    /**
     * "Start" sends the campaign: one SMS per number, written to the log, paid from the campaign's
     * gateway (the one saved at step 4, else the one in the request) when its balance covers it.
     */
    private JsonObject changeCampaignStatus(User u, Map<String, String> q, JsonObject b) {
        Campaign c = campaign(u, q.get("campaignid"));
        if (c == null) {
            return no("Campaign not found");
        }
        if (!"Start".equalsIgnoreCase(str(b, "status"))) {
            return no("Please select a status");
        }
        if (!"Draft".equals(c.status)) {
            return no("This campaign has already been started");
        }
        if (c.audience.isEmpty()) {
            return no("This campaign has no audience yet");
        }
        Gateway g = gateway(u, c.gatewayId != null ? c.gatewayId : str(b, "gatewayId"));
        if (g == null) {
            return no("Please select an SMS gateway for this campaign");
        }
        if (!g.active) {
            return no("The SMS gateway is pending for approval");
        }
        int cost = c.audience.size() * parts(c.body) * smsRate;
        int balance = g.allotted - g.consumed;
        if (balance < cost) {
            return no("Insufficient balance: " + cost + " credits needed, " + balance + " available");
        }
        for (String mobile : c.audience) {
            smsLog.add(mobile + ": " + c.body);
        }
        g.consumed += cost;
        c.gatewayId = g.id;
        c.status = "Started";
        c.updatedOn = now();
        return done("Campaign started: " + c.audience.size() + " SMS sent", "campaignId", c.id);
    }

    private JsonObject campaignJson(Campaign c) {
        JsonArray images = new JsonArray();
        for (String path : c.images) {
            images.add(obj("imageUrl", path));
        }
        int perMessage = parts(c.body) * smsRate;
        return obj("campaignId", c.id, "advertiserId", Integer.parseInt(c.userID), "createdOn", c.createdOn,
                "updatedOn", c.updatedOn, "campaignType", c.type, "campaignTitle", c.title,
                "campaignDescription", c.body, "campaignBody", c.body,
                "campaignAudiance", String.join(", ", c.audience),
                "characterCount", String.valueOf(c.body.length()),
                "wordCount", String.valueOf(c.body.trim().split("\\s+").length),
                "perMessageRate", String.valueOf(perMessage), "perMessageCredit", perMessage,
                "totalCredit", perMessage * c.audience.size(), "campaignStatus", c.status,
                "stepCounter", c.stepCounter, "gatewayId", c.gatewayId, "campaignImages", images);
    }

    /** A new gateway with the seed's starting credit, approved at once. */
    private JsonObject addGateway(User u, JsonObject b) {
        if (blank(str(b, "clientName")) || blank(str(b, "diplayName")) || blank(str(b, "senderId"))) {
            return no("Client name, display name and sender id are required");
        }
        Gateway g = new Gateway();
        g.id = String.valueOf(nextId++);
        g.userID = u.userID;
        g.clientName = str(b, "clientName");
        g.diplayName = str(b, "diplayName");
        g.welcomeMSG = str(b, "welcomeMSG");
        g.senderId = str(b, "senderId");
        g.authKey = blank(str(b, "authKey")) ? newKey() : str(b, "authKey");
        g.otpAutoreadHashkey = str(b, "otpAutoreadHashkey");
        g.allotted = startingCredit;
        g.active = true;
        gateways.put(g.id, g);
        return done("SMS gateway added");
    }

    private JsonObject gatewayList(User u, boolean activeOnly) {
        JsonArray list = new JsonArray();
        for (Gateway g : gateways.values()) {
            if (g.userID.equals(u.userID) && (g.active || !activeOnly)) {
                list.add(gatewayJson(g));
            }
        }
        return yes("gatewaysList", list);
    }

    private JsonObject gatewayJson(Gateway g) {
        return obj("id", g.id, "clientType", "SMS", "clientId", g.userID, "clientName", g.clientName,
                "diplayName", g.diplayName, "welcomeMSG", g.welcomeMSG, "senderId", g.senderId,
                "authKey", g.authKey, "otpAutoreadHashkey", g.otpAutoreadHashkey,
                "consumed", String.valueOf(g.consumed), "allotted", String.valueOf(g.allotted),
                "rate", (double) smsRate, "isActive", String.valueOf(g.active),
                "balance", String.valueOf(g.allotted - g.consumed));
    }

    /**
     * Records the gateway's answer for an order; a paid one (response_code "0") adds the order's
     * amount as credits to the user's first active gateway.
     */
    private JsonObject orderDetails(User u, JsonObject b) {
        Order o = orders.get(str(b, "order_id"));
        if (o == null || !o.userID.equals(u.userID)) {
            return no("Order not found");
        }
        if ("paid".equals(o.status)) {
            return no("This order is already paid");
        }
        o.transactionId = str(b, "transaction_id");
        if (!"0".equals(str(b, "response_code"))) {
            o.status = "failed";
            return done("Payment failed", "order_id", o.id);
        }
        o.status = "paid";
        for (Gateway g : gateways.values()) {
            if (g.userID.equals(u.userID) && g.active) {
                g.allotted += o.amount;
                return done(o.amount + " credits added to " + g.diplayName, "order_id", o.id);
            }
        }
        return done("Payment recorded; no active gateway to add credits to", "order_id", o.id);
    }

    /** The payment gateway stand-in: a page that hands the app an unpaid answer for the posted order. */
    private Reply paymentPage(Map<String, String> form) {
        Order o = orders.get(form.get("order_id"));
        String transactionId = "TNP" + nextId++;
        if (o != null) {
            o.status = "unpaid";
            o.transactionId = transactionId;
        }
        JsonObject response = obj("order_id", form.get("order_id"), "amount", form.get("amount"),
                "currency", form.get("currency"), "transaction_id", transactionId, "response_code", "1000",
                "response_message", "Transaction failed: the payment gateway stand-in takes no payments",
                "payment_method", "", "payment_datetime", now());
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<p>Payment not completed.</p><script>var response = " + gson.toJson(response) + ";"
                + "if (window.Android) { Android.getPaymentResponse(JSON.stringify(response)); }</script>"
                + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    //endregion

    //region State

    private void loadSeed() throws IOException {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        smsRate = seed.get("smsRate").getAsInt();
        startingCredit = seed.get("startingCredit").getAsInt();
        merchantApiKey = str(seed.getAsJsonObject("merchant"), "apiKey");
        merchantSaltKey = str(seed.getAsJsonObject("merchant"), "saltKey");
        plans = seed.getAsJsonArray("plans");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = new User();
            u.userID = String.valueOf(nextId++);
            u.name = str(s, "name");
            u.mobile = str(s, "mobile");
            u.email = str(s, "email");
            u.dob = parseDob(str(s, "dob"));
            u.gender = str(s, "gender");
            u.inviteCode = "INV" + u.userID;
            u.kycStatus = s.get("kycStatus").getAsInt();
            u.isActive = s.get("isActive").getAsBoolean();
            u.isPersonalInfoAdded = true;
            u.userMsg = str(s, "userMsg");
            u.idType = str(s, "idType");
            u.idNumber = str(s, "idNumber");
            u.advertiser = s.get("advertiser").getAsBoolean();
            u.address = s.getAsJsonObject("address");
            setPassword(u, str(s, "password"));
            users.put(u.userID, u);
            for (JsonElement ge : s.getAsJsonArray("gateways")) {
                JsonObject sg = ge.getAsJsonObject();
                Gateway g = new Gateway();
                g.id = String.valueOf(nextId++);
                g.userID = u.userID;
                g.clientName = str(sg, "clientName");
                g.diplayName = str(sg, "diplayName");
                g.welcomeMSG = str(sg, "welcomeMSG");
                g.senderId = str(sg, "senderId");
                g.authKey = str(sg, "authKey");
                g.otpAutoreadHashkey = str(sg, "otpAutoreadHashkey");
                g.allotted = startingCredit;
                g.active = sg.get("isActive").getAsBoolean();
                gateways.put(g.id, g);
            }
        }
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private Campaign campaign(User u, String id) {
        Campaign c = id == null ? null : campaigns.get(id);
        return c != null && c.userID.equals(u.userID) ? c : null;
    }

    private Campaign draft(User u, String id) {
        Campaign c = campaign(u, id);
        return c != null && "Draft".equals(c.status) ? c : null;
    }

    private Gateway gateway(User u, String id) {
        Gateway g = id == null ? null : gateways.get(id);
        return g != null && g.userID.equals(u.userID) ? g : null;
    }

    private String newToken(User u) {
        String token = hex(bytes(24));
        tokens.put(token, u.userID);
        return token;
    }

    private String newKey() {
        return hex(bytes(16));
    }

    private void setPassword(User u, String password) {
        u.salt = hex(bytes(16));
        u.passwordHash = hash(u.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return hex(sha.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Keeps an uploaded image and returns its path for upload/GetImage?filepath=. */
    private String store(String kind, User u, byte[] image) {
        String path = kind + "/" + u.userID + "_" + nextId++ + ".jpg";
        files.put(path, image);
        return path;
    }

    /** Base64 as the app sends it (with line breaks); null when empty or not Base64. */
    private static byte[] decode(String base64) {
        if (blank(base64)) {
            return null;
        }
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** SMS parts of a text: one up to 160 characters, else parts of 153. */
    private static int parts(String text) {
        return text.length() <= 160 ? 1 : (text.length() + 152) / 153;
    }

    private static int number(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** "MM/dd/yyyy" to epoch seconds at noon UTC, so the date reads the same in every time zone. */
    private static Long parseDob(String text) {
        if (blank(text)) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        try {
            return f.parse(text.trim() + " 12:00").getTime() / 1000;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Date of birth as the app reads it: epoch seconds, as a string. */
    private static String dob(User u) {
        return u.dob == null ? null : String.valueOf(u.dob);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    //endregion
}
