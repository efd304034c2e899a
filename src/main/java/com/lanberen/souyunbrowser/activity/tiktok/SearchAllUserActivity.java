/*
 * Short-video search screen. It has a search box, a two-column grid of hot search words loaded
 * from the server, and a fragment placed in R.id.content. The IME search action posts an
 * EventBusAllUserBean with the keyword to any subscriber on the default EventBus. The flag field
 * records whether the results layout is showing. Both the back button and the back key read it, so
 * they return to the hot-word view instead of closing the screen. The edit box loses focus after
 * each search or back press, and a tap on the box is what makes it focusable again.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.BaseActivity;
import com.lanberen.souyunbrowser.bean.TopSearchBean;
import com.lanberen.souyunbrowser.fragment.home.VideoRecommendFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.view.VideoTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 小视频搜索Activity
 */
public class SearchAllUserActivity extends BaseActivity {

    @BindView(R.id.tiktok_search_back)
    ImageView tiktokSearchBack;
    @BindView(R.id.tiktok_search_edit)
    EditText tiktokSearchEdit;
    @BindView(R.id.tiktok_search_text)
    TextView tiktokSearchText;
    @BindView(R.id.top_search_recyler)
    RecyclerView topSearchRecyler;
    @BindView(R.id.top_search_layout)
    RelativeLayout topSearchLayout;
    @BindView(R.id.search_video_user_tab)
    TabLayout searchVideoUserTab;
    @BindView(R.id.search_viewpager)
    ViewPager searchViewpager;
    @BindView(R.id.search_video_user_layout)
    RelativeLayout searchVideoUserLayout;
    @BindView(R.id.search_activity_layout)
    LinearLayout searchActivityLayout;

    private static final String TAG = "SearchVideoActivity";
    /**
     * True while search_video_user_layout is shown in place of the hot words. setLayout sets it,
     * and the back button and back key clear it.
     */
    private boolean flag = false;

    private TopSearchAdapter topSearchAdapter;
    /**
     * The same list object is handed to TopSearchAdapter. getTopSearch appends to it and then
     * notifies the adapter, so this field must not be reassigned to a new list.
     */
    private List<String> mList = new ArrayList<>();
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_all_user_activity);
        ButterKnife.bind(this);
        // Sets a static field shared with VideoRecommendFragment as soon as this screen is
        // created.
        VideoRecommendFragment.is_recommend = true;
        ImmersiveStatusbar.getInstance().Immersive(getWindow());
        // On API 21 and up, FLAG_TRANSLUCENT_STATUS is cleared first because setStatusBarColor has
        // no effect while that flag is set. Content is then laid out behind a transparent bar. On
        // API 19–20 only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 清除透明状态栏
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);// 设置透明状态

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置4.4沉浸式标题栏
        }
        TikTokHomeActivity.setColorForSwipeBack(this, getResources().getColor(R.color.video_color), 255);

        // Two hot words per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        topSearchRecyler.setHasFixedSize(true);
        // With nested scrolling off, the grid does not pass its scroll deltas to a scrolling
        // parent.
        topSearchRecyler.setNestedScrollingEnabled(false);
        topSearchRecyler.setLayoutManager(gridLayoutManager);
        topSearchAdapter = new TopSearchAdapter(this, mList);
        topSearchRecyler.setAdapter(topSearchAdapter);
        // The grid starts empty. The request is asynchronous and fills mList when the response
        // arrives.
        getTopSearch();

        // 返回按键的点击事件监听
        tiktokSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is dropped and the keyboard is hidden before either branch runs, so the
                // keyboard does not stay up over the hot words or during the exit animation.
                tiktokSearchEdit.setFocusable(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (flag) {
                    flag = false;
                    searchVideoUserLayout.setVisibility(View.GONE);
                    topSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    // overridePendingTransition is called right after finish, so these animations
                    // apply to this screen closing.
                    finish();
                    overridePendingTransition(R.anim.out_to_left, R.anim.out_to_right);
                }
            }
        });

        // 搜索框的点击事件
        tiktokSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The box was made non-focusable after the last search or back press. A tap
                // therefore forces the keyboard visible and restores focusability before
                // requesting focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(tiktokSearchEdit,0);
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                tiktokSearchEdit.setFocusable(true);
                tiktokSearchEdit.setFocusableInTouchMode(true);
                tiktokSearchEdit.requestFocus();
                tiktokSearchEdit.findFocus();
            }
        });
        //  键盘回车键的监听
        tiktokSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed by returning true. Every other action returns
                // false, which leaves it to the default editor handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // 去除输入法
                        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                        // The keyboard is hidden only when some view has focus and is attached to
                        // a window, because its token is needed for the call.
                        if (manager.isActive() && getCurrentFocus()!=null &&
                                getCurrentFocus().getWindowToken() != null) {
                            manager.hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        // A blank box falls back to the hint, which getTopSearch sets to the first
                        // hot word. For example, with an empty box and hint "abc", the keyword
                        // becomes "abc" and is also written into the box.
                        String keyword = tiktokSearchEdit.getText().toString().trim();
                        if (keyword.equals("") || keyword == null) {
                            keyword = tiktokSearchEdit.getHint().toString().trim();
                            tiktokSearchEdit.setText(keyword);
                        }
                        // Removing focus keeps the keyboard from coming back after the search. The
                        // click listener above makes the box focusable again.
                        tiktokSearchEdit.setFocusable(false);
                        System.out.println("EventBusAllUserBean1");
                        // Only keyword is set. is_play, is_stars and is_good stay 0, and id and
                        // is_comment stay null.
                        EventBusAllUserBean bean = new EventBusAllUserBean();
                        bean.setKeyword(keyword);
                        EventBus.getDefault().post(bean);
                        return true;
                }
                return false;
            }
        });

        // Adds SearchAllUserFragment to R.id.content in a new transaction each time onCreate runs.
        getSupportFragmentManager().beginTransaction().add(
                R.id.content,
                new SearchAllUserFragment()
        ).commit();
    }

    /**
     * Shows the results layout in place of the hot words and sets flag, so the next back press
     * returns to the hot words. It also hides the keyboard.
     */
    private void setLayout() {

        flag = true;
        topSearchLayout.setVisibility(View.GONE);
        searchVideoUserLayout.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Builds two parallel lists in which the title and the fragment at the same index form one
     * page. setupWithViewPager is called before the adapter is set. setTabItem then rebuilds the
     * tabs with custom views. With only two pages, an offscreen limit of 1 keeps the other page
     * alive.
     */
    private void getSearchList() {

        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        mTitleList.add("视频");
        mTitleList.add("用户");

        mFragmentList.add(new SearchVideoFragment());
        mFragmentList.add(new SearchUserFragment());

        searchVideoUserTab.setupWithViewPager(searchViewpager);
        searchVideoUserTab.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        VideoPageAdapter adapter = new VideoPageAdapter(getSupportFragmentManager(), mTitleList, mFragmentList);
        searchViewpager.setAdapter(adapter);
        searchViewpager.setOffscreenPageLimit(1);
        setTabItem();
    }

    /**
     * removeAllTabs drops the tabs the TabLayout built from the pager adapter. It then adds one
     * custom VideoTabLayout tab per title, in the same order as mTitleList. Because the views are
     * inflated with a null parent, layout_ attributes on the root of layout_video_tablayout are
     * not applied.
     */
    private void setTabItem() {

        searchVideoUserTab.removeAllTabs();
        for (int i = 0; i < mTitleList.size(); i++) {

            TabLayout.Tab tabAt = searchVideoUserTab.newTab();
            tabAt.setCustomView(LayoutInflater.from(this).inflate(R.layout.layout_video_tablayout, null, false));
            ((VideoTabLayout)tabAt.getCustomView()).setText(mTitleList.get(i));
            ((VideoTabLayout)tabAt.getCustomView()).setTextSize(18);
            searchVideoUserTab.addTab(tabAt);
        }
    }

    // 判断返回按键的点击的事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With results showing, a back press restores the hot-word view and skips super. The
        // default back handling that would finish the activity is not reached for that press. A
        // back press with hot words showing, or any other key, goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && flag) {
            flag = false;
            tiktokSearchEdit.setFocusable(false);
            searchVideoUserLayout.setVisibility(View.GONE);
            topSearchLayout.setVisibility(View.VISIBLE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 获取热搜词
    private void getTopSearch() {
        // Parses the response into TopSearchBean. The first word becomes the hint that an empty
        // search falls back to, and all the words are appended to mList for the grid. On failure
        // nothing happens, so the grid stays empty and the hint keeps its layout value.
        HttpUtil.getInstance().smallTopSearch(new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                TopSearchBean topSearchBean = new Gson().fromJson(response, TopSearchBean.class);
                List<String> data = topSearchBean.getData();
                tiktokSearchEdit.setHint(data.get(0));
                mList.addAll(data);
                topSearchAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }
}
