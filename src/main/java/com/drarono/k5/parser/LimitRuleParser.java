/*
 * Parses the bjlimit array of a JSON object into NumLimitRule entries. Each entry gets a deadline
 * and two comma-joined strings built by buildLimit and buildUnLimit. A response without bjlimit
 * gives null rather than an empty list.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.NumLimitRule;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LimitRuleParser implements JsonParser<ArrayList<NumLimitRule>>{

	@Override
	public ArrayList<NumLimitRule> parseJsonToResult(String jsonString)
			throws Exception {
		JSONObject root=new JSONObject(jsonString);
		if(root!=null){
			JSONArray jsonArray=root.optJSONArray("bjlimit");
			if(jsonArray!=null){
				ArrayList<NumLimitRule> rules=new ArrayList<NumLimitRule>();
				int length=jsonArray.length();
				for(int i=0;i<length;i++) {
					// Entries that are not objects become null rules but are still added, so
					// positions stay aligned with the array.
					rules.add(buildRule(jsonArray.optJSONObject(i)));
				}
				return rules;
			}
		}
		return null;
	}
	
	private NumLimitRule buildRule(JSONObject jsonObject) {
		if (jsonObject != null) {
			NumLimitRule rule=new NumLimitRule();
			rule.setDeadLine(jsonObject.optString("deadline"));
			rule.setLimit(buildLimit(jsonObject.optJSONArray("limit")));
			rule.setUnLimit(buildUnLimit(jsonObject.optJSONArray("unlimit")));
			return rule;
		}
		return null;
	}
	
	/**
	 * Within each limit entry the numbers are concatenated with no separator, and the entries are
	 * joined with commas. For example, [{"numbers":[1,6]},{"numbers":[2,7]}] gives "16,27". An
	 * empty array gives an empty string and an absent one gives null.
	 */
	private String buildLimit(JSONArray jsonArray) {
		if (jsonArray != null) {
			StringBuilder builder=new StringBuilder();
			int length=jsonArray.length();
			for(int i=0;i<length;i++) {
				if(i>0) {
					builder.append(",");
				}
				
				JSONObject temp=jsonArray.optJSONObject(i);
				JSONArray array=temp.optJSONArray("numbers");
				int len=array.length();
				for(int j=0;j<len;j++){
					String number=array.optString(j);
					builder.append(number);
				}
			}
			return builder.toString();
		}
		return null;
	}
	
	/**
	 * Joins plain array values with commas, so ["a","b"] gives "a,b". An empty array gives "" and
	 * an absent one gives null.
	 */
	private String buildUnLimit(JSONArray jsonArray) {
		if (jsonArray != null) {
			StringBuilder builder=new StringBuilder();
			int length=jsonArray.length();
			for(int i=0;i<length;i++) {
				if(i>0) {
					builder.append(",");
				}
				String number=jsonArray.optString(i);
				builder.append(number);
			}
			return builder.toString();
		}
		return null;
	}
}
