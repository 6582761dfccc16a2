package com.daltevik.waimaidan2.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.util.ImageCache;
import com.daltevik.waimaidan2.util.ImageViewLoadTask;
import com.daltevik.waimaidan2.vo.Summary_restaurant;

import java.util.List;

/**
 * Grid cells of the shops of a spot: head image, name, and marks for a closed shop, a partner
 * shop, gifts and coupons. Head images come from the cache; a missing one is downloaded only while
 * the grid is not scrolling (MainActivity redraws the grid when scrolling stops).
 */
public final class HomeSpotAdapter extends BaseAdapter {
    /** Set by MainActivity while the grid scrolls. */
    public boolean scrolling;
    private Context context;
    private List<Summary_restaurant> restaurants;

    public HomeSpotAdapter(Context context, List<Summary_restaurant> restaurants) {
        this.context = context;
        this.restaurants = restaurants;
    }

    @Override
    public final int getCount() {
        return restaurants.size();
    }

    @Override
    public final Object getItem(int position) {
        return restaurants.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_spot, null);
            holder = new ItemHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_shop_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.closedIcon = (ImageView) convertView.findViewById(R.id.iv_shop_closed);
            holder.cooperationIcon = (ImageView) convertView.findViewById(R.id.iv_shop_cooperation);
            holder.giftIcon = (ImageView) convertView.findViewById(R.id.iv_shop_gift);
            holder.couponIcon = (ImageView) convertView.findViewById(R.id.iv_shop_coupon);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        Summary_restaurant restaurant = restaurants.get(position);
        holder.nameText.setText(restaurant.getProductName());
        holder.closedIcon.setVisibility("false".equals(restaurant.getAllow()) ? View.VISIBLE : View.GONE);
        holder.cooperationIcon.setVisibility(restaurant.cooperation == 1 ? View.VISIBLE : View.GONE);
        holder.giftIcon.setVisibility(restaurant.gift == 1 ? View.VISIBLE : View.GONE);
        holder.couponIcon.setVisibility(restaurant.have_coupon_code == 1 ? View.VISIBLE : View.GONE);

        // ImageViewLoadTask shows its image only while the view's tag is still this position.
        holder.headImage.setTag(position);
        Bitmap bitmap = ImageCache.loadCachedBitmap(restaurant.getUrl());
        if (bitmap != null) {
            holder.headImage.setImageBitmap(bitmap);
        } else {
            holder.headImage.setImageResource(R.drawable.bg_pic_default);
            if (!scrolling) {
                new ImageViewLoadTask(holder.headImage, position).execute(restaurant.getUrl());
            }
        }
        return convertView;
    }
}
