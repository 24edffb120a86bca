/*
 * An image view that shows a picture given by URL. It looks first in a soft-reference cache shared
 * through HOApp, then in local storage through ToolBox.getLocalPic, and otherwise downloads the
 * image with an AsyncTask. A finished download puts the bitmap in the shared cache and saves it
 * with ToolBox.saveBitmap. The view shows the bitmap only if its tag still equals that URL, so a
 * reused list or grid cell does not show an image meant for another row. taskMap records started
 * downloads. A null or empty URL shows the default image resource, if one was set.
 */
package com.drarono.k5.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarono.k5.HOApp;
import com.drarono.k5.dao.LocalBaseDao;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView {
	private static String TAG = "RemoteImageView";
	private static int MAX_FAILURES = 3;

	private int mFailure;
	private String mUrl;
	private Integer mDefaultImage;
	private int mPosition;
	private ListView mListView;
	private GridView mGridView;
	/**
	 * Soft references let the system reclaim these bitmaps under memory pressure, so a cache entry
	 * can exist and still return null.
	 */
	private Map<String, SoftReference<Bitmap>> imageCaches;
	private Context context;
	private String filepath;
	private String filename;
	private Bitmap bitmap;
	private LocalBaseDao localBaseDao;
	private Object object;
	private String userid;
	public void setLocalBaseDao(LocalBaseDao localBaseDao,Object object,String filepath,String filename) {
		this.localBaseDao = localBaseDao;
		this.object = object;
		this.filepath = filepath;
		this.filename = filename; 
	}
	
	public void setAvatar(String userid,String filepath) {
		this.userid = userid;
		this.filepath = filepath;
		// For avatars, the user id doubles as the file name.
		this.filename = userid;
	}

	private HashMap<String, DownloadTask> taskMap = new HashMap<String, DownloadTask>();

	public RemoteImageView(Context context) {
		super(context);
		init(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		imageCaches = HOApp.getInstance().getImageSoftCache();
	}
	
	public void setImageUrlOnly(String url) {
		mUrl = url;
	}

	public void setImageUrl(String url) {
		mUrl = url;

		SoftReference<Bitmap> currBitmap = imageCaches.get(url);
		Bitmap softRefBitmap = null;
		if (currBitmap != null) {
			softRefBitmap = currBitmap.get();
		}
		// A cache hit is used only when the view's tag equals the URL, so callers set the tag to
		// the URL before calling; otherwise the lookup goes on to local storage.
		if (currBitmap != null && softRefBitmap != null
				&& url.equals(getTag())) {
			setImageBitmap(softRefBitmap);
		} else {
			Bitmap bitmap = ToolBox.getLocalPic(url);
			if (bitmap != null) {
				// A local hit is put in the memory cache, so the next call for this URL skips the
				// disk.
				imageCaches.put(url, new SoftReference<Bitmap>(bitmap));
				setImageBitmap(bitmap);
				Logger.v(TAG, "user local");
			} else if (url != null && !url.equals("") && isCreateNewTask()) {
				try {
					DownloadTask task = new DownloadTask();
					task.execute(url);
					// The task is recorded only after execute succeeds; if the executor rejects
					// it, the exception is caught and nothing is recorded.
					taskMap.put(url, task);
				} catch (RejectedExecutionException e) {
					e.printStackTrace();
				}
			} else if (url == null || url.equals("")) {
				// A non-empty URL that already has a recorded task leaves the current image
				// unchanged.
				loadDefaultImage();
			}

		}

	}

	private boolean isCreateNewTask() {
		String url = (String) getTag();
		// The lookup key is the view's tag, not the URL passed to setImageUrl.
		return taskMap == null || taskMap.get(url) == null;
	}

	public void setDefaultImage(Integer resid) {
		mDefaultImage = resid;
	}

	private void loadDefaultImage() {
		if (mDefaultImage != null)
			setImageResource(mDefaultImage);
	}

	public void setImageUrl(String url, int position, ListView listView) {
		mPosition = position;
		mListView = listView;
		setImageUrl(url);
	}

	public void setImageUrl(String url, int position, GridView gridView) {
		mPosition = position;
		mGridView = gridView;
		setImageUrl(url);
	}

	class DownloadTask extends AsyncTask<String, Void, String> {
		private String mTaskUrl;

		@Override
		public void onPreExecute() {
			// Runs on the UI thread, so the default image shows while the download is in progress.
			loadDefaultImage();
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {

			mTaskUrl = params[0];

			if (mTaskUrl != null && !mTaskUrl.equals("")) {
				InputStream stream = null;

				try {

					URL imageUrl = new URL(mTaskUrl);
					stream = imageUrl.openStream();
					Bitmap bmp = BitmapFactory.decodeStream(stream);
					try {
						if (bmp != null) {
							// The bitmap goes into the memory cache before it is saved to disk; a
							// NullPointerException at either step is logged as a cache failure.
							imageCaches.put(mTaskUrl,
									new SoftReference<Bitmap>(bmp));

							ToolBox.saveBitmap(context, mTaskUrl, bmp);

						} else {
							Logger.w(TAG, "Failed to cache " + mTaskUrl);
						}

					} catch (NullPointerException e) {
						Logger.w(TAG, "Failed to cache " + mTaskUrl);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();

					Logger.w(TAG, "Couldn't load bitmap from url: " + mTaskUrl);
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {

						}
					}
				}
			}

			// The URL is returned even when the download failed, so onPostExecute can compare it
			// with the tag.
			return mTaskUrl;
		}

		@Override
		public void onPostExecute(String url) {

			super.onPostExecute(url);
			if (url != null && !url.equals("")) {
				// If the tag has moved on to another URL, this result is not shown.
				if (url.equals(getTag())) {
					Bitmap bmp = null;
					if (imageCaches.get(url) != null) {
						bmp = imageCaches.get(url).get();
						// The taskMap entry is removed only when a cache entry exists for the URL;
						// otherwise the entry stays.
						taskMap.remove(url);
					}
					if (bmp == null) {
						Logger.w(TAG, "Trying again to download " + url);
					} else {
						setImageBitmap(bmp);
					}
				}
			}

		}
	}
}
