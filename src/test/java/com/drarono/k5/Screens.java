package com.drarono.k5;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarono.k5.db.DBHandler;
import com.drarono.k5.server.StandInServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the screen tests share: the stand-in server, waiting for background work, the next screen, the texts shown.
 * The shadows below (named in robolectric.properties) let TabActivity, ActivityGroup and TabHost run their own code,
 * so MainActivity hosts its tabs' activities as on a device; Robolectric's stock shadows only record the tabs.
 */
public final class Screens {

	private Screens() {
	}

	/** Starts the stand-in server (once) and closes the database an earlier test's application left open. */
	public static void start() throws IOException {
		StandInServer.start();
		// The static handler outlives each test's application. Closing its database and dropping
		// it makes the next use open a fresh one.
		if (DBHandler.dbHandler != null && DBHandler.dbHandler.isOpen()) {
			((SQLiteDatabase) ReflectionHelpers.getField(DBHandler.dbHandler, "mDb")).close();
		}
		DBHandler.dbHandler = null;
	}

	/** Points the proxy settings at a closed port, so that every request fails as with no network; start() points them back. */
	public static void offline() throws IOException {
		// Port 0 picks a free loopback port. Closing the socket leaves nothing listening there, so
		// requests through that proxy port are refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	/** Lets time pass on the main looper (its posted work, animations) until the condition holds; fails after 10 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Real elapsed time, because background threads run on the real clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Advances the main looper's clock by 20 ms and runs what falls due. The sleep below
			// gives the background threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The screen started last, of the given class, created and shown with the intent it was started with. */
	public static <T extends Activity> T next(Class<T> type) {
		// Taking the next started intent removes it, so a second call sees the one before.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to be started, got " + intent);
		}
		// setup drives the screen through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the shown TextViews (buttons too) under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not visible hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels count. Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Whether the label's text shows whole: on one line, and that line within the view's height less its padding. */
	public static boolean whole(TextView label) {
		// Needs the label laid out, because getLayout is null before that.
		return label.getLayout().getLineCount() == 1
				&& label.getHeight() - label.getPaddingTop() - label.getPaddingBottom() >= label.getLayout().getHeight();
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	/** LocalActivityManager launches through ActivityThread, which asks a package manager Robolectric lacks. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		/**
		 * Returning false keeps the launch on the normal activity path.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
