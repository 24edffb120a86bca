/*
 * Holds request URL prefixes; DealerAndPriceTask appends a car id, "&city=" and a city id to
 * DEALER.
 */
package com.drarono.k5.tool;

public class LinkURL {

	public static final String DEALER = "http://m.bitauto.com/iphoneapi/v2/getvendorcarinfo/?id=";
	public static final String CARPRICE = "http://api.app.drarono.com/webapi/carprice.ashx?carid=";
	public static final String CARPARAHEADER = "http://api.app.drarono.com/webapi/param.ashx?key=group";
}
