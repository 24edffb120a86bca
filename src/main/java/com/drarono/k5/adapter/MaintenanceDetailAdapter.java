/*
 * Lists the maintenance details of one cycle. Each id in mDetailsId is looked up in the shared
 * map, and each row shows a one-based index, the item name and the price. An id with no entry in
 * the map produces a row with only its index.
 */
package com.drarono.k5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.MaintenanceDetail;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;
import java.util.HashMap;

public class MaintenanceDetailAdapter extends BaseAdapter {
    private ArrayList<String> mDetailsId;
    /**
     * Looked up by id on each bind, so it must be non-null whenever mDetailsId holds ids.
     */
    private HashMap<String, MaintenanceDetail> mDetails;
    private LayoutInflater mLayoutInflater;

    public MaintenanceDetailAdapter(ArrayList<String> detailsId, HashMap<String, MaintenanceDetail> details) {
        this.mDetails = details;
        this.mDetailsId = detailsId;
        mLayoutInflater = ToolBox.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null id list gives 0 rows.
        return mDetailsId == null ? 0 : mDetailsId.size();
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
            convertView = mLayoutInflater.inflate(R.layout.adapter_maintenance_detail, null, false);
            holder = new ViewHolder();
            holder.index = (TextView) convertView.findViewById(R.id.maintenance_index_tv);
            holder.desc = (TextView) convertView.findViewById(R.id.maintenance_desc_tv);
            holder.price = (TextView) convertView.findViewById(R.id.maintenance_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The index is one-based: position 0 shows "1" and position 2 shows "3".
        holder.index.setText((position+1) + "");
        if (mDetailsId != null) {
            String id = mDetailsId.get(position);
            MaintenanceDetail detail = mDetails.get(id);
            if (detail != null) {
                holder.desc.setText(detail.getItemName());
                holder.price.setText(detail.getItemPrice());
            } else {
                holder.desc.setText("");
                holder.price.setText("");
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView index;
        TextView desc;
        TextView price;
    }
}
