// Stands in for the remote sheet service the app reads its content from: a small HTTP server on
// 127.0.0.1 that answers by the whole address asked (path and query).
package sheetservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Addresses registered with a document answer that document; an address starting with a
 * registered search prefix answers {"records": [rows of the prefix's document's "Sheet1" whose
 * "name" contains the rest of the address]}, or {} when none does; any .jpg/.png path answers the
 * placeholder image; anything else 404.
 */
public final class SheetServer {
    private final HttpServer server;
    private final byte[] image;
    private final Map<String, String> documents = new LinkedHashMap<>();
    private final Map<String, String> searches = new LinkedHashMap<>();

    public SheetServer(File placeholderImage) throws IOException {
        this.image = Files.readAllBytes(placeholderImage.toPath());
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", this::handle);
    }

    /** The address is keyed by its path and query; the document is read once, here. */
    public synchronized void answer(String address, File document) throws IOException {
        documents.put(key(address), read(document));
    }

    /** Addresses made of the prefix and a query answer the matching rows of the document. */
    public synchronized void search(String prefix, File document) throws IOException {
        searches.put(key(prefix), read(document));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address, e.g. http://127.0.0.1:12345, without a trailing slash. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String key(String address) throws IOException {
        return new URL(address).getFile();
    }

    private static String read(File document) throws IOException {
        return new String(Files.readAllBytes(document.toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String asked = uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery();
            String document;
            String prefix = null;
            synchronized (this) {
                document = documents.get(asked);
                if (document == null) {
                    // The longest registered prefix wins, so the rest is the query alone.
                    for (Map.Entry<String, String> search : searches.entrySet()) {
                        if (asked.startsWith(search.getKey()) && (prefix == null || search.getKey().length() > prefix.length())) {
                            prefix = search.getKey();
                            document = search.getValue();
                        }
                    }
                }
            }
            if (document != null && prefix != null) {
                String query = URLDecoder.decode(asked.substring(prefix.length()), "UTF-8");
                send(exchange, 200, "application/json; charset=utf-8", records(document, query).getBytes(StandardCharsets.UTF_8));
            } else if (document != null) {
                send(exchange, 200, "application/json; charset=utf-8", document.getBytes(StandardCharsets.UTF_8));
            } else {
                String path = uri.getRawPath().toLowerCase(Locale.ROOT);
                if (path.endsWith(".jpg") || path.endsWith(".png")) {
                    send(exchange, 200, "image/png", image);
                } else {
                    send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String records(String document, String query) {
        try {
            JSONArray rows = new JSONObject(document).getJSONArray("Sheet1");
            JSONArray found = new JSONArray();
            String wanted = query.toLowerCase(Locale.ROOT);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.optString("name").toLowerCase(Locale.ROOT).contains(wanted)) {
                    found.put(row);
                }
            }
            JSONObject answer = new JSONObject();
            if (found.length() > 0) {
                answer.put("records", found);
            }
            return answer.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
