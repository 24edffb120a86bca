/*
 * Shows the signed-in user's profile, read from PreferenceTool, and lets the user sign out.
 * initView loads the name, grade, post count, money and avatar values from preferences into the
 * views, and the avatar goes through the shared bitmap manager. Signing out removes the stored ids
 * and name, commits the change, and moves to LoginActivity.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.tool.PreferenceTool;

public class UserInfoActivity extends WipeableBaseActivity implements View.OnClickListener{
	private TextView  centerText,usernameTxt,usergradeTxt,userbbsTxt,usermoneyTxt;
	private String username,usergrade,userbbs,usermoney,useravator;
	private ImageView backView,useravatarImg;
	private Button cancelBtn;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.view_userinfo);
		initView();		
	}

	private void initView() {

		centerText = (TextView) findViewById(R.id.center_text);
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		// All values are read once at creation; changes made elsewhere appear only when the screen
		// is created again.
		username = PreferenceTool.get("username");
		 usergrade = PreferenceTool.get("usergrade");
		usermoney = PreferenceTool.get("money");
		userbbs = PreferenceTool.get("postcount");
		useravator =  PreferenceTool.get("avatar");
		
		usernameTxt = (TextView) findViewById(R.id.username);
		usergradeTxt = (TextView) findViewById(R.id.usergrade);
		userbbsTxt = (TextView) findViewById(R.id.userbbs);
		usermoneyTxt = (TextView) findViewById(R.id.usermoney);
		
		useravatarImg = (ImageView) findViewById(R.id.useravatar);
		
		cancelBtn = (Button) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(this);
		
		usernameTxt.setText(username);
		 usergradeTxt.setText(usergrade);
		userbbsTxt.setText(userbbs);
		usermoneyTxt.setText(usermoney);
		// The avatar value from preferences goes to the app's bitmap manager, which loads it into
		// the image view.
		HOApp.getInstance().getBitmapManager().display(useravatarImg, useravator);
		
		centerText.setText("登录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.cancel:
			 // Only userid, username and uid are removed; grade, money, post count and avatar stay
			 // stored.
			 PreferenceTool.remove("userid");
			 PreferenceTool.remove("username");
			 PreferenceTool.remove("uid");
			 PreferenceTool.commit();
			// The login screen is started before this one finishes, so the user lands there after
			// signing out.
			Intent intent = new Intent(this,LoginActivity.class);
			this.startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

}
