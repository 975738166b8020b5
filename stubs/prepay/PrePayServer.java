/*
 * Replacement for the game operator's pre-pay server, which can't be had here: POST /prepay on
 * loopback, on the JDK's own HTTP server. It recomputes the sign (the signType digest, in hex, of all
 * other fields sorted by name as name=value joined with &) and checks that amount is a whole number
 * above 0; then it answers {"result":"1","payMentId":"<new id>"}, else {"result":"0"}.
 * Start it alone with: java -cp target/classes prepay.PrePayServer <port>
 */
package prepay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PrePayServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/prepay", PrePayServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        String sign = fields.remove("sign");
        String reply = sign != null && sign.equals(sign(fields)) && fields.get("amount").matches("0*[1-9][0-9]{0,17}")
                ? "{\"result\":\"1\",\"payMentId\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}"
                : "{\"result\":\"0\"}";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String sign(Map<String, String> sortedFields) {
        StringBuilder text = new StringBuilder();
        sortedFields.forEach((name, value) -> text.append(text.length() == 0 ? "" : "&").append(name).append('=').append(value));
        try {
            byte[] digest = MessageDigest.getInstance(sortedFields.get("signType")).digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
