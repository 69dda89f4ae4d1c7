/*
 * The server and its data are created only on the first start call, on port 0 so the system picks
 * a free loopback port. Stored profiles live in memory and are never written back to the file.
 * Every reply, failed or not, is sent with HTTP status 200.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app's backend, the web service that FirmwareCompatibilityTask and
 * BabyInfoRequest post their JSON requests to (its address is the app's "serviceUrl" setting): an
 * HTTP server on 127.0.0.1 that answers from its own data, stubs/backend-service.json (another
 * with -Dbackend.setting=PATH). {"service":"getFirmwareCompatibility"} gets the firmware
 * compatibility list; a baby profile (a request with a "baby_id") is kept as the baby's profile,
 * {"status":"success"}; anything else is {"status":"failed"}. The host (start runner, tests)
 * starts it and points the app's setting at it.
 */
@DoNotInstrument
public final class StandInBackend {
    private static HttpServer server;
    private static JSONObject data;

    /** Starts the server once and returns its address. */
    public static synchronized String start() throws IOException, JSONException {
        if (server == null) {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("backend.setting", "stubs/backend-service.json"))), StandardCharsets.UTF_8));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/service", StandInBackend::answer);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service";
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String reply = "{\"status\":\"failed\"}";
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject request = new JSONObject(body.toString("UTF-8"));
            synchronized (StandInBackend.class) {
                if ("getFirmwareCompatibility".equals(request.optString("service"))) {
                    reply = new JSONObject().put("compatibility", data.getJSONArray("compatibility")).toString();
                } else if (request.has("baby_id")) {
                    data.getJSONObject("profiles").put(request.getString("baby_id"), request);
                    reply = "{\"status\":\"success\"}";
                }
            }
        } catch (JSONException e) {
            // not JSON: failed
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
