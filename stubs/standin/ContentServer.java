/*
 * Answers each HTTP request on the loopback address by its path. Paths under /img/ get the fixed
 * PNG. The update's download path gets bytes built from the update's apk_size and version. Paths
 * under /api/<method> run api() on the query and form fields merged into one map. Anything else
 * gets a 404. The constructor reads the data file, puts the server's URL in place of {base}, and
 * seeds users, items, comments, follow marks and search counts before it starts a pool of daemon
 * threads. A caller counts as signed in only when the uid field names a known user whose token
 * matches the token field. Otherwise need() throws an Answer, which handle() turns into a
 * NOT_SIGNED_IN envelope. All API work runs while holding the server's lock, so the in-memory
 * marks, lists and counters change one request at a time.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stand-in for the app's content backend, on 127.0.0.1 with a free port. It serves
 * {@code POST /api/<method>} (form fields, as HttpUtil sends them) with the {ret, msg, data} envelope,
 * computed from the data file standin/content.json and from what clients changed since start (kept in
 * memory), and a small PNG for every {@code /img/...} path. "{base}" in the data file becomes the
 * server's URL. The app finds it through the system property souyun.server = {@link #url}.
 */
public class ContentServer {

    static final int OK = 1000, NOT_SIGNED_IN = 4456, DONE_BEFORE = 1001;
    /** Calls whose callers read data as a list even when ret is 4456. */
    static final Set<String> LISTS = new HashSet<>(Arrays.asList("userLikes", "userWatch", "videoFollow",
            "collectListAll", "historyList", "subscribeList"));
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    public final String url;
    private final HttpServer server;
    private final JsonObject c;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> items = new ArrayList<>(), comments = new ArrayList<>();
    /** "like|uid|itemId", "follow|uid|uid", "clike|uid|commentId", "reward|uid|itemId", "tip|uid|itemId" */
    private final Set<String> marks = new HashSet<>();
    private final Map<String, List<JsonObject>> favourites = new HashMap<>(), history = new HashMap<>();
    private final Map<String, List<String>> watched = new HashMap<>();
    private final Map<String, Integer> searched = new LinkedHashMap<>();
    private int nextId = 1000;

    private ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        c = JsonParser.parseString(readContent().replace("{base}", url)).getAsJsonObject();
        for (JsonElement u : c.getAsJsonArray("users")) users.put(s(u.getAsJsonObject(), "uid"), u.getAsJsonObject());
        for (JsonElement e : c.getAsJsonArray("items")) items.add(e.getAsJsonObject());
        for (JsonElement e : c.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> f : c.getAsJsonObject("follows").entrySet())
            for (JsonElement to : f.getValue().getAsJsonArray()) marks.add("follow|" + f.getKey() + "|" + to.getAsString());
        for (Map.Entry<String, JsonElement> w : c.getAsJsonObject("words").entrySet()) searched.put(w.getKey(), w.getValue().getAsInt());
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a server on a free port. */
    public static ContentServer start() throws IOException {
        return new ContentServer(0);
    }

    public void stop() {
        server.stop(0);
    }

    /** {@code java -cp <classes>:<gson jar> standin.ContentServer [port]} prints the URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        System.out.println(new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url);
    }

    private static String readContent() throws IOException {
        File f = new File(System.getProperty("standin.content", "stubs/standin/content.json"));
        if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        try (InputStream in = ContentServer.class.getResourceAsStream("/standin/content.json")) {
            if (in == null) throw new IOException("standin/content.json not found");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            out = PNG;
            type = "image/png";
        } else if (path.equals(URI.create(s(c.getAsJsonObject("update"), "downloadurl")).getPath())) {
            out = apk();
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/api/")) {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String m = path.substring(5);
            JsonObject env = new JsonObject();
            synchronized (this) {
                JsonObject u = users.get(p.get("uid"));
                String me = u != null && s(u, "token").equals(p.get("token")) ? s(u, "uid") : null;
                try {
                    env.add("data", api(m, p, me));
                    env.addProperty("ret", OK);
                    env.addProperty("msg", "ok");
                } catch (Answer a) {
                    env.add("data", a.ret == NOT_SIGNED_IN && LISTS.contains(m) ? new JsonArray() : JsonNull.INSTANCE);
                    env.addProperty("ret", a.ret);
                    env.addProperty("msg", a.getMessage());
                }
            }
            out = env.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The update's package: apk_size bytes made from its version. */
    private byte[] apk() {
        JsonObject u = c.getAsJsonObject("update");
        byte[] b = new byte[n(u, "apk_size")];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + n(u, "version"));
        return b;
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String v) {
        return URLDecoder.decode(v, StandardCharsets.UTF_8);
    }

    /** A non-OK answer: ret and msg, no data. */
    static class Answer extends RuntimeException {
        final int ret;

        Answer(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    private static String need(String me) {
        if (me == null) throw new Answer(NOT_SIGNED_IN, "请先登录");
        return me;
    }

    private JsonElement api(String m, Map<String, String> p, String me) {
        String id = p.getOrDefault("info_id", ""), sub = p.getOrDefault("sub_uid", ""), cate = p.get("cate_id");
        switch (m) {
            case "homeTopInfoMation": return top(p);
            case "homeDraw": return page(find("avr", cate, null), p, me);
            case "drawVideoList": return page(find("v", cate, null), p, me);
            case "smallVideoList": return page(find("s", cate, null), p, me);
            case "videoList": {
                List<JsonObject> list = find("v", cate, it -> !s(it, "id").equals(id));
                if (!id.isEmpty()) list.add(0, item(id));
                return page(list, p, me);
            }
            case "editorVideo": return page(find("s", null, it -> s(it, "uid").equals(sub)), p, me);
            case "userVideo": return page(find("v", null, it -> s(it, "uid").equals(sub)), p, me);
            case "editorArticle": return page(find("a", null, it -> s(it, "uid").equals(sub)), p, me);
            case "videoFollow": need(me); return page(find("s", null, it -> marks.contains("follow|" + me + "|" + s(it, "uid"))), p, me);
            case "userLikes": need(me); return page(find("sv", null, it -> marks.contains("like|" + me + "|" + s(it, "id"))), p, me);
            case "userWatch": {
                List<JsonObject> list = new ArrayList<>();
                for (String w : watched.getOrDefault(need(me), new ArrayList<>())) list.add(item(w));
                return page(list, p, me);
            }
            case "videoClassify": case "videoCates": return c.get(m);
            case "drawDetails": return details(item(id), me);
            case "detailsComment": case "videoCommentList": case "videoComment": return commentList(id, p, me);
            case "sendComment": case "sendVideoComment": case "videoSendComment": {
                item(id);
                JsonObject n = new JsonObject();
                n.addProperty("id", String.valueOf(++nextId));
                n.addProperty("target", id);
                n.addProperty("uid", need(me));
                n.addProperty("comment", p.getOrDefault("comment", ""));
                n.addProperty("parent_id", p.getOrDefault("parent_id", "0"));
                n.addProperty("reply_uid", p.getOrDefault("reply_uid", "0"));
                n.addProperty("good", 0);
                n.addProperty("time", "刚刚");
                comments.add(n);
                return comment(n, me, false);
            }
            case "detailsLike": case "videoLike": return toggle("like", need(me), s(item(id), "id"));
            case "detailsSubscribe": case "videoSubscribe": return toggle("follow", need(me), sub);
            case "commentLike": return toggle("clike", need(me), p.getOrDefault("comment_id", ""));
            case "detailsCollect": {
                JsonObject it = item(id);
                JsonObject f = first(list(favourites, need(me)), e -> s(e, "url").equals(id) && !s(e, "type").equals("0"));
                if (f != null) {
                    list(favourites, me).remove(f);
                    return new JsonObject();
                }
                return add(favourites, me, null, id, p.getOrDefault("title", s(it, "title")), s(it, "kind").equals("a") ? "1" : "2");
            }
            case "readReward": return reward(need(me), "reward|" + me + "|" + s(item(id), "id"), 10);
            case "smallVideoReward": return reward(need(me), null, 10);
            case "VideoGold": return reward(need(me), null, 20);
            case "videoReward": {
                JsonObject it = item(id);
                if (marks.add("tip|" + need(me) + "|" + id)) it.addProperty("reward", n(it, "reward") + 10);
                JsonObject d = new JsonObject();
                d.addProperty("last_golds", String.valueOf(n(it, "reward")));
                return d;
            }
            case "getVideoShare": {
                JsonObject d = new JsonObject();
                d.addProperty("url", s(c, "share_url") + "?id=" + s(item(id), "id"));
                return d;
            }
            case "hotSearch": {
                JsonObject d = new JsonObject();
                for (String w : hot()) d.addProperty(String.valueOf(d.size()), w);
                return d;
            }
            case "smallTopSearch": {
                JsonArray d = new JsonArray();
                for (String w : hot()) d.add(w);
                return d;
            }
            case "relationKey": {
                String key = p.getOrDefault("search_key", "").trim();
                JsonArray d = new JsonArray();
                for (String w : searched.keySet()) {
                    if (d.size() < 10 && !key.isEmpty() && !w.equals(key) && w.toLowerCase().startsWith(key.toLowerCase())) {
                        JsonObject o = new JsonObject();
                        o.addProperty("key", w);
                        d.add(o);
                    }
                }
                if (!key.isEmpty()) searched.merge(key, 1, Integer::sum);
                return d;
            }
            case "addHistory": {
                list(history, need(me)).removeIf(e -> s(e, "url").equals(p.get("url")));
                return add(history, me, null, p.getOrDefault("url", ""), p.getOrDefault("title", ""), "0");
            }
            case "addCollect": {
                JsonObject f = first(list(favourites, need(me)), e -> s(e, "url").equals(p.get("url")));
                return add(favourites, me, p.containsKey("id") ? p.get("id") : f == null ? null : s(f, "id"),
                        p.getOrDefault("url", ""), p.getOrDefault("title", ""), "0");
            }
            case "historyList": return page(list(history, need(me)), p, null);
            case "collectListAll": return page(list(favourites, need(me)), p, null);
            case "historyDel": list(history, need(me)).removeIf(e -> s(e, "id").equals(p.get("id"))); return new JsonObject();
            case "collectDel": list(favourites, need(me)).removeIf(e -> s(e, "id").equals(p.get("id"))); return new JsonObject();
            case "getUserCollect": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject f : list(favourites, sub)) {
                    JsonObject mine = me == null ? null : first(list(favourites, me), e -> s(e, "url").equals(s(f, "url")));
                    JsonObject o = f.deepCopy();
                    o.addProperty("collect", mine == null ? 0 : 1);
                    o.addProperty("collectid", mine == null ? "" : s(mine, "id"));
                    out.add(o);
                }
                return page(out, p, null);
            }
            case "videoHistory": {
                List<String> w = watched.computeIfAbsent(need(me), k -> new ArrayList<>());
                for (JsonElement e : JsonParser.parseString(p.getOrDefault("history", "[]")).getAsJsonArray()) {
                    String vid = s(e.getAsJsonObject(), "info_id");
                    if (first(items, it -> s(it, "id").equals(vid)) != null) {
                        w.remove(vid);
                        w.add(0, vid);
                    }
                }
                return new JsonObject();
            }
            case "videoEditorHome": return editor(sub, me);
            case "subscribeList": {
                JsonArray d = new JsonArray();
                for (String uid : users.keySet()) if (marks.contains("follow|" + need(me) + "|" + uid)) d.add(user(uid, me));
                return d;
            }
            case "smallSearchUser": {
                String key = p.getOrDefault("keyword", "").trim();
                if (!key.isEmpty()) searched.merge(key, 1, Integer::sum);
                List<JsonObject> out = new ArrayList<>();
                for (String uid : users.keySet()) if (s(users.get(uid), "nickname").contains(key)) out.add(user(uid, me));
                return page(out, p, null);
            }
            case "checkUpdate": {
                JsonObject u = c.getAsJsonObject("update");
                return num(p.get("version")) < n(u, "version") ? u : new JsonObject();
            }
            case "gameList": return new JsonArray();
            default: throw new Answer(404, "unknown method " + m);
        }
    }

    private JsonObject top(Map<String, String> p) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"share_url", "banner", "first_ads", "tool_list"}) d.add(k, c.get(k));
        d.add("list_cate", c.get("channels"));
        // the engine's search URL (the first engine's when the name is unknown)
        JsonObject urls = c.getAsJsonObject("search_url");
        String engine = p.getOrDefault("search_engine", "");
        d.add("search_url", urls.has(engine) ? urls.get(engine) : urls.entrySet().iterator().next().getValue());
        // the city's weather (the first city's when none is asked for; only the name for a city the data lacks)
        JsonArray cities = c.getAsJsonArray("weather");
        String city = p.getOrDefault("city", "");
        JsonObject weather = cities.get(0).getAsJsonObject();
        if (!city.isEmpty()) {
            weather = new JsonObject();
            weather.addProperty("city", city);
            for (JsonElement w : cities) if (s(w.getAsJsonObject(), "city").equals(city)) weather = w.getAsJsonObject();
        }
        d.add("weather", weather);
        JsonObject hot = new JsonObject();
        for (String w : hot()) hot.addProperty(String.valueOf(hot.size()), w);
        d.add("browser_hot_search", hot);
        return d;
    }

    /** The eight words searched most (seeded by the data file's counts). */
    private List<String> hot() {
        List<String> words = new ArrayList<>(searched.keySet());
        words.sort((a, b) -> searched.get(b) - searched.get(a));
        return words.subList(0, Math.min(8, words.size()));
    }

    /** Items of the given kinds (a article, v video, s short video, r row of videos) in a category ("0" or none: all). */
    private List<JsonObject> find(String kinds, String cate, Predicate<JsonObject> also) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : items)
            if (kinds.contains(s(it, "kind")) && (cate == null || cate.isEmpty() || cate.equals("0") || cate.equals(s(it, "cate_id")))
                    && (also == null || also.test(it))) out.add(it);
        return out;
    }

    /** One page (page from 1, size default 10) of the list; items are shown as the viewer sees them. */
    private JsonArray page(List<JsonObject> list, Map<String, String> p, String me) {
        int size = Math.max(1, (int) num(p.getOrDefault("size", "10"))), from = (Math.max(1, (int) num(p.get("page"))) - 1) * size;
        JsonArray d = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) d.add(list.get(i).has("kind") ? shown(list.get(i), me) : list.get(i));
        return d;
    }

    private JsonObject item(String id) {
        JsonObject it = first(items, e -> s(e, "id").equals(id));
        if (it == null) throw new Answer(404, "没有这条内容");
        return it;
    }

    /** An article or video with the field names every list and detail reader uses. */
    private JsonObject shown(JsonObject it, String me) {
        String id = s(it, "id"), uid = s(it, "uid"), kind = s(it, "kind"), img = it.getAsJsonArray("imgs").get(0).getAsString();
        JsonObject author = user(uid, me), o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("info_id", id);
        o.addProperty("type", "vs".contains(kind) ? 4 : n(it, "type"));
        o.addProperty("cate_id", s(it, "cate_id"));
        o.addProperty("info_title", s(it, "title"));
        o.addProperty("info_img", img);
        o.addProperty("info_img_kuan", img);
        o.addProperty("info_img_shu", img);
        JsonArray imgs = new JsonArray();
        for (JsonElement e : it.getAsJsonArray("imgs")) {
            JsonObject u = new JsonObject();
            u.add("img_url", e);
            imgs.add(u);
        }
        o.add("img_urls", imgs);
        o.addProperty("img_totals", imgs.size());
        o.addProperty("video_url", s(it, "video"));
        o.addProperty("url", s(c, "share_url") + "?id=" + id);
        o.addProperty("share_url", s(c, "share_url") + "?id=" + id);
        o.addProperty("uid", uid);
        o.addProperty("info_editor", s(author, "nickname"));
        o.addProperty("info_editor_headimg", s(author, "tou_img"));
        o.addProperty("info_editor_avatar", s(author, "tou_img"));
        o.addProperty("create_time", s(it, "time"));
        o.addProperty("info_visitors", String.valueOf(n(it, "visitors")));
        String likes = String.valueOf(n(it, "like") + count("like", id)), said = String.valueOf(comments(id, null).size());
        for (String k : new String[]{"like", "good", "fabulous"}) o.addProperty(k, likes);
        o.addProperty("comment", said);
        o.addProperty("comments", said);
        o.addProperty("reward_gold", String.valueOf(n(it, "reward")));
        int collects = 0;
        for (List<JsonObject> l : favourites.values()) if (first(l, e -> s(e, "url").equals(id) && !s(e, "type").equals("0")) != null) collects++;
        o.addProperty("collects", String.valueOf(collects));
        o.addProperty("is_good", marks.contains("like|" + me + "|" + id) ? 1 : 0);
        o.addProperty("is_stars", author.get("is_stars").getAsInt());
        if (n(it, "type") == 5) { // a row of its channel's videos
            JsonArray row = new JsonArray();
            for (JsonObject v : find("v", s(it, "cate_id"), null)) row.add(shown(v, me));
            o.add("list", row);
        }
        o.addProperty("is_collect", me != null && first(list(favourites, me), e -> s(e, "url").equals(id) && !s(e, "type").equals("0")) != null ? 1 : 0);
        return o;
    }

    private JsonObject details(JsonObject it, String me) {
        it.addProperty("visitors", n(it, "visitors") + 1);
        JsonObject o = shown(it, me), ad = c.getAsJsonObject("first_ads"), dad = new JsonObject();
        o.addProperty("info_body", s(it, "body"));
        dad.addProperty("type", 1);
        dad.addProperty("info_title", s(ad, "title"));
        dad.addProperty("info_img", s(ad, "img"));
        dad.addProperty("info_editor", "广告");
        dad.addProperty("url", s(ad, "ads_url"));
        o.add("details_ad", dad);
        JsonArray rec = new JsonArray();
        for (JsonObject r : find(s(it, "kind"), s(it, "cate_id"), e -> e != it)) if (rec.size() < 3) rec.add(shown(r, me));
        o.add("recommended", rec);
        return o;
    }

    /** Comments on an item: its top comments (newest first, each with its first three replies), or with a comment_id that comment's replies. */
    private JsonArray commentList(String id, Map<String, String> p, String me) {
        String parent = p.getOrDefault("comment_id", "");
        List<JsonObject> list = comments(id, parent.isEmpty() ? "0" : parent), out = new ArrayList<>();
        if (parent.isEmpty()) java.util.Collections.reverse(list);
        for (JsonObject e : list) out.add(comment(e, me, parent.isEmpty()));
        return page(out, p, me);
    }

    /** Comments on an item, all or those under one parent ("0": top comments). */
    private List<JsonObject> comments(String target, String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : comments)
            if (s(e, "target").equals(target) && (parent == null || s(e, "parent_id").equals(parent) || parent.equals("0") && s(e, "parent_id").isEmpty())) out.add(e);
        return out;
    }

    private JsonObject comment(JsonObject e, String me, boolean withReplies) {
        String id = s(e, "id");
        JsonObject who = user(s(e, "uid"), me), o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("uid", s(e, "uid"));
        o.addProperty("nickname", s(who, "nickname"));
        o.addProperty("tou_img", s(who, "tou_img"));
        o.addProperty("comment", s(e, "comment"));
        o.addProperty("create_time", s(e, "time"));
        o.addProperty("good", String.valueOf(n(e, "good") + count("clike", id)));
        o.addProperty("is_good", marks.contains("clike|" + me + "|" + id) ? 1 : 0);
        String to = s(e, "reply_uid");
        o.addProperty("reply_nickname", to.isEmpty() || to.equals("0") ? "" : s(user(to, me), "nickname"));
        if (withReplies) {
            JsonArray replies = new JsonArray();
            for (JsonObject r : comments(s(e, "target"), id)) if (replies.size() < 3) replies.add(comment(r, me, false));
            o.add("reply_list", replies);
        }
        return o;
    }

    private JsonObject user(String uid, String me) {
        JsonObject u = users.get(uid), o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickname", u == null ? "用户" + uid : s(u, "nickname"));
        o.addProperty("tou_img", u == null ? url + "/img/user.png" : s(u, "tou_img"));
        o.addProperty("fans", String.valueOf(count("follow", uid)));
        o.addProperty("is_stars", marks.contains("follow|" + me + "|" + uid) ? 1 : 0);
        return o;
    }

    private JsonObject editor(String uid, String me) {
        JsonObject o = user(uid, me), u = users.getOrDefault(uid, new JsonObject());
        o.addProperty("fans", count("follow", uid));
        o.addProperty("signature", s(u, "signature"));
        o.addProperty("head_bg", url + "/img/head_bg.png");
        int good = 0;
        for (JsonObject it : find("asv", null, it -> s(it, "uid").equals(uid))) good += n(it, "like") + count("like", s(it, "id"));
        o.addProperty("good", good);
        o.addProperty("small_video", find("s", null, it -> s(it, "uid").equals(uid)).size());
        o.addProperty("articles", find("a", null, it -> s(it, "uid").equals(uid)).size());
        o.addProperty("videos", find("v", null, it -> s(it, "uid").equals(uid)).size());
        int stars = 0;
        for (String m : marks) if (m.startsWith("follow|" + uid + "|")) stars++;
        o.addProperty("stars", stars);
        return o;
    }

    /** Flips one mark of the user; data.status is 1 when it is now set. */
    private JsonObject toggle(String kind, String me, String target) {
        String key = kind + "|" + me + "|" + target;
        JsonObject d = new JsonObject();
        d.addProperty("status", marks.remove(key) ? 0 : marks.add(key) ? 1 : 0);
        return d;
    }

    private int count(String kind, String target) {
        int n = 0;
        for (String m : marks) if (m.startsWith(kind + "|") && m.endsWith("|" + target)) n++;
        return n;
    }

    /** Adds gold to the user; with a once-key only the first time. */
    private JsonObject reward(String me, String once, int gold) {
        if (once != null && !marks.add(once)) throw new Answer(DONE_BEFORE, "已经领取过了");
        JsonObject u = users.get(me), d = new JsonObject();
        u.addProperty("gold", n(u, "gold") + gold);
        d.addProperty("gold", gold);
        d.addProperty("total", n(u, "gold"));
        return d;
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> lists, String uid) {
        return lists.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** Adds an entry (newest first) or, with an id, edits that entry; data.collectid is its id. */
    private JsonObject add(Map<String, List<JsonObject>> lists, String me, String id, String link, String title, String type) {
        JsonObject e = id == null ? null : first(list(lists, me), x -> s(x, "id").equals(id));
        if (e == null) {
            e = new JsonObject();
            e.addProperty("id", String.valueOf(++nextId));
            e.addProperty("type", type);
            list(lists, me).add(0, e);
        }
        e.addProperty("url", link);
        e.addProperty("title", title);
        JsonObject d = new JsonObject();
        d.addProperty("collectid", s(e, "id"));
        return d;
    }

    private static JsonObject first(List<JsonObject> list, Predicate<JsonObject> test) {
        for (JsonObject e : list) if (test.test(e)) return e;
        return null;
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int n(JsonObject o, String k) {
        return (int) num(s(o, k));
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
