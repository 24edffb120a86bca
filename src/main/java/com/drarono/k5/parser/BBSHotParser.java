/*
 * Parses an array of hot-topic entries into BBSHot records and tags each record with the type
 * given at construction. Only the types "lag" and "8" are written to a record; any other type
 * leaves it unset.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSHotParser implements JsonParser<ArrayList<BBSHot>>{

    private String mType;
    /**
     * mType must be non-null, because getBbsHot calls equals on it for every entry.
     */
    public BBSHotParser(String type)
    {
        mType = type;
    } 
    
	@Override
	public ArrayList<BBSHot> parseJsonToResult(String json) throws Exception {
		ArrayList<BBSHot> list = new ArrayList<BBSHot>();

		BBSHot mBBsHot;
		if( json != null)
		{
			// Null input gives an empty list, and non-array text throws from the JSONArray
			// constructor.
			JSONArray jArray = new JSONArray(json);
			if( jArray!= null )
			{

				int length = jArray.length();
				for(int i=0;i<length;i++)
				{
					mBBsHot  = getBbsHot(jArray.getJSONObject(i));
					if(mBBsHot != null)
					{
						list.add(mBBsHot);
					}
				}

			}
		}
		return list;
	}

	/**
	 * A non-object element makes getJSONObject throw before this is called, which ends the whole
	 * parse.
	 */
	private BBSHot getBbsHot(JSONObject jObj)  throws Exception{
		
		BBSHot hot = new BBSHot();
		hot.setOrderID(jObj.optString("OrderID"));
		hot.setForumID(jObj.optString("ForumID"));
		hot.setTopicID(jObj.optString("TopicID"));
		hot.setTitle(jObj.optString("Title"));
		hot.setContent(jObj.optString("Content"));
		hot.setImageUrl(jObj.optString("ImageUrl"));
		hot.setTopicUrl(jObj.optString("TopicUrl"));
		
		if(mType.equals("lag"))
		{
            hot.setType("lag"); 
		}
		if(mType.equals("8"))
		{
		    hot.setType("8");            
		}
		return hot;
	}
}
