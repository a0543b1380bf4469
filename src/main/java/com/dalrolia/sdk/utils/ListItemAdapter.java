/*
 * Adapter over an ArrayList the caller owns. Count and items come straight from the list, the id
 * is the position, and getView builds a fresh tile for every call. Edits to the list show once the
 * caller notifies the adapter.
 */
package com.dalrolia.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolia.sdk.model.ListItem;

import java.util.ArrayList;

/**
 * The floating menu's grid: one tile per item, its icon above its title.
 */
public class ListItemAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list itself, not a copy.
     */
    private final ArrayList<ListItem> items;

    public ListItemAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position as id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; each call builds new views.
        ListItem item = items.get(position);
        int padding = SdkRequestUtils.dipToPx(context, 10);
        int iconSize = SdkRequestUtils.dipToPx(context, 40);

        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER);
        tile.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        // A null icon leaves the image empty.
        icon.setImageBitmap(item.icon);
        tile.addView(icon);

        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextColor(Color.BLACK);
        // setTextSize defaults to scaled pixels, so this is 15 sp.
        title.setTextSize(15);
        title.setGravity(Gravity.CENTER);
        // Half the padding, 5 dp, separates the title from the icon.
        title.setPadding(0, padding / 2, 0, 0);
        tile.addView(title);
        return tile;
    }
}
