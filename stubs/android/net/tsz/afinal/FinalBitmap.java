// Stand-in for afinal's net.tsz.afinal.FinalBitmap (image loader with memory and disk caches); only what the app calls.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.bitmap.core.OnLoadingStateChangeListener;

public class FinalBitmap {

	/** The caches of the last created instance; callers read saved images from it. */
	public static ImageCache mImageCache;

	private final Context mContext;
	private final ImageCache mCache;
	private final ExecutorService mExecutor;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** The URL each view is waiting for, so a recycled view never shows an older answer. */
	private final Map<View, String> mPending = new WeakHashMap<View, String>();
	private int mLoadingResId;
	private int mLoadFailResId;

	private FinalBitmap(Context context, ImageCache cache, int threadPoolSize) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mCache = cache;
		mExecutor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), r -> {
			Thread t = new Thread(r, "FinalBitmap");
			t.setDaemon(true);
			return t;
		});
	}

	/**
	 * @param diskCachePath directory of the disk cache
	 * @param memoryCacheSizePercent share of the VM's maximum memory kept as decoded bitmaps
	 * @param diskCacheSize bytes kept on disk; this stand-in keeps every file
	 */
	public static FinalBitmap create(Context context, String diskCachePath, float memoryCacheSizePercent,
			int diskCacheSize, int threadPoolSize) {
		int memBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() * memoryCacheSizePercent);
		ImageCache cache = new ImageCache(new File(diskCachePath), Math.max(1024 * 1024, memBytes));
		mImageCache = cache;
		return new FinalBitmap(context, cache, threadPoolSize);
	}

	public FinalBitmap configLoadingImage(int resId) {
		mLoadingResId = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		mLoadFailResId = resId;
		return this;
	}

	public void display(View view, String url) {
		load(view, url, 0, 0, null, null, null);
	}

	public void display(View view, String url, int width, int height, OnLoadingStateChangeListener listener) {
		load(view, url, width, height, null, null, listener);
	}

	public void display(View view, String url, Bitmap loadingBitmap, Bitmap failBitmap) {
		load(view, url, 0, 0, loadingBitmap, failBitmap, null);
	}

	private void load(final View view, final String url, final int width, final int height,
			Bitmap loadingBitmap, final Bitmap failBitmap, final OnLoadingStateChangeListener listener) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			synchronized (mPending) {
				mPending.remove(view);
			}
			show(view, failBitmap, mLoadFailResId);
			if (listener != null) {
				listener.onLoadFail();
			}
			return;
		}
		Bitmap cached = mCache.getBitmapFromMemCache(url);
		if (cached != null) {
			synchronized (mPending) {
				mPending.remove(view);
			}
			show(view, cached, 0);
			if (listener != null) {
				listener.onLoadSuccess();
			}
			return;
		}
		synchronized (mPending) {
			mPending.put(view, url);
		}
		show(view, loadingBitmap, mLoadingResId);
		if (listener != null) {
			listener.onLoading();
		}
		mExecutor.execute(() -> {
			final Bitmap bitmap = fetch(url, width, height);
			mMainHandler.post(() -> {
				synchronized (mPending) {
					if (!url.equals(mPending.get(view))) {
						return; // the view has since been given another URL
					}
					mPending.remove(view);
				}
				if (bitmap != null) {
					show(view, bitmap, 0);
					if (listener != null) {
						listener.onLoadSuccess();
					}
				} else {
					show(view, failBitmap, mLoadFailResId);
					if (listener != null) {
						listener.onLoadFail();
					}
				}
			});
		});
	}

	/** Runs on a pool thread: disk cache, else the network (then the disk cache); null on failure. */
	private Bitmap fetch(String url, int width, int height) {
		try {
			File file = mCache.fileFor(url);
			if (!file.isFile()) {
				byte[] data = download(url);
				if (data == null) {
					return null;
				}
				mCache.putFile(file, data);
			}
			Bitmap bitmap = ImageCache.decodeFile(file, width, height);
			if (bitmap != null) {
				mCache.putMem(url, bitmap);
			} else {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		conn.setInstanceFollowRedirects(true);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	private void show(View view, Bitmap bitmap, int resId) {
		if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
			} else if (resId != 0) {
				iv.setImageResource(resId);
			}
		} else if (bitmap != null) {
			view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
		} else if (resId != 0) {
			view.setBackgroundResource(resId);
		}
	}

	/** Memory cache (decoded bitmaps by URL) and disk cache (the downloaded bytes, one file per URL). */
	public static class ImageCache {
		private final File mDir;
		private final LruCache<String, Bitmap> mMem;

		ImageCache(File dir, int memBytes) {
			mDir = dir;
			mMem = new LruCache<String, Bitmap>(memBytes) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return Math.max(1, value.getByteCount());
				}
			};
		}

		public Bitmap getBitmapFromMemCache(String url) {
			return url == null ? null : mMem.get(url);
		}

		public Bitmap getBitmapFromDiskCache(String url) {
			if (url == null) {
				return null;
			}
			File file = fileFor(url);
			return file.isFile() ? decodeFile(file, 0, 0) : null;
		}

		void putMem(String url, Bitmap bitmap) {
			mMem.put(url, bitmap);
		}

		File fileFor(String url) {
			try {
				byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
				StringBuilder sb = new StringBuilder();
				for (byte b : d) {
					sb.append(String.format("%02x", b & 0xff));
				}
				return new File(mDir, sb.toString());
			} catch (Exception e) {
				return new File(mDir, String.valueOf(url.hashCode()));
			}
		}

		synchronized void putFile(File file, byte[] data) throws Exception {
			mDir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		}

		/** Decodes the file, sub-sampled so it is not much larger than width x height when those are given. */
		static Bitmap decodeFile(File file, int width, int height) {
			byte[] data;
			try {
				data = Files.readAllBytes(file.toPath()); // not BitmapFactory.decodeFile: Robolectric on Java 17 fails on its FileDescriptor
			} catch (Exception e) {
				return null;
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			if (width > 0 && height > 0) {
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, o);
				int sample = 1;
				while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
				o = new BitmapFactory.Options();
				o.inSampleSize = sample;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, o);
		}
	}
}
