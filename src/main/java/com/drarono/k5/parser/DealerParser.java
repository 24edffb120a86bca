/*
 * Turns the vendorlist array of a JSON object into Dealer objects and estimates a total purchase
 * cost for each one. parseJsonToResult works on a string supplied by the caller and throws on bad
 * JSON. Paser2Object fetches the text from the constructor's url and returns null on any
 * exception. build copies string fields, drops dealers with an empty vcl_VendorPrice and computes
 * the total through getTotal, which also depends on the current month.
 */
package com.drarono.k5.parser;

import android.text.format.Time;

import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealerParser implements JsonParser<ArrayList<Dealer>> {
	private String url;

	public DealerParser(String url) {
		this.url = url;
	}

	public DealerParser() {

	}

	/***
	 * 获取网络时返回一个对象
	 * 
	 * @return
	 */
	public ArrayList<Dealer> Paser2Object() {
		// The result is null on any failure, and an empty list when the response is null or empty.
		ArrayList<Dealer> list = null;
		try {
			String str = ToolBox.getNetData(url);
			list = new ArrayList<Dealer>();
			
			if (str != null && str.length() > 0) {
				JSONObject jObject = new JSONObject(str);
				if (jObject != null) {
					JSONArray array = jObject.getJSONArray("vendorlist");
					if (array != null) {
						Dealer dealer;
						for (int i = 0; i < array.length(); i++) {
							dealer = build(array.getJSONObject(i));
							if(dealer!= null){
								list.add(dealer);
							}
							
						}
					}

				}
			}
		}catch(Exception e){
			// The catch covers any exception, including a NumberFormatException from build's price
			// conversion, and discards every dealer already parsed.
			list = null;
		}
		
		return list;
	}

	@Override
	public ArrayList<Dealer> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<Dealer> list = new ArrayList<Dealer>();
		if (jsonString != null) {
			JSONObject jObject = new JSONObject(jsonString);
			if (jObject != null) {
				JSONArray array = jObject.getJSONArray("vendorlist");
				if (array != null) {
					Dealer dealer;
					for (int i = 0; i < array.length(); i++) {
						dealer = build(array.getJSONObject(i));
						if(dealer!= null){
							list.add(dealer);
						}
						
					}
				}

			}
		}
		return list;
	}

	public Dealer build(JSONObject obj) {
		Dealer dealer = new Dealer();
		// VendorFullName
		dealer.setVendorFullName(obj.optString("vbi_FullName"));
		// VendorName
		dealer.setVendorName(obj.optString("vbi_name"));
		// 城市ID
		dealer.setCity_id(obj.optString("city_id"));
		// 商家运营模式
		dealer.setVendorBizMode(obj.optString("bizmode"));
		// 经销商ID
		dealer.setVendorID(obj.optString("vendor_id"));
		// 销售地址
		dealer.setVendorSaleAddr(obj.optString("vci_SaleAddr"));
		// 销售热线
		dealer.setVendorTel(obj.optString("vci_SaleTel"));
		dealer.setNewcarid(obj.optString("newcarid"));
		// 参考价
		dealer.setVcl_VendorPrice(obj.optString("vcl_VendorPrice"));
		// 优惠政策
		dealer.setVci_FavourableItem(obj.optString("vci_FavourableItem"));
		// 经销商图片
		dealer.setImage(obj.optString("DealerShopPic"));
		// Weighing
		dealer.setWeighing(obj.optString("Weighing"));

		dealer.setSmsprice(obj.optString("smsprice"));
		// Longitude
		dealer.setLongitude(obj.optString("Longitude"));
		// Latitude
		dealer.setLatitude(obj.optString("Latitude"));
		// 助手网址
		dealer.setWebsite(obj.optString("SiteUrl"));
		// 优惠
		dealer.setIsPromotion(obj.optString("isPromotion"));
		// 没有报价的经销商不列出
		if ("".equals(dealer.getVcl_VendorPrice())) {
			return null;
		}
		// 总价
		dealer.setTotlePrice(getTotal(Double.valueOf(dealer
				.getVcl_VendorPrice())));
		// 厂家建议
		dealer.setCarAdvicePrice(obj.optString("carAdvicePrice"));
		// 优惠厂家
		dealer.setCarVendorPrice(obj.optString("vcl_VendorPrice"));

		return dealer;
	}

	/**
	 * Prices below 10000 are treated as quoted in units of ten thousand: they are scaled up for
	 * the arithmetic and scaled back before returning, so the result uses the same unit as the
	 * input. For example, 15.0 is computed as 150000.
	 */
	private double getTotal(double salePrice) {
		boolean hasUnit = false;
		if (salePrice < 10000) {
			hasUnit = true;
			salePrice = salePrice * 10000;
		}
		double totalPrice = salePrice;

		// These fixed amounts are added whatever the price.
		totalPrice += 1450.0 + 1250.05f + 145;  

		// With salePrice 150000, this adds (1350 + 342) * 1.15, about 1945.8.
		totalPrice += (0.009f * salePrice + 342) * 1.15f;

		// 车船使用税
		totalPrice += salePrice * 0.0042f;
		// 投榜费
		totalPrice += salePrice * 0.0012f;
		// 新车保养费用
		if (salePrice < 400000) {
			totalPrice += 400;
		} else if (salePrice < 800000) {
			totalPrice += 585;
		} else {
			totalPrice += 850;
		}
		// 保险费用
		totalPrice += (salePrice * 0.1 / 1.17);

		// The month is read in the GMT+8 time zone from the device clock.
		Time time = new Time("GMT+8");
		time.setToNow(); // 取得系统时间。
		int month = time.month + 1; // Time.month 从0起计
		// December maps to 0, so the addition is 480 in January, 80 in November and 520 in
		// December.
		if(month==12){
			month=0;
		}
		totalPrice += (13 - month) * 40;

		// Continuing the example, an input of 15.0 returns its total divided by 10000, so the
		// result stays in the caller's unit.
		if (hasUnit) {
			return totalPrice / 10000;
		} else {
			return totalPrice;
		}
	}

}
