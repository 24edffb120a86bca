/*
 * Binds brand reputation entries to recycled rows showing title, author and update time, and greys
 * the titles of items already read. Holder views are cached in each row's tag after the first
 * inflation.
 */
package com.drarono.k5.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.BrandReputation;
import com.drarono.k5.tool.ArrayListAdapter;
import com.drarono.k5.tool.ToolBox;

/**
 * 品牌口碑
 */
   
public class BrandReputationAdapter extends ArrayListAdapter<BrandReputation>{

	
	public BrandReputationAdapter(LayoutInflater inflater) {
		super(inflater);   
	}
 
	@Override
	public View getView(int position, View rootView, ViewGroup parent) {
	    
		ViewHolder holder;
		
		if (rootView == null) {
			holder = new ViewHolder();
			rootView = inflater.inflate(
					R.layout.adapter_brandreputation, null);
			 
            holder.title=(TextView) rootView.findViewById(R.id.reputation_title);
            holder.author=(TextView) rootView.findViewById(R.id.reputation_author);
            holder.time=(TextView) rootView.findViewById(R.id.reputation_time);
			rootView.setTag(holder);
		} else {
			holder = (ViewHolder) rootView.getTag();
		}
   
		BrandReputation reputaion = getItem(position);
		if (reputaion != null) {
			holder.title.setText(reputaion.getTitle());
			holder.author.setText(reputaion.getAuthor()); 
			// The updated value goes through ToolBox.changeTToSpace with "T" before
			// ToolBox.getDateTime formats it for display.
			String time = ToolBox.getDateTime(ToolBox.changeTToSpace("T", reputaion.getUpdated()));
			holder.time.setText(time);
			// Both colours are set because a recycled row keeps whatever colour its previous item
			// left.
			if(reputaion.isHistoryed()){
				holder.title.setTextColor(Color.GRAY);
			}else{
				holder.title.setTextColor(Color.BLACK);
			}
		}
		return rootView;
	}


	class ViewHolder {
		TextView title;
		TextView author;
		TextView time;
		
	}

	
	
}
