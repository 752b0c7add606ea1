/*
 * Stand-in for the online translate service, which cannot be had here. It cannot translate: it
 * answers GET /translate_a/single?client=gtx&sl=..&tl=..&dt=t&q=.. in the service's reply shape,
 * each sentence of q coming back marked with the target code, e.g. "[de] Good morning.".
 * It listens on 127.0.0.1 only.
 */
package translateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TranslateServer {
    private final HttpServer server;
    /** The decoded query of each request, in order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    public TranslateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate_a/single", this::answer);
        server.start();
    }

    /** The endpoint to put in the app's preferences_translate_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/single";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        requests.add(query);
        // Only q, tl and sl are read; client and dt change nothing here, though dt selects which
        // parts the real reply holds.
        String q = query.get("q");
        String tl = query.get("tl");
        byte[] body;
        int status = 200;
        if (q == null || tl == null) {
            status = 400;
            body = "missing q or tl".getBytes(StandardCharsets.UTF_8);
        } else {
            StringBuilder json = new StringBuilder("[[");
            String[] sentences = q.trim().split("(?<=[.!?])\\s+");
            for (int i = 0; i < sentences.length; i++) {
                json.append(i > 0 ? "," : "").append('[')
                        .append(JSONObject.quote("[" + tl + "] " + sentences[i]))
                        .append(',').append(JSONObject.quote(sentences[i])).append(",null,null,1]");
            }
            // Echoes sl as given (the text null when it is absent), so sl=auto comes back as auto,
            // where the real service puts the detected source language.
            json.append("],null,").append(JSONObject.quote(String.valueOf(query.get("sl")))).append(']');
            body = json.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
