/*
 * Shows one parent comment with its paged list of replies in a full-height bottom sheet, and lets
 * a logged-in user post a reply. The constructor packs the parent comment's fields into the
 * arguments, and onCreate reads them back. onStart sizes and expands the sheet. onViewCreated
 * fills the header, requests page 1 and wires the clicks. unFold appends each fetched page to
 * mDataList, which the adapter displays. Tapping the sheet's input or a reply opens the popup from
 * initPopup, whose send button calls requestSendComment; a successful send clears the list and
 * reloads it from page 1.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.VideoCommentMoreAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.CommentTwoBean;
import com.lanberen.souyunbrowser.fragment.home.VideoRecommendFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.SizeUtil;
import com.lanberen.souyunbrowser.utils.SoftKeyboardStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCommentMoreDialog extends BottomSheetDialogFragment {

    private static final String TAG = "VideoCommentMoreDialog";
    private XRecyclerView recyclerView;
    private VideoCommentMoreAdapter videoCommentMoreAdapter;
    private HttpUtil mHttpUtils;
    /**
     * The same list instance is handed to the adapter and is never reassigned, so appending to it
     * and calling notifyDataSetChanged is how the list updates; reloads clear it in place.
     */
    private List<CommentTwoBean.DataBean> mDataList;
    private String comment_id;    // 评论ID，二级评论用
    /**
     * Stays 1; it is the first page number used when the list reloads after a successful send.
     */
    private int page=1;

    // The system re-creates the sheet through this; onCreate reads the parent comment back.
    public VideoCommentMoreDialog() {
        // Created in both constructors so the list exists before onViewCreated clears it and
        // passes it to the adapter.
        mDataList=new ArrayList<>();
    }

    /**
     * Each value is both set on a field and copied into the arguments Bundle; onCreate then takes
     * the fields from the Bundle, so an instance re-created through the no-argument constructor
     * ends up with the same parent comment.
     */
    public VideoCommentMoreDialog(String info_id, String comment_id, String create_time, String comment, String nickname, String tou_img) {
        mDataList=new ArrayList<>();
        this.comment_id=comment_id;
        this.info_id=info_id;
        this.create_time=create_time;
        this.comment=comment;
        this.nickname=nickname;
        this.tou_img=tou_img;
        Bundle args = new Bundle();
        args.putString("info_id", info_id);
        args.putString("comment_id", comment_id);
        args.putString("create_time", create_time);
        args.putString("comment", comment);
        args.putString("nickname", nickname);
        args.putString("tou_img", tou_img);
        setArguments(args);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by the six-argument constructor; every field read here comes
        // from that Bundle.
        Bundle args = getArguments();
        info_id = args.getString("info_id");
        comment_id = args.getString("comment_id");
        create_time = args.getString("create_time");
        comment = args.getString("comment");
        nickname = args.getString("nickname");
        tou_img = args.getString("tou_img");
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The superclass builds a BottomSheetDialog, which is why onStart can cast getDialog() to
        // that type.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // ADJUST_NOTHING keeps the sheet from resizing when the keyboard appears; typing happens
        // in the separate popup, which sets its own input mode.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.menu_dialog_animation);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog is shown, so its design_bottom_sheet container can be found and
        // resized.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        AppCompatDelegate delegate = bottomSheetDialog.getDelegate();
        FrameLayout bottomSheet = delegate.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null){
            //修改弹窗高度
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The sheet's height, its peek height and the expanded state all use the same value,
            // so it opens straight at that height without a half-open stop.
            layoutParams.height = getHeight();
            bottomSheet.setLayoutParams(layoutParams);
            //默认全屏展开
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getHeight());
            behavior.setState((BottomSheetBehavior.STATE_EXPANDED));
        }
    }

    /**
     * 弹窗高度：屏幕高度减去200dp，取不到时默认1920
     */
    private int getHeight() {
        // For example, on a 2340-pixel-tall display where 200 dp converts to 600 px, the sheet is
        // 1740 px tall.
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(point);
                return point.y - SizeUtil.dp2px(getActivity(), 200);
            }
        }
        // Used when there is no context or no window manager.
        return 1920;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_commentmore_dialog, container, false);
        return view;
    }

    private ImageView commentBack;    // 取消
    private ImageView editor_image;    // 评论人的头像
    private TextView parentEditorName;    // 评论人的昵称
    private TextView parentEdiotComment;    // 评论的内容
    private RelativeLayout sendComment;    // 发表评论
    private EditText commentAdd;    // 添加评论  点击弹出popu
    private String info_id;    // 文章ID，二级评论用
    private String create_time;    // 评论时间，二级评论用
    private String comment;    // 评论内容，二级评论用
    private String nickname;    // 评论人昵称
    private String tou_img;    // 评论人头像

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.child_recycler);
        commentBack = view.findViewById(R.id.comment_back);
        editor_image = (ImageView) view.findViewById(R.id.parent_editor_img);
        parentEditorName = (TextView) view.findViewById(R.id.parent_editor_name);
        parentEdiotComment = (TextView) view.findViewById(R.id.parent_comment);
        sendComment = (RelativeLayout) view.findViewById(R.id.send_parent);
        commentAdd = view.findViewById(R.id.comment_add);

        mHttpUtils = HttpUtil.getInstance();

        commentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCommentMoreDialog.this.dismiss();
            }
        });
        Glide.with(getActivity()).load(tou_img).optionalCircleCrop().into(editor_image);
        parentEditorName.setText(nickname);
        // Appending two spaces separates the text from the time, and the new length marks where
        // the two styles split; note that this changes the comment field itself.
        comment = comment + "  ";
        // Example: "Nice" becomes "Nice  " (6 characters), so characters 0–6 get 14 dp white, and
        // everything from 6 to the end (the time) gets 10 dp gray.
        Spannable spannable = new SpannableString(comment + create_time);
        spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小 true表示按照dp为单位
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        spannable.setSpan(new AbsoluteSizeSpan(10, true), comment.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小 true表示按照dp为单位
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_gray_c3)), comment.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        parentEdiotComment.setText(spannable);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The paging counter is reset to 1 before the first request; load-more raises it from
        // there.
        unfold_page=1;
        unFold(unfold_page);

        mDataList.clear();
        videoCommentMoreAdapter = new VideoCommentMoreAdapter(mDataList, getActivity());
        recyclerView.setAdapter(videoCommentMoreAdapter);
        commentAdd = view.findViewById(R.id.comment_add);
        // TYPE_NULL stops the system keyboard from opening for this field; a tap opens the popup
        // instead, and this field only shows a preview of the text typed there.
        commentAdd.setInputType(InputType.TYPE_NULL);
        commentAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                // A null or empty uid counts as not logged in. The login page is opened and the
                // recommend flag is set instead of showing the input.
                if (globalvariableUid==null || globalvariableUid.equals("")){    // 未登录
                    ActivityUtils.startCordovaViewActivity(getActivity(),"https://app.example/index.html#/login","");
                    VideoRecommendFragment.is_recommend = true;
                }else {    // 已登录
                    // A direct reply to the parent comment passes an empty reply_uid.
                    initPopup(comment_id,"");    // 第二个参数：想要回复人的ID   加入二级评论这里是""
                }

            }
        });
        // Only load-more is enabled; there is no pull-to-refresh.
        recyclerView.setPullRefreshEnabled(false);  //关闭刷新
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
            }

            @Override
            public void onLoadMore()
            {
                // The counter is raised before the request; unFold's failure path lowers it again
                // so the same page is retried on the next scroll.
                unfold_page++;

                unFold(unfold_page);
            }
        });
        videoCommentMoreAdapter.setItemClick(new VideoCommentMoreAdapter.setOnClick() {
            @Override
            public void setItemClick(int position) {
                String id = mDataList.get(position).getId();
                String uid = mDataList.get(position).getUid();
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                if (globalvariableUid==null || globalvariableUid.equals("")){    // 未登录
                    ActivityUtils.startCordovaViewActivity(getActivity(),"https://app.example/index.html#/login","");
                    VideoRecommendFragment.is_recommend = true;
                }else {    // 已登录
                    // A reply to a reply is still filed under the parent comment_id, with the
                    // tapped reply's author uid as reply_uid, so the thread stays two levels deep.
                    initPopup(comment_id,uid);    // 第二个参数：想要回复人的ID
                }
            }
        });
    }

    /**
     * 展开评论列表数据
     * new_page  第几页
     */
    private int unfold_page=1;
    /**
     * Sends info_id, comment_id and the page number, parses the JSON answer with Gson into
     * CommentTwoBean, and appends its data to the shared list. Page contents are never replaced
     * here; callers clear the list first when they reload.
     */
    private void unFold(int new_page) {
        Map<String, Object> params = new HashMap<>();
        params.put("info_id", info_id);
        params.put("comment_id", comment_id);    // 传评论ID
        params.put("page", new_page);    // 查询第几页 默认为1
        mHttpUtils.videoComment(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                CommentTwoBean commentTwoBean = gson.fromJson(s, CommentTwoBean.class);
                List<CommentTwoBean.DataBean> data = commentTwoBean.getData();
                mDataList.addAll(data);
                videoCommentMoreAdapter.notifyDataSetChanged();
                // Ends the footer's loading state; the failure path calls it too so the list does
                // not stay stuck loading.
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(String msg) {
                recyclerView.loadMoreComplete();
                // Rolls back only when this request is still the newest page and is past page 1.
                // For example, if page 3 fails while unfold_page is 3, it drops to 2 and the next
                // load-more asks for 3 again; page 1 never drops to 0.
                if (new_page > 1 && new_page == unfold_page) {
                    unfold_page--;
                }
            }
        });
    }

    private void initPopup(String parent_id,String reply_uid) {
        // A new popup and input view are built on every call; nothing is reused between openings.
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Given a root and no attach flag, inflate attaches the layout to the new LinearLayout and
        // returns that wrapper, so the lookups below search inside it.
        View layout = mLayoutInflater.inflate(R.layout.publish_comment_input, new LinearLayout(getContext()));
        final EditText mEditText = (EditText) layout.findViewById(R.id.input_comment_edit);
        Button test = (Button) layout.findViewById(R.id.comment_add_but);
        // The focusable flag lets the popup take focus, so its EditText can receive keyboard
        // input.
        PopupWindow popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        final InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Toggles the soft keyboard so it shows together with the popup.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The preview text carries over, so a draft survives closing and reopening the popup.
        String trim = commentAdd.getText().toString().trim();
        mEditText.setHint("说点什么...");
        mEditText.setText(trim);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the trimmed text into the sheet's preview field; an empty or blank input
                // clears the preview and restores its hint.
                String s = editable.toString().trim();
                if (s != null && !s.equals("")) {
                    commentAdd.setText(editable.toString().trim());
                } else {
                    commentAdd.setText("");
                    commentAdd.setHint("说点什么...");
                }
            }
        });

        /**
         * 设置键盘状态监听
         */
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(layout.findViewById(R.id.input_layout), getContext());
        /**
         * 键盘收起时关闭弹窗
         */
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                popWindow.dismiss();
            }
        });

        popWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // setSoftInputMode keeps a single mode, so the later value, adjust-resize, is the one in
        // effect; it lets the popup sit above the keyboard.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The Done action only closes the popup without sending; the text stays in the
                // preview. Returning false lets the default handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    popWindow.dismiss();
                }
                return false;
            }
        });
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Back closes the popup and is consumed, so it does not also dismiss the sheet
                // behind it.
                if (i == KeyEvent.KEYCODE_BACK) {
                    popWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        popWindow.setTouchable(true);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });

        /**
         * 点击发送消息按钮监听
         */
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // The EditText keeps its content after dismiss, so the text can still be read
                // after the popup closes.
                String trim1 = mEditText.getText().toString().trim();

                // Clearing the preview means the next popup opens empty (a failed send puts the
                // text back); a fresh popup is built on every call.
                commentAdd.setText("");

                // The reply target chosen when the popup was opened is passed through unchanged.
                requestSendComment(parent_id,reply_uid,trim1);
            }
        });
        // Anchored to the fragment's root view and placed at the bottom of the screen.
        popWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts the reply with the article id, the trimmed text, the parent comment id and the
     * replied-to user id (empty for a direct reply).
     */
    private void requestSendComment(String parent_id,String reply_uid,String trim1) {
        Map<String, Object> params = new HashMap<>();
        params.put("info_id", info_id);
        params.put("comment",trim1);   // 传评论内容
        params.put("parent_id",parent_id);  // 回复ID
        params.put("reply_uid",reply_uid);  // 被回复用户ID
        mHttpUtils.videoSendComment(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"评论成功",Toast.LENGTH_SHORT).show();
                }
                // The list is emptied first, so the reload shows the server's order with the new
                // reply, not the new page appended after the old rows.
                mDataList.clear();
                videoCommentMoreAdapter.notifyDataSetChanged();
                // The counter goes back to 1 together with the list, so later load-more calls
                // continue from page 2.
                unfold_page = page;    // 列表从第一页重新加载，分页也要重置
                unFold(page);
            }

            @Override
            public void onFailure(String msg) {
                // A failed send puts the typed text back, so the next popup opens with it.
                Log.d(TAG, "小视频 评论 onFailure: " + msg);
                if (getActivity() != null) {
                    // The typed text goes back into the preview only while the fragment is
                    // attached to an activity.
                    commentAdd.setText(trim1);
                    Toast.makeText(getActivity(),"评论失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Static helper that returns the full default display height in pixels; unlike getHeight it
     * subtracts nothing and has no fallback, so it needs a usable context.
     */
    public static int getScreenHeight(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
