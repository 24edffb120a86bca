/*
 * Login screen. The login button checks that both fields are filled, shows a progress dialog and
 * calls AccountController.login with this activity as the callback. onReceive closes the dialog
 * and treats a non-empty uid as success. On success it goes where the "pointto" extra says: a BBS
 * reply or new-post screen, carrying the forum and thread ids from its own intent. Without
 * "pointto" it opens UserInfoActivity instead. The register button opens RegisterActivity.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.drarono.k5.widget.CancelableDialog;

public class LoginActivity extends WipeableBaseActivity implements View.OnClickListener,HttpCallBack<BbsUser>{

    private ImageView backView;
    private TextView centerText;
    private EditText unameEdt;
    private EditText upassEdt;
    private Button loginBtn;
    private Button registerBtn;
    private String username;
    private String password;
    /**
     * Where to go after a successful login, taken from the "pointto" extra; null means the user
     * info page.
     */
    private String pointTo;
    private CancelableDialog pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_login);
        init();
    }

    private void init(){
        backView = (ImageView)findViewById(R.id.back_view);
        backView.setOnClickListener(this);

        centerText = (TextView)findViewById(R.id.center_text);
        centerText.setText("用户登录");

        loginBtn = (Button)findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        registerBtn = (Button)findViewById(R.id.registerBtn);
        registerBtn.setOnClickListener(this);
        unameEdt = (EditText)findViewById(R.id.txt_username);
        upassEdt = (EditText)findViewById(R.id.txt_password);
        pointTo = getIntent().getStringExtra("pointto");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.loginBtn:
                username = unameEdt.getText().toString();
                password = upassEdt.getText().toString();
                // The progress dialog and the request only happen after validation passes.
                if (validate()) {
                    pro = new CancelableDialog(this);
                    pro.setText("登录中，请稍候");
                    ToolBox.showDialog(this,pro);
                    AccountController.login(this, this, username, password);
                }
                break;
            case R.id.registerBtn:
                Intent intent = new Intent(this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.back_view:
                finish();
                break;
        }
    }

    private boolean validate(){
        boolean result= false;
        // The username is checked before the password, so only the first empty field gets a toast.
        if(username==null||username.equals("")){
            ToastUtil.makeText(getApplicationContext(), R.string.usernotnull, ToastUtil.LENGTH_LONG).show();
        }else if(password==null||password.equals("")){
            ToastUtil.makeText(getApplicationContext(), R.string.passnotnull, ToastUtil.LENGTH_LONG).show();
        }else{
            result=true;
        }
        return result;
    }

    @Override
    public void onReceive(BbsUser bean, int status) { //用户登陆接口
        ToolBox.dismissDialog(this,pro);
        // Success means a non-null, non-empty uid; anything else, including a null bean, gets the
        // wrong-credentials toast.
        if (null != bean && (null != bean.getUid()) && bean.getUid().length()>0){
            if (pointTo != null) {
                Intent intent = null;
                // The two values are checked separately. Any other "pointto" value leaves intent
                // null, so the activity just finishes.
                if (pointTo.equals("bbsreply")) {
                    intent = new Intent(this, BBSReplyActivity.class);
                    intent.putExtra("fgid", getIntent().getStringExtra("fgid"));
                    intent.putExtra("tid", getIntent().getStringExtra("tid"));
                }
                if (pointTo.equals("bbssend")) {
                    intent = new Intent(this, BBSSendActivity.class);
                    intent.putExtra("fgid", getIntent().getStringExtra("fgid"));
                }
                if (null != intent) {
                    startActivity(intent);
                }
                finish();
            } else {//进入设置页面
                // With no destination, the text from bean.getError() is shown as a toast before
                // the user info page opens.
                ToastUtil.makeText(getApplicationContext(), bean.getError(), ToastUtil.LENGTH_SHORT).show(); // 登录成功
                Intent intent = new Intent(this, UserInfoActivity.class);
                startActivity(intent);
                finish();
            }
        } else{
            ToastUtil.makeText(getApplicationContext(), "用户名或密码错误", ToastUtil.LENGTH_LONG).show();
        }
    }

    @Override
    public void onException(Exception e) {
        // A network failure only shows a toast.
        ToastUtil.makeText(getApplicationContext(), "网络异常，请稍候再试。", ToastUtil.LENGTH_LONG).show();
    }

}
