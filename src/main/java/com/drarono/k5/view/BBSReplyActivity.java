/*
 * Screen for writing a reply to a forum thread, with up to five attached photos taken by the
 * camera or picked from the gallery. Each photo is Base64-encoded, stored as a BBSReply in the tag
 * of the first free image slot, and uploaded at once in the background to obtain a URL. On send,
 * every bound photo must have a URL: photos without one are uploaded again by RetryTask, and only
 * if all succeed does PostMesageTask post the text with the URLs joined by "|". The image tags are
 * the shared state: a non-null tag marks a slot as taken, and clearing it frees the slot.
 */
package com.drarono.k5.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarono.k5.APPConfig;
import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.api.DetailAPI;
import com.drarono.k5.model.BBSReply;
import com.drarono.k5.model.BbsSend;
import com.drarono.k5.tool.AsyncTask;
import com.drarono.k5.tool.Base64;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BBSReplyActivity extends WipeableBaseActivity implements
		View.OnClickListener, TextWatcher {

	private final String TAG = "BBSReplyActivity";

	private Button rightButton;
	private Button backView;
	private EditText contentET;
	private ImageView camera;
	private ImageView albumButton;
	private String userid;
	private String username;
	/**
	 * Sent as the "path" parameter with every image upload; the constructor sets it to "name.jpg"
	 * and nothing changes it afterwards.
	 */
	private String path;
	private String fgid;

	/**
	 * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
	 */
	private final static int CAMERA_PHOTO_REQUEST_ID = 0;
	private final static int LOCAL_PHOTO_REQUEST_ID = 1;

	private CancelableDialog mPro;
	private String tid;
	private String content;

	private ImageView pic;
	private ImageView pic0;
	private ImageView pic1;
	private ImageView pic2;
	private ImageView pic3;

	/**
	 * The five photo slots in fill order (pic, pic0 to pic3); bindData takes the first one whose
	 * tag is null.
	 */
	private ArrayList<ImageView> mImageList;
	/**
	 * Filled by sentLocalCheck on each send and handed to RetryTask; cleared at the start of every
	 * check.
	 */
	private ArrayList<ImageView> mFailImgList;

	private ArrayList<String> mUrlList;
	

	public BBSReplyActivity() {
		path = "name.jpg";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_replybbs);
		initView();
	}

	public void initView() {
		mPro = new CancelableDialog(this);
		mPro.setText("正在发送...");
		mFailImgList = new ArrayList<ImageView>();
		mUrlList = new ArrayList<String>();
		rightButton = ((Button) findViewById(R.id.right_button));
		rightButton.setOnClickListener(this);
		backView = ((Button) findViewById(R.id.back_view));
		contentET = ((EditText) findViewById(R.id.content));
		contentET.addTextChangedListener(this);
		backView.setOnClickListener(this);

		// Slot order here decides which view bindData fills first and the order of URLs in
		// getAllUrl.
		mImageList = new ArrayList<ImageView>();
		camera = (ImageView) findViewById(R.id.camera);
		albumButton = (ImageView) findViewById(R.id.album);
		albumButton.setOnClickListener(this);
		camera.setOnClickListener(this);
		pic = (ImageView) findViewById(R.id.cam_pic);
		pic0 = (ImageView) findViewById(R.id.cam_pic0);
		pic1 = (ImageView) findViewById(R.id.cam_pic1);
		pic2 = (ImageView) findViewById(R.id.cam_pic2);
		pic3 = (ImageView) findViewById(R.id.cam_pic3);
		pic.setOnClickListener(this);
		pic0.setOnClickListener(this);
		pic1.setOnClickListener(this);
		pic2.setOnClickListener(this);
		pic3.setOnClickListener(this);

		mImageList.add(pic);
		mImageList.add(pic0);
		mImageList.add(pic1);
		mImageList.add(pic2);
		mImageList.add(pic3);

		// Sender identity comes from stored preferences, while the thread ids come from the
		// launching intent; all of them feed getEntity.
		userid = PreferenceTool.get("userid");

		username = PreferenceTool.get("username");
		fgid = getIntent().getStringExtra("fgid");
		tid = getIntent().getStringExtra("tid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			content = contentET.getText().toString();
			if (content.length() <= 0) {
				ToastUtil
						.makeText(getApplicationContext(), "内容不能为空",
								ToastUtil.LENGTH_LONG).show();
			} else {
				if (mPro != null && !mPro.isShowing()) {
					mPro.show();
				}
				// Send at once when every attached photo already has a URL; otherwise re-upload
				// the missing ones first, and RetryTask starts the message post itself if that
				// succeeds. The progress dialog stays up across both tasks.
				if (sentLocalCheck(mImageList)) {
					new PostMesageTask().execute();
				} else {
					new RetryTask(mFailImgList).execute();
				}
			}
			break;
		case R.id.back_view:
			this.finish();
			break;

		case R.id.camera:
			// 照相
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			this.startActivityForResult(i, CAMERA_PHOTO_REQUEST_ID);
			break;
		case R.id.album:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					Intent.createChooser(intent, "select image"),
					LOCAL_PHOTO_REQUEST_ID);
			break;
		// Tapping an attached photo asks whether to remove it; empty slots do nothing because
		// cleanPhoto needs a tag with a bitmap.
		case R.id.cam_pic:
		case R.id.cam_pic0:
		case R.id.cam_pic1:
		case R.id.cam_pic2:
		case R.id.cam_pic3:
			cleanPhoto(v);
			break;

		default:
			break;
		}

	}

	/**
	 * Joins the upload URLs of all slots in slot order, skipping empty slots and photos without a
	 * URL. Each URL is followed by "|", so the last one is cut off: "a|b|" becomes "a|b". With no
	 * URLs the result is "".
	 */
	private String getAllUrl() {
		StringBuffer mBuffer = new StringBuffer();
		for (ImageView iv : mImageList) {
			BBSReply mReply = (BBSReply) iv.getTag();
			if (mReply != null) {
				String mUrl = mReply.getURLString();
				if (mUrl != null) {
					mBuffer.append(mUrl);
					mBuffer.append("|");
				}
			}

		}
		String url = mBuffer.toString();
		Logger.v(TAG, "最终URL拼接>>" + url);
		if (url != null && url.length() > 0) {
			url = url.substring(0, url.length() - 1);
			Logger.v(TAG, "截取后的URL>>" + url);
		}
		return url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.v(TAG, "resultCode = " + requestCode);
		// A null result intent (for example when the user backs out of the picker) adds no photo.
		if (data == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		Bitmap photo = null;

		String fileString = null;
		switch (requestCode) {
		case CAMERA_PHOTO_REQUEST_ID:
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// The camera returns only the small bitmap carried in the "data" extra; it is
				// compressed to JPEG at quality 100 and Base64-encoded for upload.
				photo = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bytes = baos.toByteArray();
				char[] bitmapByte = Base64.encode(bytes);
				fileString = new String(bitmapByte);
				bindData(photo, fileString);
			}
			break;

		case LOCAL_PHOTO_REQUEST_ID:
			// First pass reads only the size, so the full image is never decoded just to pick a
			// sample size.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()), null, options);
				options.inJustDecodeBounds = false;
				// Scales so the decoded height is about 200 pixels: a 1000-pixel-tall image gives
				// 1000 / 200 = 5, so every 5th pixel is kept; images shorter than 200 pixels give
				// 0, which is raised to 1 (no scaling).
				int be = (int) (options.outHeight / (float) 200);
				if (be <= 0)
					be = 1;
				options.inSampleSize = be;
				Bitmap bp = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()), null, options);
				Matrix matrix = new Matrix();
				// Copies the decoded bitmap minus 10 pixels from the right and bottom edges, then
				// frees the decoded original since only the copy is used.
				photo = Bitmap.createBitmap(bp, 0, 0, bp.getWidth() - 10,
						bp.getHeight() - 10, matrix, true);
				bp.recycle();
			} catch (FileNotFoundException e) {
				Logger.v(TAG, "图库选取图片异常");
				e.printStackTrace();
				// On a missing file no photo is bound and the result is still passed to the
				// superclass below.
				break;
			}
			fileString = new String(Base64.encode(ToolBox.Bitmap2Bytes(photo)));
			bindData(photo, fileString);
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 构建HttpEntity字符串
	 * 
	 * @param uid
	 * @param uname
	 * @param fgid
	 * @param message
	 * @param argFile
	 * @param imageUrl
	 * @param isGetUrl
	 */
	private String getEntity(String uid, String uname, String fgid,
			String message, String argFile, String imageUrl, boolean isGetUrl) {
		// Builds an application/x-www-form-urlencoded body; each optional value is URL-encoded as
		// UTF-8 and skipped when null or empty. The thread id comes from the tid field, not a
		// parameter.
		StringBuilder builder = new StringBuilder();
		try {
			if (uid != null && !uid.equals(""))
				builder.append("uid=" + URLEncoder.encode(uid, "UTF-8"));
			if (uname != null && !uname.equals(""))
				builder.append("&uname=" + URLEncoder.encode(uname, "UTF-8"));
			builder.append("&pid=" + APPConfig.PID);
			if (fgid != null && !fgid.equals(""))
				builder.append("&fgid=" + URLEncoder.encode(fgid, "UTF-8"));
			if (tid != null && !tid.equals(""))
				builder.append("&tid=" + URLEncoder.encode(tid, "UTF-8"));
			if (message != null && !message.equals(""))
				builder.append("&message=" + URLEncoder.encode(message, "UTF-8"));
			// Upload mode sends the Base64 image and the file path; message mode sends the joined
			// image URL string instead.
			if (isGetUrl) {
				if (argFile != null && !argFile.equals(""))
					builder.append("&file=" + URLEncoder.encode(argFile, "UTF-8"));
				if (path != null && !path.equals(""))
					builder.append("&path=" + URLEncoder.encode(path, "UTF-8"));
			} else {
				builder.append("&image=" + URLEncoder.encode(imageUrl, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	private BbsSend sentMessage() throws Exception {
		// Posts the text with all image URLs collected from the slots at this moment.
		String entity = getEntity(userid, username, fgid, content, null,
				getAllUrl(), false);
		return DetailAPI.bbsReplyMessage(null, entity);
	}

	/**
	 * 输入框文字变化的监听
	 */
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 输入框文字变化的监听
	 */
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * 输入框文字变化的监听
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Enables the send button only while ToolBox.getCount reports a positive count for the
		// current text.
		int msg_length = ToolBox.getCount(s.toString());
		if (msg_length > 0) {
			rightButton.setBackgroundResource(R.drawable.bbs_send_selector);
			rightButton.setClickable(true);
		} else {
			rightButton.setBackgroundResource(R.drawable.bbs_send_default);
			rightButton.setClickable(false);
		}
		Logger.v(TAG, "输入字数为：" + msg_length);
	}

	/**
	 * 
	 * @param argFile
	 *            图片的Base64字符串
	 */
	private String getUrl(String argFile) throws Exception {
		// 上传图片
		String entity = getEntity(userid, username, fgid, content,
				argFile, null, true);
		// A non-empty URL is also kept in mUrlList; the returned value, possibly null, is what
		// callers store on the BBSReply.
		String url = DetailAPI.bbsReply(null, entity);
		if (url != null && url.length() > 0) {
			mUrlList.add(url);
		}
		return url;
	}

	/**
	 * 上传原图到服务器，获取拼接URL的异步任务
	 * 
	 */
	class PostUrl extends AsyncTask<Void, Void, Void> {
		private ImageView imageView;
		private BBSReply imageReply;
		private String imageURL;

		public PostUrl(ImageView view, BBSReply reply) {
			imageView = view;
			imageReply = reply;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Tries the upload up to five times, stopping once a non-null URL has been obtained.
			// The URL is written back on every pass, so after five failures the reply keeps a null
			// URL and sentLocalCheck will queue it for RetryTask.
			for (int i = 0; i < 5; i++) {
				Logger.v(TAG, "第" + (i + 1) + "请求");
				if (imageURL != null)
					break;
				try {
					imageURL = getUrl(imageReply.getFileString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageReply.setURLString(imageURL);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// 上传中图片已被删除（或换成别的图片）时不再恢复
			if (imageView.getTag() == imageReply)
				imageView.setTag(imageReply);
			Logger.v(TAG, "fileString= " + imageReply.getFileString());
			Logger.v(TAG, "url= " + imageReply.getURLString());
		}

	}

	/**
	 * 清空选择的图片
	 */
	private void cleanPhoto(View v) {
		Logger.v(TAG, "" + v.getId());
		// Only slots holding a BBSReply with a bitmap can be cleared; confirming sets the tag to
		// null, which frees the slot for bindData and leaves the photo out of getAllUrl and
		// sentLocalCheck.
		BBSReply bbReply = (BBSReply) ((ImageView) v).getTag();
		if (bbReply != null && bbReply.getBitmap() != null) {

			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要删除图片？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									((ImageView) v).setTag(null);
									((ImageView) v).setImageBitmap(null);
								}

							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();
		}

	}

	/**
	 * 发送文字的异步任务
	 * 
	 */
	class PostMesageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		BbsSend bbsSend;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				bbsSend = sentMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mPro != null && mPro.isShowing()) {
				mPro.dismiss();
			}
			if (bbsSend != null) {
				// A status that parses to a positive number means the reply was accepted and the
				// screen closes; otherwise the server's error text is shown and the user can try
				// again.
				if (Integer.valueOf(bbsSend.getStatus()) > 0) {
					ToastUtil.makeText(getApplicationContext(), "发送成功",
							ToastUtil.LENGTH_LONG).show();
					finish();
				} else {
					ToastUtil.makeText(getApplicationContext(),
							bbsSend.getError(),
							ToastUtil.LENGTH_LONG).show();
				}
			} else {
				// A null result means sentMessage threw, so no server answer exists.
				ToastUtil.makeText(getApplicationContext(), "发送失败",
						ToastUtil.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 重新发送失败图片的异步任务
	 * 
	 */
	class RetryTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<ImageView> list;
		/**
		 * Starts true and turns false when any photo fails to upload in this run, whether by a
		 * null URL or an exception.
		 */
		private boolean allUploaded = true;

		public RetryTask(ArrayList<ImageView> failList) {
			list = failList;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each view here was checked by sentLocalCheck to hold a BBSReply, and each gets a
			// single upload attempt, with no repeats as in PostUrl.
			for (ImageView iv : list) {
				BBSReply reply = (BBSReply) iv.getTag();
				String fileString = reply.getFileString();
				try {
					reply.setURLString(getUrl(fileString));
					if (reply.getURLString() == null)
						allUploaded = false;
				} catch (Exception e) {
					allUploaded = false;
					e.printStackTrace();
				}
				iv.setTag(reply);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The message is posted only if every retried photo now has a URL; otherwise the
			// dialog closes and a failure toast is shown, leaving the photos for another send.
			if (allUploaded) {
				new PostMesageTask().execute();
			} else {
				if (mPro != null && mPro.isShowing()) {
					mPro.dismiss();
				}
				ToastUtil.makeText(getApplicationContext(), "发送失败",
						ToastUtil.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 将图片绑定到第一个空闲的ImageView上，并开始上传
	 * 
	 * @param bitmap
	 * @param fileString
	 */
	private void bindData(Bitmap bitmap, String fileString) {
		// If all five slots already hold a tag, the loop finds no free slot and the new photo is
		// neither shown nor uploaded.
		BBSReply mReply = new BBSReply();
		for (ImageView iv : mImageList) {
			Object ob = iv.getTag();
			Logger.v(TAG, "ob= " + ob);
			if (ob == null) {
				// 将Bitmap赋给mReply,并赋给当前ImageView对象
				mReply.setBitmap(bitmap);
				mReply.setFileString(fileString);

				iv.setImageBitmap(bitmap);
				iv.setTag(mReply);
				// 请求网络URL
				PostUrl mPostUrl = new PostUrl(iv, mReply);
				// The upload starts as soon as the photo is attached, so its URL is usually ready
				// before the user presses send.
				mPostUrl.execute();
				break;
			}
		}
	}

	/**
	 * 发送前对图片进行检查，将发送失败的图片加入到列表，以便进行重新发送
	 */
	private boolean sentLocalCheck(ArrayList<ImageView> mImageList) {
		boolean isReady = true;
		mFailImgList.clear();
		for (ImageView iv : mImageList) {
			BBSReply mReply = (BBSReply) iv.getTag();
			// Only slots holding a photo count; a photo whose background upload has not yet
			// produced a URL is treated as failed and re-uploaded by RetryTask.
			if (mReply != null && mReply.getBitmap() != null) {
				if (mReply.getURLString() == null) {
					isReady = false;
					mFailImgList.add(iv);
				}
			}
		}
		return isReady;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Brings up the soft keyboard for the text field each time the screen returns to the
		// foreground.
		ToolBox.showImputMethod(this, contentET);
		Logger.v(TAG, "resume");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.v(TAG, "onConfigurationChanged");
	}
}
