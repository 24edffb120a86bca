/*
 * Reads the bundled asset cityListList.xml with an XmlPullParser and builds a list of provinces,
 * each with a name, a first-character value and its cities. Start and end tags switch three flags
 * and open or close the current province, and each text event goes to the province being built
 * according to those flags. The stream is closed in the finally block, and any exception while
 * parsing makes the method return null instead of a partial list.
 */
package com.drarono.k5.assets;

import com.drarono.k5.HOApp;
import com.drarono.k5.model.City;
import com.drarono.k5.model.Province;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProviceInfos {
	public static ArrayList<Province> returnAllProvincesFromAssets() {

		InputStream in = null;
		try {
			HOApp mContext = HOApp.getInstance();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser xpp = factory.newPullParser();

			in = mContext.getResources().getAssets().open("cityListList.xml");
			xpp.setInput(in, "utf-8");// 返回字节输入流

			int eventType = xpp.getEventType();
			ArrayList<Province> provinces = new ArrayList<Province>(); // 省份列表
			Province province = null; // 一条省份记录
			boolean isString = false;// string元素
			boolean isCityArray = false;// cities元素下销售城市的数组
			boolean isFirstChar = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagname = xpp.getName();
					if ("dict".equals(tagname)) {
						// each dict holds one province, stored in the list when it ends
						province = new Province();

					} else if ("array".equals(tagname)) {
						// check if it's cities
						isCityArray = true;

					} else if ("string".equals(tagname)) {
						// check if it's string
						isString = true;
					} else if ("firstChar".equals(tagname)) {
						isFirstChar = true;
					}
					break;
				case XmlPullParser.END_TAG:

					String endname = xpp.getName();
					if ("dict".equals(endname)) {
						// A province enters the list only when its dict closes, after all of its
						// name, firstChar and city text has been applied to it.
						provinces.add(province);
												
					} else if ("array".equals(endname)) {
						isCityArray = false;
					} else if ("string".equals(endname)) {
						isString = false;
					} else if ("firstChar".equals(endname)) {
						isFirstChar = false;
					}

					break;
				case XmlPullParser.TEXT:

					if (isString) {
						String st = xpp.getText();
						// A string inside an array becomes a city; a string outside an array is
						// taken as the province name, so a later such string replaces an earlier
						// one.
						if (isCityArray) {
							// 1.Init the items counter(reference it) first
							if (province.getCities() == null) {
								province
										.setCities(new ArrayList<City>());
							}
							// 2.Add items into it
							City city=new City(st,st);
							province.getCities()
									.add(city);

						} else {
							province.setProvinceName(st);
						}
					} else if (isFirstChar) {
						String st = xpp.getText();
						province.setFirstChar(st);								
					}
					break;
				}
				eventType = xpp.next();
			}
			return provinces;
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// Reached only when parsing threw, since the normal path returns inside the try.
		return null;
	}	
}
