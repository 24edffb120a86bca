/*
 * Checks how the Tool tab and the screens it opens behave at their edges, each in a separately
 * built activity after Screens.start. No MainActivity is built in setup. Each test writes the
 * preferences a screen reads, then builds only the activity it needs. toolTab, text, enterPrice,
 * tomorrowsLimit and deviceInShanghai come from ToolScreensTest, so changing those helpers changes
 * both classes.
 */
package com.drarono.k5.view;

import static com.drarono.k5.view.ToolScreensTest.enterPrice;
import static com.drarono.k5.view.ToolScreensTest.text;
import static com.drarono.k5.view.ToolScreensTest.toolTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.drarono.k5.MainActivity;
import com.drarono.k5.R;
import com.drarono.k5.Screens;
import com.drarono.k5.tool.PreferenceTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the Tool tab's screens rest on: a city without weather, no limit rules stored yet, a model without a schedule, the insurance rules. */
@RunWith(RobolectricTestRunner.class)
public class ToolRulesTest {

	@Before
	public void start() throws Exception {
		Screens.start();
	}

	@Test
	public void aCityTheWeatherServiceDoesNotCoverShowsTheWeatherError() {
		// The city id is committed before MainActivity is built, so the Tool tab reads it when it
		// is created.
		PreferenceTool.put("cityid", "402");
		PreferenceTool.commit();
		final ToolActivity tool = toolTab(Robolectric.buildActivity(MainActivity.class).setup().get());
		Screens.waitFor("the weather error", () -> "天气获取失败".equals(text(tool, R.id.tool_temperature_tv)));
		assertEquals("网络不给力，请稍后再试", text(tool, R.id.tool_washcar_tv));
		// When the weather fails, the city name is left empty.
		assertEquals("", text(tool, R.id.tool_city_tv));
	}

	@Test
	public void withNoRulesStoredTheToolTabFetchesTheServersRatherThanShowAnExpiredOne() throws Exception {
		// The SyncService that MainActivity starts is never run here, so no limit rules are stored
		// and the tab must fetch them itself.
		final ToolActivity tool = toolTab(Robolectric.buildActivity(MainActivity.class).setup().get());
		final String limit = ToolScreensTest.tomorrowsLimit();
		// A hidden first digit maps to an empty string, so a free day, where tomorrowsLimit
		// returns an empty string, matches as well.
		Screens.waitFor("tomorrow's limit " + limit, () -> limit.equals(
				tool.findViewById(R.id.tool_1stnum_tv).getVisibility() != View.VISIBLE ? ""
						: text(tool, R.id.tool_1stnum_tv) + text(tool, R.id.tool_2ndnum_tv)));
	}

	@Test
	public void withNoNetworkTheShopsAndTheScheduleSayTheNetworkFailed() throws Exception {
		ToolScreensTest.deviceInShanghai();
		// The network goes off only after the location is set, and before either screen is built.
		Screens.offline();
		// Find4SActivity is built directly; its failure shows only as a toast.
		Robolectric.buildActivity(Find4SActivity.class).setup();
		Screens.waitFor("the network error", () -> "网络不给力，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

		PreferenceTool.put("car_id", "20003");
		PreferenceTool.commit();
		final MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
		// The maintenance screen shows the network failure in its empty view rather than in a
		// toast.
		Screens.waitFor("the empty state", () -> maintenance.findViewById(R.id.maintenance_empty).getVisibility() == View.VISIBLE);
		assertEquals("网络不给力，请稍后重试", text(maintenance, R.id.maintenance_empty));
	}

	@Test
	public void aModelWithoutAScheduleShowsTheEmptyState() {
		// This car id is expected to have no maintenance schedule.
		PreferenceTool.put("car_id", "20008");
		PreferenceTool.commit();
		final MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
		Screens.waitFor("the empty state", () -> maintenance.findViewById(R.id.maintenance_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, maintenance.findViewById(R.id.maintenance_list).getVisibility());
		assertEquals("暂无该车型的保养信息", text(maintenance, R.id.maintenance_empty));
	}

	@Test
	public void withoutThirdPartyCoverThereIsNoWaiverAndNoNoFaultCover() {
		CarCalculatorActivity calc = Robolectric.buildActivity(CarCalculatorActivity.class).setup().get();
		enterPrice(calc, "150000");
		// The first choice in the third-party amount dialog is the option not to insure.
		calc.findViewById(R.id.dszrxBtn).performClick();
		AlertDialog amounts = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("不投保", shadowOf(amounts).getItems()[0].toString());
		shadowOf(amounts).clickOnItem(0);
		amounts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets work posted by the dialog's button finish before the
		// toggles are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(((CompoundButton) calc.findViewById(R.id.bjmptyxToggleBtn)).isChecked());
		assertFalse(((CompoundButton) calc.findViewById(R.id.wgzrxToggleBtn)).isChecked());
		// With third-party cover dropped, the total for the same price of 150000 falls from the
		// 5,983 that ToolScreensTest expects to 4,129.
		assertEquals("4,129", text(calc, R.id.sybxTxt));
	}
}
