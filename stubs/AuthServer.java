// Stand-in for the SDK's login and play-time server, which is not part of this project.
// Run: java stubs/AuthServer.java [port] [days] [hours], defaults 8686 FRI,SAT,SUN 20-21.
// GET /login?token=T accepts any non-empty token; GET /session?token=T tells from this machine's
// clock whether a minor may play now and for how many seconds more.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;

/**
 * Every non-empty token gets the same answer, because the token's value is never checked or
 * stored. So /session gives all users one result, worked out only from the given days and the
 * local clock's hour window, from fromHour up to but not including toHour.
 */
public class AuthServer implements HttpHandler {
    private final String days;
    private final int fromHour;
    private final int toHour;

    AuthServer(String days, String hours) {
        this.days = days.toUpperCase();
        this.fromHour = Integer.parseInt(hours.split("-")[0]);
        this.toHour = Integer.parseInt(hours.split("-")[1]);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        AuthServer handler = new AuthServer(args.length > 1 ? args[1] : "FRI,SAT,SUN", args.length > 2 ? args[2] : "20-21");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", handler);
        server.start();
        System.out.println("AuthServer on http://127.0.0.1:" + port + ", play on " + handler.days + " from "
                + handler.fromHour + ":00 to " + handler.toHour + ":00");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String token = query != null && query.startsWith("token=") ? query.substring(6) : "";
        String path = exchange.getRequestURI().getPath();
        String body;
        int status = 200;
        if (!path.equals("/login") && !path.equals("/session")) {
            status = 404;
            body = "{\"code\":404,\"message\":\"not found\"}";
        } else if (token.isEmpty()) {
            body = "{\"code\":1,\"message\":\"no token\"}";
        } else if (path.equals("/login")) {
            body = "{\"code\":0}";
        } else {
            long remaining = remainingSeconds(LocalDateTime.now());
            body = "{\"code\":0,\"expired\":" + (remaining == 0) + ",\"remaining_seconds\":" + remaining + "}";
        }
        System.out.println(LocalDateTime.now() + " " + exchange.getRequestURI() + " -> " + status + " " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Seconds until the play window ends, or 0 outside the allowed days and hours.
     */
    long remainingSeconds(LocalDateTime now) {
        boolean allowedDay = days.contains(now.getDayOfWeek().name().substring(0, 3));
        if (!allowedDay || now.getHour() < fromHour || now.getHour() >= toHour) {
            return 0;
        }
        return Duration.between(now, now.toLocalDate().atStartOfDay().plusHours(toHour)).getSeconds();
    }
}
