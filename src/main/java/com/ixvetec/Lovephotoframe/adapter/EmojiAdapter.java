/*
 * Each cell is an ImageView showing the drawable id at that position. The list is held by
 * reference, so ids the caller adds later appear once the grid is redrawn.
 */
package com.ixvetec.Lovephotoframe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The sticker grid's adapter: one image per sticker drawable.
 */
public class EmojiAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Integer> stickers;

    public EmojiAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ImageView, which holds as long as every cell comes
        // from this method.
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
        image.setImageResource(stickers.get(position));
        return image;
    }
}
