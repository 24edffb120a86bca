package com.drarono.k5;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in server, then the app's launcher screen; prints the texts on screen and writes
 * target/screen.png. Run with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Screens.start();
		// setup brings the main screen to resumed and visible.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the tab's views live in the tab activity's own window
		final ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.lv_newslist);
		// Uses the wrapped adapter's count, because the list's own adapter also counts header
		// views.
		Screens.waitFor("the first screen", () -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		// the pictures come in on their own threads; then the pull header folds back
		Thread.sleep(1000);
		// Runs the callbacks the picture threads posted during the sleep.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View root = main.getWindow().getDecorView();
		for (String text : Screens.texts(root)) {
			System.out.println(text);
		}
		// The root must be laid out. At xhdpi (density 2) the 360 × 640 dp screen gives a 720 ×
		// 1280 px bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory, which is the project root under Maven.
		File file = new File("target/screen.png");
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("screen: " + file.getAbsolutePath());
	}
}
