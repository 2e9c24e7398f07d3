/*
 * Stand-in for the app's backup server (https://server.example/api/nota/...), which can't be had.
 * JDK only (com.sun.net.httpserver); accounts and uploaded backups are kept for real in a folder:
 *   <folder>/accounts.properties   id -> name, email, password, latest upload
 *   <folder>/files/<id>/<name>     uploaded files, served back at GET /files/<id>/<name>
 * Start:  java stubs/server/net/prinoren/backupserver/BackupServer.java <folder> <port> <keystore> <password>
 * The handlers are served over TLS (HttpsServer on a free loopback port) with the certificate for
 * server.example in the PKCS12 <keystore>. The app's host is fixed, so <port> is an HTTPS proxy in front
 * of it: point the app here with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port> (or curl -x
 * http://127.0.0.1:<port>). The client sends "CONNECT server.example:443"; the proxy answers 200 and pipes
 * the bytes both ways to the TLS server, whatever host was named. The client must trust the certificate.
 */
package net.prinoren.backupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackupServer {
    private final Path folder;
    private final Path accountsFile;
    private final int port;
    private final Path keystore;
    private final char[] password;
    private final Properties accounts = new Properties();
    private HttpsServer server;
    private ServerSocket proxy;

    public BackupServer(Path folder, int port, Path keystore, String password) {
        this.folder = folder.toAbsolutePath();
        this.accountsFile = this.folder.resolve("accounts.properties");
        this.port = port;
        this.keystore = keystore;
        this.password = password.toCharArray();
    }

    public static void main(String[] args) throws Exception {
        BackupServer s = new BackupServer(Path.of(args[0]), Integer.parseInt(args[1]), Path.of(args[2]), args[3]);
        System.out.println("BackupServer proxy listening on port " + s.start() + ", storing in " + s.folder);
    }

    /**
     * Loads the stored accounts, starts the TLS server on a free loopback port and the proxy in front of it
     * on 127.0.0.1 (port 0 = any free port); returns the proxy's port.
     */
    public int start() throws IOException, GeneralSecurityException {
        Files.createDirectories(folder.resolve("files"));
        if (Files.exists(accountsFile)) {
            try (Reader r = Files.newBufferedReader(accountsFile)) {
                accounts.load(r);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        route("/api/nota/register", this::register);
        route("/api/nota/login", this::login);
        route("/api/nota/upload", this::upload);
        route("/api/nota/namafile", this::namafile);
        route("/", this::download);
        server.start();
        proxy = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        new Thread(this::acceptTunnels).start();
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    // ---- the proxy: each CONNECT becomes a tunnel to the TLS server ----

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client)).start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void tunnel(Socket client) {
        try (client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            StringBuilder head = new StringBuilder();
            for (int c; head.indexOf("\r\n\r\n") < 0 && (c = client.getInputStream().read()) >= 0; ) {
                head.append((char) c);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            new Thread(() -> pipe(client, upstream)).start();
            pipe(upstream, client);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side is closed
        }
    }

    interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private void route(String path, Handler h) {
        server.createContext(path, ex -> {
            try (ex) {
                h.handle(ex);
            } catch (Exception e) {
                send(ex, 500, json("code", "99", "pesan", String.valueOf(e)));
            }
        });
    }

    private void register(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String nama = f.get("nama");
        String email = f.get("email");
        if (findByEmail(email) != null) {
            send(ex, 200, json("code", "01", "pesan", "Email sudah terdaftar"));
            return;
        }
        int id = Integer.parseInt(accounts.getProperty("next.id", "1"));
        accounts.setProperty("next.id", String.valueOf(id + 1));
        accounts.setProperty(id + ".nama", nama);
        accounts.setProperty(id + ".email", email);
        accounts.setProperty(id + ".password", f.get("password"));
        save();
        send(ex, 200, json("code", "00", "id", id, "nama", nama, "email", email));
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String id = findByEmail(f.get("email"));
        if (id == null || !accounts.getProperty(id + ".password").equals(f.get("password"))) {
            send(ex, 401, json("code", "01", "pesan", "Email atau password salah"));
            return;
        }
        send(ex, 200, json("id", Integer.parseInt(id), "name", accounts.getProperty(id + ".nama"), "email", accounts.getProperty(id + ".email")));
    }

    private void upload(HttpExchange ex) throws IOException {
        Matcher b = Pattern.compile("boundary=(\\S+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
        b.find();
        Map<String, Object> parts = multipart(ex.getRequestBody().readAllBytes(), b.group(1));
        String id = String.valueOf(parts.get("id"));
        FilePart file = (FilePart) parts.get("data");
        String rel = "files/" + id + "/" + file.name;
        Files.createDirectories(folder.resolve(rel).getParent());
        Files.write(folder.resolve(rel), file.data);
        accounts.setProperty(id + ".file", rel);
        save();
        send(ex, 200, json("code", "00", "files", rel));
    }

    private void namafile(HttpExchange ex) throws IOException {
        String rel = accounts.getProperty(query(ex).get("id") + ".file");
        if (rel == null) {
            send(ex, 500, json("code", "04", "pesan", "Belum pernah backup"));
        } else {
            send(ex, 200, json("files", rel));
        }
    }

    private void download(HttpExchange ex) throws IOException {
        Path f = folder.resolve(ex.getRequestURI().getPath().substring(1));
        if (!Files.isRegularFile(f)) {
            send(ex, 404, json("pesan", "Not found"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, Files.size(f));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f, out);
        }
    }

    // ---- helpers ----

    private record FilePart(String name, byte[] data) {}

    private String findByEmail(String email) {
        for (String k : accounts.stringPropertyNames()) {
            if (k.endsWith(".email") && accounts.getProperty(k).equalsIgnoreCase(email)) {
                return k.substring(0, k.indexOf('.'));
            }
        }
        return null;
    }

    private void save() throws IOException {
        try (Writer w = Files.newBufferedWriter(accountsFile)) {
            accounts.store(w, "BackupServer accounts");
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        return decode(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return decode(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Binary-safe multipart/form-data parser: text fields as String, file parts as FilePart. */
    static Map<String, Object> multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object> out = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        int next = indexOf(body, delim, pos + delim.length);
        while (next >= 0) {
            int hdrEnd = indexOf(body, blankLine, pos);
            String headers = new String(body, pos, hdrEnd - pos, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + blankLine.length, next - 2);
            String filename = param(headers, "filename");
            out.put(param(headers, "name"), filename == null ? new String(content, StandardCharsets.UTF_8) : new FilePart(filename, content));
            pos = next;
            next = indexOf(body, delim, pos + delim.length);
        }
        return out;
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A flat JSON object from key/value pairs (values: String or Number). */
    static String json(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(quote(String.valueOf(kv[i]))).append(':');
            sb.append(kv[i + 1] instanceof Number ? kv[i + 1].toString() : quote(String.valueOf(kv[i + 1])));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
