/*
 * Returns the response body unchanged, so the result is the raw text, including a null input.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;

public class PromotionDetailParser implements JsonParser<String> {

	@Override
	public String parseJsonToResult(String jsonString) throws Exception {
		return jsonString;
	}

}
