/*
 * Shows one car dealer's details and its current promotions in a single scrolling list. onCreate
 * runs initView first, which reads the dealer id, series id and SMS price from the Intent and gets
 * the DAOs. It then loads the Dealer from DealerDao, fills the header views through refreshView,
 * and asks DealerController for promotions, which ListCallBack delivers later. The header is added
 * as the list's first row, so promotion rows start at position 1, and onItemClick shifts the index
 * back by one. Buttons in the header open the dialer, a map, ask-price, order-drive or website
 * screens.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.PromotionAdapter;
import com.drarono.k5.asyncontroller.DealerController;
import com.drarono.k5.dao.DealerDao;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.dao.SeriesDao;
import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.DialDialog;

import java.util.ArrayList;

/**
 * 经销商详细信息
 *
 * 1, 显示经销商信息<br/>
 * 2,询价,订车事件处理<br/>
 * 3,拨打电话事件处理<br/>
 * 4,查看地图信息<br/>
 * 5,访问网络<br/>
 * 经销商有两种:一种是综合店();<br/>
 * 另一种是厂家的4s店();
 */
public class DealerDetailActivity extends WipeableBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * 标题
     */
    private TextView centerText;
    /**
     * 车系图片
     */
    private ImageView carImg;
    /**
     * 经销商id
     */
    private String vendorId;
    /**
     * 加载进度
     */
    private RelativeLayout mProgressBar;
    /**
     * 车名
     */
    private TextView carNameTxt;
    /**
     * 经销商价格
     */
    private TextView dealerPriceTxt;
    /**
     * 经销商名
     */
    private TextView dealerNmTxt;
    /**
     * 经销商全称
     */
    private TextView dealerFullNmTxt;
    /**
     * 经销商地址
     */
    private TextView addressTxt;
    /**
     * 经销商电话
     */
    private TextView dealerTelTxt;
    /**
     * Call-center number, shown only for 综合店 dealers whose first phone segment is non-empty;
     * hidden in every other case.
     */
    private TextView dealerCallCenterTxt;
    /**
     * 询价
     */
    private Button askButton;
    /**
     * 订车
     */
    private Button orderdirveBtn;
    /**
     * 拨打电话
     */
    private Button telAskBtn;
    /**
     * 查看地图信息
     */
    private Button lookmapBtn;
    /**
     * 访问网络
     */
    private Button enternetBtn;
    /**
     * 经销商类型图标
     */
    private ImageView dealerTypeImg;
    /**
     * 促销列表
     */
    private ListView promotionView;
    /**
     * Filled by ListCallBack; it is set on promotionView once in initView, before any data
     * arrives.
     */
    private PromotionAdapter adapter;
    /**
     * Promotion section title, made visible only when at least one promotion comes back.
     */
    private TextView pro_text;
    /**
     * Last non-empty promotion result; onItemClick indexes into it, so it stays null until data
     * arrives.
     */
    private ArrayList<BrandPromotion> list;
    private ImageView backView;
    /**
     * 预估总价格
     */
    private TextView estimateTotleTxt;
    private DealerDao dealerDao;
    private Dealer dealer;
    /**
     * Two slots: index 0 is the call-center or free number, index 1 the direct line. A slot stays
     * null when its segment is missing or empty, and the array is handed to DialDialog.
     */
    private String[] tels;
    private DialDialog dialog;
    private SeriesDao seriesDao;
    private String cityId;
    /**
     * Dealer website; an empty value hides the web button, otherwise it is passed to
     * DealerWebsiteActivity.
     */
    private String url;
    /**
     * A non-empty value changes the ask-price button's look and is forwarded to AskPriceActivity.
     */
    private String smsprice;
    /**
     * Series id from the Intent, used to look up the car image and forwarded to the ask-price and
     * order-drive screens.
     */
    private String serialid;
    private static final String TAG = "DealerDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dealerdetail);
        Logger.v(TAG, "DealerDetailActivity");
        // Must run before queryVendor below, because it sets both dealerDao and vendorId; before
        // it, both fields are still null.
        initView();

        // Falls back to a fixed default city id when none is stored; the city scopes the promotion
        // request.
        cityId = PreferenceTool.get("cityid", "201");
        dealer = dealerDao.queryVendor(vendorId);
        refreshView();

        // Issued after the dealer info is shown; the loading indicator stays up until onReceive
        // hides it.
        DealerController.getPromotions(this, new ListCallBack(), vendorId, cityId);

    }

    private class ListCallBack extends DefaultHttpCallback<ArrayList<BrandPromotion>> {

        @Override
        public void onReceive(ArrayList<BrandPromotion> result, int resultCode) {
            // Hidden on every received result, empty or not.
            mProgressBar.setVisibility(View.GONE);

            if (result != null && result.size()>0) {
                // Kept so that onItemClick can map a clicked row back to its promotion.
                DealerDetailActivity.this.list = result;
                pro_text.setVisibility(View.VISIBLE);
                adapter.setList(list);
            } else {
                pro_text.setVisibility(View.GONE);
                // Removes the adapter so no stale promotion rows remain when nothing came back.
                promotionView.setAdapter(null);
            }

        }

        @Override
        public void onException(Exception e) {
            // Lets the base callback do its default error handling, then treats the failure like
            // an empty result.
            super.onException(e);
            pro_text.setVisibility(View.GONE);
            promotionView.setAdapter(null);
        }
    }

    /**
     * 获取控件
     */
    private void initView() {
        centerText = (TextView) findViewById(R.id.center_text);
        backView = (ImageView) findViewById(R.id.back_view);
        mProgressBar = (RelativeLayout) findViewById(R.id.pb_loading);
        promotionView = (ListView) findViewById(R.id.promotion_list);
        backView.setOnClickListener(this);
        // Inflated without a parent because ListView.addHeaderView attaches it later; it then
        // scrolls with the promotions.
        View view = getLayoutInflater().inflate(R.layout.view_dealerdetail_header,
                null);

        smsprice = this.getIntent().getStringExtra("smsprice");
        carNameTxt = (TextView) view.findViewById(R.id.car_name);
        dealerPriceTxt = (TextView) view.findViewById(R.id.dealer_price);
        estimateTotleTxt = (TextView) view.findViewById(R.id.estimateTotalPrice);
        dealerNmTxt = (TextView) view.findViewById(R.id.dealer_name);
        dealerFullNmTxt = (TextView) view.findViewById(R.id.dealer_fullname);
        dealerCallCenterTxt = (TextView) view.findViewById(R.id.dealer_CallCenter);
        dealerTelTxt = (TextView) view.findViewById(R.id.dealer_tel);
        addressTxt = (TextView) view.findViewById(R.id.dealer_address);
        carImg = (ImageView) view.findViewById(R.id.brandType_image);
        dealerTypeImg = (ImageView) view.findViewById(R.id.dealer_type);
        askButton = (Button) view.findViewById(R.id.ask_price);
        pro_text = (TextView) view.findViewById(R.id.title_pro);
        promotionView.setOnItemClickListener(this);


        // A non-empty SMS price switches the ask button to the message-style background and clears
        // its label.
        if (null != smsprice && !smsprice.equals("")) {
            askButton.setBackgroundResource(R.drawable.callbutton_msg_selector);
            askButton.setText("");
        }
        askButton.setOnClickListener(this);

        orderdirveBtn = (Button) view.findViewById(R.id.orderdrive);
        orderdirveBtn.setOnClickListener(this);

        telAskBtn = (Button) view.findViewById(R.id.telask);
        telAskBtn.setOnClickListener(this);

        lookmapBtn = (Button) view.findViewById(R.id.lookmap);
        lookmapBtn.setOnClickListener(this);

        enternetBtn = (Button) view.findViewById(R.id.enternet);
        enternetBtn.setOnClickListener(this);

        dealerDao = DealerDao.getInstance();

        seriesDao = SeriesDao.getInstance();

        dialog = new DialDialog(this);

        serialid = getIntent().getStringExtra("serialid");

        tels = new String[2];
        vendorId = this.getIntent().getStringExtra("vendorid");

        // addHeaderView comes before setAdapter, since older Android versions reject adding a
        // header after an adapter is set.
        adapter = new PromotionAdapter(ToolBox.getLayoutInflater());
        promotionView.addHeaderView(view);
        promotionView.setAdapter(adapter);


    }

    /**
     * 刷新界面
     */
    public void refreshView() {
        // No latitude means no map can be shown, so the map button is hidden.
        String lat = dealer.getLatitude();
        if (lat == null || lat.equals("")) {
            findViewById(R.id.lookmap).setVisibility(View.GONE);
        }

        // Tel field holds numbers separated by '$'; for example "4001234$010-1234" gives
        // ["4001234", "010-1234"]. Without a '$' the array has one element, which is why index 1
        // is checked against the length.
        String vender[] = dealer.getVendorTel().split("\\$");

        String name = this.getIntent().getStringExtra("carname");
        // Names longer than 13 characters are cut. A 20-character name becomes its first 13
        // characters plus "...", 16 characters in all.
        if (null != name && name.length() > 13) {

            name = name.substring(0, 13) + "...";
        }
        carNameTxt.setText(name);
        dealerPriceTxt.setText(this.getIntent().getStringExtra("venderprice") + "万");
        // Parses the same extra shown above. ToolBox.getTotal turns the dealer price into an
        // estimated total, and Math.round(total * 100) / 100.0 keeps two decimals: 15.6789 →
        // 1567.89 → 1568 → 15.68.
        double venderPrice = Double.parseDouble(this.getIntent().getStringExtra("venderprice"));
        double total = ToolBox.getTotal(venderPrice);
        double roundedTotal = Math.round(total * 100.0) / 100.0;
        estimateTotleTxt.setText((roundedTotal) + "万");

        dealerNmTxt.setText(dealer.getVendorName());
        centerText.setText(dealer.getVendorName());
        dealerFullNmTxt.setText(dealer.getVendorFullName());

        // 网址有时为空
        url = dealer.getWebsite();
        if (null == url || url.length() <= 0) {
            enternetBtn.setVisibility(View.GONE);
        }
        /** 只取冒号前的地址 */
        String address = dealer.getVendorSaleAddr();
        // Keeps only the text before the first colon; for example "Road 1:Showroom B" becomes
        // "Road 1".
        if (address.contains(":")) {
            address = address.substring(0, address.indexOf(":"));
        }
        addressTxt.setText(address);

        // 根据车系id，查询车系的图片路径
        Serial serial = seriesDao.querySingleSerial(serialid);
        // Uses the series picture, or falls back to the cover photo when the picture is null or
        // empty; with no matching series the image is left unchanged.
        if (null != serial) {
            String imgUrl = serial.getPicture();
            if (null == imgUrl || imgUrl.equals("")) {
                imgUrl = serial.getCoverPhoto();
            }
            HOApp.getInstance().getBitmapManager().display(carImg, imgUrl);
        }

        // A 综合店 shows segment 0 as call center and segment 1 as direct line, each hidden when
        // empty. Any other mode shows only segment 0, labelled as a free number, and leaves
        // tels[1] null.
        if (dealer.getVendorBizMode().equals("综合店")) {
            dealerTypeImg
                    .setBackgroundResource(R.drawable.dealer_zonghe);
            if (null != vender[0] && !vender[0].equals("")) {
                dealerCallCenterTxt.setText(vender[0]);
                tels[0] = vender[0];
            } else {
                dealerCallCenterTxt.setVisibility(View.GONE);
            }
            if (vender.length > 1 && vender[1] != null && !vender[1].equals("")) {
                dealerTelTxt.setText(vender[1]);
                tels[1] = vender[1];
            } else {
                dealerTelTxt.setVisibility(View.GONE);
            }
        } else {
            dealerTypeImg.setBackgroundResource(R.drawable.dealer_4s);
            dealerCallCenterTxt.setVisibility(View.GONE);
            dealerTelTxt.setVisibility(View.VISIBLE);
            tels[0] = vender[0];
            dealerTelTxt.setText(vender[0] + "(免费电话)");

        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.telask:
                Logger.v(TAG, "tel=" + tels);
                // The listener is replaced on each click. ACTION_DIAL opens the dialer with the
                // chosen number filled in rather than placing the call.
                dialog.setOnWheelOnClickListener(new DialDialog.OnWheelOnClickListener() {

                    @Override
                    public void onClick(View view, String tel) {
                        Uri telUri = Uri.parse("tel:" + tel);
                        Intent phoneCallIntent = new Intent(
                                Intent.ACTION_DIAL,
                                telUri);
                        startActivity(phoneCallIntent);
                    }
                });
                dialog.show();
                dialog.setTel(tels);
                break;
            case R.id.lookmap:
                // Coordinates are passed as the strings stored on the Dealer; the map button is
                // hidden earlier when latitude is empty.
                Intent intent = new Intent(this, LookMapActivity.class);
                intent.putExtra("latitude", dealer.getLatitude());
                intent.putExtra("longitude", dealer.getLongitude());
                intent.putExtra("name", dealer.getVendorName());
                startActivity(intent);
                break;
            case R.id.ask_price:
                // Forwards the car extras received by this screen together with the dealer id.
                // Type "askprice" and the SMS price are sent only on this path; order-drive below
                // sends the same set without them.
                intent = new Intent(this, AskPriceActivity.class);
                intent.putExtra("carname",
                        this.getIntent().getStringExtra("carname"));
                intent.putExtra("img", this.getIntent().getStringExtra("img"));
                intent.putExtra("color", this.getIntent()
                        .getStringArrayListExtra("color"));
                intent.putExtra("dealerid", dealer.getVendorID());
                intent.putExtra("carid", this.getIntent()
                        .getStringExtra("carid"));
                intent.putExtra("serialid",serialid);
                intent.putExtra("type", "askprice");
                intent.putExtra("smsprice", this.getIntent().getStringExtra("smsprice"));
                startActivity(intent);
                break;
            case R.id.orderdrive:
                intent = new Intent(this, OrderDriveActivity.class);
                intent.putExtra("carname",
                        this.getIntent().getStringExtra("carname"));
                intent.putExtra("img", this.getIntent().getStringExtra("img"));
                intent.putExtra("color", this.getIntent()
                        .getStringArrayListExtra("color"));
                intent.putExtra("dealerid", dealer.getVendorID());
                intent.putExtra("carid", this.getIntent()
                        .getStringExtra("carid"));
                intent.putExtra("serialid",serialid);
                startActivity(intent);
                break;
            case R.id.enternet:
                intent = new Intent(this, DealerWebsiteActivity.class);
                Logger.v(TAG, "url = " + url);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.back_view:
                this.finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 列表头部占第0项
        if (position < 1 || list == null || position > list.size()) {
            return;
        }
        BrandPromotion brandPromotion = list.get(position - 1);
        if (brandPromotion != null) {
            Intent intent = new Intent(this, PromotionDetailActivity.class);
            intent.putExtra("title", brandPromotion.getTitle());
            intent.putExtra("pushtime", brandPromotion.getPublishTime());
            intent.putExtra("id", brandPromotion.getPromotionID());
            intent.putExtra("url", brandPromotion.getNewsUrl());
            // Records the promotion in the history store before opening it, then redraws the
            // adapter's rows and starts the detail screen.
            HistoryDao.getInstance().history(brandPromotion,
                    brandPromotion.getPromotionID(), HistoryDao.TYPE_SERIAL_PROMOTION);
            adapter.notifyDataSetChanged();
            startActivity(intent);
        }
    }

}
