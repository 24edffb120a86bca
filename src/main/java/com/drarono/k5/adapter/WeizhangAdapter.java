/*
 * Adapts a list of Wzitem records to rows with six text fields: date, time, reason, location,
 * penalty and points. The list is fixed at construction, and the inflater comes from
 * ToolBox.getLayoutInflater, so no Context is passed in. Views are found once per inflated row and
 * cached in a ViewHolder tag.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.model.Wzitem;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

/**
 * 违章查询列表 Adapter
 */
public class WeizhangAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Wzitem> mWzitems;

	public WeizhangAdapter(ArrayList<Wzitem> items){
		mWzitems = items;
		mInflater = ToolBox.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, and getItem then returns null, so the list view never asks
		// getView for an index outside the list.
		return mWzitems == null ? 0 : mWzitems.size();
	}

	@Override
	public Object getItem(int position) {
		return mWzitems == null ? null : mWzitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder itemViewHolder = null;

		if (view == null) {
			// Inflated with a null root and attachToRoot set to false, because the list view
			// attaches the row itself.
			view = mInflater.inflate(R.layout.adapter_weizhang, null, false);
			itemViewHolder = new ViewHolder();
			itemViewHolder.dateTv = (TextView) view.findViewById(R.id.weizhang_date_tv);
			itemViewHolder.timeTv = (TextView) view.findViewById(R.id.weizhang_time_tv);
			itemViewHolder.reasonTv = (TextView) view.findViewById(R.id.weizhang_reason_tv);
			itemViewHolder.addrTv = (TextView) view.findViewById(R.id.weizhang_addr_tv);
			itemViewHolder.moneyTv = (TextView) view.findViewById(R.id.weizhang_money_tv);
			itemViewHolder.pointsTv = (TextView) view.findViewById(R.id.weizhang_points_tv);
			view.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ViewHolder) view.getTag();
		}

		Wzitem item = mWzitems.get(position);
		// For a non-null record all six fields are overwritten, which replaces any text a recycled
		// row held; a null record leaves that old text in place.
		if (item != null) {
			itemViewHolder.dateTv.setText(item.getDate());
			itemViewHolder.timeTv.setText(item.getTime());
			itemViewHolder.reasonTv.setText(item.getReason());
			itemViewHolder.addrTv.setText(item.getLocation());
			itemViewHolder.moneyTv.setText(item.getPenalty());
			itemViewHolder.pointsTv.setText(item.getPoints());
		}

		return view;
	}

	private static class ViewHolder {
		TextView dateTv;
		TextView timeTv;
		TextView reasonTv;
		TextView addrTv;
		TextView moneyTv;
		TextView pointsTv;
	}

}
