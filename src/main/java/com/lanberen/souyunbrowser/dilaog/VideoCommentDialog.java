/*
 * Shows the comments for one video in a bottom sheet, with paging and posting. onStart sizes the
 * sheet to the screen height minus 200dp and expands it. onViewCreated wires the list, a login
 * gate and the reply clicks. mCommentData is shared with the adapter: loadData replaces it with
 * page 1, and loadMoreData appends later pages, using the page counter and rolling it back on
 * failure. Writing happens in a PopupWindow built by initPopup, whose text is mirrored into
 * commentAdd. Sending goes through requestSendComment, which reloads page 1 on success and
 * restores the draft on failure.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.VideoCommentListAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.CommentTwoBean;
import com.lanberen.souyunbrowser.bean.VideoCommentListBean;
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

public class VideoCommentDialog extends BottomSheetDialogFragment {
    private static final String TAG = "VideoCommentDialog";
    private XRecyclerView recyclerView;
    /**
     * Video id, sent as info_id on every request; onCreate restores it from the arguments.
     */
    private String id;
    private ImageView commentBack;
    private VideoCommentListAdapter commentListAdapter;
    private HttpUtil mHttpUtils;
    /**
     * The last page number requested. loadData resets it to 1, onLoadMore pre-increments it, and a
     * failed load-more may step it back.
     */
    private int page = 1;
    private TextView mNoComment;
    /**
     * Given to the adapter when it is created. Each change here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private List<VideoCommentListBean.DataBean> mCommentData = new ArrayList<>();
    private int unfold_page = 1;
    private String editorImage;
    /**
     * Assigned in onStart only when the sheet container is found.
     */
    private BottomSheetBehavior behavior;
    private ImageView editor_image;
    /**
     * Not typed into directly. It opens the input popup, mirrors the popup's text, and keeps the
     * draft between popups.
     */
    private EditText commentAdd;

    // The system re-creates the sheet through this; onCreate reads id and editorImage back.
    public VideoCommentDialog() {
    }

    /**
     * The values also go into the arguments bundle, so a sheet the system re-creates with the
     * empty constructor gets them back in onCreate.
     */
    public VideoCommentDialog(String id, String editorImage) {
        this.id = id;
        this.editorImage = editorImage;
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("editorImage", editorImage);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, as the two-argument constructor does. Values set there are
        // read back unchanged.
        id = getArguments().getString("id");
        editorImage = getArguments().getString("editorImage");
        // setStyle must run before the dialog is built, and onCreate precedes onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getAttributes();
        // The sheet does not resize for the keyboard; typing happens in the separate PopupWindow,
        // which uses ADJUST_RESIZE.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.menu_dialog_animation);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // The Material sheet container exists only once the dialog has its content, which is why
        // sizing happens in onStart.
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Layout height and peek height get the same value, so the sheet opens fully at that
            // size. Example: a 2340px screen at 3x density gives 2340 - 600 = 1740px.
            params.height = getHeight();
            bottomSheet.setLayoutParams(params);
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_comment_dialog, container, false);
    }

    /**
     * @return Dialog高度
     */
    private int getHeight() {
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point outPoint = new Point();
            if (wm != null) {
                // 获取屏幕高度
                wm.getDefaultDisplay().getSize(outPoint);
                return outPoint.y - SizeUtil.dp2px(getActivity(),200);
            }
        }


        // Fallback height in pixels when there is no context or window manager.
        return 1920;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.comment_recyclerView);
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
        // The callback uses commentListAdapter and mNoComment, which are assigned below. This
        // relies on the response arriving after this method returns.
        loadData("");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        commentListAdapter = new VideoCommentListAdapter(getContext(), mCommentData, id);
        recyclerView.setAdapter(commentListAdapter);
        // Pull-to-refresh is off, so only onLoadMore does any work and onRefresh stays empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Pre-increment: right after loadData page is 1, so the first load-more asks for
                // page 2.
                loadMoreData(++page);
            }
        });


        mNoComment = view.findViewById(R.id.no_comment);
        mNoComment.setVisibility(View.GONE);
        //发表评论
        commentAdd = view.findViewById(R.id.comment_add);
        // TYPE_NULL keeps the keyboard from opening on this field; a tap runs the click listener
        // below instead.
        commentAdd.setInputType(InputType.TYPE_NULL);
        commentAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty uid means the user is not logged in. That opens the login page
                // and sets the recommend flag; otherwise the input popup opens.
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                if(globalvariableUid==null || globalvariableUid.equals("")){
                    ActivityUtils.startCordovaViewActivity(getActivity(), "https://app-souyun.chaoamp.com/index.html#/login", "");
                    VideoRecommendFragment.is_recommend = true;
                }else {
                    // Empty parent_id and reply_uid make the post a top-level comment.
                    String parend_id = "";
                    String reply_id = "";
                    initPopup(parend_id,reply_id);
                }

            }
        });

        commentListAdapter.setItemClick(new VideoCommentListAdapter.setOnClick() {
            @Override
            public void setItemClick(int position) {
                // Tapping a comment replies to it: its id becomes parent_id and reply_uid stays
                // empty.
                String id = mCommentData.get(position).getId();
                String reply_uid = mCommentData.get(position).getUid();
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                if(globalvariableUid==null || globalvariableUid.equals("")){
                    ActivityUtils.startCordovaViewActivity(getActivity(), "https://app-souyun.chaoamp.com/index.html#/login", "");
                    VideoRecommendFragment.is_recommend = true;
                }else {
                    initPopup(id,"");
                }

            }

            @Override
            public void setTwoItemClick(int position, int positionTwo) {
                // Tapping a nested reply keeps the top-level comment's id as parent_id and passes
                // the tapped reply's author uid as reply_uid. position indexes mCommentData, and
                // positionTwo indexes that comment's reply_list.
                List<VideoCommentListBean.DataBean.ReplyListBean> reply_list = mCommentData.get(position).getReply_list();
                String id = mCommentData.get(position).getId();
                String reply_uid = reply_list.get(positionTwo).getUid();
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                if(globalvariableUid==null || globalvariableUid.equals("")){
                    ActivityUtils.startCordovaViewActivity(getActivity(), "https://app-souyun.chaoamp.com/index.html#/login", "");
                    VideoRecommendFragment.is_recommend = true;
                }else {
                    initPopup(id,reply_uid);
                }
            }

            @Override
            public void setMore(int position) {
                String mCommentId = mCommentData.get(position).getId();//评论id
                String mCommentDatas = mCommentData.get(position).getCreate_time();//评论日期
                String mComment = mCommentData.get(position).getComment();//评论内容
                String mCommentName = mCommentData.get(position).getNickname();//用户昵称
                String mCommentImg = mCommentData.get(position).getTou_img();//用户头像
                // Opens a second sheet with this video's id and the tapped comment's id, date,
                // text, nickname and avatar.
                VideoCommentMoreDialog commentMoreDialog = new VideoCommentMoreDialog(id,mCommentId,mCommentDatas,mComment,mCommentName,mCommentImg);
                commentMoreDialog.show(getFragmentManager(),"dialog");
            }
        });

    }

    //查看更多评论
    private void unFold(String id, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("info_id", this.id);
        // comment_id selects the comment whose replies are requested; page pages through them.
        map.put("comment_id", id);
        map.put("page", page);

        mHttpUtils.videoComment(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String t) {
                Gson gson = new Gson();
                CommentTwoBean bean = gson.fromJson(t, CommentTwoBean.class);
                bean.getData();
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    private void loadData(String id) {
        // Resetting here means the next load-more asks for page 2.
        page = 1;

        Map<String, Object> map = new HashMap<>();
        map.put("info_id", this.id);
        map.put("page", page);
        // An empty id requests the top-level list; every call shown passes "".
        map.put("comment_id", id);
        mHttpUtils.videoComment(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String t) {
                // The list is cleared only on success, so a failed reload leaves the old comments
                // on screen.
                if (mCommentData.size() != 0) {
                    mCommentData.clear();
                }
                Gson gson = new Gson();
                VideoCommentListBean bean = gson.fromJson(t, VideoCommentListBean.class);
                List<VideoCommentListBean.DataBean> data = bean.getData();
                mCommentData.addAll(data);
                // An empty first page shows the no-comments label instead of the list.
                if (mCommentData.size() == 0) {
                    mNoComment.setVisibility(View.VISIBLE);
                } else {
                    mNoComment.setVisibility(View.GONE);
                    commentListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.d(TAG, "onFailure: " + errorMsg);
            }
        });

    }

    /**
     * This parameter shadows the page field, so the field is reached as
     * VideoCommentDialog.this.page.
     */
    private void loadMoreData(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("info_id", this.id);
        map.put("page", page);
        map.put("comment_id", "");

        mHttpUtils.videoCommentList(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String t) {
                Gson gson = new Gson();
                VideoCommentListBean bean = gson.fromJson(t, VideoCommentListBean.class);
                List<VideoCommentListBean.DataBean> data = bean.getData();
                // An empty page only shows a toast; the counter stays advanced, so the next
                // load-more asks for the number after it.
                if (data.size() == 0) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mCommentData.addAll(data);
                    commentListAdapter.notifyDataSetChanged();
                }
                // Called on every success so the footer stops loading whether or not rows were
                // added.
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.d(TAG, "onFailure: " + errorMsg);
                recyclerView.loadMoreComplete();
                // Steps back only if no later load-more has advanced the counter. Example: page 3
                // fails while page is 3, so it becomes 2 and the next attempt asks for 3 again; if
                // page is already 4, it is left alone.
                if (VideoCommentDialog.this.page == page) {
                    VideoCommentDialog.this.page--;
                }
            }
        });
    }

    private void initPopup(String parent_id,String reply_uid){
        // A new popup is built on each call; its own listeners dismiss it.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //底部弹了弹出框
        final View popupView = inflater.inflate(R.layout.publish_comment_input, new LinearLayout(getContext()));
        final EditText mEditText = (EditText) popupView.findViewById(R.id.input_comment_edit);
        Button commitButton = (Button) popupView.findViewById(R.id.comment_add_but);
        // The focusable flag lets the popup take key events and keyboard input.
        final PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //切换软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard; since commentAdd never raises it, this normally opens it for the
        // popup.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Prefills the popup with the saved draft, such as text restored after a failed send.
        String s = commentAdd.getText().toString().trim();
        //自动获取焦点
        mEditText.setHint("说点什么...");
        mEditText.setText(s);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        //同步输入内容到评论框
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the trimmed text into commentAdd. Blank input clears it and shows the
                // hint again.
                String str = s.toString().trim();
                if (str == null || str.equals("")){
                    commentAdd.setText("");
                    commentAdd.setHint("说点什么...");
                }else {
                    commentAdd.setText(s.toString().trim());
                }
            }
        });
        //软键盘收起时关闭弹出框
        new SoftKeyboardStateHelper(popupView.findViewById(R.id.input_layout), this.getContext())
                .addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeightInPx) { }

                    @Override
                    public void onSoftKeyboardClosed() {
                        popWindow.dismiss();
                    }
                });
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Lets the popup sit above the keyboard rather than behind it.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        //完成或返回键时关闭弹出框
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the editor's default action still run after the popup
                // closes.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    popWindow.dismiss();
                }
                return false;
            }
        });
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed here and closes only the popup; the sheet stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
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
                return  false;
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // The text is read after dismiss; the EditText still holds it. The outer field is
                // cleared so the next popup starts empty; a failed send puts the text back.
                String comment = mEditText.getText().toString().trim();
                commentAdd.setText("");
                // parent_id and reply_uid are those passed to initPopup, so the post goes to the
                // target chosen when the popup opened.
                requestSendComment(parent_id,reply_uid,comment);

            }
        });
        // Anchored to the fragment's root view at the bottom edge with no offset.
        popWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    //发送评论
    private void requestSendComment(String parent_id, String reply_uid, String mComment) {
        Map<String, Object> map = new HashMap<>();
        // info_id ties the comment to this video; parent_id and reply_uid are empty for a
        // top-level post.
        map.put("info_id", this.id);
        map.put("comment", mComment);
        map.put("parent_id", parent_id);
        map.put("reply_uid", reply_uid);

        mHttpUtils.videoSendComment(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                }
                // Reloading page 1 replaces the list and resets page, so the new comment appears.
                loadData("");
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.d(TAG, "小视频 评论 onFailure: "+errorMsg);
                // The typed text goes back, so the next popup opens with it.
                if (getActivity() != null) {
                    // Restored only while the fragment is attached, since commentAdd belongs to
                    // its view.
                    commentAdd.setText(mComment);
                    Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Returns the default display's height in pixels; context must not be null.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getHeight();
    }
}
