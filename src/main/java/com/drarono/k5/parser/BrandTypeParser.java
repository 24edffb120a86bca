/*
 * Converts an encrypted JSON array of car models into CarSummary objects. parseJsonToResult
 * decrypts the whole input with Decrypt.DESDecrypt, reads the result as a JSON array and passes
 * each element to build. build copies the named string fields into a new CarSummary. Elements
 * without a Car_ID are dropped, so the returned list can be shorter than the array.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.Decrypt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandTypeParser implements JsonParser<ArrayList<CarSummary>> {

	private String TAG = "BrandTypeParser";

	// 车型ID
	private final String CARID = "Car_ID";
	// 车型名称
	private final String CARNAME = "Car_Name";
	// 车型图片
	private final String CARIMG = "CarImg";
	// 车型年款
	private final String CAR_YEARTYPE = "Car_YearType";
	// 平均价格
	private final String AVERAGEPRICE = "AveragePrice";
	// 厂家指导价
	private final String CARREFERPRICE = "CarReferPrice";
	/** 发动机最大功率 */
	private final String ENGIN_MAXPOWER = "Engine_MaxPower";
	/** 【档位数】和【变速箱类型】 */
	private final String UNDERPAN_FORWARDGERNUM = "UnderPan_ForwardGearNum";
	private final String UNDERPAN_TRANSMISSIONTYPE = "UnderPan_TransmissionType";
	/** 发动机排量 */
	private final String ENGINE_EXHAUSFORFLOAT = "Engine_ExhaustForFloat";
	/** 销售状态 */
	private final String SALESTAUS = "SaleStatus";
	/** 最低价格 */
	private final String MINPRICE = "MinPrice";
	/** 最高价格 */
	private final String MAXPRICE = "MaxPrice";

	@Override
	public ArrayList<CarSummary> parseJsonToResult(String jsonString)
			throws Exception {
		// The list is created before any checks, so null input or an empty array gives an empty
		// list rather than null. Decryption or JSON errors are not caught and reach the caller.
		ArrayList<CarSummary> list = new ArrayList<CarSummary>();
		if ((jsonString != null)) {
			JSONArray jArry = new JSONArray(Decrypt.DESDecrypt(jsonString));
			int length = jArry.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					CarSummary carType = build(jArry.getJSONObject(i));
					// build returns null for elements that lack Car_ID, and those are skipped
					// here.
					if (carType != null) {
						list.add(carType);
					}
				}
			}
		}

		return list;
	}

	private CarSummary build(JSONObject jObj) {
		CarSummary carType = null;
		// opt returns null only when the key is absent, so Car_ID is the one required field. Every
		// other field uses optString, which yields an empty string when its key is missing.
		if (jObj != null && jObj.opt(CARID) != null) {
			carType = new CarSummary();
			// Values are stored as strings exactly as received, prices included; nothing is
			// converted to a number here.
			carType.setmCarID(jObj.optString(CARID));
			carType.setmCarName(jObj.optString(CARNAME));
			carType.setmCarImage(jObj.optString(CARIMG));
			carType.setmCarTypeYear(jObj.optString(CAR_YEARTYPE));
			carType.setmAveragePrice(jObj.optString(AVERAGEPRICE));
			carType.setmCarReferPrice(jObj.optString(CARREFERPRICE));
			carType.setmEngine_MaxPower(jObj.optString(ENGIN_MAXPOWER));
			carType.setmUnderPan_ForwardGearNum(jObj
					.optString(UNDERPAN_FORWARDGERNUM));
			carType.setmUnderPan_TransmissionType(jObj
					.optString(UNDERPAN_TRANSMISSIONTYPE));
			carType.setmEngine_ExhaustForFloat(jObj
					.optString(ENGINE_EXHAUSFORFLOAT));
			carType.setmMaxPrice(jObj.optString(MAXPRICE));
			carType.setmMinPrice(jObj.optString(MINPRICE));
		}
		return carType;
	}
}
