/*
 * Feeds a grid view with a fixed number of identical launcher icons; the cells carry no data, so
 * the position matters only as the item id.
 */
package com.calvabex.setuppage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvabex.mflib_common.R;

/**
 * The setup screen's background grid: itemCount cells, each the app's icon.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final int itemCount;

    public ImageGridAdapter(Context context, int itemCount) {
        this.context = context;
        this.itemCount = itemCount;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Every position yields the same drawable resource id.
        return R.drawable.ic_launcher;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled ImageView when the grid passes one, otherwise makes a new one.
        ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.setup_page_grid_item_width);
        icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // Padding is a sixth of the cell on each side, so a 120-pixel cell leaves an 80-pixel
        // icon.
        icon.setPadding(size / 6, size / 6, size / 6, size / 6);
        icon.setImageResource(R.drawable.ic_launcher);
        return icon;
    }
}
