// Stand-in for the news server (cr.m.newsfeed.example and its report host), which cannot be had here.
// A small HTTP server on this machine that answers every path the SDK calls from the news data file beside it
// (news.json), computing each answer from the request: the scenario's category, count, offset paging, content ids,
// related news by category. It also serves the pictures it hands out and records the reports it receives.
// The app reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort); no host in the code changes.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInNewsServer {
    private final HttpServer server;
    private final JSONObject data;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private StandInNewsServer(int port, JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on port (0: any free port) with the news data file of this folder. */
    public static StandInNewsServer start(int port) throws IOException {
        try (InputStream in = StandInNewsServer.class.getResourceAsStream("news.json")) {
            return new StandInNewsServer(port, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException("news.json: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends the app's HTTP through this server (the JVM proxy setting). */
    public StandInNewsServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies of the reports received so far, oldest first. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<String>(reports);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", picture(path));
                return;
            }
            if (path.endsWith("/news/report") || path.endsWith("/report")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reports.add(body);
                send(exchange, 200, "application/json", ok().toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer = answer(path, query);
            send(exchange, answer == null ? 404 : 200, "application/json",
                    (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> q) throws Exception {
        switch (path) {
            case "/news/fresh":
                return fresh(q);
            case "/news/detail":
            case "/news/album/eurocup_detail":
                return withData(byIds(q.get("contentid")));
            case "/news/recommend":
                return related(q);
            case "/news/album":
                return withData(select("album", q.get("contentid"), Integer.MAX_VALUE));
            case "/news/album/eurocup_home":
                return withData(select("eurocup", "1", Integer.MAX_VALUE));
            case "/video/url":
                return video(q);
            case "/location/city":
                return ok().put("data", data.getJSONArray("cities"));
            case "/rss/toconf":
                return ok().put("data", data.getJSONArray("timeouts"));
            case "/news/channels":
                return ok().put("data", data.getJSONObject("channels"));
            case "/vote/status":
            case "/vote/vote":
                return q.containsKey("voteid") ? ok() : error("no voteid");
            default:
                return null;
        }
    }

    /** A scenario's news page: act 2 pages on from offset; act 1 and 3 start again from the newest. */
    private JSONObject fresh(Map<String, String> q) throws Exception {
        String scenario = q.get("scenario");
        if (scenario == null || !scenario.startsWith("0x") || scenario.length() != 10) {
            return error("bad scenario");
        }
        String category = String.valueOf(Integer.parseInt(scenario.substring(4, 6), 16));
        List<JSONObject> all = select("category", category, Integer.MAX_VALUE);
        int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 10;
        boolean more = "2".equals(q.get("act"));
        int from = more && q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
        List<JSONObject> page = all.subList(Math.min(from, all.size()), Math.min(from + count, all.size()));
        JSONObject answer = withData(strip(page));
        answer.put("count", page.size()).put("offset", String.valueOf(from + page.size()))
                .put("reset", more ? "0" : "1").put("ttl", data.optInt("ttl", 600))
                .put("upack", "up_" + category);
        JSONObject city = data.getJSONArray("cities").getJSONObject(0);
        answer.put("extra", new JSONObject().put("cityid", city.getString("id")).put("cityname", city.getString("display_name")));
        return answer;
    }

    private JSONObject related(Map<String, String> q) throws Exception {
        List<JSONObject> source = byIds(q.get("contentid"));
        if (source.isEmpty()) {
            return withData(new ArrayList<JSONObject>());
        }
        List<JSONObject> same = new ArrayList<JSONObject>();
        for (JSONObject news : select("category", source.get(0).optString("category"), Integer.MAX_VALUE)) {
            if (!news.getString("contentid").equals(q.get("contentid")) && !"0x40".equals(news.optString("ctype"))
                    && same.size() < 3) {
                same.add(news);
            }
        }
        return withData(strip(same));
    }

    private JSONObject video(Map<String, String> q) throws Exception {
        List<JSONObject> found = byIds(q.get("contentid"));
        if (found.isEmpty() || !found.get(0).has("video")) {
            return error("no video");
        }
        return ok().put("data", new JSONObject().put("contentid", q.get("contentid"))
                .put("url", found.get(0).getString("video")).put("vpurl", q.getOrDefault("url", "")));
    }

    private List<JSONObject> select(String key, String value, int max) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray news = data.getJSONArray("news");
        for (int i = 0; i < news.length() && out.size() < max; i++) {
            if (value != null && value.equals(news.getJSONObject(i).optString(key))) {
                out.add(news.getJSONObject(i));
            }
        }
        return out;
    }

    private List<JSONObject> byIds(String ids) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            out.addAll(select("contentid", id, 1));
        }
        return out;
    }

    /** List answers carry no article body; the detail answer does. */
    private static List<JSONObject> strip(List<JSONObject> news) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject item : news) {
            JSONObject copy = new JSONObject(item.toString());
            copy.remove("body");
            out.add(copy);
        }
        return out;
    }

    /** Each news item is published "age" seconds before the answer. */
    private JSONObject withData(List<JSONObject> news) throws Exception {
        JSONArray data = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject item : news) {
            data.put(new JSONObject(item.toString()).put("pubtime", String.valueOf(now - item.optLong("age"))));
        }
        return ok().put("data", data);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", 0).put("msg", "ok").put("stime", String.valueOf(System.currentTimeMillis() / 1000));
    }

    private static JSONObject error(String why) throws Exception {
        return ok().put("ret", 1).put("msg", why);
    }

    /** A small picture whose colour follows its name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xffffff);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
