// Stand-in for the web server that serves the applets' pages, and for its DME query program.
// Run from the project's root: java stubs/WebServer.java [port]   (default port 8642, on 127.0.0.1)
// It serves the project's files (so /examples/chart.jnlp and /target/jchart.jar load), and answers
// /cgi-lawson/dme?out=graph&prod=P&file=F&field=CATEGORY[;VALUE] with a small real query over
// stubs/dme/P/F.csv, whose first row holds the field names. The query keeps the rows that select
// matches (FIELD=VALUE terms joined by & and |, & binding tighter), groups them by the category
// field, totals the value field by total (sum, count, avg, max, min; count with no value field),
// orders the categories by sortasc/sortdesc (the category field sorts by name, any other by total),
// and with period (day, week, month, year) and datefield answers one dataset per category whose
// points are the periods. It does not act on index, key, cond and periodend.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Binds an HttpServer on the loopback address with two contexts: the DME path decodes each
 * name=value pair of the raw query into a map, hands it to dme and replies with its key=value
 * lines, turning any IllegalArgumentException into an error= line that is still sent with status
 * 200; every other path is resolved against the working directory and served with a type chosen by
 * its extension and a Last-Modified header, or gets a 404 when it leaves that directory or is not
 * a regular file. The dme method reads the CSV, filters and groups its rows, totals each group
 * with totalOf and formats the numbers with join, which writes whole values without a decimal
 * point.
 */
public class WebServer {

    static final Path root = Paths.get("").toAbsolutePath().normalize();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cgi-lawson/dme", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : (raw == null ? "" : raw).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String answer;
            try {
                answer = dme(query);
            } catch (IllegalArgumentException e) {
                answer = "error=" + e.getMessage() + "\n";
            }
            send(exchange, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8), -1);
        });
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8), -1);
                return;
            }
            String name = file.toString();
            String type = name.endsWith(".jnlp") ? "application/x-java-jnlp-file"
                : name.endsWith(".jar") ? "application/java-archive"
                : name.endsWith(".html") ? "text/html" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(file), Files.getLastModifiedTime(file).toMillis());
        });
        server.start();
        System.out.println("Serving " + root + " on http://localhost:" + port + "/");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body, long modified) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (modified >= 0) {
            exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(java.time.Instant.ofEpochMilli(modified).atZone(ZoneOffset.UTC)));
        }
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    /** Runs one DME graph query and returns its answer as key=value lines. */
    static String dme(Map<String, String> q) throws IOException {
        String prod = q.getOrDefault("prod", ""), file = q.getOrDefault("file", "");
        Path dir = root.resolve("stubs/dme");
        if (!prod.matches("\\w+") || !Files.isDirectory(dir.resolve(prod))) {
            throw new IllegalArgumentException("Unknown product line " + prod);
        }
        if (!file.matches("\\w+") || !Files.isRegularFile(dir.resolve(prod).resolve(file + ".csv"))) {
            throw new IllegalArgumentException("Unknown file " + file + " in " + prod);
        }
        List<String> lines = Files.readAllLines(dir.resolve(prod).resolve(file + ".csv"));
        String[] header = lines.get(0).split(",");
        List<String[]> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isBlank()) {
                rows.add(line.split(","));
            }
        }
        String[] fields = q.getOrDefault("field", "").split(";");
        int category = column(header, fields[0]);
        int value = fields.length > 1 ? column(header, fields[1]) : -1;
        String total = value < 0 ? "count" : q.getOrDefault("total", "sum").toLowerCase();
        if (!List.of("sum", "count", "avg", "max", "min").contains(total)) {
            throw new IllegalArgumentException("Unknown total " + total);
        }
        String period = q.get("period");
        int date = period == null ? -1 : column(header, q.getOrDefault("datefield", ""));

        // Parse the select expression into OR-groups of FIELD=VALUE terms.
        List<List<String[]>> select = new ArrayList<>();
        String expr = q.get("select");
        if (expr != null && !expr.isEmpty()) {
            for (String group : expr.split("\\|")) {
                List<String[]> terms = new ArrayList<>();
                for (String term : group.split("&")) {
                    int eq = term.indexOf('=');
                    if (eq < 0) {
                        throw new IllegalArgumentException("Bad select term " + term);
                    }
                    terms.add(new String[] {String.valueOf(column(header, term.substring(0, eq))), term.substring(eq + 1)});
                }
                select.add(terms);
            }
        }

        // Category -> period ("" without a period) -> values.
        Map<String, Map<String, List<Double>>> groups = new LinkedHashMap<>();
        TreeSet<String> periods = new TreeSet<>();
        for (String[] row : rows) {
            if (!select.isEmpty() && select.stream().noneMatch(group -> group.stream()
                    .allMatch(t -> row[Integer.parseInt(t[0])].trim().equalsIgnoreCase(t[1].trim())))) {
                continue;
            }
            String key = date < 0 ? "" : periodOf(LocalDate.parse(row[date].trim()), period);
            periods.add(key);
            groups.computeIfAbsent(row[category].trim(), k -> new HashMap<>())
                .computeIfAbsent(key, k -> new ArrayList<>())
                .add(value < 0 ? 1 : Double.parseDouble(row[value].trim()));
        }
        if (groups.isEmpty()) {
            throw new IllegalArgumentException("No records match the selection");
        }

        Map<String, Double> totals = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, List<Double>>> g : groups.entrySet()) {
            List<Double> all = new ArrayList<>();
            g.getValue().values().forEach(all::addAll);
            totals.put(g.getKey(), totalOf(all, total));
        }
        List<String> order = new ArrayList<>(totals.keySet());
        String sortField = q.containsKey("sortasc") ? q.get("sortasc") : q.get("sortdesc");
        if (sortField != null) {
            if (column(header, sortField) == category) {
                order.sort(String::compareToIgnoreCase);
            } else {
                order.sort((a, b) -> Double.compare(totals.get(a), totals.get(b)));
            }
            if (!q.containsKey("sortasc")) {
                java.util.Collections.reverse(order);
            }
        }

        StringBuilder out = new StringBuilder();
        String valueName = value < 0 ? "Count" : header[value].trim();
        if (date < 0) {
            out.append("dataset0.name=").append(valueName).append('\n');
            out.append("dataset0.labels=").append(String.join(",", order)).append('\n');
            out.append("dataset0.values=").append(join(order.stream().map(totals::get).toList())).append('\n');
        } else {
            for (int i = 0; i < order.size(); i++) {
                Map<String, List<Double>> byPeriod = groups.get(order.get(i));
                List<Double> points = new ArrayList<>();
                for (String p : periods) {
                    points.add(byPeriod.containsKey(p) ? totalOf(byPeriod.get(p), total) : 0);
                }
                out.append("dataset").append(i).append(".name=").append(order.get(i)).append('\n');
                out.append("dataset").append(i).append(".labels=").append(String.join(",", periods)).append('\n');
                out.append("dataset").append(i).append(".values=").append(join(points)).append('\n');
            }
        }
        String title = (value < 0 ? valueName : total.substring(0, 1).toUpperCase() + total.substring(1) + " of " + valueName)
            + " by " + header[category].trim() + (expr == null || expr.isEmpty() ? "" : " where " + expr);
        String graph = q.get("graphname");
        out.append(graph == null ? "" : graph + ".").append("chartTitle=").append(title).append('\n');
        return out.toString();
    }

    static int column(String[] header, String name) {
        for (int i = 0; i < header.length; i++) {
            if (header[i].trim().equalsIgnoreCase(name.trim())) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown field " + name);
    }

    static String periodOf(LocalDate d, String period) {
        switch (period.toLowerCase()) {
            case "day": return d.toString();
            case "week": return String.format("%d-W%02d", d.get(IsoFields.WEEK_BASED_YEAR), d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            case "month": return d.toString().substring(0, 7);
            case "year": return d.toString().substring(0, 4);
            default: throw new IllegalArgumentException("Unknown period " + period);
        }
    }

    static double totalOf(List<Double> values, String total) {
        switch (total) {
            case "count": return values.size();
            case "max": return values.stream().mapToDouble(Double::doubleValue).max().getAsDouble();
            case "min": return values.stream().mapToDouble(Double::doubleValue).min().getAsDouble();
            case "avg": return values.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
            default: return values.stream().mapToDouble(Double::doubleValue).sum();
        }
    }

    static String join(List<Double> values) {
        StringBuilder sb = new StringBuilder();
        for (double v : values) {
            sb.append(sb.length() > 0 ? "," : "").append(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
        }
        return sb.toString();
    }
}
