// Stand-in server part: the Tool tab's endpoints (weather by city, Beijing's plate-limit rules, 4S dealers of the series in a city, a model's maintenance schedule).
package com.drarono.k5.server;

import com.drarono.k5.server.StandInServer.Request;
import com.drarono.k5.server.StandInServer.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolRoutes {

	private static final String SERIES = "2370";

	private final JSONArray weather;
	private final JSONArray limits;
	private final JSONArray maintenance;
	/** The series' dealers (the Car tab's records), 4S shops only. */
	private final List<JSONObject> dealers = new ArrayList<JSONObject>();

	static void register(StandInServer server) {
		ToolRoutes routes;
		try {
			routes = new ToolRoutes();
		} catch (Exception e) {
			throw new IllegalStateException("tool data", e);
		}
		server.route("/webapi/weather.ashx", routes::weather);
		server.route("/webapi/piece.ashx", request -> "bjlimit".equalsIgnoreCase(request.get("name")) ? routes.limits()
				: Response.notFound());
		server.route("/iphoneapi/v2/getvendorbyserid/", routes::dealers);
		server.route("/g/ext/baoyang2.ashx", routes::maintenance);
	}

	private ToolRoutes() throws Exception {
		weather = StandInServer.records("tool_weather.json");
		limits = StandInServer.records("tool_limits.json");
		maintenance = StandInServer.records("tool_maintenance.json");
		JSONArray records = StandInServer.records("dealers.json");
		for (int i = 0; i < records.length(); i++) {
			if ("4S店".equals(records.getJSONObject(i).getString("bizmode"))) {
				dealers.add(records.getJSONObject(i));
			}
		}
		Collections.sort(dealers, (a, b) -> Integer.parseInt(b.optString("Weighing", "0")) - Integer.parseInt(a.optString("Weighing", "0")));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** weather.ashx?cityid=: the city's weather today; a city the service does not cover is not found. */
	private Response weather(Request request) throws Exception {
		JSONArray found = StandInServer.where(weather, "cityid", request.get("cityid"));
		if (found.length() == 0) {
			return Response.notFound();
		}
		JSONObject city = new JSONObject(found.getJSONObject(0).toString());
		city.remove("cityid");
		return Response.json(city.put("updateTime", today() + " 07:30"));
	}

	/** piece.ashx?name=bjlimit: the rules still running or to come, each day's numbers as a list of digits. */
	private Response limits() throws Exception {
		String today = today();
		JSONArray rules = new JSONArray();
		for (int i = 0; i < limits.length(); i++) {
			JSONObject rule = limits.getJSONObject(i);
			if (rule.getString("deadline").compareTo(today) < 0) {
				continue;
			}
			JSONArray days = new JSONArray();
			JSONArray limit = rule.getJSONArray("limit");
			for (int d = 0; d < limit.length(); d++) {
				JSONArray numbers = new JSONArray();
				for (char c : limit.getString(d).toCharArray()) {
					numbers.put(String.valueOf(c));
				}
				days.put(new JSONObject().put("numbers", numbers));
			}
			rules.put(new JSONObject().put("deadline", rule.getString("deadline")).put("limit", days)
					.put("unlimit", rule.getJSONArray("unlimit")));
		}
		return Response.json(new JSONObject().put("bjlimit", rules));
	}

	/** getvendorbyserid/?carid=series&city=: the series' 4S shops in the city, the most rated first. */
	private Response dealers(Request request) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject dealer : dealers) {
			if (!SERIES.equals(request.get("carid")) || !dealer.getString("city_id").equals(request.get("city"))) {
				continue;
			}
			// the dealer records keep "hotline$phone" and "address:landmark"
			String[] tel = dealer.getString("vci_SaleTel").split("\\$");
			list.put(new JSONObject()
					.put("vendorID", dealer.getString("vendor_id"))
					.put("vendorName", dealer.getString("vbi_name"))
					.put("vendorFullName", dealer.getString("vbi_FullName"))
					.put("vendorTel", tel[tel.length - 1])
					.put("vendorSaleAddr", dealer.getString("vci_SaleAddr").split(":")[0])
					.put("CallCenterNumber", tel[0])
					.put("Vendorsite", dealer.getString("SiteUrl"))
					.put("GoogleMapLat", dealer.getString("Latitude"))
					.put("GoogleMapLng", dealer.getString("Longitude"))
					.put("weighing", dealer.getString("Weighing")));
		}
		return Response.json(list);
	}

	/** baoyang2.ashx?ModelId=: the model's items and cycles; {} for a model without a schedule. */
	private Response maintenance(Request request) throws Exception {
		String model = request.get("ModelId");
		for (int i = 0; i < maintenance.length(); i++) {
			JSONObject schedule = maintenance.getJSONObject(i);
			JSONArray cars = schedule.getJSONArray("cars");
			for (int c = 0; c < cars.length(); c++) {
				if (cars.getString(c).equals(model)) {
					return Response.json(new JSONObject().put("MaintainList", schedule.getJSONObject("MaintainList"))
							.put("CycleList", schedule.getJSONArray("CycleList")));
				}
			}
		}
		return Response.json(new JSONObject());
	}
}
