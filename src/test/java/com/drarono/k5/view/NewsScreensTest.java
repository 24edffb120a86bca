/*
 * Exercises the News tab and the article, photo and comment screens under Robolectric. The
 * expected titles, counts and toasts are fixed texts the screens are expected to get from the
 * server after Screens.start. Helpers read the data rows behind a list's header and footer, the
 * HTML an article put into its WebView, and build NewsDetailActivity or CommentOnActivity directly
 * from an intent with extras. pullUp and drag feed synthetic MotionEvents to a list to trigger
 * loading the next page. Toasts are read back through ShadowToast, and results between activities
 * are passed by hand with receiveResult.
 */
package com.drarono.k5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.k5.MainActivity;
import com.drarono.k5.R;
import com.drarono.k5.Screens;
import com.drarono.k5.dao.EvalDao;
import com.drarono.k5.db.model.News;
import com.drarono.k5.tool.PreferenceTool;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The News tab against the stand-in server: headlines, a category, an article's photos and comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	private MainActivity main;

	@Before
	public void start() throws Exception {
		Screens.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The rows of the tab's news list (without the list's own header and footer), once there is a list. */
	private static ListAdapter rows(Activity tab) {
		// Returns null while the list or its adapter is missing, so count() can report -1.
		ListView list = (ListView) tab.findViewById(R.id.lv_newslist);
		// The cast holds only while the list carries a header or footer, which makes ListView wrap
		// its adapter.
		return list == null || list.getAdapter() == null ? null
				: ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static int count(Activity tab) {
		ListAdapter rows = rows(tab);
		return rows == null ? -1 : rows.getCount();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The article page the screen put into its WebView. */
	private static String page(NewsDetailActivity detail) {
		final WebView web = (WebView) detail.findViewById(R.id.contentView);
		// Robolectric's WebView shadow records the last loadDataWithBaseURL call; it stays null
		// until the screen has loaded its page.
		Screens.waitFor("the article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static NewsDetailActivity article(String newsId, String title) {
		// Builds the article screen the way the list would start it, through the screen's own
		// extra keys, so no list is needed.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra(NewsDetailActivity.PARAM_NEWSID, newsId)
				.putExtra(NewsDetailActivity.PARAM_FACETITLE, title)
				.putExtra(NewsDetailActivity.PARAM_AUTHOR, "王磊")
				.putExtra(NewsDetailActivity.PARAM_TIME, "2013-07-20 09:30");
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	/** A finger drags the list up to its end and lets go. */
	private static void pullUp(ListView list) {
		// Scrolls half a list height at a time and runs the main looper 20 ms after each step, so
		// scrolling applies, until the last item is visible.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Moves from y 400 to y 300, an upward drag of 100 px once the list is already at its end.
		drag(list, 100, 400, 100, 300);
	}

	/** A finger goes down, moves in three steps and lifts, 10 ms apart. */
	private static void drag(View view, float x1, float y1, float x2, float y2) {
		// All events share one down time t; the moves come at t+10, t+20 and t+30 and the lift at
		// t+40.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 3; i++) {
			// Each step covers a third of the distance; from y 400 to 300 the moves land at about
			// 366.7, 333.3 and 300.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 3, y1 + (y2 - y1) * i / 3, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void readTheHeadlines() {
		final Activity news = main.getCurrentActivity();
		// The first page holds 25 headlines.
		Screens.waitFor("the first page of headlines", () -> count(news) == 25);
		Screens.waitFor("the focus pictures", () -> text(news, R.id.pageTitle).length() > 0);
		// Five focus pictures are expected in the gallery.
		assertEquals(5, ((Gallery) news.findViewById(R.id.gl_focus)).getAdapter().getCount());
		assertEquals("2014款起亚K5正式上市 售价15.98-22.98万元", text(news, R.id.pageTitle));
		// getItem(1) is the second data row, since rows() has already dropped the header views.
		assertEquals("起亚K5混合动力版国内首发 百公里油耗仅5.3升", ((News) rows(news).getItem(1)).getTitle());

		ListView list = (ListView) news.findViewById(R.id.lv_newslist);
		pullUp(list);
		// The second page adds 3 rows to the 25, and it is the last one.
		Screens.waitFor("the second and last page", () -> count(news) == 28);
		// Pulling past the last page shows a toast instead of loading more.
		Screens.waitFor("the end of the list", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

		// the first headline, after the pull header and the focus pictures
		list.performItemClick(null, 2, 0);
		NewsDetailActivity detail = Screens.next(NewsDetailActivity.class);
		String page = page(detail);
		// The page is expected to carry the headline as its h1 heading.
		assertTrue(page.contains("<h1>2014款起亚K5正式上市 售价15.98-22.98万元</h1>"));
		// relative links in the page reach the app's bundled assets
		assertEquals("file:///android_asset/",
				shadowOf((WebView) detail.findViewById(R.id.contentView)).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(page.contains("全系标配倒车影像和定速巡航"));
	}

	@Test
	public void readACategory() {
		final Activity news = main.getCurrentActivity();
		news.findViewById(R.id.brand_button02).performClick();
		Screens.waitFor("the first test drive", () -> count(news) == 6);
		assertEquals("试驾2014款起亚K5 2.0L：动力平顺 操控扎实", ((News) rows(news).getItem(0)).getTitle());
	}

	@Test
	public void seeAnArticlesPhotosMoveBetweenThemAndSaveOne() {
		NewsDetailActivity detail = article("7003", "东风悦达起亚7月销量公布 K5同比增长18%");
		// The article's photos are linked with an image scheme carrying the news id and an index.
		assertTrue(page(detail).contains("href=\"image://7003/1\""));
		WebView web = (WebView) detail.findViewById(R.id.contentView);
		// Calls the WebView's client directly with the link, as a tap on it would, since the
		// shadow does not follow links itself.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "image://7003/1");

		final NewsImagesActivity images = Screens.next(NewsImagesActivity.class);
		// The link ending in 1 opens the photo the title shows as 2 of 3.
		Screens.waitFor("the second of three photos", () -> "图 2/3".equals(text(images, R.id.center_text)));
		final Gallery gallery = (Gallery) images.findViewById(R.id.gall_images);
		// a swipe ends in the next selection; the swipe's own animation (Gallery's fling) never ends under Robolectric
		gallery.setSelection(2);
		Screens.waitFor("the third photo", () -> "图 3/3".equals(text(images, R.id.center_text)));
		// Waits until the selected row's image holds a loaded bitmap, so there is a picture for
		// the save button to write.
		Screens.waitFor("the photo's picture", () -> gallery.getSelectedView() != null
				&& ((ImageView) gallery.getSelectedView().findViewById(R.id.gallery_image)).getDrawable() instanceof BitmapDrawable);

		// no storage card: refused
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		images.findViewById(R.id.savePic).performClick();
		assertEquals("没有存储卡，无法保存图片", ShadowToast.getTextOfLatestToast());

		// With storage mounted, the save is expected to succeed and name its folder in the toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		images.findViewById(R.id.savePic).performClick();
		assertEquals("保存成功:/homeofbrands/down/", ShadowToast.getTextOfLatestToast());
		// Exactly one file is expected in that folder under the external storage directory.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "homeofbrands/down").listFiles();
		assertEquals(1, saved.length);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the default mode gives a Button no padding and no real text sizes
	public void readAnArticlesCommentsAndPostOne() {
		final NewsDetailActivity detail = article("7002", "起亚K5混合动力版国内首发 百公里油耗仅5.3升");
		// The article shows its comment count of 2 in the red badge.
		Screens.waitFor("the comment count", () -> "2".equals(text(detail, R.id.count_red_bg)));
		// Screens.whole is applied to the two title buttons, the check the NATIVE graphics mode is
		// set for.
		assertTrue(Screens.whole((TextView) detail.findViewById(R.id.left_button)));
		assertTrue(Screens.whole((TextView) detail.findViewById(R.id.right_button)));
		detail.findViewById(R.id.right_button).performClick();

		final CommentOnActivity comments = Screens.next(CommentOnActivity.class);
		final ListView list = (ListView) comments.findViewById(R.id.list);
		// The comment list carries headers or footers, so its data rows are counted through the
		// wrapped adapter.
		Screens.waitFor("the comments", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		assertTrue(Screens.texts(list).contains("5.3升的油耗，跑长途太省心了。"));

		EditText edit = (EditText) comments.findViewById(R.id.edit);
		View send = comments.findViewById(R.id.button);
		// An empty comment is refused with a toast.
		send.performClick();
		assertEquals("请输入要发表的内容!", ShadowToast.getTextOfLatestToast());
		// A single character is refused as too short.
		edit.setText("好");
		send.performClick();
		assertEquals("评论信息太少，多写几个字吧!", ShadowToast.getTextOfLatestToast());

		edit.setText("混动版什么时候国产？");
		send.performClick();
		// A valid comment adds a third row to the two from the server.
		Screens.waitFor("the new comment", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.texts(list).contains("混动版什么时候国产？"));

		comments.findViewById(R.id.back_view).performClick();
		// Robolectric does not pass a result between activities built separately, so the comment
		// screen's result is handed to the article by hand, which then shows 3.
		shadowOf(detail).receiveResult(comments.getIntent(), shadowOf(comments).getResultCode(),
				shadowOf(comments).getResultIntent());
		assertEquals("3", text(detail, R.id.count_red_bg));

		// opened again, the article counts the posted comment once and lists it once
		final NewsDetailActivity again = article("7002", "起亚K5混合动力版国内首发 百公里油耗仅5.3升");
		// Waits only for any count, then asserts 3 exactly, so a comment counted twice fails the
		// test instead of being waited out.
		Screens.waitFor("the comment count", () -> text(again, R.id.count_red_bg).length() > 0);
		assertEquals("3", text(again, R.id.count_red_bg));
		again.findViewById(R.id.right_button).performClick();
		final ListView relisted = (ListView) Screens.next(CommentOnActivity.class).findViewById(R.id.list);
		// Waits for any rows and then asserts 3, so a comment listed twice would show as 4.
		Screens.waitFor("the comments", () -> ((HeaderViewListAdapter) relisted.getAdapter()).getWrappedAdapter().getCount() > 0);
		assertEquals(3, ((HeaderViewListAdapter) relisted.getAdapter()).getWrappedAdapter().getCount());
	}

	private static ListView comments(String newsId) {
		// Builds the comment screen straight from its news id extra and returns only its list; the
		// screen is reached again through the list's context.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentOnActivity.class)
				.putExtra(CommentOnActivity.NEWSID, newsId);
		return (ListView) Robolectric.buildActivity(CommentOnActivity.class, intent).setup().get().findViewById(R.id.list);
	}

	@Test
	public void aCommentGoesOutUnderTheStoredUserName() {
		// The user id and name are committed before the comment screen is built, so they are
		// stored when the comment is posted.
		PreferenceTool.put("userid", "100234");
		PreferenceTool.put("username", "K5+老王");
		PreferenceTool.commit();
		final ListView list = comments("7001");
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Four comments are expected for this article before posting.
		Screens.waitFor("the comments", () -> rows.getCount() == 4);
		// The list was inflated by the comment screen, so its context is that activity.
		CommentOnActivity comments = (CommentOnActivity) list.getContext();
		((EditText) comments.findViewById(R.id.edit)).setText("倒车影像全系标配，好评。");
		comments.findViewById(R.id.button).performClick();
		Screens.waitFor("the new comment", () -> rows.getCount() == 5);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		// the newest, first in the list (above the rows shown)
		assertEquals("K5+老王", Screens.texts(rows.getView(0, null, list)).get(0));
	}

	@Test
	public void aRecycledCommentRowDropsTheAvatarOfTheCommentBefore() {
		// a comment the app keeps for itself, by a user with no avatar, newer than the server's two
		HashMap<String, String> mine = new HashMap<String, String>();
		mine.put("imgurl", "");
		mine.put("name", "起亚K5网友");
		mine.put("time", "2013-07-21 09:00:00");
		mine.put("content", "混动版什么时候国产？");
		mine.put("evaid", "7002");
		// The comment is stored through EvalDao before the screen is built, so it is already there
		// when the screen loads its comments.
		EvalDao.getInstance().insert(mine);
		final ListView list = comments("7002");
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Three rows, the server's two and the stored one, and at least two laid-out children, so
		// child 1 exists.
		Screens.waitFor("the comments", () -> rows.getCount() == 3 && list.getChildCount() > 1);
		// Child 1 is a server comment, and its avatar is loaded before the row is reused.
		final View row = list.getChildAt(1);
		Screens.waitFor("the avatar", () -> ((ImageView) row.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		// the row scrolls out and comes back for the first comment
		rows.getView(0, row, list);
		assertEquals("起亚K5网友", ((TextView) row.findViewById(R.id.textname)).getText().toString());
		// Rebinding for the comment with no avatar must leave no picture, not the one the row
		// showed before.
		assertNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
	}

	@Test
	public void anArticleTheServerDoesNotKnowShowsTheErrorView() {
		final NewsDetailActivity detail = article("404", "不存在的文章");
		// An unknown article is expected to show the network error view.
		Screens.waitFor("the error view", () -> detail.findViewById(R.id.neterror_txt).getVisibility() == View.VISIBLE);
		// The content WebView is made INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.contentView).getVisibility());
	}
}
