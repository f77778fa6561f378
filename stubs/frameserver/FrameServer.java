// Stand-in for the frame server: a small HTTP server on loopback. GET /list answers with
// success, img_list (one entry per image in its frames/ folder) and app_list (the entries of
// apps.json); every other path serves that file from its folder.
package frameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FrameServer {
    /** The folder of this file in the source tree, which holds frames/, icons/ and apps.json. */
    public static final File FOLDER = new File("stubs/frameserver");
    private final HttpServer server;

    public FrameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.equals("/list")) {
                body = list("http://" + exchange.getRequestHeaders().getFirst("Host") + "/")
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(FOLDER, path.substring(1));
                body = Files.readAllBytes(file.toPath());
            }
        } catch (Exception e) {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String list(String base) throws Exception {
        JSONArray frames = new JSONArray();
        String[] names = new File(FOLDER, "frames").list();
        Arrays.sort(names);
        for (String name : names) {
            frames.put(new JSONObject().put("img_url", base + "frames/" + name));
        }
        JSONArray apps = new JSONArray(new String(Files.readAllBytes(new File(FOLDER, "apps.json").toPath()),
                StandardCharsets.UTF_8));
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            app.put("icon_url", base + app.getString("icon_url"));
        }
        return new JSONObject().put("success", true).put("img_list", frames).put("app_list", apps).toString();
    }
}
