/*
 * Shows a user's articles in two row styles picked per item. An item of type 0 gets a row with up
 * to three pictures side by side, and any other type gets a row with one picture on the right.
 * getItemViewType maps the item type to a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the title, pictures and time, sets colours and hides the
 * author and view count. Row taps go to the listener from setItemClick along with the row
 * position. The list is kept as passed in, not copied.
 */
package com.lanberen.souyunbrowser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.UserArticleBean;
import com.lanberen.souyunbrowser.utils.GlideImageLoadUtils;
import com.lanberen.souyunbrowser.view.RatioImageView;

import java.util.List;

public class UserHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = "UserHomeAdapter";

    //三张图片的类型
    private final int DRAW_IMAGE_THREE_IMAGE_VIEW = 0;
    //右侧一张图片的类型
    private final int DRAW_IMAGE_RIGHT_ONE_IMAGE_VIEW = 3;
    /**
     * Shared with the caller; getItemCount and every bind read it directly.
     */
    private List<UserArticleBean.DataBean> list;
    /**
     * Used for colours and image loading; layouts are inflated from the parent's context instead.
     */
    private Context context;

    /**
     * Stays 0 until setPage is called.
     */
    private int videoPage;

    public UserHomeAdapter(List<UserArticleBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 selects the three-image style, and every other value falls through: type 0
        // gives 0, while types 1, 2 or -1 all give 3.
        int status = list.get(position).getType();
        if (status==0) {
            return DRAW_IMAGE_THREE_IMAGE_VIEW;
        }
        return DRAW_IMAGE_RIGHT_ONE_IMAGE_VIEW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder class, so onBindViewHolder can cast the
        // holder based on the type.
        if (viewType == DRAW_IMAGE_THREE_IMAGE_VIEW) {
            DrawThreeImageHolder vh = new DrawThreeImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_draw_threeimage, parent, false));
            return vh;
        }

        if (viewType == DRAW_IMAGE_RIGHT_ONE_IMAGE_VIEW) {
            DrawRightImageHolder vh = new DrawRightImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_draw_right_oneimage, parent, false));
            return vh;
        }

        return null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is derived again from the item, so the cast matches the holder that
        // onCreateViewHolder built for that same type.
        int viewType = getItemViewType(position);
        if (viewType == DRAW_IMAGE_THREE_IMAGE_VIEW) {
            final DrawThreeImageHolder vh = (DrawThreeImageHolder) holder;

            // Colour, text and size are set on every bind because a holder is reused across rows.
            vh.homeThreeImageTitleItem.setTextColor(context.getResources().getColor(R.color.user_article_title));

            vh.homeThreeImageTitleItem.setText(list.get(position).getInfo_title());
            vh.homeThreeImageTitleItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            vh.line003.setBackgroundColor(context.getResources().getColor(R.color.user_article_time));

            //三张图片
            List<UserArticleBean.DataBean.ImgUrlsBean> temp = list.get(position).getImg_urls();
            // The picture count decides which slots load, and unused slots are cleared so a reused
            // holder shows no picture from an earlier row. With 2 URLs, slots one and two load and
            // slot three is cleared. Any count other than 1 or 2 reaches the last branch, which
            // reads indexes 0 to 2, so the item needs at least three URLs there; any beyond three
            // are ignored.
            if (temp.size() == 1) {
                //显示第一张图片
                GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(0).getImg_url(), vh.homeThreeImageOneItem);
                // Clearing the drawable here keeps leftover pictures from showing in slots two and
                // three.
                vh.homeThreeImageTweItem.setImageDrawable(null);
                vh.homeThreeImageThreeItem.setImageDrawable(null);

            } else if (temp.size() == 2) {
                //显示第一张图片
                GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(0).getImg_url(), vh.homeThreeImageOneItem);
                //显示第二张图片
                GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(1).getImg_url(), vh.homeThreeImageTweItem);
                // Only the third slot is left empty when there are two pictures.
                vh.homeThreeImageThreeItem.setImageDrawable(null);

            } else {
                //显示第一张图片
                GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(0).getImg_url(), vh.homeThreeImageOneItem);
                //显示第二张图片
                GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(1).getImg_url(), vh.homeThreeImageTweItem);

                //显示第三张图片
                GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(2).getImg_url(), vh.homeThreeImageThreeItem);
            }

            //作者
            vh.homeThreeImageAuthItem.setVisibility(View.GONE);
            //访问数
            vh.homeThreeImageViewsItem.setVisibility(View.GONE);
            //时间,来自
            vh.homeThreeImageTimeItem.setTextColor(context.getResources().getColor(R.color.user_article_time));
            // The time is shown as returned by getCreate_time, with no formatting.
            vh.homeThreeImageTimeItem.setText(list.get(position).getCreate_time());

        } else if (viewType == DRAW_IMAGE_RIGHT_ONE_IMAGE_VIEW) {

            // This style loads only the first image URL, so the item needs at least one; any
            // others are ignored.
            final DrawRightImageHolder vh = (DrawRightImageHolder) holder;
            //标题
            vh.homeRightImageTitleItem.setTextColor(context.getResources().getColor(R.color.user_article_title));
            vh.homeRightImageTitleItem.setText(list.get(position).getInfo_title());
            vh.homeRightImageTitleItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            //显示第1张图片
            GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(0).getImg_url(), vh.homeRightImageThreeItem);

            //作者
            vh.homeRightImageAuthItem.setVisibility(View.GONE);
            //访问数
            vh.homeRightImageViewsItem.setVisibility(View.GONE);
            //时间,来自
            vh.homeRightImageTimeItem.setTextColor(context.getResources().getColor(R.color.user_article_time));
            vh.homeRightImageTimeItem.setText(list.get(position).getCreate_time());

            vh.line004.setBackgroundColor(context.getResources().getColor(R.color.user_article_time));
        }

        //普通样式的点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only setItemClick is called here, with the position captured at bind time; with
                // no listener set, a tap does nothing.
                if (setOnClick != null) {
                    setOnClick.setItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the page number in videoPage, and the last call wins.
     */
    public void setPage(int page) {
        this.videoPage = page;
    }

    /**
     * Callback for row events; an implementer must supply both methods, and setItemClick receives
     * the bound position.
     */
    public interface setOnClick {
        void setItemClick(int position);
        void SetClickVideo(int position, int videoPage);

    }

    private setOnClick setOnClick;
    /**
     * Replaces any earlier listener; passing null turns row taps into no-ops.
     */
    public void setItemClick(setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }

    /**
     * Holder for type-0 rows, whose annotated fields ButterKnife fills from the
     * layout_home_draw_threeimage row.
     */
    class DrawThreeImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_three_image_layout)
        LinearLayout homeThreeImageLayout;

        //标题
        @BindView(R.id.home_three_image_title_item)
        TextView homeThreeImageTitleItem;

        //图片1
        @BindView(R.id.home_three_image_one_item)
        RatioImageView homeThreeImageOneItem;

        //图片2
        @BindView(R.id.home_three_image_twe_item)
        RatioImageView homeThreeImageTweItem;

        //图片3
        @BindView(R.id.home_three_image_three_item)
        RatioImageView homeThreeImageThreeItem;

        //作者
        @BindView(R.id.home_three_image_auth_item)
        TextView homeThreeImageAuthItem;

        //访问数
        @BindView(R.id.home_three_image_views_item)
        TextView homeThreeImageViewsItem;

        //时间,来自
        @BindView(R.id.home_three_image_time_item)
        TextView homeThreeImageTimeItem;

        @BindView(R.id.line003)
        View line003;


        public DrawThreeImageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for every non-zero type, whose annotated fields ButterKnife fills from the
     * layout_home_draw_right_oneimage row.
     */
    class DrawRightImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_right_image_layout)
        RelativeLayout homeRightImageLayout;

        //标题
        @BindView(R.id.home_right_image_title_item)
        TextView homeRightImageTitleItem;

        //图片1
        @BindView(R.id.home_right_image_three_item)
        RatioImageView homeRightImageThreeItem;

        //作者
        @BindView(R.id.home_right_image_auth_item)
        TextView homeRightImageAuthItem;

        //访问数
        @BindView(R.id.home_right_image_views_item)
        TextView homeRightImageViewsItem;

        //时间,来自
        @BindView(R.id.home_right_image_time_item)
        TextView homeRightImageTimeItem;

        @BindView(R.id.line004)
        View line004;
        public DrawRightImageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
