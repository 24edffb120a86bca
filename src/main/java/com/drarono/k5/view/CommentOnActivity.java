/*
 * Shows the comment list for one news item, lets the user post a comment, and hands a comment
 * count back to the caller on exit. On creation it reads the news id from the launching Intent,
 * shows a dialog and asks DetailController for comments with a Callback. Each Callback answer
 * merges the comments EvalDao stores locally with the server rows, sorts them and passes them to
 * update, which also decides whether the list footer is shown. Tapping the footer repeats the
 * request with a larger loadCount. GeneralRelease posts a comment and then requests the list again
 * with the returned comment id, and goBack reports totalCount plus localCount.
 */
package com.drarono.k5.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.CommentOnAdapter;
import com.drarono.k5.asyncontroller.DetailController;
import com.drarono.k5.dao.EvalDao;
import com.drarono.k5.db.model.BrandContentedDetail;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.tool.AsyncTask;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * 评论界面
 */
public class CommentOnActivity extends WipeableBaseActivity implements View.OnClickListener {
    /**
     * Label shown instead of the list when the merged list is empty or a request fails.
     */
    private TextView topText;
    private LinearLayout footer;
    private ProgressBar footerBar;
    private TextView footerLoading;
    private TextView footerMore;
    private LayoutInflater inflater;
    private ImageView backView;
    private TextView centerText;
    private ListView listView;
    private CommentOnAdapter adapter;
    private EditText editText;
    private Button button;
    private String newId;
    /**
     * Passed as the last argument of getNewsComments when the footer is tapped, the same slot the
     * first request fills with 20; update raises it by 20 while the server total exceeds it.
     */
    private int loadCount = 20;
    /**
     * Server comment total parsed from the first returned row; it stays 0 if that parse fails and
     * stops changing once a post has returned an id.
     */
    private int totalCount;
    /**
     * Number of comments EvalDao stores locally for this news id, added to totalCount when
     * leaving.
     */
    private int localCount;
    private EvalDao evalDao;
    /**
     * Comment id from the last post; once it is non-null, Callback no longer overwrites
     * totalCount.
     */
    private String mJoinid;
    private static final String TAG = "CommentOnActivity";
    /**
     * Intent extra key under which the news id arrives.
     */
    public static final String NEWSID = "newsid";

    /**
     * Shown before the first request and dismissed by the first Callback answer that finds it
     * showing.
     */
    private CancelableDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_commenton);
        initView();
    }

    private void initView() {
        backView = (ImageView) findViewById(R.id.back_view);
        centerText = (TextView) findViewById(R.id.center_text);//评论
        centerText.setText("评论");
        evalDao = EvalDao.getInstance();//评论dao
        topText = (TextView) findViewById(R.id.wu);//无评论
        backView.setOnClickListener(this);
        button = (Button) findViewById(R.id.button);//发布按钮
        button.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edit);//输入框
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // Uses the same 6-unit threshold, measured by ToolBox.getCount, that onClick
                // enforces before posting; a count of 5 keeps the grey style, and 6 switches to
                // the pressed style with white text.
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
        // The footer's first child is the load-more area and stays hidden until update finds more
        // comments on the server than were requested.
        footer = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
        footer.setOnClickListener(this);
        listView.addFooterView(footer);
        footer.getChildAt(0).setVisibility(View.GONE);
        footerLoading = (TextView) findViewById(R.id.xlistview_footer_loading);
        footerBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
        footerMore = (TextView) findViewById(R.id.xlistview_footer_hint_textview);

        Intent intent = getIntent();
        intent.getStringExtra("title");
        // Every request and the local EvalDao query are keyed by this id.
        newId = intent.getStringExtra(NEWSID);
        Logger.v(TAG, "NewId = " + newId);

        adapter = new CommentOnAdapter(this);
        listView.setAdapter(adapter);

        // The dialog goes up before the request so it covers the first load until Callback
        // dismisses it.
        initProgressDialog();
        // The first request passes an empty comment id and 20, matching the initial loadCount.
        DetailController.getNewsComments(this, new Callback(), newId, "", "" + 20);
    }


    /**
     * Example: with totalCount 45 and loadCount 20, loadCount becomes 40 and the footer shows; the
     * next answer turns 40 into 60, still showing it; the one after finds 45 not above 60 and
     * hides it. loadCount rises on every call while the total exceeds it, including refreshes
     * after posting.
     */
    public void update(ArrayList<BrandContentedDetail> arrayList) {
        if (totalCount > 0) {
            if (totalCount > loadCount) {
                loadCount = loadCount + 20;
                footer.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                footer.getChildAt(0).setVisibility(View.GONE);
            }
        } else {
            footer.getChildAt(0).setVisibility(View.GONE);
        }
        // The adapter's data is replaced, not appended to, so each answer must carry the full list
        // to display.
        adapter.setArrayList(arrayList);
        adapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                goBack();
                break;
            case R.id.button://发布
                String text = editText.getText().toString();
                // An empty input is rejected first, then an input whose ToolBox.getCount is under
                // 6.
                if (text == null || text.length() == 0) {

                    ToastUtil.makeText(this, "请输入要发表的内容!", ToastUtil.LENGTH_SHORT).show();
                } else {
                    if (text != null && ToolBox.getCount(text) < 6) {
                        ToastUtil.makeText(this, "评论信息太少，多写几个字吧!", ToastUtil.LENGTH_SHORT).show();

                    } else {
                        String userId = PreferenceTool.get("userid");
                        String url = "http://m.autosite.example/iphoneapi/v2/ext/comment.aspx?op=add&appid=0&";
                        try {
                            // If encoding fails, the text is sent unencoded.
                            text = URLEncoder.encode(text, "utf-8");
                        } catch (UnsupportedEncodingException e1) {
                            Logger.e(TAG, "发布信息 UTF-8转义错误");
                            e1.printStackTrace();
                        }
                        String userName = PreferenceTool.get("username");
                        String utype = "0";
                        // utype is 1 when a stored user id is non-empty, otherwise 0.
                        if (userId.length() > 0) {
                            utype = "1";
                        }
                        // The base url already ends with '&', so these pairs join its query string
                        // directly.
                        String parameter = "id=" + newId + "&message=" + text + "&uname=" + NetworkHelper.encode(userName) + "&utype=" + utype;
                        // GeneralRelease sends the request and then refreshes the list itself.
                        new GeneralRelease(this, url, parameter, newId).execute();

                    }


                }
                break;

            case R.id.lsitfooter:
                Logger.v(TAG, "Click Footer");
                // Requests loadCount rows and switches the footer to its loading state; both
                // Callback methods switch it back.
                DetailController.getNewsComments(this, new Callback(), newId, "", "" + loadCount);
                footerBar.setVisibility(View.VISIBLE);
                footerLoading.setVisibility(View.VISIBLE);
                footerMore.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    private void initProgressDialog() {
        progressDialog = new CancelableDialog(this);
        // ToolBox shows the dialog here; Callback.onReceive is what dismisses it.
        ToolBox.showDialog(this, progressDialog);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goBack sets the result and finishes before super also handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        Intent i = new Intent();
        // Example: a server total of 12 and 3 local comments return "15" under the key "count".
        int backcount = totalCount > 0 ? totalCount : 0;
        Logger.v(TAG, "backcount= " + backcount);
        Logger.v(TAG, "localCount= " + localCount);
        Logger.v(TAG, "joinid= " + mJoinid);
        backcount += localCount;
        i.putExtra("count", "" + backcount);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * 发布评论
     */
    public class GeneralRelease extends AsyncTask<Void, Void, Void> {
        private static final String TAG = "GeneralRelease";
        /**
         * Comment id from the server's answer, used by the list request in onPostExecute and
         * copied to mJoinid.
         */
        private String joinid;
        private CancelableDialog dialog;
        /**
         * True only when the response JSON has status "3"; any exception or null response leaves
         * it false.
         */
        private boolean success = false;
        private Activity activity;
        private String url;
        private String parameter;

        public GeneralRelease(Activity activity, String url, String parameter, String id) {
            this.activity = activity;
            this.url = url;
            this.parameter = parameter;
        }

        @Override
        protected void onPreExecute() {
            dialog = null;
            // A new dialog is created on each run with the "posting" text.
            dialog = new CancelableDialog(activity);
            dialog.setText("正在发布...");
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String response = "";
            String url = "";
            try {
                // The full request url is the base url followed by the query string built in
                // onClick.
                url = this.url + parameter;
                Logger.d(TAG, "complete = " + url);
                response = NetworkHelper.doGet(null, url);
                if (url != null && response != null) {
                    Logger.v(TAG, "str = " + response);
                    JSONObject json = new JSONObject(response);
                    if (json.optString("status").equals("3")) {
                        success = true;
                    }
                    // commentid is read whatever the status; org.json's optString yields an empty
                    // string when the key is absent.
                    joinid = json.optString("commentid");
                    // Once set, this stops Callback from overwriting totalCount on later answers.
                    mJoinid = joinid;

                } else {
                    success = false;
                }
            } catch (Exception ex) {
                success = false;
                Logger.e(TAG, ex.getMessage() + "");
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * The list is requested again whether or not the post succeeded; joinid is null if the
         * request threw before it was read.
         */
        protected void onPostExecute(Void result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            toastShow(success);
            DetailController.getNewsComments(CommentOnActivity.this, new Callback(), newId, joinid, "20");//重新定位
        }

        private void toastShow(boolean success) {
            String info = "";
            if (success) {
                info = "发布成功！";
                // On success the input is cleared and the soft keyboard hidden; on failure the
                // text is kept for retry.
                editText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } else {
                info = "发布失败,请重试！";
            }
            ToastUtil.makeText(activity, info, ToastUtil.LENGTH_LONG).show();
        }

    }

    /*
     * 排序：根据时间的先后顺序 
     */
    class ComparatorByTime implements Comparator<BrandContentedDetail> {
        public int compare(BrandContentedDetail lhs, BrandContentedDetail rhs) {
            // Comparing rhs to lhs reverses the natural order of getTime, so Collections.sort puts
            // the largest values first; with times a < b the order is b, a.
            return rhs.getTime().compareTo(lhs.getTime());
        }
    }

    /**
     * 回调函数
     *
     */
    private class Callback extends DefaultHttpCallback<ArrayList<BrandContentedDetail>> {
        @Override
        public void onReceive(ArrayList<BrandContentedDetail> result, int state) {
            // The footer leaves its loading state on every answer, empty or not.
            footerBar.setVisibility(View.INVISIBLE);
            footerLoading.setVisibility(View.INVISIBLE);
            footerMore.setVisibility(View.VISIBLE);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ArrayList<BrandContentedDetail> newList = new ArrayList<BrandContentedDetail>();

            // Local comments go in first, then server rows; sorting afterwards interleaves them by
            // time. localCount is updated only when the local list is non-empty, so otherwise it
            // keeps its previous value.
            ArrayList<BrandContentedDetail> localList = evalDao.queryDao(newId);
            if (localList != null && localList.size() > 0) {
                localCount = localList.size();
                Logger.v(TAG, "" + localList.size());
                for (BrandContentedDetail detail : localList) {
                    newList.add(detail);
                }
            }
            if (result != null && result.size() > 0) {
                try {
                    // totalCount comes from the first row only, and only while no post has
                    // returned an id; a parse failure keeps the previous value.
                    if (mJoinid == null)
                        totalCount = Integer.valueOf(result.get(0).getCommentCount());
                } catch (Exception e) {
                    Logger.v(TAG, "总条数转整形Exception");
                }

                Logger.v(TAG, "totalCount=" + totalCount);
                for (BrandContentedDetail detail : result) {
                    newList.add(detail);
                }
            }

            // An empty merged list shows the label instead of the list and skips update, leaving
            // footer and adapter as they were.
            if (newList.size() > 0) {
                ComparatorByTime comparator = new ComparatorByTime(); //把取到的数据重新排序
                Collections.sort(newList, comparator);
                update(newList);
                listView.setVisibility(View.VISIBLE);
                topText.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.INVISIBLE);
                topText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onException(Exception ex) {
            super.onException(ex);
            // On failure the list is hidden behind the label and the footer is reset so it can be
            // tapped again.
            listView.setVisibility(View.INVISIBLE);
            topText.setVisibility(View.VISIBLE);
            footerBar.setVisibility(View.INVISIBLE);
            footerLoading.setVisibility(View.INVISIBLE);
            footerMore.setVisibility(View.VISIBLE);
        }
    }
}
