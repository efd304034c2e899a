/*
 * Shows a bottom sheet that lists the comments on one video and lets a logged-in user post a new
 * one. The video's id, avatar image and comment count come from a sticky CommentBean event through
 * getInfoId. EventBus delivers a stored sticky event when the fragment registers in onCreateView,
 * so these fields are set before onViewCreated uses them. mCommentData is shared with the adapter:
 * loadData replaces it with page 1, pull-up paging appends later pages, and a successful post
 * reloads page 1. Text is typed in a separate PopupWindow, and the text is copied back into the
 * sheet's non-typing comment field.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.CommentListAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.VideoCommentListBean;
import com.lanberen.souyunbrowser.fragment.home.VideoRecommendFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.SoftKeyboardStateHelper;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListDialogFragment extends BottomSheetDialogFragment {

    private static final String TAG = "CommentListDialogFragment";
    /**
     * Number of the most recently requested comment page; starts at 1 and loadData sets it back to
     * 1.
     */
    private int page = 1;
    /**
     * True while a load-more request is in flight, so that another pull-up cannot start a second
     * request for the next page.
     */
    private boolean loadingMore;
    private RecyclerView recyclerView;
    private TextView commentCount;
    /**
     * The adapter is given this same list instance, so it is only changed in place and then
     * announced with notifyDataSetChanged.
     */
    private List<VideoCommentListBean.DataBean> mCommentData = new ArrayList<>();
    private ImageView commentBack;
    private CommentListAdapter commentListAdapter;
    private ImageView editor_image;
    private HttpUtil mHttpUtils;
    /**
     * id, editorImage and comment are filled only by getInfoId; comment holds the count text shown
     * in the header.
     */
    private String id;
    private String editorImage;
    private String comment;
    private TextView mNoComment;
    private EditText commentAdd;
    private BottomSheetBehavior behavior;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before onCreateDialog builds the dialog, for the
        // frameless custom theme to apply.
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog bottomSheetDialog = super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        Window window = bottomSheetDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();

        // ADJUST_NOTHING keeps the keyboard from resizing or moving the sheet, because typing
        // happens in the separate popup window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        window.setWindowAnimations(R.style.menu_dialog_animation);
        return bottomSheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.video_comment_list, container, false);
        // The sheet is two thirds of the screen height; for example, a 1920 px screen gives 1920 /
        // 1.5 = 1280 px.
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getScreenHeight(getActivity()) / 1.5f)));
        // Registering here, before onViewCreated, lets a stored sticky CommentBean reach getInfoId
        // before the header and loadData read id, editorImage and comment.
        EventBus.getDefault().register(this);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RefreshLayout commentRefreshLayout = view.findViewById(R.id.comment_refreshLayout);
        recyclerView = view.findViewById(R.id.comment_recyclerView);
        commentCount = view.findViewById(R.id.comment_count);
        commentBack = view.findViewById(R.id.comment_back);
        editor_image = view.findViewById(R.id.editor_image);
        mHttpUtils = HttpUtil.getInstance();
        commentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Glide.with(getActivity()).load(editorImage).optionalCircleCrop().into(editor_image);
        commentCount.setText(comment + "条评论");
        commentRefreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);
        // Pull-down refresh is turned off, so only pull-up paging is active; fresh page-1 data
        // comes from loadData after a successful post.
        commentRefreshLayout.setEnableRefresh(false);
        commentRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        loadData();
        LinearLayoutManager commentLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(commentLinearLayoutManager);
        // The adapter wraps mCommentData itself, so later clear and addAll calls appear after
        // notifyDataSetChanged.
        commentListAdapter = new CommentListAdapter(getContext(), mCommentData);
        recyclerView.setAdapter(commentListAdapter);

        commentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer animation is ended after 100 ms whatever the request does; whether a
                // request is still running is tracked by loadingMore.
                refreshLayout.finishLoadMore(100);
                if (loadingMore) {
                    return;
                }
                loadingMore = true;
                // page advances before the request; a failed request moves it back, and loadData
                // sets it back to 1.
                page++;
                // On the first pull-up, page goes from 1 to 2 and page 2 is requested.
                loadMoreData(page);
            }
        });

        mNoComment = view.findViewById(R.id.no_comment);
        mNoComment.setVisibility(View.GONE);
        //评论
        commentAdd = view.findViewById(R.id.comment_add);
        // With TYPE_NULL, tapping this field raises no keyboard on it; it acts as a tap target and
        // shows the draft, while editing happens in initPopup.
        commentAdd.setInputType(InputType.TYPE_NULL);
        commentAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                // A user counts as logged in when the global uid is non-null and non-empty;
                // otherwise the login page opens through ActivityUtils and the recommend
                // fragment's static flag is set.
                if (globalvariableUid != null && !globalvariableUid.equals("")) {
                    initPopup(view);
                } else {
                    String daoHang = "https://app.example/index.html#/login";
                    ActivityUtils.startCordovaViewActivity(getActivity(), daoHang, "");
                    VideoRecommendFragment.is_recommend = true;
                }
            }
        });
    }

    /**
     * Always requests page 1 and resets page, so the next pull-up continues with page 2.
     */
    private void loadData() {
        page = 1;
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("info_id", id);
        hashMap.put("page", page);
        hashMap.put("comment_id", "");
        mHttpUtils.videoCommentList(hashMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // The list is cleared inside the callback, so the old comments stay on screen
                // until the response arrives.
                if (mCommentData.size() != 0) {
                    mCommentData.clear();
                }
                Gson gson = new Gson();
                VideoCommentListBean videoCommentListBean = gson.fromJson(result, VideoCommentListBean.class);
                List<VideoCommentListBean.DataBean> data = videoCommentListBean.getData();
                mCommentData.addAll(data);
                // An empty first page shows the no-comment placeholder; the adapter is notified
                // only in the non-empty branch.
                if (mCommentData.size() == 0) {
                    mNoComment.setVisibility(View.VISIBLE);
                } else {
                    mNoComment.setVisibility(View.GONE);
                    commentListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * The page parameter hides the field of the same name, which is why the failure path writes
     * through CommentListDialogFragment.this.
     */
    private void loadMoreData(int page) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("info_id", id);
        hashMap.put("page", page);
        hashMap.put("comment_id", "");
        mHttpUtils.videoCommentList(hashMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                VideoCommentListBean videoCommentListBean = gson.fromJson(result, VideoCommentListBean.class);
                List<VideoCommentListBean.DataBean> data = videoCommentListBean.getData();
                // The flag is cleared before the data is checked, so the next pull-up can start
                // whether this page was empty or not.
                loadingMore = false;
                // An empty page marks the end of the list; the toast is shown only while the
                // fragment still has a context.
                if (data.size() == 0) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mCommentData.addAll(data);
                    commentListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingMore = false;
                // Undoes the increment from onLoadMore; for example, if page 3 fails, page goes
                // back to 2 and the next pull requests page 3 again.
                CommentListDialogFragment.this.page = page - 1;
                Log.d(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * Builds a new input popup on each tap, filled with the current draft from commentAdd and
     * shown at the bottom of the given view.
     */
    private void initPopup(View view) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(R.layout.publish_comment_input, new LinearLayout(getContext()));
        EditText mEditText = inflate.findViewById(R.id.input_comment_edit);
        Button mButton = inflate.findViewById(R.id.comment_add_but);
        PopupWindow popWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's visibility; here it brings the keyboard up
        // together with the focus requested below.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        String trim = commentAdd.getText().toString().trim();
        mEditText.setHint("说点什么...");
        mEditText.setText(trim);
        //设置可以获取集点
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        //请求获得焦点
        mEditText.requestFocus();
        //监听文本框内容变化
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is copied into commentAdd, so the draft stays visible after the
                // popup closes; for example, "  hi " becomes "hi". Blank input clears it and shows
                // the hint again.
                String edit = s.toString().trim();
                if (edit != null && !edit.equals("")) {
                    commentAdd.setText(s.toString().trim());
                } else {
                    commentAdd.setText("");
                    commentAdd.setHint("说点什么...");
                }
            }
        });
        // When the keyboard closes, the popup is dismissed, so hiding the keyboard ends editing.
        new SoftKeyboardStateHelper(inflate.findViewById(R.id.input_layout), getContext()).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                popWindow.dismiss();
            }
        });
        // setSoftInputMode replaces the earlier value, so the mode in effect is the ADJUST_RESIZE
        // set next.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        //以下代码避免弹出的键盘挡住popupwindow
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    popWindow.dismiss();
                }
                // Returning false lets the default handling of the editor action run after the
                // popup is dismissed.
                return false;
            }
        });
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popWindow.dismiss();
                    // The back key is consumed here, so it closes only the popup and not the
                    // comment sheet.
                    return true;
                }
                return false;
            }
        });
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the trimmed text after dismissing, clears the draft field, and sends the
                // text; a failed send puts the text back in requestSendComment.
                popWindow.dismiss();
                String pingLun = mEditText.getText().toString().trim();
                commentAdd.setText("");
                requestSendComment(pingLun);
            }
        });
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void requestSendComment(String pingLun) {
        Map<String, Object> map = new HashMap<>();
        map.put("info_id", id);
        map.put("comment", pingLun);
        map.put("parent_id", "");
        map.put("reply_uid", "");
        mHttpUtils.sendVideoComment(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // On success the sticky event tells other subscribers that a comment was posted,
                // and loadData reloads page 1 so the new comment appears.
                Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();

                EventBus.getDefault().postSticky("评论成功");
                loadData();
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "小视频 评论 onFailure: " + msg);
                // The draft is restored and the toast shown only while the fragment still has a
                // context.
                if (getContext() != null) {
                    commentAdd.setText(pingLun);
                    Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's height in pixels; the sheet height in onCreateView is
        // based on this value.
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * As a sticky subscriber on the main thread, it also receives a CommentBean posted before this
     * fragment registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getInfoId(CommentBean CommentBean) {
        //获取到传来的数据
        String id = CommentBean.getId();
        String editorImage = CommentBean.getEditorImage();
        String commentCount = CommentBean.getCommentCount();
        Log.i(TAG, "getInfoId: id" + id + "---editorImage" + editorImage + "---commentCount" + commentCount);
        this.id = id;
        this.editorImage = editorImage;
        this.comment = commentCount;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView; a recreated view registers again and receives
        // the latest sticky CommentBean.
        EventBus.getDefault().unregister(this);
    }
}
