/*
 * Checks how the Car tab's screens and data stores handle cases off the normal path. Detail
 * screens opened for ids the server does not know must show the error view and hide their content.
 * A short reply is refused on the screen, while a longer one to an unknown review fails at the
 * server. An article whose pages carry no tag gets no page adapter. The tests also cover the
 * caches keyed by model and level, and the frame a colour swatch draws. Each test builds its
 * activity straight from an intent after Screens.start, without going through MainActivity.
 */
package com.drarono.k5.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.drarono.k5.R;
import com.drarono.k5.Screens;
import com.drarono.k5.dao.BrandReputationDao;
import com.drarono.k5.dao.ImageDao;
import com.drarono.k5.dao.LocalCarParamDao;
import com.drarono.k5.dao.LocalCarParameterHeaderDao;
import com.drarono.k5.db.model.BrandReputation;
import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.widget.ColorImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the Car tab's screens rest on: unknown reviews and promotions, refused replies, untagged pages, the caches, colour swatches. */
@RunWith(RobolectricTestRunner.class)
public class CarRulesTest {

	@Before
	public void start() throws Exception {
		// Screens.start runs before each test builds its screen.
		Screens.start();
	}

	@Test
	public void aReviewTheServerDoesNotKnowShowsTheErrorView() {
		// Id "404" is one the server does not know; publishTime is passed as the list would pass
		// it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReputationDetailActivity.class)
				.putExtra(ReputationDetailActivity.JSON_NEWSID, "404").putExtra("publishTime", "2013-07-18 21:30");
		final ReputationDetailActivity review = Robolectric.buildActivity(ReputationDetailActivity.class, intent).setup().get();
		// The error text becomes visible only after the failed load, so it is polled; the WebView
		// is then INVISIBLE, not GONE.
		Screens.waitFor("the error view", () -> review.findViewById(R.id.neterror_txt).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, review.findViewById(R.id.webview).getVisibility());
	}

	@Test
	public void aPromotionTheServerDoesNotKnowShowsTheErrorView() {
		// pushtime comes in ISO form with a T and a Z, unlike the other screens' times.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionDetailActivity.class)
				.putExtra("id", "404").putExtra("title", "已结束的促销").putExtra("pushtime", "2013-07-21T09:00:00Z");
		final PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();
		Screens.waitFor("the error view", () -> detail.findViewById(R.id.neterror_txt).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.contentView).getVisibility());
	}

	@Test
	public void aShortReplyIsRefusedAndOneToAnUnknownReviewFails() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReputationContentedActivity.class)
				.putExtra(ReputationContentedActivity.TOPICID, "404");
		ReputationContentedActivity replies = Robolectric.buildActivity(ReputationContentedActivity.class, intent).setup().get();
		EditText edit = (EditText) replies.findViewById(R.id.edit);
		// Two characters are too few, and the screen refuses them without a request.
		edit.setText("好车");
		replies.findViewById(R.id.button).performClick();
		assertEquals("评论信息太少，多写几个字吧!", ShadowToast.getTextOfLatestToast());

		edit.setText("这台车开着很舒服");
		replies.findViewById(R.id.button).performClick();
		// A longer reply is sent, and the server's refusal for the unknown review arrives later as
		// a toast.
		Screens.waitFor("the refusal", () -> "发布失败,请重试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anArticleWhosePagesHaveNoTagShowsNoPages() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandSysNewsDetailActivity.class)
				.putExtra("newsId", "5014").putExtra("publishTime", "2013-07-21 16:00");
		BrandSysNewsDetailActivity article = Robolectric.buildActivity(BrandSysNewsDetailActivity.class, intent).setup().get();
		// Waits until the latest dialog, shown while the article loads, has been dismissed.
		Screens.waitFor("the article", () -> !ShadowDialog.getLatestDialog().isShowing());
		// With no tagged pages the pager never gets an adapter.
		assertNull(((ViewPager) article.findViewById(R.id.guidePages)).getAdapter());
	}

	@Test
	public void theCachesKeepEachLevelAndEachModelApart() {
		BrandReputation review = new BrandReputation();
		review.setReputationId("7001");
		review.setTitle("油耗不高");
		BrandReputationDao reviews = BrandReputationDao.getInstance();
		// The same review is stored once for level "3" and twice for level "2" of model 2370.
		reviews.insertOrUpdate(new ArrayList<BrandReputation>(Arrays.asList(review)), "2370", "3");
		reviews.insertOrUpdate(new ArrayList<BrandReputation>(Arrays.asList(review)), "2370", "2");
		reviews.insertOrUpdate(new ArrayList<BrandReputation>(Arrays.asList(review)), "2370", "2");
		// Level 3 of model 2370 holds exactly one row: the level-2 inserts add nothing to it.
		assertEquals(1, reviews.query("2370", 3, 1).size());

		CarParam power = new CarParam();
		power.setKey("Engine_MaxPower");
		// One parameter header, keyed Engine_MaxPower, is handed to both DAOs through setList
		// before their inserts.
		ArrayList<CarParam> headers = new ArrayList<CarParam>(Arrays.asList(power));
		LocalCarParameterHeaderDao.getInstance().setList(headers);
		LocalCarParameterHeaderDao.getInstance().insertOrUpdate(null, "20001");
		LocalCarParamDao.getInstance().setList(headers);
		LocalCarParamDao.getInstance().insertOrUpdate(null);
		// After both DAOs store the same list, the header store for model 20001 still holds one
		// row.
		assertEquals(1, LocalCarParameterHeaderDao.getInstance().queryDB("20001").size());

		// An image id that was never stored gives null rather than an empty Image.
		assertNull(ImageDao.getInstance().queryDao("404"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aColourSwatchFromALayoutDrawsItsFrame() {
		// An empty attribute set is built, as inflation from a layout would give.
		ColorImageView swatch = new ColorImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		swatch.layout(0, 0, 20, 20);
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		swatch.draw(new Canvas(bitmap));
		// The corner pixel of the 20×20 drawing has the section colour, so the frame is drawn at
		// the edge.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.imageview__section), bitmap.getPixel(0, 0));
	}
}
