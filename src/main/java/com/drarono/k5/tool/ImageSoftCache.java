/*
 * Maps String keys to soft references to Bitmaps, so the images can be reclaimed under memory
 * pressure.
 */
package com.drarono.k5.tool;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片内存缓存（软引用），可在多线程中使用
 */
public class ImageSoftCache extends ConcurrentHashMap<String, SoftReference<Bitmap>> {

	@Override
	public SoftReference<Bitmap> get(Object key) {
		// Returns null for a null key rather than letting ConcurrentHashMap throw.
		return key == null ? null : super.get(key);
	}
}
