/*
 * Adapter that splits a list of Groupable items into sections by group name for a
 * PinnedHeaderListView. The constructor counts items per group once and builds parallel arrays of
 * section names, sizes and start positions. The lookup methods binary-search those arrays. The
 * pinned-header methods take list positions one greater than data positions, and
 * getPositionForIndex adds that same one back.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.model.Groupable;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.widget.PinnedHeaderListView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbsSectionListAdapter<T extends Groupable> extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter {

    protected int mTotalCount = 0;
    /**
     * These are parallel arrays indexed by section: mSections holds the names,
     * mCountsOfEachSection the sizes, and mPositions the data index where each section starts.
     */
    protected int[] mCountsOfEachSection;
    protected int[] mPositions;
    protected String[] mSections;
    protected final LayoutInflater inflater;
    protected List<T> mDatas;

    public AbsSectionListAdapter(LayoutInflater inflater, List<T> datas) {
        this.inflater = inflater;
        this.mDatas = datas;
        // When CollectionsWrapper reports the data empty, the counts are never built: mTotalCount
        // stays 0 and the arrays stay null.
        if (!CollectionsWrapper.isEmpty(datas)) {
            updateTotalCount();
        }
    }

    private synchronized void updateTotalCount() {
        this.mTotalCount = mDatas.size();
        // LinkedHashMap keeps groups in the order they first appear, so sections follow the data
        // order.
        Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < mTotalCount; i++) {
            String groupName = mDatas.get(i).getGroupName();
            if (map.containsKey(groupName)) {
                Integer count = map.get(groupName);
                map.put(groupName, ++count);
            } else {
                map.put(groupName, 1);
            }
        }

        int sectionCount = map.size();
        mSections = new String[sectionCount];
        this.mCountsOfEachSection = new int[sectionCount];
        mPositions = new int[sectionCount];
        Set<Map.Entry<String, Integer>> es = map.entrySet();
        int currentIndex = 0, positionOfSection = 0;
        for (Map.Entry<String, Integer> entry : es) {
            // Each start is the sum of the earlier counts; for example, groups A, A, B, C, C, C
            // give starts 0, 2, 3. These match real indexes only when each group's items sit
            // together in mDatas.
            mPositions[currentIndex] = positionOfSection;
            mSections[currentIndex] = entry.getKey();
            int currentCounts = entry.getValue();
            this.mCountsOfEachSection[currentIndex] = currentCounts;
            positionOfSection += currentCounts;
            currentIndex++;
        }
    }

    /** 
     * @see com.drarono.k5.widget.PinnedHeaderListView.PinnedHeaderAdapter#getPinnedHeaderState(int)
     */
    @Override
    public int getPinnedHeaderState(int position) {
        position--;
        if (mDatas == null || position < 0) {
            return PINNED_HEADER_GONE;
        }

        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        // The header is pushed up on the last row before the next section starts, for example row
        // 2 when the starts are 0, 3, 7. In the last section the clamped lookup returns that
        // section's own start, so the header stays visible.
        return (nextSectionPosition != -1 && position == nextSectionPosition - 1) ? PINNED_HEADER_PUSHED_UP
                : PINNED_HEADER_VISIBLE;
    }

    /** 
     * @see com.drarono.k5.widget.PinnedHeaderListView.PinnedHeaderAdapter#configurePinnedHeader(android.view.View, int, int)
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        position--;
        int section = getSectionForPosition(position);
        if (section != -1) {
            String title = mSections[section];
            ((TextView) header.findViewById(R.id.header_text)).setText(title);
        }
    }

    /** 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mTotalCount;
    }

    /** 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getPositionForSection(int section) {
        if (mPositions == null)
            return 0;
        if (section < 0) {
            section = 0;
        }
        // Out-of-range sections are clamped to the first or last section instead of failing.
        if (section >= mPositions.length) {
            section = mPositions.length - 1;
        }
        return mPositions[section];
    }

    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mTotalCount) {
            return -1;
        }
        int index = Arrays.binarySearch(mPositions, position);
        // A miss returns -(insertionPoint)-1, so -index-2 is the section just before the insertion
        // point. With starts 0, 3, 7, position 5 gives -3, which becomes section 1.
        return index >= 0 ? index : -index - 2;
    }

    public boolean isPinnerPosition(int position) {
        return Arrays.binarySearch(mPositions, position) >= 0;
    }

    public String[] getSections() {
        return mSections;
    }

    public int getPositionForIndex(String index) {
        // Arrays.binarySearch gives a reliable result only when mSections is sorted in ascending
        // order. A name that is not found maps to position 0.
        int headerPosition = Arrays.binarySearch(mSections, index);
        return headerPosition >= 0 ? getPositionForSection(headerPosition) + 1 : 0;
    }
}
