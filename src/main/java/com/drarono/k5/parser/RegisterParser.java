/*
 * Turns a registration reply into a BbsUser through LoginParser, then copies error into msg.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.BbsUser;

/**
 * 注册：与登录接口返回同样的格式，"msg" 同时放入 msg
 */
public class RegisterParser implements JsonParser<BbsUser>{

	@Override
	public BbsUser parseJsonToResult(String jsonString) throws Exception {
		BbsUser user = new LoginParser().parseJsonToResult(jsonString);
		// A null from LoginParser is returned unchanged.
		if (user != null) {
			user.setMsg(user.getError());
		}
		return user;
	}

}
