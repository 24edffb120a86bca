/*
 * Builds a maintenance plan from two parts of one JSON object. MaintainList maps item keys to each
 * item's details and price, and CycleList is an array of cycles that each name item keys. The
 * details are parsed first because build looks up each cycle's keys in that map to add up a
 * minimum and a maximum total price. A null input gives null.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.MaintenanceDetail;
import com.drarono.k5.db.model.MaintenanceItem;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.MaintenanceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaintenanceParser implements JsonParser<MaintenanceList> {

	@Override
	public MaintenanceList parseJsonToResult(String jsonString) throws Exception {
		if (jsonString != null) {
			JSONObject jsonObject = new JSONObject(jsonString);
			MaintenanceList list=new MaintenanceList();
			// This must run before build below, which reads prices from the map.
			HashMap<String, MaintenanceDetail> details=buildDetails(jsonObject.optJSONObject("MaintainList"));
			list.setDetails(details);
			ArrayList<MaintenanceItem> items=build(jsonObject.optJSONArray("CycleList"),details);
			list.setItems(items);
			return list;
		}
		return null;
	}
	
	/**
	 * The JSON object's own keys become the map keys, and these are the names that cycles list in
	 * their Items arrays. An absent MaintainList gives null.
	 */
	private HashMap<String, MaintenanceDetail> buildDetails(JSONObject jsonObject) {
		if (jsonObject != null) {
			HashMap<String, MaintenanceDetail> map=new HashMap<String, MaintenanceDetail>();
			Iterator<String> keys=jsonObject.keys();
			if(keys!=null) {
				while(keys.hasNext()) {
					String key=keys.next();
					map.put(key, buildDetail(jsonObject.optJSONObject(key)));
				}
				return map;
			}
		}
		return null;
	}
	
	private MaintenanceDetail buildDetail(JSONObject jsonObject) {
		if (jsonObject != null) {
			MaintenanceDetail detail=new MaintenanceDetail();
			detail.setItemId(jsonObject.optString("ItemID"));
			detail.setItemName(jsonObject.optString("ItemName"));
			String itemPrice=jsonObject.optString("StuffPrice");
			detail.setItemPrice(itemPrice);
			if(itemPrice!=null) {
				// The price text loses its commas and the other character in the class, then
				// splits into a range. For example, "1,200" and "1,500" joined by the split
				// character give min 1200 and max 1500, and a single value sets both to that
				// value.
				itemPrice=itemPrice.replaceAll("[,\u5143]", "");
				String[] prices=itemPrice.split("\uff5e");
				int min=0;
				int max=0;
				try {
					if(prices.length>=2) {
						min=Integer.valueOf(prices[0]);
						max=Integer.valueOf(prices[1]);
					} else if(prices.length==1) {
						min=Integer.valueOf(prices[0]);
						max=min;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				detail.setMinPrice(min);
				detail.setMaxPrice(max);
			}
			return detail;
		}
		return null;
	}
	
	/**
	 * Each cycle's totals add up the min and max prices of its listed items. A key with no detail
	 * in the map is still recorded in detailsId but adds nothing. For example, items ranging 100
	 * to 150 and 50 to 50 give totals of 150 and 200.
	 */
	private ArrayList<MaintenanceItem> build(JSONArray jsonArray, HashMap<String, MaintenanceDetail> details){
		if (jsonArray != null) {
			int length=jsonArray.length();
			ArrayList<MaintenanceItem> list=new ArrayList<MaintenanceItem>();
			for(int i=0;i<length;i++) {
				JSONObject jsonObject=jsonArray.optJSONObject(i);
				if(jsonObject!=null) {
					String cycleName=jsonObject.optString("CycleName");
					JSONArray array=jsonObject.optJSONArray("Items");
					int len=array.length();
					MaintenanceItem item=new MaintenanceItem();
					// The cycle's name is what serves as its id.
					item.setCycleId(cycleName);
					int min=0;
					int max=0;
					ArrayList<String> detailsId=new ArrayList<String>();
					for(int j=0;j<len;j++) {
						String name=array.optString(j);
						detailsId.add(name);
						MaintenanceDetail detail=details.get(name);
						if(detail!=null) {
							min+=detail.getMinPrice();
							max+=detail.getMaxPrice();
						}
					}
					item.setTotalPriceMax(max);
					item.setTotalPriceMin(min);
					item.setDetailsId(detailsId);
					list.add(item);
				}
			}
			return list;
		}
		return null;
	}
	
}
