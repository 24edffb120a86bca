/*
 * Parses an object's "topicList" array into BBSforum topics, copying ids, poster, title, timing,
 * view and reply counts and the group id. It returns null, not an empty list, when the input is
 * null or topicList is absent or not an array. An empty array gives an empty list.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSOwnerParser  implements JsonParser<ArrayList<BBSforum>>{

	@Override
	public ArrayList<BBSforum> parseJsonToResult(String json) throws Exception {
		ArrayList<BBSforum> mList = new ArrayList<BBSforum>();
		
		if(json != null )
		{
		    
			JSONObject jObj= new JSONObject(json);
			JSONArray arry = jObj.optJSONArray("topicList");
			if(arry != null)
			{
				
				int length= arry.length();
				for(int i=0;i<length;i++)
				{
					// optJSONObject gives null for an element that is not an object, and build
					// then returns null. Such elements are therefore skipped instead of failing
					// the parse.
					BBSforum bbSforum = build(arry.optJSONObject(i));
					if(bbSforum != null){
					    mList.add(bbSforum);
					}
				}
				
			}else{
			    return null;
			}
		
		}else{
		    return null;
		}

		return mList;
	}

	/**
	 * Every field is read with optString, so a missing key becomes "" rather than an error.
	 */
	private BBSforum build(JSONObject object) {
		
		BBSforum forum = null;
		
		if(object != null){
			forum = new BBSforum();
			
			forum.setTid(object.optString("tid"));
			forum.setFid(object.optString("fid"));
			
			forum.setPoster(object.optString("poster"));
			forum.setPosterid(object.optString("posterid"));
			
			forum.setTitle(object.optString("title"));
			forum.setPostdatetime(object.optString("postdatetime"));
			forum.setLastpost(object.optString("lastpost"));
			forum.setLastposter(object.optString("lastposter"));
			forum.setLastposterid(object.optString("lastposterid"));
			
			forum.setViews(object.optString("views"));
			forum.setReplies(object.optString("replies"));
			forum.setDigest(object.optString("digest"));
			
			forum.setFGid(object.optString("FGid"));		
		}
		
		return forum;
	}

}
