/*
 * Base list adapter backed by an ArrayList. setList swaps the data and refreshes the view, and the
 * count, item and id methods read that list, tolerating null.
 */
package com.drarono.k5.tool;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 以 ArrayList 为数据源的列表适配器，子类只需实现 getView
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;

	protected ArrayList<T> mList;

	protected Activity mContext;

	/**
	 * With this constructor mContext stays null, so subclasses that use mContext need the Activity
	 * constructor.
	 */
	public ArrayListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
		this.inflater = context.getLayoutInflater();
	}

	public void setList(ArrayList<T> list) {
		// The list is kept by reference. Later edits to it need another setList or
		// notifyDataSetChanged before they show.
		this.mList = list;
		notifyDataSetChanged();
	}

	public void setList(T[] array) {
		// The array is copied into a new list, so later changes to the array do not reach the
		// adapter. A null array clears the list.
		setList(array == null ? null : new ArrayList<T>(Arrays.asList(array)));
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// A null list or an out-of-range position returns null instead of throwing.
		if (mList == null || position < 0 || position >= mList.size()) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the item id.
		return position;
	}
}
