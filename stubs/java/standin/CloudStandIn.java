/*
 * Stand-in for the cloud sign-in service (not to be had here): a small HTTPS server on a loopback
 * port that answers the app's form POSTs from the plain data file stubs/data/cloud.json (system
 * property enoch.stubs.data). The app's fixed https URLs reach it through the JVM's standard proxy
 * setting (https.proxyHost=127.0.0.1, https.proxyPort=<its port>): the proxy port answers the
 * client's CONNECT and relays the tunnel to the server, which shows the self-signed certificate
 * for cloud.example in stubs/data/cloud-standin.p12 (password "standin"; the test JVM takes the
 * same file as its trust store). It dispatches on the path alone.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CloudStandIn {

    private static HttpsServer server;
    private static ServerSocket proxy;
    private static JsonObject data;

    private CloudStandIn() {
    }

    /** The data file, read once per start: stubs/data/cloud.json unless enoch.stubs.data names another. */
    public static JsonObject data() {
        synchronized (CloudStandIn.class) {
            if (data == null) {
                String path = System.getProperty("enoch.stubs.data", "stubs/data/cloud.json");
                try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
                    data = JsonParser.parseReader(r).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + path, e);
                }
            }
            return data;
        }
    }

    /** Starts the server and its proxy port, at https.proxyPort, on 127.0.0.1 (once); returns the proxy port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            int port = Integer.parseInt(System.getProperty("https.proxyPort", "18080"));
            proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.createContext("/", CloudStandIn::handle);
            server.start();
            ServerSocket listening = proxy;
            int target = server.getAddress().getPort();
            Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        Socket client = listening.accept();
                        Thread tunnel = new Thread(() -> tunnel(client, target), "cloud-standin-tunnel");
                        tunnel.setDaemon(true);
                        tunnel.start();
                    }
                } catch (IOException closed) {
                    // stop() closed the port
                }
            }, "cloud-standin-proxy");
            accept.setDaemon(true);
            accept.start();
        }
        return proxy.getLocalPort();
    }

    /** Stops the server and forgets what it changed (a changed password), so the next start reads the file again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            try {
                proxy.close();
            } catch (IOException ignored) {
            }
            proxy = null;
        }
        data = null;
    }

    private static SSLContext tls() throws IOException {
        char[] password = "standin".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("enoch.stubs.keystore", "stubs/data/cloud-standin.p12")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot load the stand-in's certificate", e);
        }
    }

    /** Answers one client's CONNECT request and relays the tunnel to the HTTPS server in both directions. */
    private static void tunnel(Socket client, int target) {
        // Every tunnel goes to the loopback HTTPS server, whatever host and port the CONNECT line
        // names, while a standard HTTP proxy opens its tunnel to the authority named in the
        // request.
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), target)) {
            InputStream in = c.getInputStream();
            // the request head ends with an empty line; read it a byte at a time so no tunnel data is taken
            for (int n = 0, b; n < 4 && (b = in.read()) != -1; ) {
                n = (b == '\r' || b == '\n') ? n + 1 : 0;
            }
            // Any request head gets this 200 reply, even one that is not a CONNECT or is
            // malformed, where a standard proxy would forward or refuse such a request.
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> relay(in, s), "cloud-standin-relay");
            up.setDaemon(true);
            up.start();
            relay(s.getInputStream(), c);
            up.join();
        } catch (IOException | InterruptedException ignored) {
            // the client or the server closed the connection
        }
    }

    private static void relay(InputStream from, Socket to) {
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = from.read(buf)) > 0; ) {
                to.getOutputStream().write(buf, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply = answer(405, "method not allowed");
            status = 405;
        } else if (path.endsWith("/api/usersignin")) {
            reply = signIn(form.get("username"), form.get("password"));
        } else if (path.endsWith("/api/devicechinfo")) {
            reply = channelInfo(form.get("DeviceYunID"));
        } else if (path.endsWith("/api/userchangepwd")) {
            reply = changePassword(form.get("username"), form.get("password"), form.get("newpassword"));
        } else {
            reply = answer(404, "no such path");
            status = 404;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject signIn(String username, String password) {
        JsonObject account = account(username);
        if (account == null || !account.get("password").getAsString().equals(password)) {
            return answer(401, "用户名或密码错误");
        }
        JsonArray groups = new JsonArray();
        for (JsonElement g : account.getAsJsonArray("groups")) {
            String groupId = g.getAsString();
            JsonObject group = find("groups", "GroupID", groupId).deepCopy();
            JsonArray devices = new JsonArray();
            for (JsonElement d : data().getAsJsonArray("devices")) {
                JsonObject device = d.getAsJsonObject();
                if (groupId.equals(device.get("GroupID").getAsString())) {
                    devices.add(cloudFields(device));
                }
            }
            group.add("Devices", devices);
            groups.add(group);
        }
        JsonObject reply = answer(200, "登录成功");
        reply.add("DeviceList", groups);
        return reply;
    }

    static JsonObject channelInfo(String deviceYunId) {
        JsonObject device = find("devices", "DeviceYunID", deviceYunId);
        if (device == null || !device.has("channels")) {
            return answer(404, "没有该NVR设备");
        }
        JsonObject nvr = cloudFields(device);
        JsonArray channels = device.getAsJsonArray("channels");
        nvr.addProperty("ChannelCount", String.valueOf(channels.size()));
        for (int i = 0; i < channels.size(); i++) {
            String key = String.format("Channel%02d", i + 1);
            nvr.addProperty(key, channels.get(i).getAsJsonObject().get("name").getAsString());
        }
        JsonObject reply = answer(200, "获取成功");
        reply.add("NVRInfo", nvr);
        return reply;
    }

    static JsonObject changePassword(String username, String oldPassword, String newPassword) {
        JsonObject account = account(username);
        if (account == null || !account.get("password").getAsString().equals(oldPassword)) {
            return answer(401, "旧密码不正确");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return answer(400, "新密码不能为空");
        }
        synchronized (CloudStandIn.class) {
            account.addProperty("password", newPassword);
        }
        return answer(200, "修改密码成功");
    }

    private static JsonObject account(String username) {
        return find("accounts", "username", username);
    }

    private static JsonObject find(String list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : data().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** The fields the cloud sends for a device; the rest of the record is the SDK stand-in's. */
    private static JsonObject cloudFields(JsonObject device) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"ID", "SchoolID", "GroupID", "DeviceYunID", "DeviceYunName",
                "DeviceYunPassword", "DeviceName", "DeviceType"}) {
            out.add(key, device.get(key));
        }
        return out;
    }

    private static JsonObject answer(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        return o;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
