/*
 * Shows a pull-to-refresh list of review articles for one car series, first from the
 * BrandCommentDao cache and then from the network through SerialController. The series id comes
 * from the fragment arguments, and a network refresh starts on its own when the cached list is
 * judged stale. The cached load and every network reply both pass through setDataToView, and a
 * tapped item opens NewsDetailActivity after being recorded in the history.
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
import com.drarono.k5.adapter.BrandComentAdapter;
import com.drarono.k5.asyncontroller.SerialController;
import com.drarono.k5.dao.BrandCommentDao;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.db.model.BrandComent;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.pull.PullToRefreshListView;

import java.util.ArrayList;

/**
 * List of review articles for a car series.
 */
public class BrandCommentFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshListView.PullAndLoadMoreListener {

    private static final String TAG = "BrandCommentFragment";

    private PullToRefreshListView mListView;
    private TextView mTxtView;
    private BrandComentAdapter mAdapter;
    private String mSerialId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_brandcomment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "\u8bc4\u6d4b");
        mListView = (PullToRefreshListView) findViewById(R.id.news_list);
        mTxtView = (TextView) findViewById(R.id.list_empty);
        mListView.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(this);
        mListView.setPullAndLoadMoreListener(this);
        mTxtView.setVisibility(View.GONE);
        mSerialId = getArguments().getString("serialid");
        mAdapter = new BrandComentAdapter(ToolBox.getLayoutInflater());
        mListView.setAdapter(mAdapter);
        // Cached rows are shown first; the list's refresh label takes the first item's update
        // time.
        ArrayList<BrandComent> list = BrandCommentDao.getInstance().query(mSerialId);
        mListView.setRefreshTime(ToolBox.getFirstItemUpdateMills(list));
        if (ToolBox.isListDepreCated4Day(list)) mListView.autoRefresh();
        // State 0 marks cached data, so an empty cache keeps the list visible instead of showing
        // the empty text.
        setDataToView(list, 0);
    }

    private void setDataToView(ArrayList<BrandComent> brandNews, int state) {
        // The empty text replaces the list only when a network reply (nonzero state) is empty; an
        // empty list with state 0 still goes to the adapter.
        if (CollectionsWrapper.isEmpty(brandNews) && (state != 0)) {
            mTxtView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTxtView.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new BrandComentAdapter(ToolBox.getLayoutInflater());
            }
            mAdapter.setList(brandNews);
        }
        // Runs on both paths so the refresh indicator stops whatever the result.
        mListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter indexes, so one is subtracted; a null item makes
        // the click do nothing.
        BrandComent item = mAdapter.getItem(position - 1);
        if (item != null) {
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("newsid", item.getmNewId());
            intent.putExtra("title", "\u8bc4\u6d4b");
            intent.putExtra("facetitle", item.getmTitle());
            intent.putExtra("filepath", item.getmFilePath());
            intent.putExtra("author", item.getmAuthor());
            intent.putExtra("pushtime", ToolBox.getDateTime(item.getmPushtime()));
            // The history row is written first, then the adapter is notified so its rows are
            // redrawn.
            HistoryDao.getInstance().history(item, item.getmNewId(), HistoryDao.TYPE_SERIAL_COMMENT);
            mAdapter.notifyDataSetChanged();
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh requests the series' comments again; the reply arrives in Callback.
        SerialController.getComments(this, new Callback(), mSerialId);
    }

    @Override
    public void onLoadMore() {

    }

    class Callback extends DefaultHttpCallback<ArrayList<BrandComent>> {
        @Override
        public void onReceive(ArrayList<BrandComent> result, int state) {
            setDataToView(result, state);
            // After each reply the refresh label is set to the current time in milliseconds, as
            // text.
            mListView.setRefreshTime(System.currentTimeMillis() + "");
        }
    }

}
