/*
 * Loads images into ImageViews with Glide: remote URLs as plain bitmaps or animated GIFs,
 * rounded-corner or circle-cropped images, and local resource ids. Every loader first returns
 * silently when the context is null, when it is an Activity that is finishing, or when the target
 * view is null. The loaders that take a URL turn a null URL into an empty string before building
 * the request. Each call builds its own RequestOptions, so no request settings are shared between
 * loads.
 */
package com.lanberen.souyunbrowser.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.GlideCircleTransform;

public class GlideImageLoadUtils {

    private static final String TAG = "GlideImageLoadUtils";

    /**
     * Callback shape for a load: on success it reports the decoded bitmap with its source URL, and
     * on failure it reports the error drawable.
     */
    public interface OnLoadImageListener {
        void onSucess(final Bitmap bitmap, final String urlStr);
        void onFail(Drawable errorDrawable);
    }

    /*********************************************************************************/
    //              加载Traditional原生图片
    /*********************************************************************************/

    public static void displayImage(Context context, String url, final ImageView imageView) {
        if (context==null)
            return;
        // Returning before Glide.with for a finishing Activity keeps a load from being bound to a
        // screen that is closing.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (url==null) {
            url = "";
        }
        if (imageView==null)
            return;
        // The order of these checks matters: a URL such as a.gif!flow_list also contains .gif, so
        // it must be caught here first, where it is decoded as one static bitmap instead of an
        // animation.
        if (url.contains(".gif!flow_list")) {
            Log.i("TAG", "displayImage: "+url);
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        } else if (url.contains(".gif")) {
            // Other GIF URLs play as animations; RESOURCE caching keeps only the decoded result on
            // disk, not the downloaded source.
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        }
    }

    public static void loadLocalImage(Context context, int localSrc, ImageView imageView, int placeholder) {
        if (context==null)
            return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (imageView==null)
            return;
        // The placeholder resource shows until localSrc is decoded, and only the decoded result is
        // cached on disk.
        Glide.with(context).asBitmap().load(localSrc).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholder)).into(imageView);
    }

    public static void clear(View view) {

    }

    /**
     * 加载圆角图片
     * @param context
     * @param url
     * @param imageView
     * @param radius
     */
    public synchronized static void displayRoundImage(Context context,String url,ImageView imageView,int radius) {
        if (context==null)
            return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (imageView==null)
            return;
        if (url==null) {
            url = "";
        }
        // Built up in place: placeholder and transforms change this object itself, so it ends with
        // a grey placeholder and corners rounded by radius pixels.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.bg_grey);
        RequestOptions.circleCropTransform();
        options.transforms(new RoundedCorners(radius));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载圆形图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayCircleImage(Context context, String url, ImageView imageView, float borderDp, int borderColor, int placeHolder) {
        if (context==null)
            return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (imageView==null)
            return;
        if (url==null) {
            url = "";
        }

        // placeHolder is shown both while loading and when the load fails, and
        // GlideCircleTransform receives borderDp and borderColor for the crop it applies.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(placeHolder)
                .transform(new GlideCircleTransform(context, borderDp, borderColor)).placeholder(placeHolder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

}
