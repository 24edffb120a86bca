/*
 * Reads details for one car model from a JSON array whose first element holds a List, and whose
 * first object carries all the fields. getResult fetches raw text from the url set by setUrl. That
 * same text can then be passed to parse2Object, parse2Color and parse2Size, which each parse it
 * independently. parse2Object pairs header definitions with values and records in headerList every
 * header that produced a value, so getList is meaningful only after parse2Object has run. JSON
 * errors are printed and swallowed, leaving partial or default results.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.model.CarColor;
import com.drarono.k5.model.CarSize;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 参数详解里车型参数的解析 二
 *
 */
public class CarParamParserTwo {

	private static final String TAG = "CarParamParserTwo";
	private String url;
	/**
	 * Recreated on every parse2Object call and kept in step with the value list returned by that
	 * call, so index k in both refers to the same parameter.
	 */
	private ArrayList<CarParam> headerList;

	public void setUrl(String url) {
		this.url = url;
	}

	/***
	 * 获取网络的数据
	 * 
	 * @return
	 */
	public String getResult() {
		// The url must be set through setUrl first; the response is logged verbatim before it is
		// returned.
		String str = ToolBox.getNetData(url);
		Logger.v(TAG, "" + str);
		return str;
	}

	/***
	 * 解析车型基本信息
	 * 
	 * @param headers
	 *            表头参数
	 * @param str
	 *            网络数据
	 * @return
	 */
	public ArrayList<String> parse2Object(ArrayList<CarParam> headers, String str) {
		ArrayList<String> list = new ArrayList<String>();
		// Reset before the null check, so even a call with null input leaves getList returning an
		// empty list rather than the previous headers.
		headerList = new ArrayList<CarParam>();
		String value = "";
		if (str != null) {

			try {
				JSONArray jArry = new JSONArray(str);
				int length = jArry.length();
				Logger.d(TAG, "length = " + length);
				if (length > 0) {
					JSONObject jObj = jArry.getJSONObject(0);
					// Only the first object of the first element's List is read; any later entries
					// are ignored.
					jObj = jObj.getJSONArray("List").getJSONObject(0);
					Logger.v(TAG, "headers.size()=" + headers.size());
					for (int i = 0; i < headers.size(); i++) {
						String key = headers.get(i).getKey();
						String units = headers.get(i).getUnits();
						// A header with a null or empty key still gets a "-" placeholder, which
						// keeps it in both lists.
						if (key != null && !key.equals("")) {
							// The header at index 5 is handled specially: its value joins
							// UnderPan_ForwardGearNum, the header's units and
							// UnderPan_TransmissionType, whatever that header's key is.
							if (i != 5) {
								// When the object lacks the key, the header is skipped entirely,
								// so neither list gains an entry for it and later values shift
								// left.
								if (jObj.has(key)) {
									value = jObj.optString(key) + units;
									list.add(value);
									headerList.add(headers.get(i));
									Logger.d(TAG, "key = " + key + " value = "
											+ value);
								}

							} else {
								value = jObj.optString("UnderPan_ForwardGearNum")
										+ units
										+ jObj.optString("UnderPan_TransmissionType");
								Logger.d(TAG, "key = " + key + " value = " + value);
								list.add(value);
								headerList.add(headers.get(i));
							}

						} else {
							value = "-";
							Logger.d(TAG, "value = " + value);
							list.add(value);
							headerList.add(headers.get(i));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.d(TAG, "list.size() = " + list.size());
		return list;
	}

	/**
	 * 解析当前车型颜色信息
	 * 
	 * @param str
	 *            网络数据
	 * @return 车型颜色
	 */
	public ArrayList<CarColor> parse2Color(String str) {
		ArrayList<CarColor> list = new ArrayList<CarColor>();
		if (str != null) {
			try {
				JSONArray jArry = new JSONArray(str);
				int length = jArry.length();
				Logger.d(TAG, "length = " + length);
				if (length > 0) {
					JSONObject jObj = jArry.getJSONObject(0);
					jObj = jObj.getJSONArray("List").getJSONObject(0);
					JSONArray color = jObj.optJSONArray("CarColorList");
					// optJSONArray gives null when CarColorList is absent, and the method then
					// returns an empty list.
					if (color != null && color.length() > 0) {
						for (int i = 0; i < color.length(); i++) {
							JSONObject colorObj = color.optJSONObject(i);
							CarColor carColor = buildcolor(colorObj);
							if (carColor != null) {
								list.add(carColor);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.d(TAG, "list.size() = " + list.size());
		return list;

	}

	/**
	 * 解析当前车型尺寸信息
	 * 
	 * @param str
	 *            网络数据
	 * @return 车型尺寸
	 */
	public CarSize parse2Size(String str) {
		// A CarSize is always returned; for null or malformed input, or an empty array, it keeps
		// whatever values its constructor set.
		CarSize carSize = new CarSize();
		if (str != null) {
			try {
				JSONArray jArry = new JSONArray(str);
				int length = jArry.length();
				Logger.d(TAG, "length = " + length);
				if (length > 0) {
					JSONObject jObj = jArry.getJSONObject(0);
					jObj = jObj.getJSONArray("List").getJSONObject(0);
					if (jObj != null) {
						carSize.setOutSet_Length(jObj
								.optString("OutSet_Length"));
						carSize.setOutSet_Width(jObj.optString("OutSet_Width"));
						carSize.setOutSet_Height(jObj
								.optString("OutSet_Height"));
						carSize.setOutSet_WheelBase(jObj
								.optString("OutSet_WheelBase"));
						carSize.setOutSet_FrontTread(jObj
								.optString("OutSet_FrontTread"));
						carSize.setOutSet_BackTread(jObj
								.optString("OutSet_BackTread"));
						carSize.setOutSet_FhangLength(jObj
								.optString("OutSet_FhangLength"));
						carSize.setOutSet_BhangLength(jObj
								.optString("OutSet_BhangLength"));
						carSize.setOutSet_NearCorner(jObj
								.optString("OutSet_NearCorner"));
						carSize.setOutSet_AwayCorner(jObj
								.optString("OutSet_AwayCorner"));
						carSize.setOutSet_MinGapFromEarth(jObj
								.optString("OutSet_MinGapFromEarth"));

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return carSize;
	}

	/**
	 * Returns null before the first parse2Object call, and otherwise the headers matched by the
	 * most recent call.
	 */
	public ArrayList<CarParam> getList() {
		return headerList;
	}

	/**
	 * Copies Name, RGB, ID and Url; any absent key becomes an empty string.
	 */
	public CarColor buildcolor(JSONObject obj) {
		CarColor carColor = new CarColor();
		carColor.setName(obj.optString("Name"));
		carColor.setRGB(obj.optString("RGB"));
		carColor.setColorid(obj.optString("ID"));
		carColor.setUrl(obj.optString("Url"));
		return carColor;
	}
}
