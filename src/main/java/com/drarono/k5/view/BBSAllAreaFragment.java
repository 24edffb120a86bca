/*
 * Shows every forum area as a sectioned list with pinned headers and a letter index strip, loaded
 * once from BBSController after the activity is created. initView sets up the list with only a
 * loading footer and hides the letter strip. The Callback's onReceive stores the result in mList
 * and calls handData, which swaps the footer for a SectionBBSAdapter and fills and shows the
 * strip. Touching a letter moves the list and shows a floating letter added to the window, hidden
 * 1.5 seconds after the last touch and removed in onDestroyView. Picking an area saves it to
 * preferences and history and opens BBSSingleCityAllActivity.
 */
package com.drarono.k5.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;
import com.drarono.k5.adapter.SectionBBSAdapter;
import com.drarono.k5.asyncontroller.BBSController;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.LetterListView;
import com.drarono.k5.widget.PinnedHeaderListView;

import java.util.ArrayList;

public class BBSAllAreaFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        LetterListView.OnTouchingLetterChangedListener {
   

    private PinnedHeaderListView mListView;
    private LetterListView mLetterListView;
   
    private SectionBBSAdapter adapter;
    private ArrayList<BBSArea> mList;

    /**
     * Created on the first letter touch and then reused, so removeCallbacks can cancel the hide
     * that is still pending.
     */
    private OverlayRunnable overlayRunnable;
    /**
     * Floating letter added to the window by initOverlay.
     */
    private TextView overlay;
    private WindowManager windowManager;
    /**
     * Footer that shows while the areas load; handData removes it once data arrives.
     */
    private LinearLayout mLoadingLayout;
    private LayoutInflater mInflater;
 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_bbs_allarea, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

        // Until the Callback delivers the list and runs handData, only the loading footer shows.
        BBSController.getAreas(this,new Callback());
    }

    
    /**
     * 初始化
     */
    private void initView() {
       
        // Inflated without a parent so that it can be added as a list footer.
        mLoadingLayout= (LinearLayout) ToolBox.getLayoutInflater().inflate(R.layout.merchant_add_data, null);
        mListView = (PinnedHeaderListView) findViewById(R.id.list);
        mListView.addFooterView(mLoadingLayout);
        // The adapter stays null until handData, so the list shows only the footer.
        mListView.setAdapter(null);
        mListView.setOnItemClickListener(this);
    
        mLetterListView = (LetterListView) findViewById(R.id.letter_list);
        // Hidden until there are sections to index; handData makes it visible.
        mLetterListView.setVisibility(View.GONE);
        mInflater = ToolBox.getLayoutInflater();
        
        initOverlay();

    }
    
    private void initOverlay() {

        // Any failure here is only printed, which can leave windowManager null;
        // onTouchingLetterChanged calls this again in that case.
        try {
            overlay = (TextView) mInflater.inflate(R.layout.component_overlay, null);
            overlay.setVisibility(View.INVISIBLE);

            // Wrap-content, not focusable and not touchable, so the overlay takes no input away
            // from the list beneath it.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);

            windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlay, lp);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        // 移除 initOverlay 加到窗口上的字母浮层
        if (overlay != null && overlay.getParent() != null) {
            // A non-null parent shows the overlay is still attached, so removeView is skipped when
            // addView never succeeded.
            windowManager.removeView(overlay);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks before the data arrives, such as on the loading footer, do nothing.
        if (!CollectionsWrapper.isEmpty(mList)) {
            // The clicked position is one past the mList index: position 1 reads mList.get(0).
            BBSArea bbsarea = mList.get(position-1);
            Intent intent = new Intent(getActivity(), BBSSingleCityAllActivity.class);
            final String fgid = bbsarea.getFGid();
            String name = bbsarea.getForumName();
            intent.putExtra("fgid", fgid);
            Logger.v("cityid= ", fgid);
            intent.putExtra("name", name);
            Logger.v("cityName", name);
            // Saved as the current city; BBSAllCity2SingleFragment.getBBSId reads bbscityid back.
            PreferenceTool.put("bbscityid", fgid);
            PreferenceTool.put("bbscityname", name);
            PreferenceTool.commit();
            // The area is also recorded in history under TYPE_BBS before the city page opens.
            HistoryDao.getInstance().history(bbsarea, fgid, HistoryDao.TYPE_BBS);
            startActivity(intent);
              
        }
    }
    
   
    private void handData(){
        // A null or empty result leaves the loading footer in place and the letter strip hidden.
        if (!CollectionsWrapper.isEmpty(mList)) {
            
            mListView.removeFooterView(mLoadingLayout);   
            adapter = new SectionBBSAdapter(ToolBox.getLayoutInflater(), mList);
            
            mListView.setAdapter(adapter);
            // Inflated against mListView without attaching it, so its layout params come from the
            // list.
            mListView.setPinnedHeaderView(ToolBox.getLayoutInflater().inflate(R.layout.list_section, mListView,
                    false));
            // The letters come from the adapter's sections, so the strip matches the list headers.
            mLetterListView.fillPrefixes(adapter.getSections());
            mLetterListView.setVisibility(View.VISIBLE);
            // The listener is set only here, so letter touches cannot reach
            // onTouchingLetterChanged while adapter is still null.
            mLetterListView.setOnTouchingLetterChangedListener(this);
        }
    }

    /**
     * 字母事件监听
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        if (overlayRunnable == null) {
            overlayRunnable = new OverlayRunnable();
        }
        // Retries the overlay setup if initOverlay failed to get the window manager.
        if (windowManager == null) {
            initOverlay();
        }
      
        // -1 means no section for that letter; the list then stays where it is, but the letter is
        // still shown.
        int position = adapter.getPositionForIndex(s);
        if (position != -1) {
            mListView.setSelection(position);
            mListView.configureHeaderView(position);
        }
        overlay.setText(s);
        overlay.setVisibility(View.VISIBLE);
        // Cancelling before posting again means the overlay hides 1500 ms after the last touch:
        // touches at 0 and 1000 ms hide it at 2500 ms.
        getView().removeCallbacks(overlayRunnable);
        getView().postDelayed(overlayRunnable, 1500);
    }

    private class OverlayRunnable implements Runnable {

        @Override
        public void run() {
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
        }
    }
   
   private class Callback extends  DefaultHttpCallback<ArrayList<BBSArea>>{
       @Override
    
    public void onReceive(ArrayList<BBSArea> result, int state) {
        // Replaces any earlier list; handData does nothing when the result is empty.
        mList=result;
        BBSAllAreaFragment.this.handData();
    }
   }

}
