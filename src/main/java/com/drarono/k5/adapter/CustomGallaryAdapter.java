/*
 * Supplies full-width image pages for a list of News items, filling each page's ImageView from the
 * item's first picture URL template. setConAndData must run before the adapter is used, because it
 * sets the list, the inflater and the screen width used for sizing.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.db.model.News;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;

public class CustomGallaryAdapter extends BaseAdapter {

	private static final String TAG = "CustomGallaryAdapter";
	private ArrayList<News> focuslist;
	private LayoutInflater inflater;
	private int mScreenWidth;

	public void setConAndData(LayoutInflater inflater, ArrayList<News> list) {
		this.focuslist = list;
		this.inflater = inflater;
		// The width is captured once here; a later change in display width is not seen until this
		// is called again.
		mScreenWidth = HOApp.getInstance().getDisplayParams().widthPixels;
	}

	// 跟数据源长度一致
	@Override
	public int getCount() {
		Logger.v(TAG, "size= " + focuslist.size());
		return focuslist.size();
	}

	@Override
	public Object getItem(int position) {
		return focuslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on each call and convertView is not reused.
		View view = inflater.inflate(R.layout.adapter_customgallary_image, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.gallery_image);

		News news = (News) getItem(position);
		String newUrl = news.getFirstPicUrl();
		if (newUrl != null) {
			// "{0}" becomes 720 and "{1}" becomes the screen width. The image is requested at the
			// screen width by width × 8/15, so 1080 pixels gives 1080 by 576. A null URL leaves
			// the image unset.
			newUrl = newUrl.replace("{0}", "720").replace("{1}", mScreenWidth + "");
			HOApp.getInstance().getBitmapManager()
					.display(imageView, newUrl, mScreenWidth, mScreenWidth * 8 / 15, null);
		}

		return view;
	}
}
