/*
 * Forum home for one forum: five selector buttons sit over a FragmentTabHost whose own tab bar is
 * hidden, so the buttons switch the tabs. Each tab is a BBSFragment subclass that gets the fgid
 * extra as its arguments, and onCreate opens index MAIN (2), the third tab. Clicking a button or
 * its matching li container sets mIndex and calls showWitchTab, which switches the tab and marks
 * just that button selected. The title bar has a favourite toggle stored through FavorDao under
 * TYPE_BBS, and a new-topic button that opens BBSSendActivity, or LoginActivity when no userid is
 * saved.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarono.k5.BaseFragmentActivity;
import com.drarono.k5.R;
import com.drarono.k5.dao.FavorDao;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.widget.FragmentTabHost;

/**
 * 论坛首页
 * 
 */
public class BBSForumActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Tab indexes follow the order addTab adds them: ALL 0 is the total tab, GET 1, MAIN 2 is
     * maintain, CHANGE 3, PARTY 4; button[i] labels the same index.
     */
    private static final int GET = 1;
    private static final int MAIN = 2;
    private static final int CHANGE = 3;
    private static final int ALL = 0;
    private static final int PARTY = 4;

    /**
     * Number of buttons and tabs; changeButtonBg loops over this many.
     */
    private static final int BUTTONSIZE = 5;

    /**
     * 五个按钮
     */
    private Button[] button = new Button[BUTTONSIZE];

    /**
     * 显示五种帖子 的TabHost
     */
    private FragmentTabHost mTabHost;
    /**
     * 论坛名称
     */
    private TextView centerText;
    /**
     * 论坛收藏按钮
     */
    private Button leftButton;
    /**
     * 创建主题按钮
     */
    private Button rightButton;
    /**
     * 退出键
     */
    private ImageView backView;
    /**
     * 标志号
     */
    private int mIndex;
    /**
     * 论坛id 所有帖子标志的id
     */
    private String fgid;

    /**
     * 论坛是否被收藏
     */
    private boolean mIsFavor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bbsforum_main);
        initView();
        // Set before addTab, which opens this tab: index 2 highlights button[2] and shows
        // BBSForumMaintainFragment.
        mIndex = MAIN;
        // changeButtonBg uses the buttons that initView fills in, so initView has to run first.
        changeButtonBg(mIndex);
        addTab();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the new-topic icon again each time the screen comes back.
        rightButton.setBackgroundResource(R.drawable.bbssend_for_blue_selector);

    }

    /**
     * 初始化View
     */
    private void initView() {

        centerText = (TextView) findViewById(R.id.center_text);
        centerText.setText(getIntent().getStringExtra("name"));
        leftButton = (Button) findViewById(R.id.left_button);
        leftButton.setBackgroundResource(R.drawable.fav_no_selector);
        leftButton.setVisibility(Button.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.right_button);
        rightButton.setBackgroundResource(R.drawable.bbssend_for_blue_selector);
        rightButton.setVisibility(Button.VISIBLE);
        rightButton.setOnClickListener(this);
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(this);

        // Each li0N container is handled in onClick exactly like brand_button0N.
        findViewById(R.id.li01).setOnClickListener(this);
        findViewById(R.id.li02).setOnClickListener(this);
        findViewById(R.id.li03).setOnClickListener(this);
        findViewById(R.id.li04).setOnClickListener(this);
        findViewById(R.id.li05).setOnClickListener(this);

        button[0] = (Button) findViewById(R.id.brand_button01);
        button[0].setOnClickListener(this);
        button[1] = (Button) findViewById(R.id.brand_button02);
        button[1].setOnClickListener(this);
        button[2] = (Button) findViewById(R.id.brand_button03);
        button[2].setOnClickListener(this);
        button[3] = (Button) findViewById(R.id.brand_button04);
        button[3].setOnClickListener(this);
        button[4] = (Button) findViewById(R.id.brand_button05);
        button[4].setOnClickListener(this);
        button[0].setText(R.string.bybbs_all);
        button[1].setText(R.string.bybbs_car);
        button[2].setText(R.string.bybbs_maintenance);
        button[3].setText(R.string.bybbs_change);
        button[4].setText(R.string.bybbs_party);

        // fgid keys the favourite record and goes into the new-topic intent; addTab reads the
        // extra again directly for the tab arguments.
        fgid = getIntent().getStringExtra("fgid");

        mIsFavor = FavorDao.getInstance().isFavor(fgid, FavorDao.TYPE_BBS);
        if (mIsFavor) {
            leftButton.setBackgroundResource(R.drawable.fav_yes_selector);
        }

        findViewById(R.id.button_relative).setVisibility(View.VISIBLE);
        // Hides the TabHost's own tab bar, so only the five buttons switch tabs.
        findViewById(android.R.id.tabs).setVisibility(View.GONE);
    }

    /**
     * 改变切换按钮的背景
     */
    public void changeButtonBg(int num) {

        // For num 0 to 4 exactly one button ends up selected; any other num clears them all.
        for (int i = 0; i < BUTTONSIZE; i++) {
            button[i].setSelected(i == num);
        }

    }

    /**
     * 增加 5中帖子的Tab
     */
    public void addTab() {

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are placed in fl_tabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_tabcontent);
        TabHost.TabSpec mTabSpec1 = mTabHost.newTabSpec("BBSForumTotal");
        Bundle bundle = new Bundle();
        // Each tab gets its own Bundle that holds the fgid extra as its arguments.
        bundle.putString("fgid", getIntent().getStringExtra("fgid"));
        mTabSpec1.setIndicator("BBSForumTotal");
        mTabHost.addTab(mTabSpec1, BBSForumTotalFragment.class, bundle);

        TabHost.TabSpec mTabSpec2 = mTabHost.newTabSpec("BBSForumGet");
        Bundle bundle1 = new Bundle();
        bundle1.putString("fgid", getIntent().getStringExtra("fgid"));
        mTabSpec2.setIndicator("BBSForumGet");
        mTabHost.addTab(mTabSpec2, BBSForumGetFragment.class, bundle1);

        TabHost.TabSpec mTabSpec3 = mTabHost.newTabSpec("BBSForumMaintain");
        Bundle bundle2 = new Bundle();
        bundle2.putString("fgid", getIntent().getStringExtra("fgid"));
        mTabSpec3.setIndicator("BBSForumMaintain");
        mTabHost.addTab(mTabSpec3, BBSForumMaintainFragment.class, bundle2);

        TabHost.TabSpec mTabSpec4 = mTabHost.newTabSpec("BBSForumChange");
        Bundle bundle3 = new Bundle();
        bundle3.putString("fgid", getIntent().getStringExtra("fgid"));
        mTabSpec4.setIndicator("BBSForumChange");
        mTabHost.addTab(mTabSpec4, BBSForumChangeFragment.class, bundle3);

        TabHost.TabSpec mTabSpec5 = mTabHost.newTabSpec("BBSForumParty");
        Bundle bundle4 = new Bundle();
        bundle4.putString("fgid", getIntent().getStringExtra("fgid"));
        mTabSpec5.setIndicator("BBSForumParty");
        mTabHost.addTab(mTabSpec5, BBSForumPartyFragment.class, bundle4);

        // Reads mIndex, so onCreate sets it to MAIN before calling this method.
        mTabHost.setCurrentTab(mIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.li01:
        case R.id.brand_button01:
            // The if only guards the assignment; showWitchTab still runs when that tab is already
            // current.
            if (mIndex != ALL) {
                mIndex = ALL;
            }
            showWitchTab(mIndex);
            break;
        case R.id.li02:
        case R.id.brand_button02:
            if (mIndex != GET) {
                mIndex = GET;
            }
            showWitchTab(mIndex);
            break;
        case R.id.li03:
        case R.id.brand_button03:

            if (mIndex != MAIN) {
                mIndex = MAIN;
            }
            showWitchTab(mIndex);
            break;
        case R.id.li04:
        case R.id.brand_button04:
            if (mIndex != CHANGE) {
                mIndex = CHANGE;
            }
            showWitchTab(mIndex);
            break;
        case R.id.li05:
        case R.id.brand_button05:
            if (mIndex != PARTY) {
                mIndex = PARTY;
            }
            showWitchTab(mIndex);
            break;
        case R.id.right_button:
            // 发主题
            Intent intent;
            String userid = PreferenceTool.get("userid");
            // TextUtils.isEmpty treats null and "" alike, so a missing userid opens LoginActivity
            // with pointto bbssend.
            if (!TextUtils.isEmpty(userid)) {
                intent = new Intent(this, BBSSendActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("pointto", "bbssend");
            }
            // These extras go on whichever intent was chosen, even when userid is null.
            intent.putExtra("userid", userid);
            intent.putExtra("username", PreferenceTool.get("username"));
            intent.putExtra("fgid", fgid);
            startActivity(intent);
            break;
        case R.id.left_button:

            // Changes the icon, the FavorDao record and mIsFavor together so that they stay in
            // agreement.
            if (mIsFavor) {
                leftButton.setBackgroundResource(R.drawable.fav_no_selector);
                FavorDao.getInstance().unFavor(fgid, FavorDao.TYPE_BBS);
                ToastUtil.makeText(getApplicationContext(), "已取消收藏",
                        ToastUtil.LENGTH_LONG).show();
                mIsFavor = false;
            } else {
                leftButton.setBackgroundResource(R.drawable.fav_yes_selector);
                FavorDao.getInstance().favor(fgid, FavorDao.TYPE_BBS);

                ToastUtil.makeText(getApplicationContext(), "已收藏",
                        ToastUtil.LENGTH_LONG).show();
                mIsFavor = true;
            }
            break;
        case R.id.back_view:
            // 退出键
            finish();
            break;
        default:
            break;
        }

    }

    /**
     * 根据点击的不同选项，改变 按钮背景色
     * 
     */
    private void showWitchTab(int wich) {
        // Switches the tab first, then marks the button with the same index as selected.
        mTabHost.setCurrentTab(wich);
        changeButtonBg(wich);
    }

}
