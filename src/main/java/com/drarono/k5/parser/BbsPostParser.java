/*
 * Reads a post reply's status and error strings into a BbsSend. Missing keys become "", and
 * non-object text throws from the JSONObject constructor.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.BbsSend;

import org.json.JSONObject;

public class BbsPostParser implements JsonParser<BbsSend> {

	@Override
	public BbsSend parseJsonToResult(String json) throws Exception {
		
		JSONObject jObject = new JSONObject(json);
		BbsSend bbsSend = null;
		if(jObject != null)
		{
			bbsSend = new BbsSend();
			bbsSend.setStatus(jObject.optString("status"));
			bbsSend.setError(jObject.optString("error"));
		}
		return bbsSend;
	}

}
