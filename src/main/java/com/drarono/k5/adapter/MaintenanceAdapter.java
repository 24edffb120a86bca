/*
 * Shows one row per MaintenanceItem with a cycle title, a total price shown as a single value or a
 * min～max range, and a nested ListView of that cycle's detail entries. Each row gets a new
 * MaintenanceDetailAdapter over the item's detail ids. All of these adapters resolve ids against
 * the one id-to-detail map held here. After attaching the adapter, the row passes the nested list
 * to ViewTools.setListViewHeightBasedOnChildren.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.MaintenanceDetail;
import com.drarono.k5.db.model.MaintenanceItem;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.tool.ViewTools;

import java.util.ArrayList;
import java.util.HashMap;

public class MaintenanceAdapter extends BaseAdapter {
    private ArrayList<MaintenanceItem> mItems;
    /**
     * Handed by reference to each MaintenanceDetailAdapter created in getView, so changes to the
     * map show in detail rows bound later.
     */
    private HashMap<String, MaintenanceDetail> mDetails;
    private LayoutInflater mLayoutInflater;

    public MaintenanceAdapter(ArrayList<MaintenanceItem> items, HashMap<String, MaintenanceDetail> details) {
        this.mDetails = details;
        this.mItems = items;
        mLayoutInflater = ToolBox.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null item list gives 0 rows.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.adapter_maintenance, null, false);
            holder.title = (TextView) convertView.findViewById(R.id.maintenance_title_tv);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.maintenance_total_price_tv);
            holder.detailList = (ListView) convertView.findViewById(R.id.maintenance_detail_listview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mItems != null) {
            MaintenanceItem item = mItems.get(position);
            if (item != null) {
                holder.title.setText(item.getCycleId());
                String totalPrice;
                // Equal bounds print one number, and unequal bounds print a range joined by a
                // full-width tilde. Min 300 and max 300 give "300"; min 300 and max 500 give
                // "300～500".
                if (item.getTotalPriceMax() == item.getTotalPriceMin()) {
                    totalPrice = item.getTotalPriceMin() + "";
                } else {
                    totalPrice = item.getTotalPriceMin() + "～" + item.getTotalPriceMax();
                }
                holder.totalPrice.setText(totalPrice);

                // Refresh detail list item.
                holder.detailList.setAdapter(new MaintenanceDetailAdapter(item.getDetailsId(), mDetails));
                // Runs after setAdapter, so it gets the list already holding this cycle's rows.
                ViewTools.setListViewHeightBasedOnChildren(holder.detailList);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView totalPrice;
        ListView detailList;
    }

}
