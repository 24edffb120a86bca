/*
 * Static helpers shared across the app's screens: unit and date conversion, cache-age checks on
 * millisecond timestamps, price and text arithmetic, input checks, file and bitmap storage,
 * network checks and share intents. Cache staleness goes through isOlderThan, which treats a
 * missing or unreadable timestamp as stale. getLocalPic and saveBitmap name files by the MD5 of
 * the URL under getPath, so a picture saved by one is found by the other. readFile and saveFile
 * both use the app's private files directory.
 */
package com.drarono.k5.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.drarono.k5.HOApp;
import com.drarono.k5.dao.BBSAreaDao;
import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.db.model.CachedModel;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.City;
import com.drarono.k5.view.CarDealerActivity;
import com.drarono.k5.view.DealerActivity;
import com.drarono.k5.view.DealerMapActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;

/**
 * 通用工具方法
 */
public class ToolBox {

	private static final String TAG = "ToolBox";

	/**
	 * Ages in milliseconds; MONTH is a flat 30 days.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final long WEEK = 7 * DAY;
	private static final long MONTH = 30 * DAY;

	// 估算落地价：购置税 = 价格 / 1.17 * 10%，另加上牌费、交强险、车船税（元）
	private static final double GCS_DIVIDER = 1.17;
	private static final double GCS_RATE = 0.1;
	private static final double FIXED_FEES = 500 + 950 + 480;

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(HOApp.getInstance());
	}

	public static int dip2px(Context c, float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
		// density 1.5 is 15.0 + 0.5, cast to 15; 3 dp is 4.5 + 0.5 = 5.
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisplayWith(Activity a) {
		return a.getResources().getDisplayMetrics().widthPixels;
	}

	public static void showDialog(Activity a, Dialog d) {
		// Nothing is shown while the activity is finishing, and a dialog that is already showing
		// is not shown again.
		if (d != null && a != null && !a.isFinishing() && !d.isShowing()) {
			d.show();
		}
	}

	public static void dismissDialog(Activity a, Dialog d) {
		if (d != null && d.isShowing()) {
			// dismiss can throw IllegalArgumentException once the dialog's window is gone; that
			// case is swallowed.
			try {
				d.dismiss();
			} catch (IllegalArgumentException e) {
				// 窗口已销毁
			}
		}
	}

	public static String getDate() {
		// A new SimpleDateFormat is made per call because that class is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static String getMonth() {
		return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
	}

	/** 把服务器时间（yyyy-MM-dd HH:mm:ss，可带 T）格式化为 yyyy-MM-dd HH:mm，无法解析时原样返回 */
	public static String getDateTime(String s) {
		// Example: "2013-07-20T09:30:00" becomes "2013-07-20 09:30:00", which parses from the
		// start with the trailing seconds ignored, giving "2013-07-20 09:30". "2013/07/19" becomes
		// "2013-07-19", fails at the missing time and is returned exactly as given. null gives "".
		if (s == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			return format.format(format.parse(s.trim().replace('T', ' ').replace('/', '-')));
		} catch (ParseException e) {
			return s;
		}
	}

	public static String changeTToSpace(String token, String s) {
		return s == null ? "" : s.replace(token, " ");
	}

	public static Date stringToDate(String s) {
		if (s != null) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s.trim());
			} catch (ParseException e) {
				// 返回默认值
			}
		}
		// A null or unparsable string yields the epoch, Date(0), instead of null.
		return new Date(0);
	}

	public static String lastWeekMills() {
		// The cutoff is epoch milliseconds as a string, the same form that isOlderThan reads.
		return String.valueOf(System.currentTimeMillis() - WEEK);
	}

	public static boolean isDepreCated4Day(String updateTime) {
		return isOlderThan(updateTime, DAY);
	}

	public static boolean isDepreCated4Week(String millis) {
		return isOlderThan(millis, WEEK);
	}

	public static boolean isListDepreCated4Day(List<? extends CachedModel> l) {
		// A list is stale when it is empty, when its first element is null or when that element's
		// update time is over a day old; only the first element is checked.
		return CollectionsWrapper.isEmpty(l) || l.get(0) == null || isOlderThan(l.get(0).getUpdateTime(), DAY);
	}

	public static boolean isListDepreCated4Month(List<? extends CachedModel> l) {
		return CollectionsWrapper.isEmpty(l) || l.get(0) == null || isOlderThan(l.get(0).getUpdateTime(), MONTH);
	}

	public static String getFirstItemUpdateMills(List<? extends CachedModel> l) {
		if (CollectionsWrapper.isEmpty(l) || l.get(0) == null) {
			return "";
		}
		return l.get(0).getUpdateTime();
	}

	private static boolean isOlderThan(String millis, long age) {
		// Empty, null or non-numeric timestamps count as stale, so callers reload. The age must
		// strictly exceed the limit, so a timestamp exactly one DAY old is still fresh.
		if (TextUtils.isEmpty(millis)) {
			return true;
		}
		try {
			return System.currentTimeMillis() - Long.parseLong(millis.trim()) > age;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** 无法解析的价格排在最后 */
	public static Float parseFloat(String s) {
		try {
			return Float.valueOf(s.trim());
		} catch (Exception e) {
			// Any failure, including a null argument, returns Float.MAX_VALUE, which sorts after
			// every real price.
			return Float.MAX_VALUE;
		}
	}

	public static String getParam(String v) {
		// "0" after trimming is treated like an empty value and replaced by the placeholder text.
		if (TextUtils.isEmpty(v) || "0".equals(v.trim())) {
			return "暂无";
		}
		return v;
	}

	/** 估算总价（万元） */
	public static double getTotal(double priceWan) {
		// Example: 17.98 gives 17.98 / 1.17 * 0.1 = 1.53675 in tax, plus 1930 yuan of fees, which
		// is 0.193 in these units, so the total is 17.98 + 1.53675 + 0.193 = 19.70975.
		return priceWan + priceWan / GCS_DIVIDER * GCS_RATE + FIXED_FEES / 10000;
	}

	public static int getImgCount(Serial s) {
		if (s == null) {
			return 0;
		}
		// Each of the five counts that is null or not an integer adds 0 instead of failing the
		// sum.
		return toInt(s.getGfImgNum()) + toInt(s.getKjImgNum()) + toInt(s.getNsImgNum())
				+ toInt(s.getTjImgNum()) + toInt(s.getWgImgNum());
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getImage(String url, String size) {
		// Every "{0}" in the URL is replaced with the size text.
		return url == null ? "" : url.replace("{0}", size);
	}

	/** 输入字数：去掉首尾空白后，中文等非 ASCII 字符计 2，其余计 1 */
	public static int getCount(String s) {
		if (s == null) {
			return 0;
		}
		String t = s.trim();
		int count = 0;
		for (int i = 0; i < t.length(); i++) {
			// Example: "ab中" counts 1 + 1 + 2 = 4. Any char at or above 0x80 counts 2, and spaces
			// at either end count nothing.
			count += t.charAt(i) < 0x80 ? 1 : 2;
		}
		return count;
	}

	public static boolean checkEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	public static boolean isMobileNO(String s) {
		// Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
		return s != null && MOBILE.matcher(s).matches();
	}

	/** 读取 AndroidManifest 中 application 的 meta-data */
	public static String getAppInfo(String metaKey) {
		// Any failure, such as a missing package entry, is logged and gives ""; an absent key also
		// gives "".
		try {
			HOApp app = HOApp.getInstance();
			ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(metaKey) != null) {
				return String.valueOf(info.metaData.get(metaKey));
			}
		} catch (Exception e) {
			Logger.e(TAG, "getAppInfo " + e);
		}
		return "";
	}

	public static boolean isWifiConnected(Context c) {
		NetworkInfo info = NetUtil.getActiveNetworkInfo(c);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 旧的图片文件缓存目录（启动时清空），getLocalPic/saveBitmap 使用 */
	public static String getPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/homeofbrands/cache";
	}

	public static Bitmap getLocalPic(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		File file = new File(getPath(), MD5.getMD5(url));
		// Returns null when nothing was saved for this URL.
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public static void saveBitmap(Context c, String url, Bitmap b) {
		if (TextUtils.isEmpty(url) || b == null) {
			return;
		}
		File dir = new File(getPath());
		// A missing directory is created; if creating it fails, nothing is saved.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(new File(dir, MD5.getMD5(url)));
			try {
				// PNG is lossless, so the quality argument of 100 has no effect.
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The file is closed in finally, so a failed compress still releases it.
				out.close();
			}
		} catch (IOException e) {
			Logger.w(TAG, "saveBitmap " + e);
		}
	}

	public static byte[] Bitmap2Bytes(Bitmap b) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/** 以 UTF-8 读完并关闭输入流 */
	public static String convertStreamToString(InputStream is) throws IOException {
		// The stream is closed on every path, even when a read fails, so callers must not use it
		// afterwards.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	/** 读取应用私有目录下的文件，不存在或出错时返回 null */
	public static String readFile(String name, Context c) {
		File file = new File(c.getFilesDir(), name);
		// A missing file gives null without logging.
		if (!file.exists()) {
			return null;
		}
		try {
			return convertStreamToString(new FileInputStream(file));
		} catch (IOException e) {
			Logger.w(TAG, "readFile " + e);
			return null;
		}
	}

	public static void saveFile(String name, String content, Context c) throws IOException {
		// MODE_PRIVATE replaces any earlier contents, and the file lands in the directory that
		// readFile reads from.
		OutputStream out = c.openFileOutput(name, Context.MODE_PRIVATE);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** 由模板 URL（含版本参数）生成可用作文件名的字符串 */
	public static String getSaveName(String url) {
		return url.replaceFirst("^[a-zA-Z]+://", "").replaceAll("[^a-zA-Z0-9._-]", "_");
	}

	/** 同步 GET，出错时返回 null */
	public static String getNetData(String url) {
		try {
			// Any exception, from the network or from the helper, is logged together with the URL
			// and turned into null.
			return NetworkHelper.doGet(null, url);
		} catch (Exception e) {
			Logger.w(TAG, "getNetData " + url + " " + e);
			return null;
		}
	}

	/** 该城市是否有自己的论坛（本地缓存的论坛分区中有此城市 ID） */
	public static boolean cityHasForum(String cityId) {
		// A database error is logged and answered as false.
		if (TextUtils.isEmpty(cityId)) {
			return false;
		}
		try {
			for (BBSArea area : BBSAreaDao.getInstance().queryAllData()) {
				if (cityId.equals(area.getCityID())) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger.w(TAG, "cityHasForum " + e);
		}
		return false;
	}

	/**
	 * 选好城市后刷新报价页：城市按钮，index 为 0 时刷新经销商报价，为 4 时刷新经销商地图
	 */
	public static void loadCity(City city, int index) {
		if (city == null) {
			return;
		}
		// Each screen is reached through its static activity field, and only when that field is
		// set. The city change always goes to CarDealerActivity; the other screens are refreshed
		// only for index 0 or 4.
		if (CarDealerActivity.activity != null) {
			CarDealerActivity.activity.changeCity(city.getCityId(), city.getCityName());
		}
		if (index == 0 && DealerActivity.activity != null) {
			DealerActivity.activity.showView();
		}
		if (index == 4 && DealerMapActivity.activity != null) {
			DealerMapActivity.activity.RunTask(city.getCityId(), city.getCityName());
		}
	}

	public static Intent sysShareTxt(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	/** 分享图片（取自 FinalBitmap 的缓存，存到 SD 卡后以文件 URI 分享）和文字；图片不可用时只分享文字 */
	public static void sysSharePhoto(Activity a, String imageUrl, String text) {
		Bitmap bitmap = null;
		// The memory cache is tried first, then the disk cache.
		if (FinalBitmap.mImageCache != null && !TextUtils.isEmpty(imageUrl)) {
			bitmap = FinalBitmap.mImageCache.getBitmapFromMemCache(imageUrl);
			if (bitmap == null) {
				bitmap = FinalBitmap.mImageCache.getBitmapFromDiskCache(imageUrl);
			}
		}
		Intent intent = sysShareTxt(text);
		if (bitmap != null) {
			// The file name is fixed, so each share overwrites the previous picture.
			File file = new File(Environment.getExternalStorageDirectory(), "homeofbrands/share.jpg");
			try {
				// If writing fails, the intent keeps its text/plain type and shares the text
				// alone.
				FileUtil.writeJpeg(bitmap, file);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			} catch (IOException e) {
				Logger.w(TAG, "sysSharePhoto " + e);
			}
		}
		// The chooser is titled with the activity's title.
		a.startActivity(Intent.createChooser(intent, a.getTitle()));
	}

	public static void showImputMethod(Context c, final EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		final InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard request is posted to run 300 ms later on the view's queue, after the focus
		// request above; a null manager is skipped.
		et.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (imm != null) {
					imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 300);
	}
}
