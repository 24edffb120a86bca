/*
 * Deletes files and directory trees, and saves bitmaps as JPEG files under external storage.
 */
package com.drarono.k5.tool;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具：递归删除、保存图片到 /homeofbrands/down/
 */
public class FileUtil {

	public static void deleteFile(File f) {
		if (f == null || !f.exists()) {
			return;
		}
		if (f.isDirectory()) {
			// listFiles can return null, hence the check. Children are deleted first because a
			// non-empty directory cannot be removed.
			File[] children = f.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		f.delete();
	}

	public static void saveBitmap(Bitmap bm) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "homeofbrands/down");
		// The file name is the current time in milliseconds, so two saves in the same millisecond
		// target the same file.
		writeJpeg(bm, new File(dir, System.currentTimeMillis() + ".jpg"));
	}

	static void writeJpeg(Bitmap bm, File file) throws IOException {
		File dir = file.getParentFile();
		// Missing parent directories are created, and a failure to create them becomes an
		// IOException.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The JPEG is written at quality 100, and the stream is closed in finally even when
			// compress fails or throws.
			if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				throw new IOException("compress failed");
			}
		} finally {
			out.close();
		}
	}
}
