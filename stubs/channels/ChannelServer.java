// Stand-in for the app's channel server, which can't be had here. On loopback, on the port
// it is given, it answers GET /mobile_api/indo/indolink_v1nt.php and .../indolink_v1.php,
// each from its own list in stubs/channels/ (indolink_v1nt.txt, indolink_v1.txt), to requests
// with the app's User-agent (appindo), and an empty reply to others.
// Run it with: java stubs/channels/ChannelServer.java PORT
package channels;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class ChannelServer {

    static final String PATH = "/mobile_api/indo/";
    static final List<String> LISTS = Arrays.asList("indolink_v1nt", "indolink_v1");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, ChannelServer::answer);
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length()).replaceFirst("\\.php$", "");
        if (!exchange.getRequestMethod().equals("GET") || !LISTS.contains(name)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = new byte[0];
        if ("appindo".equals(exchange.getRequestHeaders().getFirst("User-agent"))) {
            body = Files.readAllBytes(Paths.get("stubs", "channels", name + ".txt"));
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Channel server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
