/*
 * Shows a full-screen, swipeable gallery of news images passed in the launching intent, with a
 * counter, a caption, and share and save buttons. onCreate reads the extras (selection, total,
 * newstitle, imagelist), binds the list to the gallery through ImagesAdapter, and installs a
 * selection listener. That listener is the only writer of currentImageUrl, and both button
 * handlers read it, so sharing and saving act on the image last reported as selected. Saving looks
 * the bitmap up in FinalBitmap's shared image cache, memory first and then disk, and hands it to
 * savePhoto.
 */
package com.drarono.k5.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.BaseActivity;
import com.drarono.k5.R;
import com.drarono.k5.adapter.ImagesAdapter;
import com.drarono.k5.tool.FileUtil;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CustomeGallery;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewsImagesActivity  extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Stays empty until the gallery reports a selection; share passes it as the photo to send and
	 * save uses it as the cache key.
	 */
	private  String currentImageUrl = "";
	/**
	 * Image count from the intent, used only in the counter text; it is 0 when the extra is
	 * missing.
	 */
	private int total;
	private ImageView backView, sharePic, savePic;
	private TextView namePic, centerText;
	private List<String>  imageList;
	private CustomeGallery gall_images;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_newsimages);
		findViewById(R.id.title_layout).setBackgroundColor(Color.BLACK);
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		backView.setBackgroundResource(R.drawable.back_for_blue_selector);
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setTextColor(getResources().getColor(R.color.white));
		sharePic = (ImageView) findViewById(R.id.sharePic);
		savePic = (ImageView) findViewById(R.id.savePic);
		namePic = (TextView) findViewById(R.id.pic_name);
		gall_images = (CustomeGallery) findViewById(R.id.gall_images);
		int selection = getIntent().getIntExtra("selection", 0);
		total = getIntent().getIntExtra("total", 0);
		centerText.setText("图 " + selection + "/" + total);
		String pic_name = getIntent().getStringExtra("newstitle");
		Logger.v("pic_name = ", pic_name);
		namePic.setText(pic_name);
		sharePic.setOnClickListener(this);
		savePic.setOnClickListener(this);
		imageList = getIntent().getStringArrayListExtra("imagelist");
		gall_images.setAdapter(new ImagesAdapter(imageList,this));
		gall_images.setSelection(selection);
		gall_images.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position is zero-based, so the third image of five reads 图 3/5.
				centerText.setText("图 " + (position + 1) + "/" + total);
				currentImageUrl = imageList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sharePic:
			// Sharing needs external storage; without it only a failure toast is shown.
			if (ToolBox.existSDCard()) {
				String wbcontent = "我在用#"+ getResources().getString(R.string.app_name) +"#看的给力高清大图，车型美图尽在指尖~爱汽车靓照就用“"+ getResources().getString(R.string.app_name) +"” （来自 @"+getResources().getString(R.string.sharename)+"）";
				ToolBox.sysSharePhoto(this, currentImageUrl, wbcontent);
			 } else {
				ToastUtil.makeText(this, getResources().getString(R.string.share_faile), ToastUtil.LENGTH_SHORT).show();
			}
			break;
		case R.id.savePic:
			// mImageCache is a static field of FinalBitmap, so it is checked for null before
			// either cache is queried.
			if (ToolBox.existSDCard() && FinalBitmap.mImageCache != null) {
				Bitmap bitmap = FinalBitmap.mImageCache.getBitmapFromMemCache(currentImageUrl);
				// A bitmap missing from memory can still be on disk, so the disk cache is the
				// fallback; if both miss, the image has not finished loading.
				if (bitmap == null) {
					bitmap = FinalBitmap.mImageCache.getBitmapFromDiskCache(currentImageUrl);
				}
				if (bitmap != null) {
					savePhoto(bitmap);
				} else {
					ToastUtil.showMessage(this, "图片未加载完成!");
				}
	         } else {
		          ToastUtil.makeText(this, getResources().getString(R.string.save_faile), ToastUtil.LENGTH_SHORT).show();
	         }
			break;
		case R.id.back_view:
			finish();
			break;
		}
	}

	/**
	 * isSuccess stays false if the bitmap is null or FileUtil.saveBitmap throws, and one toast
	 * reports the outcome either way.
	 */
	private void savePhoto(Bitmap saveBm) {
		boolean isSuccess = false;
		try {
			if (saveBm != null) {
				FileUtil.saveBitmap(saveBm);
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isSuccess) {
			ToastUtil.makeText(this, "保存图片失败!", ToastUtil.LENGTH_SHORT).show();
		} else {
			ToastUtil.makeText(this, "保存成功:/homeofbrands/down/", ToastUtil.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Applies the pop and slide-out animation on every exit, including the back button in onClick.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
	}
}
