// Stand-in for afinal's net.tsz.afinal.bitmap.core.BitmapCommonUtils; only getDiskCacheDir, which the app calls.
package net.tsz.afinal.bitmap.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class BitmapCommonUtils {

	/** The named cache directory on external storage when it is mounted, else in the app's cache directory. */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = context.getExternalCacheDir();
		}
		if (base == null) {
			base = context.getCacheDir();
		}
		return new File(base, uniqueName);
	}
}
