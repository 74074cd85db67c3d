/*
 * Stand-in for the app's backend (part of StubServer): the in-memory store, tables of gson rows
 * seeded from seed.json, kept files, and the helpers the endpoints share.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {
    /** Table name → JsonArray of rows. */
    final JsonObject db;
    /** Phone → last SMS code sent. */
    final Map<String, String> codes = new HashMap<>();
    /** Path ("/upload/…", "/<bucket>/<key>") → bytes of an uploaded file or OSS object. */
    final Map<String, byte[]> files = new HashMap<>();
    private int seq = 1000;

    Store(JsonObject seed) {
        db = seed;
    }

    /** A request: its parameters, the first file part, and extra top-level answer fields. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final JsonObject extra = new JsonObject();
        String base, msg = "操作成功", fileName;
        byte[] file;

        String get(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        String need(String k) {
            String v = get(k);
            if (v.isEmpty()) throw no("缺少参数" + k);
            return v;
        }
    }

    /** A refused request: answered with its code and msg. */
    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Refuse no(String msg) {
        return new Refuse(1, msg);
    }

    JsonArray table(String n) {
        if (!db.has(n)) db.add(n, new JsonArray());
        return db.getAsJsonArray(n);
    }

    List<JsonObject> where(String n, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(n)) if (f.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject one(String n, String k, String v) {
        List<JsonObject> l = where(n, o -> text(o, k).equals(v));
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject must(String n, String k, String v) {
        JsonObject o = one(n, k, v);
        if (o == null) throw no("记录不存在");
        return o;
    }

    JsonObject add(String n, JsonObject o) {
        table(n).add(o);
        return o;
    }

    String id() {
        return String.valueOf(seq++);
    }

    static String text(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        o.add(k, json(v));
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object e : (List<?>) v) a.add(json(e));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String fmt(double d) {
        return d == (long) d ? String.valueOf((long) d) : String.format("%.1f", d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm…" text, 0 when it doesn't parse. */
    static long ms(String t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Paged list: rows cut by pageNumber (from 1) and pageSize (default 10); totalCount counts rows. */
    static JsonObject page(Req r, List<JsonObject> rows) {
        int n = Math.max(1, (int) num(r.get("pageNumber"))), size = (int) num(r.get("pageSize"));
        if (size <= 0) size = 10;
        List<JsonObject> cut = rows.subList(Math.min(rows.size(), (n - 1) * size), Math.min(rows.size(), n * size));
        return obj("thisPageNumber", n, "pageSize", size, "totalCount", rows.size(), "result", cut);
    }

    /** Sorts by "sortColumns" ("aveScore desc"), numerically. */
    static List<JsonObject> sorted(Req r, List<JsonObject> rows) {
        String[] sc = r.get("sortColumns").trim().split("\\s+");
        if (sc[0].isEmpty()) return rows;
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> num(text(o, sc[0])));
        rows.sort(sc.length > 1 && sc[1].equalsIgnoreCase("desc") ? c.reversed() : c);
        return rows;
    }

    /** County of a region id: street ids have 9 digits, their first 6 name the county. */
    static String countyOf(String id) {
        return id.length() > 6 ? id.substring(0, 6) : id;
    }

    JsonObject region(String id) {
        return one("regions", "streetId", id);
    }

    List<JsonObject> children(String id) {
        return where("regions", o -> text(o, "parentId").equals(id));
    }

    /** Whether a row with countyId lies in the area id (empty = all, a county, a street, or the county's city). */
    boolean inArea(JsonObject o, String id) {
        String c = text(o, "countyId");
        return id.isEmpty() || countyOf(id).equals(c) || id.equals(text(region(c), "parentId"));
    }

    JsonObject copyOf(String n, String k, String v) {
        JsonObject o = one(n, k, v);
        return o == null ? new JsonObject() : o.deepCopy();
    }

    void addScore(String memberId, String field, String pts) {
        JsonObject m = one("members", "memberId", memberId);
        if (m != null) m.addProperty(field, fmt(num(text(m, field)) + num(pts)));
    }

    /** Whether the point posted in r lies farther than radius metres from lat/lng. */
    static boolean outside(Req r, double lat, double lng, double radius) {
        double la = num(r.need("latItude")), lo = num(r.need("longItude"));
        double h = Math.pow(Math.sin(Math.toRadians(lat - la) / 2), 2) + Math.cos(Math.toRadians(la))
                * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(Math.toRadians(lng - lo) / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(h)) > radius;
    }

    /** Whether a URL names a file or object this server holds. */
    boolean held(String url) {
        String p = url.replaceFirst("^\\w+://[^/]+", "");
        return files.containsKey(p) || files.containsKey(p.replaceFirst("^/oss(?=/)", ""));
    }
}
