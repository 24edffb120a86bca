/*
 * Binds BBSArea items into recycled rows that show only the forum name, caching the TextView in a
 * ViewHolder tag.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.tool.ArrayListAdapter;

public class ReadHistoryBBsAdapter extends ArrayListAdapter<BBSArea> {

    public ReadHistoryBBsAdapter(LayoutInflater inflater) {
	super(inflater);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	View view = convertView;
	ViewHolder itemViewHolder = null;
	BBSArea bbsarea = getItem(position);

	// Only newly inflated rows look up the TextView; recycled rows take it from the tag.
	if (view == null) {
	    view = inflater.inflate(R.layout.adapter_readhistory_bbs, null);
	    itemViewHolder = new ViewHolder();
	    itemViewHolder.textView = (TextView) view
		    .findViewById(R.id.bbsname);
	    view.setTag(itemViewHolder);
	} else {
	    itemViewHolder = (ViewHolder) view.getTag();
	}

	// A null item leaves the name this view showed for its previous row.
	if (bbsarea != null) {
	    itemViewHolder.textView.setText(bbsarea.getForumName());
	}
	return view;
    }

    class ViewHolder {
	TextView textView;
    }
}
