/*
 * Flattens a JSON array of brands into one list of Serial entries, each tagged with the name of
 * the brand it came from. The outer loop stores the current brand's name in mBrandName, and build
 * reads that field, so build must run after the name is set. Calling build directly tags the
 * serial with whichever brand was parsed last, or with null before any parse.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotBrandsParser implements JsonParser<ArrayList<Serial>> {
	/**
	 * State shared by the two methods: the outer loop sets it for each brand, and build copies it
	 * into each Serial.
	 */
	private String mBrandName;
	private String TAG="HotBrandsParser";
	
	@Override
	public ArrayList<Serial> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<Serial> list=new ArrayList<Serial>();
		if(jsonString!=null){
			JSONArray jArray=new JSONArray(jsonString);
			if(jArray!=null){
				int size=jArray.length();
				for(int i=0;i<size;i++){
					mBrandName=jArray.optJSONObject(i).optString("name");
					JSONArray brandList=jArray.optJSONObject(i).optJSONArray("list");
					// Only the first inner array of a brand's list is read. For example,
					// {"name":"A","list":[[s1,s2],[s3]]} yields s1 and s2 tagged A, and s3 is
					// ignored. A brand with no list, or whose first slot is not an array,
					// contributes nothing.
					JSONArray jsonArray=brandList==null?null:brandList.optJSONArray(0);
					int length=jsonArray==null?0:jsonArray.length();
					for(int j=0;j<length;j++){
						Serial serial=build(jsonArray.optJSONObject(j));
						Logger.v(TAG, list.size()+"kkfk");
						if(serial!=null){
							list.add(serial);
						}
					}
				}
			}
		}
		Logger.v(TAG, list.size()+"kkfk");
		return list;
	}
	
	/**
	 * Image counts, prices and fuel figures are kept as the raw strings from the feed. Only the
	 * picture value passes through ToolBox.getImage with "1" before it is stored.
	 */
	public Serial build(JSONObject obj){
		Serial serial=new Serial();
		serial.setAliasName(obj.optString("AliasName"));
		serial.setBrandName(mBrandName);
		serial.setDisplacement(obj.optString("Displacement"));
		serial.setDealerPrice(obj.optString("DealerPrice"));
		serial.setForumId(obj.optString("ForumID"));
		serial.setGfImgNum(obj.optString("GfImgNum"));
		serial.setKjImgNum(obj.optString("KjImgNum"));
		serial.setLevel(obj.optString("Level"));
		serial.setNsImgNum(obj.optString("NsImgNum"));
		serial.setPicture(ToolBox.getImage(obj.optString("Picture"),"1"));
		serial.setSerialID(obj.optString("SerialID"));
		serial.setTjImgNum(obj.optString("TjImgNum"));
		serial.setWgImgNum(obj.optString("WgImgNum"));
		serial.setmOfficialFuel(obj.optString("OfficialFuel"));
		Logger.v(TAG, ""+obj.optString("OfficialFuel"));
		return serial;
	}

}
