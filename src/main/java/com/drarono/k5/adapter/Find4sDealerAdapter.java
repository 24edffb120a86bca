/*
 * Lists dealers with full name, sales address and call-center number. A row's dial button opens
 * one DialDialog, shared by all rows, with that row's number. Rows reuse their views through a
 * holder stored in the tag, and a null list counts as empty.
 */
package com.drarono.k5.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.DialDialog;

import java.util.ArrayList;

public class Find4sDealerAdapter extends BaseAdapter {

    private ArrayList<Dealer> mDealers;
    private LayoutInflater mInflater;
    /**
     * One dialog instance serves the whole list; each tap sets its number right after showing it.
     */
    private DialDialog mDialDialog;

    public Find4sDealerAdapter(ArrayList<Dealer> dealers, DialDialog dialDialog) {
        this.mDealers = dealers;
        this.mInflater = ToolBox.getLayoutInflater();
        this.mDialDialog = dialDialog;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getView is not called on a missing list.
        return mDealers == null ? 0 : mDealers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are reached only through mDealers.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent and attachToRoot false; the row is returned and the list
            // adds it itself.
            convertView = mInflater.inflate(R.layout.adapter_dealer_find4s, null, false);
            holder = new ViewHolder();
            holder.name = ((TextView) convertView.findViewById(R.id.dealer_name));
            holder.addr = ((TextView) convertView.findViewById(R.id.dealer_addr));
            holder.tel = ((TextView) convertView.findViewById(R.id.dealer_tel));
            holder.dial = ((Button) convertView.findViewById(R.id.dealer_dial_btn));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mDealers != null) {
            Dealer dealer = mDealers.get(position);
            if (dealer != null) {
                holder.name.setText(dealer.getVendorFullName());
                holder.addr.setText(dealer.getVendorSaleAddr());
                final String callCenterNumber = dealer.getCallCenterNumber();
                holder.tel.setText(callCenterNumber);
                // Only a non-empty number gets a click handler. A null or empty number leaves the
                // button without one.
                if (!TextUtils.isEmpty(callCenterNumber)) {
                    holder.dial.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialDialog.show();
                            // The dialog is shown first and then given the number, wrapped in a
                            // one-element array.
                            mDialDialog.setTel(new String[] { callCenterNumber });
                        }
                    });
                } else {
                    // A recycled row must not keep the previous dealer's number
                    holder.dial.setOnClickListener(null);
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView addr;
        TextView tel;
        Button dial;
    }

}
