package server;

import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.utils.StringUtility;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the game's server, on 127.0.0.1 at a free port. The slide check
 * (.../vc/client/slide/channel/CHANNEL/check/token) gives a fresh gtoken when the form's sign
 * matches the one made with the secret (keys sorted, sign left out, key=value joined with nothing
 * between, then the secret, MD5); the SDK's rest calls (/ycsdk/rest/CHANNEL/VERSION/TITLE/SUFFIX)
 * answer with the suffix and the params that they sent.
 */
public final class GameServer {

    private final HttpServer server;
    private final String secret;

    public GameServer(String secret) throws IOException {
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vc/client/slide/channel/", this::checkToken);
        server.createContext("/ycsdk/rest/", this::rest);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void checkToken(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/check/token")) {
            answer(exchange, 404, new JSONObject());
            return;
        }
        Map<String, String> form = readForm(exchange);
        StringBuilder signed = new StringBuilder();
        form.forEach((key, value) -> {
            if (!key.equals("sign")) {
                signed.append(key).append('=').append(value);
            }
        });
        JSONObject result = new JSONObject();
        if (StringUtility.MD5(signed + secret).equals(form.get("sign"))) {
            result.put("code", "0");
            result.put("obj", new JSONObject().fluentPut("gtoken", UUID.randomUUID().toString()));
        } else {
            result.put("code", "1");
            result.put("msg", "sign mismatch");
        }
        answer(exchange, 200, result);
    }

    private void rest(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        // "", "ycsdk", "rest", channel, version, title and sign, then the suffix.
        String suffix = String.join("/", Arrays.asList(path).subList(Math.min(6, path.length), path.length));
        JSONObject result = new JSONObject();
        result.put("code", "0");
        result.put("suffix", suffix);
        result.put("params", readForm(exchange));
        answer(exchange, 200, result);
    }

    /** The form's fields, sorted by key. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, JSONObject result) throws IOException {
        byte[] bytes = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
