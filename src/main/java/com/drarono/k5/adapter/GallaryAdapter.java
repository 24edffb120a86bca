/*
 * Feeds a gallery from a list of Image entries. Each URL's "{0}" placeholder is replaced with a
 * value chosen by the is3G flag, and the result goes to the app's bitmap manager. Row views keep
 * their ImageView in a tagged holder for reuse.
 */
package com.drarono.k5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.db.model.Image;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;

public class GallaryAdapter extends BaseAdapter {
	private static final String TAG = "GallaryAdapter";
	private Context context;

	private ArrayList<Image> imglist;

	/**
	 * Defaults to false until setIs3g is called. It is read on every bind, so a change affects
	 * only rows bound afterwards.
	 */
	private boolean is3G;

	public GallaryAdapter(Context context, ArrayList<Image> list) {
		this.imglist = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imglist.size();
	}

	@Override
	public Object getItem(int position) {
		return imglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position, so ids follow list order, not the image itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root = convertView;
		ViewHolder holder;
		if (root == null) {
			holder = new ViewHolder();
			root = LayoutInflater.from(context).inflate(R.layout.adapter_galleryimage, null);
			holder.imageView = (ImageView) root.findViewById(R.id.gallery_image);
			root.setTag(holder);
		} else {
			holder = (ViewHolder) root.getTag();
		}
		Image img = imglist.get(position);
		if (img != null) {
			String url = img.getUrl();
			// True selects "4" and false selects "3" as the replacement for "{0}".
			if (is3G) {
				url = url.replace("{0}", "4");
			} else {
				url = url.replace("{0}", "3");
			}
			Logger.v(TAG, "url = " + url);
			HOApp.getInstance().getBitmapManager().display(holder.imageView, url);
		}
		return root;
	}

	/**
	 * Takes effect on the next getView; rows already on screen keep their old URL until they are
	 * rebound.
	 */
	public void setIs3g(boolean is3g) {
		this.is3G = is3g;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
