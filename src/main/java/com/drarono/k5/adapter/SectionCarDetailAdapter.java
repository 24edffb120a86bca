/*
 * Lists car parameters as rows of title and value, showing a group header on rows the base adapter
 * marks as section starts. The rows come from the base adapter's CarParam list; values come from a
 * separate string list matched to rows by position. The adapter also acts as the list's scroll
 * listener, passing the first visible position to PinnedHeaderListView so the floating header
 * stays in step.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.widget.PinnedHeaderListView;

import java.util.List;

/**
 * 车型参数列表：按参数分组显示标题和值
 */
public class SectionCarDetailAdapter extends AbsSectionListAdapter<CarParam> implements AbsListView.OnScrollListener {

    /**
     * Parallel to the headers list: the value at index i belongs to the row at position i.
     */
    private List<String> mValues;

    public SectionCarDetailAdapter(LayoutInflater inflater, List<CarParam> headers, List<String> values) {
        super(inflater, headers);
        mValues = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder itemViewHolder = null;

        // A new row caches its three text views in a holder stored as the view's tag; a recycled
        // row reads that holder back instead of searching the layout again.
        if (view == null) {
            itemViewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_section_cardetail_item, null);
            itemViewHolder.header = (TextView) view.findViewById(R.id.header_text);
            itemViewHolder.title = (TextView) view.findViewById(R.id.txtView1);
            itemViewHolder.value = (TextView) view.findViewById(R.id.txtView2);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) view.getTag();
        }

        CarParam currentItem = getItem(position);
        if (currentItem != null) {
            itemViewHolder.header.setText(currentItem.getName());
            itemViewHolder.title.setText(currentItem.getTitle());
            // 表值来自数据库中以分号拼接的字符串，个数可能与表头不一致
            if (mValues != null && position < mValues.size()) {
                itemViewHolder.value.setText(mValues.get(position));
            } else {
                // Rows past the end of the values list show a blank value; for example, with 10
                // parameters and 8 values, positions 8 and 9 are blank. Clearing the text also
                // stops a recycled row from showing another row's value.
                itemViewHolder.value.setText("");
            }

            // Only positions the base class marks show the group header; GONE hides it everywhere
            // else, so a reused row does not keep an old header.
            if (isPinnerPosition(position)) {
                view.findViewById(R.id.header_parent).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.header_parent).setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Nothing is needed when scrolling starts or stops; only the position updates in onScroll
     * matter.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The instanceof check lets this adapter serve an ordinary list without a failed cast.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Holds the header, title and value views of one row so each bind can skip findViewById.
     */
    static class ViewHolder {
        TextView header;

        TextView title;

        TextView value;
    }
}
