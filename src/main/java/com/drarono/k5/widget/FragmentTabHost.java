/*
 * Uses the TabHost only for its tab strip and shows Fragments in a separate container. Each tab
 * gets an empty placeholder view, and a tab change detaches the old tab's fragment and attaches or
 * creates the new one in one FragmentTransaction. setup() must be called before addTab(), which
 * needs the context and fragment manager. While the view is off the window, tab changes are not
 * applied. onAttachedToWindow then matches fragments restored by the fragment manager to the
 * current tab and shows it.
 */
package com.drarono.k5.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 以Fragment为内容的TabHost（support-v4 r7 没有 FragmentTabHost）。
 * 布局中需含 @android:id/tabs、@android:id/tabcontent 以及 setup() 传入的内容 FrameLayout。
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private FrameLayout mRealTabContent;
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabInfo mLastTab;
	private boolean mAttached;

	/**
	 * Binds a tab tag to the fragment class and arguments used to create it, plus the instance
	 * once it is created or found by tag.
	 */
	static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(String _tag, Class<?> _class, Bundle _args) {
			tag = _tag;
			clss = _class;
			args = _args;
		}
	}

	/**
	 * Supplies empty zero-size views as TabHost content, because the real content lives in the
	 * container.
	 */
	static class DummyTabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		public DummyTabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public FragmentTabHost(Context context) {
		super(context, null);
		super.setOnTabChangedListener(this);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnTabChangedListener(this);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		// The container is looked up only once; later setup calls keep the first one found.
		if (mRealTabContent == null) {
			mRealTabContent = (FrameLayout) findViewById(mContainerId);
			if (mRealTabContent == null) {
				throw new IllegalStateException(
						"No tab content FrameLayout found for id " + mContainerId);
			}
		}
		// Android saves a view's state only when the view has an id, so a host without one is
		// given the standard tabhost id.
		if (getId() == View.NO_ID) {
			setId(android.R.id.tabhost);
		}
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new DummyTabFactory(mContext));
		String tag = tabSpec.getTag();

		TabInfo info = new TabInfo(tag, clss, args);

		// A fragment restored under this tag may still be attached. Detaching it stops it from
		// showing over the current tab until its own tab is selected.
		if (mAttached) {
			// 已挂到窗口上时，确认这个tab的Fragment处于非活动状态
			info.fragment = mFragmentManager.findFragmentByTag(tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				ft.detach(info.fragment);
				ft.commit();
			}
		}

		mTabs.add(info);
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		String currentTab = getCurrentTabTag();

		// 让各tab的Fragment与当前tab一致
		FragmentTransaction ft = null;
		for (int i = 0; i < mTabs.size(); i++) {
			TabInfo tab = mTabs.get(i);
			tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
			// Restored fragments of other tabs are detached. The current tab becomes mLastTab, so
			// doTabChanged will not attach it a second time.
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTab)) {
					mLastTab = tab;
				} else {
					if (ft == null) {
						ft = mFragmentManager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}

		mAttached = true;
		ft = doTabChanged(currentTab, ft);
		if (ft != null) {
			ft.commit();
			// The pending work is run right away rather than waiting for the main thread's queue.
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (mAttached) {
			// 先执行挂起的事务（如 BBSLoadCityFragment 的 replace），再切换
			mFragmentManager.executePendingTransactions();
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		// The loop has no break, so when two tabs share a tag the later one is chosen.
		for (int i = 0; i < mTabs.size(); i++) {
			TabInfo tab = mTabs.get(i);
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab == null) {
			throw new IllegalStateException("No tab known for tag " + tabId);
		}
		// Selecting the tab already shown returns the transaction unchanged, and it may be null.
		if (mLastTab != newTab) {
			if (ft == null) {
				ft = mFragmentManager.beginTransaction();
			}
			if (mLastTab != null && mLastTab.fragment != null
					&& mLastTab.fragment.isAdded()) {
				ft.detach(mLastTab.fragment);
			}
			// 某个tab的Fragment可能用 replace 把自己换成了别的Fragment（BBSLoadCityFragment），
			// 切走时把这个外来的Fragment移除
			Fragment shown = mFragmentManager.findFragmentById(mContainerId);
			if (shown != null && shown.isAdded() && !isTabFragment(shown)) {
				ft.remove(shown);
			}
			Fragment f = newTab.fragment;
			// attach() only revives a detached fragment. A fragment that is neither added nor
			// detached, or is being removed, cannot be reused, so a new instance is added under
			// the tab's tag.
			if (f == null || f.isRemoving() || (!f.isAdded() && !f.isDetached())) {
				// 还没有，或已被别人移除：重新创建
				newTab.fragment = Fragment.instantiate(mContext,
						newTab.clss.getName(), newTab.args);
				ft.add(mContainerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}

			mLastTab = newTab;
		}
		return ft;
	}

	private boolean isTabFragment(Fragment f) {
		for (int i = 0; i < mTabs.size(); i++) {
			// Compares by identity with each tab's current instance, so a fragment put in by a
			// replace inside a tab never matches.
			if (mTabs.get(i).fragment == f) {
				return true;
			}
		}
		return false;
	}
}
