// Stand-in for the weather service: answers every request on loopback port 8089 (the weather_url
// setting) with the outside temperature in Celsius that it was started with, as plain text.
// Run: java stubs/weather/WeatherServer.java 21.5
package weather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class WeatherServer {
    public static void main(String[] args) throws IOException {
        start(args[0]);
    }

    public static HttpServer start(String celsius) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        server.createContext("/", exchange -> {
            byte[] body = celsius.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
