/*
 * Holds one forum reply attachment: its network URL, its bitmap and the replacement text that
 * stands for it. No values are checked.
 */
package com.drarono.k5.model;

import android.graphics.Bitmap;

public class BBSReply {
	private String URLString; // 附件在网络上的URL
	private Bitmap bitmap;
	private String fileString; // 替换字符

	public String getURLString() {
		return URLString;
	}

	public void setURLString(String uRLString) {
		URLString = uRLString;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getFileString() {
		return fileString;
	}

	public void setFileString(String fileString) {
		this.fileString = fileString;
	}

}
