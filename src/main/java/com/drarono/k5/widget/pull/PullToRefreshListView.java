/*
 * A ListView with a header that stretches for pull-to-refresh and a footer that loads more. The
 * header's visible height is the layout height of its content view. Touch moves near the top grow
 * or shrink it, releasing past full height starts a refresh, and a ValueAnimator collapses it
 * back. Loading more starts on a footer click, on releasing an upward drag with the footer
 * visible, or when an upward scroll reaches the end. Both actions call PullAndLoadMoreListener and
 * stay flagged until onRefreshComplete.
 */
package com.drarono.k5.widget.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.k5.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 自带一个下拉头（位置0，不可点击）和一个“查看更多”的尾，列表项的位置从1开始。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface PullAndLoadMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Header states: plain arrow, arrow turned up once pulled past full height, and spinner while
	 * refreshing.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	/** 下拉的阻尼 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 300;
	private static final int ROTATE_DURATION = 180;

	private PullAndLoadMoreListener mListener;

	private View mHeaderView;
	private View mHeaderContent;
	private int mHeaderHeight;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ImageView mHeaderArrow;
	private View mHeaderProgress;
	private int mHeaderState = STATE_NORMAL;
	private Animation mRotateUp;
	private Animation mRotateDown;
	private ValueAnimator mHeaderAnimator;

	private View mFooterContent;
	private View mFooterProgress;
	private View mFooterLoading;
	private View mFooterHint;

	private boolean mRefreshing;
	private boolean mLoadingMore;
	private boolean mPullLoadEnable;

	/**
	 * -1 means no touch baseline has been set yet.
	 */
	private float mLastY = -1;
	/**
	 * Direction of the latest non-zero move; it decides whether load-more may start on release or
	 * during a scroll.
	 */
	private boolean mPullingUp;
	private int mScrollState = SCROLL_STATE_IDLE;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		// The full height is read from the layout's fixed height before setHeaderVisibleHeight(0)
		// overwrites the same layout params.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		setHeaderVisibleHeight(0);
		addHeaderView(mHeaderView, null, false);

		mRotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUp.setDuration(ROTATE_DURATION);
		mRotateUp.setFillAfter(true);
		mRotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDown.setDuration(ROTATE_DURATION);
		mRotateDown.setFillAfter(true);

		ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.getChildAt(0);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterLoading = footer.findViewById(R.id.xlistview_footer_loading);
		mFooterHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		// The whole footer is clickable, but startLoadMore ignores clicks while loading is
		// disabled or already under way.
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);

		// The list is its own scroll listener, so onScroll can start load-more.
		super.setOnScrollListener(this);
	}

	public void setPullAndLoadMoreListener(PullAndLoadMoreListener listener) {
		mListener = listener;
	}

	/**
	 * @param millis 上次更新的时间（毫秒），空表示没有
	 */
	public void setRefreshTime(String millis) {
		String text = "";
		if (!TextUtils.isEmpty(millis)) {
			// The value is parsed as epoch milliseconds. Text that is not a number is shown
			// unchanged, and empty input clears the label.
			try {
				text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
						.format(new Date(Long.parseLong(millis.trim())));
			} catch (NumberFormatException e) {
				text = millis;
			}
		}
		mHeaderTime.setText(text);
	}

	/**
	 * 显示下拉头并开始刷新
	 */
	public void autoRefresh() {
		if (mRefreshing) {
			return;
		}
		// A running collapse is cancelled first, so it cannot shrink the header after it has been
		// opened.
		cancelHeaderAnimator();
		setHeaderVisibleHeight(mHeaderHeight);
		setSelection(0);
		// onRefresh is called right away, and the header stays open until onRefreshComplete.
		startRefresh();
	}

	/**
	 * 显示或隐藏“查看更多”
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (enable) {
			// Enabling clears any unfinished load-more, so the footer shows its hint and not the
			// spinner.
			mLoadingMore = false;
			setFooterLoading(false);
			mFooterContent.setVisibility(View.VISIBLE);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 结束刷新和加载更多
	 */
	public void onRefreshComplete() {
		if (mRefreshing) {
			// mRefreshing is cleared before resetHeaderHeight, so the header collapses to 0
			// instead of stopping at full height.
			mRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
		if (mLoadingMore) {
			mLoadingMore = false;
			setFooterLoading(false);
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeaderState(STATE_REFRESHING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || mLoadingMore || mRefreshing) {
			return;
		}
		mLoadingMore = true;
		setFooterLoading(true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		mFooterLoading.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
	}

	private void setHeaderState(int state) {
		// Repeating the current state does nothing, so the many move events in one pull don't
		// restart the arrow animation.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mHeaderArrow.clearAnimation();
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				mHeaderArrow.clearAnimation();
				mHeaderArrow.startAnimation(mRotateUp);
				mHeaderHint.setText(R.string.xlistview_header_hint_ready);
			} else {
				// The arrow rotates back only when leaving the ready state; coming from
				// refreshing, it is simply reset.
				if (mHeaderState == STATE_READY) {
					mHeaderArrow.startAnimation(mRotateDown);
				} else {
					mHeaderArrow.clearAnimation();
				}
				mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			}
		}
		mHeaderState = state;
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights are clamped to 0, so an upward drag cannot push the header below
		// hidden.
		lp.height = height < 0 ? 0 : height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mRefreshing) {
			// While a refresh runs, the spinner state is kept whatever the height.
			setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the top of the list, where the header is, in view while it grows.
		setSelection(0);
	}

	/**
	 * 收起下拉头：刷新中停在完整高度，否则收起
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		// Nothing to do when the header is hidden, or when refreshing and not pulled past full
		// height. A refreshing header pulled to 150 with full height 100 animates from 150 to 100;
		// a header that is not refreshing animates to 0.
		if (height == 0 || (mRefreshing && height <= mHeaderHeight)) {
			return;
		}
		cancelHeaderAnimator();
		mHeaderAnimator = ValueAnimator.ofInt(height, mRefreshing ? mHeaderHeight : 0);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	private void cancelHeaderAnimator() {
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
			mHeaderAnimator = null;
		}
	}

	private boolean isFooterVisible() {
		// The count includes the header and footer, so the footer is on screen exactly when the
		// last position is visible.
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the gesture's down event never reached this method, the first event seen sets the
		// baseline.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullingUp = false;
			// A new touch stops a running collapse, so the finger takes over the header height.
			cancelHeaderAnimator();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (deltaY != 0) {
				mPullingUp = deltaY < 0;
			}
			// The header reacts only at the top of the list, and only when it is already open or
			// the finger moves down. Dividing by 1.8 means a 90px drag opens it by 50px.
			if (getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture. The baseline is reset, a
			// pull past full height starts a refresh, and the header animates to its resting
			// height.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (!mRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (mPullingUp && isFooterVisible()) {
				startLoadMore();
			}
			break;
		}
		// The event is always passed on, so normal list scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 向上滑到底部时加载更多
		if (mScrollState != SCROLL_STATE_IDLE && mPullingUp
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Reached only while the list is scrolling upward to its last row, so a fling that
			// reaches the end also loads more. startLoadMore ignores the repeated calls.
			startLoadMore();
		}
	}
}
