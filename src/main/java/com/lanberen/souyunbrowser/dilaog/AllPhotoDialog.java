/*
 * Full-screen dialog that shows an array of image URLs in a two-column grid and saves them.
 * Tapping an image opens it in SearchDetailActivity, and a long press offers a single save through
 * the host activity. The save-all button downloads every URL, one after another, on a background
 * thread; each URL, saved or not, posts a running count to mHandler on the main thread. When the
 * count reaches the array length, the progress row hides and a toast appears. The static
 * downloading flag is shared by every instance, so a batch started in one dialog is still reported
 * in a later one.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.adapter.AllPhotoDialogAdapter;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.FileUtils;
import com.lanberen.souyunbrowser.utils.StatusBarUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AllPhotoDialog extends Dialog {
    private static final String TAG = "AllPhotoDialog";
    private Context mContext;
    private String[] imageUrls;
    /**
     * Number of URLs processed in the current save-all batch. It is reset to zero when a batch
     * starts and raised once per URL by SaveAllPhoto.
     */
    private int mCount=0;
    private LinearLayout toolDownloadSub;
    private TextView tool_change;
    private TextView tool_sum;
    private AllPhotoDialogAdapter allPhotoDialogAdapter;
    /**
     * Static, so it is shared by all instances and outlives a dismissed dialog. onCreate and the
     * save button read it to refuse a second batch.
     */
    private static boolean downloading=false;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the dialog, so progress
     * posted from the download thread is applied there. msg.what is the processed count; with 5
     * URLs, the third message shows " 3 /" and the fifth ends the batch.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tool_change.setText(" "+msg.what+" /");
            // Compares against the total URL count, so the batch ends only after every URL has
            // been counted, including failed ones.
            if(msg.what==imageUrls.length){
                downloading=false;
                toolDownloadSub.setVisibility(View.GONE);
                ToastUtils.showShortToast(mContext,"下载成功");
            }

        }
    };

    public AllPhotoDialog(Context context, String[] imageUrls)
    {
        super(context, R.style.Dialog_Fullscreen);
        mContext = context;
        // The array is kept as passed; the grid adapter and the save-all loop both read it.
        this.imageUrls = imageUrls;
    }
    RecyclerView toolRecycler;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_allphoto);

        toolRecycler = (RecyclerView) findViewById(R.id.tool_recycler);
        toolDownloadSub = (LinearLayout) findViewById(R.id.tool_downloadsub);
        tool_change = (TextView) findViewById(R.id.tool_change);
        tool_sum = (TextView) findViewById(R.id.tool_sum);
        // Starts the progress text at the current count over the total, e.g. " 0 /" and " 12 )"
        // for twelve URLs.
        tool_change.setText(" "+mCount+" /");
        tool_sum.setText(" "+imageUrls.length+" )");
        // Because the flag is static, a batch still running from an earlier instance is reported
        // as soon as this one opens.
        if (downloading){
            ToastUtils.showShortToast(mContext,"正在下载所有图片");
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2);
        toolRecycler.setLayoutManager(gridLayoutManager);
        allPhotoDialogAdapter = new AllPhotoDialogAdapter(mContext, imageUrls);
        toolRecycler.setAdapter(allPhotoDialogAdapter);
        findViewById(R.id.layout_dialog_menu_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.save_all_imgs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存所有的图片
                //判断是否正在下载
                if(downloading){
                    ToastUtils.showShortToast(mContext,"正在下载所有图片");
                    return;
                }
                // Marks a batch as running only when there is at least one URL; with an empty
                // array the flag stays false, so the button is not locked.
                downloading = imageUrls.length > 0;
                mCount = 0;
                toolDownloadSub.setVisibility(View.VISIBLE);
                // Images go into a "chaosu" folder under the path from FileUtils.getSDPath. mkdir
                // creates only that last level, so the parent must already exist.
                final File sdPath = FileUtils.getSDPath();
                final File appDir = new File(sdPath, "chaosu");
                if(!appDir.exists()){
                    appDir.mkdir();
                }
                //子线程下载

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (String imageUrl : imageUrls) {
                            SaveAllPhoto(imageUrl,appDir);
                        }
                    }
                }).start();


            }
        });

        findViewById(R.id.tool_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        allPhotoDialogAdapter.setItemClick(new AllPhotoDialogAdapter.setOnClick() {
            @Override
            public void setItemClick(int position) {
                String url = URLDecoder.decode(imageUrls[position]).replace("&amp;", "&");
                if(!imageUrls[position].contains("http")){
                    url="http:"+url;
                }
                Log.d("appdebug", "setItemClick: url"+url);
                // Opens the image URL as a page in SearchDetailActivity with the FROM_URL mode,
                // then closes the grid.
                ActivityUtils.startSearchDetailActivity(mContext,url,SearchDetailActivity.FROM_URL);
                dismiss();
            }

            @Override
            public void setItemLongClick(int position) {
                String url = URLDecoder.decode(imageUrls[position]).replace("&amp;", "&");
                if(!imageUrls[position].contains("http")){
                    url="http:"+url;
                }
                // Uses the same URL normalisation as a tap, but shows the save popup instead of
                // navigating.
                savaPhotoPopup(url);
            }
        });

    }

    /**
     * 校验图片地址是否有效
     * @param url
     * @return
     */
    private boolean isValid(String url){
        URL Url;
        try{
            Url = new URL(url);
            if(URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches())
                return true;
            else
                return false;
        } catch(MalformedURLException e){
            return false;
        }
    }

    /**
     * Shows a bottom popup with save and cancel actions. Save passes the URL to savePhotoToLocal
     * on the host activity, so mContext must be a SearchDetailActivity or the cast throws
     * ClassCastException. The dialog window is dimmed to alpha 0.4 while the popup is up, and each
     * way of closing it restores alpha 1.
     */
    public void savaPhotoPopup(String url) {
        //  此处应该使用上下文对象的 getSystemService
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, two-argument inflate attaches the layout to that root and returns
        // the root. contentView is therefore the new LinearLayout that wraps the inflated views.
        View contentView = inflater.inflate(R.layout.download_webphoto, new LinearLayout(mContext));
        TextView download_webphoto = (TextView) contentView.findViewById(R.id.download_webphoto);
        TextView download_cancel = (TextView) contentView.findViewById(R.id.download_cancel);
        // The final true makes the popup focusable, which lets it receive the Back key handled by
        // the key listener below.
        final PopupWindow popWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        //窗口进入动画
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        download_webphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchDetailActivity)mContext).savePhotoToLocal(url);
                popWindow.dismiss();
                backgroundAlpha(1f);
            }

        });
        download_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popWindow.dismiss();
                    backgroundAlpha(1f);
                    return true;
                }
                return false;
            }
        });
        popWindow.setTouchable(true);
        // Touches outside the popup dismiss it, and the dismiss listener then undoes the dimming.
        popWindow.setOutsideTouchable(true);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });
        // Restores full alpha on every dismissal path, including outside touches and taps on the
        // content view, which do not reset it themselves.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Anchored to this dialog's decor view, so the popup appears at the bottom of the dialog
        // window.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // 设置背景颜色变暗
        backgroundAlpha(0.4f);
    }

    /**
     * Confirmation variant of the save popup that puts the URL in its prompt text. It uses the
     * same savePhotoToLocal hand-off, so mContext must be a SearchDetailActivity. Its touch
     * interceptor restores full alpha on any touch and returns false, so the touch still reaches
     * the popup.
     */
    private void showPopupOKSaveImg(final String url) {
        //  此处应该使用上下文对象的 getSystemService
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.download_popup, new LinearLayout(mContext));
        TextView download_url = (TextView) contentView.findViewById(R.id.download_url);
        TextView cancel_text = (TextView) contentView.findViewById(R.id.cancel_text);
        TextView yes_download_btn = (TextView) contentView.findViewById(R.id.yes_download_btn);
        download_url.setText("您是否要保存图片到相册"+url + " ");
        final PopupWindow popWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        //窗口进入动画
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        yes_download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchDetailActivity)mContext).savePhotoToLocal(url);
                popWindow.dismiss();
                backgroundAlpha(1f);
            }

        });
        popWindow.setTouchable(true);
                popWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        backgroundAlpha(1f);
                        return false;
                    }
                });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // 设置背景颜色变暗
        backgroundAlpha(0.4f);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the alpha of this dialog's own window, from 0.0 transparent to 1.0 opaque; the popups
     * use 0.4 to dim and 1 to restore.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Streams the resource at pathName into a file under a "soulang" folder on external storage,
     * deleting an existing file of that name first. The file path is the folder followed by
     * pathName as given. Any exception is logged and swallowed.
     */
    private void download(String pathName) {

        try {
            URL url = new URL(pathName);
            URLConnection coonection = url.openConnection();
            InputStream inputStream = coonection.getInputStream();
            Log.e("appdebug", "contentLength = " + coonection.getContentLength());
            String rootPath = Environment.getExternalStorageDirectory() + "/soulang/";
            File rootFile = new File(rootPath);
            if (!rootFile.exists()) {
                rootFile.mkdir();
            }
            String realFileName = rootPath + pathName;
            File file = new File(realFileName);
            if (file.exists()) {
                file.delete();
            }
            OutputStream outputStream = new FileOutputStream(realFileName);
            int hasRead = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream. Each write uses only the hasRead bytes just
            // filled, so a short final read does not copy leftover bytes.
            while ((hasRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, hasRead);
            }

            Log.e("appdebug", "download-finish");
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            Log.e("appdebug", "download-error" + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show()
    {
        super.show();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Makes the window the full screen width and the screen height minus the status bar.
        // getStatusBarHeight needs mContext to be an Activity or the cast throws.
        layoutParams.height = DisplayUtils.screenHeight(getContext()) - StatusBarUtils.getStatusBarHeight((Activity)mContext);
        layoutParams.width = DisplayUtils.screenWidth(getContext());

        getWindow().setWindowAnimations(R.style.menu_dialog_animation);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    /**
     * Runs on the save-all thread for one URL. It normalises the URL the same way as the item
     * clicks, fetches it with HttpURLConnection and decodes the stream to a Bitmap. If decoding
     * works, it writes a PNG at quality 100. Whatever the outcome, it then counts the URL, posts
     * the count to mHandler and asks the media scanner to index the file.
     */
    public void SaveAllPhoto(String imageUrl, File appDir){
        Bitmap bitmap = null;
        String url = URLDecoder.decode(imageUrl).replace("&amp;", "&");
        if(!imageUrl.contains("http")){
            url="http:"+url;
        }
        // The file name is the current time in milliseconds plus ".png", matching the PNG compress
        // format used below.
        String fileName = System.currentTimeMillis()+".png";
        File file = new File(appDir,fileName);
        InputStream is =null;
        FileOutputStream fos = null;
        try{
            HttpURLConnection mConnection = (HttpURLConnection)new URL(url).openConnection();
            mConnection.setDoInput(true);
            mConnection.connect();
            is = mConnection.getInputStream();
            bitmap =BitmapFactory.decodeStream(is);
            // decodeStream returns null when the bytes are not a decodable image, and in that case
            // no file is created.
            if(bitmap!=null){
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
                fos.flush();
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try{
                if(fos!=null){
                    fos.close();
                }
                if(is!=null){
                    is.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        //更新下载进度，通知系统进行扫描 更新图库
        downloading = true;
        mCount++;
        // The running count travels in msg.what; sendMessage queues it to mHandler's thread, where
        // handleMessage updates the text.
        Message msg = new Message();
        msg.what=mCount;
        mHandler.sendMessage(msg);
        Uri uri = Uri.fromFile(file);
        // This broadcast asks the system media scanner to index the file so the image appears in
        // the gallery. It is sent whether or not a file was written.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
    }


    /**
     * AsyncTask that downloads the given URLs as raw byte arrays in doInBackground and only logs
     * the count in onPostExecute. The mCounter runnable works through the images list separately.
     */
    class SaveDownloadImage extends AsyncTask<String, Integer, List<byte[]>> {
            private Handler mHander = new Handler();
            List<byte[]> images = null;
            int mCount = 0;

            private Runnable mCounter = new Runnable() {
                @Override
                public void run() {
                    // Each run saves the entry just below mCount and reschedules itself after 1000
                    // ms until mCount reaches 0. With 3 images and mCount 3, it saves index 2,
                    // then 1, then 0, one per second.
                    if (images != null && images.size() > 0) {
                        if (mCount > 0) {
                            mCount--;
                            Bitmap bmp = BitmapFactory.decodeByteArray(images.get(mCount), 0, images.get(
                                    mCount).length);
                            Log.d("onPostExecute", "mCount:" + mCount+"-----mBitmap"+bmp);
                            FileUtils.savePhoto(mContext, bmp, new FileUtils.SaveResultCallback() {

                                @Override
                                public void onSavedSuccess() {
                                    Log.d("onPostExecute", "保存成功");
                                }

                                @Override
                                public void onSavedFailed() {
                                    Log.d("onPostExecute", "保存失败");
                                }
                            });
                            if (mCount > 0) {
                                mHander.postDelayed(this, 1000);
                            } else {
                                mHander.removeCallbacks(mCounter);
                            }

                        }
                    }
                }
            };

            /**
             * 校验图片地址是否有效
             * @param url
             * @return
             */
            private boolean isValid(String url){
                URL Url;
                try{
                    Url = new URL(url);
                    if(URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches())
                        return true;
                    else
                        return false;
                } catch(MalformedURLException e){
                    return false;
                }
            }

            @Override
            protected List<byte[]> doInBackground(String... urls) {
                // Skips URLs that fail isValid and responses other than 200, so the result can be
                // shorter than the input and its indices need not match the URLs.
                List<byte[]> ouputs = new ArrayList<byte[]>();
                // One DefaultHttpClient handles all requests in the loop. ClientProtocolException
                // and IOException are caught per URL, so one failure does not stop the rest.
                HttpClient client = new DefaultHttpClient();
                for (int i = 0; i < urls.length; i++) {
                    // 校验图片地址，无效的跳过
                    if (isValid(urls[i])) {
                        Log.d("doInBackground", "doInBackground: ");
                        HttpGet getReq = new HttpGet(urls[i]);
                        try {
                            HttpResponse res = client.execute(getReq);
                            if (res.getStatusLine().getStatusCode() == 200) {
                                ouputs.add(EntityUtils.toByteArray(res.getEntity()));
                            }

                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return ouputs;
            }

            /**
             * 保存结束
             */
            @Override
            protected void onPostExecute(List<byte[]> result) {
                // Only logs how many images were downloaded; no image is saved in this step.
                if (result != null) {
                    Log.d("onPostExecute", "+result.size(): "+result.size());
                }else{
                    Toast.makeText(mContext, "网络错误！！", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
