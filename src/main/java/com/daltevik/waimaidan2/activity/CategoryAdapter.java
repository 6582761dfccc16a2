/*
 * Feeds the category column of MenuDetailActivity, showing one name per CategoryTab from the list
 * given at construction. The row count is the larger of the tab count and the activity's meal
 * count. Rows beyond the tabs get blank text, so the column is at least as long as the meal list.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;

import java.util.List;

final class CategoryAdapter extends BaseAdapter {
    final MenuDetailActivity activity;
    private Context context;
    private List<CategoryTab> items;

    public CategoryAdapter(MenuDetailActivity activity, Context context, List items) {
        this.activity = activity;
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // For example, 4 tabs and 10 meals give 10 rows, with rows 4 to 9 blank. The meal list is
        // read on every call, so a longer meal list lengthens the column after a refresh.
        if (this.items.size() > this.activity.meals.size()) {
            return this.items.size();
        } else {
            return this.activity.meals.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // Only positions below the tab count map to a CategoryTab; CategoryClickListener checks
        // the index against menuCategories before reading an item.
        return this.items.get(position);

    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.classfy_item, null);
            holder = new CategoryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_classfy_name);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        if (position < this.items.size()) {
            holder.nameView.setText(this.items.get(position).name);
        } else {
            holder.nameView.setText("");
        }

        return convertView;
    }
}
