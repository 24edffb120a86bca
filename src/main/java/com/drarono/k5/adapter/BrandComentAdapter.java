/*
 * Binds brand review entries to recycled list rows showing the title, formatted push time, content
 * text and, when a first image URL is present, a loaded photo. Holder views are looked up once per
 * inflated row and reused through the view tag.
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
import com.drarono.k5.db.model.BrandComent;
import com.drarono.k5.tool.ArrayListAdapter;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

/**
 * 品牌点评
 */
public class BrandComentAdapter extends ArrayListAdapter<BrandComent> {

	public BrandComentAdapter(LayoutInflater inflater) {
		super(inflater);
	}
	 private String TAG = "BrandComentAdapter";
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_adapter_text_withdivider,
					null);
			holder = new ViewHolder();

			holder.newsTitle = (TextView) convertView
					.findViewById(R.id.common_title_tv);
			holder.newsTime = (TextView) convertView
					.findViewById(R.id.common_publishtime_tv);

			holder.newsPhoto = (ImageView) convertView
					.findViewById(R.id.common_photo_iv);
			holder.newsContent = (TextView) convertView
					.findViewById(R.id.common_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BrandComent news = getItem(position);
		if (news != null) {
			// A null or empty first URL hides the photo. Otherwise the URL is logged at verbose
			// level and the photo is made visible again, since a recycled row may have hidden it,
			// then loaded by the shared bitmap manager.
			if (TextUtils.isEmpty(news.getmFristUrl())) {
				holder.newsPhoto.setVisibility(View.GONE);
			} else {
				Logger.v(TAG, news.getmFristUrl()+"");
				holder.newsPhoto.setVisibility(View.VISIBLE);
				HOApp.getInstance().getBitmapManager()
						.display(holder.newsPhoto, news.getmFristUrl());
			}

			holder.newsTitle.setText(news.getmFaceTitle());
			holder.newsTime.setText(ToolBox.getDateTime(news.getmPushtime()));
			holder.newsContent.setText(news.getmContent());
			// Read items show a grey title; the black branch restores the colour on recycled rows.
			if(news.isHistoryed()){
				holder.newsTitle.setTextColor(Color.GRAY);
			}else{
				holder.newsTitle.setTextColor(Color.BLACK);
			}
			
		}
		return convertView;

	}

	/**
	 * 提高item的效率
	 */
	class ViewHolder {
		TextView newsTitle;
		TextView newsTime;
		TextView newsContent;
		ImageView newsPhoto;
	}
}
