/*
 * Feeds a RecyclerView with one card per VideoClassifyBean.DataBean. Each bound row shows the item
 * image, the editor's name, the editor's round-cropped head image loaded through Glide, and the
 * getLike value in the zanCount view. Taps on the head image or the main image go to a single
 * setOnClick listener registered through setItemClick, along with the row's position and, for the
 * main image, the whole list. The adapter reads the caller's list directly, so getItemCount
 * follows whatever that list holds. getHeight separately downloads one item's image over HTTP on a
 * worker thread and blocks its caller until the height is known.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class VideoClassifyRecyclerAdapter extends RecyclerView.Adapter<VideoClassifyRecyclerAdapter.ClassifyAdapterHolder> {
    private Context mContext;
    /**
     * The caller's list, stored by reference; both the row count and the bound data come from it.
     */
    private ArrayList<VideoClassifyBean.DataBean> mDatas;
    /**
     * Null until setItemClick is called; each click handler checks it at tap time, so taps before
     * registration do nothing and a listener set after binding still receives them.
     */
    private setOnClick setOnClick;
    private static final String TAG = VideoClassifyRecyclerAdapter.class.getSimpleName();
    public VideoClassifyRecyclerAdapter(Context context, ArrayList<VideoClassifyBean.DataBean> beans) {
        super();
        mContext = context;
        mDatas = beans;
    }

    @NonNull
    @Override
    public ClassifyAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View.inflate gets a null parent, so the layout_ attributes on the row's root are not
        // resolved against the RecyclerView, unlike the parent-and-false inflation used in the
        // comment adapters.
        View view = View.inflate(mContext, R.layout.adapter_classify_recycler, null);
        return new ClassifyAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyAdapterHolder holder, final int position) {

        // The placeholder shows until the image arrives; into() on a recycled view replaces the
        // request that view had before.
        Glide.with(mContext).load(mDatas.get(position).getInfo_img()).placeholder(R.mipmap.placeholder).into(holder.videoImg);
        holder.editorName.setText(mDatas.get(position).getInfo_editor());
        // DiskCacheStrategy.RESOURCE keeps only the decoded, transformed result on disk, and
        // CircleCrop makes the head image round.
        Glide.with(mContext).load(mDatas.get(position).getInfo_editor_headimg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new CircleCrop()).placeholder(R.mipmap.headimg).into(holder.editorImg);
        holder.editorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(setOnClick!=null){
                    // position is captured when the row is bound, so the callback receives the
                    // index from that bind.
                    setOnClick.setEditorImg(position);
                }
            }
        });
        holder.zanCount.setText(mDatas.get(position).getLike());
        holder.videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(setOnClick!=null){
                    // Hands over the same list object the adapter renders, not a copy.
                    setOnClick.setClick(position,mDatas);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ClassifyAdapterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_img)
        ImageView videoImg;
        @BindView(R.id.editor_img)
        ImageView editorImg;
        @BindView(R.id.editor_name)
        TextView editorName;
        @BindView(R.id.zan_count)
        TextView zanCount;

        public ClassifyAdapterHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);

        }
    }

    /**
     * Downloads the item's image on a background thread to measure its height, and waits for it;
     * returns 0 when the image can't be read.
     */
    public int getHeight(final int position){
        // The one-element array lets the worker thread store a result that this method reads after
        // join; it stays 0 if the connection or the decoding fails.
        final int[] srcHeight = new int[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;//创建一个HTTP连接
                InputStream inputStream = null;
                try {
                    connection = (HttpURLConnection) new URL(mDatas.get(position).getInfo_img()).openConnection();//使用URL打开一个HTTP连接
                    connection.setDoInput(true);
                    connection.connect();
                    inputStream = connection.getInputStream();//将得到的值转换为流
                    // decodeStream returns null for data it cannot decode; the method then returns
                    // early and srcHeight keeps 0.
                    Bitmap image = BitmapFactory.decodeStream(inputStream);
                    if (image == null) {
                        return;
                    }
                    image.getWidth();
                    // This is the bitmap's pixel height; for example, a 720x1280 image gives 1280.
                    srcHeight[0] = image.getHeight();
                    Log.i(TAG, "run: srcHeight==="+srcHeight[0]);
                    final int height = srcHeight[0];
                    // Only the height is needed, so the pixel memory is released right away.
                    image.recycle();
                    try {
                        if (inputStream==null){
                            inputStream.close();
                        }
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        thread.start();
        try {
            // join makes getHeight synchronous, so the caller waits for the whole download. If the
            // caller is interrupted, the interrupt flag is restored and the current value,
            // possibly 0, is returned without waiting further.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return srcHeight[0];
    }

    /**
     * Row tap callback: setClick receives the tapped main image's position plus the list, and
     * setEditorImg receives the position of the tapped head image.
     */
    public interface setOnClick {
        void setClick(int position, ArrayList<VideoClassifyBean.DataBean> list);
        void setEditorImg(int position);
    }

    /**
     * Replaces any listener set earlier; passing null makes both kinds of tap do nothing.
     */
    public void setItemClick(setOnClick setOnClick){
        this.setOnClick = setOnClick;
    }

}
