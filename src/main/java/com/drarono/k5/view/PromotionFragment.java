/*
 * Shows a paged list of brand promotions for one serial and the saved city. On start it fills the
 * list from BrandPromotionDao's stored page, then triggers a pull refresh when
 * ToolBox.isListDepreCated4Day flags that data. Pull-to-refresh and load-more both ask
 * SerialController for a page and feed the reply back through setDataToListView. mPageIndex is
 * shared by these paths: refresh resets it to 1, load-more advances it, and setDataToListView
 * reads it to decide whether more pages can exist. Tapping a row records it in history and opens
 * PromotionDetailActivity.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;
import com.drarono.k5.adapter.PromotionAdapter;
import com.drarono.k5.asyncontroller.SerialController;
import com.drarono.k5.dao.BrandPromotionDao;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.pull.PullToRefreshListView;

import java.util.ArrayList;

public class PromotionFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshListView.PullAndLoadMoreListener {
    private PullToRefreshListView mListView;
    private PromotionAdapter mAdapter;
    private BrandPromotionDao mDao;

    private TextView mEmptyTxt;

    private String mCityId;
    private String mSerialid;

    /**
     * Page the next request asks for; setDataToListView also compares it with the list size to
     * judge whether further pages exist.
     */
    private int mPageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.view_promotion, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because it sets mCityId and mSerialid, which the cached query
        // below depends on.
        initView();
        mDao = BrandPromotionDao.getInstance();
        ArrayList<BrandPromotion> list = mDao.query(mCityId, mSerialid, mPageIndex);
        // State 0 marks cached data, so an empty cache leaves the empty-list text hidden.
        setDataToListView(list, 0);
        mListView.setRefreshTime(ToolBox.getFirstItemUpdateMills(list));
        if (ToolBox.isListDepreCated4Day(list)) {
            mListView.autoRefresh();
        }
    }

    public void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.promotion_list);
        mListView.setOnItemClickListener(this);
        mListView.setPullAndLoadMoreListener(this);

        mEmptyTxt = (TextView) findViewById(R.id.list_empty);

        // The city falls back to "201" when none is saved; the serial id comes from the fragment
        // arguments, so they must be set before this fragment is shown.
        mCityId = PreferenceTool.get("cityid", "201");
        mSerialid = getArguments().getString("serialid");

        mAdapter = new PromotionAdapter(ToolBox.getLayoutInflater());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click position is one ahead of the adapter index, so position 1 reads adapter item
        // 0.
        BrandPromotion item = mAdapter.getItem(position - 1);
        if (item != null) {
            Intent intent = new Intent(getActivity(), PromotionDetailActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("pushtime", item.getPublishTime());
            intent.putExtra("id", item.getPromotionID());
            intent.putExtra("url", item.getNewsUrl());
            // Records the opened promotion under TYPE_SERIAL_PROMOTION, then redraws the list
            // before the detail screen opens.
            HistoryDao.getInstance().history(item, item.getPromotionID(), HistoryDao.TYPE_SERIAL_PROMOTION);
            mAdapter.notifyDataSetChanged();
            startActivity(intent);
        }
    }

    public void setDataToListView(ArrayList<BrandPromotion> promotions, int state) {
        if (!CollectionsWrapper.isEmpty(promotions)) {
            mEmptyTxt.setVisibility(View.GONE);
            mAdapter.setList(promotions);
            int size = promotions.size();

            // With 10 items per page, size / 10 counts full pages; load-more stays on only when
            // that count equals mPageIndex or state is 1. Example: page 2 with 15 items gives 1 !=
            // 2, so load-more stops and the toast shows; page 1 with 7 items gives 0 != 1, so
            // load-more stops with no toast.
            if (size / 10 != mPageIndex && state != 1) {
                mListView.setPullLoadEnable(false);
                if (mPageIndex != 1) { // 系统固定首页是10条数据
                    ToastUtil.showMessage(getApplicationContext(),
                            R.string.no_more_data, ToastUtil.LENGTH_SHORT);
                }
            } else {
                mListView.setPullLoadEnable(true);
            }
        } else {
            // An empty result shows the empty text only for states other than 0, the cached state.
            if (state != 0) {
                mEmptyTxt.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every path, so the pull or load-more indicator always ends.
        mListView.onRefreshComplete();
    }

    @Override
    public void onRefresh() {
        // A refresh starts over at page 1 and hides any earlier empty message until the reply
        // decides again.
        mPageIndex = 1;
        mEmptyTxt.setVisibility(View.GONE);
        SerialController.getPromotions(this, new Callback(), mPageIndex, mCityId, mSerialid);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so the reply is judged against the new page
        // number.
        mPageIndex++;
        SerialController.getPromotions(this, new Callback(), mPageIndex, mCityId, mSerialid);
    }

    private class Callback extends DefaultHttpCallback<ArrayList<BrandPromotion>> {
        @Override
        public void onReceive(ArrayList<BrandPromotion> result, int state) {
            setDataToListView(result, state);
            // Server replies are stamped with the current time as a string, while the start-up
            // path uses the time taken from the cached list.
            mListView.setRefreshTime(System.currentTimeMillis() + "");
        }
    }
}
