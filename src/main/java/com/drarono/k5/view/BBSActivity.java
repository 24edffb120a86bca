/*
 * Hosts the forum screen: a title bar with a post button and five category buttons that switch a
 * FragmentTabHost among five fragments. onCreate builds the views, marks button 0 selected and
 * then adds the tabs. One shared click listener sets mIndex from whichever button or its
 * surrounding item was tapped, then selects the tab at that index and re-highlights the buttons.
 * The standard tab widget is hidden, so these buttons are the only way to change tabs.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarono.k5.APPConfig;
import com.drarono.k5.R;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.widget.FragmentTabHost;

public class BBSActivity extends FragmentActivity {

    private FragmentTabHost mTabHost;

    /**
     * Must match the number of buttons filled in initView and tabs added in addTab, because
     * changeButtonBg and the click cases index both by the same number.
     */
    private static final int BUTTONSIZE = 5;
    private Button rightButton;
    /**
     * Selected category position, used both as tab index and as button index.
     */
    private int mIndex;
    private Button[] btn = new Button[BUTTONSIZE];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bbs);
        initView();

        // mIndex is set before addTab, which opens the tab at that index once all five are added.
        mIndex = 0;
        changeButtonBg(mIndex);
        addTab();
    }

    private void initView() {

        rightButton = (Button) findViewById(R.id.right_button);
        rightButton.setBackgroundResource(R.drawable.bbssend_for_blue_selector);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(onClickListener);
        TextView centerTxt = (TextView) findViewById(R.id.center_text);
        String titleTxt = APPConfig.CARNAME + getString(R.string.main_bbs);
        centerTxt.setText(titleTxt);
        findViewById(R.id.li01).setOnClickListener(onClickListener);
        findViewById(R.id.li02).setOnClickListener(onClickListener);
        findViewById(R.id.li03).setOnClickListener(onClickListener);
        findViewById(R.id.li04).setOnClickListener(onClickListener);
        findViewById(R.id.li05).setOnClickListener(onClickListener);
        btn[0] = (Button) findViewById(R.id.brand_button01);
        btn[0].setOnClickListener(onClickListener);
        btn[1] = (Button) findViewById(R.id.brand_button02);
        btn[1].setOnClickListener(onClickListener);
        btn[2] = (Button) findViewById(R.id.brand_button03);
        btn[2].setOnClickListener(onClickListener);
        btn[3] = (Button) findViewById(R.id.brand_button04);
        btn[3].setOnClickListener(onClickListener);
        btn[4] = (Button) findViewById(R.id.brand_button05);
        btn[4].setOnClickListener(onClickListener);

        btn[0].setText(R.string.bbs_hot);
        btn[1].setText(R.string.bbs_getcar);
        btn[2].setText(R.string.bbs_curing);
        btn[3].setText(R.string.bbs_change);
        btn[4].setText(R.string.bbs_friend);

        // Hiding the host's own tab widget leaves the five buttons as the only tab switch.
        findViewById(android.R.id.tabs).setVisibility(View.GONE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Each li0N item shares a case with its button, so tapping either picks the same
            // index; the post button falls through to the tab update with mIndex unchanged, which
            // just reapplies the current tab.
            switch (viewId) {
            case R.id.right_button:
                String userid = PreferenceTool.get("userid");
                Intent intent;
                // Any non-empty stored userid counts as logged in; otherwise the login screen is
                // opened with the pointto extra set to "bbssend".
                if (!TextUtils.isEmpty(userid)) {
                    intent = new Intent(BBSActivity.this, BBSSendActivity.class);
                } else {
                    intent = new Intent(BBSActivity.this, LoginActivity.class);
                    intent.putExtra("pointto", "bbssend");
                }
                startActivity(intent);
                break;
            case R.id.li01:
            case R.id.brand_button01:
                if (mIndex != 0) {
                    mIndex = 0;
                }
                break;
            case R.id.li02:
            case R.id.brand_button02:
                if (mIndex != 1) {
                    mIndex = 1;
                }
                break;
            case R.id.li03:
            case R.id.brand_button03:
                if (mIndex != 2) {
                    mIndex = 2;
                }
                break;
            case R.id.li04:
            case R.id.brand_button04:
                if (mIndex != 3) {
                    mIndex = 3;
                }
                break;
            case R.id.li05:
            case R.id.brand_button05:
                if (mIndex != 4) {
                    mIndex = 4;
                }
                break;
            }
            mTabHost.setCurrentTab(mIndex);
            changeButtonBg(mIndex);
        }
    };

    /**
     * Selects only the button at num and clears the others; a num outside 0 to 4 clears all of
     * them.
     */
    public void changeButtonBg(int num) {
        for (int i = 0; i < BUTTONSIZE; i++) {
            btn[i].setSelected(i == num);
        }
    }

    /**
     * Tabs are identified by tag but switched by position, so the order of these addTab calls
     * decides which fragment each button index opens; reordering them changes that mapping.
     */
    public void addTab() {
        mTabHost = (FragmentTabHost) findViewById(R.id.tab_bbs_main);
        mTabHost.setup(BBSActivity.this, getSupportFragmentManager(), R.id.fl_tabcontent);
        TabHost.TabSpec mTabSpec1 = mTabHost.newTabSpec("BBSHotFragment");
        mTabSpec1.setIndicator("BBSHotFragment");
        mTabHost.addTab(mTabSpec1, BBSHotFragment.class, null);

        TabHost.TabSpec mTabSpec2 = mTabHost.newTabSpec("BBSFriendFragment");
        mTabSpec2.setIndicator("BBSFriendFragment");
        mTabHost.addTab(mTabSpec2, BBSFriendFragment.class, null);

        TabHost.TabSpec mTabSpec3 = mTabHost.newTabSpec("BBSGetCarFragment");
        mTabSpec3.setIndicator("BBSGetCarFragment");
        mTabHost.addTab(mTabSpec3, BBSGetCarFragment.class, null);
        
        TabHost.TabSpec mTabSpec4 = mTabHost.newTabSpec("BBSUseCarFragment");
        mTabSpec4.setIndicator("BBSUseCarFragment");
        mTabHost.addTab(mTabSpec4, BBSUseCarFragment.class, null);
        
        TabHost.TabSpec mTabSpec5 = mTabHost.newTabSpec("BBSLoadCityFragment");
        mTabSpec5.setIndicator("BBSLoadCityFragment");
        mTabHost.addTab(mTabSpec5, BBSLoadCityFragment.class, null);
        
        // Requires the host to be set up and all tabs added, otherwise there is no tab at mIndex
        // to show.
        mTabHost.setCurrentTab(mIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
