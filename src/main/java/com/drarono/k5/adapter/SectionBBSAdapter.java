/*
 * Binds BBSArea items into rows of a sectioned forum list, where each row carries both the forum
 * name and a section header set to the item's first character. The header block is shown only at
 * positions for which the inherited isPinnerPosition returns true, and it is hidden everywhere
 * else. The base class also supplies the inflater and the item lookup.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.BBSArea;

import java.util.List;

public class SectionBBSAdapter extends AbsSectionListAdapter<BBSArea> {
    public SectionBBSAdapter(LayoutInflater inflater, List<BBSArea> datas) {
        super(inflater, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder itemViewHolder = null;

        if (view == null) {
            itemViewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_bbscar, null);
            itemViewHolder.header = (TextView) view
                    .findViewById(R.id.header_text);
            itemViewHolder.textView = (TextView) view
                    .findViewById(R.id.bbsname);
            // The arrow is hidden once, at inflation; recycled rows keep that state, so no bind
            // step has to reset it.
            view.findViewById(R.id.comm_arrow).setVisibility(View.GONE);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) view.getTag();
        }

        BBSArea currentItem = getItem(position);
        if (currentItem != null) {
            if (itemViewHolder.textView != null) {
                itemViewHolder.textView.setText(currentItem.getForumName());
            }

            if (itemViewHolder.header != null) {
                itemViewHolder.header.setText(currentItem.getFirstChar());
            }

            // Visibility is set in both branches because a recycled row may come from a header
            // position.
            if (isPinnerPosition(position)) {
                view.findViewById(R.id.header_parent).setVisibility(View.VISIBLE);
                itemViewHolder.header.setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.header_parent).setVisibility(View.GONE);
                itemViewHolder.header.setVisibility(View.GONE);
            }
        }
        return view;
    }

    static class ViewHolder {
        TextView textView;

        TextView header;
    }
}
