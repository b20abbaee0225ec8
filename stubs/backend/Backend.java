/*
 * Serves the app's calls from a local com.sun HttpServer through one handler that routes by path.
 * The four JSON calls answer {"server":[{STATUS, MSG, ...}]}, /pay returns HTML, and any other
 * path returns a 404 JSON answer. Bank details and top-up orders are kept in public concurrent
 * collections that the tests read directly. Only the KEYs passed to the constructor count as known
 * users, and requests from any other KEY get STATUS "0". Port 0 binds a free port, which is read
 * back from server.getAddress().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver) that serves the app's four calls and a payment page. It knows
 * its users by the KEYs given when it starts, stores their bank details, tells its own amount range
 * and payment modes, and records top-up orders. No payment gateway stands behind the payment page:
 * an order stays unpaid. Alone: java stubs/backend/Backend.java PORT KEY...
 */
public class Backend {
    public static final int MIN = 500, MAX = 5000;
    /** Payment modes and their charges. */
    public static final String[][] MODES = {
            {"UPI", "0%"}, {"Debit Card", "1%"}, {"Credit Card", "2%"}, {"Net Banking", "1.5%"}, {"Wallet", "2.5%"}};

    /** Bank details (bank, holder, acno, ifsc, branch) stored under each known user's KEY. */
    public final Map<String, List<Map<String, String>>> banks = new ConcurrentHashMap<>();
    /** Top-up orders, numbered from 1: each the user's KEY and the amount. */
    public final List<String[]> orders = Collections.synchronizedList(new ArrayList<>());
    public final HttpServer server;

    public Backend(int port, String... keys) throws IOException {
        for (String key : keys) {
            banks.put(key, Collections.synchronizedList(new ArrayList<>()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String key = form.get("KEY"), body;
        boolean known = key != null && banks.containsKey(key);
        switch (exchange.getRequestURI().getPath()) {
            case "/amountrange":
                body = answer("1", "Amount range: " + MIN + " to " + MAX, "");
                break;
            case "/paymentmode":
                StringBuilder data = new StringBuilder();
                for (String[] mode : MODES) {
                    data.append(data.length() == 0 ? "" : ",")
                            .append("{\"MODE\":").append(quote(mode[0])).append(",\"CHARGES\":").append(quote(mode[1])).append('}');
                }
                body = answer("1", MODES.length + " payment modes", ",\"DATA\":[" + data + "]");
                break;
            case "/addbank":
                if (!known) {
                    body = answer("0", "Unknown user", "");
                    break;
                }
                Map<String, String> bank = new HashMap<>(form);
                bank.remove("KEY");
                banks.get(key).add(bank);
                body = answer("1", "Bank account " + bank.get("acno") + " of " + bank.get("holder") + " at " + bank.get("bank")
                        + ", " + bank.get("branch") + " (" + bank.get("ifsc") + ") added", "");
                break;
            case "/addfund":
                String amount = form.getOrDefault("amount", "");
                if (!known) {
                    body = answer("0", "Unknown user", "");
                } else if (!amount.matches("\\d{1,9}") || Integer.parseInt(amount) < MIN || Integer.parseInt(amount) > MAX) {
                    body = answer("0", "Amount must be from " + MIN + " to " + MAX, "");
                } else {
                    orders.add(new String[]{key, amount});
                    String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/pay?order=" + orders.size();
                    body = answer("1", "Order " + orders.size() + " recorded", ",\"PAYMENTURL\":" + quote(url));
                }
                break;
            case "/pay":
                String number = parse(exchange.getRequestURI().getRawQuery()).getOrDefault("order", "");
                if (!number.matches("\\d{1,9}") || Integer.parseInt(number) < 1 || Integer.parseInt(number) > orders.size()) {
                    send(exchange, 404, "text/html", "<html><body><h1>No such order</h1></body></html>");
                    return;
                }
                send(exchange, 200, "text/html", "<html><body><h1>Order " + number + "</h1><p>Amount: "
                        + orders.get(Integer.parseInt(number) - 1)[1] + "</p><p>Status: unpaid</p></body></html>");
                return;
            default:
                send(exchange, 404, "application/json", answer("0", "No such call", ""));
                return;
        }
        send(exchange, 200, "application/json", body);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String answer(String status, String message, String more) {
        return "{\"server\":[{\"STATUS\":" + quote(status) + ",\"MSG\":" + quote(message) + more + "}]}";
    }

    private static String quote(String text) {
        return '"' + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
