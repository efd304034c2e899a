/*
 * Search screen that turns typed text, history records, hot-search words, suggested keys, shared
 * text or an incoming link into an opened result page. initViews wires two lists: saved search
 * records with a hot-word header and a clear-all footer, and server-suggested keys for the current
 * text. A text watcher on the input box retitles and rebinds the single action button on each
 * edit, so every path ends by setting the box text and clicking that button. Intents from onCreate
 * or onNewIntent go through getDataFromBrowser, and loadData fills the header with hot words
 * fetched from the server.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.base.BaseActivity;
import com.lanberen.souyunbrowser.adapter.SearchRecordAdapter;
import com.lanberen.souyunbrowser.adapter.SearchRelationKeyAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.SearchRecordBean;
import com.lanberen.souyunbrowser.bean.SearchRelationKeyBean;
import com.lanberen.souyunbrowser.constan.Constant;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.ClientUtil;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.SearchRecordUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.view.RecycleViewDivider;
import com.lanberen.souyunbrowser.view.SearchHeaderView;
import com.lanberen.souyunbrowser.view.SearchRecordItemLayout;
import com.lanberen.souyunbrowser.view.SearchRelationKeyItemLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索主界面
 */
public class SearchActivity extends BaseActivity {

    /**
     * When present and non-empty, shown as the input hint; the keyboard search action searches
     * this hint when the box is blank.
     */
    public static final String EXTRA_HIT="hit_text";
    /**
     * When present and non-empty, placed in the input box and fully selected, so typing replaces
     * it.
     */
    public static final String EXTRA_TITLE="extra_title";


    private static final String TAG = "SearchActivity";
    /**
     * The first list shows saved search records; the second shows suggested keys for the current
     * text and is hidden while the text is blank.
     */
    private RecyclerView mRecyclerView,mRecyclerView2;
    private ArrayList<SearchRecordBean> mSearchRecordBeans=new ArrayList<>();
    private ArrayList<SearchRelationKeyBean> mSearchRelationKeyBeans = new ArrayList<>();
    private SearchRecordAdapter mSearchRecordAdapter;
    private SearchRelationKeyAdapter mSearchRelationKeyAdapter;
    private EditText mEditText;
    private ImageView mCloseImage;
    private TextView mButtonText;
    private SearchHeaderView mSearchHeaderView;
    private View mFooterView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        // Runs first so the status bar colors are applied before any view is looked up.
        getState();
        mRecyclerView = findViewById(R.id.activity_search_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView2 = findViewById(R.id.activity_search_relationkey_recyclerview);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        // Both views are inflated against the history list without attaching them; the adapter
        // places them as its header and footer.
        mSearchHeaderView=(SearchHeaderView) LayoutInflater.from(this).inflate(R.layout.layout_search_header_view, mRecyclerView, false);
        mFooterView=LayoutInflater.from(this).inflate(R.layout.layout_search_footerview, mRecyclerView, false);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored records and the shown list together, then hides the footer
                // itself, since there is nothing left to clear.
                SearchRecordUtils.clearRecord();
                mSearchRecordBeans.clear();
                mSearchRecordAdapter.notifyDataSetChanged();
                mFooterView.setVisibility(View.GONE);
            }
        });
        mSearchRecordBeans.addAll(SearchRecordUtils.getRecords());
        // The footer is shown only when at least one saved record loaded.
        mFooterView.setVisibility(mSearchRecordBeans.size()==0?View.GONE:View.VISIBLE);
        mSearchRecordAdapter=new SearchRecordAdapter(SearchActivity.this, mSearchRecordBeans);
        mSearchRecordAdapter.setHeaderView(mSearchHeaderView);
        mSearchRecordAdapter.setFooterView(mFooterView);
        mSearchRecordAdapter.setOnItemClickCall(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the text watcher synchronously, which rebinds the button for this
                // text before performClick runs. A record that looks like a URL therefore opens
                // it, and any other record is searched again.
                mEditText.setText(((SearchRecordItemLayout) v).getText());
                mButtonText.performClick();
            }
        });
        // Divider color follows night mode, drawn 0.5dp high between the rows of the history list.
        String color = "#d6d6d6";
        if (GuKeApplication.getNightMode("night")){
            color = "#333333";
        } else {
            color = "#d6d6d6";
        }
        mRecyclerView.addItemDecoration(new RecycleViewDivider(SearchActivity.this, Color.parseColor(color), DisplayUtils.dip2px(SearchActivity.this, 0.5f)));
        mSearchRelationKeyAdapter = new SearchRelationKeyAdapter(SearchActivity.this,mSearchRelationKeyBeans);

        mRecyclerView.setAdapter(mSearchRecordAdapter);
        mRecyclerView2.setAdapter(mSearchRelationKeyAdapter);
        mSearchRelationKeyAdapter.setOnItemClickCall(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event with the chosen key, then searches it the same way a
                // history click does.
                MobclickAgent.onEvent(SearchActivity.this,"search_relation_key",((SearchRelationKeyItemLayout) v).getText());
               mEditText.setText(((SearchRelationKeyItemLayout) v).getText());
                mButtonText.performClick();
            }
        });
        Log.i(TAG,"设置搜索关联：mRecyclerView2.setAdapter:mSearchRelationKeyAdapter");




        // The item click listeners above read mEditText only when clicked, so assigning it here,
        // after they are set, is enough.
        mEditText=findViewById(R.id.activity_search_edit);
        mEditText.requestFocus();
        mButtonText=findViewById(R.id.activity_search_button);
        mCloseImage=findViewById(R.id.activity_search_close);
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        // Initial binding for an empty box; the watcher replaces it as soon as the text changes.
        mButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Three states drive the button. Empty text shows "取消" and closes the screen. Text
                // that ClientUtil.isHttpUrl accepts shows "进入" and opens the completed address.
                // Anything else shows "搜索", saves a record and opens the engine URL.
                mCloseImage.setVisibility(TextUtils.isEmpty(s)?View.GONE:View.VISIBLE);
                if (TextUtils.isEmpty(s)) {
                    mButtonText.setText("取消");
                    mButtonText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else if (ClientUtil.isHttpUrl(s.toString())) {
                    mButtonText.setText("进入");
                    mButtonText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The address is completed asynchronously and the result page opens
                            // with FROM_URL. This path saves no search record.
                            ClientUtil.addressCompletion(s.toString(), new ClientUtil.UrlCompletionCallBack() {
                                @Override
                                public void onCompletion(String url) {
                                    MobclickAgent.onEvent(SearchActivity.this,"search_url",url);
                                    ActivityUtils.startSearchDetailActivityForResult(SearchActivity.this,url, SearchDetailActivity.FROM_URL);
                                }
                            });
                        }
                    });
                } else {
                    mButtonText.setText("搜索");
                    mButtonText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // s is turned into a string at click time, not when the listener was
                            // bound.
                            MobclickAgent.onEvent(SearchActivity.this,"search_txt",s.toString());

                            // Records a text search with an empty url and type 0 before the result
                            // page opens, so it shows in history on return.
                            SearchRecordBean searchRecordBean=new SearchRecordBean();
                            searchRecordBean.url = "";
                            searchRecordBean.type = 0;
                            searchRecordBean.words = s.toString();
                            SearchRecordUtils.addRecord(searchRecordBean);
                            Log.i(TAG,"搜索引擎为："+Constant.SEARCH_URL);
                            ActivityUtils.startSearchDetailActivityForResult(SearchActivity.this,searchUrl(s.toString()), SearchDetailActivity.FROM_WORDS);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as blank here, e.g. "  " hides the list. For
                // onTextChanged it counts as non-empty, so the button still reads "搜索".
                String updateKey = String.valueOf(s);
                Log.i(TAG,"搜索词："+updateKey);
                if (updateKey.trim().equals("")){
                    mRecyclerView2.setVisibility(View.GONE);
                }else {
                    mRecyclerView2.setVisibility(View.VISIBLE);

                    Log.i(TAG,"获取搜索关联词");
                    // Each non-blank edit sends its own request with the whole text under
                    // "search_key".
                    Map<String,Object> map = new HashMap<>();
                    map.put("search_key",updateKey);
                    HttpUtil.getInstance().relationKey(map, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // Expects a "data" array of objects, each with a "key" string. Any
                                // parse failure is caught, leaving the list as it was.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray array = jsonObject.getJSONArray("data");
                                // The list is cleared before the empty check, so an empty "data"
                                // array leaves no old keys behind and hides the view.
                                mSearchRelationKeyBeans.clear();
                                if (array.length() == 0){
                                    mRecyclerView2.setVisibility(View.GONE);
                                    return;
                                }
                                for (Integer i = 0; i < array.length();i++ ){
                                    JSONObject param = array.getJSONObject(i);
                                    mSearchRelationKeyBeans.add(new SearchRelationKeyBean(param.getString("key")));
                                }
                                mSearchRelationKeyAdapter.notifyDataSetChanged();
                                Log.d(TAG, "onSuccess: ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            try {
                                Log.d(TAG, error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        });

        // Picking a hot word in the header uses the same set-text-then-click path as the lists.
        mSearchHeaderView.setOnItemSelectorListener(new SearchHeaderView.OnItemSelectorListener() {
            @Override
            public void onSelect(String word) {
                mEditText.setText(word);
                mButtonText.performClick();
            }
        });

        if (getIntent().hasExtra(EXTRA_HIT)){
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_HIT))){
                mEditText.setHint(getIntent().getStringExtra(EXTRA_HIT));
            }
        }
        if (getIntent().hasExtra(EXTRA_TITLE)){
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))){
                // Setting the text runs the watcher, so the button and suggested keys match the
                // passed title at once.
                mEditText.setText(getIntent().getStringExtra(EXTRA_TITLE));
                mEditText.requestFocus();
                mEditText.selectAll();
            }
        }

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true;
                // other actions go to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // 点击搜索要自动隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    SearchRecordBean searchRecordBean = new SearchRecordBean();
                    searchRecordBean.type = 0;
                    searchRecordBean.url = "";
                    // Typed text wins over the hint. A URL is completed and opened without a
                    // record. Other text is saved and searched. A blank box with a non-blank hint
                    // searches the hint. Otherwise a toast asks for a word.
                    if (mEditText.getText()!=null&&!TextUtils.isEmpty(mEditText.getText().toString().trim())){
                        if (ClientUtil.isHttpUrl(mEditText.getText().toString())){
                            ClientUtil.addressCompletion(mEditText.getText().toString(), new ClientUtil.UrlCompletionCallBack() {
                                @Override
                                public void onCompletion(String url) {
                                    ActivityUtils.startSearchDetailActivityForResult(SearchActivity.this,url, SearchDetailActivity.FROM_URL);
                                }
                            });
                        }else {
                            searchRecordBean.words = mEditText.getText().toString();
                            SearchRecordUtils.addRecord(searchRecordBean);
                            ActivityUtils.startSearchDetailActivityForResult(SearchActivity.this, searchUrl(searchRecordBean.words), SearchDetailActivity.FROM_WORDS);
                        }
                    }else if (mEditText.getHint()!=null&&!TextUtils.isEmpty(mEditText.getHint().toString().trim())){
                        searchRecordBean.words = mEditText.getHint().toString();
                        SearchRecordUtils.addRecord(searchRecordBean);
                        ActivityUtils.startSearchDetailActivityForResult(SearchActivity.this, searchUrl(searchRecordBean.words), SearchDetailActivity.FROM_WORDS);
                    }else {
                        ToastUtils.showShortToast(SearchActivity.this,"请输入搜索词!");
                    }
                    return true;
                }
                return false;
            }
        });

        //获取数据
        getDataFromBrowser(getIntent());
    }
    /**
     * Opens MainPagerActivity only while its isLaunch flag is false, so leaving this screen does
     * not start a second copy when that flag is set.
     */
    private void backMain(){
        Log.d("TAG", "backMain: ");
        if (!MainPagerActivity.isLaunch){
            Log.d("TAG", "backMain: "+MainPagerActivity.isLaunch+",123");
            Intent intent=new Intent(SearchActivity.this, MainPagerActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Status bar styling, applied only on API 21 and above. Day mode uses a white bar with the
     * light-status-bar flag for dark icons. Night mode uses theme_bg_color without that flag, so
     * icons stay light.
     */
    private void getState(){
        if (!GuKeApplication.getNightMode("night")){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.white));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_bg_color));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Lets an already running instance handle a new share or link the same way a fresh launch
     * does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getDataFromBrowser(intent);//获取数据
    }

    /**
     * 1.分享，返回搜索结果。2.外部app speedbs:// 跳转过来，并进入当前内容页
     *
     * @param intent2
     */
    private void getDataFromBrowser(Intent intent2) {
        Uri data = intent2.getData();
        Log.d(TAG, "getDataFromBrowser: "+data);
        // A share intent carries no data URI, so the link is taken from the extra text instead. A
        // missing extra makes the string calls throw, and the catch block ends the method quietly.
        if (data == null) {
            try {
                intent2.getAction();
                String type = intent2.getType();
                Log.i("search_share_type",type);
                Log.i("search_share_action",type);
                String share_data=intent2.getStringExtra("android.intent.extra.TEXT");
                Log.i("search_share_data",share_data);

                if (share_data.toLowerCase().startsWith("http")){
                    if (isWebUrl(share_data)) {
                        ActivityUtils.startSearchDetailActivityForResult(SearchActivity.this,share_data,0);
                    }
                }else {
                    Matcher urlMatcher=Pattern.compile("http\\S+").matcher(share_data);
                    String result=urlMatcher.find()?urlMatcher.group():share_data;
                    Log.i("search_share_data",result);
                    if (isWebUrl(result)) {
                        ActivityUtils.startSearchDetailActivityForResult(SearchActivity.this,result,0);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } if (data != null) {
            try {
                String scheme = data.getScheme();
                String host = data.getHost();
                String path = data.getPath();
                String query = data.getQuery();//参数
                Log.e("data", "Scheme: " + scheme + "\nhost: " + host
                        +  "\npath: " + path + "\nquery: "
                        + query);
                String finalPath = "";
                if (path != null) {
                    finalPath = path;
                }
                String paramUrl = "";
                if (query == null) {
                    paramUrl = ((scheme.equals("speedbs") ? "http" : scheme) + "://") + host
                            + finalPath;
                } else {
                    paramUrl = ((scheme.equals("speedbs") ? "http" : scheme) + "://") + host
                            + finalPath + "?"
                            + query;
                }

                // Any "aiid=" in the rebuilt link takes priority over opening it as a page.
                // "…?aiid=42" opens HomeDrawDetailsActivity with info_id "42" as a string. No
                // digits, a value of 0 or a number too large for int leaves info_id at 0, and
                // nothing opens.
                if (paramUrl.indexOf("aiid=")!=-1){
                    Integer info_id=0;
                    String regEx="aiid=(\\d+)";
                    Matcher matcher=Pattern.compile(regEx).matcher(paramUrl);
                    if (matcher.find()){
                        try {
                            info_id=Integer.parseInt(matcher.group(1));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("info_id22222",info_id.toString());
                    if (info_id>0){
                        Intent intent=new Intent(SearchActivity.this, HomeDrawDetailsActivity.class);
                        intent.putExtra("info_id",info_id.toString());
                        startActivity(intent);
                    }

                }else if (isWebUrl(paramUrl)) {
                    ActivityUtils.startSearchDetailActivityForResult(SearchActivity.this,paramUrl,0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The engine's search URL for the words. '%', '&', '#', '?', '+' and spaces are escaped so the
     * words stay one query value; other text goes as typed.
     */
    static String searchUrl(String words) {
        // Example: "a b&c" becomes Constant.SEARCH_URL followed by "a%20b%26c". Each character is
        // checked on its own, so already-escaped input such as "%20" has its "%" encoded again to
        // "%25".
        StringBuilder url = new StringBuilder(Constant.SEARCH_URL);
        for (char c : words.toCharArray()) {
            url.append("%&#?+ ".indexOf(c) < 0 ? String.valueOf(c) : Uri.encode(String.valueOf(c)));
        }
        return url.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result page returning code 10000 for REQUEST_CODE closes this screen too. Other
        // results keep it open.
        if (requestCode==ActivityUtils.REQUEST_CODE&&resultCode==10000){
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled on key up: the screen closes, then backMain may start the main screen, and the
        // event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            backMain();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks guard a resume before initViews has built the list. The footer is only
        // ever shown here; hiding it is left to the clear action and initViews.
        if (mRecyclerView!=null&&mSearchRecordAdapter!=null) {
            mSearchRecordBeans.clear();
            mSearchRecordBeans.addAll(SearchRecordUtils.getRecords());
            mSearchRecordAdapter.notifyDataSetChanged();
            if (mSearchRecordBeans.size()>0){
                mFooterView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Expects "data" as a string holding a JSON object. Its values, in the order the object's
        // keys iterate, become the header's hot words. An empty object leaves the header
        // unchanged, and a missing or invalid "data" ends up in the catch block.
        HttpUtil.getInstance().hotSearch(new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    object.optString("msg");
                    String data=object.optString("data");
                    JSONObject dataJson=new JSONObject(data);
                    if (dataJson.length()>0){
                        List<String> dateList=new ArrayList<>();
                        Iterator iterator=dataJson.keys();
                        while (iterator.hasNext()){
                            dateList.add(dataJson.optString((String)iterator.next()));
                        }
                        mSearchHeaderView.setDate(dateList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: "+error);
            }
        });
    }

    @Override
    public String setPagerName() {
        return "搜索界面";
    }
}
