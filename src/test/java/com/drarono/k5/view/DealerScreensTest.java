/*
 * Robolectric tests that drive the dealer screens of one model through clicks and read what the
 * views and stored data show afterwards. Each test builds the model screen from intent extras,
 * waits with Screens.waitFor until background loads have filled a list, map or preference, and
 * follows taps into the next screen with Screens.next. The helpers only read views or adapters and
 * share no state, so they can be called in any order once the screen they read has loaded. Order
 * forms are checked through the requests that DealerRoutes.orders() recorded, the last one being
 * the newest.
 */
package com.drarono.k5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.drarono.k5.R;
import com.drarono.k5.Screens;
import com.drarono.k5.dao.DealerDao;
import com.drarono.k5.dao.LocalDealerDao;
import com.drarono.k5.dao.SeriesDao;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.model.City;
import com.drarono.k5.parser.DealerParser;
import com.drarono.k5.server.DealerRoutes;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.widget.DialDialog;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A model's dealers: quotes by city, the map, parameters, a dealer's screens, asking a price, a test drive. */
@RunWith(RobolectricTestRunner.class)
public class DealerScreensTest {

	@Before
	public void start() throws Exception {
		// Runs before each test, ahead of any activity being built.
		Screens.start();
	}

	/** The model screen, started with the extras the Car tab's model list (BrandTypeFragment) puts in. */
	private static CarDealerActivity model(String carId, String carName, String referPrice, String averagePrice) {
		// Only referPrice is changed: "17.98" goes in as "17.98万", the text that the price summary
		// later shows as the guide price; averagePrice goes in as "rang" unchanged.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDealerActivity.class)
				.putExtra("carid", carId)
				.putExtra("img", "http://img.carsite.example/img/k5_color_1.png")
				.putExtra("referprice", referPrice + "万")
				.putExtra("rang", averagePrice)
				.putExtra("carname", carName)
				.putExtra("name", "起亚K5")
				.putExtra("year", "2014")
				.putExtra("serialid", "2370")
				.putExtra("pailiang", "2.0")
				.putExtra("speed", "6")
				.putExtra("bsx", "自动");
		// setup() takes the activity through its start-up callbacks, so the child screen it hosts
		// exists when this returns.
		return Robolectric.buildActivity(CarDealerActivity.class, intent).setup().get();
	}

	/** The 2.0L 自动GLS's screen once the quotes of 北京, the price summary and the ask-price hint are there. */
	private static CarDealerActivity gls() {
		CarDealerActivity model = model("20003", "2.0L 自动GLS", "17.98", "17.20");
		// The tests take the quotes screen to be the current child right after start-up, so the
		// cast relies on it.
		final DealerActivity quotes = (DealerActivity) model.getCurrentActivity();
		// count gives -1 until the list has an adapter, so this condition can be polled before the
		// load ends without throwing.
		Screens.waitFor("the dealers of 北京", () -> count(quotes) == 6);
		// Waiting for this preference makes the one-time ask-price hint settle before any test
		// goes on.
		Screens.waitFor("the ask-price hint", () -> "true".equals(PreferenceTool.get("dealer_askprice_start")));
		return model;
	}

	/** The dealer rows of the quotes list, without its two price headers; null before there is a list. */
	private static ListAdapter rows(Activity quotes) {
		ListView list = (ListView) quotes.findViewById(R.id.dealer_list);
		// The cast assumes the list has header views; unwrapping drops them, so index 0 here is
		// the first dealer and not a price header.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static int count(Activity quotes) {
		ListAdapter rows = rows(quotes);
		// -1 for "no adapter yet" keeps it apart from a loaded but empty list, which gives 0.
		return rows == null ? -1 : rows.getCount();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		// A missing id or a view that is not a TextView throws instead of giving empty text.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The row of the dealer in the quotes list, without the two price headers. */
	private static int row(Activity quotes, String name) {
		int i = 0;
		// A name that is not in the list makes getItem run past the end and throw; this never
		// returns -1.
		while (!name.equals(((Dealer) rows(quotes).getItem(i)).getVendorName())) {
			i++;
		}
		return i;
	}

	/** The first dealer of the list (北京东方华通起亚4S店) opened from the quotes. */
	private static DealerDetailActivity firstDealer(CarDealerActivity model) {
		((ListView) model.getCurrentActivity().findViewById(R.id.dealer_list)).performItemClick(null, 2, 0);
		// The click above uses list position 2 because positions 0 and 1 are the two price
		// headers, so it opens row 0 of rows().
		return Screens.next(DealerDetailActivity.class);
	}

	/** What the Car tab stores when it shows the series: the series' picture for the order forms. */
	private static void carTabShowedTheSeries() {
		Serial serial = new Serial();
		// The same series id as the serialid extra that model() passes to the screen.
		serial.setSerialID("2370");
		serial.setAliasName("起亚K5");
		serial.setBrandName("东风悦达起亚");
		serial.setPicture("http://img.carsite.example/img/k5_color_1.png");
		SeriesDao.getInstance().insertOrUpdate(serial);
	}

	/** Waits for the province's row to be on screen and taps it; its cities open below it. */
	private static GridView openProvince(ProvinceActivity province, String name) {
		final ListView list = (ListView) province.findViewById(R.id.proviceLstView);
		Screens.waitFor("the provinces", () -> list.getAdapter() != null);
		int position = -1;
		// Only Integer items count as province rows; the loop stops at the first match, and if
		// nothing matches, position stays -1 and the wait below is never met.
		for (int i = 0; i < list.getCount() && position < 0; i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Integer) {
				// getView with no convertView builds a fresh, detached row just to read the City
				// in its tag.
				City city = (City) list.getAdapter().getView(i, null, list).getTag();
				position = name.equals(city.getCityName()) ? i : -1;
			}
		}
		// A ListView only keeps children for rows on screen, so the row is scrolled into view and
		// its child index is the position minus the first visible one.
		list.setSelection(position);
		final int at = position;
		Screens.waitFor("the row of " + name, () -> list.getChildAt(at - list.getFirstVisiblePosition()) != null);
		View row = list.getChildAt(at - list.getFirstVisiblePosition());
		// Passing the row's own view lets the click handler open the city grid inside that row.
		list.performItemClick(row, at, at);
		final GridView cities = (GridView) row.findViewById(R.id.gridview);
		Screens.waitFor("the cities of " + name, () -> cities.getChildCount() > 0);
		return cities;
	}

	private static int markers(MapView map) {
		int count = 0;
		for (Overlay overlay : map.getOverlays()) {
			// Only ItemizedOverlay items count as markers; any other overlay adds 0.
			count += overlay instanceof ItemizedOverlay ? ((ItemizedOverlay<?>) overlay).size() : 0;
		}
		return count;
	}

	/** A finger taps the map at the pixel. */
	private static void tap(View view, float x, float y) {
		// Both events share the down time t and the up comes 50 ms later, which makes a short tap
		// and not a long press.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void seeTheQuotesInMyCityWithThePriceSummaryAndTheExplanation() {
		CarDealerActivity model = gls();
		// The right title button shows the quote city.
		assertEquals("北京", text(model, R.id.right_button));
		DealerActivity quotes = (DealerActivity) model.getCurrentActivity();
		assertEquals("北京东方华通起亚4S店", ((Dealer) rows(quotes).getItem(0)).getVendorName());
		final ListView list = (ListView) quotes.findViewById(R.id.dealer_list);
		// 16.58万 is the first dealer's quote, the same text the map popup and the dealer screen
		// show.
		assertTrue(Screens.texts(list).contains("16.58万"));

		// The summary header fills in after its own load, so the test waits for it to become
		// visible.
		Screens.waitFor("the price summary", () -> list.findViewById(R.id.ll_price).getVisibility() == View.VISIBLE);
		assertEquals("16.48万", text(list, R.id.msMinPrice));
		assertEquals("17.98万", text(list, R.id.msMaxPrice));
		assertEquals("16.48万", text(list, R.id.minPrice));
		assertEquals("17.08万", text(list, R.id.maxPrice));
		// The guide price is the referprice extra from model(), with 万 added.
		assertEquals("17.98万", text(list, R.id.referPrice));

		// The explanation image opens a screen of its own; Screens.next gives back the started
		// activity of that class.
		list.findViewById(R.id.dealer_click_img).performClick();
		Screens.next(PriceMessageActivity.class);
	}

	@Test
	public void changeTheCityAndTheQuotesReload() {
		CarDealerActivity model = gls();
		model.findViewById(R.id.right_button).performClick();
		ProvinceActivity province = Screens.next(ProvinceActivity.class);

		GridView cities = openProvince(province, "上海");
		assertEquals("上海", ((TextView) cities.getChildAt(0)).getText().toString());
		cities.getChildAt(0).performClick();
		// Picking a city closes the picker at once.
		assertTrue(province.isFinishing());

		final Activity quotes = model.getCurrentActivity();
		// The quotes reload for the new city: three dealers in 上海 against six in 北京.
		Screens.waitFor("the dealers of 上海", () -> count(quotes) == 3);
		assertEquals("上海永达起亚4S店", ((Dealer) rows(quotes).getItem(0)).getVendorName());
		assertEquals("上海", text(model, R.id.right_button));
		// The chosen city is saved as the city id for later loads.
		assertEquals("2401", PreferenceTool.get("cityid"));
	}

	@Test
	public void aGiftDealersRowKeepsNoPriceCutOfTheRowItReuses() {
		DealerActivity quotes = (DealerActivity) gls().getCurrentActivity();
		ListView list = (ListView) quotes.findViewById(R.id.dealer_list);
		// The first dealer shows its guide price in the price-cut field; its view is then passed
		// as convertView for the gift dealer.
		View row = rows(quotes).getView(row(quotes, "北京东方华通起亚4S店"), null, list);
		assertEquals("17.98万", text(row, R.id.dealer_carAdvicePrice_tv));
		row = rows(quotes).getView(row(quotes, "北京盛世起亚4S店"), row, list);
		// With the reused view the field must be empty, so the adapter has to clear it instead of
		// leaving the earlier dealer's text.
		assertEquals("", text(row, R.id.dealer_carAdvicePrice_tv));
	}

	@Test
	public void aSavedDealerKeepsItsQuoteAndItsGuidePrice() throws Exception {
		// One vendor is parsed from JSON and stored, then read back by id; both prices must come
		// back as the same four-decimal strings.
		DealerDao.getInstance().insertAndDelete(new DealerParser().parseJsonToResult("{\"vendorlist\":[{\"vendor_id\":\"1001\","
				+ "\"city_id\":\"201\",\"vcl_VendorPrice\":\"16.5800\",\"isPromotion\":\"1\",\"carAdvicePrice\":\"17.9800\"}]}"));
		Dealer saved = LocalDealerDao.getInstance().queryVendor("1001", 1);
		assertEquals("16.5800", saved.getCarVendorPrice());
		assertEquals("17.9800", saved.getCarAdvicePrice());
	}

	@Test
	public void seeTheDealersOnTheMapAndOpenOneFromItsMarker() {
		CarDealerActivity model = gls();
		// The second tab button shows the dealers on the map.
		model.findViewById(R.id.brand_button02).performClick();
		DealerMapActivity map = (DealerMapActivity) model.getCurrentActivity();
		final MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// five of the six dealers have a position
		Screens.waitFor("the dealers' markers", () -> markers(mapView) == 5);

		// the map centres on the first dealer: its marker stands above the centre
		assertEquals(39908700, mapView.getMapCenter().getLatitudeE6());
		assertEquals(116489600, mapView.getMapCenter().getLongitudeE6());
		// The tap point is half the width and half the height less 5 px; on a 480×800 view that is
		// (240, 395).
		tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 5);
		View pop = mapView.findViewById(R.id.placeMore);
		// The popup content is inside a parent whose visibility is what shows or hides it.
		assertEquals(View.VISIBLE, ((View) pop.getParent()).getVisibility());
		assertEquals("北京东方华通起亚4S店", text(mapView, R.id.dealer_name));
		assertEquals("报价:16.58万", text(mapView, R.id.dealer_price));

		pop.performClick();
		DealerDetailActivity dealer = Screens.next(DealerDetailActivity.class);
		assertEquals("北京东方华通起亚4S店", text(dealer, R.id.center_text));
	}

	@Test
	public void theMapShownAgainHoldsEachDealerOnce() {
		CarDealerActivity model = gls();
		model.findViewById(R.id.brand_button02).performClick();
		final MapView mapView = (MapView) model.getCurrentActivity().findViewById(R.id.bmapView);
		Screens.waitFor("the dealers' markers", () -> markers(mapView) == 5);
		// Going to the quotes tab and back redraws the map; five markers and one child afterwards
		// mean nothing was added twice.
		model.findViewById(R.id.brand_button01).performClick();
		model.findViewById(R.id.brand_button02).performClick();
		// No view state signals the redraw, so the test waits 1.5 s of wall-clock time before
		// counting.
		final long later = System.currentTimeMillis() + 1500;
		Screens.waitFor("the map drawn again", () -> System.currentTimeMillis() > later);
		assertEquals(5, markers(mapView));
		assertEquals(1, mapView.getChildCount());
	}

	@Test
	public void seeTheModelsParametersBySectionItsColoursAndSizes() {
		// the quotes first: their one-time hint is anchored on the list, which must be on screen then
		CarDealerActivity model = gls();
		// The third tab button shows the model's parameters.
		model.findViewById(R.id.brand_button03).performClick();
		CarDetailActivity detail = (CarDetailActivity) model.getCurrentActivity();
		final ListView list = (ListView) detail.findViewById(R.id.listView);
		Screens.waitFor("the parameters", () -> list.getAdapter() != null);

		ListAdapter params = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// 26 rows without the header views; the second model below must give the same count.
		assertEquals(26, params.getCount());
		// a section starts with its header row
		View first = params.getView(0, null, list);
		assertEquals("基本参数", text(first, R.id.header_text));
		assertEquals(View.VISIBLE, first.findViewById(R.id.header_parent).getVisibility());
		// Row 5 is inside the first section, so its header is hidden; row 6 starts the body
		// section and shows both its header and its first value.
		View gearbox = params.getView(5, null, list);
		assertEquals(View.GONE, gearbox.findViewById(R.id.header_parent).getVisibility());
		assertEquals("变速箱", text(gearbox, R.id.txtView1));
		assertEquals("6档手自一体", text(gearbox, R.id.txtView2));
		View body = params.getView(6, null, list);
		assertEquals("车身", text(body, R.id.header_text));
		assertEquals("4845mm", text(body, R.id.txtView2));

		// five colours; picking one shows its photo
		ViewGroup colours = (ViewGroup) list.findViewById(R.id.color);
		// The first child of the colour area holds one swatch per colour; child 2 is the third
		// colour, whose photo name ends in _3.
		ViewGroup line = (ViewGroup) colours.getChildAt(0);
		assertEquals(5, line.getChildCount());
		((ViewGroup) line.getChildAt(2)).getChildAt(0).performClick();
		// The colour photo view keeps the URL of the chosen picture in its tag.
		assertEquals("http://img.carsite.example/img/k5_color_3.png", list.findViewById(R.id.carcolor).getTag());

		// The size fields come with a label before the number, in the form "长:4845".
		assertEquals("长:4845", text(list, R.id.OutSet_Length));
		assertEquals("最小离地间隙:140", text(list, R.id.OutSet_MinGapFromEarth));

		// the next model's list holds the same headers, not the first model's stored rows as well
		CarDealerActivity other = model("20002", "2.0L 自动GL", "17.28", "15.88");
		other.findViewById(R.id.brand_button03).performClick();
		final ListView otherList = (ListView) other.getCurrentActivity().findViewById(R.id.listView);
		Screens.waitFor("the second model's parameters", () -> otherList.getAdapter() != null);
		assertEquals(26, ((HeaderViewListAdapter) otherList.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void callADealerSeeItOnTheMapAndOpenItsWebSite() {
		DealerDetailActivity dealer = firstDealer(gls());
		assertEquals("北京东方华通起亚4S店", text(dealer, R.id.center_text));
		assertEquals("北京市朝阳区东四环中路82号", text(dealer, R.id.dealer_address));
		assertEquals("16.58万", text(dealer, R.id.dealer_price));

		dealer.findViewById(R.id.telask).performClick();
		// The call button opens a DialDialog whose number list's first child is the dealer's
		// number.
		DialDialog dial = (DialDialog) ShadowDialog.getLatestDialog();
		TextView number = (TextView) ((ViewGroup) dial.findViewById(R.id.dealer_dail)).getChildAt(0);
		assertEquals("4008191001", number.getText().toString());
		number.performClick();
		// A dial intent started from the dialog is read from the application's shadow.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// Tapping the number opens the dialer with a tel: URI and does not place the call.
		assertEquals("tel:4008191001", call.getDataString());

		dealer.findViewById(R.id.lookmap).performClick();
		LookMapActivity map = Screens.next(LookMapActivity.class);
		assertEquals("北京东方华通起亚4S店", text(map, R.id.center_text));
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		assertEquals(39908700, mapView.getMapCenter().getLatitudeE6());
		assertEquals(116489600, mapView.getMapCenter().getLongitudeE6());
		// The single-dealer map centres on the same coordinates as the dealer map and holds one
		// marker.
		assertEquals(1, markers(mapView));

		dealer.findViewById(R.id.enternet).performClick();
		DealerWebsiteActivity site = Screens.next(DealerWebsiteActivity.class);
		WebView web = (WebView) site.findViewById(R.id.contentView);
		// The site screen loads the dealer's page into its WebView; the shadow keeps the last URL
		// loaded.
		assertEquals("http://dealer.carsite.example/k5dealer/1001.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void readADealersPromotions() {
		final DealerDetailActivity dealer = firstDealer(gls());
		final ListView promotions = (ListView) dealer.findViewById(R.id.promotion_list);
		Screens.waitFor("the dealer's promotions", () -> promotions.getCount() == 3);
		// The promotions title shows once the list has entries.
		assertEquals(View.VISIBLE, dealer.findViewById(R.id.title_pro).getVisibility());
		ListAdapter rows = ((HeaderViewListAdapter) promotions.getAdapter()).getWrappedAdapter();
		View first = rows.getView(0, null, promotions);
		assertEquals("起亚K5现金优惠1.5万元 现车充足", text(first, R.id.promotion_name));
		assertEquals("2013-07-21", text(first, R.id.promotion_data));
		assertEquals("K5首保免费 送两年道路救援", text(rows.getView(1, null, promotions), R.id.promotion_name));
	}

	@Test
	public void askADealerForTheLowestPriceAndBookATestDrive() {
		carTabShowedTheSeries();
		DealerDetailActivity dealer = firstDealer(gls());

		dealer.findViewById(R.id.ask_price).performClick();
		final AskPriceActivity ask = Screens.next(AskPriceActivity.class);
		assertEquals("2.0L 自动GLS", text(ask, R.id.car_name));
		// Sending with an empty name is refused with a toast before the phone is checked.
		ask.findViewById(R.id.commit1).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.ask_name)).setText("李明");
		((EditText) ask.findViewById(R.id.ask_tel)).setText("1381234");
		ask.findViewById(R.id.commit1).performClick();
		// A 7-digit number is refused; the toast is polled for and the form stays open.
		Screens.waitFor("the refusal", () -> "请填写正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ask.isFinishing());

		((EditText) ask.findViewById(R.id.ask_tel)).setText("13812345678");
		ask.findViewById(R.id.commit1).performClick();
		// The form closes once the order is sent, so closing marks that it went through.
		Screens.waitFor("the order", ask::isFinishing);
		assertEquals("询价成功，经销商会尽快与您联系", ShadowToast.getTextOfLatestToast());
		// The newest recorded request carries the dealer (1001), the model (20003) and the city
		// id, and typeid 1 here against 2 for the test drive below.
		JSONObject order = last(DealerRoutes.orders());
		assertEquals("1", order.optString("typeid"));
		assertEquals("1001", order.optString("dealerid"));
		assertEquals("20003", order.optString("carid"));
		assertEquals("201", order.optString("cityid"));
		assertEquals("李明", order.optString("uname"));
		assertEquals("13812345678", order.optString("usertel"));

		dealer.findViewById(R.id.orderdrive).performClick();
		final OrderDriveActivity drive = Screens.next(OrderDriveActivity.class);
		assertEquals("预约试驾", text(drive, R.id.center_text));
		send(drive, "李明");
		assertEquals("预约成功，经销商会尽快与您联系确认试驾时间", ShadowToast.getTextOfLatestToast());
		order = last(DealerRoutes.orders());
		assertEquals("2", order.optString("typeid"));
		assertEquals("17", order.optString("sourceid"));
		assertEquals("1001", order.optString("dealerid"));
	}

	@Test
	public void theSavedFormOfAddressGoesWithTheOrders() {
		carTabShowedTheSeries();
		// The form of address is saved and committed before any form opens, so both forms read it.
		PreferenceTool.put("usersex", "女士");
		PreferenceTool.commit();
		DealerDetailActivity dealer = firstDealer(gls());
		dealer.findViewById(R.id.ask_price).performClick();
		final AskPriceActivity ask = Screens.next(AskPriceActivity.class);
		assertEquals("女士", text(ask, R.id.ask_sex));
		send(ask, "李娜");
		// The saved value is sent with the order as well as shown on the form.
		assertEquals("女士", last(DealerRoutes.orders()).optString("usersex"));

		dealer.findViewById(R.id.orderdrive).performClick();
		final OrderDriveActivity drive = Screens.next(OrderDriveActivity.class);
		send(drive, "李娜");
		assertEquals("女士", last(DealerRoutes.orders()).optString("usersex"));
	}

	/** Fills an order form with the name and a right phone number and sends it. */
	private static void send(Activity form, String name) {
		((EditText) form.findViewById(R.id.ask_name)).setText(name);
		((EditText) form.findViewById(R.id.ask_tel)).setText("13812345678");
		// Both order forms use the same ids for name, phone and send, so one helper serves both.
		form.findViewById(R.id.commit1).performClick();
		// Returns only once the form has closed, so the order is recorded before the caller reads
		// it.
		Screens.waitFor("the order", form::isFinishing);
	}

	private static JSONObject last(List<JSONObject> orders) {
		// An empty list throws IndexOutOfBoundsException instead of returning null.
		return orders.get(orders.size() - 1);
	}

	@Test
	public void aTestDriveWithoutAPhoneNumberIsRefused() {
		carTabShowedTheSeries();
		DealerDetailActivity dealer = firstDealer(gls());
		dealer.findViewById(R.id.orderdrive).performClick();
		OrderDriveActivity drive = Screens.next(OrderDriveActivity.class);
		((EditText) drive.findViewById(R.id.ask_name)).setText("李明");
		drive.findViewById(R.id.commit1).performClick();
		// A name but no phone number is refused with a toast, and the form stays open.
		assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(drive.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the default mode gives a Button no padding and no real text sizes
	public void aCityWithoutDealersShowsThatThereAreNoQuotes() {
		CarDealerActivity model = gls();
		model.findViewById(R.id.right_button).performClick();
		ProvinceActivity province = Screens.next(ProvinceActivity.class);
		Screens.waitFor("the provinces", () -> ((ListView) province.findViewById(R.id.proviceLstView)).getAdapter() != null);
		// 天津 has a button of its own on the picker, so no province row has to be opened.
		province.findViewById(R.id.tianjin).performClick();

		final Activity quotes = model.getCurrentActivity();
		Screens.waitFor("no dealers in 天津", () -> quotes.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
		// 0 and not -1: the list has an adapter, but it holds no rows.
		assertEquals(0, count(quotes));
		assertEquals("该城市暂无经销商报价", text(quotes, R.id.list_empty));
		assertEquals("天津", text(model, R.id.right_button));
		// Checked with the native graphics mode above, so the button is measured with real padding
		// and text sizes.
		assertTrue(Screens.whole((TextView) model.findViewById(R.id.right_button)));
	}

	@Test
	public void aModelWithoutMarketPricesShowsItsGuidePriceAlone() {
		// Another model; this one loads two dealers and has no market prices.
		CarDealerActivity model = model("20008", "2.0L 自动GLS", "17.68", "16.10");
		final DealerActivity quotes = (DealerActivity) model.getCurrentActivity();
		Screens.waitFor("the dealers selling the 2013 model", () -> count(quotes) == 2);
		final ListView list = (ListView) quotes.findViewById(R.id.dealer_list);
		// The no-price header takes the place of the price summary and shows the guide price
		// alone, with 暂无 as the low price.
		Screens.waitFor("the price header", () -> list.findViewById(R.id.ll_noprice).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.ll_price).getVisibility());
		assertEquals("17.68万", text(list, R.id.vendorprice));
		assertEquals("暂无", text(list, R.id.minprice));
	}

	@Test
	public void choosingACityForMyCarSettingHandsItBackAndKeepsTheQuoteCity() {
		// A bare Activity hosts the launch so that the started intent can be read from its shadow.
		Activity setting = Robolectric.buildActivity(Activity.class).setup().get();
		ProvinceActivity.launchFromMyCarSetting(setting, 7);
		Intent started = shadowOf(setting).getNextStartedActivityForResult().intent;
		// Robolectric does not start the picker itself, so it is built from the captured intent.
		ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class, started).setup().get();

		GridView cities = openProvince(province, "广东");
		// 广东 opens with five cities, 深圳 second.
		assertEquals(5, cities.getCount());
		assertEquals("深圳", ((TextView) cities.getChildAt(1)).getText().toString());
		cities.getChildAt(1).performClick();

		assertTrue(province.isFinishing());
		// Opened from this host, the picker hands the city back in its result intent under
		// "cityname".
		Intent result = shadowOf(province).getResultIntent();
		assertNotNull(result);
		assertEquals("深圳", result.getStringExtra("cityname"));
		// With "201" as the default, the saved city id is either unset or still 201: choosing a
		// city here leaves the quote city as it was.
		assertEquals("201", PreferenceTool.get("cityid", "201"));
	}
}
