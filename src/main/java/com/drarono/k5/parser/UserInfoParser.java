/*
 * Reads a user profile JSON object into a BbsUser, filling only userid, username, usergrade,
 * money, postcount and useravatar.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.BbsUser;

import org.json.JSONObject;

public class UserInfoParser implements JsonParser<BbsUser>{

	@Override
	public BbsUser parseJsonToResult(String jsonString) throws Exception {
		// Text that is not a JSON object throws JSONException to the caller. Missing keys become
		// empty strings.
		JSONObject jObject = new JSONObject(jsonString);
		if (jObject != null) {
			BbsUser user = new BbsUser();
			user.setUserid(jObject.optString("userid"));
			user.setUsername(jObject.optString("username"));
			user.setUsergrade(jObject.optString("usergrade"));
			user.setMoney(jObject.optString("money"));
			user.setPostcount(jObject.optString("postcount"));
			user.setUseravatar(jObject.optString("useravatar"));
			return user;
		}
		return null;
	}

}
