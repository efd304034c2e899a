package com.lanberen.souyunbrowser.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.ToolVideoBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;

import java.util.List;

public class ToolVideoDownloadAdapter extends RecyclerView.Adapter<ToolVideoDownloadAdapter.Holder>{

    private String TAG = "ToolVideoDownloadAdapter";

    private List<ToolVideoBean> list;
    private Context context;
    private WebView mWebview;

    public ToolVideoDownloadAdapter(Context context, List<ToolVideoBean> list, WebView mWebview) {
        this.context = context;
        this.list = list;
        this.mWebview = mWebview;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.tool_videodownload_list, parent, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // The context must be an Activity or this cast throws; it is used for the toast and to
        // start the detail screen.
        final Activity activity = (Activity) context;

        holder.videoUrl.setText(list.get(position).url);
        holder.videoUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dUrl = "download://" + list.get(position).url;
                Log.i(TAG, dUrl);
                // escape the url for the JS string literal
                mWebview.loadUrl("javascript:window.location=\"" + dUrl.replace("\\", "\\\\").replace("\"", "\\\"") + "\";");
            }
        });
        holder.videoUrl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 进行复制
                String data = list.get(position).url;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", data);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so the click listener above does not
                // also fire.
                return true;
            }
        });

        holder.videoDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as tapping the URL text.
                String dUrl = "download://" + list.get(position).url;
                Log.i(TAG, dUrl);
                // escape the url for the JS string literal
                mWebview.loadUrl("javascript:window.location=\"" + dUrl.replace("\\", "\\\\").replace("\"", "\\\"") + "\";");
            }
        });

        holder.videoOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = list.get(position).url;
                ActivityUtils.startSearchDetailActivityForResult(activity, url, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * ButterKnife.bind in the constructor fills the four annotated fields from the row view.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_url_list_item)
        LinearLayout videoItem;

        @BindView(R.id.video_url)
        TextView videoUrl;

        @BindView(R.id.video_download_btn)
        TextView videoDownloadBtn;

        @BindView(R.id.video_open_btn)
        TextView videoOpenBtn;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface setOnClick {
        void setItemDownClick(int position);
    }

    /**
     * Holds the listener given to setItemClick; a later call replaces the earlier one.
     */
    private setOnClick setOnClick;
    public void setItemClick(ToolVideoDownloadAdapter.setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }
}
