/*
 * Registration screen that reads an account (email or mobile number), a username, a password and
 * its confirmation. On a tap of the complete button it copies the four inputs into fields,
 * validates them locally and, if they pass, sends them through AccountController.register.
 * UserRegisterCallback then shows the server's message and closes the screen on success.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.asyncontroller.AccountController;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.BbsUser;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;

public class RegisterActivity extends WipeableBaseActivity implements OnClickListener {

	private ImageView backView;
	private TextView centerText;
	private EditText accountTxt;
	private EditText usernameTxt;
	private EditText passwordTxt;
	private EditText confirmpassTxt;
	private Button register;
	/**
	 * Filled on each tap of the complete button; validate reads username, password and confirm
	 * from these fields and takes only the account as a parameter.
	 */
	private String account;
	private String username;
	private String password;
	private String confirm;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		initView();
	}

	private void initView() {
		setContentView(R.layout.view_register);
		centerText = (TextView) findViewById(R.id.center_text);
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		centerText.setText("注册");
		accountTxt = (EditText) findViewById(R.id.txt_registername);
		usernameTxt = (EditText) findViewById(R.id.txt_username);
		passwordTxt = (EditText) findViewById(R.id.txt_password);
		confirmpassTxt = (EditText) findViewById(R.id.txt_con_password);
		register = (Button) findViewById(R.id.regComplete);
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regComplete:
			account = accountTxt.getText().toString();
			username = usernameTxt.getText().toString();
			password = passwordTxt.getText().toString();
			confirm = confirmpassTxt.getText().toString();

			// All four fields must be assigned before this call, or validate would check stale
			// values from an earlier tap.
			if (validate(account)) {
				cancel();
				AccountController.register(this, new UserRegisterCallback(), account, username, password);
			}
			break;
		case R.id.back_view:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * For a non-null user, the server message is always shown, and the screen closes only when the
	 * uid is not "0", so a "0" uid leaves the form open for another try. A null user produces no
	 * message.
	 */
	private class UserRegisterCallback implements HttpCallBack<BbsUser> {
		@Override
		public void onReceive(final BbsUser user, final int state) {
			if (user != null) {
				ToastUtil.makeText(getApplicationContext(), user.getMsg(), ToastUtil.LENGTH_SHORT).show();
				if (!"0".equals(user.getUid())) {
					finish();
				}
			}
		}

		@Override
		public void onException(final Exception exception) {
			ToastUtil.makeText(getApplicationContext(), "网络异常，请稍候再试。", ToastUtil.LENGTH_LONG).show();
		}
	}

	/**
	 * 对注册信息的验证
	 */
	private boolean validate(final String account) {
		// Checks run in order and stop at the first failure, showing just that one message:
		// account present, account an email or mobile number, then username, password and
		// confirmation present, then an exact match between password and confirmation. For
		// example, "abc" fails at the format check even if the other fields are empty.
		boolean flag = false;
		if (account == null || account.equals("")) {
			ToastUtil.makeText(getApplicationContext(), R.string.accnotnull, ToastUtil.LENGTH_LONG).show();
		} else if (!ToolBox.checkEmail(account) && !ToolBox.isMobileNO(account)) {
			ToastUtil.makeText(getApplicationContext(), R.string.accnotright, ToastUtil.LENGTH_LONG).show();
		} else if (username == null || username.equals("")) {
			ToastUtil.makeText(getApplicationContext(), R.string.usernotnull, ToastUtil.LENGTH_LONG).show();
		} else if (password == null || password.equals("")) {
			ToastUtil.makeText(getApplicationContext(), R.string.passnotnull, ToastUtil.LENGTH_LONG).show();
		} else if (confirm == null || confirm.equals("")) {
			ToastUtil.makeText(getApplicationContext(), R.string.conpassnotnull, ToastUtil.LENGTH_LONG).show();
		} else if (!password.equals(confirm)) {
			ToastUtil.makeText(getApplicationContext(), "密码不一致", ToastUtil.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}
}
