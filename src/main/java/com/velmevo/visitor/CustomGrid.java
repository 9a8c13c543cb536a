/*
 * Adapts two parallel arrays into grid cells: position i shows label web[i] with the image
 * resource imageId[i]. The count comes from web alone, so imageId must be at least as long or
 * getView throws.
 */
package com.velmevo.visitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid cells of the company home page: one text and one image each, by position.
 */
public class CustomGrid extends BaseAdapter {
    Context mctx;
    String[] web;
    int[] imageId;

    public CustomGrid(Context mctx, String[] web, int[] imageId) {
        this.mctx = mctx;
        this.web = web;
        this.imageId = imageId;
    }

    @Override
    public int getCount() {
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        return web[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        // Reuses the cell the grid recycles and inflates grid_single only when there is none. Both
        // text and image are set every time, so a reused cell keeps nothing from its old position.
        if (grid == null) {
            grid = LayoutInflater.from(mctx).inflate(R.layout.grid_single, parent, false);
        }
        TextView textView = (TextView) grid.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
        textView.setText(web[position]);
        imageView.setImageResource(imageId[position]);
        return grid;
    }
}
