/*
 * Binds BrandPromotion items into rows that show the title, a date string cut from the publish
 * time and the dealer name, with already-viewed items drawn in gray. Child views are looked up
 * once per inflated row and cached in a ViewHolder that recycled rows reuse.
 */
package com.drarono.k5.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.tool.ArrayListAdapter;
import com.drarono.k5.tool.ToolBox;

public class PromotionAdapter extends ArrayListAdapter<BrandPromotion> {

    private static final String TAG = "PromotionAdapter";

    public static final int TYPE_NO_CONTENT = 0;

    public static final int TYPE_CONTENT = 1;

    public PromotionAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        ViewHolder itemViewHolder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.adapter_promotion, null);

            itemViewHolder = new ViewHolder();

            itemViewHolder.promotionTitleTxt = (TextView) view.findViewById(R.id.promotion_name);
            itemViewHolder.promotionDateTxt = (TextView) view.findViewById(R.id.promotion_data);
            itemViewHolder.promotionName = (TextView) view.findViewById(R.id.promotion_names);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) view.getTag();
        }

        BrandPromotion item = getItem(position);

        if (item != null) {
            // The publish time goes through ToolBox.changeTToSpace twice, first with "Z" and then
            // with "T", and only its first 10 characters are kept. The resulting string must be at
            // least 10 characters long, or substring throws StringIndexOutOfBoundsException.
            String startTime = ToolBox.changeTToSpace("Z", item.getPublishTime());
            String created = ToolBox.changeTToSpace("T", startTime).substring(0,10);
            itemViewHolder.promotionTitleTxt.setText(item.getTitle());
            itemViewHolder.promotionDateTxt.setText(created);
            itemViewHolder.promotionName.setText(item.getDealerName());

            // Both colors are set explicitly because a recycled row keeps the color of the item it
            // showed before.
            if(item.isHistoryed()){
                itemViewHolder.promotionTitleTxt.setTextColor(Color.GRAY);
            } else {
                itemViewHolder.promotionTitleTxt.setTextColor(Color.BLACK);
            }
        }
        return view;
    }

    class ViewHolder {
        TextView promotionTitleTxt;

        TextView promotionDateTxt;

        TextView promotionName;
    }

}
