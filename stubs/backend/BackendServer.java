package backend;

import com.brivitra.lowvaltranlibrary.security.MobileEncrypter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stands in for the app's backend (the lottery operator's transaction server), which can't be
 * had. It answers POST {BASE_URL}doProcess and {IMG_URL}doProcess on 127.0.0.1 as the network
 * library speaks to it: the body's Base64 "data" decrypted with the app's own MobileEncrypter, a
 * CommonRequest JSON (or a caret PacketHeader text) read, and the reply {code, message, data}
 * encrypted back in {"code":200,"data":...}. Every answer is computed from the state it keeps in
 * memory (users with OTP, PIN and session, wallets and their history, reserved and sold tickets,
 * payment instruments, schedules, claims and complaints), seeded from backend-data.json beside
 * it. The images it names (product logos, promotions, card networks, banks) are the placeholder
 * PNGs in img/ beside it, served under {server}/img/. The SMS it would send (OTPs, verification
 * amounts) go to its console and to lastSms.
 * Run alone: java ... backend.BackendServer [port]; tests start it on a free port.
 */
public class BackendServer {

    static final String OK = "E000", PIN_CHANGED = "00", NO_SESSION = "E054", REGISTERED = "E032", FAIL = "E001";
    static final long HOLD_MILLIS = 15 * 60 * 1000L;
    static final String[] ZODIACS = {"ARIES", "TAURUS", "GEMINI", "CANCER", "LEO", "VIRGO", "LIBRA",
            "SCORPIO", "SAGITTARIUS", "CAPRICORN", "AQUARIUS", "PISCES"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private HttpServer http;
    private Clock clock = Clock.systemDefaultZone();

    private Data data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Sale> sales = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private User lastLogin;
    private int sequence;

    /** The catalogue read from backend-data.json. */
    static class Data {
        List<Product> products;
        List<Draw> draws;
        List<JsonObject> banks;
        List<JsonObject> promotions;
        String justpayTerms;
        String updateLink;
        int latestBuild;
        int minBuild;
    }

    static class Product {
        String CODE, DESCRIPTION, PRODUCT_ICON, price, bonusPrize;
        int numbers, maxNumber, tickets;
        Map<String, String> template;
        Map<String, String> prizes;

        /** What the 1-based position holds: "EL", "ZS", "LM", or null for a plain number. */
        String kind(int pos) {
            if (flag("englishLetter", pos)) return "EL";
            if (flag("zodiac", pos)) return "ZS";
            if (flag("bonusNumber", pos)) return "LM";
            return null;
        }

        boolean flag(String name, int pos) {
            return "YES".equals(template.get(name)) && String.valueOf(pos).equals(template.get(name + "Pos"));
        }

        int slots() {
            int n = numbers;
            for (String name : new String[]{"englishLetter", "zodiac", "bonusNumber"}) {
                if ("YES".equals(template.get(name))) n++;
            }
            return n;
        }
    }

    static class Draw {
        String product, drawNo, jackpot;
        int day;
        List<String> numbers;
        Special special;
        transient LocalDate date;
    }

    /** A draw's special draw: the numbers drawn and each one's prize and prize type ("1" cash). */
    static class Special {
        List<String> numbers, prizeAmount, prizeType;
    }

    /** A ticket's or a draw's numbers taken apart by the product's template. */
    static class Parts {
        List<String> main = new ArrayList<>();
        String letter = "", zodiac = "", bonus = "";
    }

    static class User {
        String userName, fName, lName, nic, email, mobile, pushId = "", device = "", profileImgURL, pin, otp;
        boolean otpVerified, session, termsSigned;
        final List<Instrument> instruments = new ArrayList<>();
        final List<Txn> txns = new ArrayList<>();
        final List<Schedule> schedules = new ArrayList<>();
    }

    static class Instrument {
        String id, number, bankCode, accountType, association, nameOnCard, amount, token, nickName = "";
        boolean verified;

        boolean isCard() {
            return !"3".equals(accountType);
        }

        String masked() {
            return masked(number);
        }

        static String masked(String number) {
            return "****" + number.substring(Math.max(0, number.length() - 4));
        }
    }

    static class Txn {
        String id, txnType, payMethod, accNo, bankCode = "", status, time;
        BigDecimal amount, walletDelta;
        int count;
    }

    static class Sale {
        String serial, refNo = "", claimStatus = "", complaintRef = "", purchaseTime;
        User holder;
        Product product;
        Draw draw;
        List<String> numbers;
        long heldUntil;
        boolean inCart, sold, claimed;
    }

    static class Schedule {
        String schId, product, token, status = "Active", createdDate;
        int ticketCount, repeatId, paymentMethod;
        LocalDateTime next;
    }

    /** A refused request: its code and message go back in the reply. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public BackendServer() {
        reset();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in: BASE_URL " + server.url() + "txn/  IMG_URL " + server.url() + "img_txn/");
    }

    public BackendServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on port " + port, e);
        }
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Forgets every user and ticket and reads the data file again. */
    public synchronized void reset() {
        clock = Clock.systemDefaultZone();
        users.clear();
        sales.clear();
        outbox.clear();
        lastLogin = null;
        sequence = 0;
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read backend-data.json", e);
        }
        for (Draw d : data.draws) {
            d.date = today().plusDays(d.day);
        }
    }

    /** Moves the server's clock, as the days pass: draws whose day has come are drawn. */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** Whether the user's device signed the JustPay terms with a signature that verifies. */
    public synchronized boolean termsSigned(String userName) {
        return users.get(userName).termsSigned;
    }

    /** The last SMS the server sent to this mobile number (an OTP or a verification amount). */
    public synchronized String lastSms(String mobile) {
        return outbox.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/doProcess")) {
                send(ex, 200, "application/json", doProcess(ex).toString());
            } else if (path.startsWith("/ipg/")) {
                send(ex, 200, "text/html", ipgPage(path.substring(5)));
            } else if (path.startsWith("/img/") && BackendServer.class.getResource(path.substring(1)) != null) {
                try (InputStream image = BackendServer.class.getResourceAsStream(path.substring(1))) {
                    send(ex, 200, "image/png", image.readAllBytes());
                }
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject doProcess(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        String text;
        try (Reader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = new JsonParser().parse(in).getAsJsonObject();
            MobileEncrypter.initialize();
            text = new String(MobileEncrypter.decrypt(Base64.getMimeDecoder().decode(body.get("data").getAsString())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            out.addProperty("code", 400);
            out.addProperty("error_message", "The request could not be read");
            return out;
        }
        try {
            byte[] reply = MobileEncrypter.encrypt(process(text).getBytes(StandardCharsets.UTF_8), true);
            out.addProperty("code", 200);
            out.addProperty("data", Base64.getEncoder().encodeToString(reply));
        } catch (GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
            out.addProperty("code", 500);
            out.addProperty("error_message", "Server error");
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one decrypted request: caret text by its action, JSON by its txnType. */
    synchronized String process(String text) {
        text = text.trim();
        if (text.startsWith("001")) {
            return caret(text);
        }
        JsonObject q = new JsonParser().parse(text).getAsJsonObject();
        String txn = str(q, "txnType");
        JsonObject reply = new JsonObject();
        try {
            Object result = answer(txn, q);
            reply.addProperty("code", txn.equals("05") ? PIN_CHANGED : OK);
            reply.addProperty("message", "Success");
            reply.addProperty("data", result instanceof String ? (String) result : gson.toJson(result));
        } catch (Refusal r) {
            reply.addProperty("code", r.code);
            reply.addProperty("message", r.getMessage());
            reply.addProperty("data", "");
        }
        return reply.toString();
    }

    private Object answer(String txn, JsonObject q) {
        switch (txn) {
            case "01": return register(q);
            case "02": return verifyOtp(q);
            case "03": return resendOtp(q);
            case "04": return setPin(q);
            case "06": return login(q);
            // Results, products and the ticket check need no session: the login screen shows them to guests.
            case "10": return allResults();
            case "11": return products();
            case "12": return specificResult(q);
            case "13": return checkTicket(q);
            case "20": return uploadDocuments(q);
            case "36": return splash(q);
            case "39": known(q); return challenge();
            case "44": return signTerms(known(q), q);
            default: break;
        }
        User u = session(q);
        switch (txn) {
            case "05": return changePin(u, q);
            case "07": u.session = false; return "Logged out";
            case "08": return profile(u);
            case "09": return updateProfile(u, q);
            case "14": return reserve(u, q);
            case "15": return purchase(u, q);
            case "16": return onboardInstrument(u, q);
            case "17": return topUp(u, q);
            case "18": return withdraw(u, q);
            case "19": return instruments(u, q);
            case "21": return history(u, q);
            case "22": return wallet(u);
            case "23": return data.banks;
            case "24": return promotions(u);
            case "25": return purchaseHistory(u, q);
            case "26": return createSchedule(u, q);
            case "27": return openDraws();
            case "30": return schedules(u);
            case "32": return removeInstrument(u, q);
            case "34": return updateSchedule(u, q);
            case "37": return claim(u, q);
            case "43": return terms();
            case "45": return checkout(u, q);
            case "47": return complain(u, q);
            default: throw new Refusal(FAIL, "Unknown transaction " + txn);
        }
    }

    // ---- users: registration, OTP, PIN, session, profile ----

    private Object register(JsonObject q) {
        String mobile = str(q, "mobileNo");
        if (mobile.isEmpty() || str(q, "fName").isEmpty() || str(q, "nic").isEmpty()) {
            throw new Refusal(FAIL, "Name, NIC and mobile number are required");
        }
        User old = byMobile(mobile);
        if (old != null) {
            old.pushId = str(q, "pushId");
            sendOtp(old);
            throw new Refusal(REGISTERED, "This mobile number is already registered");
        }
        User u = new User();
        String base = str(q, "fName").toLowerCase().replaceAll("[^a-z0-9]", "");
        base = base.isEmpty() ? "user" : base;
        int n = 1;
        while (users.containsKey(base + n)) n++;
        u.userName = base + n;
        u.fName = str(q, "fName");
        u.lName = str(q, "lName");
        u.nic = str(q, "nic");
        u.email = str(q, "email");
        u.mobile = mobile;
        u.pushId = str(q, "pushId");
        u.profileImgURL = str(q, "profileImgURL");
        users.put(u.userName, u);
        sendOtp(u);
        return u.userName;
    }

    private Object verifyOtp(JsonObject q) {
        User u = known(q);
        if (u.otp == null || !u.otp.equals(str(q, "otp"))) {
            throw new Refusal(FAIL, "The OTP is not correct");
        }
        rename(u, str(q, "newUserName"));
        u.otp = null;
        // A wallet OTP (otpType 1) confirms only itself; the others let a PIN be set.
        if (num(q, "otpType") != 1) u.otpVerified = true;
        return loginData(u);
    }

    private Object resendOtp(JsonObject q) {
        User u = known(q);
        if (bool(q, "isForgotPin") && u.pin == null) throw new Refusal(FAIL, "No PIN has been set yet");
        sendOtp(u);
        return "OTP sent";
    }

    private Object setPin(JsonObject q) {
        User u = known(q);
        if (!u.otpVerified) throw new Refusal(FAIL, "Verify your mobile number with the OTP first");
        u.pin = validPin(str(q, "pinNumber"));
        u.otpVerified = false;
        openSession(u, q);
        return "PIN set";
    }

    private Object login(JsonObject q) {
        User u = users.get(first(str(q, "userName"), str(q, "newUserName")));
        if (u == null) u = byMobile(str(q, "mobileNo"));
        if (u == null) throw new Refusal(NO_SESSION, "Unknown user");
        if (u.pin == null) throw new Refusal(FAIL, "Set a PIN first");
        if (!u.pin.equals(str(q, "pinNumber"))) throw new Refusal(FAIL, "The PIN is not correct");
        // A login from another device than the last one is confirmed by an OTP (02).
        if (!u.device.equals(str(q, "pushId"))) sendOtp(u);
        openSession(u, q);
        return loginData(u);
    }

    private Object changePin(User u, JsonObject q) {
        if (!u.pin.equals(str(q, "oldPinNumber"))) throw new Refusal(FAIL, "The current PIN is not correct");
        u.pin = validPin(str(q, "pinNumber"));
        return "PIN changed";
    }

    private Object profile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", u.userName);
        m.put("firstName", u.fName);
        m.put("lastName", u.lName);
        m.put("mobileNo", u.mobile);
        m.put("nic", u.nic);
        m.put("email", u.email);
        m.put("profileImgURL", u.profileImgURL);
        return m;
    }

    private Object updateProfile(User u, JsonObject q) {
        String mobile = str(q, "mobileNo");
        User other = byMobile(mobile);
        if (other != null && other != u) throw new Refusal(FAIL, "That mobile number belongs to another user");
        rename(u, str(q, "newUserName"));
        u.fName = first(str(q, "fName"), u.fName);
        u.lName = first(str(q, "lName"), u.lName);
        u.nic = first(str(q, "nic"), u.nic);
        u.mobile = first(mobile, u.mobile);
        u.profileImgURL = first(str(q, "profileImgURL"), u.profileImgURL);
        return "Profile updated";
    }

    private Object uploadDocuments(JsonObject q) {
        User u = known(q);
        int sent = 0;
        for (String key : new String[]{"passport", "driveLc", "nicFront", "nicBack"}) {
            if (!str(q, key).isEmpty()) {
                readable(str(q, key));
                sent++;
            }
        }
        if (sent == 0) throw new Refusal(FAIL, "No document image was sent");
        return "Documents received";
    }

    private Object splash(JsonObject q) {
        int build = num(q, "buildNumber");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hasUpdate", build < data.latestBuild);
        m.put("updateLink", data.updateLink);
        m.put("updateType", build < data.minBuild ? 1 : build < data.latestBuild ? 2 : 0);
        return m;
    }

    private String caret(String text) {
        String head = text.substring(0, Math.min(62, text.length()));
        User u = lastLogin != null && lastLogin.session ? lastLogin : null;
        if (u == null) return head + "^54^No user is logged in";
        String action = text.length() >= 5 ? text.substring(3, 5) : "";
        if (action.equals("08")) {
            return head + "^00^" + u.fName + "^" + u.lName + "^" + u.nic + "^" + u.mobile;
        }
        if (action.equals("09")) {
            String[] f = text.split("\\^", -1);
            if (f.length < 5) return head + "^30^Incomplete profile";
            u.fName = f[1];
            u.lName = f[2];
            u.nic = f[3];
            u.mobile = f[4];
            return head + "^00^Profile updated";
        }
        return head + "^96^Unsupported request";
    }

    private User known(JsonObject q) {
        User u = users.get(str(q, "userName"));
        if (u == null && !str(q, "pushId").isEmpty()) {
            for (User each : users.values()) {
                if (each.pushId.equals(str(q, "pushId"))) u = each;
            }
        }
        if (u == null) throw new Refusal(NO_SESSION, "Unknown user, please register");
        return u;
    }

    private User session(JsonObject q) {
        User u = users.get(str(q, "userName"));
        if (u == null || !u.session || !u.device.equals(str(q, "pushId"))) {
            throw new Refusal(NO_SESSION, "Your session has ended, please enter your PIN");
        }
        runDueSchedules(u);
        return u;
    }

    private void openSession(User u, JsonObject q) {
        u.session = true;
        u.device = str(q, "pushId");
        lastLogin = u;
    }

    private Object loginData(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", u.userName);
        m.put("mobile", u.mobile);
        m.put("profile", u.profileImgURL);
        boolean other = false;
        for (Instrument i : u.instruments) {
            other |= i.verified && !i.isCard() && !i.bankCode.equals("7083");
        }
        m.put("hasOtherBankAccounts", other);
        return m;
    }

    private void rename(User u, String newName) {
        if (newName.isEmpty() || newName.equals(u.userName)) return;
        if (users.containsKey(newName)) throw new Refusal(FAIL, "That user name is taken");
        users.remove(u.userName);
        u.userName = newName;
        users.put(newName, u);
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    private void sendOtp(User u) {
        u.otp = String.format("%06d", random.nextInt(1000000));
        sms(u.mobile, "Your lottery wallet Approval Code " + u.otp);
    }

    private void sms(String mobile, String text) {
        outbox.put(mobile, text);
        System.out.println("SMS to " + mobile + ": " + text);
    }

    private static String validPin(String pin) {
        if (!pin.matches("\\d{4,6}")) throw new Refusal(FAIL, "The PIN must have 4 to 6 digits");
        return pin;
    }

    // ---- products, draws and results ----

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    private boolean drawn(Draw d) {
        return !d.date.isAfter(today());
    }

    private Product product(String code) {
        for (Product p : data.products) {
            if (p.CODE.equals(code) || p.DESCRIPTION.equalsIgnoreCase(code)) return p;
        }
        throw new Refusal(FAIL, "Unknown lottery " + code);
    }

    private Object products() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Product p : data.products) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("CODE", p.CODE);
            m.put("DESCRIPTION", p.DESCRIPTION);
            m.put("PRODUCT_ICON", url() + p.PRODUCT_ICON);
            out.add(m);
        }
        return out;
    }

    private Draw nextDraw(Product p) {
        Draw next = null;
        for (Draw d : data.draws) {
            if (d.product.equals(p.CODE) && !drawn(d) && (next == null || d.date.isBefore(next.date))) next = d;
        }
        return next;
    }

    private Object openDraws() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Draw d : data.draws) {
            if (drawn(d)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("product_code", d.product);
            m.put("draw_no", d.drawNo);
            m.put("jackpot", d.jackpot);
            m.put("drawdate", d.date.toString());
            m.putAll(product(d.product).template);
            out.add(m);
        }
        return out;
    }

    private JsonObject resultsOf(Product p, Draw d) {
        JsonObject r = new JsonObject();
        int n = 1;
        for (int i = 0; i < d.numbers.size(); i++) {
            String kind = p.kind(i + 1);
            r.addProperty(kind == null ? String.valueOf(n++) : kind, d.numbers.get(i));
        }
        return r;
    }

    private Object allResults() {
        JsonArray out = new JsonArray();
        for (Product p : data.products) {
            Draw last = null;
            for (Draw d : data.draws) {
                if (d.product.equals(p.CODE) && drawn(d) && (last == null || d.date.isAfter(last.date))) last = d;
            }
            if (last == null) continue;
            Draw next = nextDraw(p);
            JsonObject o = new JsonObject();
            o.addProperty("Product", p.DESCRIPTION);
            o.addProperty("DRAW_NO", last.drawNo);
            o.addProperty("DATE", last.date.toString());
            o.addProperty("PRODUCT_ICON", url() + p.PRODUCT_ICON);
            o.addProperty("NEXT_JACKPOT", next == null ? "-" : next.jackpot);
            o.addProperty("NEXT_DATE", next == null ? "" : next.date.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
            o.add("RESULTS", resultsOf(p, last));
            o.add("Template", gson.toJsonTree(p.template));
            addSpecial(o, last);
            out.add(o);
        }
        return out;
    }

    private Object specificResult(JsonObject q) {
        Product p = product(str(q, "product"));
        for (Draw d : data.draws) {
            if (d.product.equals(p.CODE) && drawn(d)
                    && (str(q, "drawnumber").isEmpty() || sameNumber(d.drawNo, str(q, "drawnumber")))
                    && (str(q, "date").isEmpty() || d.date.toString().equals(str(q, "date")))) {
                JsonObject o = new JsonObject();
                o.addProperty("productID", p.CODE);
                o.addProperty("drawNo", d.drawNo);
                o.addProperty("date", d.date.toString());
                o.addProperty("logo", url() + p.PRODUCT_ICON);
                o.add("results", resultsOf(p, d));
                o.add("template", gson.toJsonTree(p.template));
                addSpecial(o, d);
                return o;
            }
        }
        throw new Refusal(FAIL, "No results were found for that draw");
    }

    /** A drawn special draw as the results list shows it, under "game". */
    private void addSpecial(JsonObject o, Draw d) {
        if (d.special == null) return;
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("winningSpecialNumber", d.special.numbers);
        game.put("winningPrizeAmount", d.special.prizeAmount);
        game.put("winningPrizeType", d.special.prizeType);
        o.add("game", gson.toJsonTree(game));
    }

    /** The special draw of a checked ticket: a special number wins when it equals the drawn one at its place. */
    private Map<String, Object> specialCheck(Special special, List<String> mine) {
        List<String> won = new ArrayList<>(), amounts = new ArrayList<>(), types = new ArrayList<>();
        for (int i = 0; i < special.numbers.size() && i < mine.size(); i++) {
            if (special.numbers.get(i).equals(mine.get(i))) {
                won.add(mine.get(i));
                amounts.add(special.prizeAmount.get(i));
                types.add(special.prizeType.get(i));
            }
        }
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("specialNumbers", special.numbers);
        game.put("prizeAmount", special.prizeAmount);
        game.put("prizeType", special.prizeType);
        game.put("hasWinning", !won.isEmpty());
        game.put("winningSpecialNumber", won);
        game.put("winningPrizeAmount", amounts);
        game.put("winningPrizeType", types);
        return game;
    }

    private Parts split(Product p, List<String> layout) {
        Parts t = new Parts();
        for (int i = 0; i < layout.size(); i++) {
            String kind = p.kind(i + 1);
            if ("EL".equals(kind)) t.letter = layout.get(i);
            else if ("ZS".equals(kind)) t.zodiac = layout.get(i);
            else if ("LM".equals(kind)) t.bonus = layout.get(i);
            else t.main.add(layout.get(i));
        }
        return t;
    }

    /** The prize a ticket wins: the jackpot when all its numbers, letter and sign match, else the prize table's. */
    private BigDecimal prize(Product p, Draw d, Parts t) {
        Parts w = split(p, d.numbers);
        List<String> left = new ArrayList<>(w.main);
        int score = 0;
        for (String n : t.main) {
            if (left.remove(n)) score++;
        }
        int max = w.main.size();
        if (!w.letter.isEmpty()) {
            max++;
            if (w.letter.equalsIgnoreCase(t.letter)) score++;
        }
        if (!w.zodiac.isEmpty()) {
            max++;
            if (w.zodiac.equalsIgnoreCase(t.zodiac)) score++;
        }
        BigDecimal prize = new BigDecimal(score == max ? d.jackpot : p.prizes.getOrDefault(String.valueOf(score), "0"));
        return !w.bonus.isEmpty() && w.bonus.equals(t.bonus) ? prize.add(new BigDecimal(p.bonusPrize)) : prize;
    }

    private BigDecimal prize(Sale s) {
        return drawn(s.draw) ? prize(s.product, s.draw, split(s.product, s.numbers)) : BigDecimal.ZERO;
    }

    /** A ticket this server sold is found by its serial; any other by its lottery, draw and numbers. */
    private Object checkTicket(JsonObject q) {
        Sale sale = sales.get(str(q, "ticketSerialNumber"));
        sale = sale != null ? sale : sales.get(str(q, "ticketName"));
        if (sale != null && !sale.sold) sale = null;
        Product p = sale != null ? sale.product : product(str(q, "ticketName"));
        Draw draw = sale != null ? sale.draw : null;
        Parts t = sale != null ? split(p, sale.numbers) : new Parts();
        for (Draw d : data.draws) {
            if (draw == null && d.product.equals(p.CODE) && (sameNumber(d.drawNo, str(q, "drawnumber"))
                    || d.date.toString().equals(first(str(q, "dateString"), str(q, "date")).replace('/', '-')))) draw = d;
        }
        if (draw == null || !drawn(draw)) throw new Refusal(FAIL, "That draw has no results yet");
        if (sale == null) {
            t.main.addAll(list(q, "numbers"));
            t.letter = str(q, "enLetter");
            t.zodiac = str(q, "zodiac");
            t.bonus = first(str(q, "userBonusNumber"), str(q, "bonusNumber"));
        }
        Parts w = split(p, draw.numbers);
        BigDecimal prize = prize(p, draw, t);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("drawnumber", draw.drawNo);
        m.put("drawDate", draw.date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        m.put("enLetter", w.letter);
        m.put("bonusNumber", w.bonus);
        m.put("zodiac", w.zodiac);
        m.put("serialNumber", sale != null ? sale.serial : str(q, "ticketSerialNumber"));
        m.put("lotteryFName", p.DESCRIPTION.split(" ")[0]);
        m.put("lotteryLName", p.DESCRIPTION.substring(p.DESCRIPTION.indexOf(' ') + 1));
        m.put("userNumbers", t.main);
        m.put("userEnLetter", t.letter);
        m.put("userZodiac", t.zodiac);
        m.put("userBonusNumber", t.bonus);
        m.put("isJackpot", prize.compareTo(new BigDecimal(draw.jackpot)) >= 0);
        m.put("winningPrize", prize.toPlainString());
        m.put("isWinningTickets", prize.signum() > 0);
        m.put("position", p.template);
        m.put("allWinningNumbers", draw.numbers);
        if (draw.special != null) m.put("game", specialCheck(draw.special, list(q, "specialNumbers")));
        return m;
    }

    // ---- tickets: reserve, cart, purchase, history ----

    private Draw draw(String product, String date) {
        String code = product(product).CODE;
        for (Draw d : data.draws) {
            if (d.product.equals(code) && d.date.toString().equals(date)) {
                if (drawn(d)) throw new Refusal(FAIL, "Sales for this draw have closed");
                return d;
            }
        }
        throw new Refusal(FAIL, "No draw of " + product + " on " + date);
    }

    private List<String> ticketNumbers(Product p, String serial) {
        Random r = new Random(serial.hashCode());
        List<String> out = new ArrayList<>();
        for (int pos = 1; pos <= p.slots(); pos++) {
            String kind = p.kind(pos);
            if ("EL".equals(kind)) {
                out.add(String.valueOf((char) ('A' + r.nextInt(26))));
            } else if ("ZS".equals(kind)) {
                out.add(ZODIACS[r.nextInt(ZODIACS.length)]);
            } else {
                String n;
                do {
                    n = String.format("%02d", 1 + r.nextInt(p.maxNumber));
                } while (kind == null && out.contains(n));
                out.add(n);
            }
        }
        return out;
    }

    private static boolean carries(List<String> numbers, List<String> wanted) {
        List<String> left = new ArrayList<>();
        for (String n : numbers) left.add(n.toUpperCase());
        for (String w : wanted) {
            if (!left.remove(w.matches("\\d") ? "0" + w : w.toUpperCase())) return false;
        }
        return true;
    }

    private Sale held(User u, String serial) {
        Sale s = sales.get(serial);
        return s != null && !s.sold && s.holder == u && s.heldUntil > clock.millis() ? s : null;
    }

    private Object reserve(User u, JsonObject q) {
        Draw d = draw(str(q, "product"), first(str(q, "drawDate"), str(q, "date")));
        if ("1".equals(str(q, "refreshStatus"))) {
            sales.values().removeIf(s -> !s.sold && !s.inCart && s.draw == d && s.holder == u);
        }
        List<String> wanted = new ArrayList<>();
        for (String w : str(q, "luckyNumbers").split(",")) {
            if (!w.trim().isEmpty()) wanted.add(w.trim());
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sale s : hold(u, d, Math.max(1, num(q, "ticketCount")), wanted)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("timestamp", now());
            m.put("serialNumber", s.serial);
            m.put("ticketNumbers", s.numbers);
            m.put("isChecked", false);
            m.put("sortOrder", 0);
            out.add(m);
        }
        return out;
    }

    /** Reserves up to count free tickets of the draw that carry the wanted numbers. */
    private List<Sale> hold(User u, Draw d, int count, List<String> wanted) {
        Product p = product(d.product);
        long now = clock.millis();
        List<Sale> out = new ArrayList<>();
        int start = random.nextInt(p.tickets);
        for (int i = 0; i < p.tickets && out.size() < count; i++) {
            String serial = p.CODE + d.drawNo + String.format("%06d", (start + i) % p.tickets);
            Sale s = sales.get(serial);
            if (s != null && (s.sold || s.heldUntil > now)) continue;
            List<String> numbers = ticketNumbers(p, serial);
            if (!carries(numbers, wanted)) continue;
            s = new Sale();
            s.serial = serial;
            s.product = p;
            s.draw = d;
            s.numbers = numbers;
            s.holder = u;
            s.heldUntil = now + HOLD_MILLIS;
            sales.put(serial, s);
            out.add(s);
        }
        if (out.isEmpty()) {
            throw new Refusal(FAIL, wanted.isEmpty() ? "No tickets are left for this draw" : "No ticket carries those numbers");
        }
        return out;
    }

    private Object checkout(User u, JsonObject q) {
        List<String> accepted = new ArrayList<>();
        for (String serial : list(q, "checkoutTickects")) {
            Sale s = held(u, serial);
            if (s != null) {
                s.inCart = true;
                s.heldUntil = clock.millis() + HOLD_MILLIS;
                accepted.add(serial);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("checkoutTickects", accepted);
        return m;
    }

    private List<Sale> heldTickets(User u, String serialNo) {
        List<Sale> out = new ArrayList<>();
        for (String serial : serials(serialNo)) {
            Sale s = held(u, serial);
            if (s == null) throw new Refusal(FAIL, "Ticket " + serial + " is no longer reserved for you");
            out.add(s);
        }
        return out;
    }

    private static BigDecimal cost(List<Sale> tickets) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Sale s : tickets) sum = sum.add(new BigDecimal(s.product.price));
        return sum;
    }

    private void sell(User u, List<Sale> tickets, String refNo) {
        for (Sale s : tickets) {
            s.sold = true;
            s.holder = u;
            s.refNo = refNo;
            s.purchaseTime = now();
        }
    }

    private Object purchase(User u, JsonObject q) {
        List<Sale> tickets = heldTickets(u, str(q, "serialNo"));
        if (tickets.isEmpty()) throw new Refusal(FAIL, "The cart is empty");
        int method = num(q, "paymentMethod");
        Txn t = pay(u, method, str(q, "token"), str(q, "mobileNo"), cost(tickets), tickets.size());
        sell(u, tickets, "");
        return method == 6 ? wallet(u) : method == 5 ? url() + "ipg/" + t.id : t.id;
    }

    /** Takes a purchase's price from the wallet, or records its payment by an instrument or mobile cash. */
    private Txn pay(User u, int method, String token, String mobile, BigDecimal amount, int count) {
        switch (method) {
            case 6:
                if (balance(u).compareTo(amount) < 0) throw new Refusal(FAIL, "Your wallet balance is not enough");
                return txn(u, "15", "6", amount, amount.negate(), "", "", count);
            case 1:
            case 2:
            case 3:
                Instrument i = verified(u, token);
                return txn(u, "15", String.valueOf(method), amount, BigDecimal.ZERO, i.masked(), i.bankCode, count);
            case 4:
            case 5:
                if (mobile.isEmpty()) throw new Refusal(FAIL, "Enter the mobile number to pay from");
                return txn(u, "15", String.valueOf(method), amount, BigDecimal.ZERO, mobile, "", count);
            default:
                throw new Refusal(FAIL, "Choose a payment method");
        }
    }

    /** The page the mCash payment URL opens: the payment it stands for. */
    private synchronized String ipgPage(String id) {
        for (User u : users.values()) {
            for (Txn t : u.txns) {
                if (t.id.equals(id)) {
                    return "<html><body><h3>mCash payment " + id + "</h3><p>Rs. " + t.amount.toPlainString()
                            + " paid from " + t.accNo + " for " + t.count + " tickets.</p></body></html>";
                }
            }
        }
        return "<html><body><p>No such payment.</p></body></html>";
    }

    private Object purchaseHistory(User u, JsonObject q) {
        // The Wins tab asks for the winning tickets, the Claims tab for those claimed through a
        // complaint (a manual claim), a search for those its filter matches; these lists come
        // whole, the others in pages of 10.
        boolean winning = bool(q, "isWinningTickets");
        boolean manual = !winning && bool(q, "isManualClaimed");
        List<Sale> mine = new ArrayList<>();
        for (Sale s : sales.values()) {
            if (!s.sold || s.holder != u
                    || !str(q, "refNo").isEmpty() && !s.refNo.equals(str(q, "refNo"))
                    || !str(q, "date").isEmpty() && !s.draw.date.toString().equals(str(q, "date"))
                    || !str(q, "product").isEmpty() && !s.product.CODE.equals(str(q, "product"))
                    || winning && prize(s).signum() == 0 || manual && s.complaintRef.isEmpty()) continue;
            mine.add(s);
        }
        mine.sort(Comparator.comparing((Sale s) -> s.purchaseTime).reversed().thenComparing(s -> s.serial));
        boolean whole = winning || manual || bool(q, "isSearch");
        int from = whole ? 0 : Math.min(num(q, "offset"), mine.size());
        int to = whole ? mine.size() : Math.min(from + 10, mine.size());
        BigDecimal unclaimed = BigDecimal.ZERO;
        for (Sale s : mine) {
            if (!s.claimed) unclaimed = unclaimed.add(prize(s));
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Sale s : mine.subList(from, to)) {
            page.add(myTicket(s));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("numOfTicket", String.valueOf(page.size()));
        m.put("totalTicket", String.valueOf(mine.size()));
        m.put("totalWinPrize", unclaimed.doubleValue());
        m.put("purchaseHistory", page);
        m.put("hasBankAccount", hasAccount(u));
        return m;
    }

    private Map<String, Object> myTicket(Sale s) {
        BigDecimal prize = prize(s);
        Map<String, String> t = s.product.template;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("claim_status", s.claimStatus);
        m.put("purchase_date", s.purchaseTime);
        m.put("purchase_time", s.purchaseTime.substring(11));
        m.put("complaint_reference", s.complaintRef);
        m.put("draw_number", s.draw.drawNo);
        m.put("draw_date", s.draw.date + " 00:00:00");
        m.put("english_let", t.get("englishLetter"));
        m.put("english_pos", t.get("englishLetterPos"));
        m.put("bonus_no", t.get("bonusNumber"));
        m.put("bonus_pos", t.get("bonusNumberPos"));
        m.put("zodiac", t.get("zodiac"));
        m.put("zodiac_pos", t.get("zodiacPos"));
        m.put("winning_prize", prize.toPlainString());
        m.put("ticket_name", s.product.DESCRIPTION);
        m.put("serialNumber", s.serial);
        m.put("lottery_numbers", s.numbers);
        m.put("isChecked", false);
        m.put("win_status", s.claimed ? 26 : prize.signum() > 0 ? 1 : 0);
        return m;
    }

    // ---- prize claims and complaints ----

    private List<Sale> winners(User u, String winSerialNo) {
        List<Sale> out = new ArrayList<>();
        for (String serial : serials(winSerialNo)) {
            Sale s = sales.get(serial);
            if (s == null || !s.sold || s.holder != u || s.claimed || prize(s).signum() == 0) {
                throw new Refusal(FAIL, "Ticket " + serial + " has no prize to claim");
            }
            out.add(s);
        }
        if (out.isEmpty()) throw new Refusal(FAIL, "Choose the winning tickets to claim");
        return out;
    }

    /** Pays the prizes of winning tickets: first for the new tickets chosen, the rest to a bank account. */
    private Object claim(User u, JsonObject q) {
        List<Sale> wins = winners(u, str(q, "winSerialNo"));
        List<Sale> tickets = heldTickets(u, str(q, "serialNo"));
        BigDecimal total = BigDecimal.ZERO;
        for (Sale s : wins) total = total.add(prize(s));
        BigDecimal price = cost(tickets), rest = total.subtract(price);
        if (rest.signum() < 0) throw new Refusal(FAIL, "The prize does not cover these tickets");
        Instrument account = rest.signum() > 0 ? verified(u, str(q, "token")) : null;
        if (account != null && account.isCard()) throw new Refusal(FAIL, "Prizes are paid to a bank account");
        Txn t = null;
        if (!tickets.isEmpty()) {
            t = txn(u, "15", "7", price, BigDecimal.ZERO, "", "", tickets.size());
            sell(u, tickets, "");
        }
        if (account != null) {
            t = txn(u, "18", "7", rest, BigDecimal.ZERO, account.masked(), account.bankCode, 0);
        }
        for (Sale s : wins) {
            s.claimed = true;
            s.claimStatus = account != null ? "Paid to " + account.masked() : "Claimed";
        }
        return t.id;
    }

    private Object complain(User u, JsonObject q) {
        List<Sale> wins = winners(u, str(q, "winSerialNo"));
        if (str(q, "accountNo").isEmpty() || str(q, "accountHolderName").isEmpty()) {
            throw new Refusal(FAIL, "Give the bank account the prize should go to");
        }
        bank(str(q, "bankCode"));
        readable(str(q, "proofAccount"));
        String reference = first(str(q, "complaintReference"), "C" + next());
        for (Sale s : wins) {
            s.claimed = true;
            s.complaintRef = reference;
            s.claimStatus = "Complaint " + reference;
        }
        return reference;
    }

    // ---- payment instruments and JustPay ----

    private JsonObject bank(String code) {
        for (JsonObject b : data.banks) {
            if (b.get("bankCode").getAsString().equals(code)) return b;
        }
        throw new Refusal(FAIL, "Unknown bank " + code);
    }

    private Instrument verified(User u, String token) {
        for (Instrument i : u.instruments) {
            if (i.verified && i.token.equals(token)) return i;
        }
        throw new Refusal(FAIL, "Choose a verified payment method");
    }

    private boolean hasAccount(User u) {
        for (Instrument i : u.instruments) {
            if (i.verified && !i.isCard()) return true;
        }
        return false;
    }

    private Object onboardInstrument(User u, JsonObject q) {
        int step = num(q, "onBoardingStep");
        if (step == 1) return addInstrument(u, q);
        Instrument i = null;
        for (Instrument each : u.instruments) {
            if (each.id.equals(str(q, "txnId"))) i = each;
        }
        if (i == null) throw new Refusal(FAIL, "No such payment method");
        if (step == 3) {
            i.nickName = str(q, "nickName");
            return "Saved";
        }
        String sent = str(q, "amount");
        boolean right;
        try {
            right = i.isCard() ? new BigDecimal(sent).compareTo(new BigDecimal(i.amount)) == 0 : sent.equals(i.amount.replace(".", ""));
        } catch (NumberFormatException e) {
            right = false;
        }
        if (!right) throw new Refusal(FAIL, "The verification amount does not match");
        i.verified = true;
        i.token = UUID.randomUUID().toString();
        if (!i.isCard() && bank(i.bankCode).get("justPay").getAsBoolean()) return challenge();
        return i.token;
    }

    /** Step 1: a card or account is added pending; the server charges or deposits the amount it must be verified with. */
    private Object addInstrument(User u, JsonObject q) {
        Instrument i = new Instrument();
        i.accountType = first(str(q, "accountType"), "3");
        i.number = str(q, "accountNumber").replaceAll("\\s", "");
        i.bankCode = str(q, "bankCode");
        if (i.isCard()) {
            if (!i.number.matches("\\d{12,19}") || !str(q, "expiryDate").matches("\\d{2}/?\\d{2,4}")
                    || !str(q, "securityCode").matches("\\d{3,4}")) {
                throw new Refusal(FAIL, "Check the card number, expiry date and CVV");
            }
            i.nameOnCard = str(q, "nameOnCard");
            i.association = str(q, "associationType");
        } else {
            bank(i.bankCode);
            if (!i.number.matches("\\d{6,18}")) throw new Refusal(FAIL, "Check the account number");
        }
        for (Instrument other : u.instruments) {
            if (other.number.equals(i.number)) throw new Refusal(FAIL, "This payment method is already added");
        }
        i.id = "PI" + next();
        i.amount = String.format("%d.%02d", 1 + random.nextInt(9), random.nextInt(100));
        u.instruments.add(i);
        sms(u.mobile, (i.isCard() ? "Card " : "Account ") + i.masked() + ": a verification amount of Rs. " + i.amount
                + " was " + (i.isCard() ? "charged" : "deposited") + ". Enter it in the app.");
        return i.id;
    }

    private Object instruments(User u, JsonObject q) {
        boolean cards = num(q, "paymentMethod") == 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Instrument i : u.instruments) {
            if (!i.verified || i.isCard() != cards) continue;
            // The card network as the app sent it: 1 VISA, 2 MASTER, 3 AMEX.
            String image = url() + "img/" + (i.isCard() ? i.association : i.bankCode) + ".png";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cardUrl", image);
            m.put("cardType", i.isCard() ? i.association : "");
            m.put("maskedNumber", i.masked());
            m.put("bankUrl", image);
            m.put("token", i.token);
            m.put("nickName", i.nickName);
            m.put("bankName", i.isCard() ? i.nameOnCard : bank(i.bankCode).get("bankName").getAsString());
            m.put("bankCode", i.bankCode);
            m.put("accountType", "1".equals(i.accountType) ? "Credit Card" : "2".equals(i.accountType) ? "Debit Card" : "Savings Account");
            m.put("isSelected", false);
            out.add(m);
        }
        return out;
    }

    private Object removeInstrument(User u, JsonObject q) {
        if (!u.instruments.removeIf(i -> i.verified && i.token.equals(str(q, "token")))) {
            throw new Refusal(FAIL, "No such payment method");
        }
        return "Removed";
    }

    private Object terms() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("justpayTerms", Base64.getEncoder().encodeToString(data.justpayTerms.getBytes(StandardCharsets.UTF_8)));
        return m;
    }

    /** Issues a JustPay challenge id, with which the device enrols its identity. */
    private Object challenge() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("challengeId", UUID.randomUUID().toString());
        return m;
    }

    /** Takes the terms signed by the device's JustPay identity: Base64 of the SDK's Base64 CMS SignedData. */
    private Object signTerms(User u, JsonObject q) {
        try {
            CMSSignedData signed = new CMSSignedData(Base64.getMimeDecoder().decode(Base64.getMimeDecoder().decode(str(q, "signedTerms"))));
            SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
            X509CertificateHolder certificate = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
            u.termsSigned = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate))
                    && data.justpayTerms.equals(new String((byte[]) signed.getSignedContent().getContent(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            u.termsSigned = false;
        }
        if (!u.termsSigned) throw new Refusal(FAIL, "The terms were not signed");
        return "Terms accepted";
    }

    // ---- wallet ----

    private Txn txn(User u, String type, String payMethod, BigDecimal amount, BigDecimal walletDelta, String accNo,
                    String bankCode, int count) {
        Txn t = new Txn();
        t.id = "T" + next();
        t.txnType = type;
        t.payMethod = payMethod;
        t.amount = amount;
        t.walletDelta = walletDelta;
        t.accNo = accNo;
        t.bankCode = bankCode;
        t.count = count;
        t.status = "Success";
        t.time = now();
        u.txns.add(t);
        return t;
    }

    private static BigDecimal balance(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Txn t : u.txns) sum = sum.add(t.walletDelta);
        return sum;
    }

    private Map<String, Object> wallet(User u) {
        String last = null;
        for (Txn t : u.txns) {
            if (t.txnType.equals("17") && t.walletDelta.signum() > 0) last = t.time;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance", balance(u).setScale(2).toPlainString());
        m.put("last_topup_date", last);
        return m;
    }

    private Object topUp(User u, JsonObject q) {
        BigDecimal amount = amount(str(q, "amount"));
        String type = String.valueOf(num(q, "topUpType"));
        String mobile = str(q, "mobileNo");
        if (type.equals("3")) {
            Instrument i = verified(u, registeredToken(u, str(q, "token")));
            txn(u, "17", type, amount, amount, i.masked(), i.bankCode, 0);
        } else if ((type.equals("4") || type.equals("5")) && !mobile.isEmpty()) {
            txn(u, "17", type, amount, amount, mobile, "", 0);
        } else if (type.equals("6")) {
            User from = byMobile(mobile);
            if (from == null || from == u) throw new Refusal(FAIL, "No other wallet has that mobile number");
            txn(u, "17", type, amount, BigDecimal.ZERO, mobile, "", 0).status = "Pending";
            sms(from.mobile, u.fName + " asks you for Rs. " + amount.toPlainString() + " to their lottery wallet");
        } else {
            throw new Refusal(FAIL, "Choose how to top up and the number to pay from");
        }
        return wallet(u);
    }

    /** The token of the user's verified bank account with this number (the top-up screen sends the number typed), else the text itself. */
    private static String registeredToken(User u, String number) {
        for (Instrument i : u.instruments) {
            if (i.verified && !i.isCard() && i.number.equals(number)) return i.token;
        }
        return number;
    }

    /** A withdrawal can't pass the balance; to a bank account or a merchant it needs the PIN. */
    private Object withdraw(User u, JsonObject q) {
        BigDecimal amount = amount(str(q, "amount"));
        String type = str(q, "redeemType");
        if ((type.equals("3") || type.equals("6")) && !str(q, "pinNumber").equals(u.pin)) {
            throw new Refusal(FAIL, "The PIN is not correct");
        }
        if (amount.compareTo(balance(u)) > 0) throw new Refusal(FAIL, "The amount is more than your wallet balance");
        String accNo = str(q, "mobileNo");
        // The history shows a mobile cash withdrawal's number from its bank code.
        String bankCode = type.equals("4") || type.equals("5") ? accNo : "";
        if (type.equals("3") && !str(q, "token").isEmpty()) {
            Instrument i = verified(u, str(q, "token"));
            accNo = i.masked();
            bankCode = i.bankCode;
        } else if (type.equals("3")) {
            bankCode = str(q, "bankCode");
            bank(bankCode);
            if (!str(q, "accountNumber").matches("\\d{6,18}") || str(q, "accountHolderName").isEmpty()) {
                throw new Refusal(FAIL, "Give the account number and the holder's name");
            }
            accNo = Instrument.masked(str(q, "accountNumber"));
        } else if (!(type.equals("4") || type.equals("5") || type.equals("6")) || accNo.isEmpty()) {
            throw new Refusal(FAIL, "Choose where to withdraw to");
        }
        txn(u, "18", type, amount, amount.negate(), accNo, bankCode, 0);
        return wallet(u);
    }

    private Object history(User u, JsonObject q) {
        String type = Map.of("7", "18", "1", "17", "3", "15").get(str(q, "txnHistType"));
        List<Txn> list = new ArrayList<>();
        for (int i = u.txns.size() - 1; i >= 0; i--) {
            if (type == null || u.txns.get(i).txnType.equals(type)) list.add(u.txns.get(i));
        }
        int from = Math.min(num(q, "offset"), list.size());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Txn t : list.subList(from, Math.min(from + 10, list.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("accNo", t.accNo);
            m.put("txnType", t.txnType);
            m.put("status", t.status);
            m.put("updatedTime", t.time);
            m.put("bankCode", t.bankCode);
            m.put("amount", t.amount.toPlainString());
            m.put("payMethod", t.payMethod);
            m.put("countTicket", String.valueOf(t.count));
            out.add(m);
        }
        return out;
    }

    private Object promotions(User u) {
        List<JsonObject> promotions = new ArrayList<>();
        for (JsonObject p : data.promotions) {
            JsonObject c = p.deepCopy();
            c.addProperty("large_img_url", url() + p.get("large_img_url").getAsString());
            c.addProperty("small_img_url", url() + p.get("small_img_url").getAsString());
            promotions.add(c);
        }
        Map<String, Object> m = wallet(u);
        m.put("promotions", promotions);
        return m;
    }

    // ---- schedules ----

    private Object createSchedule(User u, JsonObject q) {
        Schedule s = new Schedule();
        s.schId = "S" + next();
        s.createdDate = now();
        fillSchedule(s, q, parseInt(first(str(q, "ticketCount"), str(q, "accountNo"))));
        u.schedules.add(s);
        return s.schId;
    }

    private void fillSchedule(Schedule s, JsonObject q, int count) {
        Product p = product(str(q, "product"));
        LocalDateTime next;
        try {
            next = LocalDateTime.parse(first(str(q, "date"), str(q, "scheduleDateTime"), str(q, "transactionDate")), TIME);
        } catch (RuntimeException e) {
            throw new Refusal(FAIL, "Give the date and time of the first purchase");
        }
        if (count < 1) throw new Refusal(FAIL, "Choose how many tickets to buy");
        if (num(q, "paymentMethod") == 0) throw new Refusal(FAIL, "Choose a payment method");
        s.product = p.CODE;
        s.ticketCount = count;
        s.next = next;
        s.paymentMethod = num(q, "paymentMethod");
        s.token = str(q, "token");
        s.repeatId = Math.max(1, num(q, "repeatId"));
    }

    private Object schedules(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Schedule s : u.schedules) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("schId", s.schId);
            m.put("product", s.product);
            m.put("ticketCount", String.valueOf(s.ticketCount));
            m.put("date", s.next.format(TIME));
            m.put("status", s.status);
            m.put("repeatId", String.valueOf(s.repeatId));
            m.put("createdDate", s.createdDate);
            m.put("paymethod", String.valueOf(s.paymentMethod));
            m.put("token", s.token);
            out.add(m);
        }
        return out;
    }

    private Object updateSchedule(User u, JsonObject q) {
        for (Schedule s : u.schedules) {
            if (s.schId.equals(str(q, "accountNo")) && !s.status.equals("Delete")) {
                if (num(q, "purchaseStatus") == 2) {
                    s.status = "Delete";
                    return "Schedule deleted";
                }
                fillSchedule(s, q, num(q, "ticketCount"));
                s.status = "Active";
                return "Schedule saved";
            }
        }
        throw new Refusal(FAIL, "No such schedule");
    }

    /** Buys what each due schedule asks for in its lottery's next draw, then moves it to its next date. */
    private void runDueSchedules(User u) {
        LocalDateTime now = LocalDateTime.now(clock);
        for (Schedule s : u.schedules) {
            while (s.status.equals("Active") && !s.next.isAfter(now)) {
                Draw d = nextDraw(product(s.product));
                if (d != null) {
                    List<Sale> tickets = new ArrayList<>();
                    try {
                        tickets = hold(u, d, s.ticketCount, new ArrayList<>());
                        pay(u, s.paymentMethod, s.token, u.mobile, cost(tickets), tickets.size());
                        sell(u, tickets, s.schId);
                    } catch (Refusal r) {
                        tickets.forEach(t -> sales.remove(t.serial));
                    }
                }
                if (s.repeatId == 1) s.status = "Completed";
                s.next = s.repeatId == 2 ? s.next.plusDays(1) : s.repeatId == 3 ? s.next.plusWeeks(1) : s.next.plusMonths(1);
            }
        }
    }

    // ---- request fields ----

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static int num(JsonObject q, String key) {
        return parseInt(str(q, key));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject q, String key) {
        return str(q, key).equals("true");
    }

    private static List<String> list(JsonObject q, String key) {
        List<String> out = new ArrayList<>();
        if (q.has(key) && q.get(key).isJsonArray()) {
            for (JsonElement e : q.getAsJsonArray(key)) out.add(e.getAsString());
        }
        return out;
    }

    /** Serial numbers sent as a list's text, "[A1, B2]". */
    private static List<String> serials(String text) {
        List<String> out = new ArrayList<>();
        for (String s : text.replace("[", "").replace("]", "").split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    private static boolean sameNumber(String a, String b) {
        return a.equals(b) || a.matches("\\d+") && b.matches("\\d+") && Long.parseLong(a) == Long.parseLong(b);
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) return amount;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal(FAIL, "Enter a valid amount");
    }

    /** Refuses a Base64 image or signature that is missing or unreadable. */
    private static void readable(String base64) {
        try {
            if (Base64.getMimeDecoder().decode(base64).length > 0) return;
        } catch (IllegalArgumentException e) {
            // refused below
        }
        throw new Refusal(FAIL, "An image or signature is missing or can't be read");
    }

    private String now() {
        return LocalDateTime.now(clock).format(TIME);
    }

    private String next() {
        return String.format("%06d", ++sequence);
    }
}
