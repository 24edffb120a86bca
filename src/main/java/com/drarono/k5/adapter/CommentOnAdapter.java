/*
 * Shows a list of BrandContentedDetail comments, each with user name, formatted time, comment text
 * and a logo loaded through the app's bitmap manager. The inflater comes from the activity in the
 * constructor, and the data arrives later through setArrayList. Until then the count is zero.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.db.model.BrandContentedDetail;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.view.CommentOnActivity;

import java.util.ArrayList;

public class CommentOnAdapter extends BaseAdapter {

	private CommentOnActivity activity;
	private LayoutInflater inflater;
	private ArrayList<BrandContentedDetail> arrayList;

	public CommentOnAdapter(CommentOnActivity activity) {
		this.activity = activity;
		inflater = this.activity.getLayoutInflater();
	}

	/**
	 * Replaces only the list reference. BaseAdapter observers learn of the change only when
	 * notifyDataSetChanged is called.
	 */
	public void setArrayList(ArrayList<BrandContentedDetail> arrayList) {
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// Null and empty lists both give 0, so rows are never requested before setArrayList
		// supplies data.
		int size = 0;
		if(arrayList!=null && arrayList.size()>0){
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
		View root = convertView;
		if (root == null) {
			// Inflated without a parent, so the layout's root layout params are not taken from the
			// list.
			root = inflater.inflate(R.layout.adapter_commenton, null);
		}
		ImageView imageView = (ImageView) root.findViewById(R.id.image);
		TextView textName = (TextView) root.findViewById(R.id.textname);
		TextView textTime = (TextView) root.findViewById(R.id.texttime);
		TextView textContent = (TextView) root.findViewById(R.id.textcontent);

		BrandContentedDetail detail = arrayList.get(position);
		if (detail != null) {

			textName.setText(detail.getUserName());
			textTime.setText(ToolBox.getDateTime(detail.getTime()));
			textContent.setText(detail.getComment());
			// Multi-line comments get a bottom padding of dip2px(6.0F) and single lines get 0.
			// Both branches set it, so a recycled row does not carry over the other case's
			// padding.
			if (textContent.getLineCount() > 1) {
				textContent.setPadding(textContent.getPaddingLeft(),
						textContent.getPaddingTop(),
						textContent.getPaddingRight(),
						ToolBox.dip2px(activity, 6.0F));
			} else {
				textContent.setPadding(textContent.getPaddingLeft(),
						textContent.getPaddingTop(),
						textContent.getPaddingRight(), 0);
			}
			String imageUrl = detail.getLogo();
			// A null or empty logo clears the image, so a recycled row does not keep the previous
			// user's picture.
			if (imageUrl != null && imageUrl.length() > 0) {
				HOApp.getInstance().getBitmapManager().display(imageView, imageUrl);
			} else {
				imageView.setImageDrawable(null);
			}
		}
		return root;
	}

}
