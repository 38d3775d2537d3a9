// In-memory state and endpoints of the stand-in API server (not the real server).
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

class Store {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    private static final Pattern RANGE = Pattern.compile("objects\\s*=\\s*(\\d+)\\s*-\\s*(\\d*)");

    static class Account {
        long id;
        String name, phone, password, institution;
    }

    static class Inspection {
        long id, accountId, started, ended;
        String date, address = "", remark = "";
        int progress, publicized;
        double latitude, longitude;
        List<String> startImages, endImages;
        final int[] incivility = new int[7];
    }

    static class Trouble {
        long id, accountId, created, modified;
        String category, address, description;
        double latitude, longitude;
        int progress;
        List<String> images;
        final List<Map<String, Object>> records = new ArrayList<>();
    }

    static class Message {
        long id, accountId, created;
        String institution, content;
    }

    private final ApiServer server;
    private final String institution;
    private final List<String> categories = new ArrayList<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by phone
    private final Map<String, String> inbox = new HashMap<>();             // last code sent, by phone
    private final Map<String, String> codes = new HashMap<>();             // unused codes, by phone
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Inspection> inspections = new ArrayList<>();
    private final List<Trouble> troubles = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    Store(ApiServer server, JsonObject seed) {
        this.server = server;
        this.institution = seed.get("institution").getAsString();
        for (JsonElement e : seed.getAsJsonArray("categories")) categories.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("inspectors")) {
            JsonObject o = e.getAsJsonObject();
            newAccount(o.get("phone").getAsString(), o.get("name").getAsString());
        }
    }

    synchronized String smsCode(String phone) {
        return inbox.get(phone);
    }

    synchronized Object dispatch(Req r) {
        String m = r.method, p = r.path;
        String[] s = p.split("/");
        if (m.equals("PUT") && s.length == 2 && s[0].equals("captchas")) return captcha(s[1]);
        if (m.equals("PUT") && p.equals("account")) return setPassword(r);
        if (m.equals("POST") && p.equals("authorizations")) return login(r);
        Account me = r.token == null ? null : tokens.get(r.token);
        if (me == null) throw new ApiError(401, "未登录或登录已过期");
        switch (m + " " + p) {
            case "GET account": return account(me, r);
            case "GET inspections": return inspectionList(r, i -> i.accountId == me.id);
            case "GET institution/inspections": return inspectionList(r, i -> sameInstitution(me, i.accountId));
            case "GET inspections/today": {
                Inspection today = today(me);
                if (today == null) throw new ApiError(404, "今天还没有巡查");
                return json(today);
            }
            case "PUT inspections/today": return putToday(me, r);
            case "GET tasks": return tasks(me, r);
            case "GET messages": return messageList(me, r);
            case "POST messages": return postMessage(me, r);
            case "GET troubles/categories": return categories;
            case "GET troubles": return troubleList(me, r);
            case "POST troubles": return postTrouble(me, r);
            default: break;
        }
        if (m.equals("GET") && s.length == 2 && s[0].equals("tasks")) return task(me, s[1]);
        if (m.equals("POST") && s.length == 3 && s[0].equals("troubles") && s[2].equals("records")) {
            return addRecord(me, s[1], r);
        }
        throw new ApiError(404, "not found");
    }

    // ---- accounts ----

    private Account newAccount(String phone, String name) {
        Account a = new Account();
        a.id = nextId++;
        a.phone = phone;
        a.name = name;
        a.institution = institution;
        accounts.put(phone, a);
        return a;
    }

    private Object captcha(String phone) {
        if (phone.isEmpty()) throw new ApiError(400, "手机号不能为空");
        String code = String.format("%04d", random.nextInt(10000));
        inbox.put(phone, code);
        codes.put(phone, code);
        // Unlike an SMS service, this sends nothing to the phone: the code only goes to standard
        // output and into inbox, where smsCode hands it to the tests.
        System.out.println("SMS to " + phone + ": " + code);
        return new LinkedHashMap<>();
    }

    private Object setPassword(Req r) {
        String phone = r.param("phone"), captcha = r.param("captcha"), password = r.param("password");
        String code = codes.get(phone);
        if (phone.isEmpty() || code == null || !code.equals(captcha)) throw new ApiError(400, "验证码错误");
        if (password.isEmpty()) throw new ApiError(400, "密码不能为空");
        codes.remove(phone);
        Account a = accounts.get(phone);
        if (a == null) a = newAccount(phone, phone);
        a.password = password;
        return new LinkedHashMap<>();
    }

    private Object login(Req r) {
        Account a = accounts.get(r.param("phone"));
        if (a == null || a.password == null || !a.password.equals(r.param("password"))) {
            throw new ApiError(400, "手机号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return map("token", token);
    }

    private Account byId(long id) {
        for (Account a : accounts.values()) if (a.id == id) return a;
        return null;
    }

    private boolean sameInstitution(Account me, long accountId) {
        Account a = byId(accountId);
        return a != null && a.institution.equals(me.institution);
    }

    private Object account(Account me, Req r) {
        String month = r.param("month").isEmpty() ? YearMonth.now().format(MONTH) : r.param("month");
        List<Inspection> own = inspections.stream().filter(i -> i.accountId == me.id).collect(Collectors.toList());
        Map<String, Object> out = map("id", me.id, "name", me.name, "username", me.phone, "institution", me.institution);
        out.put("inspections", map("monthly", own.stream().filter(i -> i.date.startsWith(month)).count(),
                "total", own.size()));
        out.put("troubles", troubleCounts(t -> t.accountId == me.id));
        return out;
    }

    // ---- inspections ----

    private Inspection today(Account me) {
        String day = LocalDate.now().format(DAY);
        for (Inspection i : inspections) if (i.accountId == me.id && i.date.equals(day)) return i;
        return null;
    }

    private Object inspectionList(Req r, Predicate<Inspection> which) {
        String month = r.param("month");
        List<Inspection> list = inspections.stream().filter(which).filter(i -> i.date.startsWith(month))
                .sorted(Comparator.comparingLong((Inspection i) -> i.started).thenComparingLong(i -> i.id).reversed())
                .collect(Collectors.toList());
        return page(list, r).stream().map(this::json).collect(Collectors.toList());
    }

    private Object putToday(Account me, Req r) {
        Inspection i = today(me);
        int progress = num(r.param("progress"));
        if (progress == 1) {
            if (i != null) throw new ApiError(400, "今天已经开始巡查");
            i = new Inspection();
            i.id = nextId++;
            i.accountId = me.id;
            i.date = LocalDate.now().format(DAY);
            i.progress = 1;
            i.started = System.currentTimeMillis();
            i.address = r.param("address");
            i.latitude = dbl(r.param("latitude"));
            i.longitude = dbl(r.param("longitude"));
            i.startImages = server.save(r.uploads);
            inspections.add(i);
        } else if (progress == 3) {
            if (i == null) throw new ApiError(400, "今天还没有开始巡查");
            if (i.progress == 3) throw new ApiError(400, "今天的巡查已经结束");
            i.progress = 3;
            i.ended = System.currentTimeMillis();
            i.remark = r.param("remark");
            i.publicized = num(r.param("publicized"));
            for (int k = 0; k < 7; k++) i.incivility[k] = num(r.param("incivility0" + (k + 1)));
            i.endImages = server.save(r.uploads);
        } else {
            throw new ApiError(400, "progress must be 1 or 3");
        }
        return json(i);
    }

    private Map<String, Object> json(Inspection i) {
        Map<String, Object> m = map("id", i.id, "date", i.date, "progress", i.progress, "started", i.started,
                "ended", i.ended, "address", i.address, "latitude", i.latitude, "longitude", i.longitude,
                "startImages", i.startImages, "endImages", i.endImages, "remark", i.remark,
                "publicized", i.publicized);
        for (int k = 0; k < 7; k++) m.put("incivility0" + (k + 1), i.incivility[k]);
        return m;
    }

    // ---- tasks ----

    private static int planned(YearMonth month) {
        int n = 0;
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            DayOfWeek w = month.atDay(d).getDayOfWeek();
            if (w != DayOfWeek.SATURDAY && w != DayOfWeek.SUNDAY) n++;
        }
        return n;
    }

    private List<Inspection> endedIn(Account me, String month) {
        return inspections.stream().filter(i -> i.accountId == me.id && i.progress == 3 && i.date.startsWith(month))
                .collect(Collectors.toList());
    }

    private Map<String, Object> task(YearMonth month, Account me) {
        String key = month.format(MONTH);
        Set<String> days = new HashSet<>();
        for (Inspection i : endedIn(me, key)) days.add(i.date);
        return map("month", key, "planned", planned(month), "completed", days.size());
    }

    private Object tasks(Account me, Req r) {
        YearMonth now = YearMonth.now(), first = now;
        for (Inspection i : inspections) {
            if (i.accountId != me.id) continue;
            YearMonth m = YearMonth.parse(i.date.substring(0, 6), MONTH);
            if (m.isBefore(first)) first = m;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (YearMonth m = now; !m.isBefore(first); m = m.minusMonths(1)) rows.add(task(m, me));
        return page(rows, r);
    }

    private Object task(Account me, String monthText) {
        YearMonth month;
        try {
            month = YearMonth.parse(monthText, MONTH);
        } catch (RuntimeException e) {
            throw new ApiError(400, "月份格式应为 yyyyMM");
        }
        Map<String, Object> out = task(month, me);
        out.remove("month");
        out.put("reported", endedIn(me, monthText).size());
        out.putAll(troubleCounts(t -> t.accountId == me.id && month(t.created).equals(monthText)));
        return out;
    }

    // ---- messages ----

    private Object messageList(Account me, Req r) {
        List<Message> list = messages.stream().filter(x -> x.institution.equals(me.institution))
                .sorted(Comparator.comparingLong((Message x) -> x.created).thenComparingLong(x -> x.id).reversed())
                .collect(Collectors.toList());
        return page(list, r).stream().map(this::json).collect(Collectors.toList());
    }

    private Object postMessage(Account me, Req r) {
        List<String> contents = new ArrayList<>();
        if (num(r.param("type")) == 2) {
            List<String> urls = server.save(r.uploads);
            if (urls == null) throw new ApiError(400, "没有图片");
            contents.addAll(urls);
        } else {
            if (r.param("text").isEmpty()) throw new ApiError(400, "消息内容不能为空");
            contents.add(r.params.get("text"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String content : contents) {
            Message x = new Message();
            x.id = nextId++;
            x.accountId = me.id;
            x.institution = me.institution;
            x.content = content;
            x.created = System.currentTimeMillis();
            messages.add(x);
            out.add(json(x));
        }
        return out.size() == 1 ? out.get(0) : out;
    }

    private Map<String, Object> json(Message x) {
        Account a = byId(x.accountId);
        return map("id", x.id, "accountId", x.accountId, "account", a == null ? "" : a.name,
                "content", x.content, "created", x.created);
    }

    // ---- troubles ----

    private Map<String, Object> troubleCounts(Predicate<Trouble> which) {
        long[] n = new long[4];
        for (Trouble t : troubles) if (which.test(t) && t.progress >= 1 && t.progress <= 3) n[t.progress]++;
        return map("pending", n[1], "solved", n[2], "unsolved", n[3]);
    }

    private Object troubleList(Account me, Req r) {
        boolean colleague = num(r.param("colleague")) == 1;
        Set<Integer> wanted = new HashSet<>();
        for (String v : r.param("progress").split(",")) if (!v.trim().isEmpty()) wanted.add(num(v));
        List<Trouble> list = troubles.stream()
                .filter(t -> colleague ? t.accountId != me.id && sameInstitution(me, t.accountId) : t.accountId == me.id)
                .filter(t -> wanted.isEmpty() || wanted.contains(t.progress))
                .sorted(Comparator.comparingLong((Trouble t) -> t.created).thenComparingLong(t -> t.id).reversed())
                .collect(Collectors.toList());
        return page(list, r).stream().map(this::json).collect(Collectors.toList());
    }

    private Object postTrouble(Account me, Req r) {
        if (r.param("category").isEmpty() || r.param("description").isEmpty()) {
            throw new ApiError(400, "类别和描述不能为空");
        }
        Trouble t = new Trouble();
        t.id = nextId++;
        t.accountId = me.id;
        t.category = r.param("category");
        t.address = r.param("address");
        t.description = r.param("description");
        t.latitude = dbl(r.param("latitude"));
        t.longitude = dbl(r.param("longitude"));
        t.progress = 1;
        t.created = t.modified = System.currentTimeMillis();
        t.images = server.save(r.uploads);
        troubles.add(t);
        return json(t);
    }

    private Object addRecord(Account me, String id, Req r) {
        Trouble t = null;
        for (Trouble x : troubles) if (String.valueOf(x.id).equals(id)) t = x;
        if (t == null) throw new ApiError(404, "问题不存在");
        String progress = r.param("progress");
        if (!progress.isEmpty()) {
            int p = num(progress);
            if (p < 1 || p > 3) throw new ApiError(400, "progress must be 2 or 3");
            t.progress = p;
        }
        long now = System.currentTimeMillis();
        t.records.add(map("created", now, "name", me.name, "content", r.param("content"),
                "images", server.save(r.uploads)));
        t.modified = now;
        return json(t);
    }

    private Map<String, Object> json(Trouble t) {
        return map("id", t.id, "category", t.category, "address", t.address, "description", t.description,
                "latitude", t.latitude, "longitude", t.longitude, "progress", t.progress, "created", t.created,
                "modified", t.modified, "month", month(t.created), "images", t.images, "records", t.records);
    }

    // ---- helpers ----

    private static String month(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(MONTH);
    }

    /** Applies a "Range: objects=a-b" header: items a..b-1, clamped; no header means the whole list. */
    private static <T> List<T> page(List<T> list, Req r) {
        if (r.range == null) return list;
        Matcher m = RANGE.matcher(r.range);
        if (!m.find()) return list;
        int from = (int) Math.min(Long.parseLong(m.group(1)), list.size());
        int to = m.group(2).isEmpty() ? list.size() : (int) Math.min(Long.parseLong(m.group(2)), list.size());
        return from >= to ? new ArrayList<>() : new ArrayList<>(list.subList(from, to));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static double dbl(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isFinite(d) ? d : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int num(String s) {
        return (int) dbl(s);
    }
}
