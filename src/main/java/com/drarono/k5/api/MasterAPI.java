/*
 * Fetches car brand lists with GET through NetworkHelper: every master brand, the series under one
 * master brand, and the hot brands, each parsed by its own parser.
 */
package com.drarono.k5.api;

import com.drarono.k5.db.model.Master;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.parser.AllMastersParser;
import com.drarono.k5.parser.HotBrandsParser;
import com.drarono.k5.parser.SubBrandsParser;

import java.util.ArrayList;

public class MasterAPI {

	/**
	 * These endpoint addresses are public, so other code can reuse them.
	 */
	public static final String ALL_MASTERS = "http://api.autoapp.example/WebApi/query.ashx?queryid=17";
	public static final String SUB_BRANDS = "http://api.autoapp.example/WebApi/query.ashx?queryid=18&masterid=";
	public static final String HOT_BRANDS = "http://api.autoapp.example/webapi/piece.ashx?name=hotbrand2013";
	
	public static ArrayList<Master> getAllMasters(CancelableHttpTask task) throws Exception{
		return NetworkHelper.doGet(task, ALL_MASTERS, new AllMastersParser());
	}
	
	public static ArrayList<Serial> getSubBrandsByMasterId(CancelableHttpTask task, String masterId) throws Exception{
		// The master id fills masterid= as given, without URL encoding.
		String url = SUB_BRANDS + masterId;
		return NetworkHelper.doGet(task, url, new SubBrandsParser());
	} 
	
	public static ArrayList<Serial> getHotBrands(CancelableHttpTask task) throws Exception{
		return NetworkHelper.doGet(task, HOT_BRANDS, new HotBrandsParser());
	}
	
}
