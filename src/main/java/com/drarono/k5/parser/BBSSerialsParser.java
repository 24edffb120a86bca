/*
 * Parses an array of series entries into BBSArea records, reusing the area model for them. ForumID
 * is stored as the group id, Url as the logo and Name as the forum name. Null input gives an empty
 * list.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSSerialsParser  implements JsonParser<ArrayList<BBSArea>>{

	@Override
	public ArrayList<BBSArea> parseJsonToResult(String json) throws Exception {
		
		ArrayList<BBSArea> mList = new ArrayList<BBSArea>();
		BBSArea area = null;
		if( json != null)
		{
			JSONArray jArray = new JSONArray(json);
			if( jArray!= null )
			{

				int length = jArray.length();
				for(int i=0;i<length;i++)
				{
					area  = getBBsArea(jArray.getJSONObject(i));
					if(area != null)
					{
						mList.add(area);
					}
				}

			}
		}
		return mList;
	}

	private BBSArea getBBsArea(JSONObject obj) {
		
		BBSArea area = null;
		if(obj != null){
			area = new BBSArea();
			area.setFGid(obj.optString("ForumID"));
			area.setLogo(obj.optString("Url"));

			// The value is upper-cased, and anything sorting outside "A" to "Z" as a whole string,
			// including "", becomes "#".
			String initial = obj.optString("Initial");			
			if(initial != null){
				initial = initial.toUpperCase();
			}
			
			if(initial == null  || initial.compareTo("A") < 0 || initial.compareTo("Z") > 0){
				initial = "#";
			}
			area.setFirstChar(initial);
			
			// Only the first related master id is kept. An empty array gives "" through
			// optString(0).
			JSONArray array = obj.optJSONArray("RelateMaster");
			if(array != null){
			    area.setMasterId(array.optString(0));
			}
			
			area.setForumName(obj.optString("Name"));
			area.setSpell(obj.optString("Spell"));
		}
		return area;
	}

}
