/*
 * Shows the about screen with a follow button that follows one fixed Weibo account for a user who
 * holds an access token. onCreate reads the stored token, expiry and uid from PreferenceTool and,
 * if a token is present, runs AsynIsFollow to query friendships/show and disable the button when
 * the account is already followed. Clicking the button either posts friendships/create through
 * AsynCreateFollow or, without a token, opens Weibo authorization. The authorization listener
 * stores the new token and then reruns the follow check with a flag that lets AsynIsFollow create
 * the follow itself.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;
import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.tool.AsyncTask;
import com.drarono.k5.tool.HttpsPostGet;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends WipeableBaseActivity implements View.OnClickListener{
	
	private ImageView backView;
	private TextView centerText;

	public String TAG = "AboutActivity";

	public Button guanzhu_Button = null;

	/**
	 * An empty or null value means not logged in for checkIsLogin; it is filled from preferences
	 * in onCreate and from the authorization result in AuthDialogListener.
	 */
	public String access_token = "";

	public String expires_in = "";

	public String uid = "";

	/**
	 * Form-encoded request bodies: entity is sent to friendships/create and getEntity carries the
	 * source/target pair for the show query.
	 */
	public String entity = "";
	public String getEntity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_about);
		this.guanzhu_Button = (Button) findViewById(R.id.guanzhu);
		
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText("关于");
		
		access_token = PreferenceTool.get("access_token");
		expires_in = PreferenceTool.get("expires_in");
		uid = PreferenceTool.get("uid");

		// The check runs with the "create" flag, so a not-following result only leaves the button
		// active and opening the screen never posts a follow by itself.
		if (checkIsLogin()) {
			entity = "access_token=" + access_token + "&uid=1941984727";
			getEntity = "access_token=" + access_token + "&source_id=" + uid
					+ "&target_id=1941984727";
			new AsynIsFollow(AboutActivity.this, getEntity,
					"create").execute();
		}
		guanzhu_Button.setOnClickListener(this);
	}
	

 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guanzhu:
			// Reads the token field, which AuthDialogListener also updates, so a click after a
			// successful authorization goes straight to the follow request.
			if (checkIsLogin()) {
				entity = "access_token=" + access_token + "&uid=1941984727";
				new AsynCreateFollow(entity).execute();
			} else {
				Weibo weibo = Weibo.getInstance();
				weibo.setupConsumerConfig("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
				weibo.setRedirectUrl("http://sina.com.cn/");
				weibo.authorize(this, new AuthDialogListener());
			}
			break;
		case R.id.back_view:
			this.finish();
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Login is judged only by a non-empty token string; the stored expires_in plays no part.
	 */
	private boolean checkIsLogin() {// 判断是否已经登录
		if (access_token != null && access_token.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Posts the follow request off the main thread and, on any non-empty response, switches the
	 * button to its followed image and disables it. An exception leaves result empty, so the
	 * button stays usable for another try.
	 */
	public class AsynCreateFollow extends AsyncTask<Void, Void, Void> {

		private String result = "";

		private String entity = "";

		public AsynCreateFollow(String ent) {
			this.entity = ent;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				result += HttpsPostGet.postData(
						"https://api.weibo.com/2/friendships/create.json",
						entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			if (result != null && result.length() > 0) {
				guanzhu_Button.setBackgroundResource(R.drawable.about_al_guanzhu);
				guanzhu_Button.setEnabled(false);
				guanzhu_Button.setClickable(false);
			}
		}
	}

	/**
	 * Reads source.following from the friendships/show JSON reply; any IO or JSON failure leaves
	 * isFollow false, which is then handled like "not following".
	 */
	private class AsynIsFollow extends AsyncTask<Void, Void, Void> {

		private Boolean isFollow = false;

		private String ens = "";

		private String flag = "";

		public AsynIsFollow(AboutActivity activity, String entity, String pFlag) {
			this.flag = pFlag;
			// The query is built from preferences at construction time, so it sees a token
			// committed just before, as in AuthDialogListener.onComplete.
			ens = "access_token=" + PreferenceTool.get("access_token") + "&source_id="
					+ PreferenceTool.get("uid") + "&target_id=1941984727";
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				String result = HttpsPostGet.getData("https://api.weibo.com/2/friendships/show.json",
						ens);
				JSONObject object;
				try {
					object = new JSONObject(result);
					JSONObject objectSource = (JSONObject) object.get("source");
					isFollow = objectSource.getBoolean("following");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isFollow) {
				guanzhu_Button
						.setBackgroundResource(R.drawable.about_al_guanzhu);
				guanzhu_Button.setEnabled(false);
				guanzhu_Button.setClickable(false);
			} else {
				// Any flag other than "create" (the authorization path passes "button") turns a
				// not-following result into a follow request.
				if (!flag.equals("create")) {
					String createEntity = "access_token="
							+ PreferenceTool.get("access_token") + "&uid=1941984727";
					new AsynCreateFollow(createEntity).execute();
				}
			}
		}

	}

	/**
	 * Receives the Weibo authorization result, installs the token on the shared Weibo instance and
	 * commits token, expiry and uid to preferences before the follow check reads them back.
	 */
	class AuthDialogListener implements WeiboDialogListener {
		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			AccessToken accessToken = new AccessToken(token,
					"YOUR_WEIBO_APP_SECRET");
			accessToken.setExpiresIn(expires_in);
			Weibo.getInstance().setAccessToken(accessToken);
			PreferenceTool.put("access_token", token);
			// Updating the field lets later clicks pass checkIsLogin without reloading
			// preferences.
			access_token = token;
			PreferenceTool.put("expires_in", expires_in);
			PreferenceTool.put("uid", uid);
			PreferenceTool.commit();

			values.getString("uid");
			new AsynIsFollow(AboutActivity.this, getEntity, "button")
					.execute();
		}

		@Override
		public void onError(DialogError e) {
			ToastUtil.makeText(getApplicationContext(),
					"Error: " + e.getMessage(), ToastUtil.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

}
