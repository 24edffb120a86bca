/*
 * Reads a price-request reply into an AskPrice holding ID, Status and Message. The reply may be a
 * single JSON object or an array whose first element holds those fields, and both shapes are
 * handled by getAskPrice. The result is null when the input is null or neither shape can be read.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.AskPrice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskParser implements JsonParser<AskPrice>{
    @Override
    public AskPrice parseJsonToResult(String json) throws Exception {
        return getAskPrice(json);
    }
    
    /**
     * The object form is tried first, and a JSONException from it falls through to the array form.
     * A JSON failure there is only printed, so bad input ends as a null result instead of an
     * exception.
     */
    public AskPrice getAskPrice(String back) {
        AskPrice askPrice = null;
        if (back != null) {
            JSONObject result;
            try {
                result = new JSONObject(back);
                if (result != null) {
                    askPrice = new AskPrice();
                    askPrice.setId(result.optString("ID"));
                    askPrice.setStatus(result.optString("Status"));
                    askPrice.setMessage(result.optString("Message"));
                }

            } catch (JSONException e) {
                if (back != null) {
                    JSONArray resultArray;
                    try {
                        resultArray = new JSONArray(back);
                        // An empty array leaves askPrice null, and elements after the first are
                        // ignored.
                        if (resultArray != null && resultArray.length() > 0) {
                             JSONObject jsonD = resultArray.getJSONObject(0);
                             askPrice = new AskPrice();
                             askPrice.setId(jsonD.optString("ID"));
                             askPrice.setStatus(jsonD.optString("Status"));
                             askPrice.setMessage(jsonD.optString("Message"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return askPrice;
    }
}
