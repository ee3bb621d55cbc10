/*
 * Every cell shows the same sample text at 30 sp in black. Only its typeface, loaded from the
 * asset path at that index, tells the fonts apart, and the position doubles as the item id.
 */
package com.ixvetec.Lovephotoframe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The font grid's adapter: each item is a short sample drawn in that font asset.
 */
public class ListAdapter extends BaseAdapter {

    public Context context;
    public String[] fonts;

    public ListAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        text.setText("Abc");
        text.setTextSize(30);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        // The typeface is read from assets again on each bind, and a path that names no asset
        // makes createFromAsset throw.
        text.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        return text;
    }
}
