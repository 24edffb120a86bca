/*
 * Binds forum thread entries to recycled list rows. Each row shows a title, an optional thumbnail,
 * a content preview, a reply count, a post date and, for one board type, a digest or pinned badge.
 * The constructor works out pixel limits once from the screen metrics. getView compares the
 * measured title against those limits to decide whether the preview fits. The badge logic runs
 * only when setBbsType has supplied "-2". Rows are reused through a ViewHolder kept as the view's
 * tag, so each branch resets the visibility and text it may have changed for an earlier item.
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
import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.tool.ArrayListAdapter;
import com.drarono.k5.tool.ToolBox;

/**
 * 论坛
 */
public class BBSforumAdapter extends ArrayListAdapter<BBSforum>{

	private String bbsType;
	/**
	 * Target decode size passed to the bitmap manager: 100x70dp converted to pixels in the
	 * constructor.
	 */
	private int    imageWidth;
	private int    imageHeight;

	public BBSforumAdapter(LayoutInflater inflater) {
		super(inflater);
		HOApp application = HOApp.getInstance();
		// Width left for a single-line title: screen width minus 130dp when a thumbnail takes
		// room, minus 30dp when it does not. With dp at three pixels on a 1080px screen, that
		// gives 690 and 990.
		titleWidth = application.getDisplayParams().widthPixels - ToolBox.dip2px(application,130);
		noImageWidth = application.getDisplayParams().widthPixels - ToolBox.dip2px(application,30);
		scale = application.getDisplayParams().density;
		imageWidth = ToolBox.dip2px(application,100);
		imageHeight = ToolBox.dip2px(application,70);
	}

	public void setBbsType(String s) {
		bbsType = s;
	}
	private int titleWidth  ;
	private int noImageWidth    ;
	private float scale;
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_adapter_text_withdivider,
					null);
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.common_photo_iv);
			holder.titleTxt = (TextView) convertView
					.findViewById(R.id.common_title_tv);
			holder.mReplyImage = (ImageView)convertView.findViewById(R.id.common_imagebbs_iv);
			holder.mContentTxt = (TextView)  convertView.findViewById(R.id.common_content_tv);
			holder.repliesTxt = (TextView) convertView
					.findViewById(R.id.common_bbscount_tv);
			holder.postDateTxt = (TextView) convertView
					.findViewById(R.id.common_publishtime_tv);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.common_bbsdigest_iv);
			holder.imageFl = convertView.findViewById(R.id.common_photo_fl);
			holder.poster = (TextView) convertView
					.findViewById(R.id.common_publisanthor_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BBSforum bbs = getItem(position);
		if (bbs != null) {
			holder.poster.setVisibility(View.GONE);
			String imageurl = bbs.getPicUrl();
			boolean  hasimages = !TextUtils.isEmpty(imageurl);
			if(hasimages){
				// The picture URL carries {0} and {1} placeholders, filled with 90dp and 60dp in
				// pixels; at density 2 they become 180 and 120.
				imageurl = imageurl.replace("{0}", String.valueOf((int)(90 * scale )));
				imageurl = imageurl.replace("{1}", String.valueOf((int)( 60 * scale )));
				holder.imageFl.setVisibility(View.VISIBLE);
				HOApp.getInstance().getBitmapManager()
						.display(holder.imageView, imageurl,imageWidth,imageHeight,null);
			}else{
				holder.imageFl.setVisibility(View.GONE);
			}
			String content = bbs.getContent();
			String title  = bbs.getTitle();
			float titlelength = holder.titleTxt.getPaint().measureText(title);
			// A title wider than its available width takes the room, so the preview is cleared.
			// INVISIBLE keeps its layout space beside a thumbnail, while GONE collapses it when
			// there is none.
			if(TextUtils.isEmpty(content) ||  (titlelength > (hasimages?titleWidth:noImageWidth))  ){
				holder.mContentTxt.setText("");
				holder.mContentTxt.setVisibility(hasimages?View.INVISIBLE:View.GONE);
			}else{
				holder.mContentTxt.setVisibility(View.VISIBLE);
				holder.mContentTxt.setText(content);
			}
			holder.titleTxt.setText(bbs.getTitle());
			String replies = bbs.getReplies();
			if(!TextUtils.isEmpty(replies)){
				holder.mReplyImage.setVisibility(View.VISIBLE);
				holder.repliesTxt.setVisibility(View.VISIBLE);
				holder.repliesTxt.setText(replies);
			}else{
				holder.mReplyImage.setVisibility(View.GONE);
				holder.repliesTxt.setVisibility(View.GONE);
			}

			String postdate = ToolBox.getDateTime(bbs.getLastpost());
			// Badges apply only for board type "-2". A display order above 0 sets the pinned
			// drawable after the digest one, so a thread that is both shows the pinned badge.
			if (bbsType != null && "-2".equals(bbsType)) {
				String isDigest = bbs.getIsdigest();
				String displayOrder = bbs.getDisplayorder();
				int disOrder = 0;
				if (displayOrder !=null&&displayOrder.length() > 0) {
					disOrder = Integer.valueOf(displayOrder);
				}
				boolean isVisibility=false;
				if (isDigest!=null&&"1".equals(isDigest)) {
					holder.icon.setBackgroundResource(R.drawable.tag_ess);
					isVisibility=true;
				}
				if (disOrder > 0) {
					holder.icon.setBackgroundResource(R.drawable.tag_top);
					isVisibility=true;
				}
				if(isVisibility){
					holder.icon.setVisibility(View.VISIBLE);
				}else{
					holder.icon.setVisibility(View.GONE);	
				}
			} 
			// A date longer than 8 characters keeps only the part before its first space; null or
			// shorter values are shown unchanged.
			if (!(postdate == null || postdate.length() <= 8)) {
				postdate = postdate.split(" ")[0];
			}
			holder.postDateTxt.setText(postdate);
			// Read threads get a grey title. Black is set explicitly because a recycled row may
			// still carry grey from another item.
			if(bbs.isHistoryed()){
				holder.titleTxt.setTextColor(Color.GRAY);
			}else{
				holder.titleTxt.setTextColor(Color.BLACK);
			}
		}
		return convertView;

	}

	/**
	 * 提高item的效率
	 */
	class ViewHolder {
		View imageFl;
		ImageView  imageView;
		TextView titleTxt;
		TextView repliesTxt;
		TextView postDateTxt;
		ImageView icon;
		ImageView mReplyImage;
		TextView mContentTxt;
		TextView poster;
	}
}
