/*
 * Abstract news-list fragment; subclasses supply the news type and an analytics event key. On
 * start it shows the first 25 cached items of that type from NewsDao and refreshes automatically
 * if that data is stale. A pull-to-refresh resets paging and asks NewsController for page 1.
 * Load-more asks for the next page, passing the publish time of the last shown item. Each response
 * comes back through Callback into setDataToListView, which updates the adapter, the empty view
 * and whether load-more stays enabled.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;
import com.drarono.k5.adapter.NewsAdapter;
import com.drarono.k5.asyncontroller.NewsController;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.dao.NewsDao;
import com.drarono.k5.db.model.News;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.pull.PullToRefreshListView;

import java.util.ArrayList;

public abstract class GeneralNewsActivity extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshListView.PullAndLoadMoreListener {
    private PullToRefreshListView mListView;
    private TextView mEmptyView; // 空数据视图
    private NewsAdapter mAdapter; // 新闻列表
    /**
     * One-based page counter: onRefresh resets it and onLoadMore raises it before each request.
     */
    private int mPageIndex = 1; // 当前新闻页数
    private NewsDao mNewsDao;
    /**
     * Publish time of the last item handed to the adapter, sent with load-more requests; onRefresh
     * clears it to an empty string.
     */
    private String mPublishTime; // 用于获取更多

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.view_newslist, container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化界面
        mListView = (PullToRefreshListView) findViewById(R.id.lv_newslist);
        mListView.setOnItemClickListener(this);
        mListView.setPullAndLoadMoreListener(this);

        mEmptyView = (TextView) findViewById(R.id.list_empty);

        // 初始化数据
        mAdapter = new NewsAdapter(ToolBox.getLayoutInflater(), getType());
        mListView.setAdapter(mAdapter);
        mNewsDao = NewsDao.getInstance();
        // Up to 25 cached items of this type are shown right away, before any network request.
        ArrayList<News> news = mNewsDao.query(1, 25, getType());
        // 0: 本地数据
        setDataToListView(news, HttpCallBack.STATE_LOCAL);

        mListView.setRefreshTime(ToolBox.getFirstItemUpdateMills(news));
        // A stale cached list triggers a refresh on its own; otherwise the cached data stays until
        // the user pulls.
        if (ToolBox.isListDepreCated4Day(news)) {
            mListView.autoRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracting one turns the list row position into the adapter index; a null item is
        // ignored.
        News news = (News) mAdapter.getItem(position-1);
        if (null == news) {
            return;
        }

        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("newsid", news.getNewsid());
        intent.putExtra("author", news.getAuthor());
        intent.putExtra("facetitle", news.getTitle());
        intent.putExtra("filepath", news.getFilepath());
        intent.putExtra("source", news.getSourceUrl());
        intent.putExtra("pushtime", ToolBox.getDateTime(news.getPublishtime()));
        // History is recorded and the analytics event sent before the detail screen opens, and the
        // adapter is told to redraw after the history update.
        HistoryDao.getInstance().history(news, news.getNewsid(), HistoryDao.TYPE_NEWS);
        MobclickAgent.onEvent(getActivity(), getAnalysisKey());
        mAdapter.notifyDataSetChanged();
        startActivity(intent);
    }

    public void setDataToListView(ArrayList<News> list, int status) {
        // 刷新/加载数据
        if (!CollectionsWrapper.isEmpty(list)) {
            mEmptyView.setVisibility(View.GONE);
            mAdapter.setList(list);
            int size = list.size();
            // 标记发布时间
            mPublishTime = list.get(size - 1).getPublishtime();

            // 更改页数
            if ((size / 25 != mPageIndex) && status != HttpCallBack.STATE_ENOUGH_DATA
                    && status != HttpCallBack.STATE_LOCAL) {
                mListView.setPullLoadEnable(false);
                if (mPageIndex != 1 && status != HttpCallBack.STATE_LOCAL) {
                    ToastUtil.showMessage(getApplicationContext(), R.string.no_more_data, ToastUtil.LENGTH_SHORT);
                }
            } else {
                mListView.setPullLoadEnable(true);
            }
        } else if (status != HttpCallBack.STATE_LOCAL) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        // The refresh indicator is always ended, including for empty results.
        mListView.onRefreshComplete();
    }

    public abstract String getType();

    protected abstract String getAnalysisKey();

    @Override public void onRefresh() {
        // A refresh goes back to page 1 with no publish time and hides the empty view until the
        // response arrives.
        mPageIndex = 1;
        mPublishTime = "";
        mEmptyView.setVisibility(View.GONE);
        NewsController.getGeneralNews(this, new  Callback(),mPageIndex, mPublishTime, getType());
    }

    @Override public void onLoadMore() {
        ++mPageIndex;
        NewsController.getGeneralNews(this, new Callback(), mPageIndex, mPublishTime, getType());
    }


    private class Callback extends  DefaultHttpCallback<ArrayList<News>>{
        @Override
        public void onReceive(ArrayList<News> result, int status) {
            setDataToListView(result, status);
            // The refresh time is stored as the current time in milliseconds, passed as a string.
            mListView.setRefreshTime(System.currentTimeMillis() + "");
            }
    }
}
