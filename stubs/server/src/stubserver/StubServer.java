/*
 * Stand-in for the app's backend: a small HTTP server (the JDK's com.sun.net.httpserver, gson) with
 * the *.do endpoints the app calls (Api), in-memory state seeded from stubs/server/seed.json (Store),
 * the SMS code stand-in (printed "[sms] phone code"), kept uploads, and an OSS stand-in taking the
 * SDK's object PUT at http://127.0.0.1:<port>/<bucket>/<key>; files and objects are served by GET, and
 * so is the APK of the update check (/apk/zenrarel.apk, any bytes, kept beside the seed).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer extends Api {
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        super(seed());
        apk();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * The seed, written as of its seedDay; its dates move with the calendar by the days since, so that
     * what it has open, running or due stays so.
     */
    private static JsonObject seed() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed",
                "stubs/server/seed.json"))), StandardCharsets.UTF_8);
        Matcher day = Pattern.compile("\"seedDay\": *\"([0-9-]+)\"").matcher(text);
        long shift = day.find() ? ChronoUnit.DAYS.between(LocalDate.parse(day.group(1)), LocalDate.now()) : 0;
        Matcher m = Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, LocalDate.parse(m.group()).plusDays(shift).toString());
        return new JsonParser().parse(m.appendTail(sb).toString()).getAsJsonObject();
    }

    /** The APK that the version rows point at, held beside the seed. */
    private void apk() throws IOException {
        files.put("/apk/zenrarel.apk", Files.readAllBytes(Paths.get(System.getProperty("stub.seed",
                "stubs/server/seed.json")).resolveSibling("zenrarel.apk")));
    }

    /** Back to the seed: its tables, no SMS codes, no kept files but the APK. */
    public synchronized void reset() throws IOException {
        db.entrySet().clear();
        for (Map.Entry<String, JsonElement> e : seed().entrySet()) db.add(e.getKey(), e.getValue());
        codes.clear();
        files.clear();
        apk();
    }

    /** Starts on port (0 = a free one) in this process. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    @Override
    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live store: table name → array of rows (members, memberActives, selfSupports, checkIns …). */
    public JsonObject store() {
        return db;
    }

    /** The last SMS code sent to a phone, null if none is pending. */
    public String smsCode(String phone) {
        return codes.get(phone);
    }

    /** A kept upload or OSS object by its path ("/upload/…", "/face/<key>"), null if none. */
    public byte[] file(String path) {
        return files.get(path);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
        System.out.println("stub server listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath(), name = path.replaceFirst("^/(api/)?", "");
            Function<Req, Object> handler = api.get(name);
            if (handler == null && !name.endsWith(".do")) {
                // the SDK's put to an IP endpoint comes as "//<key>" (empty bucket segment), which getPath misreads
                object(exchange, exchange.getRequestURI().toString().replaceFirst("[?#].*", "").replaceFirst("^//", "/" + BUCKET + "/"), body);
                return;
            }
            Req r = new Req();
            String host = exchange.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
            params(exchange.getRequestURI().getRawQuery(), r);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (contentType.startsWith("multipart/")) multipart(body, contentType, r);
            else if (contentType.contains("json") && body.length > 0)
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                    r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            else params(new String(body, StandardCharsets.UTF_8), r);
            JsonObject env = new JsonObject();
            try {
                if (handler == null) throw new Refuse(404, "未知接口" + name);
                JsonElement data = json(handler.apply(r));
                env.addProperty("code", 0);
                env.addProperty("msg", r.msg);
                env.add("data", data);
                for (Map.Entry<String, JsonElement> e : r.extra.entrySet()) env.add(e.getKey(), e.getValue());
            } catch (Refuse e) {
                env.addProperty("code", e.code);
                env.addProperty("msg", e.getMessage());
                env.addProperty("data", e.getMessage());
            }
            send(exchange, 200, "application/json;charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** OSS and upload paths: PUT/POST keeps the body (answering an ETag), GET serves it back. */
    private void object(HttpExchange exchange, String path, byte[] body) throws Exception {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")), key = path.replaceFirst("^/oss(?=/)", "");
        if (host.startsWith(BUCKET + ".")) key = "/" + BUCKET + key;
        if (exchange.getRequestMethod().matches("PUT|POST")) {
            files.put(key, body);
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
            exchange.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
            exchange.getResponseHeaders().add("x-oss-request-id", id());
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] stored = files.get(key);
        String type = URLConnection.guessContentTypeFromName(key);
        if (stored == null) send(exchange, 404, "text/plain", ("no such object " + key).getBytes(StandardCharsets.UTF_8));
        else send(exchange, 200, type == null ? "application/octet-stream" : type, stored);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean none = body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, none ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!none) out.write(body);
        }
    }

    /** k=v&… pairs, URL-decoded leniently. */
    private static void params(String query, Req r) {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.params.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** multipart/form-data: fields into params, the first file part into r.file. */
    private static void multipart(byte[] body, String contentType, Req r) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) return;
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(body, delimiter, 0); i >= 0; ) {
            int start = i + delimiter.length + 2, next = indexOf(body, delimiter, start), headerEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file == null && name != null) r.params.put(name, new String(content, StandardCharsets.UTF_8));
            else if (file != null && r.file == null) {
                r.file = content;
                r.fileName = file;
            }
            i = next;
        }
    }

    private static String attr(String head, String k) {
        Matcher m = Pattern.compile("[; ]" + k + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] bytes, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= bytes.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (bytes[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
