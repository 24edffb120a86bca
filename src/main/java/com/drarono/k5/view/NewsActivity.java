/*
 * Hosts four news sections in a FragmentTabHost whose own tab strip is hidden, so switching
 * happens through four li views and four buttons that share one click listener. Both controls of a
 * pair map to the same index, 0 to 3, which is kept in mIndex, passed to the tab host and used to
 * mark one button as selected. onCreate must build the views before changeButtonBg reads the
 * button array, and addTab runs last, opening the tab at mIndex.
 */
package com.drarono.k5.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.widget.FragmentTabHost;

public class NewsActivity extends FragmentActivity {

	private String TAG = "NewsActivity";
	
	private TextView centerTxt;
	
	private static final int BUTTONSIZE = 4;
	/**
	 * Slots 0 to 3 line up with the tab order set in addTab; they stay null until initView fills
	 * them.
	 */
	private Button[] btn = new Button[BUTTONSIZE];
	
	private int mIndex = 0;
	
    private FragmentTabHost mTabHost;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_news);
		
		initView();
		mIndex = 0;
		changeButtonBg(mIndex);
		
		addTab();
	}
	
	private void initView(){
		centerTxt = (TextView)findViewById(R.id.center_text);
		centerTxt.setText(R.string.main_news);
		findViewById(R.id.back_view).setVisibility(View.INVISIBLE);
		findViewById(R.id.li01).setOnClickListener(onClickListener);
		findViewById(R.id.li02).setOnClickListener(onClickListener);
		findViewById(R.id.li03).setOnClickListener(onClickListener);
		findViewById(R.id.li04).setOnClickListener(onClickListener);
		
		btn[0] = (Button)findViewById(R.id.brand_button01);
		btn[0].setOnClickListener(onClickListener);
		btn[1] = (Button)findViewById(R.id.brand_button02);
		btn[1].setOnClickListener(onClickListener);
		btn[2] = (Button)findViewById(R.id.brand_button03);
		btn[2].setOnClickListener(onClickListener);
		btn[3] = (Button)findViewById(R.id.brand_button04);
		btn[3].setOnClickListener(onClickListener);
		
		btn[0].setText(getResources().getString(R.string.news_top));
		btn[1].setText(getResources().getString(R.string.news_evaluating));
		btn[2].setText(getResources().getString(R.string.news_shop));
		btn[3].setText(getResources().getString(R.string.news_newcar));
		
		setUniversalTitle(this, R.string.news);
		
		findViewById(android.R.id.tabs).setVisibility(View.GONE);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if ((viewId == R.id.li01) || (viewId == R.id.brand_button01)) {
				if(mIndex != 0){
					mIndex = 0;
				}
			}
			if ((viewId == R.id.li02) || (viewId == R.id.brand_button02)) {
				if(mIndex != 1){
					mIndex = 1;
				}
			}
			if ((viewId == R.id.li03) || (viewId == R.id.brand_button03)) {
				if(mIndex != 2){
					mIndex = 2;
				}
			}
			if ((viewId == R.id.li04) || (viewId == R.id.brand_button04)) {
				if(mIndex != 3){
					mIndex = 3;
				}
			}
			// Runs even when the clicked view matched no branch, which just reselects the current
			// tab. Example: tapping li03 or brand_button03 sets mIndex to 2, shows the third tab
			// and selects only btn[2].
			mTabHost.setCurrentTab(mIndex);
			changeButtonBg(mIndex);
		}
	};

	/**
	 * Selects the button at num and deselects the rest; a num outside 0 to 3 leaves none selected.
	 */
	public void changeButtonBg(int num) {
		for (int i = 0; i < BUTTONSIZE; i++) {
			btn[i].setSelected(i==num);
		}
	}
	
	public void addTab(){
	   mTabHost = (FragmentTabHost)findViewById(R.id.tab_news_main);
	   // Tab fragments are placed in the fl_tabcontent container.
	   mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_tabcontent);
		
	   // Insertion order fixes the tab indexes: 0 headline, 1 evaluation, 2 shopping guide, 3 new
	   // car, matching the button labels set in initView.
	   TabHost.TabSpec mTabSpec1 = mTabHost.newTabSpec("HeadLineNewsActivity");
	   mTabSpec1.setIndicator("NewsHeadLineActivity");
	   mTabHost.addTab(mTabSpec1, NewsHeadLineActivity.class, null);
	   
	   TabHost.TabSpec mTabSpec2 = mTabHost.newTabSpec("EvaluationNewsActivity");
	   mTabSpec2.setIndicator("EvaluationNewsActivity");
	   mTabHost.addTab(mTabSpec2, NewsEvaluationActivity.class, null);
	   
	   TabHost.TabSpec mTabSpec3 = mTabHost.newTabSpec("ShoppingGuideNewsActivity");
	   mTabSpec3.setIndicator("ShoppingGuideNewsActivity");
	   mTabHost.addTab(mTabSpec3, NewsShoppingGuideActivity.class, null);
	   
	   TabHost.TabSpec mTabSpec4 = mTabHost.newTabSpec("NewCarNewsActivity");
	   mTabSpec4.setIndicator("NewCarNewsActivity");
	   mTabHost.addTab(mTabSpec4, NewsNewCarActivity.class, null);
	   
	   mTabHost.setCurrentTab(mIndex);	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first back press returns false without calling super, so the default Activity
			// back handling is skipped and the key is reported as unhandled; repeats and all other
			// keys go to super.
			if (event.getRepeatCount() == 0) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void setUniversalTitle(Activity context ,int titleId) {
	        // The view is looked up on this activity; if the layout has no txt_universal_title,
	        // the call does nothing.
	        TextView titleTxt = (TextView) findViewById(R.id.txt_universal_title);
	        if (titleTxt != null) {
	            titleTxt.setText(getString(titleId));
	        }
	}
}
