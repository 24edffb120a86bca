/*
 * Binds News items into recycled list rows that show a thumbnail, a publish time, a title and,
 * when the title is short enough, a content snippet. The constructor computes pixel sizes once
 * from the app's display parameters, and getView reuses them for every row. The thumbnail is
 * requested at a fixed size through the app's bitmap manager. The title's measured width decides
 * whether the snippet is shown, and the tag given at construction changes only how the image URL
 * is built.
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
import com.drarono.k5.db.model.News;
import com.drarono.k5.tool.ArrayListAdapter;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

public class NewsAdapter extends ArrayListAdapter<News> {
    private String tag;

    private static final String TAG = "NewsAdapter";

    /**
     * Screen width in pixels minus the value ToolBox.dip2px returns for 130; a title whose
     * measured width reaches this value suppresses the content snippet.
     */
    private int titleWidth;

    private int imageWidth;

    private int imageHeight;

    /**
     * Display density, used to scale the size placeholders substituted into image URLs.
     */
    private float scale;

    public NewsAdapter(LayoutInflater inflater, String tag) {
        super(inflater);
        this.tag = tag;
        scale = HOApp.getInstance().getDisplayParams().density;
        titleWidth = HOApp.getInstance().getDisplayParams().widthPixels
                - ToolBox.dip2px(HOApp.getInstance(), 130);
        imageWidth = ToolBox.dip2px(HOApp.getInstance(), 100);
        imageHeight = ToolBox.dip2px(HOApp.getInstance(), 70);
        Logger.d(TAG, "titleWidth .........." + titleWidth);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder itemViewHolder = null;

        // Child views are looked up only when a row is first inflated, then cached in a ViewHolder
        // tag that recycled rows read back.
        if (view == null) {
            itemViewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.common_adapter_text_withdivider,
                    null);

            itemViewHolder.imageView = (ImageView) view
                    .findViewById(R.id.common_photo_iv);
            itemViewHolder.title = (TextView) view
                    .findViewById(R.id.common_title_tv);
            itemViewHolder.createTime = (TextView) view
                    .findViewById(R.id.common_publishtime_tv);
            itemViewHolder.mNewsContent = (TextView) view
                    .findViewById(R.id.common_content_tv);

            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) view.getTag();
        }

        News item = getItem(position);
        if (item != null) {
            String url = item.getFirstPicUrl();

            // Only for tag "2" are the {0} and {1} placeholders filled; with density 1.5, for
            // example, they become 135 and 90. Other tags pass the URL through unchanged.
            if ("2".equals(tag)) {
                // fill the size placeholders of the image url
                if (url != null) {
                    url = url.replace("{0}", (int) (90 * scale) + "").replace(
                            "{1}", (int) (60 * scale) + "");
                }
            }

            HOApp.getInstance().getBitmapManager()
                    .display(itemViewHolder.imageView, url, imageWidth,
                            imageHeight, null);

            itemViewHolder.createTime.setText(ToolBox.getDateTime(item
                    .getPublishtime()));
            // The face title is preferred, and the plain title is used only when the face title is
            // null or empty.
            String title = item.getFaceTitle();
            if (TextUtils.isEmpty(title)) {
                title = item.getTitle();
            }

            float textWidth = itemViewHolder.title.getPaint().measureText(
                    title);
            Logger.d(TAG, textWidth + "................" + title);
            itemViewHolder.title.setText(title);

            // Content is written in both branches, as is the color below, because a recycled row
            // keeps whatever text and color the previous item left.
            if (textWidth < titleWidth) {
                itemViewHolder.mNewsContent.setText(item.getContent());
            } else {
                itemViewHolder.mNewsContent.setText("");
            }
            if (item.isHistoryed()) {
                itemViewHolder.title.setTextColor(Color.GRAY);
            } else {
                itemViewHolder.title.setTextColor(Color.BLACK);
            }
        }

        return view;
    }

    class ViewHolder {
        ImageView imageView;

        TextView title;

        TextView createTime;

        TextView mNewsContent;
    }
}
