package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;

import org.json.JSONObject;

public class BbsPostGetUrlParser implements JsonParser<String> {

	@Override
	public String parseJsonToResult(String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		String reulstString = null;
		if(obj != null)
		{
			reulstString = obj.optString("imageurl");
			if(reulstString != null)
			{
				if(reulstString.contains("http"))
				{
					
				}else{
					reulstString = null;
				}
			}
		}
		return reulstString;
	}

}
