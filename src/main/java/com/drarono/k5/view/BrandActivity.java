/*
 * Hosts a car-series screen whose four content fragments sit in a FragmentTabHost, with the host's
 * own tab strip hidden and four buttons used as the switcher instead. onCreate reads the series
 * id, forum id and car name from APPConfig and the city id from preferences, builds the buttons,
 * then adds the tabs with those values passed as fragment arguments. The index field ties buttons
 * to tabs: each click changes it, switches the tab and re-marks the selected button. A
 * CancelableDialog is shown at the end of onCreate and stays up until dismissDialog is called.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarono.k5.APPConfig;
import com.drarono.k5.BaseFragmentActivity;
import com.drarono.k5.R;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.TimeAnalysis;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;
import com.drarono.k5.widget.FragmentTabHost;

/**
 * Car series detail screen with four tabs switched by buttons.
 */
public class BrandActivity extends BaseFragmentActivity {

    private static final String TAG = "BrandActivity";

    /**
     * Sizes the button array that changeButtonBg walks, and matches the four tabs added in addTab.
     */
    private static final int BUTTONSIZE = 4;

    private String mTitle;
    private String serialid;
    private String mFromuId;
    private String cityid;

    private FragmentTabHost mTabHost;
    private TextView centerText;
    private Button[] button = new Button[BUTTONSIZE];
    /**
     * Position of the selected tab and button, 0 to 3; addTab opens this tab, and click handling
     * compares against it to skip re-selecting the current tab.
     */
    private int index;
    private CancelableDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the endAnalysis call at the end of this method under the same key, so the
        // measured span covers the whole of onCreate.
        TimeAnalysis.startAnalysis("BrandActivityonCreate");
        serialid = APPConfig.SERIALID;
        mFromuId = APPConfig.FROUMID;
        mTitle = APPConfig.CARNAME + getString(R.string.main_car);
        // The city id falls back to "201" when no preference is stored; it is passed on only to
        // the promotion tab.
        cityid = PreferenceTool.get("cityid", "201");
        Logger.v(TAG, "serialid= " + serialid + ">>mFromuId= " + mFromuId + ">>mTitle= " + mTitle + ">>cityid= " + cityid);
        setContentView(R.layout.view_brand_message);
        // initView must run before changeButtonBg, since it fills the button array that method
        // reads.
        initView();
        index = 0;
        changeButtonBg(index);
        centerText.setText(mTitle);
        centerText.setVisibility(View.VISIBLE);
        changeButtonBg(index);
        // addTab assigns mTabHost, which the click listener needs, and opens tab index, which is 0
        // here.
        addTab();
        // Kept in a field so dismissDialog closes this same instance later.
        mDialog = new CancelableDialog(this);
        ToolBox.showDialog(this, mDialog);
        TimeAnalysis.endAnalysis("BrandActivityonCreate");
    }

    private void initView() {
        centerText = (TextView) findViewById(R.id.center_text);
        button[0] = ((Button) findViewById(R.id.brand_button01));
        button[0].setOnClickListener(onClickListener);
        button[1] = ((Button) findViewById(R.id.brand_button02));
        button[1].setOnClickListener(onClickListener);
        button[2] = ((Button) findViewById(R.id.brand_button03));
        button[2].setOnClickListener(onClickListener);
        button[3] = ((Button) findViewById(R.id.brand_button04));
        button[3].setOnClickListener(onClickListener);
        button[0].setText(getResources().getString(R.string.brand_launching));
        button[1].setText(getResources().getString(R.string.brand_evaluation));
        button[2].setText(getResources().getString(R.string.brand_promotion));
        button[3].setText(getResources().getString(R.string.brand_mouth));
        // Shows the button bar and hides the tab host's own tab widget, so tabs change only
        // through these buttons.
        findViewById(R.id.button_relative).setVisibility(View.VISIBLE);
        findViewById(android.R.id.tabs).setVisibility(View.GONE);
    }

    /**
     * Switches to the tab that belongs to the clicked button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.brand_button01:
                    // A click on the already selected button does nothing, so the tab is not set
                    // again and the buttons are not redrawn.
                    if (index != 0) {
                        index = 0;
                        mTabHost.setCurrentTab(index);
                        changeButtonBg(index);
                    }
                    break;

                case R.id.brand_button02:
                    if (index != 1) {
                        index = 1;
                        mTabHost.setCurrentTab(index);
                        changeButtonBg(index);
                    }
                    break;

                case R.id.brand_button03:
                    if (index != 2) {
                        index = 2;
                        mTabHost.setCurrentTab(index);
                        changeButtonBg(index);
                    }
                    break;

                case R.id.brand_button04:
                    if (index != 3) {
                        index = 3;
                        mTabHost.setCurrentTab(index);
                        changeButtonBg(index);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Marks the button at the given position as selected.
     */
    public void changeButtonBg(int num) {
        // Uses the selected state rather than setting backgrounds directly; for example num 2
        // selects only the third button, and a value outside 0 to 3 leaves none selected.
        for (int i = 0; i < button.length; i++) {
            button[i].setSelected(i == num);
        }
    }

    /**
     * Adds the four tabs to the tab host.
     */
    public void addTab() {
        mTabHost = (FragmentTabHost) findViewById(R.id.tab_brand_main);
        // Tab fragments are placed into the fl_tabcontent container through the support fragment
        // manager.
        mTabHost.setup(this, getSupportFragmentManager(),
                R.id.fl_tabcontent);

        // Tabs are added in button order, so tab position 0 to 3 matches button[0] to button[3];
        // each tab gets its own Bundle carrying the series id.
        TabHost.TabSpec mTabSpec1 = mTabHost.newTabSpec("BrandType");
        Bundle bundle1 = new Bundle();
        bundle1.putString("serialid", serialid);
        bundle1.putString("serialName", mTitle);
        mTabSpec1.setIndicator("BrandType");
        mTabHost.addTab(mTabSpec1, BrandTypeFragment.class, bundle1);

        TabHost.TabSpec mTabSpec2 = mTabHost.newTabSpec("BrandSysNews");
        Bundle bundle2 = new Bundle();
        bundle2.putString("serialid", serialid);
        mTabSpec2.setIndicator("BrandSysNews");
        mTabHost.addTab(mTabSpec2, BrandSysNewsFragment.class, bundle2);

        TabHost.TabSpec mTabSpec3 = mTabHost.newTabSpec("BrandPromotion");
        Bundle bundle3 = new Bundle();
        bundle3.putString("serialid", serialid);
        // Only the promotion tab receives the city id, under the key cityId.
        bundle3.putString("cityId", "" + cityid);
        mTabSpec3.setIndicator("BrandPromotion");
        mTabHost.addTab(mTabSpec3, PromotionFragment.class, bundle3);

        TabHost.TabSpec mTabSpec4 = mTabHost.newTabSpec("BrandReputation");
        Bundle bundle4 = new Bundle();
        bundle4.putString("serialid", serialid);
        mTabSpec4.setIndicator("BrandReputation");
        mTabHost.addTab(mTabSpec4, BrandReputationFragment.class, bundle4);

        mTabHost.setCurrentTab(index);
    }

    /**
     * Public so the dialog opened in onCreate can be closed from outside this class.
     */
    public void dismissDialog() {
        ToolBox.dismissDialog(this, mDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the first back press (repeat count 0) the superclass handling is skipped and false
        // is returned, reporting the key as not consumed here; repeated or other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        } else return super.onKeyDown(keyCode, event);
    }

}
