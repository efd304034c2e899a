/*
 * RecyclerView adapter that shows one image for each string in imageUrls. A string containing
 * "http" goes to Glide as a URL. A "data:image" string is base64-decoded into a Bitmap. Anything
 * else gets "http:" prepended. Taps and long presses report the row position to the single
 * setOnClick listener stored by setItemClick. Holder binds the all_photo ImageView, and two
 * helpers turn a Drawable into a Bitmap.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.utils.Base64;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AllPhotoDialogAdapter extends RecyclerView.Adapter<AllPhotoDialogAdapter.Holder> {
    public static List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * One row per entry, in array order. getItemCount returns the array length, so the array must
     * not be null.
     */
    private String[] imageUrls;
    private Context context;
    private setOnClick setOnClick;
    public AllPhotoDialogAdapter(Context context,String[] imageUrls){
        this.context=context;
        this.imageUrls = imageUrls;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.allphoto_dialog_item,parent,false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.all_photo)
        ImageView toolImage;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public Bitmap drawableToBitmap2(Drawable drawable) {
        // Works only when the drawable is a BitmapDrawable; any other kind throws
        // ClassCastException on the cast.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // Intrinsic sizes are -1 for drawables without a natural size, and createBitmap rejects
        // non-positive sizes. Callers must therefore pass a drawable with a real size.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // An opaque drawable gets RGB_565 at 2 bytes per pixel, and anything else ARGB_8888 at 4.
        // A 100x100 opaque drawable takes 20000 bytes, a translucent one 40000.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // draw() paints inside the drawable's bounds, so the bounds are set to cover the whole new
        // bitmap first.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The string is URL-decoded and HTML "&amp;" is unescaped: "a.jpg?x=1&amp;y=2" becomes
        // "a.jpg?x=1&y=2".
        String imgUrl = URLDecoder.decode(imageUrls[position]).replace("&amp;", "&");
        Log.i("allPhotoDialogAdapter",String.valueOf(position));
        Log.i("allPhotoDialogAdapter",imgUrl);
        // The raw string is tested with contains, not startsWith, so any source with "http"
        // anywhere in it takes this branch.
        if(imageUrls[position].contains("http")){
            Glide.with(context).load(imgUrl).error(R.mipmap.load_error).into(holder.toolImage);
        } else if (imageUrls[position].startsWith("data:image")) {
            // The string is decoded again without the "&amp;" replacement. Everything after the
            // first comma is the payload: "data:image/png;base64,AAAA" gives "AAAA".
            String imgUrl2 = URLDecoder.decode(imageUrls[position].replace("+", "%2B"));
            String ImgUrl3 = imgUrl2.substring(imgUrl2.indexOf(",") + 1);
            Log.i("allPhotoDialogAdapter", "开始编码：" + ImgUrl3);
            // When decoding yields null or no bytes, only a log line is written and the ImageView
            // is left as it was.
            byte[] bytes = Base64.decode(ImgUrl3);
            if (bytes != null && bytes.length != 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Glide.with(context).load(bitmap).error(R.mipmap.load_error).into(holder.toolImage);
            } else {
                Log.i("allPhotoDialogAdapter", "图片base64解码失败");
            }
        }else{
            String newUrl="http:"+imgUrl;
            Glide.with(context).load(newUrl).error(R.mipmap.load_error).into(holder.toolImage);
        }
        // The listeners are installed again on every bind, so a recycled holder reports the
        // position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setOnClick!=null){
                    setOnClick.setItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (setOnClick!=null){
                    setOnClick.setItemLongClick(position);
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire when the finger lifts.
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        return imageUrls.length;
    }
    /**
     * Only one listener is kept; setting another replaces it, and null turns both callbacks off
     * through the checks in the click handlers.
     */
    public void setItemClick(setOnClick setOnClick){
        this.setOnClick=setOnClick;
    }
    public interface setOnClick{
        void setItemClick(int position);
        void setItemLongClick(int position);
    }
}
