/*
 * Lists saved bookmarks, showing each row's title or, when the title is empty, its URL, plus an
 * optional checkbox for multi-select. Tapping a row opens it by type: "0" opens the URL in
 * SearchDetailActivity, "1" passes it as info_id to HomeDrawDetailsActivity, and any other type
 * passes it as id to VideoActivity. A long press shows the checkboxes on every row and tells the
 * OnLongClick listener, and checkbox taps go to onCheckChange. The edit icon opens a centered
 * popup for changing title and URL. The change is stored in the local database when no uid is set,
 * and otherwise sent to the server, with the row updated on success. The window behind the popup
 * is dimmed while it is open.
 */
package com.lanberen.souyunbrowser.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.activity.VideoActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.OnLineCollectBean;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.record.CollectBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.CollectHolder> {

    private Context mContext;
    /**
     * Supplied by the caller. The adapter changes beans in place (check flags, title, URL) but
     * never adds or removes rows.
     */
    private List<OnLineCollectBean.DataBean> list;
    /**
     * The checkbox handler calls this without a null check, so it must be set before checkboxes
     * become visible. The long-press handler does check for null.
     */
    private OnLongClick mOnLongClick;
    /**
     * Holds the most recently shown popup; the dismiss calls in the button callbacks act on this
     * field.
     */
    private PopupWindow popWindow;
    /**
     * Assigned from mContext inside showPopup, so editing only works when the adapter was built
     * with an Activity context; any other context throws ClassCastException.
     */
    private Activity mActitity;


    public CollectListAdapter(Context context, List<OnLineCollectBean.DataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public CollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_collect_item, parent, false);
        return new CollectHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectHolder holder, final int position) {
        // A null or empty title falls back to the URL.
        holder.textView.setText(TextUtils.isEmpty(list.get(position).getTitle()) ? list.get(position).getUrl() : list.get(position).getTitle());
        // Visibility and checked state are taken from the bean on every bind, so recycled rows
        // reflect their own bean rather than the previous one.
        holder.checkBox.setVisibility(list.get(position).isShowCheck() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(list.get(position).isSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This adapter never changes isSelected itself; it only passes the tapped position
                // on.
                mOnLongClick.onCheckChange(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // equals is called on the type, so every bean must carry a non-null type.
                String type = list.get(position).getType();
                if (type.equals("0")) {
                    ActivityUtils.startSearchDetailActivity(mContext, list.get(position).getUrl(), SearchDetailActivity.FROM_URL);
                } else if (type.equals("1")) {
                    Intent intent = new Intent(mContext, HomeDrawDetailsActivity.class);
                    intent.putExtra("info_id", list.get(position).getUrl());
                    mContext.startActivity(intent);


                } else {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("id", list.get(position).getUrl());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);

                }

            }
        });

        holder.imageViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("collectListAdapter", "edit_click");
                showPopup(list.get(position).getTitle(), list.get(position).getUrl(), list.get(position).getId());
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Every bean gets its checkbox shown, and the full redraw makes the checkboxes
                // appear on all rows.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setShowCheck(true);
                }
                notifyDataSetChanged();
                if (mOnLongClick != null) {

                    mOnLongClick.onLongClick();
                }
                // Returning true consumes the long press, so the row's click listener does not
                // fire after it.
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnLongClick(OnLongClick onLongClick) {
        this.mOnLongClick = onLongClick;
    }

    public interface OnLongClick {
        void onLongClick();

        void deleteRemain(int position);

        void onCheckChange(int position);
    }


    public class CollectHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_record_item_check)
        CheckBox checkBox;
        @BindView(R.id.layout_record_item_icon)
        ImageView imageView;
        @BindView(R.id.layout_record_item_text)
        TextView textView;
        @BindView(R.id.layout_record_item_edit)
        ImageView imageViewEdit;

        public CollectHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private void showPopup(String title, String url, String id) {
        MobclickAgent.onEvent(mActitity, "edit_collect");
        mActitity = (Activity) mContext;
        LayoutInflater inflater = (LayoutInflater) mActitity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.collect_edit_popup, new LinearLayout(mContext));
        // The popup layout must contain these four ids; each view is looked up without a null
        // check.
        final TextView urlte = (TextView) view.findViewById(R.id.url);
        final TextView titleTe = (TextView) view.findViewById(R.id.title);
        TextView textViewcancel = (TextView) view.findViewById(R.id.cancel_text);
        TextView textViewsure = (TextView) view.findViewById(R.id.yes_btn);
        urlte.setText(url);
        titleTe.setText(title);
        // 创建PopupWindow对象，指定宽度和高度
        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置弹出动画
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        // Dismissing also runs the dismiss listener below, so the alpha is reset to 1 twice here,
        // which has the same effect as once.
        textViewcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        textViewsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlStr, titleStr;
                try {
                    // The try block turns any exception thrown while reading the fields into a
                    // generic toast, and the popup stays open.
                    if (urlte.getText().toString().equals("")) {
                        ToastUtils.showShortToast(mContext, "请输入url链接");
                        return;
                    }
                    urlStr = urlte.getText().toString();
                    if (titleTe.getText().toString().equals("")) {
                        ToastUtils.showShortToast(mContext, "请输入标题名称");
                        return;
                    }
                    titleStr = titleTe.getText().toString();
                } catch (Exception e) {
                    ToastUtils.showShortToast(mContext, "请输入url和标题");
                    return;
                }
                if (urlStr.equals("")) {
                    ToastUtils.showShortToast(mContext, "请输入url链接");
                    return;
                }
                if (titleStr.equals("")) {
                    ToastUtils.showShortToast(mContext, "请输入标题名称");
                    return;
                }
                Log.i("recordAdapter", urlStr.toLowerCase());
                if (!urlStr.toLowerCase().startsWith("http")) {
                    ToastUtils.showShortToast(mContext, "请输入正确的url链接");
                } else {
                    // A null or empty uid selects the local path; any other value sends the edit
                    // to the server.
                    String uid = GuKeApplication.getGlobalvariableUid();
                    if (uid == null || uid.equals("")) {
                        // The local path stores a new CollectBean with an empty icon and type
                        // "search". The row's id is not passed, and the shown list is not changed.
                        CollectBean collectBean = new CollectBean();
                        collectBean.setIcon("");
                        collectBean.setTitle(titleStr);
                        collectBean.setUrl(urlStr);
                        collectBean.setType("search");
                        DBTool.addCollect(collectBean);
                        ToastUtils.showShortToast(GuKeApplication.getContext(), "添加成功");
                        popWindow.dismiss();

                    } else {
                        // The row's id is sent together with the new URL and title.
                        Map<String, Object> map = new HashMap<>();
                        map.put("url", urlStr);
                        map.put("title", titleStr);
                        map.put("id", id);
                        HttpUtil.getInstance().addCollect(map, new ResponseCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                                popWindow.dismiss();
                                // On success the list item with this id takes the new title and
                                // URL, the popup closes and the rows redraw.
                                for (OnLineCollectBean.DataBean bean : list) {
                                    // Matching calls equals on id, so the id passed in from the
                                    // row must not be null.
                                    if (id.equals(bean.getId())) {
                                        bean.setTitle(titleStr);
                                        bean.setUrl(urlStr);
                                    }
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String error) {
                                Log.d("MenuDialog", error);
                                // On failure the popup stays open, so the user can try again.
                                Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
        // 设置窗口可触摸
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 设置pop关闭监听，用于改变背景透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes (cancel, success or an outside tap), so the dim is
                // always lifted.
                backgroundAlpha(1f);
            }
        });

        // 设置好参数之后再show
        backgroundAlpha(0.4f);

        // Shown in the middle of the activity window, with no offset, over its decor view.
        popWindow.showAtLocation(mActitity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window: 0.4 while the popup is open, 1 to restore it.
     * It needs mActitity, which only showPopup assigns.
     */
    private void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = mActitity.getWindow().getAttributes();
        lp.alpha = f;
        mActitity.getWindow().setAttributes(lp);
    }

}
