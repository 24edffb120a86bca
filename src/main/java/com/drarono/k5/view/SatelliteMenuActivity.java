/*
 * Shows a car series' photos in a swipeable gallery, grouped into five categories (chart,
 * official, face, interior, space), and switches category from a fan-out satellite menu. A
 * category's list comes from the in-memory field for that category, then from ImageDao, and
 * finally from SerialController over the network; DataCallBack hands the network result back.
 * setDataToView is the shared sink: it stores the list for its category, makes it the displayed
 * localList, resets current and total, and refreshes the title. Gallery selection fills
 * currentImageUrl, which save() and share() read, and the right button opens a full picture grid
 * whose picked position comes back through onActivityResult.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.k5.APPConfig;
import com.drarono.k5.BaseActivity;
import com.drarono.k5.R;
import com.drarono.k5.adapter.GallaryAdapter;
import com.drarono.k5.asyncontroller.SerialController;
import com.drarono.k5.dao.ImageDao;
import com.drarono.k5.db.model.Image;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.FileUtil;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.TimeAnalysis;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CustomeGallery;
import com.drarono.k5.widget.MyAnimations;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Listens for clicks on the menu, title and save/share buttons, and for gallery selection changes
 * that keep the title, name label and current URL in step.
 */
public class SatelliteMenuActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private static final String TAG = "SatelliteMenuActivity";
	private RelativeLayout composerButtonsWrapper;
	private ImageButton smallIcon1;
	private ImageButton smallIcon2;
	private ImageButton smallIcon3;
	private ImageButton smallIcon4;
	private ImageButton smallIcon5;
	private String title;
	/**
	 * True only when Wi-Fi is off and the "check_wifi" preference is on (default true); it picks
	 * "4" or "3" for the "{0}" placeholder in image URLs and is passed to each new adapter.
	 */
	private boolean is3G = false;
	/**
	 * Category ids; the same value is the groupid sent to ImageDao and SerialController as a
	 * string, and the key used by changeData and handEmptyData.
	 */
	private static final int CHART = 12;
	private static final int OFFICAL = 11;
	private static final int FACE = 6;
	private static final int INTERIOR = 7;
	private static final int SPACE = 8;
	/**
	 * Index of the selected picture in localList; total is localList's size, and both reset to 0
	 * whenever a new list is shown.
	 */
	private int current = 0;
	private int total;
	private GallaryAdapter adapter;
	private ArrayList<Image> mChartList;
	private ArrayList<Image> mOfficialList;
	private ArrayList<Image> mFaceList;
	private ArrayList<Image> mInteriorList;
	private ArrayList<Image> mSpaceList;
	/**
	 * The list currently in the gallery; onCreate starts it as an empty list so the size checks in
	 * share() and save() work before any data arrives.
	 */
	private ArrayList<Image> localList;
	private ImageDao imageDao;
	private String serialid;
	private CustomeGallery myViewGroup;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	private ImageView backView;
	private TextView imgName;
	private TextView centerText;
	private Button rightButton;
	private ImageButton save;
	private ImageButton share;
	private int groupid;
	private String currentImageUrl;
	/**
	 * Which menu item was last chosen (1 chart, 2 official, 3 face, 4 interior, 5 space); only the
	 * value 1 is read, to keep the chart icon highlighted when the menu opens.
	 */
	private int flag;
	int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before the DAO query below, because it sets imageDao, serialid and
		// groupid (CHART).
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.menu_main);
		initView();
		MyAnimations.initOffset(this);
		mChartList = imageDao.query(serialid, "" + groupid);
		localList = new ArrayList<Image>();
		// With nothing cached for the chart group the gallery stays empty until DataCallBack
		// delivers the network result.
		if (CollectionsWrapper.isEmpty(mChartList)) {
			SerialController.getImages(this, new DataCallBack(), serialid, "" + groupid);
		} else {
			setDataToView(mChartList, groupid);
			localList = mChartList;
		}
	}
	
	/**
	 * Keeps a fetched list in the field for its category so a later menu click reuses it; an
	 * unknown type is ignored.
	 */
	private void changeData(int mType, ArrayList<Image> mList) {
		switch (mType) {
		case FACE:
			mFaceList = mList;
			break;
		case INTERIOR:
			mInteriorList = mList;
			break;
		case SPACE:
			mSpaceList = mList;
			break;
		case OFFICAL:
			mOfficialList = mList;
			break;
		case CHART:
			mChartList = mList;
			break;
		default:
			break;
		}
	}
	
	private void setDataToView(ArrayList<Image> mList, int mType) {
		changeData(mType, mList);
		// A null or empty list hides the gallery, shows a category toast and zeroes the counters,
		// so setImageTitle then shows the title with " 0/0".
		if (CollectionsWrapper.isEmpty(mList)) {
			handEmptyData(mType);
			localList = new ArrayList<Image>();
			total = 0;
			current = 0;
			myViewGroup.setVisibility(View.GONE);
		}else {
			localList = mList;
			total = mList.size();
			current = 0;
			myViewGroup.setVisibility(View.VISIBLE);
			// A fresh adapter is built per list, and setAdapter makes the gallery report a
			// selection, which updates the title and currentImageUrl through onItemSelected.
			adapter = new GallaryAdapter(this, mList);
			adapter.setIs3g(is3G);
			myViewGroup.setAdapter(adapter);
		}
		setImageTitle();
	}

	/**
	 * Shows a long toast saying the given category has no pictures; other types show nothing.
	 */
	private void handEmptyData(int mType) {
		switch (mType) {
		case FACE:
			ToastUtil.makeText(getApplicationContext(), "外观暂无图片", ToastUtil.LENGTH_LONG).show();
			break;
		case INTERIOR:
			ToastUtil.makeText(getApplicationContext(), "内饰暂无图片", ToastUtil.LENGTH_LONG).show();
			break;
		case SPACE:
			ToastUtil.makeText(getApplicationContext(), "空间暂无图片", ToastUtil.LENGTH_LONG).show();
			break;
		case OFFICAL:
			ToastUtil.makeText(getApplicationContext(), "官方暂无图片", ToastUtil.LENGTH_LONG).show();
			break;
		case CHART:
			ToastUtil.makeText(getApplicationContext(), "图解暂无图片", ToastUtil.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Records the group that was active when the request started; if the user has switched
	 * category before the reply arrives, the result is only stored for its own category and the
	 * gallery is left alone.
	 */
	private class DataCallBack extends DefaultHttpCallback<ArrayList<Image>> {
		private final int mGroupid = groupid;

		@Override
		public void onReceive(ArrayList<Image> result, int state) {
			if (mGroupid == groupid) {
				setDataToView(result, groupid);
			} else {
				changeData(mGroupid, result);
			}
		}
	}

	/**
	 * Wires up the title bar, the five menu buttons with their label images, the gallery and the
	 * save/share buttons, and reads the network state and the intent's "serialid".
	 */
	public void initView() {
		title = APPConfig.CARNAME;
		this.findViewById(R.id.title_layout).setBackgroundResource(R.color.black);
		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.imageshow_right_titlel_selector);
		rightButton.setOnClickListener(this);
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		backView.setBackgroundResource(R.drawable.back_for_blue_selector);
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setTextColor(getResources().getColor(R.color.white));
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		smallIcon1 = (ImageButton) findViewById(R.id.menu_item_12);
		smallIcon2 = (ImageButton) findViewById(R.id.menu_item_11);
		smallIcon3 = (ImageButton) findViewById(R.id.menu_item_6);
		smallIcon4 = (ImageButton) findViewById(R.id.menu_item_7);
		smallIcon5 = (ImageButton) findViewById(R.id.menu_item_8);
		smallIcon1.setOnClickListener(this);
		smallIcon2.setOnClickListener(this);
		smallIcon3.setOnClickListener(this);
		smallIcon4.setOnClickListener(this);
		smallIcon5.setOnClickListener(this);
		myViewGroup = (CustomeGallery) findViewById(R.id.myViewGroup);
		myViewGroup.setOnItemSelectedListener(this);
		img1 = (ImageView) findViewById(R.id.menu_item_12_title);
		img2 = (ImageView) findViewById(R.id.menu_item_11_title);
		img3 = (ImageView) findViewById(R.id.menu_item_6_title);
		img4 = (ImageView) findViewById(R.id.menu_item_7_title);
		img5 = (ImageView) findViewById(R.id.menu_item_8_title);
		imgName = (TextView) findViewById(R.id.pic_name);
		// The "wifi_notice" preference is set to false once the toast is shown, so the Wi-Fi
		// warning appears only on the first launch off Wi-Fi, while the is3G check is made on
		// every launch.
		if (!ToolBox.isWifiConnected(this)) {
			if (PreferenceTool.get(
					"check_wifi", true))
				is3G = true;
			if (PreferenceTool.get("wifi_notice", true)) {
				ToastUtil.makeText(getApplicationContext(), R.string.wifi, ToastUtil.LENGTH_LONG).show();
				PreferenceTool.put("wifi_notice",
						false);
				PreferenceTool.commit();
			}
		}
		serialid = getIntent().getStringExtra("serialid");
		groupid = CHART;

		save = (ImageButton) findViewById(R.id.savePic);
		save.setOnClickListener(this);
		share = (ImageButton) findViewById(R.id.sharePic);
		share.setOnClickListener(this);
		imageDao = ImageDao.getInstance();
	}

	private boolean areButtonsShowing = false;

	/**
	 * Returning true consumes every touch that reaches the activity itself, so no touch falls
	 * through to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Shares currentImageUrl with a fixed promotional text built from the app name and share name;
	 * it does nothing when the gallery is empty or no URL has been selected, and shows a failure
	 * toast when no SD card is mounted.
	 */
	public void share() {
		if (localList.size() <= 0) {
			return;
		}
		if(!TextUtils.isEmpty(currentImageUrl)) {
			if (ToolBox.existSDCard()) {
				String wbcontent = "我在用#"
						+ getResources().getString(R.string.app_name) + "#看的给力高清大图，车型美图尽在指尖~爱汽车靓照就用“"
						+ getResources().getString(R.string.app_name)
						+ "” （来自@"
						+ getResources().getString(R.string.sharename) + "）";
				ToolBox.sysSharePhoto(this, currentImageUrl, wbcontent);
			} else {
				ToastUtil.makeText(this,
						getResources().getString(R.string.share_faile), ToastUtil.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Saves the currently selected picture only if it is already loaded: the memory cache is tried
	 * first, then the disk cache, and a toast tells the user if neither has the bitmap.
	 */
	public void save() {
		if (localList.size() <= 0) {
			return;
		}
		if (existSDCard() && FinalBitmap.mImageCache != null && !TextUtils.isEmpty(currentImageUrl)) {
			Bitmap bitmap = FinalBitmap.mImageCache.getBitmapFromMemCache(currentImageUrl);
			if(bitmap == null) {
				bitmap = FinalBitmap.mImageCache.getBitmapFromDiskCache(currentImageUrl);
			}
			if(bitmap != null) {
				savePhoto(bitmap);
			} else {
				ToastUtil.showMessage(this, "图片未加载完成!");
			}
		} else {
			ToastUtil
					.makeText(this,
							getResources().getString(R.string.save_faile), ToastUtil.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * saved becomes true only when FileUtil.saveBitmap returns without throwing; any exception is
	 * printed and reported with a failure toast instead.
	 */
	private void savePhoto(Bitmap bitmap) {
		boolean saved = false;
		try {
			if (bitmap != null) {
				FileUtil.saveBitmap(bitmap);
				saved = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!saved) {
			ToastUtil.makeText(this, "保存图片失败!", ToastUtil.LENGTH_SHORT).show();
		} else {
			ToastUtil.makeText(this, "保存成功:/homeofbrands/down/", ToastUtil.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the raw URL at current without the "{0}" replacement done in onItemSelected; an
	 * empty localList makes get throw.
	 */
	public String plusURL() {
		return localList.get(current).getUrl();
	}

	/**
	 * Builds "title n/total" with a 1-based index, e.g. current 0 and total 5 gives "title 1/5";
	 * an empty list gives "title 0/0".
	 */
	public void setImageTitle() {
		String str;
		if (total == 0) {
			str = title + " 0/0";
		} else {
			str = title + " " + (current + 1) + "/" + total;
		}
		centerText.setText(str);

	}

	/**
	 * Unlike the no-argument form, this also moves current to position and updates the name label,
	 * and an empty list shows the bare title.
	 */
	public void setImageTitle(int position) {
		String str;
		if (total == 0) {
			str = title;
		} else {
			str = title + " " + (position + 1) + "/" + total;
		}
		centerText.setText(str);
		current = position;
		if (localList.size() > 0) {
			String name = localList.get(position).getName();
			// Names over 17 characters are cut to their first 16 plus "...", so a 20-character
			// name shows as 19 characters; a 17-character name is kept whole.
			if (name != null && name.length() > 17) {
				name = name.substring(0, 16) + "...";
			}
			imgName.setText(name);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Request code 0 is the one used when the right button opens ShowAllPictureActivity; the
		// returned "position" (0 if missing) moves both the gallery and the title.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				int clickPosition = data.getIntExtra("position", 0);
				current = clickPosition;
				myViewGroup.setSelection(current);
				setImageTitle(current);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// One click animation object is created per click and reused by whichever menu item was
		// hit; its end listener starts the collapse of the menu around that item.
		Animation itemClick = MyAnimations.createItemClickAnimation(this);
		// TimeAnalysis timing brackets the whole click handling and ends after the switch.
		TimeAnalysis.startAnalysis("SatelliteMenuActivity:onClick");
		switch (v.getId()) {
		case R.id.menu_item_12:
			Logger.v(TAG, "areButtonsShowing =" + areButtonsShowing);
			// The first tap on the chart item only opens the menu and shows the five labels; a tap
			// while the menu is open selects the chart category and collapses it.
			if (!areButtonsShowing) {
				if(flag == 1) {
					smallIcon1.setBackgroundResource(R.drawable.menu_item_12_select);
				}else{
					smallIcon1.setBackgroundResource(R.drawable.menu_item_12);
				}
				/* 拉起的动画 */
				MyAnimations.startAnimationsIn(composerButtonsWrapper, 500);

				Animation showAnimation = MyAnimations.getShowAnimation(500);
				img1.setVisibility(View.VISIBLE);
				img1.startAnimation(showAnimation);
				img2.setVisibility(View.VISIBLE);
				img2.startAnimation(showAnimation);
				img3.setVisibility(View.VISIBLE);
				img3.startAnimation(showAnimation);
				img4.setVisibility(View.VISIBLE);
				img4.startAnimation(showAnimation);
				img5.setVisibility(View.VISIBLE);
				img5.startAnimation(showAnimation);

				areButtonsShowing = true;
			} else {
				flag = 1;
				groupid = CHART;
				smallIcon1.setBackgroundResource(R.drawable.menu_item_12_select);
				smallIcon2.setBackgroundResource(R.drawable.menu_item_11);
				smallIcon3.setBackgroundResource(R.drawable.menu_item_6);
				smallIcon4.setBackgroundResource(R.drawable.menu_item_7);
				smallIcon5.setBackgroundResource(R.drawable.menu_item_8);
				smallIcon1.startAnimation(itemClick);
				itemClick.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationEnd(Animation animation) {
						/* 收起的动画 */
						MyAnimations.startAnimationsOut(smallIcon1,
								SatelliteMenuActivity.this,
								composerButtonsWrapper, 300);
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
				areButtonsShowing = false;
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				img4.setVisibility(View.GONE);
				img5.setVisibility(View.GONE);
				// The chart list is shown straight from the field, without the DAO or network
				// fallback used by handClickEvent, so a null or empty list shows the empty-chart
				// toast.
				setDataToView(mChartList, groupid);
			}
			break;
		// Each of the other four items sets flag and groupid, highlights only its own icon,
		// collapses the menu after its click animation, hides the labels and then loads its
		// category.
		case R.id.menu_item_11:
			flag = 2;
			groupid = OFFICAL;
			smallIcon1.setBackgroundResource(R.drawable.menu_item_12);
			smallIcon2.setBackgroundResource(R.drawable.menu_item_11_select);
			smallIcon3.setBackgroundResource(R.drawable.menu_item_6);
			smallIcon4.setBackgroundResource(R.drawable.menu_item_7);
			smallIcon5.setBackgroundResource(R.drawable.menu_item_8);
			smallIcon2.startAnimation(itemClick);
			itemClick.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationEnd(Animation animation) {
					/* 收起的动画 */
					MyAnimations.startAnimationsOut(smallIcon2,
							SatelliteMenuActivity.this,
							composerButtonsWrapper, 300);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			areButtonsShowing = false;
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			img5.setVisibility(View.GONE);
			
			handClickEvent(mOfficialList, groupid);
			break;
		case R.id.menu_item_6:
			flag = 3;
			groupid = FACE;
			smallIcon1.setBackgroundResource(R.drawable.menu_item_12);
			smallIcon2.setBackgroundResource(R.drawable.menu_item_11);
			smallIcon3.setBackgroundResource(R.drawable.menu_item_6_select);
			smallIcon4.setBackgroundResource(R.drawable.menu_item_7);
			smallIcon5.setBackgroundResource(R.drawable.menu_item_8);
			smallIcon3.startAnimation(itemClick);
			itemClick.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationEnd(Animation animation) {
					/* 收起的动画 */
					MyAnimations.startAnimationsOut(smallIcon3,
							SatelliteMenuActivity.this, composerButtonsWrapper,
							300);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			areButtonsShowing = false;
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			img5.setVisibility(View.GONE);
			
			handClickEvent(mFaceList, groupid);
			break;
		case R.id.menu_item_7:
			flag = 4;
			groupid = INTERIOR;
			smallIcon1.setBackgroundResource(R.drawable.menu_item_12);
			smallIcon2.setBackgroundResource(R.drawable.menu_item_11);
			smallIcon3.setBackgroundResource(R.drawable.menu_item_6);
			smallIcon4.setBackgroundResource(R.drawable.menu_item_7_select);
			smallIcon5.setBackgroundResource(R.drawable.menu_item_8);
			smallIcon4.startAnimation(itemClick);
			itemClick.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationEnd(Animation animation) {
					/* 收起的动画 */
					MyAnimations.startAnimationsOut(smallIcon4,
							SatelliteMenuActivity.this, composerButtonsWrapper,
							300);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			areButtonsShowing = false;
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			img5.setVisibility(View.GONE);
			
			handClickEvent(mInteriorList, groupid);
			break;
		case R.id.menu_item_8:
			flag = 5;
			groupid = SPACE;
			smallIcon1.setBackgroundResource(R.drawable.menu_item_12);
			smallIcon2.setBackgroundResource(R.drawable.menu_item_11);
			smallIcon3.setBackgroundResource(R.drawable.menu_item_6);
			smallIcon4.setBackgroundResource(R.drawable.menu_item_7);
			smallIcon5.setBackgroundResource(R.drawable.menu_item_8_select);
			smallIcon5.startAnimation(itemClick);
			itemClick.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationEnd(Animation animation) {
					/* 收起的动画 */
					MyAnimations.startAnimationsOut(smallIcon5,
							SatelliteMenuActivity.this, composerButtonsWrapper,
							300);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			areButtonsShowing = false;
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			img5.setVisibility(View.GONE);
			
			handClickEvent(mSpaceList, groupid);
			break;
		case R.id.sharePic:
			share();
			break;
		case R.id.savePic:
			save();
			break;
		// Passes the current state so ShowAllPictureActivity can open on the same group and
		// position; the picked position returns through onActivityResult with request code 0.
		case R.id.right_button:
			Intent intent = new Intent(SatelliteMenuActivity.this,
					ShowAllPictureActivity.class);
			intent.putExtra("serialid", serialid);
			intent.putExtra("groupid", groupid);
			intent.putExtra("title", title);
			intent.putExtra("current", current);
			intent.putExtra("total", total);
			startActivityForResult(intent, 0);
			break;
		case R.id.back_view:
			finish();
			break;
		default:
			break;
		}
		TimeAnalysis.endAnalysis("SatelliteMenuActivity:onClick");

	}

	/**
	 * Keeps current, the title and currentImageUrl in step with the gallery; the "{0}" placeholder
	 * in the stored URL becomes "4" or "3" according to is3G.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		setImageTitle(position);
		if(localList != null && localList.size() > 0) {
			currentImageUrl = localList.get(position).getUrl();
			currentImageUrl = currentImageUrl.replace("{0}", is3G ? "4" : "3");
		}
	}
	
	/**
	 * Shows mList if it has items, else tries ImageDao for the serial and groupid, and only starts
	 * a network fetch when the DAO returns nothing; callers set groupid to mType first, so both
	 * name the same category.
	 */
	private void handClickEvent(ArrayList<Image> mList, int mType) {
		if (CollectionsWrapper.isEmpty(mList)) {
			ArrayList<Image> list = ImageDao.getInstance().query(serialid, "" + groupid);
			if (CollectionsWrapper.isEmpty(list)) {
				SerialController.getImages(this, new DataCallBack(), serialid, "" + groupid);
			}else {
				setDataToView(list, mType);
				localList = list;
			}
		}else {
			setDataToView(mList, mType);
			localList = mList;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED.
	 */
	private boolean existSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The custom exit transition is applied after super.finish so that it replaces the default
		// animation for this close.
		this.overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
	}
}
