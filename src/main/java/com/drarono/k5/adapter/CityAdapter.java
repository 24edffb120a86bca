/*
 * Backs a list of cities or provinces with section headers. An item with an empty city id is drawn
 * as a header and any other item as a plain city row. For each non-null item, getView inflates a
 * fresh row of the needed layout rather than reusing convertView, and stores the item as the row's
 * tag.
 */
package com.drarono.k5.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.model.City;
import com.drarono.k5.model.Province;

import java.util.ArrayList;

public class CityAdapter  extends BaseAdapter{

    private static final String TAG = "CityAdapter"; 
    private Context mContext;
    private ArrayList<? extends City> cityList;  
    private LayoutInflater inflater;
    
    public CityAdapter(Activity context, ArrayList<? extends City> cityList, String cityId){
    	mContext = context;
        this.cityList = cityList;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return cityList.size(); 
    }
    @Override
    public Object getItem(int position) {
        // Returns the position, not the city; the City itself is reachable through the row's tag
        // set in getView.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View root = convertView;
		City cityItem = cityList.get(position);
        if (cityItem != null) { 
        	if ("".equals(cityItem.getCityId())) {
        		root = inflater.inflate(R.layout.list_section, null);
        		TextView titleView = (TextView) root.findViewById(R.id.header_text);
        		String cityName = cityItem.getCityName();
        		// A header with an empty name falls back to the province's first character when
        		// the item is a Province.
        		if (TextUtils.isEmpty(cityName) && cityItem instanceof Province) {
        			cityName = ((Province)cityItem).getFirstChar();
        		}
        		titleView.setText(cityName);
        	}
        	else {
        		root = inflater.inflate(R.layout.city_item, null);
        		TextView txtView = (TextView) root.findViewById(R.id.txtView);
    			txtView.setText(cityItem.getCityName());
        	}
			root.setTag(cityItem); 
        }
        // A null item leaves the passed convertView untouched and returns it.
        return root;
    }
}
