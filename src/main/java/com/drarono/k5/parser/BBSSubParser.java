/*
 * Parses a forum's topic page, found at topics.topic, into BBSforum records. Besides the usual
 * post fields, each record gets poster avatars in three sizes, a picture URL, a digest flag and a
 * display order. Null input or the literal reply "0" gives an empty list. A missing "topics" or
 * "topic" key throws JSONException, because get*, not opt*, is used for them.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSSubParser  implements JsonParser<ArrayList<BBSforum>>{

    @Override
    public ArrayList<BBSforum> parseJsonToResult(String json) throws Exception {
        ArrayList<BBSforum> list = new ArrayList<BBSforum>();
		
		BBSforum mBBSForum = null;
		// A "0" reply is treated as having no topics and is never handed to the JSON parser.
		if ((json != null)&&!json.equals("0")) {
			JSONObject jObject = new JSONObject(json);
			if((jObject != null)){

				JSONArray jArray = null;
				JSONObject subjObject = jObject.getJSONObject("topics");
				if((subjObject != null)){
					jArray = subjObject.getJSONArray("topic");
					if((jArray!= null)){
						int length = jArray.length();
						for(int i=0;i<length;i++)
						{
							// getJSONObject throws on a non-object element, which ends the whole
							// parse instead of skipping that element.
							JSONObject obj = jArray.getJSONObject(i);
							mBBSForum  = getBBsForum(obj);
							if(mBBSForum != null)
							{
								list.add(mBBSForum);
							}
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns null only for a null object. Otherwise every field is copied with optString, so
	 * missing keys become "".
	 */
	private BBSforum getBBsForum(JSONObject obj) {
		
		BBSforum sforum = null;
		if(obj != null){
			sforum = new BBSforum();
			
			sforum.setTid(obj.optString("tid"));
			sforum.setFid(obj.optString("fid"));
			
			sforum.setPoster(obj.optString("poster"));
			sforum.setPosterid(obj.optString("posterid"));
			
			sforum.setTitle(obj.optString("title"));		
			sforum.setPostdatetime(obj.optString("postdatetime"));
			
			sforum.setLastpost(obj.optString("lastpost"));
			sforum.setLastposter(obj.optString("lastposter"));
			sforum.setLastposterid(obj.optString("lastposterid"));
			
			sforum.setViews(obj.optString("views"));
			sforum.setReplies(obj.optString("replies"));
			sforum.setDigest(obj.optString("digest"));
			
			sforum.setFGid(obj.optString("FGid"));
			
			// The three avatar sizes (30, 60, 120) are stored separately so callers can choose
			// one.
			sforum.setUserAvatar30(obj.optString("UserAvatar30"));
			sforum.setUserAvatar60(obj.optString("UserAvatar60"));
			sforum.setUserAvatar120(obj.optString("UserAvatar120"));
			
			sforum.setPicUrl(obj.optString("picUrl"));
			sforum.setIsdigest(obj.optString("isdigest"));
			sforum.setDisplayorder(obj.optString("displayorder"));
			sforum.setContent(obj.optString("summary"));
		}
		return sforum;
	}

}
