/*
 * Stand-in for the game store's HTTP server, which can't be had here. It serves, on a free
 * 127.0.0.1 port, every action that the app's requests call, in the JSON shapes its parsers read,
 * computed from store.json (games, categories, topics, articles, gifts, comments, hot words) and
 * from each request's parameters. Comments and ratings posted, comment likes, gift codes handed
 * out and favourites are kept for the server's lifetime. Started by the tests (StoreServer.start()) and
 * by the README's start command (main).
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreServer {

    /** Page size when a request names none. */
    static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final JSONObject store;
    private final List<JSONObject> comments = new ArrayList<JSONObject>();
    /** Ratings sent with no text: each the score (1-5) of one account on one game, not listed as a comment. */
    private final List<JSONObject> scores = new ArrayList<JSONObject>();
    private final Map<String, List<String>> claimedCodes = new HashMap<String, List<String>>();
    private final Map<String, String> codeOwners = new HashMap<String, String>();
    private final List<String> favourites = new ArrayList<String>();
    private final List<String> logs = new ArrayList<String>();
    private int nextCommentId = 1;
    /** How game files are sent: FILES_SERVE, FILES_HOLD (half, then wait for the mode to change, at most a minute) or FILES_FAIL (HTTP 500). */
    private volatile int fileMode = FILES_SERVE;
    public static final int FILES_SERVE = 0;
    public static final int FILES_HOLD = 1;
    public static final int FILES_FAIL = 2;

    private StoreServer(HttpServer http, JSONObject store) throws JSONException {
        this.http = http;
        this.store = store;
        JSONArray given = store.getJSONArray("comments");
        for (int i = 0; i < given.length(); i++) {
            JSONObject c = given.getJSONObject(i);
            addComment(c.getString("docid"), c.getString("user_name"), c.getString("content"), c.getInt("score"))
                    .put("like_count", c.optInt("like_count"));
        }
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static StoreServer start() throws IOException {
        return start(0);
    }

    public static StoreServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StoreServer server;
        try {
            server = new StoreServer(http, loadStore());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        http.createContext("/", exchange -> server.serve(exchange));
        // a held file download must not hold up the other requests
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "storeserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** The base URL the app's server setting takes, e.g. http://127.0.0.1:43567 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        setFileMode(FILES_SERVE);
        http.stop(0);
    }

    /** Sets how game files are sent (FILES_SERVE, FILES_HOLD, FILES_FAIL); held downloads go on when it changes. */
    public void setFileMode(int mode) {
        fileMode = mode;
        synchronized (files) {
            files.notifyAll();
        }
    }

    private final Object files = new Object();

    /** Statistics and log uploads received, newest last. */
    public synchronized List<String> logs() {
        return new ArrayList<String>(logs);
    }

    private static JSONObject loadStore() throws IOException, JSONException {
        InputStream in = StoreServer.class.getResourceAsStream("store.json");
        if (in == null) {
            in = new java.io.FileInputStream("stubs/server/storeserver/store.json");
        }
        try {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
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

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                    || (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b)) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            String text = new String(body, StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                sendFile(exchange, path.substring("/files/".length()));
                return;
            }
            if (text.startsWith("[")) {
                params.put("body", text);
                synchronized (this) {
                    logs.add(params.get("action") + " " + text);
                }
            } else {
                parseQuery(text, params);
            }
            Object answer = answer(path, params);
            byte[] out;
            String type;
            if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            byte[] out = ("{\"error_no\":-1,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        }
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /**
     * Game files and images: an APK-shaped zip for each game (pkg.apk, or pkg@version.apk), a
     * bsdiff patch from one version's zip to another's (pkg@old-new.bin), a solid PNG for any image name.
     */
    private void sendFile(HttpExchange exchange, String name) throws IOException {
        byte[] out;
        if (name.endsWith(".apk")) {
            out = apk(name.substring(0, name.length() - 4));
            if (fileMode == FILES_FAIL) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            if (fileMode == FILES_HOLD) {
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out, 0, out.length / 2);
                os.flush();
                synchronized (files) {
                    long until = System.currentTimeMillis() + 60000;
                    while (fileMode == FILES_HOLD && System.currentTimeMillis() < until) {
                        try {
                            files.wait(100);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                os.write(out, out.length / 2, out.length - out.length / 2);
                exchange.close();
                return;
            }
        } else if (name.endsWith(".bin") && name.contains("@")) {
            out = patch(name.substring(0, name.length() - 4));
        } else {
            out = png(Math.abs(name.hashCode()));
        }
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static byte[] apk(String base) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
        java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("AndroidManifest.xml");
        entry.setTime(315532800000L); // fixed, so each version's zip is the same bytes every time
        zip.putNextEntry(entry);
        zip.write(("package=" + base).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** "pkg@3-21": the patch that turns pkg@3.apk into pkg@21.apk. */
    static byte[] patch(String name) throws IOException {
        String pkg = name.substring(0, name.indexOf('@'));
        String[] versions = name.substring(name.indexOf('@') + 1).split("-");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            io.sigpipe.jbsdiff.Diff.diff(apk(pkg + "@" + versions[0]), apk(pkg + "@" + versions[1]), out);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] png(int seed) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- actions

    private synchronized Object answer(String path, Map<String, String> p) throws JSONException {
        String action = p.containsKey("action") ? p.get("action") : "";
        if (path.startsWith("/s")) {
            List<JSONObject> found = appsMatching(p.get("word"));
            JSONObject answer = paged(found, p);
            if (found.isEmpty()) {
                // A search that matches no game recommends the catalogue's games instead.
                answer.getJSONObject("result").put("relate_search", new JSONArray(games()));
            }
            return answer;
        }
        if (path.startsWith("/app") && "download".equals(action)) {
            logs.add("download " + p);
            return page("Download", "Open this page in the app to download games.");
        }
        switch (action) {
            case "alltabs":
            case "newalltab":
                return ok(tabs());
            case "home":
                return home(p);
            case "rank":
                return paged(ranked(p.get("listtype")), p);
            case "catelist":
                String cid = p.containsKey("cid") ? p.get("cid") : p.get("cateid");
                return cid != null ? paged(sorted(inCategory(cid), p.get("sorttype")), p) : paged(categories(), p);
            case "topic":
                return paged(topics(), p);
            case "topiclist":
                return paged(inTopic(p.get("tid")), p);
            case "today":
                return paged(ranked("new"), p);
            case "hotword":
                return ok(new JSONObject().put("data", hotwords()));
            case "sug":
                return ok(new JSONObject().put("data", suggestions(p.get("word"))));
            case "detail":
            case "appsingle":
                return detail(p);
            case "giftrec":
                return giftrec(p);
            case "appbriefinfo":
                return paged(briefs(p.get("apps")), p);
            case "batchrec":
                return paged(recommendations(p.get("apps")), p);
            case "listcomment":
                return listComments(p);
            case "addcomment":
            case "modifycomment":
            case "upcomment":
                return submitComment(action, p);
            case "relateinfo":
                return relateInfo(p.get("pid"));
            case "stralist":
                return paged(articles(p.get("pid"), "strategy"), p);
            case "stradetail":
                return article(p.get("straid"));
            case "infodoc":
                return article(p.get("infoid"));
            case "evaluate":
                return article(p.get("evaid"));
            case "discusstag":
                return paged(discussItems(p.get("type")), p);
            case "giftinfo":
                return giftInfo(p.get("gid"));
            case "getcard":
                return takeGift(p.get("gid"), cuidOf(p));
            case "mygift":
                return myGifts(p);
            case "delgifts":
                return deleteGifts(p.get("gift_ids"));
            case "approval":
                return ok(new JSONObject().put("status", "0"));
            case "upstate":
            case "collection":
                return updates(p.containsKey("body") ? p.get("body") : p.get("apps"), "collection".equals(action));
            case "upgrade":
                return upgrade(p);
            case "scrachapps":
                return scratchApps(p);
            case "disupdate":
                return ok(new JSONObject().put("size", articlesSince(p.get("ts"))));
            case "appsvrinfo":
                return ok(new JSONObject().put("data", servers(null)));
            case "specialconf":
                return promotion(p.get("data_ver_code"));
            case "speedup":
                return boosterConfig();
            case "showlog":
            case "clientuserlog":
            case "interfacesec":
            case "bindreg":
            case "appuninstall":
            case "useridgrab":
            case "checkofficial":
            case "login2":
            case "downinfo":
                logs.add(action + " " + p);
                return new JSONObject().put("error_no", 0).put("result", true);
            case "about":
            case "clienthelp":
            case "feedback":
            case "instruction":
            case "share":
            case "uninstall":
                return page(action, "This page belongs to the game store.");
            default:
                return new JSONObject().put("error_no", 1).put("message", "unknown action " + action);
        }
    }

    private static String page(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
                + "</p></body></html>";
    }

    /** The envelope the app's requestors read: error_no, message, result. */
    private static JSONObject ok(Object result) throws JSONException {
        return new JSONObject().put("error_no", 0).put("message", "ok").put("result", result);
    }

    /**
     * One page of items: page number pn (from 0) or start offset, page size pagenum, count or rn.
     * Items stand in result.data, with hasNextPage/hasmore and the total.
     */
    private static JSONObject paged(List<JSONObject> all, Map<String, String> p) throws JSONException {
        int size = intOf(p, PAGE_SIZE, "pagenum", "count", "rn", "ps");
        int start = p.containsKey("start") ? intOf(p, 0, "start") : intOf(p, 0, "pn", "page") * size;
        JSONArray data = new JSONArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            data.put(all.get(i));
        }
        boolean more = start + size < all.size();
        return ok(new JSONObject().put("data", data).put("hasNextPage", more).put("hasmore", more)
                .put("curpage", start / Math.max(size, 1)).put("total", all.size()));
    }

    private static int intOf(Map<String, String> p, int fallback, String... names) {
        for (String name : names) {
            String v = p.get(name);
            if (v != null && !v.isEmpty()) {
                try {
                    return Integer.parseInt(v);
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    // ---------------------------------------------------------------- games

    private List<JSONObject> games() throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray games = store.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            out.add(app(games.getJSONObject(i)));
        }
        return out;
    }

    private JSONObject game(String docid) throws JSONException {
        JSONArray games = store.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            if (g.getString("docid").equals(docid) || g.getString("package").equals(docid)
                    || g.getString("groupid").equals(docid) || g.getString("packageid").equals(docid)) {
                return g;
            }
        }
        return null;
    }

    /**
     * A game as the list parsers read it (AppInfo), with icons and download links on this server.
     * AppInfo's size is shown as sent, so it is display text here; see related() for byte counts.
     */
    private JSONObject app(JSONObject g) throws JSONException {
        String pkg = g.getString("package");
        JSONObject a = new JSONObject(g.toString());
        a.remove("tags");
        a.put("size", sizeText(g.getLong("size")));
        a.put("icon", baseUrl() + "/files/" + pkg + ".icon.png");
        a.put("iconhdpi", baseUrl() + "/files/" + pkg + ".icon.png");
        a.put("download_inner", baseUrl() + "/files/" + pkg + ".apk");
        a.put("downurl", baseUrl() + "/files/" + pkg + ".apk");
        a.put("screenshot1", baseUrl() + "/files/" + pkg + ".shot1.png");
        a.put("screenshot2", baseUrl() + "/files/" + pkg + ".shot2.png");
        a.put("screenshot3", baseUrl() + "/files/" + pkg + ".shot3.png");
        a.put("f", "store");
        a.put("tj", "store@" + g.getString("docid"));
        a.put("gift_title", hasGift(g.getString("docid")) ? "Gift available" : "");
        a.put("discusscount", commentsOf(g.getString("docid")).size());
        return a;
    }

    /** A game as related-app parsers read it (RelatedApp, RelatedAppInfo): size in bytes, formatted on a tap. */
    private JSONObject related(JSONObject a) throws JSONException {
        return new JSONObject(a.toString()).put("size", game(a.getString("docid")).getLong("size"));
    }

    private static String sizeText(long bytes) {
        return bytes < 1024 * 1024 ? (bytes + 1023) / 1024 + " KB" : String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    private List<JSONObject> ranked(final String listtype) throws JSONException {
        List<JSONObject> out = games();
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                if ("new".equals(listtype)) {
                    return b.optString("updatetime").compareTo(a.optString("updatetime"));
                }
                if ("score".equals(listtype)) {
                    return b.optInt("score") - a.optInt("score");
                }
                return Long.compare(Long.parseLong(b.optString("all_download", "0")), Long.parseLong(a.optString("all_download", "0")));
            }
        });
        return out;
    }

    /** A category's games in the order the app asks: "new" by update time, else by downloads. */
    private List<JSONObject> sorted(List<JSONObject> apps, String sorttype) throws JSONException {
        List<JSONObject> order = ranked("new".equals(sorttype) ? "new" : "hot");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : order) {
            for (JSONObject b : apps) {
                if (a.getString("docid").equals(b.getString("docid"))) {
                    out.add(b);
                }
            }
        }
        return out;
    }

    private List<JSONObject> inCategory(String cateid) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : games()) {
            if (a.optString("cateid").equals(cateid)) {
                out.add(a);
            }
        }
        return out;
    }

    private List<JSONObject> categories() throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray cates = store.getJSONArray("categories");
        for (int i = 0; i < cates.length(); i++) {
            JSONObject c = cates.getJSONObject(i);
            List<JSONObject> apps = inCategory(c.getString("cateid"));
            JSONArray sample = new JSONArray();
            for (JSONObject a : apps) {
                sample.put(a);
            }
            out.add(new JSONObject().put("type", 1).put("cateid", c.getString("cateid"))
                    .put("catename", c.getString("catename")).put("icon", baseUrl() + "/files/cate" + c.getString("cateid") + ".png")
                    .put("description", apps.size() + " games").put("addnum", apps.size()).put("f", "cate")
                    .put("dataurl", baseUrl() + "/gcsrv?native_api=1&action=catelist&cateid=" + c.getString("cateid"))
                    .put("sorttypes", new JSONArray().put(new JSONObject().put("sorttype", "hot").put("title", "Hot"))
                            .put(new JSONObject().put("sorttype", "new").put("title", "New")))
                    .put("apps", sample));
        }
        return out;
    }

    private List<JSONObject> appsMatching(String word) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        String w = word == null ? "" : word.trim().toLowerCase();
        for (JSONObject a : games()) {
            if (!w.isEmpty() && (a.optString("sname").toLowerCase().contains(w)
                    || a.optString("catename").toLowerCase().contains(w)
                    || a.optString("package").toLowerCase().contains(w))) {
                out.add(a);
            }
        }
        return out;
    }

    private JSONArray suggestions(String word) throws JSONException {
        JSONArray out = new JSONArray();
        String w = word == null ? "" : word.trim().toLowerCase();
        for (JSONObject a : games()) {
            String name = a.getString("sname");
            if (!w.isEmpty() && name.toLowerCase().startsWith(w)) {
                out.put(new JSONObject().put("sug", name).put("f", "sug").put("appinfo", new JSONObject()
                        .put("sname", name).put("size", a.get("size")).put("catename", a.getString("catename"))
                        .put("iconurl", a.getString("icon")).put("packageid", a.getString("packageid"))
                        .put("versionname", a.getString("versionname")).put("package", a.getString("package"))
                        .put("versioncode", a.getInt("versioncode"))));
            }
        }
        return out;
    }

    /** Positions count from 1 (the app reads img/action only where pos > 0); the first word links to its game. */
    private JSONArray hotwords() throws JSONException {
        JSONArray words = store.getJSONArray("hotwords");
        JSONArray out = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            JSONObject word = new JSONObject().put("hotword", words.getString(i)).put("pos", i + 1).put("f", "hotword")
                    .put("operate", 0).put("action", 0);
            List<JSONObject> apps = appsMatching(words.getString(i));
            if (i == 0 && !apps.isEmpty()) {
                word.put("action", 1).put("img", apps.get(0).getString("icon")).put("appinfo",
                        new JSONObject().put("packageid", apps.get(0).getString("packageid"))
                                .put("docid", apps.get(0).getString("docid")));
            }
            out.put(word);
        }
        return out;
    }

    // ---------------------------------------------------------------- tabs and home

    private JSONObject tabs() throws JSONException {
        String base = baseUrl() + "/gcsrv?native_api=1&action=";
        JSONObject detail = new JSONObject();
        detail.put("home", tab(1, "Home", 0, 5, base + "home", new JSONObject()
                .put("recommend", tab(11, "Recommended", 0, 5, base + "home", null))
                .put("topquick", tab(12, "Rising", 1, 0, 1, base + "rank&listtype=topquick", null))));
        detail.put("news", tab(2, "News", 1, 1, base + "discusstag", new JSONObject()
                .put("all", tab(21, "All", 0, 1, base + "discusstag&type=all", null))
                .put("strategy", tab(22, "Strategies", 1, 2, 1, base + "discusstag&type=strategy", null))
                .put("server", tab(27, "New servers", 7, 1, base + "discusstag&type=server", null))
                .put("gift", tab(29, "Gifts", 9, 1, base + "discusstag&type=gift", null))));
        detail.put("games", tab(3, "Games", 2, 1, base + "rank&listtype=hot", new JSONObject()
                .put("hot", tab(31, "Hot", 0, 1, base + "rank&listtype=hot", null))
                .put("new", tab(32, "New", 1, 0, 1, base + "rank&listtype=new", null))
                .put("category", tab(33, "Categories", 2, 7, base + "catelist", null))));
        detail.put("topics", tab(4, "Topics", 3, 8, base + "topic", new JSONObject()
                .put("topics", tab(41, "Topics", 0, 8, base + "topic", null))
                .put("score", tab(42, "Top rated", 1, 0, 1, base + "rank&listtype=score", null))));
        return new JSONObject().put("tabdefault", 0).put("tabdetail", detail);
    }

    private static JSONObject tab(int id, String name, int serial, int sourcetype, String dataurl, JSONObject content)
            throws JSONException {
        return tab(id, name, serial, serial, sourcetype, dataurl, content);
    }

    /** pagetype picks the page that shows the tab's content: 0 an app list, 2 strategies, 7 new servers, 9 gifts. */
    private static JSONObject tab(int id, String name, int serial, int pagetype, int sourcetype, String dataurl,
            JSONObject content) throws JSONException {
        JSONObject t = new JSONObject().put("id", id).put("name", name).put("serial", serial).put("pagetype", pagetype)
                .put("sourcetype", sourcetype).put("dataurl", dataurl).put("cacheid", "tab" + id).put("f", "tab" + id)
                .put("viewtype", 0);
        if (content != null) {
            t.put("content", content);
        }
        return t;
    }

    /** The home page: category groups of games, a focus group, a topic group and recommendations. */
    private JSONObject home(Map<String, String> p) throws JSONException {
        List<JSONObject> groups = new ArrayList<JSONObject>();
        JSONArray cates = store.getJSONArray("categories");
        for (int i = 0; i < cates.length(); i++) {
            JSONObject c = cates.getJSONObject(i);
            List<JSONObject> apps = inCategory(c.getString("cateid"));
            if (apps.isEmpty()) {
                continue;
            }
            groups.add(group(c.getString("catename"), apps,
                    baseUrl() + "/gcsrv?native_api=1&action=catelist&cateid=" + c.getString("cateid")));
        }
        JSONObject page = paged(groups, p);
        JSONObject result = page.getJSONObject("result");
        if (intOf(p, 0, "pn") == 0) {
            List<JSONObject> ranked = ranked("hot");
            List<JSONObject> focus = new ArrayList<JSONObject>();
            for (JSONObject a : ranked.subList(0, Math.min(4, ranked.size()))) {
                // the header's flipper shows a focus entry's type as text and its content as a count with a suffix
                focus.add(new JSONObject(a.toString()).put("focus_info", new JSONArray().put(new JSONObject()
                        .put("type", a.getString("sname")).put("content", a.getString("all_download") + " downloads"))));
            }
            result.put("focus_category", group("Editor's choice", focus,
                    baseUrl() + "/gcsrv?native_api=1&action=rank&listtype=hot"));
            result.put("hot_category", group("Hot now", ranked, baseUrl() + "/gcsrv?native_api=1&action=rank&listtype=hot"));
            result.put("ext_hot_category", new JSONArray().put(group("New this week", ranked("new"),
                    baseUrl() + "/gcsrv?native_api=1&action=rank&listtype=new")));
            result.put("showtoast", false);
            JSONArray topicData = new JSONArray();
            for (JSONObject t : topics()) {
                topicData.put(t);
            }
            result.put("topic_data", new JSONObject().put("topic_group_name", "Topics").put("sub_title", "Picked for you")
                    .put("data", topicData));
            JSONObject top = ranked.get(0);
            result.put("recommend", new JSONObject().put("name", top.getString("sname")).put("serial", 0).put("pagetype", 3)
                    .put("dataurl", baseUrl() + "/gcsrv?native_api=1&action=detail&docid=" + top.getString("docid"))
                    .put("img", top.getString("icon")).put("f", "recommend").put("download_inner", top.getString("download_inner"))
                    .put("icon", top.getString("icon")).put("package", top.getString("package"))
                    .put("signmd5", top.getString("signmd5")).put("versioncode", top.getInt("versioncode"))
                    .put("versionname", top.getString("versionname")).put("tj", top.getString("tj")));
            JSONArray gifts = store.getJSONArray("gifts");
            if (gifts.length() > 0) {
                result.put("gamerecommend", new JSONObject().put("info", gift(gifts.getJSONObject(0), null))
                        .put("total", gifts.length()));
            }
        }
        return page;
    }

    private JSONObject group(String name, List<JSONObject> apps, String more) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject a : apps) {
            data.put(a);
        }
        return new JSONObject().put("catename", name).put("sub_title", apps.size() + " games")
                .put("icon", baseUrl() + "/files/" + name.hashCode() + ".png").put("more_data_url", more).put("data", data);
    }

    private List<JSONObject> topics() throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray topics = store.getJSONArray("topics");
        for (int i = 0; i < topics.length(); i++) {
            JSONObject t = topics.getJSONObject(i);
            JSONArray apps = new JSONArray();
            JSONArray ids = t.getJSONArray("apps");
            for (int j = 0; j < ids.length(); j++) {
                apps.put(related(app(game(ids.getString(j)))));
            }
            out.add(new JSONObject().put("topicid", t.getString("topicid")).put("topicname", t.getString("topicname"))
                    .put("description", t.getString("description")).put("updatetime", "2026-12-01").put("hotdegree", 100 - i)
                    .put("type", 0).put("img460", baseUrl() + "/files/topic" + t.getString("topicid") + ".png")
                    .put("img280", baseUrl() + "/files/topic" + t.getString("topicid") + ".png")
                    .put("img", baseUrl() + "/files/topic" + t.getString("topicid") + ".png").put("f", "topic")
                    .put("applist", apps));
        }
        return out;
    }

    private List<JSONObject> inTopic(String tid) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject t : topics()) {
            if (t.getString("topicid").equals(tid)) {
                JSONArray apps = t.getJSONArray("applist");
                for (int i = 0; i < apps.length(); i++) {
                    out.add(app(game(apps.getJSONObject(i).getString("docid"))));
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- detail

    private JSONObject detail(Map<String, String> p) throws JSONException {
        String key = p.containsKey("docid") ? p.get("docid") : p.containsKey("pname") ? p.get("pname") : p.get("pid");
        JSONObject g = key == null ? null : game(key);
        if (g == null) {
            return new JSONObject().put("error_no", 2).put("message", "no such game");
        }
        String docid = g.getString("docid");
        JSONObject d = app(g);
        d.put("brief", g.getString("brief")).put("brief_short", g.getString("brief")).put("packagesize", g.getLong("size"))
                .put("display_count", ratingsOf(docid).size()).put("display_score", displayScore(docid))
                .put("total_count", commentsOf(docid).size()).put("shareurl", baseUrl() + "/gcsrv?action=share&docid=" + docid)
                .put("sourcename", "Game store");
        JSONArray shots = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            shots.put(d.getString("screenshot" + i));
        }
        d.put("screenshots", shots).put("screenshots_large", shots);
        JSONArray related = new JSONArray();
        for (JSONObject a : games()) {
            if (!a.getString("docid").equals(docid)) {
                related.put(related(a));
            }
        }
        d.put("app_related", related);
        d.put("giftlist", giftsOf(docid));
        d.put("svrlist", servers(docid));
        JSONArray tags = g.optJSONArray("tags");
        d.put("apptags", tags == null ? new JSONArray() : tags);
        JSONArray strategies = new JSONArray();
        for (JSONObject a : articles(docid, "strategy")) {
            strategies.put(new JSONObject().put("title", a.getString("title")).put("id", a.getString("straid"))
                    .put("summary", a.getString("desc")).put("image", new JSONArray()));
        }
        d.put("gonglue", new JSONObject().put("data", strategies));
        JSONArray preview = new JSONArray();
        for (JSONObject c : commentsOf(docid)) {
            if (preview.length() < 3) {
                preview.put(c);
            }
        }
        d.put("comment_list", preview);
        d.put("self_send", selfComment(docid)).put("self_score", selfScore(docid));
        String icon = d.getString("icon");
        d.put("tag_display", new JSONObject().put("official", badge(icon, "Official")).put("security", badge(icon, "Checked"))
                .put("free", badge(icon, "Free")));
        d.put("dev_display", new JSONObject().put("dev_id", "dev" + g.getString("cateid")).put("dev_level", 2)
                .put("dev_name", g.getString("catename") + " Studio").put("dev_score", "90")
                .put("dev_detail", "Makes " + g.getString("catename").toLowerCase() + " games").put("dev_status", 0)
                .put("dev_message", ""));
        JSONArray sameDeveloper = new JSONArray();
        JSONArray viewed = new JSONArray();
        JSONArray viewedRelated = new JSONArray();
        for (JSONObject a : games()) {
            if (a.getString("docid").equals(docid)) {
                continue;
            }
            if (a.getString("cateid").equals(g.getString("cateid"))) {
                sameDeveloper.put(a);
            } else {
                viewed.put(a);
                viewedRelated.put(related(a));
            }
        }
        d.put("dev_apps", sameDeveloper).put("othersviewapps", viewedRelated).put("othersinstallapps", viewedRelated)
                .put("install_apps", viewed);
        JSONArray inTopics = new JSONArray();
        for (JSONObject topic : topics()) {
            if (topic.toString().contains("\"docid\":\"" + docid + "\"")) {
                inTopics.put(topic);
            }
        }
        d.put("appintopic", inTopics);
        d.put("permission_type", new JSONArray().put("network")).put("permission_guide", new JSONArray().put("Uses the network"));
        d.put("tips", new JSONArray().put(new JSONObject().put("type", 1).put("content", g.getString("changelog"))));
        d.put("app_index", new JSONObject().put("wan_index", commentsOf(docid).size() * 10).put("jia_index", displayScore(docid)));
        d.put("online_flag", 1).put("rotate", 0)
                .put("fee_display", new JSONObject().put("fee_type", 0).put("fee_detail", 0).put("fee_brief", "Free"));
        d.put("download_count", g.getString("all_download"));
        d.put("language", "English").put("rating_desc", displayScore(docid) / 20 + " of 5 from players");
        JSONArray servers = new JSONArray();
        for (int i = 0; i < servers(docid).length(); i++) {
            JSONObject s = servers(docid).getJSONObject(i);
            servers.put(new JSONObject().put("name", s.getString("title")).put("docid", docid).put("icon", icon)
                    .put("score", g.getInt("score")).put("download_url", d.getString("download_inner"))
                    .put("game_id", g.getString("packageid")).put("f", "server"));
        }
        d.put("server_groups", new JSONArray().put(new JSONObject().put("group", "Servers").put("servers", servers)));
        // Parsers read the detail either as the response itself or under "result": both carry it.
        JSONObject body = new JSONObject().put("error_no", 0).put("message", "ok").put("data", d);
        return new JSONObject(body.toString()).put("result", body);
    }

    private static JSONObject badge(String icon, String content) throws JSONException {
        return new JSONObject().put("icon", icon).put("content", content).put("flagicon", icon);
    }

    private JSONObject giftrec(Map<String, String> p) throws JSONException {
        String key = p.containsKey("package") ? p.get("package") : p.get("pid");
        JSONObject g = key == null ? null : game(key);
        JSONArray others = new JSONArray();
        for (JSONObject a : games()) {
            if (g == null || !a.getString("docid").equals(g.getString("docid"))) {
                others.put(a);
            }
        }
        JSONObject data = new JSONObject().put("install_apps", others)
                .put("giftlist", g == null ? new JSONArray() : giftsOf(g.getString("docid")));
        JSONObject body = new JSONObject().put("error_no", 0).put("message", "ok").put("data", data);
        return new JSONObject(body.toString()).put("result", body);
    }

    private List<JSONObject> briefs(String apps) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String pkg : packagesOf(apps)) {
            JSONObject g = game(pkg);
            if (g != null) {
                out.add(new JSONObject().put("package", pkg).put("type", g.getString("type")).put("tieba_name", g.getString("tieba_name"))
                        .put("active_user_count", 10 * commentsOf(g.getString("docid")).size())
                        .put("user_count", g.getString("all_download")));
            }
        }
        return out;
    }

    private List<JSONObject> recommendations(String apps) throws JSONException {
        List<String> installed = packagesOf(apps);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : ranked("hot")) {
            if (!installed.contains(a.getString("package"))) {
                out.add(new JSONObject(a.toString()).put("recommend_package", installed.isEmpty() ? "" : installed.get(0)));
            }
        }
        return out;
    }

    private static List<String> packagesOf(String apps) throws JSONException {
        List<String> out = new ArrayList<String>();
        if (apps == null || apps.isEmpty()) {
            return out;
        }
        JSONArray array = new JSONArray(apps);
        for (int i = 0; i < array.length(); i++) {
            Object o = array.get(i);
            out.add(o instanceof JSONObject ? ((JSONObject) o).optString("package", ((JSONObject) o).optString("packagename"))
                    : String.valueOf(o));
        }
        return out;
    }

    // ---------------------------------------------------------------- comments

    private JSONObject addComment(String docid, String user, String content, int score) throws JSONException {
        JSONObject c = new JSONObject().put("docid", docid).put("reply_id", nextCommentId).put("thread_id", nextCommentId)
                .put("user_name", user).put("user_id", String.valueOf(Math.abs(user.hashCode())))
                .put("content", content).put("score", score).put("like_count", 0).put("dislike_count", 0)
                .put("create_time", String.valueOf(1765000000L + nextCommentId * 60)).put("area", "").put("display", 1)
                .put("mdatetime", String.valueOf(1765000000L + nextCommentId * 60)).put("reply_count", 0).put("parent_id", 0)
                .put("is_top", 0).put("favor", 0).put("user_ip", "127.0.0.1").put("receiver_name", "").put("title", "")
                .put("reserved1", 0).put("reserved2", 0)
                .put("reserved3", new JSONObject().put("installed", 1));
        nextCommentId++;
        comments.add(0, c);
        return c;
    }

    private List<JSONObject> commentsOf(String docid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : comments) {
            if (c.optString("docid").equals(docid)) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * The signed-in account's comment on the game, or null. The requests carry no account: the
     * stand-in shares the process with the sign-in stand-in and asks its session.
     */
    private JSONObject selfComment(String docid) {
        String uid = signedInUid();
        if (uid == null) {
            return null;
        }
        for (JSONObject c : commentsOf(docid)) {
            if (uid.equals(c.optString("user_id"))) {
                return c;
            }
        }
        return null;
    }

    /** The sign-in stand-in's signed-in account's uid, or null. */
    private static String signedInUid() {
        com.baidu.sapi2.SapiAccount account = com.baidu.sapi2.SapiAccountManager.getInstance().getSession();
        return account == null ? null : account.uid;
    }

    /** The signed-in account's text-less rating of the game on the 0-100 scale (five stars 100), or null. */
    private Integer selfScore(String docid) {
        String uid = signedInUid();
        if (uid == null) {
            return null;
        }
        for (JSONObject s : scores) {
            if (s.optString("docid").equals(docid) && uid.equals(s.optString("user_id"))) {
                return s.optInt("score") * 20;
            }
        }
        return null;
    }

    /** The game's comments that carry a score (a text-only comment, score 0, is no rating) and its text-less ratings. */
    private List<JSONObject> ratingsOf(String docid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : commentsOf(docid)) {
            if (c.optInt("score") > 0) {
                out.add(c);
            }
        }
        for (JSONObject s : scores) {
            if (s.optString("docid").equals(docid)) {
                out.add(s);
            }
        }
        return out;
    }

    private int displayScore(String docid) {
        List<JSONObject> list = ratingsOf(docid);
        if (list.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (JSONObject c : list) {
            sum += c.optInt("score");
        }
        return sum * 20 / list.size();
    }

    private JSONObject listComments(Map<String, String> p) throws JSONException {
        String docid = p.get("docid");
        if (docid == null && p.get("groupid") != null && game(p.get("groupid")) != null) {
            docid = game(p.get("groupid")).getString("docid");
        }
        List<JSONObject> list = commentsOf(docid);
        int start = intOf(p, 0, "start");
        int count = intOf(p, PAGE_SIZE, "count");
        JSONArray data = new JSONArray();
        for (int i = start; i < Math.min(list.size(), start + count); i++) {
            data.put(list.get(i));
        }
        return new JSONObject().put("error_no", 0).put("err_no", 0).put("total_count", list.size()).put("data", data)
                .put("display_score", displayScore(docid)).put("display_count", ratingsOf(docid).size())
                .put("self_send", selfComment(docid)).put("self_score", selfScore(docid));
    }

    /**
     * addcomment / modifycomment / upcomment: the form field "data" is Base64 of the native
     * library's encryption of a JSON object, keyed by the device's cuid (see stubs/native).
     */
    private JSONObject submitComment(String action, Map<String, String> p) throws JSONException {
        JSONObject body = decodeCommentData(p.get("data"), cuidOf(p));
        if (body == null) {
            return new JSONObject().put("err_no", 1).put("err_msg", "bad data");
        }
        String docid = body.optString("docid");
        if (game(docid) == null && game(body.optString("groupid")) != null) {
            docid = game(body.optString("groupid")).getString("docid");
        }
        JSONObject reply;
        if ("upcomment".equals(action)) {
            reply = null;
            for (JSONObject c : comments) {
                if (String.valueOf(c.optInt("reply_id")).equals(body.optString("comment_id"))) {
                    c.put("like_count", c.optInt("like_count") + 1);
                    reply = c;
                }
            }
            if (reply == null) {
                return new JSONObject().put("err_no", 2).put("err_msg", "no such comment");
            }
        } else if ("modifycomment".equals(action)) {
            reply = null;
            for (JSONObject c : comments) {
                if (String.valueOf(c.optInt("reply_id")).equals(body.optString("comment_id"))) {
                    c.put("content", body.optString("content")).put("score", body.optInt("score"));
                    reply = c;
                }
            }
            if (reply == null) {
                return new JSONObject().put("err_no", 2).put("err_msg", "no such comment");
            }
        } else {
            // the passport's account for the posted bduss: the sign-in stand-in's session when it holds that bduss
            com.baidu.sapi2.SapiAccount account = com.baidu.sapi2.SapiAccountManager.getInstance().getSession();
            boolean known = account != null && !body.optString("bdussid").isEmpty() && body.optString("bdussid").equals(account.bduss);
            if (body.optString("content").isEmpty()) {
                // a rating with no text (commenttype 1): the account's score on the game, not a comment
                reply = new JSONObject().put("docid", docid).put("user_id", "guest").put("score", body.optInt("score"));
                scores.add(reply);
            } else {
                reply = addComment(docid, known ? account.username : "guest", body.optString("content"), body.optInt("score"));
            }
            if (known) {
                reply.put("user_id", account.uid);
            }
        }
        return new JSONObject().put("err_no", 0).put("err_msg", "").put("antispam_code", 0).put("reply_id", reply.optInt("reply_id"))
                .put("self_score", reply.optInt("score")).put("display_score", displayScore(docid))
                .put("display_count", ratingsOf(docid).size()).put("operate_time", 1765000000)
                .put("comment_action", body.optString("actiontype"));
    }

    /** Undoes the app's comment encoding; null when the data can't be read. */
    /** The device's cuid: a "cuid" parameter, or the cuid@ part of the client's "pu" parameter. */
    static String cuidOf(Map<String, String> p) {
        if (p.get("cuid") != null) {
            return p.get("cuid");
        }
        String pu = p.get("pu");
        if (pu != null) {
            for (String part : pu.split(",")) {
                if (part.startsWith("cuid@")) {
                    return part.substring("cuid@".length());
                }
            }
        }
        return null;
    }

    static JSONObject decodeCommentData(String data, String cuid) {
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(CommentCipher.decrypt(URLDecoder.decode(data, "UTF-8"), cuid));
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- articles, news, servers

    private JSONArray articlesArray() throws JSONException {
        return store.getJSONArray("articles");
    }

    private List<JSONObject> articles(String docid, String kind) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray all = articlesArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if ((docid == null || docid.isEmpty() || game(docid) == null
                    || a.getString("docid").equals(game(docid).getString("docid")))
                    && (kind == null || "all".equals(kind) || a.getString("kind").equals(kind))) {
                out.add(articleItem(a));
            }
        }
        return out;
    }

    /** The article's date, as its item's updatetime shows it. */
    private static String articleDate(JSONObject a) throws JSONException {
        return "2026-12-0" + a.getString("straid").charAt(2);
    }

    /** How many articles are dated after ts (ms since the epoch; "0" or empty before the first refresh). */
    private int articlesSince(String ts) throws JSONException {
        long since = ts == null || ts.trim().isEmpty() ? 0 : Long.parseLong(ts.trim());
        JSONArray all = articlesArray();
        int count = 0;
        for (int i = 0; i < all.length(); i++) {
            if (java.time.LocalDate.parse(articleDate(all.getJSONObject(i))).atStartOfDay(java.time.ZoneOffset.UTC)
                    .toInstant().toEpochMilli() > since) {
                count++;
            }
        }
        return count;
    }

    private JSONObject articleItem(JSONObject a) throws JSONException {
        int type = "strategy".equals(a.getString("kind")) ? 2 : "info".equals(a.getString("kind")) ? 3 : 6;
        JSONObject g = app(game(a.getString("docid")));
        return new JSONObject().put("straid", a.getString("straid")).put("id", a.getString("straid"))
                .put("title", a.getString("title")).put("desc", a.getString("desc")).put("summary", a.getString("desc"))
                .put("source", "Game store").put("updatetime", articleDate(a))
                .put("ctime", "2026-12-01").put("type", type).put("detail_data_type", type)
                .put("image", baseUrl() + "/files/article" + a.getString("straid") + ".png")
                .put("pictures", new JSONArray().put(baseUrl() + "/files/article" + a.getString("straid") + ".png"))
                .put("content", new JSONArray().put(new JSONObject().put("type", 0).put("value", a.getString("desc"))))
                .put("app", g).put("app_info", g).put("app_name", g.getString("sname")).put("support_num", 3)
                .put("is_supported", 0).put("resource_type", 0)
                .put("from", "store").put("f", "article");
    }

    private JSONObject article(String id) throws JSONException {
        JSONArray all = articlesArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("straid").equals(id)) {
                JSONObject result = articleItem(a);
                JSONArray relatives = new JSONArray();
                for (JSONObject r : articles(a.getString("docid"), null)) {
                    if (!r.getString("straid").equals(id)) {
                        relatives.put(r);
                    }
                }
                return ok(result.put("relatives", relatives));
            }
        }
        return new JSONObject().put("error_no", 2).put("message", "no such article");
    }

    private JSONObject relateInfo(String pid) throws JSONException {
        JSONArray info = new JSONArray();
        for (JSONObject a : articles(pid, "info")) {
            info.put(a);
        }
        return ok(new JSONObject().put("data", new JSONObject().put("info", info).put("svr", servers(pid))));
    }

    /** "yyyy-MM-dd HH:mm" in the machine's zone, as seconds since the epoch (the app's time ranges). */
    private static long epochSeconds(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime() / 1000L;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private JSONArray servers(String docid) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = store.getJSONArray("servers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (docid == null || game(docid) == null || s.getString("docid").equals(game(docid).getString("docid"))) {
                JSONObject g = app(game(s.getString("docid")));
                out.put(new JSONObject().put("id", s.getString("id")).put("title", s.getString("title"))
                        .put("date", s.getString("date")).put("server_or_test", new JSONObject().put("date", s.getString("date"))
                                .put("hint", s.getString("title")).put("tm", epochSeconds(s.getString("date")))).put("type", 8)
                        .put("app_info", g).put("package", g.getString("package")).put("sname", g.getString("sname")));
            }
        }
        return out;
    }

    private List<JSONObject> discussItems(String type) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if ("gift".equals(type)) {
            JSONArray gifts = store.getJSONArray("gifts");
            for (int i = 0; i < gifts.length(); i++) {
                JSONObject gift = gift(gifts.getJSONObject(i), null);
                out.add(new JSONObject().put("type", 9).put("id", gift.getString("gift_id")).put("title", gift.getString("gift_name"))
                        .put("app_info", gift.getJSONObject("app_info")).put("gift", gift));
            }
            return out;
        }
        if ("server".equals(type) || "test".equals(type)) {
            // New servers (7) and public tests (8), each with its game and its date.
            JSONArray servers = store.getJSONArray("servers");
            for (int i = 0; i < servers.length(); i++) {
                JSONObject sv = servers.getJSONObject(i);
                out.add(new JSONObject().put("type", "server".equals(type) ? 7 : 8).put("id", sv.getString("id"))
                        .put("title", sv.getString("title")).put("app_info", app(game(sv.getString("docid"))))
                        .put("server_or_test", new JSONObject().put("date", sv.getString("date").substring(0, 10))
                                .put("hint", sv.getString("title")).put("tm", 0)));
            }
            return out;
        }
        return articles(null, type);
    }

    // ---------------------------------------------------------------- gifts

    private JSONObject gift(JSONObject g, String cuid) throws JSONException {
        String id = g.getString("gift_id");
        List<String> given = claimedCodes.containsKey(id) ? claimedCodes.get(id) : new ArrayList<String>();
        JSONObject out = new JSONObject().put("gift_id", id).put("gift_name", g.getString("gift_name"))
                .put("total_num", g.getJSONArray("codes").length()).put("give_out_num", given.size())
                .put("gift_content", g.getString("gift_content")).put("usage", g.getString("usage"))
                .put("expired_time", g.optString("expired_time", "2027-12-31")).put("from", "store").put("intro", g.getString("gift_content"))
                .put("app_info", app(game(g.getString("docid")))).put("hot_flag", 1);
        for (String code : given) {
            if (cuid != null && cuid.equals(codeOwners.get(code))) {
                out.put("code_value", code).put("gift_number", code);
            }
        }
        return out;
    }

    private boolean hasGift(String docid) throws JSONException {
        JSONArray gifts = store.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            if (gifts.getJSONObject(i).getString("docid").equals(docid)) {
                return true;
            }
        }
        return false;
    }

    private JSONArray giftsOf(String docidOrGiftId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray gifts = store.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            if (g.getString("docid").equals(docidOrGiftId) || g.getString("gift_id").equals(docidOrGiftId)) {
                out.put(gift(g, null));
            }
        }
        return out;
    }

    private JSONObject giftInfo(String gid) throws JSONException {
        JSONArray gifts = giftsOf(gid);
        if (gifts.length() == 0) {
            return new JSONObject().put("error_no", 2).put("message", "no such gift");
        }
        return ok(gifts.getJSONObject(0));
    }

    /** Hands out the gift's next unclaimed code, once per device (cuid): a second claim is refused. */
    private JSONObject takeGift(String gid, String cuid) throws JSONException {
        JSONArray gifts = store.getJSONArray("gifts");
        String owner = cuid == null ? "" : cuid;
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            if (!g.getString("gift_id").equals(gid)) {
                continue;
            }
            List<String> given = claimedCodes.get(gid);
            if (given == null) {
                given = new ArrayList<String>();
                claimedCodes.put(gid, given);
            }
            for (String code : given) {
                if (owner.equals(codeOwners.get(code))) {
                    return ok(new JSONObject().put("status", "taken").put("code", "").put("info", "Already taken on this device"));
                }
            }
            JSONArray codes = g.getJSONArray("codes");
            if (given.size() >= codes.length()) {
                return ok(new JSONObject().put("status", "empty").put("code", "").put("info", "No codes left"));
            }
            String code = codes.getString(given.size());
            given.add(code);
            codeOwners.put(code, owner);
            return ok(new JSONObject().put("status", "success").put("code", code).put("info", "Code taken"));
        }
        return ok(new JSONObject().put("status", "nogift").put("code", "").put("info", "No such gift"));
    }

    private JSONObject myGifts(Map<String, String> p) throws JSONException {
        String cuid = cuidOf(p) == null ? "" : cuidOf(p);
        List<JSONObject> mine = new ArrayList<JSONObject>();
        JSONArray gifts = store.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject g = gift(gifts.getJSONObject(i), cuid);
            if (g.has("code_value")) {
                mine.add(g);
            }
        }
        JSONObject page = paged(mine, p);
        page.getJSONObject("result").put("gift_total_count", mine.size());
        return page;
    }

    private JSONObject deleteGifts(String giftIds) throws JSONException {
        JSONArray deleted = new JSONArray();
        JSONArray ids = giftIds == null || giftIds.isEmpty() ? new JSONArray() : new JSONArray(giftIds);
        for (int i = 0; i < ids.length(); i++) {
            if (claimedCodes.remove(ids.getString(i)) != null) {
                deleted.put(ids.getInt(i));
            }
        }
        return ok(new JSONObject().put("data", deleted));
    }

    /**
     * The promotion dialog's settings: a page to open (the first topic), versioned by the client
     * data version; a client that already has this version gets none.
     */
    private JSONObject promotion(String clientVersion) throws JSONException {
        int version = store.getJSONObject("client").getInt("vcode");
        if (String.valueOf(version).equals(clientVersion)) {
            return ok(new JSONObject());
        }
        JSONObject topic = topics().get(0);
        return ok(new JSONObject().put("data", new JSONObject().put("action", 2).put("title", topic.getString("topicname"))
                .put("iconurl", topic.getString("img")).put("iconhint", "New").put("textdis", topic.getString("description"))
                .put("buttontext", "Open").put("data_url", baseUrl() + "/gcsrv?native_api=1&action=topiclist&tid="
                        + topic.getString("topicid")).put("pagetype", 0).put("name", topic.getString("topicname"))
                .put("f", "promotion").put("vercode", version)));
    }

    /** The cleaner's settings: how often to fetch them, and the games it never kills or cleans. */
    private JSONObject boosterConfig() throws JSONException {
        JSONArray keep = new JSONArray();
        for (JSONObject a : games()) {
            keep.put(new JSONObject().put("pkg", a.getString("package")));
        }
        return new JSONObject().put("error_no", 0).put("data", new JSONObject()
                .put("setting", new JSONObject().put("fetch_interval",
                        String.valueOf(store.getJSONObject("booster").getLong("fetch_interval_hours") * 3600 * 1000L)))
                .put("mem_whitelist", keep).put("trash_whitelist", keep));
    }

    // ---------------------------------------------------------------- updates

    /**
     * upstate / collection: for each installed package sent (apps=[{packagename|package, versioncode}])
     * that the store holds in a newer version, the update; collection lists every known one.
     */
    private JSONObject updates(String apps, boolean all) throws JSONException {
        JSONArray out = new JSONArray();
        if (apps != null && !apps.isEmpty()) {
            JSONArray array = new JSONArray(apps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject a = array.optJSONObject(i);
                JSONArray row = array.optJSONArray(i);
                String pkg = row != null ? row.optString(0)
                        : a == null ? array.optString(i) : a.optString("packagename", a.optString("package"));
                int installed = row != null ? row.optInt(1) : a == null ? 0 : a.optInt("versioncode");
                JSONObject g = game(pkg);
                if (g != null && (all || g.getInt("versioncode") > installed)) {
                    JSONObject u = app(g);
                    out.put(u.put("packagename", pkg).put("usersignmd5", g.getString("signmd5")).put("apksize", sizeText(g.getLong("size")))
                            .put("size", g.getLong("size"))
                            .put("downloadnum", g.getString("all_download")).put("isrecommend", i == 0 ? 1 : 0)
                            .put("recommendreason", "Most played this week"));
                    if (!all && installed > 0) {
                        String patch = pkg + "@" + installed + "-" + g.getInt("versioncode");
                        try {
                            u.put("patch", baseUrl() + "/files/" + patch + ".bin").put("patch_size", patch(patch).length);
                        } catch (IOException e) {
                            throw new JSONException(e.getMessage());
                        }
                    }
                }
            }
        }
        return new JSONObject().put("error_no", 0).put("retcode", "0").put("data", out)
                .put("result", new JSONObject().put("retcode", "0").put("data", out));
    }

    /** The client self-update: an update when the client's version code is below the store's. */
    private JSONObject upgrade(Map<String, String> p) throws JSONException {
        JSONObject client = store.getJSONObject("client");
        int current = intOf(p, 0, "vcode", "versioncode", "version_code");
        boolean newer = client.getInt("vcode") > current;
        JSONObject u = new JSONObject().put("status", newer ? 1 : 0).put("isforce", 0).put("vcode", client.getInt("vcode"))
                .put("vname", client.getString("vname")).put("changelog", client.getString("changelog"))
                .put("downurl", newer ? baseUrl() + "/files/com.baidu.gamecenter.apk" : "");
        return new JSONObject(u.toString()).put("error_no", 0).put("result", u);
    }

    private JSONObject scratchApps(Map<String, String> p) throws JSONException {
        JSONArray gifts = new JSONArray();
        JSONArray all = store.getJSONArray("gifts");
        for (int i = 0; i < all.length(); i++) {
            gifts.put(gift(all.getJSONObject(i), null));
        }
        List<JSONObject> apps = ranked("hot");
        for (JSONObject a : apps) {
            // the revealed card loads icon_source, or iconhigh on Wi-Fi
            a.put("icon_source", a.getString("icon")).put("iconhigh", a.getString("icon"));
        }
        JSONObject page = paged(apps, p);
        page.getJSONObject("result").put("gifts", gifts);
        return page;
    }
}
