/*
 * Lets a user compose a forum post with a title, a body and up to five photos, and sends it in two
 * stages. Each photo from the camera or the gallery is turned into a Base64 JPEG string, placed in
 * the first free ImageView slot with a BBSReply tag, and uploaded at once by PostUrl to get a
 * server URL. On send, sentLocalCheck finds slots whose photo still has no URL. RetryTask uploads
 * those once more, and only when every one succeeds does PostMesageTask post the message with the
 * pipe-joined URLs. The ImageView tags are the shared state that bindData, getAllUrl,
 * sentLocalCheck and cleanPhoto read or reset.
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
import android.provider.MediaStore;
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

/**
 * 论坛发表
 */
public class BBSSendActivity extends WipeableBaseActivity implements
		View.OnClickListener, TextWatcher {

	/**
	 * 调起 相机的请求ID
	 */
	private static final int CAMERA_PHOTO_REQUEST_ID = 0;
	/**
	 * 调起 本地相册的请求ID
	 */
	private static final int LOCAL_PHOTO_REQUEST_ID = 1;

	private final String TAG = "BBSSendActivity";

	private EditText contentET;
	private EditText titleET;

	private ImageView camera;
	private ImageView albumButton;
	private Button backView;
	private Button rightButton;

	private ImageView pic;
	private ImageView pic0;
	private ImageView pic1;
	private ImageView pic2;
	private ImageView pic3;
	/** 存放imageviews的链表 */
	private ArrayList<ImageView> mImageList;
	/** 存放发表失败的imageviews的链表 */
	private ArrayList<ImageView> mFailImgList;
	/** 上传处理后的URL集合 */
	private ArrayList<String> mUrlList;

	/**
	 * Fixed file name sent as the path parameter with every image upload built by getEntity.
	 */
	private String path = "name.jpg";
	private String userid;
	private String username;
	/**
	 * Forum id sent with uploads and posts; it comes from the launching intent, and falls back to
	 * APPConfig.FROUMID when that extra is missing or empty.
	 */
	private String fgid;

	/** 标题消息 */
	private String titleMessage;
	private String content;

	/**
	 * Assigned to the most recently created instance in onCreate.
	 */
	public static BBSSendActivity bbsSendActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_sendbbs);
		bbsSendActivity = this;
		initView();
	}

	/**
	 * Progress dialog shown when sending starts; PostMesageTask dismisses it when it finishes, and
	 * RetryTask dismisses it when an upload still fails.
	 */
	private CancelableDialog mPro = null;

	public void initView() {
		mPro = new CancelableDialog(this);
		mPro.setText("正在发送...");

		mFailImgList = new ArrayList<ImageView>();
		mUrlList = new ArrayList<String>();
		mImageList = new ArrayList<ImageView>();

		titleET = (EditText) findViewById(R.id.topic);

		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setOnClickListener(this);

		backView = (Button) findViewById(R.id.back_view);
		contentET = (EditText) findViewById(R.id.content);
		contentET.addTextChangedListener(this);
		backView.setOnClickListener(this);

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

		// This order is the slot order: bindData fills the first slot without a tag, and getAllUrl
		// joins URLs in the same order.
		mImageList.add(pic);
		mImageList.add(pic0);
		mImageList.add(pic1);
		mImageList.add(pic2);
		mImageList.add(pic3);

		// User id and name are read from preferences, not from the intent extras that the caller
		// sets.
		userid = PreferenceTool.get("userid");
		username = PreferenceTool.get("username");
		fgid = getIntent().getStringExtra("fgid");
		if (fgid == null || fgid.equals(""))
			fgid = APPConfig.FROUMID;

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the body field is watched, so the send button enables on non-empty content even
		// while the title is empty; the title is checked on click instead.
		int stringLength = ToolBox.getCount(s.toString());
		if (stringLength > 0) {
			rightButton.setBackgroundResource(R.drawable.bbs_send_selector);
			rightButton.setClickable(true);
		} else {
			rightButton.setBackgroundResource(R.drawable.bbs_send_default);
			rightButton.setClickable(false);
		}
		Logger.v(TAG, "输入字数为：" + stringLength);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			content = contentET.getText().toString();
			titleMessage = titleET.getText().toString();

			// The title is checked before the content, and either one being empty stops here,
			// before the dialog shows or any request starts.
			if (titleMessage.length() <= 0) {
				ToastUtil.makeText(getApplicationContext(), "主题不能为空",
						ToastUtil.LENGTH_LONG).show();
				break;
			} else if (content.length() <= 0) {
				ToastUtil.makeText(getApplicationContext(), "内容不能为空",
						ToastUtil.LENGTH_LONG).show();
				break;
			}

			if (mPro != null && !mPro.isShowing()) {
				mPro.show();
			}

			// When every attached photo already has a URL, or no photo is attached, the post goes
			// straight out; otherwise the failed uploads are retried first, and the post follows
			// only if all of them succeed.
			if (sentLocalCheck(mImageList)) {
				new PostMesageTask().execute();
			} else {
				new RetryTask(mFailImgList).execute();
			}
			break;
		case R.id.back_view:
			finish();
			break;
		case R.id.camera:
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(i, CAMERA_PHOTO_REQUEST_ID);
			break;
		case R.id.album:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "select image"),
					LOCAL_PHOTO_REQUEST_ID);
			break;
		case R.id.cam_pic:
		case R.id.cam_pic0:
		case R.id.cam_pic1:
		case R.id.cam_pic2:
		case R.id.cam_pic3:
			// Tapping a thumbnail offers to remove it; cleanPhoto ignores taps on empty slots.
			cleanPhoto(v);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @return 所有上传成功的图片的URL
	 */
	private String getAllUrl() {
		// Appends the URL of each tagged slot that has one, in slot order, each followed by "|",
		// then cuts the last "|": URLs a and b give "a|b|" and then "a|b", and no URLs give an
		// empty string, never null.
		StringBuffer buffer = new StringBuffer();
		for (ImageView imgView : mImageList) {
			BBSReply bbsReply = (BBSReply) imgView.getTag();
			if (bbsReply != null) {
				String url = bbsReply.getURLString();
				if (url != null) {
					buffer.append(url);
					buffer.append("|");
				}
			}
		}

		String urls = buffer.toString();
		Logger.v(TAG, "最终URL拼接>>" + urls);

		if (urls != null && urls.length() > 0) {
			urls = urls.substring(0, urls.length() - 1);
			Logger.v(TAG, "截取后的URL>>" + urls);
		}
		return urls;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.v(TAG, "resultCode = " + requestCode);
		Bitmap b;

		// A null result intent skips both cases, so no slot is bound.
		if (data != null)
			switch (requestCode) {
			case CAMERA_PHOTO_REQUEST_ID:
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap photo = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
					// Without an output file, the camera returns only a small bitmap in the "data"
					// extra; it is stored as JPEG at quality 100 and Base64-encoded for upload.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);

					String cameraFile = new String(Base64.encode(stream
							.toByteArray()));
					bindData(photo, cameraFile);
				}
				break;
			case LOCAL_PHOTO_REQUEST_ID:
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the image size; the stream is opened again below
				// because this decode consumes it.
				options.inJustDecodeBounds = true;
				b = null;
				try {
					BitmapFactory.decodeStream(
							getContentResolver().openInputStream(data.getData()), null,
							options);
					options.inJustDecodeBounds = false;
					// The sample size brings the height down to roughly 200 px: a 1000 px tall
					// image gives 5, which the decoder rounds down to 4, and anything under 200 px
					// gives 0, which is raised to 1 for full size.
					int be = (int) (options.outHeight / (float) 200);
					if (be <= 0)
						be = 1;
					options.inSampleSize = be;
					Bitmap bp = BitmapFactory.decodeStream(
							getContentResolver()
									.openInputStream(data.getData()), null,
							options);

					Matrix matrix = new Matrix();
					// Copies the decoded bitmap minus 10 px on the right and bottom edges; the
					// identity Matrix makes no other change, and bp is recycled afterwards because
					// only b is used from here on.
					b = Bitmap.createBitmap(bp, 0, 0, bp.getWidth() - 10,
							bp.getHeight() - 10, matrix, true);

					bp.recycle();
				} catch (FileNotFoundException e) {
					Logger.v(TAG, "图库选取图片异常");
					e.printStackTrace();
					// A missing file is logged and leaves the switch without binding, so no slot
					// is filled.
					break;
				}

				String localFile = new String(Base64.encode(ToolBox
						.Bitmap2Bytes(b)));
				bindData(b, localFile);
				break;

			default:
				break;
			}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * @return 发表结果
	 * @throws Exception
	 */
	private BbsSend sentMessage() throws Exception {
		// Post mode: no file is sent, and the image parameter carries getAllUrl's joined URLs,
		// which may be empty.
		String entity = getEntity(userid, username, fgid, titleMessage,
				content, null, getAllUrl(), false);
		return DetailAPI.bbsReplyMessage(null, entity);
	}

	private String getUrl(String argFile) throws Exception {
		// Upload mode adds the Base64 file and path parameters; a non-empty returned URL is also
		// kept in mUrlList.
		String entity = getEntity(userid, username, fgid, titleMessage,
				content, argFile, null, true);
		String imgNetUrl = DetailAPI.bbsReply(null, entity);
		if (imgNetUrl != null && imgNetUrl.length() > 0) {
			mUrlList.add(imgNetUrl);
		}
		return imgNetUrl;
	}

	private void cleanPhoto(View v) {
		Logger.v(TAG, v.getId() + "");
		// Only a slot holding a bitmap asks for confirmation; confirming clears the tag and the
		// image so bindData can reuse the slot, and any upload still running for it writes only
		// into the detached BBSReply.
		BBSReply bbReply = (BBSReply) ((ImageView) v).getTag();

		if (bbReply != null && bbReply.getBitmap() != null)
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("确定要删除图片？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((ImageView) v).setTag(null);
							((ImageView) v).setImageBitmap(null);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Brings up the keyboard on the title field each time the screen returns to the
		// foreground.
		ToolBox.showImputMethod(this, titleET);
		Logger.v(TAG, "resume");
		Logger.v(TAG, "onConfigurationChanged");
	}

	/**
	 * 绑定到每个imageview的具体实现
	 * 
	 * @param bitmap
	 * @param fileString
	 */
	private void bindData(Bitmap bitmap, String fileString) {
		// Each call creates one BBSReply for the first slot without a tag; if all five slots are
		// taken, the loop ends with nothing bound and no upload started.
		BBSReply bbsReply = new BBSReply();
		for (ImageView imView : mImageList) {
			Object ob = imView.getTag();
			Logger.v(TAG, "ob= " + ob);
			if (ob == null) {

				bbsReply.setBitmap(bitmap);
				bbsReply.setFileString(fileString);
				imView.setImageBitmap(bitmap);
				imView.setTag(bbsReply);

				PostUrl postUrl = new PostUrl(imView, bbsReply);
				postUrl.execute();
				break;
			}

		}

	}

	/**
	 * 检查所有图片是否都已上传成功，未成功的加入失败链表
	 * 
	 * @return
	 */
	private boolean sentLocalCheck(ArrayList<ImageView> imgList) {
		boolean isAll = true;
		// The fail list is rebuilt on every check, and RetryTask is given this same list object.
		mFailImgList.clear();
		for (ImageView img : imgList) {
			BBSReply bbsReply = (BBSReply) img.getTag();
			// A slot counts as failed only when it has a bitmap but no URL; empty slots and
			// uploaded ones pass.
			if (bbsReply != null && bbsReply.getBitmap() != null
					&& bbsReply.getURLString() == null) {
				isAll = false;
				mFailImgList.add(img);
			}
		}
		return isAll;
	}

	/**
	 * 
	 * @param uid
	 * @param uname
	 * @param fgid
	 * @param topic
	 *            主题
	 * @param content
	 *            内容
	 * @param argFile
	 * @param imageUrl
	 *            图片的URL
	 * @param isGetUrl
	 *            true:进行URL转化 false:发表
	 * @return
	 */
	private String getEntity(String uid, String uname, String fgid,
			String topic, String content, String argFile, String imageUrl,
			boolean isGetUrl) {
		// Builds a form-encoded body in which each optional value is URL-encoded in UTF-8 and left
		// out when null or empty, while pid is always added; for example, uid "7", no uname and
		// content "a b" give "uid=7&pid=…&fgid=…&message=a+b…".
		StringBuilder sb = new StringBuilder();
		try {
			if (uid != null && !uid.equals("")) {
				sb.append("uid=").append(URLEncoder.encode(uid, "UTF-8"));
			}
			if (uname != null && !uname.equals("")) {
				sb.append("&uname=").append(URLEncoder.encode(uname, "UTF-8"));
			}
			sb.append("&pid=").append(APPConfig.PID);

			if (fgid != null && !fgid.equals("")) {
				sb.append("&fgid=").append(URLEncoder.encode(fgid, "UTF-8"));
			}
			if (content != null && !content.equals("")) {
				sb.append("&message=").append(
						URLEncoder.encode(content, "UTF-8"));
			}
			if (topic != null && !topic.equals("")) {
				sb.append("&title=").append(URLEncoder.encode(topic, "UTF-8"));
			}

			if (isGetUrl) {
				if (argFile != null && !argFile.equals("")) {
					sb.append("&file=")
							.append(URLEncoder.encode(argFile, "UTF-8"));
				}
				if (path != null && !path.equals("")) {
					sb.append("&path=").append(URLEncoder.encode(path, "UTF-8"));
				}
			} else {
				// In post mode the image key is always sent, with an empty value when no photo was
				// uploaded.
				sb.append("&image=").append(
						URLEncoder.encode(imageUrl, "UTF-8"));
			}

		} catch (UnsupportedEncodingException e) {
			// An encoding failure stops the appending, and whatever was built so far is returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Gives each failed slot one more upload attempt and posts the message only if every attempt
	 * returned a URL.
	 */
	class RetryTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<ImageView> list;
		private boolean allUploaded;

		public RetryTask(ArrayList<ImageView> failList) {
			this.list = failList;
			allUploaded = true;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (ImageView view : list) {
				BBSReply bbsReply = (BBSReply) view.getTag();
				String fileString = bbsReply.getFileString();

				try {
					// A null URL or any exception marks the batch as failed, but the loop still
					// goes on with the remaining slots.
					bbsReply.setURLString(getUrl(fileString));
					if (bbsReply.getURLString() == null)
						allUploaded = false;
				} catch (Exception e) {
					allUploaded = false;
					e.printStackTrace();
				}

				view.setTag(bbsReply);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On success the dialog stays up, because PostMesageTask dismisses it when the post
			// finishes.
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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sends the post in the background; bbsSend stays null when sentMessage throws, which leads to
	 * the generic failure toast.
	 */
	class PostMesageTask extends AsyncTask<Void, Void, Void> {
		BbsSend bbsSend;

		@Override
		protected void onPreExecute() {
		}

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
				// A positive status means the post was accepted, so the screen closes; otherwise
				// the server's error text is shown and the form stays for another try.
				if (Integer.valueOf(bbsSend.getStatus()) > 0) {
					ToastUtil.makeText(getApplicationContext(), "发送成功",
							ToastUtil.LENGTH_LONG).show();
					finish();
				} else {
					ToastUtil.makeText(getApplicationContext(),
							bbsSend.getError(), ToastUtil.LENGTH_LONG).show();
				}
			} else {
				ToastUtil.makeText(getApplicationContext(), "发送失败",
						ToastUtil.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Uploads one photo as soon as bindData places it, trying up to five times.
	 */
	class PostUrl extends AsyncTask<Void, Void, Void> {
		private BBSReply imageReply;
		private ImageView imageView;
		private String imageURL;

		public PostUrl(ImageView imageView, BBSReply reply) {
			this.imageView = imageView;
			this.imageReply = reply;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < 5; i++) {
				Logger.v(TAG, "第" + (i + 1) + "请求");
				// Stops at the first non-null URL; each failed try writes null into the BBSReply,
				// so sentLocalCheck later treats that slot as failed.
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

}
