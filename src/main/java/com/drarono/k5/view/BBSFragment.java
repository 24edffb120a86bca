/*
 * Base screen for a forum post list. Subclasses supply a post type and a forum id, and this code
 * shows cached posts first, then refreshes and pages them from the network. onActivityCreated
 * reads the first 15 cached rows from BBSforumDao and refreshes automatically when ToolBox reports
 * them outdated. onRefresh and onLoadMore request pages through BBSController, and Callback and
 * SerialCallback pass the results into setDataToListView. mPageIndex and isLoadMore are written by
 * the request methods and read by the callbacks, so a callback sees the values from the latest
 * request.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;
import com.drarono.k5.adapter.BBSforumAdapter;
import com.drarono.k5.asyncontroller.BBSController;
import com.drarono.k5.asyncontroller.SerialController;
import com.drarono.k5.dao.BBSforumDao;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.dao.SeriesDao;
import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public abstract class BBSFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshListView.PullAndLoadMoreListener {
    private static final String TAG = "BBSFragment";

    private BBSforumDao mDao;
    private BBSforumAdapter mAdapter;

    private PullToRefreshListView mListView;
    private TextView mEmptyTxt;

    private int mPageIndex = 1;
    private String bbsID;
    private boolean isLoadMore = false;
    private String mSerialId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A forum id from the subclass wins; when getBBSId returns null, the stored preference
        // "bbscityid" is used, with "2" as the default.
        if (getBBSId() != null) {
            bbsID = getBBSId();
        } else {
            bbsID = PreferenceTool.get("bbscityid", "2");
        }
        Logger.v(TAG, "bbsId= " + bbsID);

        return inflater.inflate(R.layout.view_bbshot, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        mDao = BBSforumDao.getInstance();
        // Loads page 1 (mPageIndex starts at 1) with 15 rows, the same page size that
        // setDataToListView divides by.
        final ArrayList<BBSforum> list = mDao.query(getType(), bbsID,
                mPageIndex, 15);
        // Passing STATE_LOCAL keeps the empty text hidden and the no-more-data toast silent for
        // cached data, so an empty cache shows no empty message.
        setDataToListView(list, HttpCallBack.STATE_LOCAL);
        mListView.setRefreshTime(ToolBox.getFirstItemUpdateMills(list));
        if (ToolBox.isListDepreCated4Day(list)) {
            mListView.autoRefresh();
        }
    }

    private void initView() {
        mEmptyTxt = (TextView) findViewById(R.id.list_empty);
        mListView = (PullToRefreshListView) findViewById(R.id.news_list);
        mListView.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(this);
        mListView.setPullAndLoadMoreListener(this);

        // A serial id is read from the arguments only when no forum id is known; onRefresh uses
        // mSerialId as its second choice.
        if (TextUtils.isEmpty(bbsID)) {
            mSerialId = getArguments().getString("serialid");
            if (!TextUtils.isEmpty(mSerialId)) {
                Serial serial = SeriesDao.getInstance().querySingleSerial(
                        mSerialId);

                if (serial != null) {
                    Logger.v(TAG, "mFgid= " + bbsID);
                }
            }
        }
        mAdapter = new BBSforumAdapter(ToolBox.getLayoutInflater());
        mListView.setAdapter(mAdapter);
    }

    public void onResume() {
        super.onResume();
        // A "send" value of "yes" triggers one automatic refresh on resume; clearing and
        // committing it first keeps later resumes from refreshing again.
        String send = PreferenceTool.get("send");

        if (send != null && send.equals("yes")) {
            PreferenceTool.put("send", "");
            PreferenceTool.commit();
            Logger.d(TAG, "执行成功");
            mListView.autoRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions count one leading row before the adapter items, so position 1 maps to item 0.
        BBSforum bbsforum = (BBSforum) mAdapter.getItem(position - 1);
        if (bbsforum != null) {
            final Intent intent = new Intent(getActivity(),
                    BBSDetailActivity.class);
            intent.putExtra("fgid", bbsforum.getFGid());
            intent.putExtra("tid", bbsforum.getTid());
            // The post is recorded in history under its topic id before the detail screen opens,
            // and the adapter then redraws its rows.
            HistoryDao
                    .getInstance()
                    .history(bbsforum, bbsforum.getTid(),
                            HistoryDao.TYPE_BBS_POST);
            mAdapter.notifyDataSetChanged();
            startActivity(intent);
        }
    }

    /**
     * Replaces the adapter's list with result, sorted newest first, then decides whether
     * pull-to-load-more stays on; the refresh animation is ended in every case, empty input
     * included.
     */
    public void setDataToListView(ArrayList<BBSforum> result, int state) {
        if (!CollectionsWrapper.isEmpty(result)) {
            mEmptyTxt.setVisibility(View.GONE);

            seqByTime(result);
            mAdapter.setBbsType(getType());
            mAdapter.setList(result);
            int size = result.size();
            // Load more stays on when result holds exactly mPageIndex full pages or the state is
            // STATE_ENOUGH_DATA. 15 items on page 1 gives 15/15 = 1 and enables it, 14 gives 0 and
            // disables it, and 30 items on page 2 gives 2 and enables it.
            if (size / 15 == mPageIndex
                    || state == HttpCallBack.STATE_ENOUGH_DATA) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
                // The no-more-data toast appears only past the first page and only for network
                // results, never for cached ones.
                if (mPageIndex != 1) {
                    if (state != HttpCallBack.STATE_LOCAL) {
                        Logger.v(TAG, "PageIndex= " + mPageIndex);
                        ToastUtil.showMessage(getApplicationContext(),
                                R.string.no_more_data, ToastUtil.LENGTH_SHORT);
                    }
                }
            }
        } else {
            // An empty or null result shows the empty text only when it came from a request; the
            // adapter keeps its previous list.
            if (state != HttpCallBack.STATE_LOCAL) {
                mEmptyTxt.setVisibility(View.VISIBLE);
            }
        }

        mListView.onRefreshComplete();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and clearing isLoadMore makes Callback treat the answer as a fresh
        // first page.
        this.isLoadMore = false;
        this.mPageIndex = 1;
        mEmptyTxt.setVisibility(View.GONE);

        // With a forum id the posts are fetched directly. With only a serial id, the serial detail
        // is fetched first and SerialCallback then requests the posts. With neither, the spinner
        // is stopped so it does not keep running.
        if (!TextUtils.isEmpty(bbsID)) {
            BBSController.getSubPosts(this, new Callback(), bbsID, getType(),
                    mPageIndex);
        } else if (!TextUtils.isEmpty(mSerialId)) {
            SerialController.getDetail(this, new SerialCallback(), mSerialId);
        } else {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        this.isLoadMore = true;
        // The page index is advanced before the request, so the controller is asked for the next
        // page.
        this.mPageIndex++;
        BBSController.getSubPosts(this, new Callback(), bbsID, getType(),
                mPageIndex);
    }

    public class SerialCallback extends DefaultHttpCallback<Serial> {

        /**
         * A non-null serial leads to the post request for the current bbsID and page; a null one
         * shows the empty text and stops the spinner.
         */
        public void onReceive(Serial result, int state) {
            if (result != null) {
                BBSController.getSubPosts(BBSFragment.this, new Callback(),
                        bbsID, getType(), mPageIndex);
            } else {
                mEmptyTxt.setVisibility(View.VISIBLE);
                mListView.onRefreshComplete();
            }

        }

    }

    private class Callback extends DefaultHttpCallback<ArrayList<BBSforum>> {

        @Override
        public void onReceive(ArrayList<BBSforum> result, int state) {
            Logger.v(TAG, "more== " + isLoadMore);
            Logger.v(TAG, "state== " + state);

            // A failed load-more only shows a retry toast and turns load-more back on, leaving the
            // shown list as it is. Every other answer, a failed refresh included, goes through
            // setDataToListView and stamps the current time as the refresh time.
            if (isLoadMore && state == STATE_FROM_NET_EXCEPTION) {
                ToastUtil.showMessage(getApplicationContext(),
                        R.string.neterror_tryagain, ToastUtil.LENGTH_SHORT);
                mListView.setPullLoadEnable(true);
            } else {
                setDataToListView(result, state);

                mListView.setRefreshTime("" + System.currentTimeMillis());
            }
        }

    }

    /**
     * Sorts in place by last-post date, newest first. When lhs is earlier than rhs the comparator
     * returns 1, placing lhs after rhs; equal dates return 0.
     */
    private void seqByTime(ArrayList<BBSforum> result) {
        Collections.sort(result, new Comparator<BBSforum>() {

            @Override
            public int compare(BBSforum lhs, BBSforum rhs) {
                Date d1 = ToolBox.stringToDate(lhs.getLastpost());
                Date d2 = ToolBox.stringToDate(rhs.getLastpost());
                if (d1.before(d2))
                    return 1;
                else
                    return d1.equals(d2) ? 0 : -1;
            }

        });
    }

    /**
     * Post type passed to the DAO, the controller and the adapter.
     */
    protected abstract String getType();

    /**
     * Forum id for this list; returning null makes onCreateView fall back to the stored
     * preference.
     */
    protected abstract String getBBSId();
}
