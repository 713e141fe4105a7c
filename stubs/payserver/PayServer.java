// Stand-in for the game's payment server, which this project does not hold. It listens on
// 127.0.0.1 on a free port; its URL is what the SDK stores as KY_PAY_BASE_URL. pay/order and
// pay/reward issue new order ids for a product; pay/reward also answers result 12 with a token
// when registerReward named one for that product; pay/google/verify accepts only an order id it
// issued; pay/google/gift records the gift it was sent.
package payserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PayServer implements HttpHandler {

    private final HttpServer server;
    private final AtomicInteger lastOrder = new AtomicInteger();
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private final Map<String, String> rewardTokens = new ConcurrentHashMap<>();
    private final List<Map<String, String>> gifts = new CopyOnWriteArrayList<>();

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A bought product that waits to be rewarded: the next pay/reward for it answers this token.
     */
    public void registerReward(String productId, String purchaseToken) {
        rewardTokens.put(productId, purchaseToken);
    }

    /**
     * @return the forms of the gifts received, in order
     */
    public List<Map<String, String>> getGifts() {
        return gifts;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            for (String field : body.useDelimiter("\\A").hasNext() ? body.next().split("&") : new String[0]) {
                String[] pair = field.split("=", 2);
                form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
        }
        Map<String, Object> data = new HashMap<>();
        String error = null;
        String path = exchange.getRequestURI().getPath();
        String product = form.getOrDefault("google_pay_id", "");
        if (path.equals("/pay/order") || path.equals("/pay/reward")) {
            if (product.isEmpty()) {
                error = "No product";
            } else {
                String orderId = "MG" + lastOrder.incrementAndGet();
                issued.add(orderId);
                data.put("order_id", orderId);
                String token = path.equals("/pay/reward") ? rewardTokens.remove(product) : null;
                if (token != null) {
                    data.put("result", 12);
                    data.put("purchase_token", token);
                }
            }
        } else if (path.equals("/pay/google/verify")) {
            if (issued.contains(form.get("mg_order_id"))) {
                data.put("order_id", form.get("mg_order_id"));
            } else {
                error = "Unknown order";
            }
        } else if (path.equals("/pay/google/gift")) {
            gifts.add(form);
        } else {
            error = "Unknown path";
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", error == null ? 0 : 1);
        answer.put("msg", error == null ? "" : error);
        answer.put("data", data);
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }
}
