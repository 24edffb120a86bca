/*
 * Drives the Tool tab and the screens it opens under Robolectric: weather and plate limit, nearby
 * 4S shops on a map and in a list, the insurance calculator, my-car settings and the maintenance
 * schedule. Screens started for a result are run by answer(): it builds the started screen from
 * its intent, lets a callback choose, and hands the result back with receiveResult. pickCar and
 * the province choice go through it. tomorrowsLimit derives the expected limit digits from
 * ToolsApi.getRules for tomorrow's date, so the assertion follows the day the test runs. The
 * static helpers are package-visible for use by ToolRulesTest.
 */
package com.drarono.k5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.drarono.k5.MainActivity;
import com.drarono.k5.R;
import com.drarono.k5.Screens;
import com.drarono.k5.api.ToolsApi;
import com.drarono.k5.dao.NumberLimitDao;
import com.drarono.k5.db.model.NumLimitRule;
import com.drarono.k5.service.SyncService;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.widget.DialDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Tool tab against the stand-in server: weather and plate limit, 4S shops nearby, insurance, my car, maintenance. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

	private MainActivity main;

	@Before
	public void start() throws Exception {
		Screens.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks the Tool tab's button and casts the current activity, so it throws if another tab is
	 * current.
	 */
	static ToolActivity toolTab(MainActivity main) {
		main.findViewById(R.id.main_tool_btn).performClick();
		return (ToolActivity) main.getCurrentActivity();
	}

	static String text(Activity activity, int id) {
		// Goes through the decor view so that the same View overload serves activities, list rows
		// and the map's popup.
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Types the price into the calculator and presses the keyboard's done key. */
	static void enterPrice(CarCalculatorActivity calc, String price) {
		EditText edit = (EditText) calc.findViewById(R.id.lcjgEdtTxt);
		edit.setText(price);
		// Sending IME_ACTION_DONE stands for the keyboard's done key; the calculator is expected
		// to recompute and reformat the price then.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** Runs the screen the activity started for a result through to its answer, which goes back to the activity. */
	private static void answer(Activity activity, Class<? extends Activity> type, Consumer<Activity> choose) {
		// Takes the next intent started for a result; the intent is removed from the shadow's
		// queue.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		// The started screen is built from that same intent, so it sees the extras the caller
		// sent.
		Activity screen = Robolectric.buildActivity(type, started.intent).setup().get();
		choose.accept(screen);
		// The choice must make the screen finish itself, so a result is set.
		assertTrue(screen.isFinishing());
		// receiveResult matches the intent to its request code and calls the caller's
		// onActivityResult.
		shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Picks the model at the position of SelectCarActivity's list (5: 起亚K5 2.0L 自动Premium, 19.98万). */
	private static void pickCar(Activity activity, int position) {
		answer(activity, SelectCarActivity.class, select -> {
			ListView list = (ListView) select.findViewById(R.id.brandtype_list_lv);
			// The model list holds ten models once loaded.
			Screens.waitFor("the models", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
			list.performItemClick(null, position, position);
		});
	}

	/** Tomorrow's limit digits by the stand-in's rules; "" when tomorrow is a weekend day or a holiday. */
	static String tomorrowsLimit() throws Exception {
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7.
		Calendar tomorrow = Calendar.getInstance(Locale.CHINA);
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		int day = tomorrow.get(Calendar.DAY_OF_WEEK);
		// With the fixed-width yyyy-MM-dd form, string order is date order, so compareTo works for
		// comparing dates.
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime());
		// The first rule whose deadline is on or after tomorrow decides the answer.
		for (NumLimitRule rule : ToolsApi.getRules(null)) {
			if (date.compareTo(rule.getDeadLine()) <= 0) {
				boolean free = day == Calendar.SATURDAY || day == Calendar.SUNDAY || rule.getUnLimit().contains(date);
				// Weekends return before indexing, so day - MONDAY runs from 0 for Monday to 4 for
				// Friday; a Wednesday (4) reads the third comma-separated entry.
				return free ? "" : rule.getLimit().split(",")[day - Calendar.MONDAY];
			}
		}
		// No rule reaching tomorrow fails the test instead of returning a guess.
		throw new AssertionError("no rule for " + date);
	}

	private static int markers(MapView map) {
		int count = 0;
		for (Overlay overlay : map.getOverlays()) {
			// Only ItemizedOverlay items count as markers; other overlays add 0.
			count += overlay instanceof ItemizedOverlay ? ((ItemizedOverlay<?>) overlay).size() : 0;
		}
		return count;
	}

	/** A finger taps the map just above the point, on the marker standing there. */
	private static void tapMarker(MapView map, int index) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				// Projects the marker's geographic point to screen pixels on the map.
				Point p = map.getProjection().toPixels(((ItemizedOverlay<?>) overlay).getItem(index).getPoint(), null);
				long t = SystemClock.uptimeMillis();
				// The down and up events come 50 ms apart at the same spot, a tap, not a drag.
				map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
				map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
			}
		}
	}

	/** Dials the only number of the dial dialog; the number the phone's dialer gets. */
	private static String dial() {
		// The latest dialog must be a DialDialog, or the cast throws.
		DialDialog dialog = (DialDialog) ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(R.id.dealer_dail)).getChildAt(0).performClick();
		// Tapping a number starts the dialer with ACTION_DIAL, so the number is read from the
		// intent's data as a tel: URI.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		return call.getDataString();
	}

	@Test
	public void theToolTabShowsTheDateTheWeatherTheCarWashAdviceAndTomorrowsPlateLimit() throws Exception {
		// the sync service MainActivity starts stores the server's limit rules
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// MainActivity is expected to start SyncService first.
		assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
		// Robolectric records started services without running them, so the service is built and
		// given one start command here.
		Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
		// The limit rules are in NumberLimitDao before the tab is opened, so the tab shows them.
		Screens.waitFor("the limit rules", () -> NumberLimitDao.getInstance().queryAll().size() > 0);

		final ToolActivity tool = toolTab(main);
		assertEquals("起亚K5工具", text(tool, R.id.center_text));
		Screens.waitFor("the weather", () -> "北京".equals(text(tool, R.id.tool_city_tv)));
		assertEquals("-6～3℃", text(tool, R.id.tool_temperature_tv));
		assertEquals("晴 北风3-4级", text(tool, R.id.tool_weather_tv));
		assertEquals("适宜", text(tool, R.id.tool_washcar_tv));

		Calendar today = Calendar.getInstance(Locale.CHINA);
		// The week_cn array is indexed from Sunday, so DAY_OF_WEEK - 1 gives 0 for Sunday.
		String week = tool.getResources().getStringArray(R.array.week_cn)[today.get(Calendar.DAY_OF_WEEK) - 1];
		// Calendar.MONTH is zero-based; on the 5th of March the date reads 3月5日 followed by two
		// spaces and the weekday.
		assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日  " + week,
				text(tool, R.id.tool_date_tv));
		String limit = tomorrowsLimit();
		// The expected text depends on whether tomorrow is a free day by the same rules the tab
		// uses.
		if (limit.isEmpty()) {
			assertEquals("明日不限行", text(tool, R.id.tool_numlimit_tv));
			assertEquals(View.GONE, tool.findViewById(R.id.tool_1stnum_tv).getVisibility());
		} else {
			assertEquals("明日限行", text(tool, R.id.tool_numlimit_tv));
			assertEquals(limit, text(tool, R.id.tool_1stnum_tv) + text(tool, R.id.tool_2ndnum_tv));
		}
	}

	/** The device stands in 上海: its last fix, the one the map starts from; the location service, for later fixes. */
	static LocationManager deviceInShanghai() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The network provider is turned on so the screen can ask it for fixes.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The last known fix is set before the shop screen starts, so the map starts from it.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, shanghai());
		return locations;
	}

	private static Location shanghai() {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2397);
		here.setLongitude(121.4998);
		// A current time makes the fix recent rather than stale.
		here.setTime(System.currentTimeMillis());
		return here;
	}

	@Test
	public void findThe4SShopsNearTheDeviceOnTheMapAndInTheListAndCallOne() {
		LocationManager locations = deviceInShanghai();
		toolTab(main).findViewById(R.id.tool_find_4s).performClick();
		Find4SActivity find = Screens.next(Find4SActivity.class);
		assertEquals("附近4S店", text(find, R.id.center_text));
		final MapView map = (MapView) find.findViewById(R.id.bmapView);
		// Three shops are expected around this location.
		Screens.waitFor("the 4S shops of 上海", () -> markers(map) == 3);
		// The map centre is in micro-degrees: 31.2397 × 1,000,000 = 31239700, the latitude of the
		// last fix.
		assertEquals(31239700, map.getMapCenter().getLatitudeE6());
		// a later fix loads the shops again, in place of those shown
		final ListView list = (ListView) find.findViewById(R.id.dealer_list);
		// The adapter shown now is kept, so the next wait can see it replaced by a new instance.
		final ListAdapter shown = list.getAdapter();
		// simulateLocation delivers a new fix to the registered location listeners.
		shadowOf(locations).simulateLocation(shanghai());
		Screens.waitFor("the shops again", () -> list.getAdapter() != shown);
		// Still three markers, so the reload replaces the shops rather than adding to them.
		assertEquals(3, markers(map));

		tapMarker(map, 0);
		// Tapping a marker shows the popup that holds the shop's details inside the map view.
		assertEquals(View.VISIBLE, ((View) map.findViewById(R.id.placeMore).getParent()).getVisibility());
		assertEquals("上海永达起亚4S店", text(map, R.id.dealer_name));
		assertEquals("4008192001", text(map, R.id.dealer_tel));

		// The left button switches from the map to the list, and the map is hidden.
		find.findViewById(R.id.left_button).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, map.getVisibility());
		// All three shops are laid out as rows of the list.
		Screens.waitFor("the list", () -> list.getChildCount() == 3);
		View second = list.getChildAt(1);
		assertEquals("上海东昌汽车销售有限公司", text(second, R.id.dealer_name));
		assertEquals("上海市闵行区沪闵路6088号", text(second, R.id.dealer_addr));
		second.findViewById(R.id.dealer_dial_btn).performClick();
		// The dial button of the second shop dials that shop's number.
		assertEquals("tel:4008192002", dial());
	}

	@Test
	public void estimateTheInsuranceFromAPriceOrAChosenCarAndItsOptions() {
		toolTab(main).findViewById(R.id.tool_insurance_cal).performClick();
		CarCalculatorActivity calc = Screens.next(CarCalculatorActivity.class);
		assertEquals("车险计算", text(calc, R.id.txt_universal_title));

		enterPrice(calc, "150000");
		// The entered price is reformatted with grouping commas.
		assertEquals("150,000", text(calc, R.id.lcjgEdtTxt));
		assertEquals("5,983", text(calc, R.id.sybxTxt));

		calc.findViewById(R.id.selectCarRl).performClick();
		// Position 5 is priced at 19.98万, which is 199,800 in the price field.
		pickCar(calc, 5);
		assertEquals("起亚K5 2.0L 自动Premium", text(calc, R.id.carNameTxt));
		assertEquals("199,800", text(calc, R.id.lcjgEdtTxt));
		assertEquals("7,008", text(calc, R.id.sybxTxt));

		// without vehicle damage there is no theft, waiver or scratch cover
		calc.findViewById(R.id.clssxToggleBtn).performClick();
		// Dropping vehicle damage disables the theft toggle.
		assertFalse(calc.findViewById(R.id.qcdqxToggleBtn).isEnabled());
		assertEquals("1,881", text(calc, R.id.sybxTxt));
		// no glass cover
		calc.findViewById(R.id.blddpsxBtn).performClick();
		AlertDialog glass = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the glass dialog takes the glass cover off, lowering the total by 300, from
		// 1,881 to 1,581.
		shadowOf(glass).clickOnItem(0);
		glass.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog's button posted before the total is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1,581", text(calc, R.id.sybxTxt));

		enterPrice(calc, "");
		// An empty price clears the total instead of showing zero.
		assertEquals("", text(calc, R.id.sybxTxt));
	}

	@Test
	public void setUpMyCarWhenTheToolTabAsksAndTheSettingsStay() {
		ToolActivity tool = toolTab(main);
		tool.findViewById(R.id.tool_maintenance).performClick();
		// Without a car set, the maintenance button asks first instead of opening the schedule.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有设置爱车的车型，现在去设置吗？", shadowOf(notice).getMessage().toString());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the dialog's button start the settings screen.
		shadowOf(Looper.getMainLooper()).idle();
		MyCarSettingActivity setting = Screens.next(MyCarSettingActivity.class);
		assertEquals("我的爱车", text(setting, R.id.center_text));

		setting.findViewById(R.id.mycar_layout_select).performClick();
		// Picking model position 5 is expected to store car id 20005.
		pickCar(setting, 5);
		assertEquals("起亚K5 2.0L 自动Premium", text(setting, R.id.mycar_name_tv));
		((EditText) setting.findViewById(R.id.car_num_et)).setText("沪A12345");
		((EditText) setting.findViewById(R.id.engine_num_et)).setText("D4KD123456");
		setting.findViewById(R.id.city_bt).performClick();
		answer(setting, ProvinceActivity.class, province -> {
			ListView provinces = (ListView) province.findViewById(R.id.proviceLstView);
			Screens.waitFor("the provinces", () -> provinces.getAdapter() != null);
			// The province list is loaded before Shanghai is clicked.
			province.findViewById(R.id.shanghai).performClick();
		});
		assertEquals("上海", text(setting, R.id.city_bt));
		// The right button saves the settings and closes the screen.
		setting.findViewById(R.id.right_button).performClick();
		assertTrue(setting.isFinishing());

		assertEquals("20005", PreferenceTool.get("car_id"));
		// A new settings screen reads back everything stored above.
		MyCarSettingActivity again = Robolectric.buildActivity(MyCarSettingActivity.class).setup().get();
		assertEquals("起亚K5 2.0L 自动Premium", text(again, R.id.mycar_name_tv));
		assertEquals("沪A12345", text(again, R.id.car_num_et));
		assertEquals("D4KD123456", text(again, R.id.engine_num_et));
		assertEquals("上海", text(again, R.id.city_bt));
	}

	@Test
	public void seeTheMaintenanceScheduleAndPricesOfMyCar() {
		// The car id is stored before the tab is opened, so the maintenance button opens the
		// schedule directly.
		PreferenceTool.put("car_id", "20003");
		PreferenceTool.commit();
		toolTab(main).findViewById(R.id.tool_maintenance).performClick();
		MaintenanceActivity maintenance = Screens.next(MaintenanceActivity.class);
		assertEquals("保养查询", text(maintenance, R.id.center_text));
		final ListView list = (ListView) maintenance.findViewById(R.id.maintenance_list);
		Screens.waitFor("the schedule", () -> list.getAdapter() != null);
		// This model's schedule has four intervals.
		assertEquals(4, list.getAdapter().getCount());

		// Rows are built straight from the adapter with no convert view, so they need not be laid
		// out.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("5000公里/6个月", text(first, R.id.maintenance_title_tv));
		assertEquals("425～615", text(first, R.id.maintenance_total_price_tv));
		// Each interval row holds its own list of items, three for the first interval.
		ListView items = (ListView) first.findViewById(R.id.maintenance_detail_listview);
		assertEquals(3, items.getAdapter().getCount());
		View oil = items.getAdapter().getView(0, null, items);
		assertEquals("机油(4L)", text(oil, R.id.maintenance_desc_tv));
		assertEquals("280～420元", text(oil, R.id.maintenance_price_tv));
		// The last interval's total is checked as well.
		assertEquals("1145～1415", text(list.getAdapter().getView(3, null, list), R.id.maintenance_total_price_tv));
	}
}
