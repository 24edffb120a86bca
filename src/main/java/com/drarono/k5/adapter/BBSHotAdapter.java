/*
 * Binds hot-topic rows: an optional thumbnail, a title shown in grey for items marked as history,
 * and a content line that is hidden when there is no content or the title is too wide. Views are
 * recycled through a ViewHolder stored in each row's tag, and images load through the
 * application's shared FinalBitmap.
 */
package com.drarono.k5.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.tool.ArrayListAdapter;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

/**
 * <p>
 * Adapter for the BBS hot list.
 */
public class BBSHotAdapter extends ArrayListAdapter<BBSHot> {

    private int titleWidth;

    public BBSHotAdapter(LayoutInflater inflater) {
        super(inflater);
        HOApp app = HOApp.getInstance();
        // Space left for the title is the screen width minus what ToolBox.dip2px returns for 130
        // dp. For example, 720 px minus 260 px gives 460 px.
        titleWidth = app.getDisplayParams().widthPixels - ToolBox.dip2px(app, 130.0F);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_bbshot, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.hot_list_img);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.hot_list_title);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.hot_list_content);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder, so the findViewById lookups are
            // skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        BBSHot bbsHot = getItem(position);
        if (bbsHot != null) {
            String imageurl = bbsHot.getImageUrl();
            boolean imageEmpty = TextUtils.isEmpty(imageurl);
            if (imageEmpty) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                HOApp.getInstance().getBitmapManager().display(holder.imageView, imageurl);
            }

            String content = bbsHot.getContent();
            String title = bbsHot.getTitle();
            float measureTitleWidth = holder.titleTxt.getPaint().measureText(title);
            // The title is measured with its TextView's paint. A title wider than titleWidth, for
            // example 500 px against 460 px, drops the content line.
            if (TextUtils.isEmpty(content) || measureTitleWidth > titleWidth) {
                holder.contentTxt.setText("");
                // The emptied content line stays INVISIBLE, keeping its space, when a thumbnail is
                // shown, and becomes GONE when there is none.
                holder.contentTxt.setVisibility(imageEmpty ? View.GONE : View.INVISIBLE);
            } else {
                holder.contentTxt.setVisibility(View.VISIBLE);
                holder.contentTxt.setText(content);
            }

            holder.titleTxt.setText(bbsHot.getTitle());
            Logger.v("HotAda", "History= " + bbsHot.isHistoryed());
            // Both branches set a colour because a recycled row may still carry the previous
            // item's colour.
            if (bbsHot.isHistoryed()) {
                holder.titleTxt.setTextColor(Color.GRAY);
            } else {
                holder.titleTxt.setTextColor(Color.BLACK);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView titleTxt;
        TextView contentTxt;
    }
}
