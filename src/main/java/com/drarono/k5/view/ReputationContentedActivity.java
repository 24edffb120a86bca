/*
 * Shows the comments of one topic in a paged list and lets the user post a new one. initView reads
 * the topic id from the launching intent and asks DetailController for the first 20 comments.
 * Callback passes each result to update, which swaps the adapter's list and shows or drops the
 * load-more footer. Tapping the footer asks for a larger total, 20 more each time. Posting runs
 * GeneralRelease, whose success message reaches MyHandler, which clears the input and reloads the
 * first 20. Leaving by the back icon or the Back key hands the latest reply count back to the
 * caller under "count".
 */
package com.drarono.k5.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.ReputationContentedAdapter;
import com.drarono.k5.asyncontroller.DetailController;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.ReputationContented;
import com.drarono.k5.tool.AsyncTask;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PhoneParameter;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论内容
 */
public class ReputationContentedActivity extends WipeableBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
  private static final String TAG = "ReputationContentedActivity";
  /**
   * 上一个页面启动本页面时传递的参数
   */
  public static final String TOPICID = "topicId";
  private TextView topText, centerText;
  private ImageView backView;
  private ListView listView;
  private Button button;
  private EditText editText;
  private LayoutInflater inflater;
  private View root;
  private ProgressBar pro;
  /**
   * replyCount is the comment total the server reports with the list. It is returned to the caller
   * and compared with showCount, so it must be numeric text.
   */
  private String topicId, replyCount;
  private ReputationContentedAdapter adapter;
  private CancelableDialog progressDialog;
  /**
   * Number of comments shown or being requested: update sets it to the list size, and onItemClick
   * raises it by 20 before asking for that many.
   */
  private int showCount = 0;
  /**
   * True until the first load-more tap. While true, update attaches the adapter to the list; after
   * that it only notifies the adapter of changes.
   */
  private Boolean flag = true;
  /**
   * Receives GeneralRelease's success message. It is created in initView during onCreate, so it
   * handles messages on the main thread.
   */
  private Handler updataHandler;
  private RelativeLayout l_b;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_reputationcontented);
    initView();
  }

  private void initView() {
    initProgressDialog();
    backView = (ImageView) findViewById(R.id.back_view);
    centerText = (TextView) findViewById(R.id.center_text);
    centerText.setText("评论");
    backView.setOnClickListener(this);
    updataHandler = new MyHandler();
    topText = (TextView) findViewById(R.id.wu);
    l_b = (RelativeLayout) findViewById(R.id.l_b);
    button = (Button) findViewById(R.id.button);
    button.setOnClickListener(this);
    editText = (EditText) findViewById(R.id.edit);
    editText.addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // The send button is only restyled once ToolBox.getCount reports at least 6. onClick checks
      // the same threshold again before posting.
      public void afterTextChanged(Editable s) {
        if (ToolBox.getCount(s.toString()) >= 6) {
          button.setBackgroundResource(R.drawable.reputation_btnpress_selector);
          button.setTextColor(getResources().getColor(R.color.white));
          button.setClickable(true);
        } else {
          button.setBackgroundResource(R.drawable.reputation_btn_selector);
          button.setTextColor(getResources().getColor(R.color.grey));
        }
      }
    });
    listView = (ListView) findViewById(R.id.list);
    inflater = getLayoutInflater();
    // Footer row holding the load-more spinner. It stays hidden until update finds more comments
    // on the server than are shown. Because it is added as a footer, it is the list's last
    // position, which onItemClick relies on.
    root = inflater.inflate(R.layout.adapter_footerview, null);
    pro = (ProgressBar) root.findViewById(R.id.progressbar);
    root.setVisibility(View.GONE);
    listView.addFooterView(root);
    topicId = getIntent().getStringExtra(TOPICID);
    adapter = new ReputationContentedAdapter(this);

    // The first load asks for 20 comments. Callback dismisses the dialog whether the request
    // replies or fails.
    ToolBox.showDialog(this, progressDialog);
    DetailController.getReputationComments(this, new Callback(), topicId, "20");
  }
  
  /**
   * Replaces the whole list on each reply, since every request asks for all comments from the
   * start up to showCount. A null or empty result only hides the spinner and leaves the rest of
   * the screen unchanged.
   */
  public void update(ArrayList<ReputationContented> arrayList) {
    pro.setVisibility(View.GONE);
    if (arrayList != null && arrayList.size() > 0) {
      // Takes the server's total from the first item only.
      replyCount = arrayList.get(0).getCount();
      showCount = arrayList.size();
      adapter.setArrayList(arrayList);
      if(flag){
        listView.setAdapter(adapter);
      }else{
        adapter.notifyDataSetChanged();
      }
      listView.setOnItemClickListener(this);
      if (arrayList.size() == 0) {
        listView.removeFooterView(root);
        listView.setVisibility(View.INVISIBLE);
        topText.setVisibility(View.VISIBLE);
        l_b.setVisibility(View.INVISIBLE);
      } else {
        Logger.v(TAG, "showCount= " + showCount);
        Logger.v(TAG, "replyCount= " + replyCount);
        // Example: with 20 of 45 shown, the footer stays visible. After two taps, the request for
        // 60 returns 45 items, 45 < 45 fails and the footer is removed. Integer.valueOf throws if
        // the count is not a number.
        if (showCount < Integer.valueOf(replyCount)) {
          root.setVisibility(View.VISIBLE);
        } else {
          listView.removeFooterView(root);
        }
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Only a tap on the footer, the last adapter position, loads more. The new request asks for 20
    // more than showCount, e.g. 20 becomes 40.
    if (position == listView.getCount() - 1) {
      flag = false;
      showCount = showCount+20;
      Logger.v("allcount = ", "" + (showCount));
      DetailController.getReputationComments(this, new Callback(), topicId, "" + showCount);
      pro.setVisibility(View.VISIBLE);
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button:
        String editContent = editText.getText().toString();
        // Empty input and input under the 6-count threshold get separate messages, and nothing is
        // sent in either case.
        if (editContent == null || editContent.length() == 0) {
          ToastUtil.makeText(this, "请输入要发表的内容!", ToastUtil.LENGTH_SHORT)
              .show();
        } else {
          if (editContent != null && (ToolBox.getCount(editContent) < 6)) {
            ToastUtil.makeText(this, "评论信息太少，多写几个字吧!",
                ToastUtil.LENGTH_SHORT).show();
          } else {
            // 调用评论发布接口
            String url = "http://api.example/WebApi/reviewpost.ashx?op=add&";
            String id = topicId;
            String encodedContent = null;
            try {
              // Content is URL-encoded here, while author and uid go through NetworkHelper.encode
              // in the query string below.
              encodedContent = URLEncoder.encode(editContent, "utf-8");
            } catch (UnsupportedEncodingException e) {
              Logger.e(TAG, "发布信息 UTF-8转义错误");
              e.printStackTrace();
            }
            String userid = PreferenceTool.get("userid");
            String uName = PreferenceTool
                .get("username");
            // Concatenating with "" turns a null address into the text "null", which the check
            // below replaces with an empty value.
            String ip = "" + PhoneParameter.getLocalIpAddress();
            Logger.v("ReputationContentedActivity" + "ip= ", ip);
            if (ip.equals("null")) {
              ip = "";
            }
            String params = "topicid=" + id + "&author=" + NetworkHelper.encode(uName) + "&content="
                + encodedContent + "&ip=" + ip + "&uid=" + NetworkHelper.encode(userid);
            // The request runs in GeneralRelease, and its success message to updataHandler
            // triggers the reload.
            new GeneralRelease(this, url, params, id, updataHandler).execute();
          }
        }
        break;
      case R.id.back_view:
        Intent intent = new Intent();
        // replyCount stays null until a non-empty list has been loaded, so the caller may receive
        // a null count.
        intent.putExtra("count", replyCount);
        Logger.v(TAG, "reply= " + replyCount);
        setResult(Activity.RESULT_OK, intent);
        finish();
        break;
    }
  }

  private void initProgressDialog() {
    progressDialog = new CancelableDialog(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Does the same as the back icon: the result is set before finish so the caller's
    // onActivityResult sees the count. The key event is still passed to super afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Intent intent = new Intent();
      intent.putExtra("count", replyCount);
      Logger.v(TAG, "replyCount= " + replyCount);
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
  /**
   * 发布口碑评论
   */
  public class GeneralRelease extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "GeneralRelease";
    private Activity activity;
    private String url, parameter,commentid;
    private CancelableDialog pro;
    private Handler updataHandler;
    public GeneralRelease(Activity activity, String url, String parameter, String id,
        Handler handler) {
      this.activity = activity;
      this.url = url;
      this.parameter = parameter;
      this.updataHandler = handler;
    }

    /**
     * Set in doInBackground and read in onPostExecute. It stays false unless a response passes the
     * checks below.
     */
    private boolean success = false;

    @Override
    protected void onPreExecute() {
      pro = null;
      pro = new CancelableDialog(activity);
      pro.setText("正在发布...");
      pro.show();
      super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        String complete = url + parameter;
        Logger.d(TAG, "complete = " + complete);
        // The whole comment, parameters included, travels in the query string of a GET.
        String response = NetworkHelper.doGet(null, complete);
        if (complete != null) {
          if (response == null) {
            success = false;
          } else {
            Logger.v(TAG, "response = " + response);
            // For this activity the reply is a JSON array, and success means its first object has
            // non-empty content. For CommentOnActivity the reply is an object whose status must be
            // "3", and its commentid is kept for the handler message.
            if (activity instanceof ReputationContentedActivity) {//口碑评论
              Logger.v(TAG, "口碑评论成功与否判断IF");
              JSONArray array = new JSONArray(response);
              JSONObject jo = (JSONObject) array.get(0);
              String content = jo.optString("content");
              if (content.length() > 0) {
                success = true;
              }
            }
            if(activity instanceof CommentOnActivity){      //评测评论
              Logger.v(TAG, "评测评论成功与否判断IF");
              JSONObject jo = new JSONObject(response);
              String status = jo.optString("status");
              if (status.equals("3")) {
                success = true;
              }
              commentid = jo.optString("commentid");
            }
          }
        } else {
          success = false;
        }
      } catch (Exception e) {
        success = false;
        Logger.e(TAG, "" + e.getMessage());
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      if (pro != null && pro.isShowing()) {
        pro.dismiss();
      }
      toastShow(success);
      // Only a successful post sends arg1 = 1, the value MyHandler checks before reloading.
      // commentid remains null when this activity started the post.
      if(updataHandler != null){
        if(success){
          Message message = new Message();
          message.arg1 = 1;
          message.obj = commentid;
          updataHandler.sendMessage(message);
        }
      }
      super.onPostExecute(result);
    }
    private void toastShow(boolean isSusses) {
      String  text = "";
      if (isSusses) {
        text = "发布成功！";
      } else {
        text = "发布失败,请重试！";
      }
      ToastUtil.makeText(activity, text, ToastUtil.LENGTH_LONG).show();
    }
  }
  class MyHandler extends Handler {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // After a successful post, clears the input and reloads the first 20 comments, so the list
      // restarts at one page even after load-more taps.
      if(msg.arg1 == 1){
        Logger.v(TAG, "发布刷新");
        editText.setText("");
        DetailController.getReputationComments(ReputationContentedActivity.this, ReputationContentedActivity.this.new Callback(), topicId, "20");
      }
    }
  }

  private class Callback extends DefaultHttpCallback<ArrayList<ReputationContented>> {
    public void onReceive(ArrayList<ReputationContented> result, int stat) {
      ToolBox.dismissDialog(ReputationContentedActivity.this, progressDialog);
      update(result);
    }

    @Override
    public void onException(Exception exception) {
      // On failure only the dialog is closed, and the list keeps its previous content.
      super.onException(exception);
      ToolBox.dismissDialog(ReputationContentedActivity.this, progressDialog);
    }
  }
}
