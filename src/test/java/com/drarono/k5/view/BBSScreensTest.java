/*
 * Drives the BBS tab through Robolectric clicks, drags and activity results, and checks what the
 * lists, pages and toasts show once the server's answers arrive. Each test starts from start(),
 * which calls Screens.start and keeps the tab activity hosted by a freshly built MainActivity.
 * Helpers read list rows behind their header wrapper, fake finger drags and gallery picks, and
 * poll with Screens.waitFor because the loads finish after the click that starts them. Login state
 * lives in PreferenceTool and is shared by every screen: logIn writes it directly, while the login
 * test goes through LoginActivity. Tests call Screens.next right after the click that opens a
 * screen, to get hold of that screen.
 */
package com.drarono.k5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.k5.MainActivity;
import com.drarono.k5.R;
import com.drarono.k5.Screens;
import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.model.BBSReply;
import com.drarono.k5.tool.PreferenceTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The BBS tab and the accounts against the stand-in server: hot topics, the car forum, city forums, posting, login. */
@RunWith(RobolectricTestRunner.class)
public class BBSScreensTest {

	/**
	 * The BBS tab activity that start() builds for each test; tests that need a second copy call
	 * bbsTab again.
	 */
	private Activity bbs;

	@Before
	public void start() throws Exception {
		// Screens.start runs before any screen is built; the offline test calls it again after
		// Screens.offline so that its second send goes through.
		Screens.start();
		bbs = bbsTab();
	}

	private static Activity bbsTab() {
		// setup() takes MainActivity through create, start and resume, so the tab button can be
		// clicked at once and getCurrentActivity returns the activity that the BBS button put in
		// the tab area.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_bbs_btn).performClick();
		return main.getCurrentActivity();
	}

	private static void logIn() {
		// Writes the userid and username preference keys and commits them, so every screen sees a
		// logged-in user without going through LoginActivity; the logout test expects userid to be
		// "" afterwards.
		PreferenceTool.put("userid", "100234");
		PreferenceTool.put("username", "K5老王");
		PreferenceTool.commit();
	}

	/** The rows of the list (without its own headers and footers), or null before it has any. */
	private static ListAdapter rows(Activity screen, int listId) {
		// The list is null until the screen inflates it. The adapter is taken to be a
		// HeaderViewListAdapter, and unwrapping it makes positions count only data rows, not the
		// pull header or footer.
		ListView list = (ListView) screen.findViewById(listId);
		return list == null || list.getAdapter() == null ? null
				: ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static int count(Activity screen, int listId) {
		ListAdapter rows = rows(screen, listId);
		// -1 while there are no rows, so a waitFor condition such as == 15 stays false until the
		// list is filled.
		return rows == null ? -1 : rows.getCount();
	}

	private static String title(Activity screen, int position) {
		// Always reads R.id.news_list; a row is a BBSHot on the hot-topics list and a BBSforum on
		// forum lists, and any other row type fails the cast.
		Object row = rows(screen, R.id.news_list).getItem(position);
		return row instanceof BBSHot ? ((BBSHot) row).getTitle() : ((BBSforum) row).getTitle();
	}

	/** The page the topic screen's WebView was pointed at, as the server answers it. */
	private static String page(BBSDetailActivity detail) throws Exception {
		// The WebView is only pointed at a URL, so the page text comes from fetching that URL
		// again with read, not from anything rendered.
		String url = shadowOf((WebView) detail.findViewById(R.id.contentView)).getLastLoadedUrl();
		return read(url);
	}

	private static String read(String url) throws Exception {
		// Decoded as UTF-8, and try-with-resources closes the stream even when the read fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A finger drags the list from y1 to y2 in three steps. */
	private static void drag(View view, float y1, float y2) {
		// Every event shares down time t and x = 100. From 400 to 300 the moves land at about
		// 366.7, 333.3 and 300, at t+10, t+20 and t+30, and the up event follows at t+40.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y1, 0));
		for (int i = 1; i <= 3; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y1 + (y2 - y1) * i / 3, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, y2, 0));
	}

	/** Scrolls the list to its end and pulls it up: the next page. */
	private static void pullUp(ListView list) {
		// Scrolls half a screen at a time and idles the main looper for 20 ms after each scroll,
		// so that layout updates getLastVisiblePosition before the loop checks it again.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// A 100 px upward drag made once the last row is showing, which the list takes as the pull
		// for the next page.
		drag(list, 400, 300);
	}

	/** Scrolls the list to its top and pulls it down: refresh. */
	private static void pullDown(ListView list) {
		// Idling after setSelection(0) lets layout put the first row at the top before the 600 px
		// downward drag, whose moves land at 250, 450 and 650.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		drag(list, 50, 650);
	}

	/** The user picks a picture in the gallery the screen opened. */
	private static void pickFromGallery(Activity screen) throws Exception {
		screen.findViewById(R.id.album).performClick();
		// The album button must open a chooser started for a result; receiveResult below answers
		// that same request.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
		// A 64×48 blue bitmap, compressed to PNG bytes (PNG ignores the quality of 100).
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The supplier makes a new stream on each call, so the screen can open the uri more than
		// once, and the offline test can register it twice.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		// Answers the chooser with RESULT_OK and the picked uri in the intent's data, as a gallery
		// would.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** The URL the first picture was uploaded to, once it is. */
	private static String uploaded(final Activity screen) {
		// The screen keeps the picked picture's BBSReply as the tag of cam_pic; its URL is set
		// only once the upload has finished, so both must be non-null before the URL is read.
		Screens.waitFor("the upload", () -> screen.findViewById(R.id.cam_pic).getTag() != null
				&& ((BBSReply) screen.findViewById(R.id.cam_pic).getTag()).getURLString() != null);
		return ((BBSReply) screen.findViewById(R.id.cam_pic).getTag()).getURLString();
	}

	private static void waitForToast(String text) {
		// Only the latest toast is compared, so a toast that a later one replaces before the next
		// poll is never seen.
		Screens.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void readTheHotTopicsPageFurtherAndOpenOne() throws Exception {
		// The first page has 15 hot topics, and the focus title stays empty until the focus topics
		// load.
		Screens.waitFor("the first page of hot topics", () -> count(bbs, R.id.news_list) == 15);
		Screens.waitFor("the focus topics", () -> ((TextView) bbs.findViewById(R.id.pageTitle)).getText().length() > 0);
		assertEquals("终于提车了！K5 2.4L Premium 极光蓝 附购车价格", ((TextView) bbs.findViewById(R.id.pageTitle)).getText());
		// the focus picture fills the band
		final ViewGroup focus = (ViewGroup) bbs.findViewById(R.id.gl_focus);
		// The band has a height and a first child, and that child is as tall as the band, so the
		// picture fills it.
		Screens.waitFor("the focus picture", () -> focus.getHeight() > 0 && focus.getChildCount() > 0
				&& focus.getChildAt(0).getHeight() == focus.getHeight());
		assertEquals("K5首保经历分享，费用和项目都在这里", title(bbs, 1));

		ListView list = (ListView) bbs.findViewById(R.id.news_list);
		// Pulling up adds the second page: 15 + 3 = 18 rows, and the no-more-data toast says there
		// is no third page.
		pullUp(list);
		Screens.waitFor("the second and last page", () -> count(bbs, R.id.news_list) == 18);
		waitForToast("没有更多数据了");

		// the second hot topic, after the pull header and the focus pictures
		list.performItemClick(null, 3, 0);
		BBSDetailActivity detail = Screens.next(BBSDetailActivity.class);
		// Each page call fetches the URL again, so this page is read twice.
		assertTrue(page(detail).contains("<h1>K5首保经历分享，费用和项目都在这里</h1>"));
		assertTrue(page(detail).contains("首保建议顺便检查一下刹车油。"));
	}

	@Test
	public void readTheCarForumByCategoryPageFurtherAndOpenATopic() throws Exception {
		// The second brand button shows all topics: 15 on the first page, then 15 + 7 = 22 after
		// one pull up.
		bbs.findViewById(R.id.brand_button02).performClick();
		Screens.waitFor("all topics, first page", () -> count(bbs, R.id.news_list) == 15);
		assertEquals("老婆的新车，K5 2.0L 红色，上图", title(bbs, 0));
		pullUp((ListView) bbs.findViewById(R.id.news_list));
		Screens.waitFor("all 22 topics", () -> count(bbs, R.id.news_list) == 22);

		// The fourth button narrows the list to one category of 9 topics, replacing the 22 rows
		// rather than adding to them.
		bbs.findViewById(R.id.brand_button04).performClick();
		Screens.waitFor("the 用车 topics", () -> count(bbs, R.id.news_list) == 9);
		assertEquals("K5倒车影像模糊怎么办", title(bbs, 0));

		((ListView) bbs.findViewById(R.id.news_list)).performItemClick(null, 1, 0);
		// The opened topic's page is checked for a line of its text, fetched as the server answers
		// it.
		BBSDetailActivity detail = Screens.next(BBSDetailActivity.class);
		assertTrue(page(detail).contains("有没有车友贴过疏水膜？"));
	}

	@Test
	public void pickACityClubFromTheListReadItPostToItAndItIsRemembered() throws Exception {
		bbs.findViewById(R.id.brand_button05).performClick();
		// The city forums fill R.id.list, not news_list, and the letter strip beside them shows
		// with them.
		Screens.waitFor("the city forums", () -> count(bbs, R.id.list) == 12);
		View letters = bbs.findViewById(R.id.letter_list);
		assertEquals(View.VISIBLE, letters.getVisibility());

		// "S" is the sixth of the nine letters B C G H N S T W X
		ListView list = (ListView) bbs.findViewById(R.id.list);
		// 5.5/9 of the height is the middle of the sixth of nine equal slots; on a 900 px strip
		// that is y = 550, inside the slot from 500 to 600.
		float y = letters.getHeight() * 5.5f / 9;
		long t = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
		// Idling lets the list finish the jump the letter touch asked for before the first visible
		// position is read.
		shadowOf(Looper.getMainLooper()).idle();
		int position = list.getFirstVisiblePosition();
		// Both rows under S follow the jump; the click picks the second one, at position + 1.
		assertEquals("深圳K5车友会", ((BBSArea) list.getItemAtPosition(position)).getForumName());
		assertEquals("上海K5车友会", ((BBSArea) list.getItemAtPosition(position + 1)).getForumName());
		list.performItemClick(null, position + 1, 0);

		final BBSSingleCityAllActivity city = Screens.next(BBSSingleCityAllActivity.class);
		assertEquals("上海K5车友会", ((TextView) city.findViewById(R.id.center_text)).getText());
		// The club screen shows its 3 topics, and its title bar carries the club's name.
		Screens.waitFor("the club's topics", () -> count(city, R.id.news_list) == 3);
		assertEquals("上海K5车友周末崇明岛自驾活动", title(city, 0));

		// a topic posted from the club goes to the club's forum
		logIn();
		// The club screen's right button opens posting; the topic goes to this club's forum, as
		// the later refresh shows.
		city.findViewById(R.id.right_button).performClick();
		BBSSendActivity send = Screens.next(BBSSendActivity.class);
		((EditText) send.findViewById(R.id.topic)).setText("上海车友周六一起洗车");
		((EditText) send.findViewById(R.id.content)).setText("周六上午浦东，有兴趣的报名。");
		send.findViewById(R.id.right_button).performClick();
		waitForToast("发送成功");

		// A fresh MainActivity whose fifth button goes straight to the last club picked: its 3
		// topics show in news_list without the city list.
		final Activity again = bbsTab();
		again.findViewById(R.id.brand_button05).performClick();
		Screens.waitFor("the remembered club's topics", () -> count(again, R.id.news_list) == 3);
		// A pull-down refresh brings the new topic to the top: 4 rows, and the topic that was at
		// index 1 is now at index 2.
		pullDown((ListView) again.findViewById(R.id.news_list));
		Screens.waitFor("the new topic", () -> count(again, R.id.news_list) == 4);
		assertEquals("上海车友周六一起洗车", title(again, 0));
		assertEquals("上海K5车友会成立啦，欢迎沪上车友加入", title(again, 2));
	}

	@Test
	public void logInRegisterSeeTheProfileAndLogOut() throws Exception {
		// posting while logged out asks for the login first
		bbs.findViewById(R.id.right_button).performClick();
		// Posting while logged out opens LoginActivity, whose register button leads on to
		// RegisterActivity.
		LoginActivity login = Screens.next(LoginActivity.class);
		login.findViewById(R.id.registerBtn).performClick();

		RegisterActivity register = Screens.next(RegisterActivity.class);
		((EditText) register.findViewById(R.id.txt_registername)).setText("xiaok5@k5club.example");
		((EditText) register.findViewById(R.id.txt_username)).setText("小K5");
		((EditText) register.findViewById(R.id.txt_password)).setText("k5k5k5");
		((EditText) register.findViewById(R.id.txt_con_password)).setText("k5k5k5");
		// Registration succeeds with an e-mail account, a matching password and a free name, and
		// the register screen finishes.
		register.findViewById(R.id.regComplete).performClick();
		waitForToast("注册成功");
		assertTrue(register.isFinishing());

		((EditText) login.findViewById(R.id.txt_username)).setText("xiaok5@k5club.example");
		((EditText) login.findViewById(R.id.txt_password)).setText("k5k5k5");
		login.findViewById(R.id.loginBtn).performClick();
		// A login finishes the login screen, and posting opens next.
		Screens.waitFor("the login", login::isFinishing);
		// and back to posting
		Screens.next(BBSSendActivity.class);

		// A profile built straight after the login shows the new account's name, its starting
		// grade and a post count of 0.
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("小K5", ((TextView) profile.findViewById(R.id.username)).getText());
		assertEquals("新手上路", ((TextView) profile.findViewById(R.id.usergrade)).getText());
		assertEquals("0", ((TextView) profile.findViewById(R.id.userbbs)).getText());
		// The cancel button logs out: LoginActivity opens again and userid is back to "".
		profile.findViewById(R.id.cancel).performClick();
		Screens.next(LoginActivity.class);
		assertEquals("", PreferenceTool.get("userid"));
	}

	@Test
	public void postATopicWithAPhotoItShowsAtTheTopOfTheForum() throws Exception {
		// Logged in before the forum loads, so the right button opens posting at once.
		logIn();
		bbs.findViewById(R.id.brand_button02).performClick();
		Screens.waitFor("the forum", () -> count(bbs, R.id.news_list) == 15);

		bbs.findViewById(R.id.right_button).performClick();
		BBSSendActivity send = Screens.next(BBSSendActivity.class);
		((EditText) send.findViewById(R.id.topic)).setText("新提K5，晒晒极光蓝");
		((EditText) send.findViewById(R.id.content)).setText("今天刚提的车，大家看看颜色怎么样？");
		pickFromGallery(send);
		// The upload must be done before sending; its URL is compared with the new topic's picture
		// URL below.
		String url = uploaded(send);
		assertTrue(((ImageView) send.findViewById(R.id.cam_pic)).getDrawable() != null);
		send.findViewById(R.id.right_button).performClick();
		waitForToast("发送成功");
		assertTrue(send.isFinishing());

		// The tab keeps the old 15 rows until a pull-down refresh asks again; the new topic, its
		// picture URL and its content then lead the list.
		pullDown((ListView) bbs.findViewById(R.id.news_list));
		Screens.waitFor("the new topic on top", () -> "新提K5，晒晒极光蓝".equals(title(bbs, 0)));
		assertEquals(url, ((BBSforum) rows(bbs, R.id.news_list).getItem(0)).getPicUrl());
		assertEquals("今天刚提的车，大家看看颜色怎么样？", ((BBSforum) rows(bbs, R.id.news_list).getItem(0)).getContent());
	}

	@Test
	public void replyToATopicWithAPhoto() throws Exception {
		logIn();
		// The third brand button shows a category of 7 topics, and the list's position 1 opens one
		// of them.
		bbs.findViewById(R.id.brand_button03).performClick();
		Screens.waitFor("the 提车 topics", () -> count(bbs, R.id.news_list) == 7);
		((ListView) bbs.findViewById(R.id.news_list)).performItemClick(null, 1, 0);
		BBSDetailActivity detail = Screens.next(BBSDetailActivity.class);

		detail.findViewById(R.id.right_button).performClick();
		BBSReplyActivity reply = Screens.next(BBSReplyActivity.class);
		reply.findViewById(R.id.camera).performClick();
		ShadowActivity.IntentForResult request = shadowOf(reply).getNextStartedActivityForResult();
		// The camera button starts an image capture for a result, and the answer carries the photo
		// as a bitmap in the "data" extra.
		assertEquals("android.media.action.IMAGE_CAPTURE", request.intent.getAction());
		// A 40×30 red bitmap stands for the camera's photo.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(reply).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		String url = uploaded(reply);
		((EditText) reply.findViewById(R.id.content)).setText("红色K5真漂亮，我也是这个颜色！");
		reply.findViewById(R.id.right_button).performClick();
		waitForToast("发送成功");

		// Fetched again after the reply, so the page must now hold the reply's text and an img tag
		// with the uploaded URL.
		String page = page(detail);
		assertTrue(page.contains("红色K5真漂亮，我也是这个颜色！"));
		assertTrue(page.contains("<img src=\"" + url + "\"/>"));
		// The uploaded URL itself answers with content, so the picture was stored and not only
		// named.
		assertTrue(read(url).length() > 0);
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.loginBtn).performClick();
		// Empty fields are refused on the screen itself, so these toasts are there as soon as the
		// click returns.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.txt_username)).setText("K5老王");
		login.findViewById(R.id.loginBtn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.txt_password)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		// A wrong password goes to the server, so its toast comes later, and the screen stays open
		// with no userid stored.
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", PreferenceTool.get("userid"));
	}

	@Test
	public void registerRefusesABadAccountAndATakenName() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.txt_registername)).setText("k5club");
		register.findViewById(R.id.regComplete).performClick();
		// An account that is neither an e-mail address nor a phone number is refused at once,
		// before the other fields are looked at.
		assertEquals("请输入正确的邮箱或手机号", ShadowToast.getTextOfLatestToast());

		((EditText) register.findViewById(R.id.txt_registername)).setText("13912345678");
		((EditText) register.findViewById(R.id.txt_username)).setText("K5老王");
		((EditText) register.findViewById(R.id.txt_password)).setText("abc123");
		((EditText) register.findViewById(R.id.txt_con_password)).setText("abc124");
		// A phone number passes the account check; the two passwords differ, so the screen refuses
		// before anything is sent.
		register.findViewById(R.id.regComplete).performClick();
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

		((EditText) register.findViewById(R.id.txt_con_password)).setText("abc123");
		register.findViewById(R.id.regComplete).performClick();
		// With matching passwords the taken name is refused by the server, so the toast is awaited
		// and the screen stays open.
		waitForToast("用户名已存在");
		assertFalse(register.isFinishing());
	}

	@Test
	public void aPictureTheGalleryCannotOpenIsLeftOut() {
		logIn();
		// One intent serves both screens: fgid names the forum and tid the topic.
		Intent intent = new Intent().putExtra("fgid", "123").putExtra("tid", "30001");
		for (Class<? extends Activity> type : Arrays.asList(BBSSendActivity.class, BBSReplyActivity.class)) {
			Activity screen = Robolectric.buildActivity(type, intent).setup().get();
			screen.findViewById(R.id.album).performClick();
			ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
			// the picked file is gone
			shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("file:///sdcard/DCIM/Camera/deleted.jpg")));
			// The file uri has no content behind it, so no picture is kept and cam_pic gets no
			// tag.
			assertNull(screen.findViewById(R.id.cam_pic).getTag());
		}
	}

	@Test
	public void aPhotoDeletedAfterAFailedSendIsLeftOutOfTheNextSend() throws Exception {
		logIn();
		// to the 长沙 club, which no other case counts
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSSendActivity.class).putExtra("fgid", "6003");
		BBSSendActivity send = Robolectric.buildActivity(BBSSendActivity.class, intent).setup().get();
		((EditText) send.findViewById(R.id.topic)).setText("隧道里发的帖");
		((EditText) send.findViewById(R.id.content)).setText("两张图，删掉一张再发。");
		// Going offline before the picks makes both the uploads and the send fail.
		Screens.offline();
		pickFromGallery(send);
		pickFromGallery(send);
		send.findViewById(R.id.right_button).performClick();
		// Nothing can be polled for the end of the upload tries, so the test waits a fixed second
		// of real time.
		waitForToast("发送失败");
		// the pictures' own upload tries end too
		Thread.sleep(1000);

		// Tapping the picture opens a dialog whose positive button removes it; idling lets the
		// removal finish.
		send.findViewById(R.id.cam_pic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back online, the send goes through with the remaining picture.
		Screens.start();
		send.findViewById(R.id.right_button).performClick();
		waitForToast("发送成功");
	}

	@Test
	public void theCityListsLetterOverlayGoesWithTheScreen() {
		// The controller is kept so the host can be taken through pause, stop and destroy.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_bbs_btn).performClick();
		Activity tab = main.get().getCurrentActivity();
		tab.findViewById(R.id.brand_button05).performClick();
		Screens.waitFor("the city forums", () -> count(tab, R.id.list) == 12);
		// The city list adds one letter overlay window while it shows.
		assertEquals(1, overlays());
		// Destroying the host must remove the overlay; idling runs any removal posted to the main
		// looper.
		main.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, overlays());
	}

	/** The letter overlays on the window manager: windows that are a bare TextView. */
	private static int overlays() {
		// Counts every window whose root view is a TextView, as the letter overlay's window is.
		int n = 0;
		for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
			n += view instanceof TextView ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aPostTheServerRefusesStaysOnScreenWithItsError() {
		// a login the server no longer knows
		PreferenceTool.put("userid", "999");
		PreferenceTool.commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSReplyActivity.class)
				.putExtra("fgid", "123").putExtra("tid", "30001");
		BBSReplyActivity reply = Robolectric.buildActivity(BBSReplyActivity.class, intent).setup().get();
		reply.findViewById(R.id.right_button).performClick();
		// An empty reply is refused on the screen at once.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.content)).setText("同问");
		reply.findViewById(R.id.right_button).performClick();
		// The server refuses the reply, and the screen stays open with its error rather than
		// finishing.
		waitForToast("请先登录");
		assertFalse(reply.isFinishing());
	}
}
