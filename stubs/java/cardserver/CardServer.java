/*
 * Stand-in for the app's card server (outside code that can't be had): a small working
 * replacement of the PHP service under http://media-host.example/greetingcards/ on the plain
 * JDK. It listens on 127.0.0.1 at the port of the system property http.proxyPort (default 18080),
 * so the app reaches it through its proxy setting; requests arrive in proxy form and are routed
 * on the path only, whatever the host. Answers are computed from the data file (system property
 * cardserver.data, default stubs/cardserver/data.txt), read again on every request, and from the
 * view counters the app posts, kept in memory. Every other path is an image and answers a plain
 * placeholder PNG.
 */
package cardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class CardServer {

    private static final String SERVICE = "/greetingcards/greetingcard_service/";

    private static HttpServer server;
    private static int port;

    /** Views posted to updatecardcount.php, per card id: they add to the subcategory totals. */
    private static final Map<Integer, Integer> totalViews = new HashMap<>();
    /** Views posted to updatesinglecardcount.php, per card id: they add to the card's own count. */
    private static final Map<Integer, Integer> singleViews = new HashMap<>();

    public static void main(String[] args) {
        System.out.println(start());
    }

    /** Starts the server once per JVM and returns its port; later calls return the same port. */
    public static synchronized int start() {
        if (server != null) {
            return port;
        }
        // Set when this class, loaded by another class loader of the JVM (a Robolectric sandbox),
        // already started the server.
        String running = System.getProperty("cardserver.running.port");
        if (running != null) {
            return Integer.parseInt(running);
        }
        System.setProperty("java.awt.headless", "true");
        int p = Integer.getInteger("http.proxyPort", 18080);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("card server cannot listen on 127.0.0.1:" + p, e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "cardserver");
                t.setDaemon(true);
                return t;
            }
        }));
        server.start();
        port = server.getAddress().getPort();
        System.setProperty("cardserver.running.port", String.valueOf(port));
        return port;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(SERVICE) && path.endsWith(".php")) {
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                String name = path.substring(SERVICE.length(), path.length() - ".php".length());
                String json = answer(name, params);
                if (json == null) {
                    send(exchange, 404, "application/json; charset=utf-8",
                            ("{\"success\":0,\"message\":" + quote("unknown service " + name + ".php") + "}")
                                    .getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 200, "image/png", placeholderPng(path));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The JSON for one service, or null when there is no such service. */
    private static String answer(String name, Map<String, String> params) throws IOException {
        CardData data = CardData.read(Paths.get(System.getProperty("cardserver.data", "stubs/cardserver/data.txt")));
        List<Row> rows = new ArrayList<>();

        if (name.equals("getcardcount")) {
            if (!data.cards.isEmpty()) {
                rows.add(new Row().put("card_count", data.cards.size()));
            }
            return list(rows, "No cards found");

        } else if (name.equals("getslider_detail")) {
            for (CardData.Slider s : data.sliders) {
                rows.add(new Row().put("id", s.id).put("slider_id", s.sliderId).put("name", s.name)
                        .put("image_url", s.image).put("link_url", s.link).put("package_name", s.packageName)
                        .put("category_id", s.categoryId).put("subcategory_id", s.subcategoryId)
                        .put("position", s.position));
            }
            return list(rows, "No sliders found");

        } else if (name.equals("getcoming_festival")) {
            for (CardData.Festival f : data.festivals) {
                rows.add(new Row().put("name", f.name).put("icon_url", f.icon).put("image_url", f.image)
                        .put("package_name", f.packageName).put("category_id", f.categoryId)
                        .put("subcategory_id", f.subcategoryId).put("type", f.type));
            }
            return list(rows, "No coming festival found");

        } else if (name.equals("gettotalcardcount")) {
            // One row per subcategory in id order: the app shows row i of a category at position i.
            for (CardData.SubCategory s : data.subcategories) {
                int count = 0;
                for (CardData.Card c : data.cards) {
                    if (c.subcategoryId == s.id) {
                        count += c.views + counter(totalViews, c.id);
                    }
                }
                rows.add(new Row().put("category_id", s.categoryId).put("subcategory_id", s.id).put("count", count));
            }
            return list(rows, "No subcategories found");

        } else if (name.equals("getall_plugin")) {
            // The app sends its own package name; it is left out of the list.
            for (CardData.Plugin p : data.plugins) {
                if (!p.packageName.equals(params.get("packagename"))) {
                    rows.add(new Row().put("app_name", p.appName).put("package_name", p.packageName)
                            .put("app_icon", p.appIcon).put("app_desc", p.appDesc));
                }
            }
            return list(rows, "No plugins found");

        } else if (name.equals("getcard")) {
            for (CardData.Card c : cards(data, intParam(params, "categoryid"), intParam(params, "subcategoryid"))) {
                rows.add(new Row().put("card_id", c.id).put("image_url", c.image).put("thumb_url", c.thumb)
                        .put("category_id", c.categoryId).put("subcategory_id", c.subcategoryId)
                        .put("new_card", c.newCard));
            }
            return list(rows, "No cards found");

        } else if (name.equals("getfixevents")) {
            int year = LocalDate.now().getYear();
            int id = 1;
            for (CardData.Event e : data.events) {
                rows.add(new Row().put("id", id++).put("event_id", e.eventId).put("person_name", e.personName)
                        .put("event_name", e.eventName).put("event_image", e.personImage)
                        .put("event_date", e.monthDay + "-" + year).put("event_time", e.time).put("event_fix", 1));
            }
            return list(rows, "No events found");

        } else if (name.equals("updatecardcount") || name.equals("updatesinglecardcount")) {
            int cardId = intParam(params, "card_id");
            CardData.Card card = null;
            for (CardData.Card c : data.cards) {
                if (c.id == cardId) {
                    card = c;
                }
            }
            if (card == null) {
                return "{\"success\":0,\"message\":" + quote("No card " + cardId) + "}";
            }
            boolean single = name.equals("updatesinglecardcount");
            int added;
            synchronized (CardServer.class) {
                Map<Integer, Integer> counter = single ? singleViews : totalViews;
                added = counter(counter, cardId) + 1;
                counter.put(cardId, added);
            }
            return "{\"success\":1,\"message\":\"Card count updated\",\"card_id\":" + cardId
                    + ",\"count\":" + (card.views + added) + "}";

        } else if (name.equals("getindividualcardcount")) {
            // Same cards and order as the app's list for that category and subcategory.
            for (CardData.Card c : cards(data, intParam(params, "category_id"), intParam(params, "subcategory_id"))) {
                rows.add(new Row().put("category_id", c.categoryId).put("subcategory_id", c.subcategoryId)
                        .put("card_id", c.id).put("count", c.views + counter(singleViews, c.id))
                        .put("rate_total", c.rateTotal).put("rate_count", c.rateCount));
            }
            return list(rows, "No cards found");

        } else if (name.equals("getcards_trending")) {
            for (CardData.Card c : byViews(cards(data, intParam(params, "category_id"), intParam(params, "subcategory_id")))) {
                rows.add(viewedCard(c));
            }
            return list(rows, "No trending cards found");

        } else if (name.equals("gettrending")) {
            for (CardData.Card c : byViews(data.cards)) {
                rows.add(viewedCard(c));
            }
            return list(rows, "No trending cards found");

        } else if (name.equals("getfeatured")) {
            for (CardData.Card c : data.cards) {
                if (c.featured == 1) {
                    rows.add(viewedCard(c));
                }
            }
            return list(rows, "No featured cards found");

        } else if (name.equals("getplugin_card")) {
            for (CardData.PluginCard p : data.pluginCards) {
                if (p.packageName.equals(params.get("packagename"))) {
                    rows.add(new Row().put("card_id", p.id).put("package_name", p.packageName)
                            .put("card_thumb", p.thumb).put("card_url", p.image));
                }
            }
            return list(rows, "No plugin cards found");

        } else if (name.equals("getemoji")) {
            for (CardData.Picture p : data.emoji) {
                rows.add(new Row().put("emoji_id", p.id).put("emoji_url", p.url));
            }
            return list(rows, "No emoji found");

        } else if (name.equals("getsticker")) {
            for (CardData.Picture p : data.stickers) {
                rows.add(new Row().put("sticker_id", p.id).put("sticker_url", p.url));
            }
            return list(rows, "No stickers found");
        }
        return null;
    }

    /** Cards in card_id order; a category or subcategory of 0 does not filter. */
    private static List<CardData.Card> cards(CardData data, int categoryId, int subcategoryId) {
        List<CardData.Card> list = new ArrayList<>();
        for (CardData.Card c : data.cards) {
            if ((categoryId == 0 || c.categoryId == categoryId)
                    && (subcategoryId == 0 || c.subcategoryId == subcategoryId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Most viewed first; equal counts keep card_id order. */
    private static List<CardData.Card> byViews(List<CardData.Card> cards) {
        List<CardData.Card> list = new ArrayList<>(cards);
        Collections.sort(list, new Comparator<CardData.Card>() {
            @Override
            public int compare(CardData.Card a, CardData.Card b) {
                return Integer.compare(b.views + counter(singleViews, b.id), a.views + counter(singleViews, a.id));
            }
        });
        return list;
    }

    private static Row viewedCard(CardData.Card c) {
        return new Row().put("card_id", c.id).put("thumb_url", c.thumb).put("image_url", c.image)
                .put("category_id", c.categoryId).put("subcategory_id", c.subcategoryId)
                .put("count", c.views + counter(singleViews, c.id))
                .put("rate_total", c.rateTotal).put("rate_count", c.rateCount);
    }

    private static synchronized int counter(Map<Integer, Integer> counter, int cardId) {
        Integer n = counter.get(cardId);
        return n == null ? 0 : n;
    }

    /** {"success":1,"data":[...]}, or {"success":0,"message":...} without "data" when there are no rows. */
    private static String list(List<Row> rows, String emptyMessage) {
        if (rows.isEmpty()) {
            return "{\"success\":0,\"message\":" + quote(emptyMessage) + "}";
        }
        StringBuilder sb = new StringBuilder("{\"success\":1,\"data\":[");
        for (int i = 0; i < rows.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(rows.get(i));
        }
        return sb.append("]}").toString();
    }

    /** One JSON object, written by hand. */
    private static final class Row {
        private final StringBuilder sb = new StringBuilder();

        Row put(String key, String value) {
            return raw(key, quote(value));
        }

        Row put(String key, int value) {
            return raw(key, String.valueOf(value));
        }

        Row put(String key, double value) {
            return raw(key, BigDecimal.valueOf(value).stripTrailingZeros().toPlainString());
        }

        private Row raw(String key, String value) {
            sb.append(sb.length() == 0 ? "" : ",").append(quote(key)).append(':').append(value);
            return this;
        }

        @Override
        public String toString() {
            return "{" + sb + "}";
        }
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    private static int intParam(Map<String, String> params, String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    /** application/x-www-form-urlencoded pairs (query string or OkHttp FormBody); later ones win. */
    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A solid 120x160 PNG whose colour follows the file name. */
    private static byte[] placeholderPng(String path) throws IOException {
        String file = path.substring(path.lastIndexOf('/') + 1);
        float hue = Math.floorMod(file.hashCode(), 360) / 360f;
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB(hue, 0.45f, 0.9f)));
        g.fillRect(0, 0, 120, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
