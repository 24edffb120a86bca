/*
 * Extracts "imageurl" from an upload reply and returns it only when it contains "http"; otherwise
 * it returns null.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;

import org.json.JSONObject;

public class BbsPostGetUrlParser implements JsonParser<String> {

	@Override
	public String parseJsonToResult(String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		String imageUrl = null;
		if(obj != null)
		{
			imageUrl = obj.optString("imageurl");
			if(imageUrl != null)
			{
				// A missing key gives "", which lacks "http" and so ends as null.
				if(imageUrl.contains("http"))
				{
					
				}else{
					imageUrl = null;
				}
			}
		}
		return imageUrl;
	}

}
