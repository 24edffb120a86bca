// Stand-in server part: the dealer endpoints (quotes, prices, parameters, cities, orders, dealers' web pages).
package com.drarono.k5.server;

import com.drarono.k5.server.StandInServer.Request;
import com.drarono.k5.server.StandInServer.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealerRoutes {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static DealerRoutes instance;

	/** The dealers by vendor id. */
	private final Map<String, JSONObject> dealers = new LinkedHashMap<String, JSONObject>();
	/** The car models by car id. */
	private final Map<String, JSONObject> cars = new LinkedHashMap<String, JSONObject>();
	private final JSONObject params;
	private final JSONArray provinces;
	/** The ask-price and test-drive orders received, oldest first. */
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private int lastOrderId = 5000;

	static void register(StandInServer server) {
		try {
			instance = new DealerRoutes();
		} catch (Exception e) {
			throw new IllegalStateException("dealer data", e);
		}
		server.route("/iphoneapi/v2/getvendorcarinfo/", instance::vendors);
		server.route("/webapi/carprice.ashx", instance::carPrice);
		server.route("/webapi/param.ashx", instance::params);
		server.route("/iphoneapi/v2/listcity/", instance::cities);
		server.route("/webapi/dealerorder.ashx", instance::order);
		server.route("/k5dealer/", instance::site);
	}

	/** The orders the server has stored so far. */
	public static synchronized List<JSONObject> orders() {
		return new ArrayList<JSONObject>(instance.orders);
	}

	private DealerRoutes() throws Exception {
		JSONArray records = StandInServer.records("dealers.json");
		for (int i = 0; i < records.length(); i++) {
			dealers.put(records.getJSONObject(i).getString("vendor_id"), records.getJSONObject(i));
		}
		records = StandInServer.records("dealer_cars.json");
		for (int i = 0; i < records.length(); i++) {
			cars.put(records.getJSONObject(i).getString("CarID"), records.getJSONObject(i));
		}
		params = StandInServer.object("dealer_params.json");
		provinces = StandInServer.records("dealer_cities.json");
	}

	/** The dealer's quote for the car in 万: the guide price less the dealer's discount; null when it does not sell it. */
	private Double quote(JSONObject dealer, String carId) throws Exception {
		JSONObject car = cars.get(carId);
		JSONArray sold = dealer.getJSONArray("cars");
		for (int i = 0; car != null && i < sold.length(); i++) {
			if (sold.getString(i).equals(carId)) {
				return Double.parseDouble(car.getString("ReferPrice")) - Double.parseDouble(dealer.getString("discount"));
			}
		}
		return null;
	}

	/** getvendorcarinfo/?id=car&city=city: the dealers in the city that sell the car, with their quotes. */
	private Response vendors(Request request) throws Exception {
		String carId = request.get("id");
		String city = request.get("city");
		JSONArray list = new JSONArray();
		for (JSONObject dealer : dealers.values()) {
			Double quote = quote(dealer, carId);
			if (quote == null || !dealer.getString("city_id").equals(city)) {
				continue;
			}
			boolean cut = "1".equals(dealer.getString("isPromotion"));
			list.put(new JSONObject()
					.put("vendor_id", dealer.getString("vendor_id"))
					.put("vbi_name", dealer.getString("vbi_name"))
					.put("vbi_FullName", dealer.getString("vbi_FullName"))
					.put("city_id", city)
					.put("bizmode", dealer.getString("bizmode"))
					.put("vci_SaleAddr", dealer.getString("vci_SaleAddr"))
					.put("vci_SaleTel", dealer.getString("vci_SaleTel"))
					.put("newcarid", carId)
					.put("vcl_VendorPrice", String.format(Locale.US, "%.4f", quote))
					.put("vci_FavourableItem", dealer.getString("vci_FavourableItem"))
					.put("DealerShopPic", "")
					.put("Weighing", dealer.getString("Weighing"))
					.put("smsprice", dealer.getString("smsprice"))
					.put("Longitude", dealer.getString("Longitude"))
					.put("Latitude", dealer.getString("Latitude"))
					.put("SiteUrl", dealer.getString("SiteUrl"))
					.put("isPromotion", dealer.getString("isPromotion"))
					.put("carAdvicePrice", cut ? String.format(Locale.US, "%.4f",
							Double.parseDouble(cars.get(carId).getString("ReferPrice"))) : ""));
		}
		return Response.json(new JSONObject().put("vendorlist", list));
	}

	/** carprice.ashx?carid=: the guide price, the market range and the lowest, highest and mean quote of all dealers. */
	private Response carPrice(Request request) throws Exception {
		JSONObject car = cars.get(request.get("carid"));
		JSONArray out = new JSONArray();
		if (car == null) {
			return Response.json(out);
		}
		double min = Double.MAX_VALUE, max = 0, sum = 0;
		int count = 0;
		for (JSONObject dealer : dealers.values()) {
			Double quote = quote(dealer, car.getString("CarID"));
			if (quote != null) {
				min = Math.min(min, quote);
				max = Math.max(max, quote);
				sum += quote;
				count++;
			}
		}
		out.put(new JSONObject()
				.put("CarID", car.getString("CarID"))
				.put("MsMinPrice", car.getString("MsMinPrice"))
				.put("MsMaxPrice", car.getString("MsMaxPrice"))
				.put("ReferSalePrice", count == 0 ? "" : String.format(Locale.US, "%.2f", sum / count))
				.put("MinPrice", count == 0 ? "" : String.format(Locale.US, "%.2f", min))
				.put("MaxPrice", count == 0 ? "" : String.format(Locale.US, "%.2f", max))
				.put("ReferPrice", car.getString("ReferPrice"))
				.put("Img", "")
				.put("Height", "")
				.put("Width", ""));
		return Response.json(out);
	}

	/** param.ashx: key=group gives the parameter groups; carids= one car's values with its colours and sizes. */
	private Response params(Request request) throws Exception {
		if ("group".equals(request.get("key"))) {
			return Response.json(params.getJSONArray("groups"));
		}
		JSONObject car = cars.get(request.get("carids"));
		if (car == null) {
			return Response.json(new JSONArray());
		}
		JSONObject values = new JSONObject();
		copy(params.getJSONObject("common"), values);
		copy(car.getJSONObject("params"), values);
		values.put("CarColorList", params.getJSONArray("colors"));
		return Response.json(new JSONArray().put(new JSONObject().put("List", new JSONArray().put(values))));
	}

	private static void copy(JSONObject from, JSONObject to) throws Exception {
		for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
			String key = keys.next();
			to.put(key, from.get(key));
		}
	}

	/** listcity/?province=id: the province's cities; one city comes as a single object, as the real service sends it. */
	private Response cities(Request request) throws Exception {
		JSONObject set = new JSONObject().put("CityItem", new JSONArray());
		for (int i = 0; i < provinces.length(); i++) {
			JSONObject province = provinces.getJSONObject(i);
			if (province.getString("id").equals(request.get("province"))) {
				JSONArray cities = province.getJSONArray("cities");
				set.put("CityItem", cities.length() == 1 ? cities.get(0) : cities);
			}
		}
		return Response.json(new JSONObject().put("CityValueSet", set));
	}

	/** dealerorder.ashx?op=add: an ask-price (typeid 1) or test-drive (typeid 2) order, checked and stored. */
	private synchronized Response order(Request request) throws Exception {
		if (!"add".equals(request.get("op"))) {
			return Response.notFound();
		}
		String error = null;
		if (request.get("uname").trim().isEmpty()) {
			error = "请填写您的姓名";
		} else if (!MOBILE.matcher(request.get("usertel").trim()).matches()) {
			error = "请填写正确的手机号码";
		} else if (!dealers.containsKey(request.get("dealerid"))) {
			error = "没有这家经销商";
		} else if (quote(dealers.get(request.get("dealerid")), request.get("carid")) == null) {
			error = "该经销商没有这款车型";
		} else if (!"1".equals(request.get("typeid")) && !"2".equals(request.get("typeid"))) {
			error = "订单类型不正确";
		}
		if (error != null) {
			return Response.json(new JSONObject().put("ID", "").put("Status", "0").put("Message", error));
		}
		JSONObject order = new JSONObject().put("ID", String.valueOf(++lastOrderId))
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		for (String key : new String[] { "typeid", "sourceid", "carid", "dealerid", "cityid", "uname", "usertel",
				"usersex", "appid", "proid", "channel" }) {
			order.put(key, request.get(key));
		}
		orders.add(order);
		return Response.json(new JSONObject().put("ID", order.getString("ID")).put("Status", "2").put("Message", "提交成功"));
	}

	/** k5dealer/id.html: the dealer's own page with its address, phone and K5 quotes. */
	private Response site(Request request) throws Exception {
		String name = request.path.substring(request.path.lastIndexOf('/') + 1);
		JSONObject dealer = dealers.get(name.replace(".html", ""));
		if (dealer == null) {
			return Response.notFound();
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(dealer.getString("vbi_name")).append("</title></head><body><h1>")
				.append(dealer.getString("vbi_name")).append("</h1><p>").append(dealer.getString("vbi_FullName"))
				.append("</p><p>地址：").append(dealer.getString("vci_SaleAddr").split(":")[0])
				.append("</p><p>销售热线：").append(dealer.getString("vci_SaleTel").split("\\$")[0])
				.append("</p><h2>起亚K5 本店报价</h2><ul>");
		for (JSONObject car : cars.values()) {
			Double quote = quote(dealer, car.getString("CarID"));
			if (quote != null) {
				html.append("<li>").append(car.getString("Car_Name")).append("：")
						.append(String.format(Locale.US, "%.2f", quote)).append("万</li>");
			}
		}
		return Response.html(html.append("</ul></body></html>").toString());
	}
}
