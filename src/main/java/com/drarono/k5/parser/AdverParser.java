/*
 * Turns an ad response into an Adv whose URL is the image variant matching the screen density. The
 * density scale is read once per parser instance from the app's display metrics.
 */
package com.drarono.k5.parser;

import com.drarono.k5.HOApp;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.Adv;

import org.json.JSONObject;

public class AdverParser implements JsonParser<Adv>{

	private float scale;
	
	public AdverParser(){
		// Dividing densityDpi by 160 gives the density factor, so 240 dpi yields 1.5.
		scale = HOApp.getInstance().getResources().getDisplayMetrics().densityDpi/160f;
	}
	
	@Override
	public Adv parseJsonToResult(String json) throws Exception {
		
		Adv advObj = new Adv();
		JSONObject obj = new JSONObject(json);
		String status = obj.optString("status");
		String url = null;
		if( "0".equals(status) )
		{

			// Only status "0" gets a URL. A scale of 1.3 picks "ad-160", 1.5 up to under 2 picks
			// "ad-240", and 2 or more picks "ad-320"; a scale of 0 or less leaves url null.
			if(scale>0&&scale<1.5)
			{

				url = obj.optString("ad-160");

			}
			else if(scale>=1.5&&scale<2)
			{

				url = obj.optString("ad-240");
			}
			else if(scale>=2)
			{

				url = obj.optString("ad-320");
			}

		}
		
		advObj.setStatus(status);
		advObj.setUrl(url);
		return advObj;
	}

}
