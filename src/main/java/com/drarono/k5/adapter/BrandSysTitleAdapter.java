/*
 * Shows a grid of title strings from the base adapter's list. Each title is checked against the
 * SysNews list given at construction and against the selected title set through setTitle. A title
 * turns black when any SysNews tag name equals it and stays grey otherwise. The title equal to the
 * selected one shows its selection image.
 */
package com.drarono.k5.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.model.SysNews;
import com.drarono.k5.tool.ArrayListAdapter;

import java.util.ArrayList;

/**
 * 品牌信息中的各种title 
 */
public class BrandSysTitleAdapter extends ArrayListAdapter<String>{

	private ArrayList<SysNews> list;
	
	public BrandSysTitleAdapter(LayoutInflater inflater,ArrayList<SysNews> list) {
		super(inflater);
		 this.list = list;
	}

	private String tagName;
	public void setTitle(String s){
		tagName = s;
	}
	
	static final String TAG = "BrandSysTitleAdapter";
	@Override
	public View getView(int position, View rootView, ViewGroup parent) {

		ViewHolder holder = null;

		if (rootView == null) {
			holder = new ViewHolder();
			rootView = inflater.inflate(R.layout.adapter_gridtitle, null);
			holder.titleTxt = (TextView) rootView.findViewById(R.id.brandsys_title);
			holder.img = (ImageView) rootView.findViewById(R.id.brandsys_sel);
			rootView.setTag(holder);
		} else {
			holder = (ViewHolder) rootView.getTag();
		}

		holder.titleTxt.setText(mList.get(position));
		// Grey is reset first so a recycled cell never keeps black from another title; the loop
		// stops at the first match.
		holder.titleTxt.setTextColor(rootView.getResources().getColor(R.color.grey));
		for(int i = 0 ; i < list.size() ; i ++ ){
			SysNews news = list.get(i);
			if(mList.get(position).equals(news.getTagName())){
				holder.titleTxt.setTextColor(Color.BLACK);
				break;
			}
		}
		if(mList.get(position).equals(tagName)){
			holder.img.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the image's layout space in unselected cells.
			holder.img.setVisibility(View.INVISIBLE);
		}
		
		return rootView;
	}

	class ViewHolder {
		TextView titleTxt;
		ImageView img;
	}

}
