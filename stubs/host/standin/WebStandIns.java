package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-ins for the web services the app calls, which can't be reached here: Wikipedia and
 * Wiktionary, OMDb, rss2json with the Google News feed it is given, Google Finance, Yahoo's YQL
 * weather, the Feedburner horoscope feeds and Bing image search. Each answers from its own store in
 * the folder named by the system property standin.data (stubs/data), in the shape the app reads,
 * and answers a miss as the service does. One HTTPS server on 127.0.0.1:443 and one HTTP server on
 * 127.0.0.1:80 tell the services apart by the Host header; the JVM's hosts file points the
 * services' names here and its trust store holds the servers' certificate (see pom.xml).
 */
public final class WebStandIns {
    private static boolean started;

    private WebStandIns() {
    }

    /**
     * Starts both servers, once per JVM. Call it inside a test, not in {@code @BeforeClass}: its TLS
     * context must come from the provider Robolectric installs, which the app's connections use.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", WebStandIns::handle);
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", WebStandIns::handle);
            http.start();
        } catch (BindException alreadyServedByAnotherSandbox) {
            // an earlier Robolectric sandbox in this JVM started them
        }
        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static File store(String name) {
        return new File(System.getProperty("standin.data", "stubs/data"), name);
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(store(name).toPath()), StandardCharsets.UTF_8);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        try {
            if (host.endsWith(".wikipedia.org") || host.endsWith(".wiktionary.org")) {
                wiki(exchange, host, query.get("titles"));
            } else if (host.equals("www.omdbapi.com")) {
                omdb(exchange, query.get("t"));
            } else if (host.equals("api.rss2json.com")) {
                rss2json(exchange, query.get("rss_url"));
            } else if (host.equals("news.google.com")) {
                newsFeed(exchange, query.get("q"));
            } else if (host.equals("www.google.com") && path.equals("/finance/info")) {
                finance(exchange, query.get("q"));
            } else if (host.equals("query.yahooapis.com")) {
                weather(exchange, query.get("q"));
            } else if (host.equals("feeds.feedburner.com") && path.startsWith("/AstroSage")) {
                horoscope(exchange, path.substring("/AstroSage".length()));
            } else if (host.equals("api.cognitive.microsoft.com") && path.startsWith("/standin/images/")) {
                File image = store("images/" + new File(path).getName());
                send(exchange, image.isFile() ? 200 : 404, "image/png",
                        image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
            } else if (host.equals("api.cognitive.microsoft.com")) {
                bing(exchange, query, exchange.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key"));
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static Map<String, String> parameters(String rawQuery) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                parameters.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return parameters;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** MediaWiki's query API: titles=X gives query.pages.<id>.extract, or page -1 marked missing. */
    private static void wiki(HttpExchange exchange, String host, String title) throws Exception {
        String language = host.substring(0, host.indexOf('.'));
        JSONObject articles = new JSONObject(read(host.contains(".wiktionary.") ? "wiktionary.json" : "wikipedia.json"))
                .optJSONObject(language);
        JSONObject page = new JSONObject().put("ns", 0).put("title", title);
        String id = "-1";
        String extract = articles == null ? null : articles.optString(title, null);
        if (extract == null) {
            page.put("missing", "");
        } else {
            // The page id is taken from the title's hash, unlike MediaWiki, which returns the
            // article's real page id.
            id = String.valueOf(Math.abs(title.hashCode() % 1000000));
            page.put("pageid", Integer.parseInt(id)).put("extract", extract);
        }
        JSONObject pages = new JSONObject().put(id, page);
        send(exchange, 200, "application/json", new JSONObject().put("batchcomplete", "")
                .put("query", new JSONObject().put("pages", pages)).toString());
    }

    /** OMDb: t=X gives the film's fields, or Response False with an error. */
    private static void omdb(HttpExchange exchange, String title) throws Exception {
        JSONArray films = new JSONArray(read("omdb.json"));
        for (int i = 0; i < films.length(); i++) {
            JSONObject film = films.getJSONObject(i);
            // Only an exact title match, ignoring case, finds a film.
            if (film.getString("Title").equalsIgnoreCase(title.trim())) {
                send(exchange, 200, "application/json", film.put("Response", "True").toString());
                return;
            }
        }
        send(exchange, 200, "application/json",
                new JSONObject().put("Response", "False").put("Error", "Movie not found!").toString());
    }

    /** rss2json: fetches the RSS feed at rss_url and gives its items as JSON. */
    private static void rss2json(HttpExchange exchange, String rssUrl) throws Exception {
        Document feed;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(rssUrl).openConnection();
            try (InputStream in = connection.getInputStream()) {
                feed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            }
        } catch (Exception e) {
            send(exchange, 422, "application/json", new JSONObject().put("status", "error")
                    .put("message", "Cannot download this RSS feed, make sure the Rss URL is correct.").toString());
            return;
        }
        JSONArray items = new JSONArray();
        NodeList itemNodes = feed.getElementsByTagName("item");
        for (int i = 0; i < itemNodes.getLength(); i++) {
            Element item = (Element) itemNodes.item(i);
            // Each item carries only title, link and description, and the feed object only its
            // url; rss2json also returns fields such as pubDate, guid and author.
            items.put(new JSONObject().put("title", text(item, "title")).put("link", text(item, "link"))
                    .put("description", text(item, "description")));
        }
        send(exchange, 200, "application/json", new JSONObject().put("status", "ok")
                .put("feed", new JSONObject().put("url", rssUrl)).put("items", items).toString());
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    /** Google News RSS: the stored stories whose title holds every word of q. */
    private static void newsFeed(HttpExchange exchange, String q) throws Exception {
        JSONArray stories = new JSONArray(read("news.json"));
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                .append(xml(q)).append(" - Google News</title>");
        for (int i = 0; i < stories.length(); i++) {
            JSONObject story = stories.getJSONObject(i);
            // A story matches when its title holds every word of q as a substring, unlike Google
            // News, which runs a real search.
            if (containsAllWords(story.getString("title"), q)) {
                rss.append("<item><title>").append(xml(story.getString("title"))).append("</title><link>")
                        .append(xml("http://news.google.com/news/url?sa=t&fd=R&ct2=us&url=" + story.getString("url")))
                        .append("</link><description>").append(xml(story.getString("title")))
                        .append("</description></item>");
            }
        }
        send(exchange, 200, "application/rss+xml", rss.append("</channel></rss>").toString());
    }

    private static boolean containsAllWords(String text, String words) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Google Finance: a //-prefixed JSON array with t, e, l, ltt, c, cp; 400 for an unknown symbol. */
    private static void finance(HttpExchange exchange, String symbol) throws Exception {
        JSONObject quote = new JSONObject(read("stocks.json")).optJSONObject(symbol.trim().toUpperCase(Locale.ROOT));
        if (quote == null) {
            send(exchange, 400, "text/html", "httpserver.cc: Response Code 400");
            return;
        }
        quote.put("t", symbol.trim().toUpperCase(Locale.ROOT));
        send(exchange, 200, "application/json", "\n// [\n" + quote.toString(1) + "\n]\n");
    }

    private static final Pattern PLACE = Pattern.compile("text=\"([^\"]*)\"");

    /**
     * YQL weather.forecast: the feed for the place in text="P" (°F), the feed's error page for a
     * stored place marked with an error, or no results.
     */
    private static void weather(HttpExchange exchange, String statement) throws Exception {
        Matcher matcher = PLACE.matcher(statement);
        JSONObject place = matcher.find()
                ? new JSONObject(read("weather.json")).optJSONObject(matcher.group(1).trim().toLowerCase(Locale.ROOT))
                : null;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<query xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\" yahoo:count=\"")
                .append(place == null ? 0 : 1).append("\" yahoo:lang=\"en-US\">");
        if (place == null) {
            send(exchange, 200, "text/xml", xml.append("<results/></query>").toString());
            return;
        }
        if (place.has("error")) {
            send(exchange, 200, "text/xml", xml.append("<results><channel><title>Yahoo! Weather - Error</title>")
                    .append("<description>Yahoo! Weather Error</description><item><title>")
                    .append(xml(place.getString("error"))).append("</title></item></channel></results></query>")
                    .toString());
            return;
        }
        String name = place.getString("city") + "," + place.getString("region");
        xml.append("<results><channel xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"")
                .append(" xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">")
                .append("<title>Yahoo! Weather - ").append(xml(name)).append("</title>")
                .append("<description>Yahoo! Weather for ").append(xml(name)).append("</description>")
                .append("<language>en-us</language>")
                .append("<lastBuildDate>").append(xml(place.getJSONObject("condition").getString("date")))
                .append("</lastBuildDate>")
                .append("<yweather:location city=\"").append(xml(place.getString("city")))
                .append("\" country=\"").append(xml(place.getString("country")))
                .append("\" region=\"").append(xml(place.getString("region"))).append("\"/>")
                .append("<yweather:units distance=\"mi\" pressure=\"in\" speed=\"mph\" temperature=\"F\"/>")
                .append(element("yweather:wind", place.getJSONObject("wind")))
                .append(element("yweather:atmosphere", place.getJSONObject("atmosphere")))
                .append(element("yweather:astronomy", place.getJSONObject("astronomy")))
                .append("<image><title>Yahoo! Weather</title></image>")
                .append("<item><title>Conditions for ").append(xml(name)).append(" at ")
                .append(xml(place.getJSONObject("condition").getString("date"))).append("</title>")
                .append("<geo:lat>").append(place.getString("lat")).append("</geo:lat>")
                .append("<geo:long>").append(place.getString("long")).append("</geo:long>")
                .append(element("yweather:condition", place.getJSONObject("condition")));
        JSONArray forecasts = place.getJSONArray("forecast");
        for (int i = 0; i < forecasts.length(); i++) {
            xml.append(element("yweather:forecast", forecasts.getJSONObject(i)));
        }
        send(exchange, 200, "text/xml", xml.append("</item></channel></results></query>").toString());
    }

    private static String element(String name, JSONObject attributes) throws JSONException {
        StringBuilder element = new StringBuilder("<").append(name);
        for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            element.append(' ').append(key).append("=\"").append(xml(attributes.getString(key))).append('"');
        }
        return element.append("/>").toString();
    }

    /** Feedburner: the sign's RSS feed, whose first item holds its title and text; 404 otherwise. */
    private static void horoscope(HttpExchange exchange, String sign) throws Exception {
        JSONObject entry = new JSONObject(read("horoscope.json")).optJSONObject(sign.toLowerCase(Locale.ROOT));
        if (entry == null) {
            send(exchange, 404, "text/html", "Feed not found");
            return;
        }
        // The feed has a single item, holding the sign's stored title and text.
        send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
                + "<title>AstroSage" + xml(sign) + "</title><item><title>" + xml(entry.getString("title"))
                + "</title><description>" + xml(entry.getString("text")) + "</description></item></channel></rss>");
    }

    /** Bing image search v5: at most count stored images whose name holds a word of q; 401 without a key. */
    private static void bing(HttpExchange exchange, Map<String, String> query, String key) throws Exception {
        // Any non-empty key is accepted here, while Bing also answers 401 for a key that is not
        // valid.
        if (key == null || key.isEmpty()) {
            send(exchange, 401, "application/json", new JSONObject().put("statusCode", 401)
                    .put("message", "Access denied due to missing subscription key.").toString());
            return;
        }
        int count = Integer.parseInt(query.getOrDefault("count", "35"));
        JSONArray value = new JSONArray();
        File[] images = store("images").listFiles();
        Arrays.sort(images);
        for (File image : images) {
            if (value.length() < count && matchesAnyWord(image.getName(), query.getOrDefault("q", ""))) {
                value.put(new JSONObject().put("name", image.getName())
                        .put("contentUrl", "https://api.cognitive.microsoft.com/standin/images/" + image.getName()));
            }
        }
        send(exchange, 200, "application/json",
                new JSONObject().put("_type", "Images").put("value", value).toString());
    }

    private static boolean matchesAnyWord(String name, String words) {
        for (String word : words.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            // Matching looks only at file names, with one trailing s dropped from each word, so
            // "kittens" matches a file named with "kitten".
            String stem = word.endsWith("s") ? word.substring(0, word.length() - 1) : word;
            if (!stem.isEmpty() && name.toLowerCase(Locale.ROOT).contains(stem)) {
                return true;
            }
        }
        return false;
    }
}
