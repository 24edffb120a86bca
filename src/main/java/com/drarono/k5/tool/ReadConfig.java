/*
 * Builds a ConfigPojo from the first line of the singlemsg.txt asset; colon-separated fields 0, 3,
 * 4 and 5 become car name, serial id, forum id and pid.
 */
package com.drarono.k5.tool;

import com.drarono.k5.HOApp;
import com.drarono.k5.model.ConfigPojo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadConfig {

	public static ConfigPojo returnConfig() {
		ConfigPojo configPojo = null;
		try {
			InputStream in = HOApp.getInstance().getAssets().open("singlemsg.txt");
			BufferedReader bf = new BufferedReader(new InputStreamReader(in));
			configPojo = new ConfigPojo();
			String line;
			line = bf.readLine();
			// A blank or missing line returns an empty ConfigPojo; a line with fewer than six
			// fields throws inside the try, so null is returned.
			if (line == null || line.trim().length() <= 0) {
			} else {
				String config[] = line.split(":");
				Logger.v("setForoumId", config[4]);
				Logger.v("setSerialId", config[3]);
				Logger.v("setCarName", config[0]);
				Logger.v("setPid", config[5]);
				configPojo.setForoumId(config[4]);
				configPojo.setSerialId(config[3]);
				configPojo.setCarName(config[0]);
				configPojo.setPid(config[5]);
			}
			bf.close();
		} catch (Exception e) {
			e.printStackTrace();
			configPojo = null;
		}
		return configPojo;
	}
}
