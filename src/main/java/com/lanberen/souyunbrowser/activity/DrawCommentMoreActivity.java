/*
 * Shows one comment and its replies. The comment arrives as a sticky EventBus event, and the
 * replies are fetched from the server page by page into mDataList, which CommentChildAdapter shows
 * in an XRecyclerView. Tapping the comment or a reply opens a bottom PopupWindow where the user
 * types a reply; sendComment posts it and page 1 is reloaded. The like button updates the count
 * and icon at once, calls setCommentLike, and undoes the change if that request fails. The id
 * field ties these together: getDataBean sets it, and the list request, the like request and reply
 * posting all use it.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.CommentChildAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.CommentMoreBean;
import com.lanberen.souyunbrowser.bean.DrawCommentBean;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.SoftKeyboardStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects an info_id extra and optionally an isPraise extra. A DrawCommentBean.DataBean must
 * already be posted as sticky, because the click handlers call Integer.parseInt(id), which throws
 * when id is null.
 */
public class DrawCommentMoreActivity extends BaseActivity {
    private static final String TAG = "DrawCommentMoreActivity";

    @BindView(R.id.comment_more_back)
    ImageView commentMoreBack;
    @BindView(R.id.comment_more_title_layout)
    RelativeLayout commentMoreTitleLayout;
    @BindView(R.id.comment_head)
    ImageView commentHead;
    @BindView(R.id.comment_editor)
    TextView commentEditor;
    @BindView(R.id.comment_praise_count)
    TextView commentPraiseCount;
    @BindView(R.id.comment_praise)
    ImageView commentPraise;
    @BindView(R.id.comment_editor_layout)
    LinearLayout commentEditorLayout;
    @BindView(R.id.comment_word)
    TextView commentWord;
    @BindView(R.id.comment_time)
    TextView commentTime;
    @BindView(R.id.comment_more_recycler)
    XRecyclerView commentMoreRecycler;
    private CommentChildAdapter mChildAdapter;
    private HttpUtil mHttpUtils;
    private String info_id;
    private String id;
    /**
     * Highest page requested so far. It starts at 1, rises by one on each load-more, drops back
     * after a failed load, and resets to 1 after a reply is posted.
     */
    private int mPage = 1;
    /**
     * The adapter holds this same list, so it is only changed in place (clear and addAll) and then
     * notifyDataSetChanged is called; it is never replaced.
     */
    private List<CommentMoreBean.DataBean> mDataList = new ArrayList<>();
    /**
     * 1 means the comment is liked, 0 means not. It comes from the intent, the like button sets it
     * to 1, and a failed like request sets it back to 0.
     */
    private int isPraise;
    /**
     * Nickname of the top comment, shown as the "回复：" hint when replying to it directly.
     */
    private String nickname;

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_comment_more);
        // Views must be bound before EventBus registration. Registering at once delivers any
        // stored sticky DataBean to getDataBean, which writes into these views and sets id, and
        // getCommentList further down needs that id.
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        setStatus();
        mHttpUtils = HttpUtil.getInstance();
        Intent intent = getIntent();
        info_id = intent.getStringExtra("info_id");
        // A missing extra defaults to 0, so the not-liked icon is shown.
        isPraise = intent.getIntExtra("isPraise", 0);
        if (isPraise==1) {
            Glide.with(this).load(R.mipmap.is_praise).into(commentPraise);
        }
        else {
            Glide.with(this).load(R.mipmap.praise).into(commentPraise);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentMoreRecycler.setLayoutManager(linearLayoutManager);
        mChildAdapter = new CommentChildAdapter(mDataList,DrawCommentMoreActivity.this);
        commentMoreRecycler.setAdapter(mChildAdapter);
        commentMoreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        commentPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking works only once per screen: the count and icon change before the request
                // returns, and isPraise then stays 1 unless the request fails, so later taps only
                // show the toast.
                if (isPraise==0) {
                    // Reads the number currently displayed, e.g. "12" becomes "13". parseInt
                    // throws NumberFormatException if the text is not an integer, for example when
                    // no bean has filled it.
                    int count = Integer.parseInt(commentPraiseCount.getText().toString().trim());
                    commentPraiseCount.setText(count + 1 + "");
                    Glide.with(DrawCommentMoreActivity.this).load(R.mipmap.is_praise).into(commentPraise);
                    setCommentLike(id);
                    isPraise =1;
                }
                else {
                    Toast.makeText(DrawCommentMoreActivity.this,"您已经给该评论点过赞了。",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Loads the first page of replies for the comment whose id came from the sticky event.
        getCommentList(info_id, id, mPage);
        commentEditorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying to the top comment: parent_id is this comment's id and reply_id is 0,
                // meaning no particular reply is targeted.
                initPopup(info_id,Integer.parseInt(id),0, nickname);
            }
        });
        commentMoreRecycler.setLoadingMoreProgressStyle(0);
        // Pull-to-refresh is off, so the only way to load more is the load-more footer, which
        // drives mPage.
        commentMoreRecycler.setPullRefreshEnabled(false);
        commentMoreRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Waits two seconds on a new thread, then bumps mPage and requests that page.
                // loadMoreComplete in the response callback ends the footer spinner.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            mPage++;
                            getCommentList(info_id, id, mPage);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }).start();
            }
        });
        mChildAdapter.setClickItem(new CommentChildAdapter.setClick() {
            @Override
            public void setChildClik(String id,String nickname) {
                // Replying to a child: parent_id stays the top comment's id (the outer id field,
                // not the parameter), and reply_id is the tapped child's id. Both parseInt calls
                // throw on non-numeric strings.
                initPopup(info_id,Integer.parseInt(DrawCommentMoreActivity.this.id),Integer.parseInt(id), nickname);
            }
        });
    }

    /**
     * Builds a new reply popup on each call. parent_id is the top comment's id, reply_id is the
     * comment being answered or 0, and name only sets the hint.
     */
    private void initPopup(String info_id, int parent_id,int reply_id, String name) {
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.publish_comment_input, new LinearLayout(this));
        EditText mEditText = (EditText) popupView.findViewById(R.id.input_comment_edit);
        final Button comment_add_but = (Button) popupView.findViewById(R.id.comment_add_but);
        //声明一个PopupWindow对象
        final PopupWindow popWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A null or empty name gives the generic hint; otherwise the hint names the person being
        // answered.
        if (name == null || name.equals("")) {
            mEditText.setHint("说点什么...");
        }
        else {
            mEditText.setHint("回复：" + name);
        }
        InputMethodManager imm = (InputMethodManager)mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, which shows it when hidden, so typing can start at once.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (null != content) {
                    content.equals("");
                }
            }
        });
        // When the keyboard closes, the popup is dismissed and full opacity restored, so hiding
        // the keyboard cancels the reply.
        new SoftKeyboardStateHelper(popupView.findViewById(R.id.input_layout), this).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }
            @Override
            public void onSoftKeyboardClosed() {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key closes without sending. Returning false leaves the event to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    popWindow.dismiss();
                    backgroundAlpha(1f);
                }
                return false;
            }
        });
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes Back, so only the popup closes and the activity stays
                // open.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    popWindow.dismiss();
                    backgroundAlpha(1f);
                    return true;
                }
                return false;
            }
        });
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch restores full opacity. Returning false lets the popup process the
                // touch normally.
                backgroundAlpha(1f);
                return false;
            }
        });
        comment_add_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first is fine because the EditText still holds its text when read on
                // the next line.
                popWindow.dismiss();
                backgroundAlpha(1f);
                String comment = mEditText.getText().toString().trim();
                Log.d("wf123456", "comment:" + comment + ",info_id:" + info_id + ",parent_id:" + parent_id + ",reply_id:" + reply_id);
                sendComment(comment, info_id, parent_id, reply_id);
            }
        });
        //设置弹出窗体显示位置
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims the activity window to 40% while the popup shows; each close path above sets it
        // back to 1.
        backgroundAlpha(0.4f);

    }

    /**
     * 发表评论
     * @param comment
     * @param info_id
     */
    private void sendComment(String comment, String info_id, int parent_id, int reply_id) {
        // Every value is sent as a string, and reply_id travels under the key reply_uid. On
        // success mPage is reset and page 1 reloaded, using the id field, so the new reply appears
        // in the list.
        Map<String, Object> params = new HashMap<>();
        params.put("info_id", info_id);
        params.put("comment", comment);
        params.put("parent_id", parent_id + "");
        params.put("reply_uid", reply_id + "");
        mHttpUtils.sendComment(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                mPage = 1;
                getCommentList(info_id, id, 1);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * 获取评论列表
     *
     * @param info_id
     * @param id
     * @param page
     */
    private void getCommentList(String info_id, String id, final int page) {
        // Page 1 replaces the list and later pages append to it. For example, page 1 with 10 items
        // gives 10, page 2 with 10 more gives 20, and a page 1 reload after posting gives 10
        // again.
        Map<String, Object> params = new HashMap<>();
        params.put("info_id", info_id);
        params.put("comment_id", id);
        params.put("page", page + "");
        mHttpUtils.detailsComment(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // Called on both success and failure, so the load-more footer never stays
                // spinning.
                commentMoreRecycler.loadMoreComplete();
                CommentMoreBean bean = new Gson().fromJson(result, CommentMoreBean.class);
                List<CommentMoreBean.DataBean> data = bean.getData();
                int num = data.size();
                if (page == 1) {
                    mDataList.clear();
                }
                mDataList.addAll(data);
                mChildAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: " + msg);
                commentMoreRecycler.loadMoreComplete();
                // Rolls back a failed load-more so the next attempt asks for the same page again.
                // For example, if mPage is 3 and page 3 fails, mPage becomes 2, and the next
                // load-more requests 3 again. Page 1 and stale pages are left alone.
                if (page > 1 && page == mPage) {
                    mPage--;
                }
            }
        });
    }

    /**
     * 弹出显示pop背景
     *
     * @param alpha
     */
    private void backgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window: 1f is opaque, 0.4f is dimmed behind the
        // popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置评论点赞
     *
     * @param id
     */
    private void setCommentLike(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("comment_id", id);
        // Success needs no action because the UI was already updated. Failure reverses the click:
        // the count goes down by one, the icon reverts, and isPraise returns to 0 so the user can
        // try again.
        mHttpUtils.commentLike(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: " + msg);
                int count = Integer.parseInt(commentPraiseCount.getText().toString().trim());
                commentPraiseCount.setText(count - 1 + "");
                Glide.with(DrawCommentMoreActivity.this).load(R.mipmap.praise).into(commentPraise);
                isPraise = 0;
            }
        });
    }

    /**
     * Sticky and run on the main thread, so a DataBean posted before this activity registered is
     * still delivered, and it is safe to update views. It sets id and fills the header, with good
     * shown as the like count.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDataBean(DrawCommentBean.DataBean bean) {
        id = bean.getId();
        Glide.with(this).load(bean.getTou_img()).transform(new CircleCrop()).into(commentHead);
        commentEditor.setText(bean.getNickname());
        commentTime.setText(bean.getCreate_time());
        commentWord.setText(bean.getComment());
        commentPraiseCount.setText(bean.getGood());
        nickname = bean.getNickname();
    }

    /**
     * With API 21 and up, night mode gives a theme-coloured status bar, and day mode gives a white
     * bar with LIGHT_STATUS_BAR for dark icons. Older versions keep the default bar.
     */
    private void setStatus() {
        if ((GuKeApplication.getNightMode("night"))) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_bg_color));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.white));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events reaching a destroyed activity. The sticky event itself stays
        // stored in EventBus.
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
