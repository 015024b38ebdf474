// Stand-in for the banks' rates web service, on this machine: answers GET on services_url
// (http://localhost:8080/exchange_rate) with {"exchange_rate":[{"bank":…,"buy":…,"sell":…},…]} built from
// a data file read afresh at each request, one line a bank: bank,buy,sell,dd-MM-yyyy (the day its rates
// last changed). With ?last_update=dd-MM-yyyy it answers only the banks changed on or after that day.
// Run: java stubs/rates/RatesServer.java stubs/rates/rates.csv
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.StringJoiner;

public class RatesServer {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/exchange_rate", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            int status = 200;
            String json;
            try {
                LocalDate since = query != null && query.startsWith("last_update=")
                        ? LocalDate.parse(query.substring("last_update=".length()), DAY) : null;
                StringJoiner banks = new StringJoiner(",", "{\"exchange_rate\":[", "]}");
                for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
                    String[] f = line.split(",");
                    if (f.length < 4 || (since != null && LocalDate.parse(f[3].trim(), DAY).isBefore(since))) {
                        continue;
                    }
                    banks.add("{\"bank\":" + quote(f[0]) + ",\"buy\":" + quote(f[1]) + ",\"sell\":" + quote(f[2]) + "}");
                }
                json = banks.toString();
            } catch (DateTimeParseException e) {
                status = 400;
                json = quote(e.getMessage());
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Serving " + args[0] + " at http://localhost:8080/exchange_rate");
    }

    private static String quote(String text) {
        return "\"" + text.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
