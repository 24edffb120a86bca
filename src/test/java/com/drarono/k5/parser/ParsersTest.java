/*
 * Feeds each parser a realistic body and checks the fields it keeps, the records it drops and how
 * it fails on an HTML error page. The login parser maps msg to the error field, hot posts are kept
 * whatever their date, the model list drops cars without an ID, and dealers without a price are
 * dropped. Maintenance prices are summed per cycle, and limit rules join each day's numbers.
 */
package com.drarono.k5.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.db.model.NumLimitRule;
import com.drarono.k5.model.BbsUser;
import com.drarono.k5.model.MaintenanceList;
import com.drarono.k5.server.Obfuscation;

import java.util.ArrayList;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers the jobs rest on, on real-looking bodies and on broken ones. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void loginReadsTheUserAndTheMessageAsError() throws Exception {
		BbsUser user = new LoginParser().parseJsonToResult(
				"{\"status\":\"3\",\"msg\":\"登录成功\",\"uid\":\"100234\",\"uname\":\"k5fan\"}");
		assertEquals("3", user.getStatus());
		assertEquals("登录成功", user.getError());
		assertEquals("100234", user.getUid());
		try {
			// An HTML body is not JSON, so the parser raises JSONException instead of returning a
			// user.
			new LoginParser().parseJsonToResult("<html>502</html>");
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void hotPostsKeepARecordWithoutATimeOrWithADateAlone() throws Exception {
		ArrayList<BBSforum> posts = new BBSHotPostsParser().parseJsonToResult(
				"[{\"tid\":\"1\",\"TITLE\":\"提车作业\",\"postdatetime\":\"2013/07/20 09:30:00\"},"
				+ "{\"tid\":\"2\",\"TITLE\":\"没有时间\"},{\"tid\":\"3\",\"TITLE\":\"只有日期\",\"postdatetime\":\"2013/07/19\"}]");
		// None of the three posts is dropped, although one lacks postdatetime and one has a date
		// with no time.
		assertEquals(3, posts.size());
		assertEquals("没有时间", posts.get(1).getTitle());
		assertEquals("只有日期", posts.get(2).getTitle());
	}

	@Test
	public void brandTypeReadsTheObfuscatedModelList() throws Exception {
		String json = "[{\"Car_ID\":\"1001\",\"Car_Name\":\"2.0L 自动 GLS\",\"Car_YearType\":\"2013\",\"MinPrice\":\"17.98\"},"
				+ "{\"Car_Name\":\"no id\"}]";
		// The JSON goes through the encode helper first, in the form the parser reads. The second
		// car has no Car_ID and is dropped, leaving one.
		ArrayList<CarSummary> cars = new BrandTypeParser().parseJsonToResult(Obfuscation.encode(json));
		assertEquals(1, cars.size());
		assertEquals("2.0L 自动 GLS", cars.get(0).getmCarName());
		assertEquals("17.98", cars.get(0).getmMinPrice());
		try {
			// Any exception type is accepted for the HTML page.
			new BrandTypeParser().parseJsonToResult("<html>502 Bad Gateway</html>");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void aDealerWithoutAQuoteIsLeftOutOfTheDealerList() throws Exception {
		ArrayList<Dealer> dealers = new DealerParser().parseJsonToResult("{\"vendorlist\":["
				+ "{\"vendor_id\":\"1001\",\"vbi_name\":\"北京东方华通起亚4S店\",\"vcl_VendorPrice\":\"16.5800\"},"
				+ "{\"vendor_id\":\"1002\",\"vbi_name\":\"北京盛世起亚4S店\",\"vcl_VendorPrice\":\"\"}]}");
		// The second dealer's empty vcl_VendorPrice removes it from the list.
		assertEquals(1, dealers.size());
		assertEquals("1001", dealers.get(0).getVendorID());
	}

	@Test
	public void maintenanceSumsTheItemPricesOfEachCycle() throws Exception {
		MaintenanceList list = new MaintenanceParser().parseJsonToResult("{\"MaintainList\":{"
				+ "\"1\":{\"ItemID\":\"1\",\"ItemName\":\"机油\",\"StuffPrice\":\"1,200～1,300元\"},"
				+ "\"2\":{\"ItemID\":\"2\",\"ItemName\":\"机油滤清器\",\"StuffPrice\":\"50元\"},"
				+ "\"3\":{\"ItemID\":\"3\",\"ItemName\":\"工时\",\"StuffPrice\":\"面议\"}},"
				+ "\"CycleList\":[{\"CycleName\":\"5000公里\",\"Items\":[\"1\",\"2\",\"3\"]},{\"CycleName\":\"10000公里\",\"Items\":[\"2\"]}]}");
		assertEquals(2, list.getItems().size());
		// getCycleId holds the CycleName, and cycles keep the order of CycleList.
		assertEquals("5000公里", list.getItems().get(0).getCycleId());
		// Worked sums: item 1's "1,200～1,300元" reads as 1200 to 1300 with the commas ignored, item
		// 2 adds 50 to both, and item 3's text has no digits and adds 0. So the minimum is 1200 +
		// 50 + 0 = 1250 and the maximum is 1300 + 50 + 0 = 1350.
		assertEquals(1250, list.getItems().get(0).getTotalPriceMin());
		assertEquals(1350, list.getItems().get(0).getTotalPriceMax());
		// The second cycle lists only item 2, so its maximum is 50.
		assertEquals(50, list.getItems().get(1).getTotalPriceMax());
		// Details are keyed by item ID, and a price with no digits parses to 0.
		assertEquals(0, list.getDetails().get("3").getMaxPrice());
	}

	@Test
	public void limitRulesJoinTheNumbersOfEachDay() throws Exception {
		ArrayList<NumLimitRule> rules = new LimitRuleParser().parseJsonToResult("{\"bjlimit\":[{\"deadline\":\"2013-10-10\","
				+ "\"limit\":[{\"numbers\":[\"1\",\"6\"]},{\"numbers\":[\"2\",\"7\"]},{\"numbers\":[\"3\",\"8\"]},"
				+ "{\"numbers\":[\"4\",\"9\"]},{\"numbers\":[\"5\",\"0\"]}],\"unlimit\":[\"2013-10-01\",\"2013-10-02\"]}]}");
		assertEquals(1, rules.size());
		assertEquals("2013-10-10", rules.get(0).getDeadLine());
		// Each day's two numbers are joined with no separator, and the days are joined by commas:
		// 1 and 6 give 16, up to 5 and 0, which give 50.
		assertEquals("16,27,38,49,50", rules.get(0).getLimit());
		assertEquals("2013-10-01,2013-10-02", rules.get(0).getUnLimit());
		// A body without bjlimit yields null, not an empty list.
		assertNull(new LimitRuleParser().parseJsonToResult("{}"));
	}
}
