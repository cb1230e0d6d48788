/*
 * Stand-in for the servers the app calls by fixed host names, for tests and tries (JDK only, state in memory):
 *  - the recharge company's server: /ReCharge/APIs.aspx (commands in "message") and /ReCharge/APIAndroid.aspx
 *    (Cmd=...), on recharge-api.example, api.example, topup-service.example, recharge-portal.example and
 *    mobile-topup.example (https, which stubs/keystore.p12 certifies for every name here, and http);
 *  - the plan lookup (https www.freecharge.in): operator mapping of a number and the plans of an operator/circle;
 *  - the store page (http play.google.com) that shows the current version.
 * Reply forms: shared/jobs.md, "Stand-in servers". Accounts, banks, number series, plans, news and version come
 * from the seed file (stubs/host/seed.txt); every start begins afresh from it.
 * Run alone (as root, ports 80 and 443):  java stubs/host/com/dorvivex/stub/RechargeServer.java [seed file]
 * In a test:  RechargeServer s = RechargeServer.start("stubs/host/seed.txt"); ... s.pinOf("9000000002"); s.stop();
 * Clients: -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/keystore.p12
 *          -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
 */
package com.dorvivex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RechargeServer {
    static final String BAD_AUTH = "Invalid Mobile Number or PIN", BAD = "Invalid request format",
            NONE = "No record found", POOR = "Insufficient balance", NOT_CHILD = "Invalid Retailer Mobile Number";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2), RATE = new BigDecimal("0.02");
    /** Word of "message" that carries the PIN, per command of APIs.aspx (Rstpin and Chgpin have none). */
    static final Map<String, Integer> PIN_AT = Map.ofEntries(Map.entry("newauth", 1), Map.entry("bal", 1),
            Map.entry("news", 1), Map.entry("last5", 1), Map.entry("crlist", 1), Map.entry("dblist", 1),
            Map.entry("srcmob", 2), Map.entry("com", 2), Map.entry("comstatus", 2), Map.entry("chkbal", 2),
            Map.entry("regac", 3), Map.entry("tfr", 3), Map.entry("ret", 3), Map.entry("rr", 4), Map.entry("stv", 4),
            Map.entry("pp", 4), Map.entry("dth", 4), Map.entry("dthbook", 4), Map.entry("bp", 4));

    static class Acct {
        String mob, pin, type, name, parent;
        BigDecimal bal;
    }
    /** A recharge or DTH booking; close = open - amt + com. */
    record Txn(int id, String mob, String kind, String op, String num, String name,
               BigDecimal open, BigDecimal amt, BigDecimal close, BigDecimal com, long time) {}
    /** A ledger line (one balance change). type: 1 Balance, 2 Recharge, 3 Commission, 4 Revert, 5 Refund, 6 Surcharge. */
    record Entry(String mob, int type, String ptype, boolean cr, BigDecimal amt, BigDecimal after,
                 String party, String partyMob, String remark, int rechId, int trfId, long time) {}
    record Complaint(int id, String mob, int txn, String remark) {}
    record Raw(String json) {}

    final Map<String, Acct> accts = new LinkedHashMap<>();
    final List<Txn> txns = new ArrayList<>();
    final List<Entry> ledger = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final List<Map<String, String>> payRequests = new ArrayList<>();
    final List<String[]> banks = new ArrayList<>(), series = new ArrayList<>(), plans = new ArrayList<>();
    final Random rnd = new SecureRandom();
    String news = "", version = "1.1", ksPass = "changeit";
    Path keystore;
    int seq = 100000;
    HttpServer http;
    HttpsServer https;
    ExecutorService pool;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/host/seed.txt");
        System.out.println("[stub] recharge server, plan lookup and store page on http :80 and https :443");
    }

    /** Binds http on 127.0.0.1:80 and https on 127.0.0.1:443, with fresh state from the seed file. */
    public static RechargeServer start(String seedFile) throws Exception {
        RechargeServer s = new RechargeServer();
        s.load(Path.of(seedFile));
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getLoopbackAddress();
        try {
            s.http = HttpServer.create(new InetSocketAddress(lo, 80), 64);
            s.https = HttpsServer.create(new InetSocketAddress(lo, 443), 64);
            s.https.setHttpsConfigurator(new HttpsConfigurator(s.ssl()));
        } catch (Exception e) {
            s.stop();
            throw e;
        }
        for (HttpServer h : new HttpServer[] {s.http, s.https}) {
            h.createContext("/", s::handle);
            h.setExecutor(s.pool);
            h.start();
        }
        return s;
    }

    /** Frees both ports at once. */
    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    /** The account's current PIN (Rstpin and RegAc only print it on the console), or null if unknown. */
    public synchronized String pinOf(String mobile) {
        Acct a = accts.get(mobile);
        return a == null ? null : a.pin;
    }

    void load(Path f) throws IOException {
        for (String line : Files.readAllLines(f, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] p = line.split("\\|", -1);
            switch (p[0]) {
                case "account" -> acct(p[1], p[2], p[3], p[4], new BigDecimal(p[5]), p[6].isEmpty() ? null : p[6]);
                case "news" -> news = line.substring(5);
                case "bank" -> banks.add(p);
                case "series" -> series.add(p);
                case "plan" -> plans.add(p);
                case "version" -> version = p[1];
                case "keystore" -> { keystore = f.toAbsolutePath().getParent().resolve(p[1]).normalize(); ksPass = p[2]; }
                default -> throw new IOException("seed: unknown line: " + line);
            }
        }
    }

    SSLContext ssl() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, ksPass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, ksPass.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- http

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), type = "text/html; charset=utf-8", body;
            Map<String, String> q = params(ex.getRequestURI().getRawQuery(), new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
                params(new String(ex.getRequestBody().readAllBytes(), UTF_8), q);
            String[] p = path.split("/");
            int code = 200;
            if (path.startsWith("/rest/operators/mapping/v3/") && p.length == 6) {
                body = mapping(p[5]);
                type = "application/json";
            } else if (path.startsWith("/rds/plans/") && p.length == 7) {
                body = plans(p[3], p[4]);
                type = "application/json";
            } else if (path.equals("/store/apps/details")) {
                body = "<html><head><title>Dorvivex Mobile</title></head><body><div class=\"details\">"
                        + "<div class=\"title\">Current Version</div><span class=\"value\">" + version
                        + "</span></div></body></html>";
            } else if (path.equalsIgnoreCase("/ReCharge/APIs.aspx") || path.equalsIgnoreCase("/ReCharge/APIAndroid.aspx")) {
                body = api(q, path.toLowerCase().endsWith("apis.aspx"));
            } else {
                code = 404;
                body = "Not Found";
            }
            System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
                    + (body.length() > 160 ? body.substring(0, 160) + "..." : body));
            byte[] b = body.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Parses a query or a form body into m: URL-decoded, so "+" and "%20" both become a space. */
    static Map<String, String> params(String s, Map<String, String> m) {
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- recharge server

    /** One dispatch on the command word: "message" of APIs.aspx (words split on " ") or Cmd of APIAndroid.aspx. */
    synchronized String api(Map<String, String> q, boolean words) {
        String[] w = words ? q.getOrDefault("message", "").trim().split(" ", -1) : new String[] {q.getOrDefault("Cmd", "")};
        String cmd = w[0].toLowerCase();
        Integer pinAt = PIN_AT.get(cmd);
        String pin = words ? (pinAt != null ? at(w, pinAt) : null) : q.get("pin");
        Acct me = accts.get(q.getOrDefault("Mob", "").trim());
        if (cmd.equals("rstpin")) {
            if (me == null) return "Mobile Number not registered";
            String old = me.pin;
            do me.pin = newPin(); while (me.pin.equals(old));
            sms(me.mob, "Your new PIN is " + me.pin);
            return "PIN reset successfully. New PIN sent to " + me.mob;
        }
        if (cmd.equals("chgpin")) {
            if (me == null) return BAD_AUTH;
            if (!me.pin.equals(at(w, 1))) return "Invalid old PIN";
            if (at(w, 2).isBlank()) return BAD;
            me.pin = at(w, 2);
            return "PIN change successfully";
        }
        if (me == null || pin == null || !me.pin.equals(pin)) return BAD_AUTH;
        return switch (cmd) {
            case "newauth" -> "true," + me.type + "," + m(me.bal) + "," + me.name;
            case "bal" -> "Your balance is Rs " + m(me.bal);
            case "news" -> news;
            case "rr", "stv", "pp", "dth", "dthbook" -> recharge(me, cmd, w);
            case "last5" -> txnList(newest(txns).filter(t -> t.mob.equals(me.mob)).limit(5));
            case "srcmob" -> txnList(newest(txns).filter(t -> t.mob.equals(me.mob) && t.num.equals(at(w, 1))));
            case "crlist", "dblist" -> {
                boolean cr = cmd.equals("crlist");
                String s = newest(ledger).filter(e -> e.mob.equals(me.mob) && (e.type == 1 || e.type == 4) && e.cr == cr)
                        .map(e -> m(e.amt) + "*" + m(e.after) + "*" + (e.cr ? "CR" : "DR") + "*" + e.party + "*" + e.ptype
                                + "*" + ts(e.time) + "*" + e.remark + "<br>")
                        .collect(Collectors.joining());
                yield s.isEmpty() ? NONE : s;
            }
            case "com" -> {
                int id = num(at(w, 1));
                if (txns.stream().noneMatch(t -> t.id == id && t.mob.equals(me.mob))) yield "Invalid Recharge ID";
                String r = clean(rest(w, 3));
                Complaint c = new Complaint(++seq, me.mob, id, r.isEmpty() ? "NA" : r);
                complaints.add(c);
                yield "Complaint registered. Complaint ID " + c.id + " for Txn ID " + id;
            }
            case "comstatus" -> complaints.stream().filter(c -> c.id == num(at(w, 1)) && c.mob.equals(me.mob)).findFirst()
                    .map(c -> "Complaint ID " + c.id + "</br>Txn ID " + c.txn + "</br>Status: PENDING</br>Remark: " + c.remark)
                    .orElse("Invalid Complaint ID");
            case "regac" -> {
                String name = clean(at(w, 1).replace('_', ' ')), mob = at(w, 2);
                if (name.isEmpty() || !mob.matches("\\d{10}")) yield BAD;
                if (accts.containsKey(mob)) yield "Mobile Number already registered";
                Acct a = acct(mob, newPin(), "Retailer", name, BigDecimal.ZERO, me.mob);
                sms(mob, "Welcome " + name + ", your PIN is " + a.pin);
                yield "User " + name + " (" + mob + ") created successfully";
            }
            case "tfr", "ret" -> transfer(me, cmd.equals("tfr"), w);
            case "chkbal" -> {
                Acct c = child(me, at(w, 1));
                yield c == null ? NOT_CHILD : "Balance of " + c.name + " (" + c.mob + ") is Rs " + m(c.bal);
            }
            case "bp" -> moneyTransfer(me, w);
            case "bnm" -> banks.stream().map(b -> b[1] + "," + b[2] + "#").collect(Collectors.joining());
            case "getchild" -> {
                String s = accts.values().stream().filter(a -> me.mob.equals(a.parent))
                        .map(a -> a.name + "," + a.mob + "," + m(a.bal) + "#").collect(Collectors.joining());
                yield s.isEmpty() ? "No other user found" : s;
            }
            case "rechargeinfo", "dailystatement", "statement" -> report(me, cmd, q);
            case "payreq" -> {
                BigDecimal a = amount(q.get("Amount"));
                if (a == null) yield BAD;
                payRequests.add(new TreeMap<>(q));
                yield "Payment request submitted. Request ID " + (++seq) + ", Rs " + m(a) + " by " + q.getOrDefault("PType", "")
                        + " to " + q.getOrDefault("PBank", "");
            }
            default -> BAD;
        };
    }

    /** Rr/STV/PP/DTH op number amount pin; DTHBOOK op mobile amount pin name: debit, 2% commission, SUCCESS record. */
    String recharge(Acct me, String cmd, String[] w) {
        boolean book = cmd.equals("dthbook");
        String op = at(w, 1), num = at(w, 2), name = book ? clean(rest(w, 5).replace('_', ' ')) : "";
        BigDecimal amt = amount(at(w, 3));
        if (op.isEmpty() || num.isEmpty() || amt == null || book && name.isEmpty()) return BAD;
        if (amt.compareTo(me.bal) > 0) return POOR;
        String kind = switch (cmd) {
            case "rr" -> "Mobile";
            case "stv" -> "STV";
            case "pp" -> "Postpaid";
            case "dth" -> "DTH";
            default -> "DTH Booking";
        };
        BigDecimal open = me.bal, com = amt.multiply(RATE).setScale(2, RoundingMode.HALF_UP);
        int id = ++seq;
        post(me, 2, kind, false, amt, op, num, kind + " " + op + " " + num, id, 0);
        post(me, 3, "Commission", true, com, op, num, "Commission on Txn " + id, id, 0);
        txns.add(new Txn(id, me.mob, kind, op, num, name, open, amt, me.bal, com, System.currentTimeMillis()));
        return book ? "DTH Booking Success. Booking ID " + id + ", " + op + " for " + name + " " + num + " Rs " + m(amt)
                + ". Balance Rs " + m(me.bal)
                : "Recharge Success. Txn ID " + id + ", " + op + " " + num + " Rs " + m(amt) + ". Balance Rs " + m(me.bal);
    }

    static String txnList(Stream<Txn> s) {
        String r = s.map(t -> "Status:SUCCESS*" + t.id + "*" + t.num + "*" + t.op + "*" + m(t.open) + "*" + m(t.amt) + "*"
                + m(t.close) + "*" + m(t.com) + "*" + ts(t.time) + "<br>").collect(Collectors.joining());
        return r.isEmpty() ? NONE : r;
    }

    /** TFR child amount pin (to the child) or RET child amount pin (back from the child). */
    String transfer(Acct me, boolean tfr, String[] w) {
        Acct c = child(me, at(w, 1));
        BigDecimal amt = amount(at(w, 2));
        if (c == null) return NOT_CHILD;
        if (amt == null) return BAD;
        Acct from = tfr ? me : c, to = tfr ? c : me;
        if (amt.compareTo(from.bal) > 0) return POOR;
        int id = ++seq, type = tfr ? 1 : 4;
        String kind = tfr ? "Transfer" : "Revert";
        post(from, type, kind, false, amt, to.name, to.mob, kind + " to " + to.name, 0, id);
        post(to, type, kind, true, amt, from.name, from.mob, kind + " from " + from.name, 0, id);
        return kind + " Success</br>Rs " + m(amt) + (tfr ? " to " : " from ") + c.name + " (" + c.mob + ")</br>Your balance Rs "
                + m(me.bal);
    }

    /** BP NEFT|IMPS sender-accname-accno-ifsc-receiver amount pin remark; BP IMPS-MMID sender-accname-mmid-receiver ... */
    String moneyTransfer(Acct me, String[] w) {
        String mode = at(w, 1).toUpperCase();
        String[] p = at(w, 2).split("-", -1);
        BigDecimal amt = amount(at(w, 3));
        int n = mode.equals("IMPS-MMID") ? 4 : mode.equals("NEFT") || mode.equals("IMPS") ? 5 : -1;
        if (p.length != n || Arrays.stream(p).anyMatch(String::isBlank) || amt == null) return BAD;
        if (amt.compareTo(me.bal) > 0) return POOR;
        String acc = clean(p[1].replace('_', ' ')), r = clean(rest(w, 5));
        int id = ++seq;
        post(me, 1, mode, false, amt, acc, p[n - 1], mode + " to " + acc + " " + p[2] + (r.isEmpty() ? "" : ": " + r), 0, id);
        return mode + " request accepted</br>Txn ID " + id + "</br>Rs " + m(amt) + " to " + acc + "</br>Balance Rs " + m(me.bal);
    }

    /** RechargeInfo, DailyStatement, Statement: JSON arrays of the days StartDate..EndDate (yyyy-MM-dd...). */
    String report(Acct me, String cmd, Map<String, String> q) {
        LocalDate from = date(q.get("StartDate")), to = date(q.get("EndDate"));
        if (from == null || to == null) return "[]";
        Predicate<Long> in = t -> !day(t).isBefore(from) && !day(t).isAfter(to);
        Stream<String> rows;
        if (cmd.equals("rechargeinfo")) {
            rows = newest(txns).filter(t -> t.mob.equals(me.mob) && in.test(t.time)).map(t -> obj("ServiceName", t.op,
                    "MobileNo", t.num, "OpeningBal", t.open, "Amount", t.amt, "ClosingBal", t.close, "Commission", m(t.com),
                    "Surcharge", ZERO, "PSurcharge", m(ZERO), "Incentive", ZERO, "RechargeType", t.kind,
                    "RequestDate", jsonDate(t.time), "Id", t.id, "TransactionId", "OP" + t.id, "ClientTxid", "" + t.id,
                    "Source", "ANDROID", "Circle", circle(t.num), "Status", 1));
        } else {
            List<Entry> mine = ledger.stream().filter(e -> e.mob.equals(me.mob) && in.test(e.time)).toList();
            if (cmd.equals("statement")) {
                rows = mine.stream().map(e -> obj("CreateDate", jsonDate(e.time), "Remark", e.remark, "PaymentType",
                        e.cr ? "CR" : "DR", "Amount", e.amt, "UserAmount", e.after, "PaymentTypeId", e.type,
                        "UserName", e.party, "MobileNo", e.partyMob, "RechargeId", e.rechId, "PayTrfId", e.trfId));
            } else {
                Map<LocalDate, List<Entry>> days = mine.stream().collect(Collectors.groupingBy(e -> day(e.time), TreeMap::new,
                        Collectors.toList()));
                rows = days.entrySet().stream().map(d -> {
                    List<Entry> es = d.getValue();
                    Entry f = es.get(0);
                    return obj("CreatedDate", jsonDate(d.getKey().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()),
                            "openingbal", f.cr ? f.after.subtract(f.amt) : f.after.add(f.amt),
                            "compayin", sum(es, 3, true), "compayout", sum(es, 3, false), "Bookingin", sum(es, 2, false),
                            "surchargein", sum(es, 6, true), "surchargeout", sum(es, 6, false),
                            "paymentin", sum(es, 1, true), "paymentout", sum(es, 1, false),
                            "revertin", sum(es, 4, true), "revertout", sum(es, 4, false),
                            "refundin", sum(es, 5, true), "refundout", sum(es, 5, false),
                            "closingbal", es.get(es.size() - 1).after);
                });
            }
        }
        return rows.collect(Collectors.joining(",", "[", "]"));
    }

    // ---------------------------------------------------------------- plan lookup

    String mapping(String mobile) {
        String[] s = seriesOf(mobile);
        return s == null ? "{}" : "{\"prepaid\":" + obj("operatorId", s[2], "circleId", s[3]) + "}";
    }

    /** The seed's plans for an operator/circle of the series table; none for others. */
    String plans(String op, String circle) {
        Map<String, List<String>> cats = new LinkedHashMap<>();
        StringJoiner details = new StringJoiner(",", "{", "}");
        if (series.stream().anyMatch(s -> s[2].equals(op) && s[3].equals(circle))) for (String[] p : plans) {
            cats.computeIfAbsent(p[1], k -> new ArrayList<>()).add(p[2]);
            details.add(q(p[2]) + ":" + obj("description", p[6], "amount", p[3], "talktime", p[4], "validity", p[5]));
        }
        String rp = cats.entrySet().stream()
                .map(c -> obj("category", c.getKey(), "planIds", new Raw("[" + String.join(",", c.getValue()) + "]")))
                .collect(Collectors.joining(",", "[", "]"));
        return "{\"rechargePlans\":" + rp + ",\"plansDetails\":" + details + "}";
    }

    String[] seriesOf(String mobile) {
        return series.stream().filter(s -> mobile.length() >= 4 && mobile.startsWith(s[1])).findFirst().orElse(null);
    }

    String circle(String num) {
        String[] s = seriesOf(num);
        return s == null ? "" : s[5];
    }

    // ---------------------------------------------------------------- helpers

    Acct acct(String mob, String pin, String type, String name, BigDecimal bal, String parent) {
        Acct a = new Acct();
        a.mob = mob; a.pin = pin; a.type = type; a.name = name; a.bal = bal.setScale(2); a.parent = parent;
        accts.put(mob, a);
        return a;
    }

    Acct child(Acct me, String mob) {
        Acct c = accts.get(mob);
        return c != null && me.mob.equals(c.parent) ? c : null;
    }

    /** Changes a's balance and writes the ledger line. */
    void post(Acct a, int type, String ptype, boolean cr, BigDecimal amt, String party, String partyMob, String remark,
              int rechId, int trfId) {
        a.bal = cr ? a.bal.add(amt) : a.bal.subtract(amt);
        ledger.add(new Entry(a.mob, type, ptype, cr, amt, a.bal, party, partyMob, remark, rechId, trfId,
                System.currentTimeMillis()));
    }

    static BigDecimal sum(List<Entry> es, int type, boolean cr) {
        return es.stream().filter(e -> e.type == type && e.cr == cr).map(Entry::amt).reduce(ZERO, BigDecimal::add);
    }

    static <T> Stream<T> newest(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r.stream();
    }

    String newPin() {
        return String.valueOf(1000 + rnd.nextInt(9000));
    }

    static void sms(String mob, String text) {
        System.out.println("[stub SMS to " + mob + "] " + text);
    }

    /** A positive amount with two decimals, or null. */
    static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
            return a.signum() > 0 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String m(BigDecimal a) {
        return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim().substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate day(long t) {
        return Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static String ts(long t) {
        return TS.format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()));
    }

    static String jsonDate(long t) {
        return "/Date(" + t + "+0530)/";
    }

    static String at(String[] w, int i) {
        return i < w.length ? w[i].trim() : "";
    }

    static String rest(String[] w, int i) {
        return i < w.length ? String.join(" ", Arrays.copyOfRange(w, i, w.length)).trim() : "";
    }

    /** Drops the characters that separate fields in the replies. */
    static String clean(String s) {
        return s.replaceAll("[*#,<>]", " ").trim();
    }

    static String q(Object o) {
        return "\"" + o.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A JSON object of key/value pairs: amounts with two decimals, numbers plain, Raw as is, the rest as strings. */
    static String obj(Object... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add(q(kv[i]) + ":" + (v instanceof BigDecimal b ? m(b) : v instanceof Number ? v.toString()
                    : v instanceof Raw r ? r.json : q(v)));
        }
        return j.toString();
    }
}
