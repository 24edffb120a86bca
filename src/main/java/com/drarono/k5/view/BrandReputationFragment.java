/*
 * Shows owner reviews of one car series in three pull-to-refresh lists, one per rating level,
 * switched by three buttons; only the chosen list is visible and all three share one adapter. The
 * level code (3 good, 2 middle, 1 bad) picks the database query, the network request and the
 * per-level cache field, while mIndex (0, 1, 2) picks the list view and button. Each level keeps
 * its own page counter: a refresh resets it to 1 and loading more advances it before the request.
 * On a switch the level's cached list is shown, else the database, else the network; replies
 * arrive in Callback, which checks they still belong to the shown level.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;
import com.drarono.k5.adapter.BrandReputationAdapter;
import com.drarono.k5.asyncontroller.SerialController;
import com.drarono.k5.dao.BrandReputationDao;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.db.model.BrandReputation;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.pull.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Owner reviews of a car series, split into good, middle and bad ratings.
 */
public class BrandReputationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.PullAndLoadMoreListener {

    /**
     * Three list views: index 0 good, 1 middle, 2 bad.
     */
    private final static int LISTSIZE = 3;
    private final static int BUTTONSIZE = 4;
    /**
     * Level codes sent to BrandReputationDao and SerialController; they run opposite to the list
     * index, so WELL is 3 but shown in list 0.
     */
    private static final int MIDDLE = 2;
	private static final int BAD = 1;
    private static final int WELL = 3;
    private Button[] button = new Button[BUTTONSIZE];
    private PullToRefreshListView mListViews[];
    private int mIndex;

	/**
	 * Current level; it starts at WELL, so the first load in initData fetches good reviews.
	 */
	private int mLevel = 3;
	/**
	 * Page of the latest request, copied from the current level's counter by getPage and
	 * getCurrentPage.
	 */
	private int mPageIndex = 1;

    /**
     * Page counters per level, reset to 1 by onRefresh and advanced by onLoadMore, so each list
     * pages on its own.
     */
    private int mWellPageIndex = 1;
    private int mMiddlePageIndex = 1;
    private int mBadPageIndex = 1;

    private TextView mEmpty;
	private String mSerialid;
    private BrandReputationAdapter mAdapter;

    /**
     * Set once the middle or bad tab has been opened; onResume then returns to the good tab and
     * reloads it.
     */
    private boolean isFirst = false;

    /**
     * Last data received per level, which hangChangeEvent shows again without a new query.
     */
    private ArrayList<BrandReputation> mWellReputationList;
    private ArrayList<BrandReputation> mMiddleReputationList;
    private ArrayList<BrandReputation> mBadReputationList;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_brandreputation, container, false);
	}

    private void initListView() {
        mListViews = new PullToRefreshListView[LISTSIZE];
        mListViews[0] = ((PullToRefreshListView) findViewById(R.id.listView_well));
        mListViews[1] = ((PullToRefreshListView) findViewById(R.id.listView_middle));
        mListViews[2] = ((PullToRefreshListView) findViewById(R.id.listView_bad));
        // One adapter is set on all three lists; only the visible list shows it, and
        // setListViewVisable empties it on each switch.
        mAdapter = new BrandReputationAdapter(ToolBox.getLayoutInflater());
        for (int i = 0; i < LISTSIZE; i++) {
            mListViews[i].setOnItemClickListener(this);
            mListViews[i].setPullAndLoadMoreListener(this);
            mListViews[i].setAdapter(mAdapter);
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        initView();
        initData();
	}

	/**
	 * Shows the given reviews in the current list.
	 *
	 * @param reputations
	 */
	public void setDataToListView(ArrayList<BrandReputation> reputations, int state) {
        // dataChangge also stores the list into the current level's cache field before handing it
        // to the adapter.
        if (!CollectionsWrapper.isEmpty(reputations)) {
            if (mAdapter == null) {
                mAdapter = new BrandReputationAdapter(ToolBox.getLayoutInflater());
            }
            dataChangge(reputations);
            mEmpty.setVisibility(View.GONE);
            int size = reputations.size();
            // Treats 15 rows as a full page: load-more stays on only when size divided by 15
            // equals the current page, or when state is 1. For example on page 1, 15 rows give
            // 15/15 = 1 and more can load; 10 rows give 0, so it turns off unless state is 1.
            if ((size / 15 != getCurrentPage()) && state != 1) {
                getListView(mIndex).setPullLoadEnable(false);
            } else {
                getListView(mIndex).setPullLoadEnable(true);
            }
        } else {
            // An empty result hides the list only for state 3; for other states the list and empty
            // text stay as they are.
            if ((state == 3)) {
                getListView(mIndex).setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every path so the pull indicator stops.
        getListView(mIndex).onRefreshComplete();
    }

    private void dataChangge(ArrayList<BrandReputation> list) {
        // The list is stored in the field for mLevel; any other level value only updates the
        // adapter.
        switch (mLevel) {
             case BAD:
                         mBadReputationList = list;
                break;

             case MIDDLE:
                         mMiddleReputationList = list;
                break;

             case WELL:
                         mWellReputationList = list;
                break;
             default:
                break;
        }
		mAdapter.setList(list);
	}

	/**
	 * Looks up the buttons and list views.
	 */
	public void initView() {
        mEmpty = (TextView) findViewById(R.id.txtView);
        button[0] = ((Button) findViewById(R.id.brandReputation_button01));
        button[0].setOnClickListener(this);
        button[1] = ((Button) findViewById(R.id.brandReputation_button02));
        button[1].setOnClickListener(this);
        button[2] = ((Button) findViewById(R.id.brandReputation_button03));
        button[2].setOnClickListener(this);
        initListView();
        mIndex = 0;
    }

	/**
	 * Highlights the button at the given position.
	 *
	 * @param i
	 */
	public void changeButtonBg(int i) {
        // The chosen button gets its own drawable (left, center or right) and the other two turn
        // transparent; values outside 0 to 2 change nothing.
        if (i == 0) {
            button[0].setBackgroundResource(R.drawable.reputation_left);
            button[1].setBackgroundResource(R.color.transparent);
            button[2].setBackgroundResource(R.color.transparent);
        } else if (i == 1) {
            button[0].setBackgroundResource(R.color.transparent);
            button[1].setBackgroundResource(R.drawable.reputation_center);
            button[2].setBackgroundResource(R.color.transparent);
        } else if (i == 2) {
            button[0].setBackgroundResource(R.color.transparent);
            button[1].setBackgroundResource(R.color.transparent);
            button[2].setBackgroundResource(R.drawable.reputation_right);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter indexes, so one is subtracted; a null item makes
        // the click do nothing.
        BrandReputation reputation = mAdapter.getItem(position - 1);
        if (reputation != null) {
            Intent intent = new Intent(getActivity(), ReputationDetailActivity.class);
            intent.putExtra("newsId", reputation.getReputationId());
            // The review's update time passes through ToolBox.changeTToSpace with "T" before
            // ToolBox.getDateTime formats it for the detail screen.
            intent.putExtra("publishTime", ToolBox.getDateTime(ToolBox.changeTToSpace("T", reputation.getUpdated())));
            // History is written first, then the adapter is notified so its rows are redrawn.
            HistoryDao.getInstance().history(reputation, reputation.getReputationId(), HistoryDao.TYPE_SERIAL_REPUTATION);
            mAdapter.notifyDataSetChanged();
            startActivity(intent);
        }
    }

    /**
     * Shows the cached list of the selected level, loading it from the database
     * or refreshing from the network when there is none.
     *
     * @param cachedList
     */
    private void hangChangeEvent(ArrayList<BrandReputation> cachedList) {
        // Sources are tried in order: the level's cached list, then page 1 from the database, then
        // the network; the first non-empty one is shown with state 0.
        if (CollectionsWrapper.isEmpty(cachedList)) {
            ArrayList<BrandReputation> storedList = BrandReputationDao.getInstance().query(mSerialid, mLevel, 1);
            if (CollectionsWrapper.isEmpty(storedList)) {
                // Both sources are empty here, so the refresh time comes from the empty cached
                // list before a pull refresh starts.
                getListView(mIndex).setRefreshTime(ToolBox.getFirstItemUpdateMills(cachedList));
                getListView(mIndex).autoRefresh();
            } else {
                setDataToListView(storedList, 0);
            }
        } else {
            setDataToListView(cachedList, 0);
        }
    }

    // Always returns the list view of the current index.
    private PullToRefreshListView getListView(int index) {
        return mListViews[mIndex];
    }

    private void setListViewVisable(int currentIndex) {
        // An empty list clears the shared adapter so the previous level's rows do not show under
        // the new button while its data loads.
        ArrayList<BrandReputation> list = new ArrayList<BrandReputation>();
        mAdapter.setList(list);
        for (int i = 0; i < LISTSIZE; i++) {
            // Only currentIndex stays visible; the other two lists are hidden.
            if (i == currentIndex) {
                mListViews[i].setVisibility(View.VISIBLE);
            } else {
                mListViews[i].setVisibility(View.GONE);
            }
        }
    }

	@Override
	public void onClick(View view) {
        switch (view.getId()) {
             // Each case sets the highlight, level and index before showing data, because
             // hangChangeEvent reads both mLevel and mIndex.
             case R.id.brandReputation_button01:
                changeButtonBg(0);
                mLevel = WELL;
                mIndex = 0;
                setListViewVisable(mIndex);
                hangChangeEvent(mWellReputationList);
                break;
             case R.id.brandReputation_button02:
                changeButtonBg(1);
                // Opening the middle or bad tab makes onResume reset to the good tab.
                isFirst = true;
                mLevel = MIDDLE;
                mIndex = 1;
                setListViewVisable(mIndex);
                hangChangeEvent(mMiddleReputationList);
                break;
             case R.id.brandReputation_button03:
                changeButtonBg(2);
                isFirst = true;
                mLevel = BAD;
                mIndex = 2;
                setListViewVisable(mIndex);
                hangChangeEvent(mBadReputationList);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts only the current level at page 1; other levels keep their counters.
        mPageIndex = 1;
        if (mLevel == BAD) {
            mBadPageIndex = 1;
        } else if (mLevel == MIDDLE) {
            mMiddlePageIndex = 1;
        } else if (mLevel == WELL) {
            mWellPageIndex = 1;
        }
        Logger.v("Level= ", "" + mLevel);
        // The Callback is created here, so it captures mLevel and mIndex as they are at request
        // time.
        SerialController.getReputations(this, new Callback(), mLevel, mPageIndex, mSerialid);
    }

    private int getPage() {
        // Advances the current level's counter and returns it; for example WELL at page 1 makes
        // the next request ask for page 2. An unknown level returns mPageIndex unchanged.
        switch (mLevel) {
            case BAD:
                mBadPageIndex++;
                mPageIndex = mBadPageIndex;
                break;
            case MIDDLE:
                mMiddlePageIndex++;
                mPageIndex = mMiddlePageIndex;
                break;
            case WELL:
                mWellPageIndex++;
                mPageIndex = mWellPageIndex;
                break;
            default:
                break;
        }
        return mPageIndex;
    }

    private int getCurrentPage() {
        // Reads the current level's counter without changing it, copying it into mPageIndex.
        switch (mLevel) {
            case BAD:
                mPageIndex = mBadPageIndex;
                break;
            case MIDDLE:
                mPageIndex = mMiddlePageIndex;
                break;
            case WELL:
                mPageIndex = mWellPageIndex;
                break;
            default:
                break;
        }
        return mPageIndex;
    }

    @Override
    public void onLoadMore() {
        // getPage runs before the request is built, so the counter already holds the page being
        // requested.
        SerialController.getReputations(this, new Callback(), mLevel, getPage(), mSerialid);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Runs only after the middle or bad tab has been opened; the first load is done by
		// onActivityCreated.
		if(isFirst) {
            Logger.v("state= ", "resume");
			// Index and level are reset before setListViewVisable and initData, which depend on
			// them.
			mIndex = 0;
			mLevel = WELL;
			setListViewVisable(mIndex);
			initData();
		}
	}

    private void initData() {
        Logger.v("mLevel= ", "" + mLevel);
        // The series id is read from the fragment arguments on every call, including calls from
        // onResume.
        mSerialid = getArguments().getString("serialid");
        changeButtonBg(0);
        // Both callers have mLevel at WELL here, so the stored good-review page given by
        // getCurrentPage is loaded into the good cache.
        mWellReputationList = BrandReputationDao.getInstance().query(mSerialid, mLevel, getCurrentPage());
        setDataToListView(mWellReputationList, 0);
        getListView(mIndex).setVisibility(View.VISIBLE);
        getListView(mIndex).setRefreshTime(ToolBox.getFirstItemUpdateMills(mWellReputationList));
        // A network refresh starts when ToolBox.isListDepreCated4Day judges the stored list
        // outdated.
        if (ToolBox.isListDepreCated4Day(mWellReputationList)) {
            getListView(mIndex).autoRefresh();
        }
    }


    private class Callback extends DefaultHttpCallback<ArrayList<BrandReputation>> {
        // the level and list the request was made for: a reply for a level no longer shown is only kept for it
        private final int level = mLevel;
        private final int index = mIndex;

        @Override
        public void onReceive(ArrayList<BrandReputation> result, int state) {
            // A result for another level goes into that level's cache field, where hangChangeEvent
            // finds it on the next switch, and only the requesting list's indicator is stopped.
            if (level != mLevel) {
                if (level == BAD) {
                    mBadReputationList = result;
                } else if (level == MIDDLE) {
                    mMiddleReputationList = result;
                } else {
                    mWellReputationList = result;
                }
                mListViews[index].onRefreshComplete();
                return;
            }
            // For the shown level the reply is displayed, then the refresh label is set to the
            // current time in milliseconds.
            setDataToListView(result, state);
            getListView(mIndex).setRefreshTime(String.valueOf(System.currentTimeMillis()));
        }
    }

}
