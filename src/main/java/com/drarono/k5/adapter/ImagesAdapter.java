/*
 * Feeds a Gallery with large news images, one item per URL in the list. A view is reused when the
 * Gallery offers one; on every bind the image view is found again and the app's shared bitmap
 * manager is asked to show the URL for that position.
 */
package com.drarono.k5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;

import java.util.List;

/**
 * 资讯大图浏览
 */
public class ImagesAdapter extends BaseAdapter {

	private List<String> imageList;
	private LayoutInflater inflater;

	public ImagesAdapter(List<String> imageList, Context context) {
		this.imageList = imageList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so the Gallery never asks for a position in it.
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_images, null);
			// Gallery needs its own LayoutParams type, and inflating with a null parent leaves
			// none, so each new view is set to fill the gallery.
			view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.gallery_image);
		// This runs on every bind, including recycled views, so the image view is always pointed
		// at the current position's URL.
		HOApp.getInstance().getBitmapManager().display(imageView, imageList.get(position));
		return view;
	}
}
