/*
 * Loads the all_city asset into City objects, one per line, through a small line-by-line reader
 * whose subclasses decide how each line is handled.
 */
package com.drarono.k5.assets;

import com.drarono.k5.HOApp;
import com.drarono.k5.model.City;
import com.drarono.k5.tool.TimeAnalysis;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ReadCity {

	public static ArrayList<City> returnAllCities() {
		try {
			TimeAnalysis.startAnalysis("ReadCity.returnAllCities");
			final ArrayList<City> list = new ArrayList<City>();
			new LineReader() {

				@Override
				protected void resolveLine(String line) {
					if (line != null) {
						// Each line is split on ':' and the first two parts become the City
						// arguments; a line without ':' throws, and the outer catch then returns
						// null for the whole list.
						String[] city = line.split(":");
						list.add(new City(city[0], city[1]));
					}
				}

			}.execute(HOApp.getInstance().getAssets().open("all_city"));
			TimeAnalysis.endAnalysis("ReadCity.returnAllCities");
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 文件按行数据读取类
	 * 
	 */
	public static abstract class LineReader {
		public void execute(InputStream is) throws Exception {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			while (true) {
				String line = br.readLine();
				// Reading stops at end of stream or at the first empty or whitespace-only line, so
				// lines after a blank one are never resolved.
				if (line != null && line.trim().length() > 0) {
					resolveLine(line);
				} else {
					break;
				}
			}
			br.close();
		}

		/**
		 * 解析每一行的内容
		 */
		protected abstract void resolveLine(String line);
	}

}
