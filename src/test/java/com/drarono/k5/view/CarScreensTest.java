/*
 * Drives the Car tab inside MainActivity: its model list, series photos, series news, promotions
 * and owner reviews, checking what each screen shows once the server answers. start() keeps the
 * ActivityController, so a test can later pause and resume the host; carTab clicks the Car button
 * and then one segment button on the BrandActivity it opens. Helpers unwrap header adapters, fetch
 * a list's footer view and read a WebView's loaded HTML. answered reads a private "tasks" list by
 * reflection to tell when every request has come back. Later screens are reached with
 * Screens.next, and results are handed back with receiveResult.
 */
package com.drarono.k5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.k5.MainActivity;
import com.drarono.k5.R;
import com.drarono.k5.Screens;
import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.db.model.BrandReputation;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.db.model.Image;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.widget.pull.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Car tab against the stand-in server: models, photos, series news, promotions, owner reviews. */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {

	/**
	 * Kept so readOwnerReviewsOpenOneAndReply can pause and resume the host and see what the tab
	 * shows again.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void start() throws Exception {
		Screens.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/** Opens the Car tab on the given segment button; the tab activity. */
	private Activity carTab(int button) {
		main.findViewById(R.id.main_car_btn).performClick();
		Activity brand = main.getCurrentActivity();
		// The segment button ids belong to BrandActivity, so any other tab activity fails here
		// first.
		assertTrue(brand instanceof BrandActivity);
		brand.findViewById(button).performClick();
		return brand;
	}

	/** The rows of a list without its own headers and footers, or null before it has any. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unlike a header-only helper, this also returns a plain adapter as it is, and null when
		// the list has no adapter yet.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int count(ListView list) {
		// -1 while the list or its rows are missing, so waitFor conditions on a count stay false
		// until the rows arrive.
		ListAdapter rows = list == null ? null : rows(list);
		return rows == null ? -1 : rows.getCount();
	}

	/** The list a tab's page shows, once the page is there. */
	private static ListView list(Activity tab, int id) {
		return (ListView) tab.findViewById(id);
	}

	/** The footer of a list: 查看更多. */
	private static View footer(ListView list) {
		// The last position of the header wrapper is the footer, and HeaderViewListAdapter.getView
		// returns the footer's own view there, so a click on it is a click on the real footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Whether every request the screen or fragment made has come back. */
	private static boolean answered(Object tasks) {
		// Fails if the object has no field named tasks; a null list counts as all answered, the
		// same as an empty one.
		List<?> pending = ReflectionHelpers.getField(tasks, "tasks");
		return pending == null || pending.isEmpty();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String page(WebView web) {
		// These pages are loaded as HTML data with a base URL, not by URL, so the helper waits for
		// that data and returns it.
		Screens.waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Whether one of the pages the pager holds (the current one and its neighbours) shows the text. */
	private static boolean holds(ViewPager pager, String text) {
		// The pager keeps only the current page and its neighbours as children, and each child is
		// taken to be a WebView.
		for (int i = 0; i < pager.getChildCount(); i++) {
			WebView web = (WebView) pager.getChildAt(i);
			if (shadowOf(web).getLastLoadDataWithBaseURL() != null && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void browseTheModelsGroupedByYearAndDisplacementWithPrices() {
		Activity brand = carTab(R.id.brand_button01);
		// 9 rows for 2014: two header rows plus 5 cars at 2.0L and 2 at 2.4L.
		Screens.waitFor("the 2014 models", () -> count(list(brand, R.id.brandtype_list_lv)) == 9);
		ListView list = list(brand, R.id.brandtype_list_lv);
		Screens.waitFor("the series", () -> "中型车".equals(text(brand, R.id.level)));
		assertEquals("起亚K5", text(brand, R.id.car_name));
		assertEquals("15张图片", text(brand, R.id.pic_count));

		// 2.0L and 2.4L headers, each group cheapest first
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			CarSummary car = (CarSummary) rows(list).getItem(i);
			// A header row is a CarSummary named "header", shown by its displacement, e.g. 2.0
			// becomes "2.0L".
			names.add("header".equals(car.getmCarName()) ? car.getmEngine_ExhaustForFloat() + "L" : car.getmCarName());
		}
		assertEquals("[2.0L, 2.0L 手动GL, 2.0L 自动GL, 2.0L 自动GLS, 2.0L 自动DLX, 2.0L 自动Premium, "
				+ "2.4L, 2.4L 自动DLX, 2.4L 自动Premium]", names.toString());
		// Screens.texts gathers the texts the list shows, so price and spec strings are found
		// wherever they sit in a row.
		List<String> texts = Screens.texts(list);
		assertTrue(texts.toString(), texts.contains("指导价:15.98万"));
		assertTrue(texts.toString(), texts.contains("14.58万起"));
		assertTrue(texts.toString(), texts.contains("165马力6档手动"));

		LinearLayout years = (LinearLayout) brand.findViewById(R.id.cartype_year);
		assertEquals("2014款", ((Button) years.getChildAt(0)).getText().toString());
		// The second year button narrows the list to that year's 2 rows, and row 1 is car 20008.
		years.getChildAt(1).performClick();
		assertEquals(2, count(list));
		assertEquals("20008", ((CarSummary) rows(list).getItem(1)).getmCarID());
	}

	@Test
	public void seeTheSeriesPhotosByGroupPickOneFromAllAndSaveIt() {
		Activity brand = carTab(R.id.brand_button01);
		Screens.waitFor("the series", () -> "15张图片".equals(text(brand, R.id.pic_count)));
		// The series photo button opens the photo screen on the first group, at photo 1 of 3.
		brand.findViewById(R.id.brandType_image).performClick();

		final SatelliteMenuActivity photos = Screens.next(SatelliteMenuActivity.class);
		Screens.waitFor("the first 图解 photo", () -> "车身尺寸图解".equals(text(photos, R.id.pic_name)));
		assertEquals("起亚K5 1/3", text(photos, R.id.center_text));

		// the centre button fans the groups out, a group button picks its group
		photos.findViewById(R.id.menu_item_12).performClick();
		assertEquals(View.VISIBLE, photos.findViewById(R.id.menu_item_6).getVisibility());
		photos.findViewById(R.id.menu_item_6).performClick();
		// back to 图解 before 外观's photos come: they are kept for 外观
		photos.findViewById(R.id.menu_item_12).performClick();
		photos.findViewById(R.id.menu_item_12).performClick();
		// Waits until 外观's request has come back; the screen must still show 图解 at 1/3.
		Screens.waitFor("外观's photos", () -> answered(photos));
		assertEquals("车身尺寸图解", text(photos, R.id.pic_name));
		assertEquals("起亚K5 1/3", text(photos, R.id.center_text));
		photos.findViewById(R.id.menu_item_12).performClick();
		photos.findViewById(R.id.menu_item_6).performClick();
		// Picking 外观 again shows its kept photos at once, at 1/4.
		Screens.waitFor("外观", () -> "外观 正前方".equals(text(photos, R.id.pic_name)));
		assertEquals("起亚K5 1/4", text(photos, R.id.center_text));

		// all the 外观 thumbnails; the third one is picked
		photos.findViewById(R.id.right_button).performClick();
		ShowAllPictureActivity all = Screens.next(ShowAllPictureActivity.class);
		final GridView grid = (GridView) all.findViewById(R.id.pic_list);
		Screens.waitFor("the thumbnails", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		assertEquals("外观 LED日间行车灯", ((Image) grid.getAdapter().getItem(2)).getName());
		// Grid position 2 is the third thumbnail, so the photo screen should show 3/4.
		grid.performItemClick(null, 2, 2);
		assertTrue(all.isFinishing());
		// Each screen is built by itself, so the result all set is handed to the photo screen by
		// hand.
		shadowOf(photos).receiveResult(all.getIntent(), shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		Screens.waitFor("the picked photo", () -> "外观 LED日间行车灯".equals(text(photos, R.id.pic_name)));
		assertEquals("起亚K5 3/4", text(photos, R.id.center_text));

		final Gallery gallery = (Gallery) photos.findViewById(R.id.myViewGroup);
		// Saving needs the selected picture loaded as a BitmapDrawable, so the test waits for it.
		Screens.waitFor("its picture", () -> gallery.getSelectedView() != null
				&& ((ImageView) gallery.getSelectedView().findViewById(R.id.gallery_image)).getDrawable() instanceof BitmapDrawable);
		// Saving needs mounted storage, and it writes exactly one file into homeofbrands/down.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photos.findViewById(R.id.savePic).performClick();
		assertEquals("保存成功:/homeofbrands/down/", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "homeofbrands/down").listFiles().length);
	}

	@Test
	public void readTheSeriesNewsAndAnArticlesPages() {
		Activity brand = carTab(R.id.brand_button02);
		// 北京 (the default city) sees the news for every city and its own, ten at a time
		Screens.waitFor("the first ten", () -> count(list(brand, R.id.news_list)) == 10);
		ListView list = list(brand, R.id.news_list);
		assertTrue(Screens.texts(list).contains("2014款起亚K5车型解析：配置升级诚意足"));
		assertTrue(Screens.texts(list).contains("北京地区起亚K5优惠1.5万元 部分车型现车充足"));

		// Clicking position 1 opens an article of 4 pages, starting on the 外观 page.
		list.performItemClick(null, 1, 0);
		final BrandSysNewsDetailActivity article = Screens.next(BrandSysNewsDetailActivity.class);
		final ViewPager pager = (ViewPager) article.findViewById(R.id.guidePages);
		Screens.waitFor("the article's pages", () -> pager.getAdapter() != null);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("外观", text(article, R.id.titleCenter));
		Screens.waitFor("the first page", () -> holds(pager, "格栅内部改为镀铬横条"));

		// the page list: every tag, the article's own ones lead to their page
		article.findViewById(R.id.titleCenter).performClick();
		// The grid lists every tag, and only the article's own tags lead to a page: tag 3, 动力, is
		// page 2 of the pager.
		GridView tags = (GridView) article.findViewById(R.id.grid_title);
		assertEquals(View.VISIBLE, tags.getVisibility());
		assertEquals("动力", tags.getAdapter().getItem(3));
		tags.performItemClick(null, 3, 3);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("动力", text(article, R.id.titleCenter));
		Screens.waitFor("the 动力 page", () -> holds(pager, "2.0L发动机最大功率121千瓦"));
	}

	@Test
	public void readThePromotionsInMyCityAndOpenOne() {
		// City 2401 gives 上海's 4 promotions instead of the default city's.
		PreferenceTool.put("cityid", "2401");
		PreferenceTool.commit();
		Activity brand = carTab(R.id.brand_button03);
		Screens.waitFor("上海's promotions", () -> count(list(brand, R.id.promotion_list)) == 4);
		ListView list = list(brand, R.id.promotion_list);
		BrandPromotion first = (BrandPromotion) rows(list).getItem(0);
		assertEquals("上海K5优惠1.2万元 送首年商业险", first.getTitle());
		List<String> texts = Screens.texts(list);
		assertTrue(texts.toString(), texts.contains("上海永达起亚4S店"));
		assertTrue(texts.toString(), texts.contains("2013-07-21"));

		// Position 1 opens the first row, rows(list) index 0, whose title the page must show.
		list.performItemClick(null, 1, 0);
		PromotionDetailActivity detail = Screens.next(PromotionDetailActivity.class);
		String page = page((WebView) detail.findViewById(R.id.contentView));
		assertTrue(page.contains("<h1>上海K5优惠1.2万元 送首年商业险</h1>"));
		assertTrue(page.contains("2013-07-21 09:00"));
		assertTrue(page.contains("现金优惠1.2万元并赠送首年商业保险"));
	}

	@Test
	public void morePromotionsUntilThereAreNoMore() {
		Activity brand = carTab(R.id.brand_button03);
		// 北京's first page has 10 promotions; one footer click adds the last 2, and the
		// no-more-data toast is already there once the count reaches 12.
		Screens.waitFor("北京's first page", () -> count(list(brand, R.id.promotion_list)) == 10);
		ListView list = list(brand, R.id.promotion_list);
		footer(list).performClick();
		Screens.waitFor("the second page", () -> count(list) == 12);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the default mode gives a Button no padding and no real text sizes
	public void readOwnerReviewsOpenOneAndReply() {
		// A name with a space and an ampersand must show in the reply list exactly as written.
		PreferenceTool.put("username", "K5 车主&小王");
		PreferenceTool.commit();
		Activity brand = carTab(R.id.brand_button04);
		// 15 good reviews; one footer click adds the 16th.
		Screens.waitFor("the good reviews", () -> count(list(brand, R.id.listView_well)) == 15);
		ListView good = list(brand, R.id.listView_well);
		footer(good).performClick();
		Screens.waitFor("the last good review", () -> count(good) == 16);
		// The third review button shows the bad list and sets the good list to GONE.
		brand.findViewById(R.id.brandReputation_button03).performClick();
		Screens.waitFor("the bad reviews", () -> count(list(brand, R.id.listView_bad)) == 3);
		ListView bad = list(brand, R.id.listView_bad);
		assertEquals(View.GONE, good.getVisibility());
		assertEquals("低速换挡有顿挫", ((BrandReputation) rows(bad).getItem(0)).getTitle());

		// Position 1 opens bad row 0, whose page must show its title, text and time.
		bad.performItemClick(null, 1, 0);
		final ReputationDetailActivity review = Screens.next(ReputationDetailActivity.class);
		String page = page((WebView) review.findViewById(R.id.webview));
		assertTrue(page.contains("<h1>低速换挡有顿挫</h1>"));
		assertTrue(page.contains("一二挡切换时偶尔有顿挫"));
		assertTrue(page.contains("2013-07-18 21:30"));
		// The badge shows the review's 2 replies.
		assertEquals("2", text(review, R.id.count_red_bg));
		assertTrue(Screens.whole((TextView) review.findViewById(R.id.left_button)));
		assertTrue(Screens.whole((TextView) review.findViewById(R.id.right_button)));

		review.findViewById(R.id.right_button).performClick();
		final ReputationContentedActivity replies = Screens.next(ReputationContentedActivity.class);
		final ListView list = (ListView) replies.findViewById(R.id.list);
		Screens.waitFor("the replies", () -> count(list) == 2);
		EditText edit = (EditText) replies.findViewById(R.id.edit);
		// An empty reply is refused on the screen at once.
		replies.findViewById(R.id.button).performClick();
		assertEquals("请输入要发表的内容!", ShadowToast.getTextOfLatestToast());

		edit.setText("我的车也是这样，跑一段时间就好了");
		replies.findViewById(R.id.button).performClick();
		// A posted reply makes 3 rows, shown with the stored username.
		Screens.waitFor("the new reply", () -> count(list) == 3);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.texts(list).contains("我的车也是这样，跑一段时间就好了"));
		assertTrue(Screens.texts(list).contains("K5 车主&小王"));

		replies.findViewById(R.id.back_view).performClick();
		// The replies screen's result is handed to the review by hand, and the badge goes up to 3.
		shadowOf(review).receiveResult(replies.getIntent(), shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
		assertEquals("3", text(review, R.id.count_red_bg));

		// back on the Car tab: the good reviews loaded so far, alone
		controller.pause().resume();
		assertEquals(View.GONE, bad.getVisibility());
		assertEquals(View.VISIBLE, good.getVisibility());
		assertEquals(16, count(good));
	}

	@Test
	public void moreGoodReviewsThenARefreshThatComesBackOnTheBadOnes() {
		Activity brand = carTab(R.id.brand_button04);
		Screens.waitFor("the good reviews", () -> count(list(brand, R.id.listView_well)) == 15);
		final PullToRefreshListView good = (PullToRefreshListView) list(brand, R.id.listView_well);
		// Both lists are loaded before the good list gets its 16th row.
		brand.findViewById(R.id.brandReputation_button03).performClick();
		Screens.waitFor("the bad reviews", () -> count(list(brand, R.id.listView_bad)) == 3);
		ListView bad = list(brand, R.id.listView_bad);
		brand.findViewById(R.id.brandReputation_button01).performClick();
		footer(good).performClick();
		Screens.waitFor("the last good review", () -> count(good) == 16);

		// a refresh of the good reviews comes back while the bad ones show
		good.autoRefresh();
		brand.findViewById(R.id.brandReputation_button03).performClick();
		// The fragment tagged BrandReputation owns the requests, so answered is asked about it.
		final Object reviews = ((FragmentActivity) brand).getSupportFragmentManager().findFragmentByTag("BrandReputation");
		Screens.waitFor("the refresh", () -> answered(reviews));
		// The refresh's answer leaves the bad list's 3 rows as they were.
		assertEquals(3, count(bad));

		// the good ones from their first page again, with more to load
		brand.findViewById(R.id.brandReputation_button01).performClick();
		// The refresh has brought the good list back to its first 15 rows, and the footer's first
		// child is visible, so more can be loaded.
		assertEquals(15, count(good));
		assertEquals(View.VISIBLE, ((ViewGroup) footer(good)).getChildAt(0).getVisibility());
	}
}
