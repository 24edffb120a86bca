package com.drarono.k5.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.drarono.k5.R;
import com.drarono.k5.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the Car tab's screens rest on: unknown reviews and promotions, refused replies. */
@RunWith(RobolectricTestRunner.class)
public class CarRulesTest {

	@Before
	public void start() throws Exception {
		Screens.start();
	}

	@Test
	public void aReviewTheServerDoesNotKnowShowsTheErrorView() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReputationDetailActivity.class)
				.putExtra(ReputationDetailActivity.JSON_NEWSID, "404").putExtra("publishTime", "2013-07-18 21:30");
		final ReputationDetailActivity review = Robolectric.buildActivity(ReputationDetailActivity.class, intent).setup().get();
		Screens.waitFor("the error view", () -> review.findViewById(R.id.neterror_txt).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, review.findViewById(R.id.webview).getVisibility());
	}

	@Test
	public void aPromotionTheServerDoesNotKnowShowsTheErrorView() {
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
		edit.setText("好车");
		replies.findViewById(R.id.button).performClick();
		assertEquals("评论信息太少，多写几个字吧!", ShadowToast.getTextOfLatestToast());

		edit.setText("这台车开着很舒服");
		replies.findViewById(R.id.button).performClick();
		Screens.waitFor("the refusal", () -> "发布失败,请重试！".equals(ShadowToast.getTextOfLatestToast()));
	}

}
