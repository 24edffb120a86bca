/*
 * Shows ReputationContented entries as rows with the author, a formatted update time and the
 * content, reading from a list the owning activity supplies through setArrayList. Rows are
 * recycled, but their child views are looked up on every bind because no holder is kept.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.model.ReputationContented;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.view.ReputationContentedActivity;

import java.util.ArrayList;

public class ReputationContentedAdapter extends BaseAdapter {
	private ArrayList<ReputationContented> arrayList;
	private LayoutInflater inflater;
	private ReputationContentedActivity activity;
	
	public ReputationContentedAdapter(ReputationContentedActivity activity) {
		super();
		this.activity = activity;
		inflater = this.activity.getLayoutInflater();
	}

	/**
	 * Only the reference is stored and the list view is not told, so the caller must call
	 * notifyDataSetChanged for a new list to appear.
	 */
	public void setArrayList(ArrayList<ReputationContented> arrayList) {
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		int size = 0;
		// A null or empty list gives zero rows.
		if (arrayList != null && arrayList.size() > 0) {
			size = arrayList.size();
		} 
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.adapter_reputationcontented, null);
		}
		
		TextView textName = (TextView) contentView.findViewById(R.id.textname);
		TextView textTime = (TextView) contentView.findViewById(R.id.texttime);
		TextView textContent = (TextView) contentView.findViewById(R.id.textcontent);
		
		ReputationContented contented = arrayList.get(position);
		if (contented != null) {
			textName.setText(contented.getAuthor());
			// Every "T" in the update time is replaced with a space before ToolBox.getDateTime
			// formats it, so getUpdated must not return null.
			textTime.setText(ToolBox.getDateTime(contented.getUpdated().replace("T", " ")));
			textContent.setText(contented.getContent());
		}
		return contentView;
	}
	
}
