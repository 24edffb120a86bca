/*
 * Drives the More tab of MainActivity under Robolectric and checks texts, list rows and the
 * intents of the screens its rows start. Each test starts with Screens.start and a freshly set-up
 * MainActivity, and switches tabs by clicking a tab button and reading main.getCurrentActivity().
 * Most screens a click opens are checked only through started(), which takes the next started
 * intent from the application's shadow. Each started() call therefore uses up one intent, in
 * launch order. The history and switch tests also build a second activity to show that what an
 * earlier step set is still there.
 */
package com.drarono.k5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarono.k5.MainActivity;
import com.drarono.k5.R;
import com.drarono.k5.Screens;
import com.drarono.k5.adapter.ReadHistoryAdapter;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.tool.ToolBox;

import java.util.Collections;

import net.tsz.afinal.FinalBitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The More tab: login or profile, the reading history, About with the Weibo follow, the mobile-data picture switch. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	/**
	 * Kept alongside the activity so a test can drive lifecycle calls, such as pause and resume,
	 * on the same MainActivity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void start() throws Exception {
		// Runs before MainActivity is built, so whatever Screens.start prepares is in place when
		// the activity's setup runs.
		Screens.start();
		// Robolectric's setup() takes the activity through create, start, resume and visible, so
		// its views are laid out and clickable.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/**
	 * Returns whichever activity MainActivity reports as current right after the click, without
	 * waiting for anything.
	 */
	private Activity tab(int button) {
		main.findViewById(button).performClick();
		return main.getCurrentActivity();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, or NullPointerException if the
	 * activity has no such view.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int count(ListView list) {
		// ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
		// added, so unwrapping counts only the data rows.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// Returns -1 before any adapter is set, so a condition such as count(models) == 9 stays
		// false until the rows arrive.
		return adapter == null ? -1 : adapter.getCount();
	}

	/** The intent of the screen started last, which must be of the given class (the screen itself is not run). */
	private static Intent started(Class<? extends Activity> type) {
		// getNextStartedActivity removes the intent from the shadow's queue and returns null when
		// nothing more was started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("expected " + type.getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the shown row at the position of the list. */
	private static void tapRow(ListView list, int position) {
		// getChildAt takes an index among the laid-out children, not an adapter position, so the
		// first visible position is subtracted; for example, position 2 with the first visible
		// position at 0 is child 2.
		Screens.waitFor("row " + position, () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		// The row's position is passed as both the position and the id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	private static void shows(ListView list, String text) {
		Screens.waitFor(text, () -> Screens.texts(list).contains(text));
	}

	/**
	 * Each started(UserInfoActivity.class) consumes one launch, so the same class is checked twice
	 * for the login and for the row click.
	 */
	@Test
	public void moreOpensTheLoginWhenLoggedOutAndTheProfileWhenLoggedIn() {
		Activity more = tab(R.id.main_more_btn);
		assertEquals("更多", text(more, R.id.center_text));
		assertEquals("登录", text(more, R.id.more_login_tv));
		more.findViewById(R.id.more_login_rl).performClick();
		LoginActivity login = Screens.next(LoginActivity.class);
		((EditText) login.findViewById(R.id.txt_username)).setText("laowang@k5club.example");
		((EditText) login.findViewById(R.id.txt_password)).setText("k5club2013");
		login.findViewById(R.id.loginBtn).performClick();
		// The login screen is finished by its own code after the click, not by the test.
		Screens.waitFor("the login", login::isFinishing);
		started(UserInfoActivity.class);

		// back on the More tab: the user's name, and the row opens the profile
		controller.pause().resume();
		assertEquals("K5老王", text(more, R.id.more_login_tv));
		// With a stored login, the same row that opened LoginActivity now starts the profile
		// screen.
		more.findViewById(R.id.more_login_rl).performClick();
		started(UserInfoActivity.class);

		more.findViewById(R.id.more_mycar_setting).performClick();
		started(MyCarSettingActivity.class);
	}

	@Test
	public void theHistoryListsWhatWasReadOpensItAgainAndClearsAKind() {
		// a model, a headline and a hot topic are opened from their tabs
		Activity car = tab(R.id.main_car_btn);
		ListView models = (ListView) car.findViewById(R.id.brandtype_list_lv);
		// Nine rows are expected in the model list; row 2 is expected to carry carid 20001.
		Screens.waitFor("the models", () -> count(models) == 9);
		tapRow(models, 2);
		assertEquals("20001", started(CarDealerActivity.class).getStringExtra("carid"));
		Activity news = tab(R.id.main_news_btn);
		ListView headlines = (ListView) news.findViewById(R.id.lv_newslist);
		Screens.waitFor("the headlines", () -> count(headlines) == 25);
		tapRow(headlines, 2);
		String newsId = started(NewsDetailActivity.class).getStringExtra("newsid");
		Activity bbs = tab(R.id.main_bbs_btn);
		ListView topics = (ListView) bbs.findViewById(R.id.news_list);
		Screens.waitFor("the hot topics", () -> count(topics) == 15);
		// Passing a null view with position 3 clicks the item without needing the row to be laid
		// out; the position counts any header rows of the list.
		topics.performItemClick(null, 3, 0);
		String tid = started(BBSDetailActivity.class).getStringExtra("tid");

		// Opening the history comes after all three reads, so it lists what each tab recorded.
		tab(R.id.main_more_btn).findViewById(R.id.more_read_history_rl).performClick();
		ReadHistoryActivity history = Screens.next(ReadHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.list);
		// The history first shows the models kind, and only the one model opened above is in it.
		assertEquals(1, count(list));
		shows(list, "指导价: 15.98万");
		tapRow(list, 0);
		Intent model = started(CarDealerActivity.class);
		assertEquals("20001", model.getStringExtra("carid"));
		assertEquals("2.0L 手动GL", model.getStringExtra("carname"));

		// brand_button02 and brand_button03 switch the same list to the headlines and the topics.
		history.findViewById(R.id.brand_button02).performClick();
		shows(list, "2014款起亚K5正式上市 售价15.98-22.98万元");
		tapRow(list, 0);
		assertEquals(newsId, started(NewsDetailActivity.class).getStringExtra("newsid"));

		history.findViewById(R.id.brand_button03).performClick();
		shows(list, "K5首保经历分享，费用和项目都在这里");
		tapRow(list, 0);
		Intent topic = started(BBSDetailActivity.class);
		assertEquals(tid, topic.getStringExtra("tid"));
		assertEquals("123", topic.getStringExtra("fgid"));

		// clearing the topics leaves the news
		history.findViewById(R.id.right_button).performClick();
		// Clearing hides the list and shows the empty text in its place.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("暂无帖子浏览数据", text(history, R.id.list_empty));
		// Switching back to the headlines shows the read headline is still there after the topics
		// were cleared.
		history.findViewById(R.id.brand_button02).performClick();
		assertEquals(1, count(list));
		// A new ReadHistoryActivity shows the clearing was stored, not only removed from the first
		// screen's adapter.
		Activity again = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
		again.findViewById(R.id.brand_button03).performClick();
		assertEquals("暂无帖子浏览数据", text(again, R.id.list_empty));
	}

	@Test
	public void theHistoryAdapterShowsItsRowsForAnArticleList() {
		// Builds a model row by hand and puts it through the ARTICLE kind, checking that the price
		// line still appears.
		CarSummary car = new CarSummary();
		car.setmCarName("2.0L 手动GL");
		car.setmCarReferPrice("15.98万");
		// A ListView on the main activity gives getView a parent to inflate the row against.
		ListView list = new ListView(main);
		ReadHistoryAdapter adapter = new ReadHistoryAdapter(null, Collections.singletonList(car),
				ReadHistoryAdapter.ARTICLE, ToolBox.getLayoutInflater());
		assertTrue(Screens.texts(adapter.getView(0, null, list)).contains("指导价: 15.98万"));
	}

	@Test
	public void followTheAppsWeiboAccountASecondVisitShowsItFollowed() {
		tab(R.id.main_more_btn).findViewById(R.id.more_about_rl).performClick();
		AboutActivity about = Screens.next(AboutActivity.class);
		Button follow = (Button) about.findViewById(R.id.guanzhu);
		assertTrue(follow.isEnabled());
		follow.performClick();
		// The button is expected to turn disabled once the follow completes.
		Screens.waitFor("the follow", () -> !follow.isEnabled());
		about.findViewById(R.id.back_view).performClick();
		assertTrue(about.isFinishing());

		// After the About screen finishes, the current activity is the More tab again.
		main.getCurrentActivity().findViewById(R.id.more_about_rl).performClick();
		AboutActivity again = Screens.next(AboutActivity.class);
		Button followed = (Button) again.findViewById(R.id.guanzhu);
		// A new About screen starts with the button disabled, so the followed state is kept
		// between visits.
		Screens.waitFor("the follow shown", () -> !followed.isEnabled());
	}

	@Test
	public void theMobileDataPictureSwitchStaysAsSetAndTheGalleryFollowsIt() {
		ToggleButton small = (ToggleButton) tab(R.id.main_more_btn).findViewById(R.id.more_wifiBtn_btn);
		// The switch starts checked.
		assertTrue(small.isChecked());
		// on mobile data the gallery loads the small pictures (size 4)
		seePhoto("http://img.carsite.example/img/k5_p01.png?s=4");

		// Turning it off is checked on a newly built MainActivity, so the setting must be stored,
		// not only held by the first toggle.
		small.performClick();
		assertFalse(small.isChecked());
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
		restarted.findViewById(R.id.main_more_btn).performClick();
		assertFalse(((ToggleButton) restarted.getCurrentActivity().findViewById(R.id.more_wifiBtn_btn)).isChecked());
		// With the switch off the gallery is expected to request the picture with s=3 instead of
		// s=4.
		seePhoto("http://img.carsite.example/img/k5_p01.png?s=3");
	}

	/** Opens the series photos from the Car tab and waits for the first one to be loaded from the URL. */
	private void seePhoto(String url) {
		Activity car = tab(R.id.main_car_btn);
		// The series screen is ready once its picture count shows 15 pictures.
		Screens.waitFor("the series", () -> "15张图片".equals(text(car, R.id.pic_count)));
		car.findViewById(R.id.brandType_image).performClick();
		SatelliteMenuActivity photos = Screens.next(SatelliteMenuActivity.class);
		Screens.waitFor("the first photo", () -> "车身尺寸图解".equals(text(photos, R.id.pic_name)));
		// FinalBitmap.mImageCache is a static memory cache keyed by URL, so the exact URL, size
		// suffix included, shows which picture was loaded.
		Screens.waitFor(url, () -> FinalBitmap.mImageCache.getBitmapFromMemCache(url) != null);
	}
}
