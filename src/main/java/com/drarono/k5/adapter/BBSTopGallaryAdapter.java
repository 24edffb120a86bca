/*
 * Gallery adapter that shows one full-width banner image per BBSHot. setConAndData must be called
 * before the adapter is used, since it supplies the list, the inflater and the screen width that
 * the other methods read.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;

/**
 * <p>
 * Top Gallery adapter.
 * </p>
 */
public class BBSTopGallaryAdapter extends BaseAdapter {
    private ArrayList<BBSHot> focuslist;
    private LayoutInflater inflater;
    private int mScreenWidth; 
    private static final String TAG = "BBSTopGallaryAdapter";

    public void setConAndData(LayoutInflater inflater, ArrayList<BBSHot> list) {
        focuslist = list;
        this.inflater = inflater;
        this.mScreenWidth = HOApp.getInstance().getDisplayParams().widthPixels;
    }

    public int getCount() {
        Logger.v(TAG, "size= " + focuslist.size());
        return focuslist.size();
    }

    public Object getItem(int position) {
        return focuslist.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.adapter_customgallary_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.gallery_image);
        BBSHot bbsHot = (BBSHot) getItem(position);
        String newUrl = bbsHot.getImageUrl();
        // The image height is 8/15 of the screen width, so 720 px gives 384 px. Items with a null
        // URL get no image.
        if (newUrl != null) {
            HOApp.getInstance().getBitmapManager().display(imageView, newUrl, mScreenWidth, (mScreenWidth * 8) / 15,
                    null);
        }
        return view;
    }
}
