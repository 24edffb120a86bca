/*
 * Binds brand news entries to recycled list rows with a picture, publish time, title and a content
 * line. The constructor captures screen density and a title width budget. getView measures the
 * title against that budget to decide whether the content line is shown. The flag given at
 * construction decides whether size placeholders in picture URLs are filled in.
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
import com.drarono.k5.db.model.BrandNews;
import com.drarono.k5.tool.ArrayListAdapter;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

/**
 * 品牌新闻
 */
public class BrandNewsAdapter extends ArrayListAdapter<BrandNews>{

	private int		imageWidth;
	private int		imageHeight;
	private String	tag;
	
	private static String TAG = "BrandNewsAdapter";
	
	private int titleWidth ;
	private float scale ;
	public BrandNewsAdapter(LayoutInflater inflater , String news_flag) {
		super(inflater);
		tag = news_flag;
		HOApp application = HOApp.getInstance();
		scale = application.getDisplayParams().density;
		// The title budget is screen width minus 130dp; the image decode size is 100x70dp in
		// pixels.
		titleWidth = application.getDisplayParams().widthPixels- ToolBox.dip2px(application,130); 
		imageWidth = ToolBox.dip2px(application,100);
		imageHeight = ToolBox.dip2px(application,70);
		Logger.d(TAG , "titleWidth .........." + titleWidth);
	}
	

	@Override
	public void setList(ArrayList<BrandNews> list) {
		super.setList(list);
	}

	@Override
	public View getView(int position, View rootView, ViewGroup parent) {

		ViewHolder holder;
		
		if (rootView == null) {
			holder = new ViewHolder();
			rootView = inflater.inflate(
					R.layout.common_adapter_text_withdivider, null);
			holder.imageView = (ImageView) rootView
					.findViewById(R.id.common_photo_iv);
			holder.title = (TextView) rootView.findViewById(R.id.common_title_tv);
			holder.createTime = (TextView) rootView.findViewById(R.id.common_publishtime_tv);
			holder.mNewsContent = (TextView)  rootView.findViewById(R.id.common_content_tv);
			rootView.setTag(holder);
		} else {
			holder = (ViewHolder) rootView.getTag();
		}

		BrandNews news = getItem(position);
		if (news != null) {
			String url = news.getPicAlbum();
			// Only flag "0" fills placeholders: {0} with 90dp and {1} with 60dp in pixels, so at
			// density 3 they become 270 and 180. Other flags or a null URL pass the URL to display
			// as it is.
			if("0".equals(tag) && url != null)
			{
				url = url.replace("{0}", String.valueOf((int)(90 * scale )));
				url = url.replace("{1}", String.valueOf((int)( 60 * scale )));
			}
			
			HOApp.getInstance().getBitmapManager().display(holder.imageView, url,imageWidth,imageHeight,null); 
			holder.createTime.setText(ToolBox.getDateTime(news.getPublishtime()));
			// The face title is preferred; an empty one falls back to the plain title.
			String title = news.getFacetitle();
			if(TextUtils.isEmpty(title)){
				title = news.getTitle();
			}
			float length = holder.title.getPaint().measureText(title);
			Logger.d(TAG,length+"................"+title);
			holder.title.setText(title);
			// Content shows only when the title measures narrower than the budget. Otherwise it is
			// cleared, so a recycled row drops text from an earlier item.
			if(length < titleWidth){
				holder.mNewsContent.setText(news.getContent());	
			}else{
				holder.mNewsContent.setText("");	
			} 
			if(news.isHistoryed()){
				holder.title.setTextColor(Color.GRAY);
			}else{
				holder.title.setTextColor(Color.BLACK);
			}
		}
		return rootView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView title;
		TextView createTime;
		TextView mNewsContent; 
	}

	
	
}
