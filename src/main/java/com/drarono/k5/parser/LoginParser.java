/*
 * Maps a login response object onto a BbsUser, taking status, uid and uname directly and storing
 * the msg key as the error text. Missing keys become empty strings, and invalid JSON throws.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.BbsUser;

import org.json.JSONObject;

public class LoginParser implements JsonParser<BbsUser>{

	@Override
	public BbsUser parseJsonToResult(String jsonString) throws Exception {
		JSONObject jObject = new JSONObject(jsonString);
		if (jObject != null) {
			BbsUser user = new BbsUser();
			user.setStatus(jObject.optString("status"));
			user.setError(jObject.optString("msg"));
			user.setUid(jObject.optString("uid"));
			user.setUname(jObject.optString("uname"));
			return user;
		}
		return null;
	}

}
