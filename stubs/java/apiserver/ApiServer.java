// Stand-in API server for the app's tests and local start (and the SMS service that delivers captchas).
// It is NOT the real server: a small in-memory imitation of its HTTP API; all state is lost on exit.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    static final String PREFIX = "/inspectors/euapi/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static ApiServer instance;

    private final int port;
    private final Path uploadDir;
    private final Store store;

    private ApiServer(int port) throws IOException {
        this.port = port;
        this.uploadDir = Files.createTempDirectory("apiserver-uploads");
        this.store = new Store(this, loadSeed());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once per JVM; later calls return the running instance. */
    public static synchronized ApiServer start(int port) {
        if (instance == null) {
            try {
                instance = new ApiServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("ApiServer listening on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** The last captcha issued for that phone (stand-in for the phone's SMS inbox), or null. */
    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    private static JsonObject loadSeed() throws IOException {
        Path file = Paths.get(System.getProperty("apiserver.seed", "stubs/seed.json"));
        try (Reader in = Files.newBufferedReader(file, UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    // ---- HTTP layer ----

    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Upload {
        final String ext;
        final byte[] data;

        Upload(String ext, byte[] data) {
            this.ext = ext;
            this.data = data;
        }
    }

    static class Req {
        String method;
        String path;
        String token;
        String range;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> uploads = new ArrayList<>();

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            if (!path.startsWith(PREFIX)) throw new ApiError(404, "not found");
            Req req = parse(ex, path.substring(PREFIX.length()));
            Object answer = store.dispatch(req);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
        } catch (ApiError e) {
            sendError(ex, e.status, e.getMessage());
        } catch (IllegalArgumentException e) {
            sendError(ex, 400, "bad request: " + e.getMessage());
        } catch (Exception e) {
            sendError(ex, 500, "server error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void sendError(HttpExchange ex, int status, String message) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("message", message);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // one request per connection: a client never holds on to a connection here
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Path file = uploadDir.resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
            throw new ApiError(404, "file not found");
        }
        String n = name.toLowerCase();
        String type = n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    /** Saves the uploads and answers their URLs, or null when there are none. */
    List<String> save(List<Upload> uploads) {
        if (uploads.isEmpty()) return null;
        List<String> urls = new ArrayList<>();
        for (Upload u : uploads) {
            String name = UUID.randomUUID().toString().replace("-", "") + u.ext;
            try {
                Files.write(uploadDir.resolve(name), u.data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            urls.add("http://localhost:" + port + "/uploads/" + name);
        }
        return urls;
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && !auth.trim().isEmpty()) {
            String[] words = auth.trim().split("\\s+");
            r.token = words[words.length - 1];   // accepts "<token>" as well as "Bearer <token>"
        }
        r.range = ex.getRequestHeaders().getFirst("Range");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = attr(type, "boundary");
            if (boundary == null) throw new ApiError(400, "multipart boundary missing");
            parseMultipart(body, boundary, r);
        } else if (body.length > 0) {
            parseForm(new String(body, UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String s = new String(body, ISO_8859_1);   // one char per byte, so offsets are byte offsets
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            int next = s.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = s.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = new String(part.substring(0, split).getBytes(ISO_8859_1), UTF_8);
                byte[] content = part.substring(split + 4).getBytes(ISO_8859_1);
                String name = attr(headers, "name");
                String filename = attr(headers, "filename");
                if (filename != null) {
                    if (content.length > 0 || !filename.isEmpty()) {
                        r.uploads.add(new Upload(extension(filename, headers), content));
                    }
                } else if (name != null) {
                    r.params.put(name, new String(content, UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String extension(String filename, String headers) {
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot).toLowerCase();
        if (ext.matches("\\.[a-z0-9]{1,5}")) return ext;
        String h = headers.toLowerCase();
        return h.contains("image/png") ? ".png" : h.contains("image/jpeg") ? ".jpg" : ".bin";
    }

    /** Value of key=value or key="value" in a header; "filename" does not match "name". */
    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1) : m.group(2);
    }
}
