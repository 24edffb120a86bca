/*
 * Parses the forum area list found at tablelist.Table into BBSArea records. Each record's
 * FirstChar is normalized into an upper-case grouping key. Null input gives an empty list, while a
 * missing "tablelist" or "Table" key throws JSONException because get*, not opt*, is used for
 * them.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSAreaListParser implements JsonParser<ArrayList<BBSArea>>{

	@Override
	public ArrayList<BBSArea> parseJsonToResult(String json) throws Exception {
		
		ArrayList<BBSArea> list = new ArrayList<BBSArea>();
		BBSArea mBBSArea = null;
		if( json != null)
		{
			JSONObject jObject = new JSONObject(json);
			JSONArray jArray = null;
			
			JSONObject subjObject = jObject.getJSONObject("tablelist");
			jArray = subjObject.getJSONArray("Table");

			if( jArray!= null )
			{
				int length = jArray.length();
				for(int i=0;i<length;i++)
				{
					JSONObject obj = jArray.getJSONObject(i);
					mBBSArea  = getBBsArea(obj);
					if(mBBSArea != null)
					{
						list.add(mBBSArea);
					}
				}
			}
		}
		
		return list;
	}

	private BBSArea getBBsArea(JSONObject obj) {
		
		BBSArea area = null;
		if(obj != null){
			area = new BBSArea();
			
			area.setFGid(obj.optString("FGid"));
			
			// optString yields "" for a missing key, and "" sorts before "A", so it becomes "#".
			// "b" becomes "B" and "1" becomes "#". The whole string is compared, so "ab" is kept
			// as "AB".
			String initial = obj.optString("FirstChar");
			if(initial != null){
				initial = initial.toUpperCase();
			}
			
			if(initial == null || initial.compareTo("A") < 0 || initial.compareTo("Z") > 0){
				initial = "#";
			}
			area.setFirstChar(initial);
			
			area.setForumName(obj.optString("ForumName"));
			area.setLogo(obj.optString("logo"));
			area.setForumapp(obj.optString("ForumApp"));
			area.setCityID(obj.optString("CityID"));
			area.setCityName(obj.optString("CityName"));
		}
		return area;
	}

}
