/*
 * Shows each Image in the list as a single picture in a grid cell, loading its URL through the
 * app's bitmap manager into a recycled ImageView.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.db.model.Image;
import com.drarono.k5.tool.ArrayListAdapter;

public class PictureAdapter extends ArrayListAdapter<Image> {
    static final String TAG = "PictureAdapter";

    /**
     * Held for callers through the getter and setter; getView does not read it.
     */
    private GridView gridView;



    public GridView getGridView() {
        return gridView;
    }



    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }



    public PictureAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_gridlist, null);
            viewHolder.imageView = (ImageView) view
                    .findViewById(R.id.carbrandimage);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Reads the list directly, so the entry at this position must be non-null; the URL from
        // getAllurl is the one displayed.
        Image image = mList.get(position);
        HOApp.getInstance().getBitmapManager()
                .display(viewHolder.imageView, image.getAllurl());

        return view;
    }

    class ViewHolder {
        ImageView imageView;
    }

}
