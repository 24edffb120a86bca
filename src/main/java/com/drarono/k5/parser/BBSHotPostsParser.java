/*
 * Parses an array of hot posts into BBSforum records and maps the server's keys onto the model,
 * for example "TITLE" to title and "summary" to content. Each post time is rewritten into the
 * yyyy-MM-dd HH:mm:ss form. Null input gives an empty list.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.http.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSHotPostsParser implements JsonParser<ArrayList<BBSforum>>{

	@Override
	public ArrayList<BBSforum> parseJsonToResult(String json) throws Exception {
        ArrayList<BBSforum> list = new ArrayList<BBSforum>();
		
		BBSforum mBBSForum = null;
		if( json != null)
		{
			JSONArray jArray = new JSONArray(json);
			if( jArray!= null )
			{
				int length = jArray.length();
				for(int i=0;i<length;i++)
				{
					JSONObject obj = jArray.getJSONObject(i);
					mBBSForum  = getBbSforum(obj);
					if(mBBSForum != null)
					{
						list.add(mBBSForum);

					}
				}
			}
		}
		
		return list;
	}

	private BBSforum getBbSforum(JSONObject jObj) throws Exception{
		
		BBSforum sforum = new BBSforum();
		SimpleDateFormat sdf;
		sforum.setImageurl(jObj.optString("filename"));
		sforum.setTitle(jObj.optString("TITLE"));
		sforum.setTid(jObj.optString("tid"));
		String s = jObj.optString("postdatetime");
		// A missing or empty post time leaves the field unset. A time the pattern cannot parse
		// throws ParseException, which aborts the whole list.
		if(s.length() > 0)
		{
		    // normalize "yyyy/MM/dd" separators before parsing; a date alone is taken at midnight
		    String t = s.replace("/", "-");
		    if (t.indexOf(' ') < 0)
		        t = t + " 00:00:00";
		    // Parsing and then formatting again pads single-digit fields, so a month written as
		    // "5" comes back as "05".
		    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(t);

            sforum.setPostdatetime(sdf.format(d));
		}
		sforum.setViews(jObj.optString("views"));
		sforum.setReplies(jObj.optString("replies"));
		sforum.setPosterid(jObj.optString("posterid"));
		sforum.setPoster(jObj.optString("poster"));
		sforum.setDigest(jObj.optString("digest"));
		sforum.setFGid(jObj.optString("fgid"));
		sforum.setContent(jObj.optString("summary"));
		return sforum;
	}

}
