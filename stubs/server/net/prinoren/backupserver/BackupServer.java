/*
 * Stand-in for the app's backup server (http://server.example/api/nota/...), which can't be had.
 * JDK only (com.sun.net.httpserver); accounts and uploaded backups are kept for real in a folder:
 *   <folder>/accounts.properties   id -> name, email, salted SHA-256 password hash, latest upload
 *   <folder>/files/<id>/<name>     uploaded files, served back at GET /files/<id>/<name>
 * Start:  java stubs/server/net/prinoren/backupserver/BackupServer.java <folder> [port]   (default 8080)
 * The app's host is fixed, so point it here as an HTTP proxy: -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=<port> (or curl -x http://127.0.0.1:<port>). Requests then arrive in proxy form with
 * absolute URIs (http://server.example/...); HttpServer matches contexts by the URI's path, so that works.
 */
package net.prinoren.backupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackupServer {
    private final Path folder, accountsFile;
    private final int port;
    private final Properties accounts = new Properties();
    private HttpServer server;
    private ExecutorService executor;

    public BackupServer(Path folder, int port) {
        this.folder = folder.toAbsolutePath().normalize();
        this.accountsFile = this.folder.resolve("accounts.properties");
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) { System.err.println("usage: BackupServer <folder> [port]"); System.exit(2); }
        BackupServer s = new BackupServer(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("BackupServer listening on port " + s.start() + ", storing in " + s.folder);
    }

    /** Loads the stored accounts, binds to 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public synchronized int start() throws IOException {
        Files.createDirectories(folder.resolve("files"));
        if (Files.exists(accountsFile)) try (Reader r = Files.newBufferedReader(accountsFile)) { accounts.load(r); }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/api/nota/register", this::register);
        route("/api/nota/login", this::login);
        route("/api/nota/upload", this::upload);
        route("/api/nota/namafile", this::namafile);
        route("/", this::download);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    interface Handler { void handle(HttpExchange ex) throws Exception; }

    private void route(String path, Handler h) {
        server.createContext(path, ex -> {
            try (ex) {
                if (!path.equals("/") && !path.equals(ex.getRequestURI().getPath())) send(ex, 404, json("pesan", "Not found"));
                else h.handle(ex);
            } catch (Exception e) {
                send(ex, 500, json("code", "99", "pesan", String.valueOf(e)));
            }
        });
    }

    private synchronized void register(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String nama = f.getOrDefault("nama", "").trim(), email = f.getOrDefault("email", "").trim(), pw = f.getOrDefault("password", "");
        if (nama.isEmpty() || email.isEmpty() || pw.isEmpty()) { send(ex, 200, json("code", "02", "pesan", "Nama, email dan password wajib di isi")); return; }
        if (findByEmail(email) != null) { send(ex, 200, json("code", "01", "pesan", "Email sudah terdaftar")); return; }
        int id = Integer.parseInt(accounts.getProperty("next.id", "1"));
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        accounts.setProperty("next.id", String.valueOf(id + 1));
        accounts.setProperty(id + ".nama", nama);
        accounts.setProperty(id + ".email", email);
        accounts.setProperty(id + ".salt", HexFormat.of().formatHex(salt));
        accounts.setProperty(id + ".hash", hash(salt, pw));
        save();
        send(ex, 200, json("code", "00", "id", id, "nama", nama, "email", email));
    }

    private synchronized void login(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String id = findByEmail(f.getOrDefault("email", "").trim());
        boolean ok = id != null && MessageDigest.isEqual(accounts.getProperty(id + ".hash").getBytes(StandardCharsets.UTF_8),
                hash(HexFormat.of().parseHex(accounts.getProperty(id + ".salt")), f.getOrDefault("password", "")).getBytes(StandardCharsets.UTF_8));
        if (!ok) { send(ex, 401, json("code", "01", "pesan", "Email atau password salah")); return; }
        send(ex, 200, json("id", Integer.parseInt(id), "name", accounts.getProperty(id + ".nama"), "email", accounts.getProperty(id + ".email")));
    }

    private void upload(HttpExchange ex) throws IOException {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(ct);
        if (!"POST".equals(ex.getRequestMethod()) || !ct.toLowerCase().startsWith("multipart/form-data") || !b.find()) {
            send(ex, 400, json("code", "02", "pesan", "Harus multipart/form-data")); return;
        }
        Map<String, Object> parts = multipart(ex.getRequestBody().readAllBytes(), b.group(1) != null ? b.group(1) : b.group(2));
        String id = String.valueOf(parts.get("id")).trim();
        Object file = parts.get("data");
        synchronized (this) {
            if (!id.matches("\\d+") || accounts.getProperty(id + ".email") == null) { send(ex, 404, json("code", "03", "pesan", "Akun tidak ditemukan")); return; }
            if (!(file instanceof FilePart)) { send(ex, 400, json("code", "02", "pesan", "File tidak ada")); return; }
            String name = ((FilePart) file).name.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
            String rel = "files/" + id + "/" + (name.isEmpty() ? "backup" : name);
            Path target = folder.resolve(rel), tmp = target.resolveSibling(target.getFileName() + ".part");
            Files.createDirectories(target.getParent());
            Files.write(tmp, ((FilePart) file).data);
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            accounts.setProperty(id + ".file", rel);
            save();
            send(ex, 200, json("code", "00", "files", rel));
        }
    }

    private synchronized void namafile(HttpExchange ex) throws IOException {
        String id = query(ex).getOrDefault("id", "").trim(), rel = accounts.getProperty(id + ".file");
        if (rel == null || !Files.isRegularFile(folder.resolve(rel))) send(ex, 500, json("code", "04", "pesan", "Belum pernah backup"));
        else send(ex, 200, json("files", rel));
    }

    private void download(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath();
        Path f = p.startsWith("/files/") ? folder.resolve(p.substring(1)).normalize() : null;
        if (f == null || !f.startsWith(folder.resolve("files")) || !Files.isRegularFile(f) || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, json("pesan", "Not found")); return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        long len = Files.size(f);
        ex.sendResponseHeaders(200, len == 0 ? -1 : len);
        try (OutputStream out = ex.getResponseBody()) { Files.copy(f, out); }
    }

    // ---- helpers ----

    private record FilePart(String name, byte[] data) {}

    private String findByEmail(String email) {
        for (String k : accounts.stringPropertyNames())
            if (k.endsWith(".email") && accounts.getProperty(k).equalsIgnoreCase(email)) return k.substring(0, k.indexOf('.'));
        return null;
    }

    private void save() throws IOException {
        Path tmp = accountsFile.resolveSibling("accounts.properties.tmp");
        try (Writer w = Files.newBufferedWriter(tmp)) { accounts.store(w, "BackupServer accounts"); }
        Files.move(tmp, accountsFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static String hash(byte[] salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return HexFormat.of().formatHex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private static Map<String, String> query(HttpExchange ex) { return decode(ex.getRequestURI().getRawQuery()); }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> m = query(ex);
        try (InputStream in = ex.getRequestBody()) { m.putAll(decode(new String(in.readAllBytes(), StandardCharsets.UTF_8))); }
        return m;
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Binary-safe multipart/form-data parser: text fields as String, file parts as FilePart. */
    static Map<String, Object> multipart(byte[] body, String boundary) {
        byte[] b = new byte[body.length + 2], delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        b[0] = '\r'; b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        Map<String, Object> out = new HashMap<>();
        for (int pos = indexOf(b, delim, 0), next; pos >= 0; pos = next) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break; // closing delimiter
            int lineEnd = indexOf(b, "\r\n".getBytes(), start), hdrEnd = lineEnd < 0 ? -1 : indexOf(b, "\r\n\r\n".getBytes(), lineEnd);
            next = lineEnd < 0 ? -1 : indexOf(b, delim, lineEnd);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) continue;
            String headers = new String(b, lineEnd + 2, hdrEnd - lineEnd - 2, StandardCharsets.UTF_8);
            String name = param(headers, "name"), filename = param(headers, "filename");
            byte[] content = Arrays.copyOfRange(b, hdrEnd + 4, next);
            if (name != null) out.put(name, filename == null ? new String(content, StandardCharsets.UTF_8) : new FilePart(filename, content));
        }
        return out;
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?<![A-Za-z])" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]+))").matcher(headers);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A flat JSON object from key/value pairs (values: String or Number). */
    static String json(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(quote(String.valueOf(kv[i]))).append(':').append(kv[i + 1] instanceof Number ? kv[i + 1].toString() : quote(String.valueOf(kv[i + 1])));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
