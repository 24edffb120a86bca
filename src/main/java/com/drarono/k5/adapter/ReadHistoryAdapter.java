/*
 * Lists reading history in one of two shapes, chosen by the type given at construction. CARTYPE
 * rows show Serial entries from one list, and every other type shows CarSummary entries from a
 * second list. The type stays fixed for the adapter's life; setList only replaces one of the two
 * lists and asks the view to refresh. Each getView call inflates a fresh row, stores the data item
 * as the view tag and fills the views from that tag, so a row's data is reached through its tag
 * rather than through getItem.
 */
package com.drarono.k5.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.db.model.Serial;

import java.util.List;

public class ReadHistoryAdapter extends BaseAdapter {

    private List<Serial> mData;
    private List<CarSummary> mList;
    protected LayoutInflater inflater;
    /**
     * Selects which list getCount and getView use; setList never changes it.
     */
    private int mType;
    public static final int CARTYPE = 0;
    public static final int CARSERIES = 1;
    public static final int ARTICLE = 2;
    public static final int FORUM = 3;
    public static final int POST = 4;

    public ReadHistoryAdapter(List<Serial> data, List<CarSummary> list,
            int type, LayoutInflater inflater) {
        mData = data;
        mList = list;
        mType = type;
        this.inflater = inflater;
    }

    /**
     * Only the list matching the given type is replaced and the other argument is ignored, so the
     * displayed rows change only when this type matches the one set at construction.
     */
    public void setList(int type, List<Serial> data, List<CarSummary> carSummarys) {
        if (type == CARTYPE) {
            mData = data;
        } else {
            mList = carSummarys;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list counts as zero rows.
        if (mType == CARTYPE) {
            count = mData != null ? mData.size() : 0;
        } else {
            count = mList != null ? mList.size() : 0;
        }
        return count;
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
        switch (mType) {
        case CARTYPE:
            // The convertView argument is not reused; a new row is inflated on every call.
            convertView = inflater.inflate(R.layout.adapter_favcarlist, null);
            convertView.setTag(mData.get(position));
            TextView name = (TextView) convertView.findViewById(R.id.carName);
            ImageView image = (ImageView) convertView
                    .findViewById(R.id.carImage);
            TextView priceTxt = (TextView) convertView
                    .findViewById(R.id.carPrice);
            Serial se = (Serial) convertView.getTag();

            name.setText(se.getAliasName());
            String img = se.getPicture();
            // The picture URL falls back to the cover photo, and when both are empty no image load
            // is requested.
            if (TextUtils.isEmpty(img)) {
                img = se.getCoverPhoto();
            }
            if (!TextUtils.isEmpty(img)) {
                HOApp.getInstance().getBitmapManager().display(image, img);
            }
            priceTxt.setText(se.getDealerPrice());
            break;

        case CARSERIES:
        case ARTICLE:
        case FORUM:
        case POST:
            convertView = inflater.inflate(R.layout.adapter_history01, null);
            convertView.setTag(mList.get(position));
            TextView carNameTxt = (TextView) convertView.findViewById(R.id.name);
            TextView averagePriceTxt = (TextView) convertView.findViewById(R.id.text00);
            TextView referPriceTxt = (TextView) convertView.findViewById(R.id.text01);
            ImageView carImage = (ImageView) convertView
                    .findViewById(R.id.readhistroy_photo_iv);

            CarSummary cs = (CarSummary) convertView.getTag();

            HOApp.getInstance().getBitmapManager()
                    .display(carImage, cs.getmCarImage());

            // Series "S" and car "C" give "S C". With an empty series only the car name is shown,
            // and with an empty car name only the series name is shown.
            if (!TextUtils.isEmpty(cs.getmSeriesName())
                    && !TextUtils.isEmpty(cs.getmCarName())) {
                carNameTxt.setText(cs.getmSeriesName() + " " + cs.getmCarName());
            } else {
                if (TextUtils.isEmpty(cs.getmSeriesName())) {
                    carNameTxt.setText(cs.getmCarName());
                } else if (TextUtils.isEmpty(cs.getmCarName())) {
                    carNameTxt.setText(cs.getmSeriesName());
                }
            }

            averagePriceTxt.setText(cs.getmAveragePrice());
            referPriceTxt.setText("指导价: " + cs.getmCarReferPrice());
            break;

        // For any other type, the passed convertView is returned as it came in.
        default:
            break;
        }

        return convertView;
    }

}
