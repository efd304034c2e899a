/*
 * Runs HttpUtil's backend calls against a local ContentServer and reads each JSON reply with Gson
 * into the app's bean classes. Each test gets a new server, and HttpUtil is pointed at it through
 * a system property. Every test starts signed in as uid 1001 with token tok1001. Some tests switch
 * to another user, or to an empty uid and token, partway through to check per-user data and
 * signed-out replies. Calls.answer hands each HttpUtil call a callback and yields the reply as a
 * String, so the steps of a test run in order.
 */
package com.lanberen.souyunbrowser;

import static com.lanberen.souyunbrowser.Calls.answer;
import static com.lanberen.souyunbrowser.Calls.map;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.DrawCommentBean;
import com.lanberen.souyunbrowser.bean.HomeDrawBean;
import com.lanberen.souyunbrowser.bean.OnLineCollectBean;
import com.lanberen.souyunbrowser.bean.UserAddBean;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.ContentServer;

/** Backend calls through HttpUtil to the stand-in server and back, read with the app's beans. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    /**
     * Started in setUp and stopped in tearDown, so each test talks to its own server instance.
     */
    private ContentServer server;
    private final HttpUtil http = HttpUtil.getInstance();
    private final Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        // Set before any call is made, since every HttpUtil request in the test takes its base URL
        // from this property.
        System.setProperty(HttpUtil.SERVER_PROPERTY, server.url);
        signIn("1001", "tok1001");
    }

    @After
    public void tearDown() {
        // The property is cleared and sign-in emptied before the server stops, so no later test
        // inherits this server's URL or user 1001.
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
        signIn("", "");
        server.stop();
    }

    private static void signIn(String uid, String token) {
        GuKeApplication.setGlobalvariableUid(uid);
        GuKeApplication.setGlobalvariableToken(token);
    }

    @Test
    public void feedPagesThroughAChannel() throws Exception {
        // The channel holds three items at two per page: page 1 gives infos 1 and 2, and page 2
        // gives only info 3.
        HomeDrawBean first = gson.fromJson(answer(cb -> http.homeDraw(map("cate_id", "1", "page", "1", "size", 2), cb)), HomeDrawBean.class);
        HomeDrawBean second = gson.fromJson(answer(cb -> http.homeDraw(map("cate_id", "1", "page", "2", "size", 2), cb)), HomeDrawBean.class);
        assertEquals(2, first.getData().size());
        assertEquals("1", first.getData().get(0).getInfo_id());
        assertEquals(3, first.getData().get(0).getImg_urls().size());
        assertEquals(1, second.getData().size());
        assertEquals("3", second.getData().get(0).getInfo_id());
    }

    @Test
    public void likeTogglesPerUserAndCounts() throws Exception {
        // The same list request is reused so both reads compare like for like. The first like
        // moves 201 to is_good 1 with 89 likes, and the second undoes it to 0 and 88.
        Map<String, Object> list = map("cate_id", "11", "page", 1, "size", 15);
        answer(cb -> http.videoLike(map("info_id", "201"), cb));
        VideoClassifyBean.DataBean liked = gson.fromJson(answer(cb -> http.smallVideoList(list, cb)), VideoClassifyBean.class).getData().get(0);
        assertEquals(1, liked.getIs_good());
        assertEquals("89", liked.getLike());
        answer(cb -> http.videoLike(map("info_id", "201"), cb));
        VideoClassifyBean.DataBean unliked = gson.fromJson(answer(cb -> http.smallVideoList(list, cb)), VideoClassifyBean.class).getData().get(0);
        assertEquals(0, unliked.getIs_good());
        assertEquals("88", unliked.getLike());
    }

    @Test
    public void postedCommentAndReplyAppearInTheList() throws Exception {
        // A top-level comment is sent with parent_id and reply_uid "0". The reply then uses that
        // comment's id as parent_id.
        answer(cb -> http.sendComment(map("info_id", "2", "comment", "写得好", "parent_id", "0", "reply_uid", "0"), cb));
        DrawCommentBean.DataBean top = gson.fromJson(answer(cb -> http.detailsComment(map("info_id", "2", "page", "1"), cb)), DrawCommentBean.class).getData().get(0);
        answer(cb -> http.sendComment(map("info_id", "2", "comment", "同意", "parent_id", top.getId(), "reply_uid", "1001"), cb));
        DrawCommentBean after = gson.fromJson(answer(cb -> http.detailsComment(map("info_id", "2", "page", "1"), cb)), DrawCommentBean.class);
        // The reply sits in its parent's reply_list rather than as a second entry, so data still
        // holds one comment.
        assertEquals(1, after.getData().size());
        assertEquals("写得好", after.getData().get(0).getComment());
        assertEquals("云游客", after.getData().get(0).getReply_list().get(0).getReply_nickname());
        signIn("", "");
        // With uid and token empty, posting a comment returns ret 4456.
        assertEquals(4456, new JSONObject(answer(cb -> http.sendComment(map("info_id", "2", "comment", "x", "parent_id", "0", "reply_uid", "0"), cb))).getInt("ret"));
    }

    @Test
    public void favouritesAreAddedListedAndDeletedPerUser() throws Exception {
        // The id returned by addCollect is the one later listed and passed to collectDel.
        String id = gson.fromJson(answer(cb -> http.addCollect(map("url", "https://www.baidu.com/", "title", "百度", "client", "android"), cb)), UserAddBean.class).getData().getCollectid();
        OnLineCollectBean mine = gson.fromJson(answer(cb -> http.collectListAll(map("page", 1), cb)), OnLineCollectBean.class);
        assertEquals(id, mine.getData().get(0).getId());
        assertEquals("百度", mine.getData().get(0).getTitle());
        signIn("1002", "tok1002");
        // User 1002 sees none of user 1001's favourites.
        assertEquals(0, gson.fromJson(answer(cb -> http.collectListAll(map("page", 1), cb)), OnLineCollectBean.class).getData().size());
        signIn("1001", "tok1001");
        answer(cb -> http.collectDel(map("id", id), cb));
        assertEquals(0, gson.fromJson(answer(cb -> http.collectListAll(map("page", 1), cb)), OnLineCollectBean.class).getData().size());
        signIn("", "");
        VideoClassifyBean guest = gson.fromJson(answer(cb -> http.userLikes(map("page", 1), cb)), VideoClassifyBean.class);
        assertEquals(4456, guest.getRet());
        // Signed out, userLikes returns ret 4456 with an empty, non-null data list; a null list
        // would fail here on size().
        assertEquals(0, guest.getData().size());
    }

    @Test
    public void suggestionsStartWithTheTypedTextAndSearchesMakeHotWords() throws Exception {
        // Only suggestions that begin with the typed text come back: 天气 gives just 天气预报.
        JSONArray keys = new JSONObject(answer(cb -> http.relationKey(map("search_key", "天气"), cb))).getJSONArray("data");
        assertEquals(1, keys.length());
        assertEquals("天气预报", keys.getJSONObject(0).getString("key"));
        for (int i = 0; i < 10; i++) answer(cb -> http.relationKey(map("search_key", "地图导航"), cb));
        // hotSearch takes only the callback. Its data field is itself JSON text, so it is parsed a
        // second time, and key "0" holds the top hot word after ten searches.
        JSONObject hot = new JSONObject(new JSONObject(answer(http::hotSearch)).optString("data"));
        assertEquals("地图导航", hot.getString("0"));
    }
}
