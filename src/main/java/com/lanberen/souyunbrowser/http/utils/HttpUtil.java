/*
 * Sends every backend call through one path. A named method passes its map to post, which builds a
 * form and adds four common fields only when the caller left them out. OkHttp then runs the call
 * on its own threads, and deliver moves the result to the main looper, giving the callback either
 * the body or an error text. One shared instance holds the client and the main-thread handler.
 */
package com.lanberen.souyunbrowser.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.utils.ClientUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's backend calls. Each method posts its parameters as a form to {@code <server>/api/<method>}
 * and hands the body to the callback on the main thread. Every request also carries the signed-in
 * user's uid and token and the client/version fields. The server is the system property
 * {@value #SERVER_PROPERTY} when set (e.g. http://127.0.0.1:8080), else {@link #DEFAULT_SERVER}.
 */
public class HttpUtil {

    /**
     * Read again on each request and in isServerUrl, so setting the property at run time affects
     * later calls.
     */
    public static final String SERVER_PROPERTY = "souyun.server";
    public static final String DEFAULT_SERVER = "https://app.example";

    private static HttpUtil instance;

    /**
     * One client for all calls, with a 15 s connect timeout and a 20 s read timeout.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /** Whether a page is on the server's host: only such pages may be handed the user's uid and token. */
    public static boolean isServerUrl(String url) {
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
        return page != null && server != null && page.host().equals(server.host());
    }

    public boolean isNetworkConnected(Context context) {
        // A null context, no service or no active network all give false.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void post(String method, Map<String, ?> params, final ResponseCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // A null value becomes an empty field, and others use String.valueOf, so Integer 1 is
            // sent as "1".
            form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        // Because put skips keys the caller supplied, a caller's uid, token, client or version
        // overrides these defaults; a missing uid or token is sent empty.
        put(form, params, "uid", GuKeApplication.getGlobalvariableUid());
        put(form, params, "token", GuKeApplication.getGlobalvariableToken());
        put(form, params, "client", "android");
        put(form, params, "version", ClientUtil.getVersionCode(GuKeApplication.getContext()));
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        Request request = new Request.Builder().url(server + "/api/" + method).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception's message may be null, and String.valueOf then hands the callback
                // the text "null".
                deliver(callBack, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    // A non-2xx body is read but dropped, and the callback gets "HTTP " plus the
                    // code, for example "HTTP 404".
                    deliver(callBack, response.isSuccessful() ? body : null, "HTTP " + response.code());
                } finally {
                    // Closing the response frees the connection, even when reading the body
                    // throws.
                    response.close();
                }
            }
        });
    }

    private static void put(FormBody.Builder form, Map<String, ?> params, String key, String value) {
        if (!params.containsKey(key)) form.add(key, value == null ? "" : value);
    }

    private void deliver(final ResponseCallBack callBack, final String body, final String error) {
        // With no callback the request is still sent and its result is ignored.
        if (callBack == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a null body means failure, so a 200 with an empty body calls onSuccess("").
                if (body != null) callBack.onSuccess(body);
                else callBack.onFailure(error);
            }
        });
    }

    /**
     * An empty map still gets uid, token, client and version added by post.
     */
    private static Map<String, ?> none() {
        return Collections.<String, Object>emptyMap();
    }

    // 首页
    public void homeTopInfoMation(Map<String, ?> p, ResponseCallBack cb) { post("homeTopInfoMation", p, cb); }
    public void homeDraw(Map<String, ?> p, ResponseCallBack cb) { post("homeDraw", p, cb); }
    /**
     * Methods without a map send only the four common fields.
     */
    public void hotSearch(ResponseCallBack cb) { post("hotSearch", none(), cb); }
    public void relationKey(Map<String, ?> p, ResponseCallBack cb) { post("relationKey", p, cb); }
    public void checkUpdate(Map<String, ?> p, ResponseCallBack cb) { post("checkUpdate", p, cb); }
    public void gameList(ResponseCallBack cb) { post("gameList", none(), cb); }

    // 文章详情
    public void drawDetails(Map<String, ?> p, ResponseCallBack cb) { post("drawDetails", p, cb); }
    public void detailsComment(Map<String, ?> p, ResponseCallBack cb) { post("detailsComment", p, cb); }
    public void sendComment(Map<String, ?> p, ResponseCallBack cb) { post("sendComment", p, cb); }
    public void commentLike(Map<String, ?> p, ResponseCallBack cb) { post("commentLike", p, cb); }
    public void detailsLike(Map<String, ?> p, ResponseCallBack cb) { post("detailsLike", p, cb); }
    public void detailsSubscribe(Map<String, ?> p, ResponseCallBack cb) { post("detailsSubscribe", p, cb); }
    public void detailsCollect(Map<String, ?> p, ResponseCallBack cb) { post("detailsCollect", p, cb); }
    public void readReward(Map<String, ?> p, ResponseCallBack cb) { post("readReward", p, cb); }

    // 收藏与历史
    public void addHistory(Map<String, ?> p, ResponseCallBack cb) { post("addHistory", p, cb); }
    public void historyDel(Map<String, ?> p, ResponseCallBack cb) { post("historyDel", p, cb); }
    public void addCollect(Map<String, ?> p, ResponseCallBack cb) { post("addCollect", p, cb); }
    public void collectListAll(Map<String, ?> p, ResponseCallBack cb) { post("collectListAll", p, cb); }
    public void historyList(Map<String, ?> p, ResponseCallBack cb) { post("historyList", p, cb); }
    public void collectDel(Map<String, ?> p, ResponseCallBack cb) { post("collectDel", p, cb); }
    public void getUserCollect(Map<String, ?> p, ResponseCallBack cb) { post("getUserCollect", p, cb); }

    // 视频
    public void videoClassify(Map<String, ?> p, ResponseCallBack cb) { post("videoClassify", p, cb); }
    public void videoCates(Map<String, ?> p, ResponseCallBack cb) { post("videoCates", p, cb); }
    public void videoList(Map<String, ?> p, ResponseCallBack cb) { post("videoList", p, cb); }
    public void smallVideoList(Map<String, ?> p, ResponseCallBack cb) { post("smallVideoList", p, cb); }
    public void drawVideoList(Map<String, ?> p, ResponseCallBack cb) { post("drawVideoList", p, cb); }
    public void videoFollow(Map<String, ?> p, ResponseCallBack cb) { post("videoFollow", p, cb); }
    public void editorVideo(Map<String, ?> p, ResponseCallBack cb) { post("editorVideo", p, cb); }
    public void userVideo(Map<String, ?> p, ResponseCallBack cb) { post("userVideo", p, cb); }
    public void editorArticle(Map<String, ?> p, ResponseCallBack cb) { post("editorArticle", p, cb); }
    public void userLikes(Map<String, ?> p, ResponseCallBack cb) { post("userLikes", p, cb); }
    public void userWatch(Map<String, ?> p, ResponseCallBack cb) { post("userWatch", p, cb); }
    public void videoHistory(Map<String, ?> p, ResponseCallBack cb) { post("videoHistory", p, cb); }
    public void videoLike(Map<String, ?> p, ResponseCallBack cb) { post("videoLike", p, cb); }
    public void videoSubscribe(Map<String, ?> p, ResponseCallBack cb) { post("videoSubscribe", p, cb); }
    public void videoReward(Map<String, ?> p, ResponseCallBack cb) { post("videoReward", p, cb); }
    public void getVideoShare(Map<String, ?> p, ResponseCallBack cb) { post("getVideoShare", p, cb); }
    public void smallVideoReward(ResponseCallBack cb) { post("smallVideoReward", none(), cb); }
    /**
     * The method name and the path segment keep the leading capital, "/api/VideoGold".
     */
    public void VideoGold(Map<String, ?> p, ResponseCallBack cb) { post("VideoGold", p, cb); }
    public void videoCommentList(Map<String, ?> p, ResponseCallBack cb) { post("videoCommentList", p, cb); }
    public void videoComment(Map<String, ?> p, ResponseCallBack cb) { post("videoComment", p, cb); }
    /**
     * This and videoSendComment post to two distinct endpoint names.
     */
    public void sendVideoComment(Map<String, ?> p, ResponseCallBack cb) { post("sendVideoComment", p, cb); }
    public void videoSendComment(Map<String, ?> p, ResponseCallBack cb) { post("videoSendComment", p, cb); }
    public void videoEditorHome(Map<String, ?> p, ResponseCallBack cb) { post("videoEditorHome", p, cb); }
    public void subscribeList(Map<String, ?> p, ResponseCallBack cb) { post("subscribeList", p, cb); }
    public void smallSearchUser(Map<String, ?> p, ResponseCallBack cb) { post("smallSearchUser", p, cb); }
    /**
     * Like hotSearch, this sends no parameters of its own beyond the common fields.
     */
    public void smallTopSearch(ResponseCallBack cb) { post("smallTopSearch", none(), cb); }
}
