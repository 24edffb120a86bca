/*
 * Reads the serialimage array from a JSON object and turns each entry into an Image with an id, a
 * name and a URL. A missing or wrongly typed serialimage key throws, and a null input gives an
 * empty list.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.Image;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageParser implements JsonParser<ArrayList<Image>>{
	
	@Override
	public ArrayList<Image> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<Image> list=new ArrayList<Image>();
		if(jsonString!=null){
			JSONArray jArray=new JSONObject(jsonString).getJSONArray("serialimage");
			if(jArray!=null&&jArray.length()>0){
				for(int i=0;i<jArray.length();i++){
					Image image=build(jArray.getJSONObject(i));
					if(image!=null){
						list.add(image);
					}
				}
			}
		}
		return list;
	}
	public Image build(JSONObject obj){
		Image image=new Image();
		image.setImageId(obj.optString("id"));
		image.setName(obj.optString("name"));
		image.setUrl(obj.optString("url"));
		// The full URL replaces every {0} in the template with 2, so "p_{0}.jpg" becomes
		// "p_2.jpg". The url field keeps the template unchanged.
		image.setAllurl(obj.optString("url").replace("{0}","2"));
		return image;
	}
}
