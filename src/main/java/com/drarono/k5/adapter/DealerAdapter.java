/*
 * Binds Dealer rows from ArrayListAdapter into a quote list showing a shop-type icon, vendor name,
 * a price formatted in 万, the address, a promotion state and an ask-price button. Tapping the
 * button starts AskPriceActivity with the car name, name and image taken from the hash map, plus
 * the dealer, city, car and serial ids. The map and the two ids come only from the four-argument
 * constructor, and the click handler reads them. A static helper converts ASCII text to full-width
 * characters.
 */
package com.drarono.k5.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.tool.ArrayListAdapter;
import com.drarono.k5.view.AskPriceActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

public class DealerAdapter extends ArrayListAdapter<Dealer> {

    private String serialId;
    private String carId;

    /**
     * Read on click under the keys "carName", "name" and "image". String.valueOf turns a missing
     * "carName" or "image" into the text "null", while "name" is added only when present.
     */
    private HashMap<String, Object> hashMap;

    public DealerAdapter(Activity context) {
        super(context);
    }

    public DealerAdapter(Activity context, HashMap<String, Object> hashMap, String carid, String serialId) {
        super(context);
        this.hashMap = hashMap;
        this.carId = carid;
        this.serialId = serialId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up once, when the row is inflated, and cached in the tag;
        // recycled rows reuse that holder.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_dealer, null);
            holder = new ViewHolder();
            holder.dealerAdress = (TextView) convertView.findViewById(R.id.dealer_adress);
            holder.askPrice = (Button) convertView.findViewById(R.id.title_button);
            holder.img = (ImageView) convertView.findViewById(R.id.dealer_img);
            holder.dealerNameTxt = (TextView) convertView.findViewById(R.id.dealer_name);
            holder.dealerPriceTxt = (TextView) convertView.findViewById(R.id.dealer_price);
            holder.dealerProImg = (ImageView) convertView.findViewById(R.id.dealer_pro_img);
            holder.dealerCarAdvicePriceTxt = (TextView) convertView.findViewById(R.id.dealer_carAdvicePrice_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Dealer dealer = getItem(position);
        String bizmode = dealer.getVendorBizMode();
        // Only the exact string "综合店" selects the zonghe icon. Any other value, including null,
        // shows the 4S icon.
        if ("综合店".equals(bizmode)) {
            holder.img.setBackgroundResource(R.drawable.dealer_zonghe);
        } else {
            holder.img.setBackgroundResource(R.drawable.dealer_4s);
        }
        holder.dealerNameTxt.setText(dealer.getVendorName());
        // "#.00" always prints two decimals and drops a zero integer part, so 12.5 gives "12.50"
        // and 0.5 gives ".50". The price string must parse as a double, since Double.parseDouble
        // throws on null or non-numeric text.
        DecimalFormat df = new DecimalFormat("#.00");
        holder.dealerPriceTxt.setText(df.format(Double.parseDouble(dealer.getCarVendorPrice())) + "万");
        // A non-empty SMS price switches the button to its SMS background.
        if (dealer.getSmsprice() != null && !dealer.getSmsprice().equals("")) {
            holder.askPrice.setBackgroundResource(R.drawable.ask_smsprice_btn_selector);
        } else {
            holder.askPrice.setBackgroundResource(R.drawable.ask_price_btn_selector);
        }
        // 判断是否有地址
        if (dealer.getVendorSaleAddr() != null) {
            holder.dealerAdress.setVisibility(View.VISIBLE);
            String address = dealer.getVendorSaleAddr();
            holder.dealerAdress.setText(address);
        } else {
            holder.dealerAdress.setVisibility(View.GONE);
        }
        // 设置ispromotion 是否显示标签和变价格
        if ("1".equals(dealer.getIsPromotion())) {// 值为1展示降价
            holder.dealerCarAdvicePriceTxt.setText(df.format(Double.parseDouble(dealer.getCarAdvicePrice())) + "万");
            // setFlags replaces all paint flags, so this turns on strike-through for the advice
            // price.
            holder.dealerCarAdvicePriceTxt.getPaint().setFlags(
                    Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.dealerCarAdvicePriceTxt.setVisibility(View.VISIBLE);
            holder.dealerProImg.setVisibility(View.VISIBLE);
            holder.dealerProImg.setBackgroundResource(R.drawable.dealer_pro);
        } else if ("2".equals(dealer.getIsPromotion())) {// 值为2显示促销
            holder.dealerCarAdvicePriceTxt.setText("");
            holder.dealerCarAdvicePriceTxt.setVisibility(View.VISIBLE);
            // Resetting the flags to anti-alias only clears strike-through left on a recycled row
            // from the "1" case.
            holder.dealerCarAdvicePriceTxt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.dealerProImg.setVisibility(View.VISIBLE);
            holder.dealerProImg.setBackgroundResource(R.drawable.dealer_libao);
        } else {// 其他值不显示
            // INVISIBLE keeps the advice price's space in the layout, while GONE removes the tag
            // image's space.
            holder.dealerCarAdvicePriceTxt.setVisibility(View.INVISIBLE);
            holder.dealerProImg.setVisibility(View.GONE);
        }
        // Copied into finals so the listener, re-attached on each bind, sends the current dealer's
        // values rather than those of an earlier row.
        final String dealerid = dealer.getVendorID();
        final String smsprice = dealer.getSmsprice();
        final String cityId = dealer.getCity_id();
        holder.askPrice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AskPriceActivity.class);
                intent.putExtra("carname", String.valueOf(hashMap.get("carName")));
                if (hashMap.get("name") != null)
                    intent.putExtra("name", String.valueOf(hashMap.get("name")));
                intent.putExtra("img", String.valueOf(hashMap.get("image")));
                intent.putExtra("dealerid", dealerid);
                intent.putExtra("cityid", cityId);
                intent.putExtra("carid", carId);
                // Fixed value "1" for every launch from this list.
                intent.putExtra("isFromRank", "1");
                intent.putExtra("serialid", serialId);
                intent.putExtra("smsprice", smsprice);
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one row and is stored as the row view's tag.
     */
    class ViewHolder {
        TextView dealerNameTxt;
        TextView dealerPriceTxt;
        // 保价标签
        ImageView dealerProImg;
        // 预估报价
        TextView estimatePriceTxt;
        // 降价
        TextView dealerCarAdvicePriceTxt;
        TextView dealerAdress;
        Button askPrice;
        ImageView img;
    }

    /**
     * Maps each ASCII space (32) to the ideographic space 12288 and shifts each printable ASCII
     * character 33–126 up by 65248 into the full-width block. Other characters are left as they
     * are. For example, "A1" (65, 49) becomes "Ａ１" (65313, 65297). A null argument throws on
     * toCharArray.
     */
    public static String ToDBC(String s) {
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == 32) {
                charArray[i] = (char) 12288;
            } else if (charArray[i] >= 33 && charArray[i] <= 126) {
                charArray[i] = (char) (charArray[i] + 65248);
            } else {
                charArray[i] = charArray[i];
            }
        }
        return new String(charArray);
    }

}
