package stubserver;

/*
 * Stand-in for the delivery backend, not the real server: a small in-memory program (JDK HttpServer + Gson) doing
 * the work of every call the app makes, seeded at start from stubserver/seed.json, listening on 127.0.0.1.
 *
 * API name: form field API, else query API, else the path (less '/', 'saas/', 'api.php'). Parameters: form body
 * (urlencoded or multipart) or query; the payload is the JSON text in "data". Answer: HTTP 200 {"error","message",
 * "data"}: "0" ok, "101" unknown TOKEN (staff/* but staff/entry/login, and magic/cancellation), "1" any other failure
 * (an unknown API too). data is an object (magic/get_report_reason: strings). Uploads are served at /uploads/<name>,
 * the protocol, privacy and rank links at /page/<name>.
 *
 * APIs (data in -> data out; * = named here, the app's code names none):
 *  *staff/entry/login {mobile,password} -> account + token | staff/entry/working | staff/entry/logout
 *   staff/entry/position {lat,lng[,dateline]} -> {new_order: orders arrived for me since, dateline: now}
 *   staff/account/index -> account | set_status {status} | update_name {name} | update_intro {intro}
 *   magic/sendsms {mobile[,img_code]} -> {sms_code:"0"} (code logged); from a mobile's second request on, only with
 *       the right img_code, else {sms_code:"1"} (a wrong one: refused, and the next request asks for a new image code)
 *   magic/imgcode (GET, query TOKEN) -> PNG of a new 4-digit image code for the TOKEN (only the latest counts)
 *   staff/account/update_mobile {mobile,sms_code}
 *   staff/account/update_face + file | staff/account/verify {id_name,id_number} + file (verify "0": pending)
 *  *staff/account/register_id {register_id} (or field REGISTER_ID)
 *  *staff/account/statistics -> {total_|today_|week_|month_orders, .._save, total_money, total_wait_money}
 *   staff/order/index {page,status} -> {items, count:{wait_qiang,wait_pei,wait_complete,assign,transfer}}; status
 *       1 pool, 2 mine to fetch, 3 mine delivering, 4 dispatched to me, 5 transferred to me, 6 my finished ones
 *   staff/order/detail | allroute (-> {items:[{order_id,o_lat,o_lng,lat,lng,day_num_label}]}) {order_id}
 *   staff/order/qiang | toshop | pei | finished | cancel | cancel_transfer | reporting (+content) {order_id} -> order
 *   staff/order/is_transfer -> {has_total} | staff/order/rider {order_id} -> {items:[{staff_id,name,mobile,face,juli}]}
 *   staff/order/transfer {order_id,type 1,reason} to dispatch, *{order_id,type 2,to_staff_id} to a rider
 *   staff/order/order_report {order_id,title,content,msg_ids} | magic/get_report_reason
 *   staff/waimai/order/qiang, staff/waimai/order/cancel (as staff/order/qiang, cancel)
 *   staff/waimai/msg/getmsgdetail {order_id} -> {items:{kefu_mobile,shop_*,member_*,staff_*}}
 *   staff/waimai/msg/getmsgitems {order_id,page,limit} -> {items:[{msg_id,order_id,from staff|shop|member,
 *       type text|img|voice,content,photo,voice,voice_length,dateline,name,face,is_read}]}, newest first
 *   staff/waimai/msg/sendtextmsg {order_id,content} | sendimgmsg {order_id} + file | sendvoicemsg (+voice_length)
 *   staff/waimai/msg/getmsgstatic -> {items:[{order_id,day_num,shop_name,title,content,dateline,is_read}]}
 *   staff/phrase/items -> {items:[{phrase_id,content}]} | staff/phrase/create {content}
 *   magic/privacy -> {protocol,privacy_policy,privacy_protocol,privacy_protocol_content} | magic/appver
 *   magic/cancellation (removes the account)
 *  *say {order_id, from shop|member, content} (form fields): the shop's or the customer's app writes a text in the
 *       order's chat, e.g. curl --data-urlencode order_id=1009 -d from=shop --data-urlencode content=餐好了 127.0.0.1:8086/say
 * Test hooks: start(0), baseUrl(), stop(), lastSmsCode(mobile), imageCode(token), addNewOrder(), setAppVersion(v),
 * account(staff_id), reports(), refuseNext(api, message).
 */

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.*;

public class StubServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> TIME_KEYS = Arrays.asList("dateline", "expect_time", "chucan_time",
            "jd_time", "pei_time", "_paidan_end", "_transfer_end", "_finished");

    private final HttpServer http;
    private final String base;
    private JsonObject seed;
    private final Map<String, JsonObject> staff = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Map<String, JsonArray> phrases = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> smsRequests = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();
    private final Map<String, String> refusals = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Set<String>> reported = new HashMap<>();
    private final Map<String, Long> lastDateline = new HashMap<>();
    private final JsonArray reports = new JsonArray();
    private final JsonArray ledger = new JsonArray(); // [staff_id, epoch s, orders, income]
    private long started;
    private final Random random = new Random();
    private int seq = 2000;

    /** A refused call: {"error":code,"message":...}. */
    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private StubServer(HttpServer http) {
        this.http = http;
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
    }

    /** Back to the seed, as at start (the tests begin each from it). */
    public synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(staff, tokens, orders, messages, phrases, smsCodes, smsRequests, imageCodes, refusals, uploads, reported, lastDateline)) {
            m.clear();
        }
        while (reports.size() > 0) reports.remove(0);
        while (ledger.size() > 0) ledger.remove(0);
        started = now();
        seq = 2000;
        seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
        uploads.put("face-1.png", png(0xF5A623));
        uploads.put("seed-photo.png", png(0x4A90E2));
        uploads.put("seed-voice.wav", wav());
        for (JsonElement e : seed.getAsJsonArray("staff")) {
            JsonObject st = e.getAsJsonObject();
            staff.put(s(st, "staff_id"), st);
            tokens.put(s(st, "_token"), s(st, "staff_id"));
            JsonArray list = new JsonArray();
            seed.getAsJsonArray("phrases").forEach(p -> list.add(phrase(p.getAsString())));
            phrases.put(s(st, "staff_id"), list);
        }
        seed.getAsJsonArray("orders").forEach(e -> makeOrder(e.getAsJsonObject().deepCopy()));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("messages").entrySet()) {
            for (JsonElement m : e.getValue().getAsJsonArray()) {
                JsonObject x = m.getAsJsonObject();
                addMsg(orders.get(e.getKey()), s(x, "from"), s(x, "type"), s(x, "content"), s(x, "photo"),
                        s(x, "voice"), s(x, "voice_length"), started + l(x, "at"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("ledger")) {
            JsonArray a = e.getAsJsonArray().deepCopy();
            a.set(1, new JsonPrimitive(started + a.get(1).getAsLong() * 86400));
            ledger.add(a);
        }
    }

    /** Starts on 127.0.0.1 at the port (0 = any free one) and prints the address. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubServer server = new StubServer(http);
            http.createContext("/", server);
            http.start();
            System.out.println("stub server listening on " + server.base);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last issued (and logged) for the mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The code of the image magic/imgcode last drew for the token, or null. */
    public synchronized String imageCode(String token) {
        return imageCodes.get(token);
    }

    /** A customer places a new order (grabbable); returns its order_id. */
    public synchronized String addNewOrder() {
        return s(makeOrder(seed.getAsJsonObject("new_order").deepCopy()), "order_id");
    }

    /** A copy of the staff record as the server holds it (with its _ fields: _register_id, _lat, _last_seen), or null. */
    public synchronized JsonObject account(String staffId) {
        JsonObject account = staff.get(staffId);
        return account == null ? null : account.deepCopy();
    }

    /** The version magic/appver announces (the seed's equals the app's: no update). */
    public synchronized void setAppVersion(String version) {
        seed.getAsJsonObject("app").addProperty("apk_staff_version", version);
    }

    /** The next call of the api is refused (error "1") with the message, as a failing server would. */
    public synchronized void refuseNext(String api, String message) {
        refusals.put(api, message);
    }

    /** The chat reports received (staff/order/order_report), oldest first. */
    public synchronized JsonArray reports() {
        return reports.deepCopy();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        byte[] raw = readAll(ex.getRequestBody());
        synchronized (this) {
            String name = path.substring(path.indexOf('/', 1) + 1);
            Map<String, String> query = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            JsonObject pages = seed.getAsJsonObject("pages");
            if (path.startsWith("/page/") && pages.has(name)) {
                type = "text/html; charset=utf-8";
                body = ("<html><head><meta charset=\"utf-8\"></head><body><p>" + s(pages, name) + "</p></body></html>")
                        .getBytes(UTF_8);
            } else if ("magic/imgcode".equals(query.get("API"))) {
                type = "image/png";
                String digits = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
                imageCodes.put(query.getOrDefault("TOKEN", ""), digits);
                body = codePng(digits);
            } else if (path.startsWith("/uploads/") || path.startsWith("/page/")) {
                body = uploads.get(path.startsWith("/page/") ? "" : name);
                type = body == null ? "text/plain" : mime(name);
                code = body == null ? 404 : 200;
                body = body == null ? "not found".getBytes(UTF_8) : body;
            } else {
                JsonObject answer;
                try {
                    answer = call(ex, path, raw);
                } catch (Fail f) {
                    answer = envelope(f.code, f.getMessage(), new JsonObject());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = envelope("1", "服务器出错: " + e, new JsonObject());
                }
                body = GSON.toJson(answer).getBytes(UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject call(HttpExchange ex, String path, byte[] raw) {
        Map<String, String> p = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        Map<String, Part> files = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(raw, contentType, form, files);
        } else {
            parseForm(new String(raw, UTF_8), form);
        }
        String api = form.containsKey("API") ? form.get("API") : p.get("API");
        p.putAll(form);
        if (api == null) {
            api = path.replaceFirst("^/+", "").replaceFirst("^saas/", "").replaceFirst("^api\\.php", "");
        }
        api = api.trim().replaceFirst("^/+", "");
        JsonObject d = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(p.getOrDefault("data", ""));
            d = e.isJsonObject() ? e.getAsJsonObject() : d;
        } catch (RuntimeException ignored) {
            // no JSON payload: an empty one
        }
        System.out.println("stub server: " + api);
        if (refusals.containsKey(api)) {
            throw fail(refusals.remove(api));
        }
        expire();
        String me = null;
        if (api.startsWith("staff/") && !api.equals("staff/entry/login") || api.equals("magic/cancellation")) {
            me = tokens.get(p.getOrDefault("TOKEN", ""));
            if (me == null || !staff.containsKey(me)) {
                throw new Fail("101", "登录已失效，请重新登录");
            }
        }
        return dispatch(api, d, p, files, me);
    }

    private JsonObject dispatch(String api, JsonObject d, Map<String, String> p, Map<String, Part> files, String me) {
        JsonObject account = me == null ? null : staff.get(me);
        JsonObject out = new JsonObject();
        long now = now();
        switch (api) {
            case "staff/entry/login": {
                JsonObject st = null;
                for (JsonObject x : staff.values()) {
                    st = s(x, "mobile").equals(s(d, "mobile")) ? x : st;
                }
                if (s(d, "mobile").isEmpty() || s(d, "password").isEmpty()) {
                    throw fail("请输入手机号和密码");
                }
                if (st == null || !s(st, "_password").equals(s(d, "password"))) {
                    throw fail("手机号或密码错误");
                }
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(now);
                tokens.put(token, s(st, "staff_id"));
                out = out(st);
                out.addProperty("token", token);
                return ok("登录成功", out);
            }
            case "staff/entry/working":
                account.addProperty("_last_seen", now);
                return ok("ok", out);
            case "staff/entry/position": {
                if (d.has("lat") && d.has("lng")) {
                    account.addProperty("_lat", d.get("lat").getAsDouble());
                    account.addProperty("_lng", d.get("lng").getAsDouble());
                }
                long since = d.has("dateline") ? l(d, "dateline") : lastDateline.getOrDefault(me, started);
                Set<String> seen = reported.computeIfAbsent(me, k -> new HashSet<>());
                int count = 0;
                for (JsonObject o : orders.values()) {
                    if (l(o, "_arrived") >= since && (inList(o, 1, me) || inList(o, 4, me) || inList(o, 5, me))
                            && seen.add(s(o, "order_id") + "@" + s(o, "_arrived"))) {
                        count++;
                    }
                }
                lastDateline.put(me, now);
                out.addProperty("new_order", String.valueOf(count));
                out.addProperty("dateline", String.valueOf(now));
                return ok("ok", out);
            }
            case "staff/entry/logout":
                tokens.remove(p.get("TOKEN"));
                return ok("已退出登录", out);
            case "magic/cancellation":
                staff.remove(me);
                tokens.values().removeIf(me::equals);
                return ok("账号已注销", out);
            case "staff/account/index":
                return ok("ok", out(account));
            case "staff/account/set_status": {
                String status = String.valueOf(l(d, "status"));
                if (!d.has("status") || !status.matches("[01]")) {
                    throw fail("状态无效");
                }
                account.addProperty("status", status);
                return ok(status.equals("1") ? "开始工作" : "休息中", out(account));
            }
            case "staff/account/update_name":
            case "staff/account/update_intro": {
                String key = api.endsWith("name") ? "name" : "intro";
                account.addProperty(key, need(d, key, key.equals("name") ? "请输入姓名" : "请输入个人简介"));
                return ok("修改成功", out(account));
            }
            case "magic/sendsms": {
                String mobile = s(d, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    throw fail("请输入正确的手机号");
                }
                String token = p.getOrDefault("TOKEN", ""), want = imageCodes.get(token);
                if (smsRequests.merge(mobile, 1, Integer::sum) > 1 && (want == null || !d.has("img_code"))) {
                    out.addProperty("sms_code", "1");
                    return ok("请输入图形验证码", out);
                } else if (want != null && d.has("img_code")) {
                    imageCodes.remove(token);
                    if (!s(d, "img_code").trim().equals(want)) {
                        throw fail("图形验证码错误");
                    }
                }
                smsCodes.put(mobile, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                System.out.println("stub server: SMS code for " + mobile + ": " + smsCodes.get(mobile));
                out.addProperty("sms_code", "0");
                return ok("验证码已发送", out);
            }
            case "staff/account/update_mobile": {
                String mobile = s(d, "mobile");
                if (mobile.isEmpty() || !s(d, "sms_code").equals(smsCodes.get(mobile))) {
                    throw fail("验证码错误");
                }
                for (JsonObject x : staff.values()) {
                    if (x != account && s(x, "mobile").equals(mobile)) {
                        throw fail("该手机号已被使用");
                    }
                }
                smsCodes.remove(mobile);
                account.addProperty("mobile", mobile);
                return ok("修改成功", out(account));
            }
            case "staff/account/update_face": {
                Part f = file(files, "face");
                if (f == null) {
                    throw fail("请选择头像");
                }
                account.addProperty("face", save(f));
                return ok("上传成功", out(account));
            }
            case "staff/account/verify": {
                Part f = file(files, "photo");
                if (s(d, "id_name").isEmpty() || s(d, "id_number").isEmpty() || f == null) {
                    throw fail("请填写姓名、身份证号并上传证件照片");
                }
                if (s(account.getAsJsonObject("verify"), "verify").equals("1")) {
                    throw fail("已通过认证");
                }
                out = copy(d, "id_name", "id_number");
                out.addProperty("verify", "0");
                out.addProperty("id_photo", save(f));
                account.add("verify", out);
                return ok("提交成功，请等待审核", out(account));
            }
            case "staff/account/register_id": {
                String id = d.has("register_id") ? s(d, "register_id") : p.getOrDefault("REGISTER_ID", "");
                if (id.isEmpty()) {
                    throw fail("缺少 register_id");
                }
                account.addProperty("_register_id", id);
                return ok("ok", out);
            }
            case "staff/account/statistics":
                return ok("ok", statistics(me));
            case "magic/appver":
                return ok("ok", seed.getAsJsonObject("app").deepCopy());
            case "magic/privacy":
                return ok("ok", seed.getAsJsonObject("privacy").deepCopy());
            case "magic/get_report_reason":
                return ok("ok", seed.getAsJsonArray("report_reasons").deepCopy());
            case "staff/order/index": {
                int status = (int) (d.has("status") ? l(d, "status") : 1);
                int page = (int) Math.max(1, l(d, "page"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : orders.values()) {
                    if (inList(o, status, me)) {
                        list.add(o);
                    }
                }
                list.sort((a, b) -> Long.compare(l(b, "_arrived"), l(a, "_arrived")));
                JsonArray items = new JsonArray();
                list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10))
                        .forEach(o -> items.add(orderOut(o, me)));
                String[] keys = {"wait_qiang", "wait_pei", "wait_complete", "assign", "transfer"};
                JsonObject count = new JsonObject();
                for (int i = 0; i < keys.length; i++) {
                    int n = 0;
                    for (JsonObject o : orders.values()) {
                        n += inList(o, i + 1, me) ? 1 : 0;
                    }
                    count.addProperty(keys[i], String.valueOf(n));
                }
                out.add("items", items);
                out.add("count", count);
                return ok("ok", out);
            }
            case "staff/order/detail":
                return ok("ok", orderOut(order(d), me));
            case "staff/order/allroute": {
                JsonObject current = order(d);
                JsonArray items = new JsonArray();
                for (JsonObject o : orders.values()) {
                    if (o == current || s(o, "staff_id").equals(me) && between(o, 1, 3)) {
                        JsonObject line = new JsonObject();
                        for (String k : new String[]{"order_id", "o_lat", "o_lng", "lat", "lng"}) {
                            line.add(k, o.get(k));
                        }
                        line.addProperty("day_num_label", "#" + s(o, "day_num"));
                        items.add(line);
                    }
                }
                return items(items);
            }
            case "staff/order/qiang":
            case "staff/waimai/order/qiang":
                return ok("抢单成功", orderOut(grab(order(d), me), me));
            case "staff/order/toshop": {
                JsonObject o = mine(order(d), me);
                if (!s(o, "order_status").equals("2") || !s(o, "from").equals("waimai") || aide(o) != 0) {
                    throw fail("当前状态不能到店");
                }
                o.addProperty("aide_order_status", "1");
                o.addProperty("_at_shop", true);
                return done(o, me, "骑手已到店", "已到店");
            }
            case "staff/order/pei": {
                JsonObject o = mine(order(d), me);
                if (!between(o, 1, 2) || aide(o) == 2) {
                    throw fail("当前状态不能开始配送");
                }
                o.addProperty("order_status", "3");
                o.addProperty("aide_order_status", "0");
                o.remove("_at_shop");
                String t = s(o, "type");
                String step = t.equals("song") ? "骑手已取件" : t.matches("mai|bang|shop") ? "骑手已购买" : "骑手开始配送";
                return done(o, me, step, "操作成功");
            }
            case "staff/order/finished": {
                JsonObject o = mine(order(d), me);
                if (!s(o, "order_status").equals("3") || aide(o) == 2) {
                    throw fail("当前状态不能确认送达");
                }
                o.addProperty("order_status", "4");
                o.addProperty("_finished", String.valueOf(now));
                o.getAsJsonObject("reporting_explain").addProperty("is_allow_reporting", "0");
                ledger.add(GSON.toJsonTree(new Object[]{me, now, 1, s(o, "staff_amount")}));
                return done(o, me, "订单已送达", "已送达");
            }
            case "staff/order/cancel":
            case "staff/waimai/order/cancel": {
                JsonObject o = order(d);
                if (!inList(o, 4, me)) {
                    throw fail("该订单没有派给您");
                }
                endDispatch(o, "骑手拒接，订单回到抢单池");
                return ok("已拒接", orderOut(o, me));
            }
            case "staff/order/reporting": {
                JsonObject o = mine(order(d), me);
                JsonObject r = o.getAsJsonObject("reporting_explain");
                if (!s(r, "is_allow_reporting").equals("1")) {
                    throw fail("该订单不能申报");
                }
                r.addProperty("content", need(d, "content", "请输入申报内容"));
                r.addProperty("dateline", time("yyyy-MM-dd HH:mm", now));
                r.addProperty("is_allow_reporting", "0");
                r.addProperty("is_already_reporting", "1");
                return done(o, me, "骑手申报", "申报成功");
            }
            case "staff/order/is_transfer":
                out.addProperty("has_total", s(account, "has_total"));
                return ok("ok", out);
            case "staff/order/transfer": {
                JsonObject o = mine(order(d), me);
                String to = s(d, "to_staff_id");
                long left = l(account, "has_total");
                if (!between(o, 1, 3) || aide(o) == 2) {
                    throw fail("当前状态不能转派");
                } else if (left <= 0) {
                    throw fail("今日转派次数已用完");
                } else if (!to.isEmpty() && (to.equals(me) || !staff.containsKey(to))) {
                    throw fail("请选择其他骑手");
                } else if (to.isEmpty() && s(d, "reason").trim().isEmpty()) {
                    throw fail("请选择转派原因");
                }
                o.addProperty("aide_order_status", "2");
                o.addProperty("_transfer_to", to);
                o.addProperty("_transfer_reason", s(d, "reason"));
                o.addProperty("_transfer_end", String.valueOf(now + seed.get("transfer_seconds").getAsLong()));
                o.addProperty("_arrived", String.valueOf(now));
                account.addProperty("has_total", String.valueOf(left - 1));
                String step = to.isEmpty() ? "申请转派：" + s(d, "reason") : "转派给" + s(staff.get(to), "name");
                return done(o, me, step, "转派成功");
            }
            case "staff/order/cancel_transfer": {
                JsonObject o = mine(order(d), me);
                if (aide(o) != 2) {
                    throw fail("该订单不在转派中");
                }
                endTransfer(o, "取消转派");
                return ok("已取消转派", orderOut(o, me));
            }
            case "staff/order/rider": {
                JsonObject o = orders.get(s(d, "order_id"));
                JsonArray items = new JsonArray();
                for (JsonObject x : staff.values()) {
                    if (!s(x, "staff_id").equals(me) && s(x, "status").equals("1")) {
                        JsonObject r = copy(x, "staff_id", "name", "mobile", "face");
                        r.addProperty("juli", o == null ? "" : juli(x, "_", o, "o_"));
                        items.add(r);
                    }
                }
                return items(items);
            }
            case "staff/order/order_report": {
                order(d);
                need(d, "title", "请选择举报类型");
                d.addProperty("staff_id", me);
                d.addProperty("dateline", String.valueOf(now));
                reports.add(d);
                return ok("举报成功，我们会尽快处理", out);
            }
            case "staff/phrase/items":
                return items(phrases.get(me).deepCopy());
            case "staff/phrase/create":
                phrases.get(me).add(phrase(need(d, "content", "请输入常用语")));
                return ok("添加成功", out);
            case "staff/waimai/msg/getmsgdetail": {
                JsonObject o = order(d);
                JsonObject rider = staff.get(s(o, "staff_id"));
                String[] values = {"kefu_mobile", s(seed, "kefu_mobile"), "shop_name", s(o, "shop_name"), "shop_mobile",
                        s(o, "o_mobile"), "shop_face", "", "member_name", s(o, "contact"), "member_mobile",
                        s(o, "true_mobile"), "member_face", "", "staff_name", s(rider, "name"), "staff_mobile",
                        s(rider, "mobile"), "staff_face", s(rider, "face")};
                JsonObject items = new JsonObject();
                for (int i = 0; i < values.length; i += 2) {
                    items.addProperty(values[i], values[i + 1]);
                }
                return items(items);
            }
            case "staff/waimai/msg/getmsgitems": {
                List<JsonObject> all = messages.getOrDefault(s(order(d), "order_id"), new ArrayList<>());
                int limit = (int) (d.has("limit") ? Math.max(1, l(d, "limit")) : 10);
                int page = (int) Math.max(1, l(d, "page"));
                JsonArray items = new JsonArray();
                for (int i = all.size() - 1 - (page - 1) * limit; i >= 0 && items.size() < limit; i--) {
                    items.add(all.get(i).deepCopy());
                    all.get(i).addProperty("is_read", "1");
                }
                return items(items);
            }
            case "staff/waimai/msg/sendtextmsg":
            case "staff/waimai/msg/sendimgmsg":
            case "staff/waimai/msg/sendvoicemsg": {
                JsonObject o = order(d);
                String kind = api.substring(api.lastIndexOf("send") + 4, api.length() - 3);
                Part f = kind.equals("text") ? null : file(files, "");
                if (kind.equals("text") ? s(d, "content").trim().isEmpty() : f == null) {
                    throw fail(kind.equals("text") ? "请输入消息内容" : "缺少文件");
                }
                String url = f == null ? "" : save(f);
                JsonObject m = addMsg(o, "staff", kind, kind.equals("text") ? s(d, "content") : "",
                        kind.equals("img") ? url : "", kind.equals("voice") ? url : "", s(d, "voice_length"), now);
                out.addProperty("msg_id", s(m, "msg_id"));
                return ok("发送成功", out);
            }
            case "staff/waimai/msg/getmsgstatic": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : orders.values()) {
                    List<JsonObject> all = messages.get(s(o, "order_id"));
                    if (all != null && s(o, "staff_id").equals(me)) {
                        JsonObject last = all.get(all.size() - 1);
                        JsonObject r = copy(o, "order_id", "day_num", "shop_name");
                        r.addProperty("title", "#" + s(o, "day_num") + " " + s(o, "contact"));
                        r.addProperty("content", s(last, "type").equals("text") ? s(last, "content")
                                : s(last, "type").equals("img") ? "[图片]" : "[语音]");
                        r.addProperty("dateline", s(last, "dateline"));
                        r.addProperty("is_read", all.stream().anyMatch(m -> s(m, "is_read").equals("0")) ? "0" : "1");
                        rows.add(r);
                    }
                }
                rows.sort((a, b) -> Long.compare(l(b, "dateline"), l(a, "dateline")));
                JsonArray items = new JsonArray();
                rows.forEach(items::add);
                return items(items);
            }
            case "say": {
                JsonObject o = orders.get(p.getOrDefault("order_id", ""));
                String from = p.getOrDefault("from", ""), content = p.getOrDefault("content", "").trim();
                if (o == null || !from.matches("shop|member") || content.isEmpty()) {
                    throw fail("需要 order_id、from (shop 或 member) 和 content");
                }
                out.addProperty("msg_id", s(addMsg(o, from, "text", content, "", "", "", now), "msg_id"));
                return ok("发送成功", out);
            }
            default:
                throw fail("未知接口: " + api);
        }
    }

    /** The lists of staff/order/index for staff member s (also the counts and new_order). */
    private boolean inList(JsonObject o, int status, String s) {
        String owner = s(o, "staff_id");
        long st = l(o, "order_status");
        switch (status) {
            case 1:
                return (st == 0 || st == 2) && owner.equals("0") && s(o, "is_paidan").equals("0") && !refunding(o);
            case 2:
                return owner.equals(s) && (st == 1 || st == 2);
            case 3:
                return owner.equals(s) && st == 3;
            case 4:
                return s(o, "is_paidan").equals("1") && s(o, "_target").equals(s);
            case 5:
                return between(o, 1, 3) && aide(o) == 2 && !owner.equals(s)
                        && (s(o, "_transfer_to").isEmpty() || s(o, "_transfer_to").equals(s));
            default:
                return owner.equals(s) && (st == 4 || st == 8 || st == -2);
        }
    }

    private JsonObject grab(JsonObject o, String me) {
        if (refunding(o)) {
            throw fail("订单退款中");
        } else if (inList(o, 5, me)) {
            JsonObject old = copy(o, "staff_id");
            old.addProperty("name", s(staff.get(s(o, "staff_id")), "name"));
            old.addProperty("mobile", s(staff.get(s(o, "staff_id")), "mobile"));
            o.add("old_staff", old);
            o.addProperty("staff_id", me);
            o.remove("_at_shop");
            endTransfer(o, s(staff.get(me), "name") + "接手转派订单");
        } else if (inList(o, 1, me) || inList(o, 4, me)) {
            o.addProperty("staff_id", me);
            o.addProperty("is_paidan", "0");
            o.addProperty("paidan_intro", "");
            o.remove("_target");
            o.addProperty("order_status", s(o, "from").equals("waimai") ? "2" : "1");
            o.addProperty("jd_time", String.valueOf(now()));
            log(o, "骑手已接单");
        } else {
            throw fail("订单已被抢");
        }
        return o;
    }

    /** Ends the dispatches and transfers whose countdown ran out. */
    private void expire() {
        for (JsonObject o : orders.values()) {
            if (s(o, "is_paidan").equals("1") && l(o, "_paidan_end") <= now()) {
                endDispatch(o, "派单超时，订单回到抢单池");
            }
            if (aide(o) == 2 && l(o, "_transfer_end") <= now()) {
                endTransfer(o, "转派超时");
            }
        }
    }

    private void endDispatch(JsonObject o, String why) {
        o.addProperty("is_paidan", "0");
        o.addProperty("paidan_intro", "");
        o.remove("_target");
        o.addProperty("_arrived", String.valueOf(now()));
        log(o, why);
    }

    private void endTransfer(JsonObject o, String why) {
        o.addProperty("aide_order_status", o.has("_at_shop") ? "1" : "0");
        o.remove("_transfer_to");
        o.remove("_transfer_reason");
        o.remove("_transfer_end");
        log(o, why);
    }

    private JsonObject makeOrder(JsonObject src) {
        JsonObject o = seed.getAsJsonObject("order_defaults").deepCopy();
        if (src.has("_shop")) {
            merge(o, seed.getAsJsonObject("shops").getAsJsonObject(s(src, "_shop")));
        }
        merge(o, src);
        for (String k : TIME_KEYS) {
            if (o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsJsonPrimitive().isNumber()) {
                o.addProperty(k, String.valueOf(now() + o.get(k).getAsLong()));
            }
        }
        if (!o.has("order_id")) {
            o.addProperty("order_id", String.valueOf(++seq));
            o.addProperty("day_num", String.valueOf(orders.size() + 1));
        }
        for (JsonElement basket : o.has("basket") ? o.remove("basket").getAsJsonArray() : new JsonArray()) {
            JsonObject b = new JsonObject();
            b.add("product", new JsonArray());
            for (JsonElement x : basket.getAsJsonArray()) {
                JsonObject item = new JsonObject();
                for (int i = 0; i < 3; i++) {
                    String key = new String[]{"product_name", "product_number", "product_prices"}[i];
                    item.add(key, x.getAsJsonArray().get(i));
                }
                b.getAsJsonArray("product").add(item);
            }
            o.getAsJsonArray("products").add(b);
        }
        o.addProperty("mobile", s(o, "true_mobile"));
        o.addProperty("_arrived", s(o, "dateline"));
        JsonObject first = new JsonObject();
        first.addProperty("title", "用户下单");
        first.addProperty("dateline", time("yyyy-MM-dd HH:mm", l(o, "dateline")));
        o.getAsJsonArray("logs").add(first);
        orders.put(s(o, "order_id"), o);
        return o;
    }

    /** The order as the app reads it (Items in lists, Data in detail), seen by staff member me. */
    private JsonObject orderOut(JsonObject o, String me) {
        JsonObject r = out(o);
        int st = (int) l(o, "order_status");
        String[] labels = {"已取消", "", "待接单", "待到店", "待取件", "配送中", "已完成", "", "", "", "已退款"};
        r.addProperty("order_status_label", refunding(o) ? "退款中" : st >= -2 && st <= 8 ? labels[st + 2] : "");
        long end = s(o, "is_paidan").equals("1") ? l(o, "_paidan_end") : aide(o) == 2 ? l(o, "_transfer_end") : 0;
        r.addProperty("paidan_difftime", String.valueOf(Math.max(0, end - now())));
        r.addProperty("juli_qidian", staff.containsKey(me) ? juli(staff.get(me), "_", o, "o_") : "");
        r.addProperty("juli_zhongdian", juli(o, "o_", o, ""));
        r.addProperty("yuji_price", s(o, "yuji_price").isEmpty() ? s(o, "staff_amount") : s(o, "yuji_price"));
        JsonObject fee = new JsonObject();
        fee.addProperty("key", "配送费");
        fee.addProperty("value", s(o, "staff_amount"));
        r.add("yuji_info", new JsonArray());
        r.getAsJsonArray("yuji_info").add(fee);
        return r;
    }

    /** Logs the step on the order and answers with the order. */
    private JsonObject done(JsonObject o, String me, String step, String message) {
        log(o, step);
        return ok(message, orderOut(o, me));
    }

    private JsonObject order(JsonObject d) {
        JsonObject o = orders.get(s(d, "order_id"));
        if (o == null) {
            throw fail("订单不存在");
        }
        return o;
    }

    private static JsonObject mine(JsonObject o, String me) {
        if (!s(o, "staff_id").equals(me)) {
            throw fail("这不是您的订单");
        } else if (refunding(o)) {
            throw fail("订单退款中");
        }
        return o;
    }

    private static boolean between(JsonObject o, int from, int to) {
        return l(o, "order_status") >= from && l(o, "order_status") <= to;
    }

    private static int aide(JsonObject o) {
        return (int) l(o, "aide_order_status");
    }

    private static boolean refunding(JsonObject o) {
        return l(o, "refund_status") >= 1 && l(o, "refund_status") <= 3;
    }

    private void log(JsonObject o, String title) {
        JsonObject entry = new JsonObject();
        entry.addProperty("title", title);
        entry.addProperty("dateline", time("yyyy-MM-dd HH:mm", now()));
        o.getAsJsonArray("logs").add(entry);
    }

    private JsonObject addMsg(JsonObject o, String from, String type, String content, String photo, String voice,
                              String length, long at) {
        JsonObject who = from.equals("staff") ? staff.get(s(o, "staff_id")) : null;
        String name = who != null ? s(who, "name") : s(o, from.equals("shop") ? "shop_name" : "contact");
        String[] values = {"msg_id", String.valueOf(++seq), "order_id", s(o, "order_id"), "from", from, "type", type,
                "content", content, "photo", photo, "voice", voice, "voice_length", length, "dateline",
                String.valueOf(at), "name", name, "face", s(who, "face"), "is_read", who != null ? "1" : "0"};
        JsonObject m = new JsonObject();
        for (int i = 0; i < values.length; i += 2) {
            m.addProperty(values[i], values[i + 1]);
        }
        messages.computeIfAbsent(s(o, "order_id"), k -> new ArrayList<>()).add(m);
        return m;
    }

    private JsonObject phrase(String content) {
        JsonObject p = new JsonObject();
        p.addProperty("phrase_id", String.valueOf(++seq));
        p.addProperty("content", content);
        return p;
    }

    private JsonObject statistics(String me) {
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
        long today = day.getTimeInMillis() / 1000;
        Calendar week = (Calendar) day.clone();
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        day.set(Calendar.DAY_OF_MONTH, 1);
        long[] from = {0, today, week.getTimeInMillis() / 1000, day.getTimeInMillis() / 1000};
        double[] count = new double[4];
        double[] money = new double[4];
        for (JsonElement e : ledger) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < 4; i++) {
                boolean in = a.get(0).getAsString().equals(me) && a.get(1).getAsLong() >= from[i];
                count[i] += in ? a.get(2).getAsLong() : 0;
                money[i] += in ? a.get(3).getAsDouble() : 0;
            }
        }
        double waiting = 0;
        for (JsonObject o : orders.values()) {
            waiting += s(o, "staff_id").equals(me) && between(o, 1, 3) ? Double.parseDouble(s(o, "staff_amount")) : 0;
        }
        JsonObject out = new JsonObject();
        String[] names = {"total", "today", "week", "month"};
        for (int i = 0; i < 4; i++) {
            out.addProperty(names[i] + "_orders", String.valueOf((long) count[i]));
            out.addProperty(names[i] + "_save", money(money[i]));
        }
        out.addProperty("total_money", money(money[0]));
        out.addProperty("total_wait_money", money(waiting));
        return out;
    }

    private static JsonObject items(JsonElement items) {
        JsonObject data = new JsonObject();
        data.add("items", items);
        return ok("ok", data);
    }

    private static JsonObject ok(String message, JsonElement data) {
        return envelope("0", message, data);
    }

    private static JsonObject envelope(String error, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /** The trimmed non-empty value of key, else the call fails with message. */
    private static String need(JsonObject d, String key, String message) {
        if (s(d, key).trim().isEmpty()) {
            throw fail(message);
        }
        return s(d, key).trim();
    }

    private static Fail fail(String message) {
        return new Fail("1", message);
    }

    /** A copy without the server-only keys (those starting with '_'). */
    private static JsonObject out(JsonObject o) {
        JsonObject r = new JsonObject();
        o.entrySet().stream().filter(e -> !e.getKey().startsWith("_"))
                .forEach(e -> r.add(e.getKey(), e.getValue().deepCopy()));
        return r;
    }

    private static JsonObject copy(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            r.addProperty(k, s(o, k));
        }
        return r;
    }

    private static void merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue().deepCopy()));
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long l(JsonObject o, String key) {
        try {
            return (long) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(seconds * 1000));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Distance from a's (prefix p) to b's (prefix q) lat and lng, as the app shows it: "800m" or "1.2km". */
    private static String juli(JsonObject a, String p, JsonObject b, String q) {
        double lat1 = a.get(p + "lat").getAsDouble(), lng1 = a.get(p + "lng").getAsDouble();
        double lat2 = b.get(q + "lat").getAsDouble(), lng2 = b.get(q + "lng").getAsDouble();
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        long m = Math.round(6371000 * 2 * Math.asin(Math.sqrt(h)));
        return m < 1000 ? m + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000.0);
    }

    /** The named non-empty file part, else any (the app's part names vary). */
    private static Part file(Map<String, Part> files, String name) {
        Part f = files.containsKey(name) ? files.get(name) : files.isEmpty() ? null : files.values().iterator().next();
        return f == null || f.bytes.length == 0 ? null : f;
    }

    private String save(Part f) {
        String name = (++seq) + "-" + f.filename.replaceAll("[^A-Za-z0-9._-]", "");
        uploads.put(name, f.bytes);
        return base + "uploads/" + name;
    }

    private static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return ext.matches("png|gif") ? "image/" + ext : ext.matches("jpe?g") ? "image/jpeg"
                : ext.matches("wav|amr|aac") ? "audio/" + ext
                : ext.equals("mp3") ? "audio/mpeg" : "application/octet-stream";
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is left out
            }
        }
    }

    private static void parseMultipart(byte[] raw, String contentType, Map<String, String> form,
                                       Map<String, Part> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        String all = new String(raw, ISO_8859_1);
        String delimiter = "--" + (b.find() ? b.group(1) : "\u0000");
        int pos = all.indexOf(delimiter);
        while (pos >= 0 && !all.startsWith("--", pos + delimiter.length())) {
            int start = all.indexOf("\r\n", pos) + 2;
            int next = all.indexOf("\r\n" + delimiter, start);
            int headEnd = all.indexOf("\r\n\r\n", start);
            if (start < 2 || next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = all.substring(start, headEnd);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher filename = Pattern.compile("[; ]filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = Arrays.copyOfRange(raw, headEnd + 4, next);
            if (name.find() && filename.find()) {
                files.put(name.group(1), new Part(filename.group(1), bytes));
            } else if (name.find(0)) {
                form.put(name.group(1), new String(bytes, UTF_8));
            }
            pos = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String readSeed() {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/seed.json")) {
            return new String(readAll(Objects.requireNonNull(in, "stubserver/seed.json not on the class path")), UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A plain square picture: the seeded face and chat photo. */
    private static byte[] png(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, 1); // TYPE_INT_RGB
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, rgb);
        }
        return png(image);
    }

    private static byte[] png(java.awt.image.BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The digits in white seven-segment strokes on blue, 120 x 45: the image code's picture. */
    private static byte[] codePng(String digits) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 45, 1); // TYPE_INT_RGB
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x4A90E2));
        g.fillRect(0, 0, 120, 45);
        g.setColor(java.awt.Color.WHITE);
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F}; // bits: a b c d e f g
        int[][] boxes = {{3, 0, 14, 3}, {17, 3, 3, 14}, {17, 20, 3, 14}, {3, 34, 14, 3}, {0, 20, 3, 14}, {0, 3, 3, 14},
                {3, 17, 14, 3}}; // x, y, width, height in a 20 x 37 cell
        for (int i = 0; i < digits.length(); i++) {
            for (int k = 0; k < 7; k++) {
                if ((segments[digits.charAt(i) - '0'] >> k & 1) == 1) {
                    g.fillRect(12 + i * 26 + boxes[k][0], 4 + boxes[k][1], boxes[k][2], boxes[k][3]);
                }
            }
        }
        g.dispose();
        return png(image);
    }

    /** One second of silence (8 kHz 8-bit mono WAV): the seeded voice message. */
    private static byte[] wav() {
        ByteBuffer b = ByteBuffer.allocate(8044).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(US_ASCII)).putInt(8036).put("WAVEfmt ".getBytes(US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(US_ASCII)).putInt(8000);
        while (b.hasRemaining()) {
            b.put((byte) 0x80);
        }
        return b.array();
    }
}
