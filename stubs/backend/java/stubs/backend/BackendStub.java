/*
 * Stand-in for the app's backend servers, which can't be reached here: api.service.example
 * (HttpConstants.BASE_URL: api/clock/*, api/Recommendation/getinfo, /oauth2/exchange_access_token,
 * and the /img/<name>.png addresses its lists carry), config.example (/json/conf.json) and
 * resources.music-host.example (/bgmusic/<trackId>.m4a).
 * It answers by request path whatever host is asked, so the app reaches it through the JVM's
 * http.proxyHost/http.proxyPort settings. Answers come from the files in stubs/backend/data (or
 * the folder named by the system property backend.data).
 * Run alone from the repo root: java stubs/backend/java/stubs/backend/BackendStub.java [port]
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackendStub {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String[] FORM_FIELDS = {"bname", "edition", "cname"};

    /** Starts the server on 127.0.0.1 (port 0 = a free port); getAddress().getPort() and stop(0) on the result. */
    public static HttpServer start(int port) throws IOException {
        Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange, Path data) throws IOException {
        // Proxy-form requests carry an absolute URI; the path alone picks the answer.
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/api/clock/getcontent":
            case "/api/clock/getimgnew":
            case "/api/clock/getimg":
            case "/api/clock/getzmlist":
            case "/api/clock/getcardlist":
            case "/oauth2/exchange_access_token":
                send(exchange, 200, JSON, Files.readAllBytes(data.resolve(path.substring(1) + ".json")));
                return;
            case "/json/conf.json":
                send(exchange, 200, JSON, Files.readAllBytes(data.resolve("json/conf.json")));
                return;
            case "/api/Recommendation/getinfo":
                send(exchange, 200, JSON, getInfo(exchange, data).getBytes(StandardCharsets.UTF_8));
                return;
            default:
                break;
        }
        if (path.matches("/bgmusic/[A-Za-z0-9_-]+\\.m4a") || path.matches("/img/[A-Za-z0-9_-]+\\.png")) {
            Path file = data.resolve(path.substring(1));
            if (Files.isRegularFile(file)) {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "audio/mp4", Files.readAllBytes(file));
                return;
            }
        }
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the urlencoded form and puts its fields into the data file's {bname}, {edition}, {cname}. */
    private static String getInfo(HttpExchange exchange, Path data) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer = Files.readString(data.resolve("api/Recommendation/getinfo.json"));
        for (String field : FORM_FIELDS) {
            String value = form.get(field);
            if (value == null) {
                return "{\"code\": 400, \"msg\": \"missing field: " + field + "\", \"data\": null}";
            }
            answer = answer.replace("{" + field + "}",
                    value.replace("\\", "\\\\").replace("\"", "\\\"").replaceAll("\\p{Cntrl}", " "));
        }
        return answer;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
