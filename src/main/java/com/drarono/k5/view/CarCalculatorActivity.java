/*
 * Works out what buying a car costs, as the price of the bare car plus a set of insurance
 * premiums, from a price the user types in or brings back from a car picker. The price is held in
 * LCSJ. Every user event ends in refreshAllDetailAndView: typing a price, picking a car, flipping
 * a switch, or choosing in a dialog. That method first computes the required costs (purchase tax,
 * plate fee, prorated vessel tax, compulsory insurance), then each commercial premium, then pushes
 * switch states back to the widgets and shows the commercial total. Each option keeps a current
 * value plus four per-plan copies selected by mInsType, and the handlers write both.
 * initSingleData must run before initView and before any refresh, because the refresh code reads
 * the resource arrays and the colour it loads.
 */
package com.drarono.k5.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.tool.Logger;

import java.util.Calendar;

/**
 * 车险计算器界面， 计算各类车险的费用
 *
 */
public class CarCalculatorActivity extends WipeableBaseActivity implements
        View.OnClickListener, TextView.OnEditorActionListener,
        CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    private static final String TAG = "CarCalculatorActivity";

    private LinearLayout wholeLl;
    private RelativeLayout lcjgRl;//新车购置价布局
    private RelativeLayout selectCarRl;//选择车型布局
    private EditText lcjgEdtTxt;//新车购置价
    private TextView blddpsxTxt;//玻璃单独破碎险
    private TextView dszrxTxt;//第三者责任险
    private TextView clssxTxt; //车辆损失险
    private TextView qcdqxTxt;//全车盗抢险
    private TextView zrssxTxt;//自燃损失险
    private TextView bjmptyxTxt;//不计免赔特约险
    private TextView wgzrxTxt;//无过责任险
    private TextView csryzrxTxt;//车上人员责任险
    private TextView cshhxTxt;//车身划痕险
    private TextView carNameTxt;
    private TextView sybxTxt;//商业保险合计
    private String carname;
    private ImageButton selectCarImgBtn;//选择车型按钮
    private Button blddpsxBtn;
    private Button dszrxBtn;
    private Button csryzrxBtn;
    private Button cshhxBtn;
    private ToggleButton clssxToggleBtn;
    private ToggleButton qcdqxToggleBtn;
    private ToggleButton zrssxToggleBtn;
    private ToggleButton bjmptyxToggleBtn;
    private ToggleButton wgzrxToggleBtn;


    /**
     * Calendar month turned into the range 1 to 12 by adding one to Calendar.MONTH, which counts
     * from 0; it sets how many months of the vessel tax are charged.
     */
    private int currentMonth;

    /**
     * Amount copied into SPFY whenever a non-zero price is set; with no price SPFY is zero
     * instead.
     */
    private static final int SPFY_FINAL = 500;
    private static final float GCS_RATE = 0.1f;//购车税
    private static final float GCS_DIVIDER = 1.17f;//计算购车税的除数
    /**
     * Bare-car price in whole yuan; zero means no price, and then every cost and premium is forced
     * to zero.
     */
    private int LCSJ;//裸车价格

    /**
     * Raw yearly vessel-tax amounts as strings; CCSYSArryR holds the same entries prorated to the
     * months left in the year.
     */
    private String[] CCSYSArryRValue;
    private String[] CCSYSArryR = new String[7];
    /**
     * Display labels for the dialogs (DSZRXArry, CSHHXArry, BLDDPSXArry, CSRYZRXArry) are separate
     * from the *ArryR arrays, which hold the premium amounts the same index selects.
     */
    private String[] DSZRXArry;
    private String[] DSZRXArryR;
    private String[] JQXArryR;
    private String[] CSHHXArry;
    private String[] CSHHXArryR;
    private String[] BLDDPSXArry;
    private String[] CSRYZRXArry;


    private static final int QCDQX_JBBF_SIXMORE = 119;//全车盗抢险基本保费6座以上
    private static final float QCDQX_RATE_SIXMORE = 0.00374f;
    private static final int QCDQX_JBBF_SIXLESS = 102;//全车盗抢险基本保费6座以下
    private static final float QCDQX_RATE_SIXLESS = 0.004505f;
    private static final int CLSSX_JBBF_SIXMORE = 550;//车辆损失险基本保费6座及以上
    private static final int CLSSX_JBBF_SIXLESS = 459;//车辆损失险基本保费6座以下
    private static final float CLSSX_RATE = 0.01088f;
    private static final float ZRSSX_RATE = 0.0015f;
    private static final float BJMPTYX_RATE = 0.2f;
    private static final float WGZRX_RATE = 0.2f;
    private static final int CSRYZRX_PER = 50;

    /**
     * Colour value loaded in initSingleData and used by refreshInsView to reset every item label,
     * so it must be read before initView runs.
     */
    private int black;

    //以下为初始化的保费 或固定不变的部分,
    private int GCS;
    /**
     * Each field below holds one cost in whole yuan, recomputed on every refresh; the BYFY*
     * methods fill GCS to JQX and the SYBX* methods fill the commercial ones.
     */
    private int SPFY;
    private int CCSYS;
    private int JQX;
    private int DSZRX;
    private int CLSSX;
    private int QCDQX;
    private int BLDDPSX;
    private int ZRSSX;
    private int BJMPTYX;
    private int WGZRX;
    private int CSRYZRX;
    private int CSHHX;

    private static final float BLDDPSX_RATE_JK = 0.0025f;
    private static final float BLDDPSX_RATE_GC = 0.0015f;

    private int BYFY;//必要花费 = 购车税 + 上牌费用 + 车船使用税 + 交强险
    private int SYBX;//保险费的总和

    /**
     * Codes passed to showSingleDialog; its listeners switch on this code to decide which index
     * field the chosen row is stored in.
     */
    private static final int TYPE_SINGLE_JQX = 1;
    private static final int TYPE_SINGLE_CCSYS = 2;
    private static final int TYPE_SINGEL_DSZRX = 3;
    private static final int TYPE_SINGEL_BLDDPSX = 4;
    private static final int TYPE_SINGLE_CSRYZRX = 5;
    private static final int TYPE_SINGEL_CSHHX = 6;

    /**
     * Records which dialog was last opened from onClick before the code is handed to
     * showSingleDialog.
     */
    private int mSingleInsType;

    /**
     * Current option indices used by the premium code; each item's JBX_, JJX_, QX_ and ZDY_ copies
     * keep one value per plan, and the dialog listeners write the copy for mInsType and the
     * current field together.
     */
    private int CCSYS_INDEX = 1;
    private int JQX_INDEX = 0;
    private int DSZRX_INDEX = 2;
    /**
     * Per-plan copies of the third-party index; refreshInsView loads the ZDY_ copy into
     * DSZRX_INDEX.
     */
    private int JBX_DSZRX_INDEX = 2;
    private int JJX_DSZRX_INDEX = 2;
    private int QX_DSZRX_INDEX = 2;
    private int ZDY_DSZRX_INDEX = 2;

    private int BLDDPSX_INDEX = 2;
    private int JBX_BLDDPSX_INDEX = 2;
    private int JJX_BLDDPSX_INDEX = 2;
    private int QX_BLDDPSX_INDEX = 2;
    private int ZDY_BLDDPSX_INDEX = 2;

    /**
     * Index 1 means one unit: the premium is this index times CSRYZRX_PER, so index 0 gives zero.
     */
    private int CSRYZRX_INDEX = 1;
    private int JBX_CSRYZRX_INDEX = 1;
    private int JJX_CSRYZRX_INDEX = 1;
    private int QX_CSRYZRX_INDEX = 1;
    private int ZDY_CSRYZRX_INDEX = 1;

    /**
     * Index into CSHHXArryR; SYBXDetail resets it to 0 when vehicle damage is off.
     */
    private int CSHHX_INDEX = 2;
    private int JBX_CSHHX_INDEX = 2;
    private int JJX_CSHHX_INDEX = 2;
    private int QX_CSHHX_INDEX = 2;
    private int ZDY_CSHHX_INDEX = 2;

    /**
     * Switch states, each with a current flag read by SYBXDetail and per-plan copies written by
     * onCheckedChanged; all start on.
     */
    private boolean CLSSX_CHECKED = true;
    private boolean JBX_CLSSX_CHECKED = true;
    private boolean JJX_CLSSX_CHECKED = true;
    private boolean QX_CLSSX_CHECKED = true;
    private boolean ZDY_CLSSX_CHECKED = true;

    //全车盗抢险项目
    private boolean QCDQX_CHECKED = true;

    /**
     * Per-plan theft switch states; onCheckedChanged writes the one for mInsType along with
     * QCDQX_CHECKED.
     */
    private boolean JBX_QCDQX_CHECKED = true;
    private boolean JJX_QCDQX_CHECKED = true;
    private boolean QX_QCDQX_CHECKED = true;
    private boolean ZDY_QCDQX_CHECKED = true;

    /**
     * Current and per-plan states of the ZRSSX switch; its premium only requires the switch to be
     * on and has no enabled flag.
     */
    private boolean ZRSSX_CHECKED = true;
    private boolean JBX_ZRSSX_CHECKED = true;
    private boolean JJX_ZRSSX_CHECKED = true;
    private boolean QX_ZRSSX_CHECKED = true;
    private boolean ZDY_ZRSSX_CHECKED = true;

    //不计免赔特约险项目
    private boolean BJMPTYX_CHECKED = true;
    /**
     * Per-plan switch states for BJMPTYX; SYBXDetail can still force the current flag off,
     * whatever the plan copy holds.
     */
    private boolean JBX_BJMPTYX_CHECKED = true;
    private boolean JJX_BJMPTYX_CHECKED = true;
    private boolean QX_BJMPTYX_CHECKED = true;
    private boolean ZDY_BJMPTYX_CHECKED = true;

    //无过责任险项目
    private boolean WGZRX_CHECKED = true;
    /**
     * Per-plan switch states for WGZRX; forced off by SYBXDetail when the first third-party tier
     * is chosen.
     */
    private boolean JBX_WGZRX_CHECKED = true;
    private boolean JJX_WGZRX_CHECKED = true;
    private boolean QX_WGZRX_CHECKED = true;
    private boolean ZDY_WGZRX_CHECKED = true;

    //未选车辆损失险时全车盗抢险置灰禁选
    private boolean QCDQX_EABLED = true;
    /**
     * Saved enabled state copied into QCDQX_EABLED by refreshInsView; SYBXDetail recomputes the
     * current flag from CLSSX_CHECKED on each refresh.
     */
    private boolean ZDY_QCDQX_EABLED = true;

    //不计免赔特约险、无过责任险、车身划痕险是否可选
    private boolean BJMPTYX_EABLED = true;
    /**
     * Current and saved enabled flags; a disabled item contributes zero even when its switch flag
     * is on.
     */
    private boolean ZDY_BJMPTYX_EABLED = true;
    private boolean WGZRX_EABLED = true;
    private boolean ZDY_WGZRX_EABLED = true;

    /**
     * When false, CSHHX is zero and cshhxBtn is disabled by refreshSYBXView.
     */
    private boolean CSHHX_EABLED = true;
    private boolean ZDY_CSHHX_EABLED = true;

    /**
     * 1 基本型，2 经济型，3 全险型，4 自定义险种
     */
    private int mInsType = 4;

    /**
     * Plan codes stored in mInsType; SYBXSum uses them to choose which premiums count toward the
     * total, and an unknown code falls back to the full sum.
     */
    private static final int TYPE_JBX = 1;
    private static final int TYPE_JJX = 2;
    private static final int TYPE_QX = 3;
    private static final int TYPE_ZDY = 4;


    /**
     * Loads data before views: initView ends in refreshInsView, which needs the colour read by
     * initSingleData, and the first refresh happens in onResume after both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_insurance_calculator);

        setUniversalTitle(R.string.tool_insurance_cal);

        initSingleData();
        initView();

    }

    /**
     * Recomputes everything each time the screen returns, so values changed while away, such as a
     * car picked in SelectCarActivity, are shown.
     */
    @Override
    protected void onResume() {
        refreshAllDetailAndView();
        super.onResume();
    }

    /**
     * 读取各险种的额度选项，并按当前月份计算车船使用税
     */
    public void initSingleData() {
        // Reads the colour, the dialog labels and the premium tables once; the vessel tax is
        // prorated here with the month at creation time.
        black = getResources().getColor(R.color.black);

        // Calendar.MONTH is zero-based, so adding one gives 1 for January through 12 for December.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        Logger.v(TAG, "currentMonth = " + currentMonth);

        DSZRXArry = getResources().getStringArray(R.array.list_insurance_rates);//险种额度
        CSHHXArry = getResources().getStringArray(R.array.list_scratches_risk);//车身划痕险额度
        BLDDPSXArry = getResources().getStringArray(R.array.list_glass_breakage);//玻璃碎裂险种类
        CSRYZRXArry = getResources().getStringArray(R.array.list_vehicle_liability);//车上人员责任险份数

        JQXArryR = getResources().getStringArray(R.array.list_traffic_insurance_return);

        CCSYSArryRValue = getResources().getStringArray(R.array.list_lathe_usetax_return);
        // Prorates each yearly vessel tax by the months left, counting the current one, using
        // integer division. Example: 480 in April gives 480 * 9 / 12 = 360; in January the full
        // amount stays; in December 480 * 1 / 12 = 40.
        for (int i = 0; i < CCSYSArryRValue.length; i++) {
            CCSYSArryR[i] = (Integer.parseInt(CCSYSArryRValue[i]) * (13 - currentMonth) / 12) + "";
        }
    }

    /**
     * Chooses the premium tables that depend on other settings: the third-party table by
     * JQX_INDEX, and the scratch table by price band. Example: 250000 uses return1, 300000 or
     * 500000 use return2, 500001 uses return3. With LCSJ at zero or below, CSHHXArryR keeps its
     * previous value; SYBXDetail only calls this when LCSJ is non-zero.
     */
    public void initRelatedData() {
        if(JQX_INDEX == 0){
            DSZRXArryR = getResources().getStringArray(R.array.list_insurance_rates_return1);
        } else if(JQX_INDEX == 1){
            DSZRXArryR = getResources().getStringArray(R.array.list_insurance_rates_return2);
        }
        if (LCSJ > 0 && LCSJ < 300000) {
            CSHHXArryR = getResources().getStringArray(R.array.list_scratches_risk_return1);
        } else if (LCSJ >= 300000 && LCSJ <= 500000) {
            CSHHXArryR = getResources().getStringArray(R.array.list_scratches_risk_return2);
        } else if (LCSJ > 500000) {
            CSHHXArryR = getResources().getStringArray(R.array.list_scratches_risk_return3);
        }
    }

    public void initView() {
        // Touches on the root layout go to onTouch, which pulls focus off the price field.
        wholeLl = ((LinearLayout) findViewById(R.id.wholeLl));
        wholeLl.setOnTouchListener(this);
        lcjgRl = ((RelativeLayout) findViewById(R.id.lcjgRl));
        selectCarRl = ((RelativeLayout) findViewById(R.id.selectCarRl));
        selectCarRl.setOnClickListener(this);
        lcjgEdtTxt = ((EditText) findViewById(R.id.lcjgEdtTxt));
        // Numeric keyboard only; the parse in onEditorAction still catches values that do not fit
        // in an int.
        lcjgEdtTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
        lcjgEdtTxt.setOnEditorActionListener(this);

        carNameTxt = ((TextView)findViewById(R.id.carNameTxt));
        sybxTxt = ((TextView) findViewById(R.id.sybxTxt));
        dszrxTxt = ((TextView) findViewById(R.id.dszrxTxt));
        clssxTxt = ((TextView) findViewById(R.id.clssxTxt));
        qcdqxTxt = ((TextView) findViewById(R.id.qcdqxTxt));
        blddpsxTxt = ((TextView) findViewById(R.id.blddpsxTxt));
        zrssxTxt = ((TextView) findViewById(R.id.zrssxTxt));
        bjmptyxTxt = ((TextView) findViewById(R.id.bjmptyxTxt));
        wgzrxTxt = ((TextView) findViewById(R.id.wgzrxTxt));
        csryzrxTxt = ((TextView) findViewById(R.id.csryzrxTxt));
        cshhxTxt = ((TextView) findViewById(R.id.cshhxTxt));

        selectCarImgBtn = ((ImageButton) findViewById(R.id.selectCarImgBtn));

        dszrxBtn = ((Button) findViewById(R.id.dszrxBtn));
        blddpsxBtn = ((Button) findViewById(R.id.blddpsxBtn));
        csryzrxBtn = ((Button) findViewById(R.id.csryzrxBtn));
        cshhxBtn = (Button) findViewById(R.id.cshhxBtn);
        selectCarImgBtn.setOnClickListener(this);
        dszrxBtn.setOnClickListener(this);
        blddpsxBtn.setOnClickListener(this);
        csryzrxBtn.setOnClickListener(this);
        cshhxBtn.setOnClickListener(this);

        clssxToggleBtn = ((ToggleButton) findViewById(R.id.clssxToggleBtn));
        qcdqxToggleBtn = ((ToggleButton) findViewById(R.id.qcdqxToggleBtn));
        zrssxToggleBtn = ((ToggleButton) findViewById(R.id.zrssxToggleBtn));
        bjmptyxToggleBtn = ((ToggleButton) findViewById(R.id.bjmptyxToggleBtn));
        wgzrxToggleBtn = ((ToggleButton) findViewById(R.id.wgzrxToggleBtn));
        clssxToggleBtn.setOnCheckedChangeListener(this);
        qcdqxToggleBtn.setOnCheckedChangeListener(this);
        zrssxToggleBtn.setOnCheckedChangeListener(this);
        bjmptyxToggleBtn.setOnCheckedChangeListener(this);
        wgzrxToggleBtn.setOnCheckedChangeListener(this);

        // Called with the default plan 4; it loads the ZDY_ values into the current fields and
        // shows every item.
        refreshInsView(mInsType);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String lcjgStr = lcjgEdtTxt.getText().toString().replaceAll(",", "");
            if (TextUtils.isEmpty(lcjgStr)) {
                LCSJ = 0;
            } else {
                try {
                    LCSJ = Integer.parseInt(lcjgStr);
                } catch (NumberFormatException e) {
                    LCSJ = 0;
                }
            }
            // Recompute before hiding the keyboard so the field shows the reformatted price at
            // once.
            refreshAllDetailAndView();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }
        // Runs for every editor action, not only Done; returning false leaves the default IME
        // handling in place.
        lcjgEdtTxt.clearFocus();
        return false;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.selectCarRl:
                Intent intent = new Intent(CarCalculatorActivity.this, SelectCarActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_CAR);
                break;
            case R.id.dszrxBtn:
                mSingleInsType = TYPE_SINGEL_DSZRX;
                String title = getResources().getString(R.string.carcalculator_price);
                showSingleDialog(mSingleInsType, DSZRXArry, DSZRX_INDEX, title);
                // Runs while the dialog is still open; picks made in the dialog are recomputed by
                // its OK button.
                refreshAllDetailAndView();
                break;
            case R.id.blddpsxBtn:
                mSingleInsType = TYPE_SINGEL_BLDDPSX;
                String title1 = getResources().getString(R.string.carcalculator_glass_types);
                showSingleDialog(mSingleInsType, BLDDPSXArry, BLDDPSX_INDEX, title1);
                refreshAllDetailAndView();
                break;
            case R.id.csryzrxBtn:
                mSingleInsType = TYPE_SINGLE_CSRYZRX;
                String title2 = getResources().getString(R.string.carcalculator_persons_count);
                showSingleDialog(mSingleInsType, CSRYZRXArry, CSRYZRX_INDEX, title2);
                refreshAllDetailAndView();
                break;
            case R.id.cshhxBtn:
                mSingleInsType = TYPE_SINGEL_CSHHX;
                String title3 = getResources().getString(R.string.carcalculator_price);
                showSingleDialog(mSingleInsType, CSHHXArry, CSHHX_INDEX, title3);
                refreshAllDetailAndView();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CAR && resultCode == RESULT_OK) {
            carname = data.getStringExtra(REQUEST_CAR_NAME);
            LCSJ = (int) Math.round(Double.parseDouble(data.getStringExtra(REQUEST_CAR_PRICE)) * 10000);//万元
            refreshAllDetailAndView();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.clssxToggleBtn:
                switch (mInsType) {
                    case TYPE_JBX:
                        CLSSX_CHECKED = JBX_CLSSX_CHECKED = isChecked;
                        break;
                    case TYPE_JJX:
                        CLSSX_CHECKED = JJX_CLSSX_CHECKED = isChecked;
                        break;
                    case TYPE_QX:
                        CLSSX_CHECKED = QX_CLSSX_CHECKED = isChecked;
                        break;
                    case TYPE_ZDY:
                        CLSSX_CHECKED = ZDY_CLSSX_CHECKED = isChecked;
                        break;
                    default:
                        CLSSX_CHECKED = ZDY_CLSSX_CHECKED = isChecked;
                        break;
                }
                refreshAllDetailAndView();
                break;
            case R.id.qcdqxToggleBtn:
                switch (mInsType) {
                    case TYPE_JBX :
                        QCDQX_CHECKED = JBX_QCDQX_CHECKED = isChecked;
                        break;
                    case TYPE_JJX:
                        QCDQX_CHECKED = JJX_QCDQX_CHECKED = isChecked;
                        break;
                    case TYPE_QX:
                        QCDQX_CHECKED =  QX_QCDQX_CHECKED =  isChecked;
                        break;
                    case TYPE_ZDY:
                        QCDQX_CHECKED =  ZDY_QCDQX_CHECKED =  isChecked;
                        break;
                    default:
                        QCDQX_CHECKED =  ZDY_QCDQX_CHECKED =  isChecked;
                        break;
                }
                refreshAllDetailAndView();
                break;
            case R.id.zrssxToggleBtn:
                switch (mInsType) {
                    case TYPE_JBX:
                        ZRSSX_CHECKED = JBX_ZRSSX_CHECKED = isChecked;
                        break;
                    case TYPE_JJX:
                        ZRSSX_CHECKED = JJX_ZRSSX_CHECKED = isChecked;
                        break;
                    case TYPE_QX:
                        ZRSSX_CHECKED = QX_ZRSSX_CHECKED = isChecked;
                        break;
                    case TYPE_ZDY:
                        ZRSSX_CHECKED = ZDY_ZRSSX_CHECKED = isChecked;
                        break;
                    default:
                        ZRSSX_CHECKED = ZDY_ZRSSX_CHECKED = isChecked;
                        break;
                }
                refreshAllDetailAndView();
                break;
            case R.id.bjmptyxToggleBtn:
                switch (mInsType) {
                    case TYPE_JBX:
                        BJMPTYX_CHECKED = JBX_BJMPTYX_CHECKED = isChecked;
                        break;
                    case TYPE_JJX:
                        BJMPTYX_CHECKED = JJX_BJMPTYX_CHECKED = isChecked;
                        break;
                    case TYPE_QX:
                        BJMPTYX_CHECKED = QX_BJMPTYX_CHECKED = isChecked;
                        break;
                    case TYPE_ZDY:
                        BJMPTYX_CHECKED = ZDY_BJMPTYX_CHECKED = isChecked;
                        break;
                    default:
                        BJMPTYX_CHECKED = ZDY_BJMPTYX_CHECKED = isChecked;
                        break;
                }
                refreshAllDetailAndView();
                break;
            case R.id.wgzrxToggleBtn:
                switch (mInsType) {
                    case TYPE_JBX:
                        WGZRX_CHECKED = JBX_WGZRX_CHECKED = isChecked;
                        break;
                    case TYPE_JJX:
                        WGZRX_CHECKED = JJX_WGZRX_CHECKED = isChecked;
                        break;
                    case TYPE_QX:
                        WGZRX_CHECKED = QX_WGZRX_CHECKED = isChecked;
                        break;
                    case TYPE_ZDY:
                        WGZRX_CHECKED = ZDY_WGZRX_CHECKED = isChecked;
                        break;
                    default:
                        WGZRX_CHECKED = ZDY_WGZRX_CHECKED = isChecked;
                        break;
                }
                refreshAllDetailAndView();
                break;

            default:
                break;
        }
    }

    /**
     *
     * @param flagType TYPE_SINGLE_JQX, TYPE_SINGLE_CCSYS, TYPE_SINGEL_DSZRX, TYPE_SINGEL_BLDDPSX,
     *                TYPE_SINGLE_CSRYZRX, TYPE_SINGEL_CSHHX;
     * @param items
     * @param checkedItem
     * @param title
     */
    private void showSingleDialog(final int flagType, String[] items, final int checkedItem, String title
    ) {
        // Picking a row updates the index at once, as a live preview. Cancel restores the index
        // the dialog opened with, which is captured in checkedItem. OK only recomputes. Dismissing
        // the dialog any other way keeps the last row picked without a recompute.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // which is the row's position in items, so it is used directly as the index into the
        // matching *ArryR table or rate switch.
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (flagType) {
                    case TYPE_SINGLE_JQX:
                        JQX_INDEX = which;
                        break;
                    case TYPE_SINGLE_CCSYS:
                        CCSYS_INDEX = which;
                        break;
                    case TYPE_SINGEL_DSZRX:
                        switch (mInsType) {
                            case TYPE_JBX:
                                JBX_DSZRX_INDEX = which;
                                DSZRX_INDEX = JBX_DSZRX_INDEX;
                                break;
                            case TYPE_JJX:
                                JJX_DSZRX_INDEX = which;
                                DSZRX_INDEX = JJX_DSZRX_INDEX;
                                break;
                            case TYPE_QX:
                                QX_DSZRX_INDEX = which;
                                DSZRX_INDEX = QX_DSZRX_INDEX;
                                break;
                            case TYPE_ZDY:
                                ZDY_DSZRX_INDEX = which;
                                DSZRX_INDEX = ZDY_DSZRX_INDEX;
                                break;
                            default:
                                ZDY_DSZRX_INDEX = which;
                                DSZRX_INDEX = ZDY_DSZRX_INDEX;
                                break;
                        }
                        break;
                    case TYPE_SINGEL_BLDDPSX:
                        switch (mInsType) {
                            case TYPE_JBX:
                                JBX_BLDDPSX_INDEX = which;
                                BLDDPSX_INDEX = JBX_BLDDPSX_INDEX;
                                break;
                            case TYPE_JJX:
                                JJX_BLDDPSX_INDEX = which;
                                BLDDPSX_INDEX = JJX_BLDDPSX_INDEX;
                                break;
                            case TYPE_QX:
                                QX_BLDDPSX_INDEX = which;
                                BLDDPSX_INDEX = QX_BLDDPSX_INDEX;
                                break;
                            case TYPE_ZDY:
                                ZDY_BLDDPSX_INDEX = which;
                                BLDDPSX_INDEX = ZDY_BLDDPSX_INDEX;
                                break;
                            default:
                                ZDY_BLDDPSX_INDEX = which;
                                BLDDPSX_INDEX = ZDY_BLDDPSX_INDEX;
                                break;
                        }
                        break;
                    case TYPE_SINGLE_CSRYZRX:
                        switch (mInsType) {
                            case TYPE_JBX:
                                JBX_CSRYZRX_INDEX = which;
                                CSRYZRX_INDEX = JBX_CSRYZRX_INDEX;
                                break;
                            case TYPE_JJX:
                                JJX_CSRYZRX_INDEX = which;
                                CSRYZRX_INDEX = JJX_CSRYZRX_INDEX;
                                break;
                            case TYPE_QX:
                                QX_CSRYZRX_INDEX = which;
                                CSRYZRX_INDEX = QX_CSRYZRX_INDEX;
                                break;
                            case TYPE_ZDY:
                                ZDY_CSRYZRX_INDEX = which;
                                CSRYZRX_INDEX = ZDY_CSRYZRX_INDEX;
                                break;
                            default:
                                ZDY_CSRYZRX_INDEX = which;
                                CSRYZRX_INDEX = ZDY_CSRYZRX_INDEX;
                                break;
                        }
                        break;
                    case TYPE_SINGEL_CSHHX:
                        switch (mInsType) {
                            case TYPE_JBX:
                                JBX_CSHHX_INDEX = which;
                                CSHHX_INDEX = JBX_CSHHX_INDEX;
                                break;
                            case TYPE_JJX:
                                JJX_CSHHX_INDEX = which;
                                CSHHX_INDEX = JJX_CSHHX_INDEX;
                                break;
                            case TYPE_QX:
                                QX_CSHHX_INDEX = which;
                                CSHHX_INDEX = QX_CSHHX_INDEX;
                                break;
                            case TYPE_ZDY:
                                ZDY_CSHHX_INDEX = which;
                                CSHHX_INDEX = ZDY_CSHHX_INDEX;
                                break;
                            default:
                                ZDY_CSHHX_INDEX = which;
                                CSHHX_INDEX = ZDY_CSHHX_INDEX;
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Restores the index captured when the dialog was built, undoing any rows picked while it
        // was open.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (flagType) {
                    case TYPE_SINGLE_JQX:
                        JQX_INDEX = checkedItem;
                        break;
                    case TYPE_SINGLE_CCSYS:
                        CCSYS_INDEX = checkedItem;
                        break;
                    case TYPE_SINGEL_DSZRX:
                        switch (mInsType) {
                            case TYPE_JBX:
                                JBX_DSZRX_INDEX = checkedItem;
                                DSZRX_INDEX = JBX_DSZRX_INDEX;
                                break;
                            case TYPE_JJX:
                                JJX_DSZRX_INDEX = checkedItem;
                                DSZRX_INDEX = JJX_DSZRX_INDEX;
                                break;
                            case TYPE_QX:
                                QX_DSZRX_INDEX = checkedItem;
                                DSZRX_INDEX = QX_DSZRX_INDEX;
                                break;
                            case TYPE_ZDY:
                                ZDY_DSZRX_INDEX = checkedItem;
                                DSZRX_INDEX = ZDY_DSZRX_INDEX;
                                break;
                            default:
                                ZDY_DSZRX_INDEX = checkedItem;
                                DSZRX_INDEX = ZDY_DSZRX_INDEX;
                                break;
                        }
                        break;
                    case TYPE_SINGEL_BLDDPSX:
                        switch (mInsType) {
                            case TYPE_JBX:
                                JBX_BLDDPSX_INDEX = checkedItem;
                                BLDDPSX_INDEX = JBX_BLDDPSX_INDEX;
                                break;
                            case TYPE_JJX:
                                JJX_BLDDPSX_INDEX = checkedItem;
                                BLDDPSX_INDEX = JJX_BLDDPSX_INDEX;
                                break;
                            case TYPE_QX:
                                QX_BLDDPSX_INDEX = checkedItem;
                                BLDDPSX_INDEX = QX_BLDDPSX_INDEX;
                                break;
                            case TYPE_ZDY:
                                ZDY_BLDDPSX_INDEX = checkedItem;
                                BLDDPSX_INDEX = ZDY_BLDDPSX_INDEX;
                                break;
                            default:
                                ZDY_BLDDPSX_INDEX = checkedItem;
                                BLDDPSX_INDEX = ZDY_BLDDPSX_INDEX;
                                break;
                        }
                        break;
                    case TYPE_SINGLE_CSRYZRX:
                        switch (mInsType) {
                            case TYPE_JBX:
                                JBX_CSRYZRX_INDEX = checkedItem;
                                CSRYZRX_INDEX = JBX_CSRYZRX_INDEX;
                                break;
                            case TYPE_JJX:
                                JJX_CSRYZRX_INDEX = checkedItem;
                                CSRYZRX_INDEX = JJX_CSRYZRX_INDEX;
                                break;
                            case TYPE_QX:
                                QX_CSRYZRX_INDEX = checkedItem;
                                CSRYZRX_INDEX = QX_CSRYZRX_INDEX;
                                break;
                            case TYPE_ZDY:
                                ZDY_CSRYZRX_INDEX = checkedItem;
                                CSRYZRX_INDEX = ZDY_CSRYZRX_INDEX;
                                break;
                            default:
                                ZDY_CSRYZRX_INDEX = checkedItem;
                                CSRYZRX_INDEX = ZDY_CSRYZRX_INDEX;
                                break;
                        }
                        break;
                    case TYPE_SINGEL_CSHHX:
                        switch (mInsType) {
                            case TYPE_JBX:
                                JBX_CSHHX_INDEX = checkedItem;
                                CSHHX_INDEX = JBX_CSHHX_INDEX;
                                break;
                            case TYPE_JJX:
                                JJX_CSHHX_INDEX = checkedItem;
                                CSHHX_INDEX = JJX_CSHHX_INDEX;
                                break;
                            case TYPE_QX:
                                QX_CSHHX_INDEX = checkedItem;
                                CSHHX_INDEX = QX_CSHHX_INDEX;
                                break;
                            case TYPE_ZDY:
                                ZDY_CSHHX_INDEX = checkedItem;
                                CSHHX_INDEX = ZDY_CSHHX_INDEX;
                                break;
                            default:
                                ZDY_CSHHX_INDEX = checkedItem;
                                CSHHX_INDEX = ZDY_CSHHX_INDEX;
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The recompute happens only here; the item listener above changes indices without
        // refreshing the screen.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refreshAllDetailAndView();
            }
        });
        builder.show();

    }

    /**
     * Loads the ZDY_ copy of every index, switch and enabled flag into the current fields, makes
     * every option control visible, and resets each label to black. The insType argument does not
     * change which copies are loaded.
     */
    public void refreshInsView(int insType) {
        DSZRX_INDEX = ZDY_DSZRX_INDEX;
        CLSSX_CHECKED = ZDY_CLSSX_CHECKED;
        QCDQX_CHECKED = ZDY_QCDQX_CHECKED;
        QCDQX_EABLED = ZDY_QCDQX_EABLED;
        BLDDPSX_INDEX = ZDY_BLDDPSX_INDEX;
        ZRSSX_CHECKED = ZDY_ZRSSX_CHECKED;
        BJMPTYX_CHECKED = ZDY_BJMPTYX_CHECKED;
        BJMPTYX_EABLED = ZDY_BJMPTYX_EABLED;
        WGZRX_CHECKED = ZDY_WGZRX_CHECKED;
        WGZRX_EABLED = ZDY_WGZRX_EABLED;
        CSRYZRX_INDEX = ZDY_CSRYZRX_INDEX;
        CSHHX_INDEX = ZDY_CSHHX_INDEX;
        CSHHX_EABLED = ZDY_CSHHX_EABLED;

        dszrxBtn.setVisibility(View.VISIBLE);
        clssxToggleBtn.setVisibility(View.VISIBLE);
        qcdqxToggleBtn.setVisibility(View.VISIBLE);
        blddpsxBtn.setVisibility(View.VISIBLE);
        zrssxToggleBtn.setVisibility(View.VISIBLE);
        bjmptyxToggleBtn.setVisibility(View.VISIBLE);
        wgzrxToggleBtn.setVisibility(View.VISIBLE);
        csryzrxBtn.setVisibility(View.VISIBLE);
        cshhxBtn.setVisibility(View.VISIBLE);

        dszrxTxt.setTextColor(black);
        clssxTxt.setTextColor(black);
        qcdqxTxt.setTextColor(black);
        blddpsxTxt.setTextColor(black);
        zrssxTxt.setTextColor(black);
        bjmptyxTxt.setTextColor(black);
        wgzrxTxt.setTextColor(black);
        csryzrxTxt.setTextColor(black);
        cshhxTxt.setTextColor(black);
    }

    /**
     * Sum of purchase tax, plate fee, vessel tax and compulsory insurance.
     */
    private void BYFYSum(){
        BYFY = GCS + SPFY + CCSYS + JQX;
    }

    /**
     * Plan 1 counts only third-party and vehicle damage. Plan 2 adds theft, glass, BJMPTYX and
     * passenger cover. Plans 3, 4 and any other code count all nine premiums.
     */
    private void  SYBXSum(){
        switch (mInsType) {
            case TYPE_JBX:
                SYBX = DSZRX + CLSSX;
                break;
            case TYPE_JJX:
                SYBX = DSZRX + CLSSX + QCDQX + BLDDPSX + BJMPTYX + CSRYZRX;
                break;
            case TYPE_QX:
                SYBX = DSZRX + CLSSX + QCDQX + BLDDPSX + ZRSSX + BJMPTYX
                        + WGZRX + CSRYZRX + CSHHX;
                break;
            case TYPE_ZDY:
                SYBX = DSZRX + CLSSX + QCDQX + BLDDPSX + ZRSSX + BJMPTYX
                        + WGZRX + CSRYZRX + CSHHX;
                break;
            default:
                SYBX = DSZRX + CLSSX + QCDQX + BLDDPSX + ZRSSX + BJMPTYX
                        + WGZRX + CSRYZRX + CSHHX;
                break;
        }
    }

    private void BYFYDetail(){
        // Purchase tax on the price net of the 1.17 divisor, rounded to whole yuan. Example:
        // 117000 / 1.17 * 0.1 gives 10000.
        GCS = Math.round(LCSJ / GCS_DIVIDER * GCS_RATE);
        SPFY = SPFY_FINAL;
        // Vessel tax comes from the prorated table at CCSYS_INDEX (default 1), and compulsory
        // insurance from JQXArryR at JQX_INDEX (default 0); both strings must parse as integers.
        CCSYS = Integer.valueOf(CCSYSArryR[CCSYS_INDEX]);
        JQX = Integer.valueOf(JQXArryR[JQX_INDEX]);

        BYFYSum();
    }

    /**
     * Used when there is no price: all four required costs are zero, so BYFY is zero.
     */
    private void BYFYDetailNull(){
        GCS = 0;
        SPFY = 0;
        CCSYS = 0;
        JQX = 0;
        BYFYSum();
    }

    /**
     * 必要花费的计算
     */
    public void refreshBYFYDetailAndView() {
        // The price alone decides between the full calculation and the all-zero one.
        if (LCSJ != 0) {
            BYFYDetail();
        } else {
            BYFYDetailNull();
        }
    }

    /**
     * Builds each commercial premium from the price and the current options. Order matters: the
     * dependent tables must be chosen first, and the third-party premium and the vehicle-damage
     * premium are both needed before BJMPTYX and WGZRX can be computed from them.
     */
    private void SYBXDetail(){

        initRelatedData();

        // DSZRX_INDEX must be within DSZRXArryR, which initRelatedData has just chosen.
        DSZRX = Integer.valueOf(DSZRXArryR[DSZRX_INDEX]);

        // 第三者责任险选第一档额度时，不计免赔特约险和无过责任险不可选
        if(DSZRX_INDEX == 0){
            BJMPTYX_EABLED = false;
            WGZRX_EABLED = false;
            BJMPTYX_CHECKED = false;
            WGZRX_CHECKED = false;
        } else {
            BJMPTYX_EABLED = true;
            WGZRX_EABLED = true;
        }

        // Vehicle damage gates theft, BJMPTYX and scratch cover; BJMPTYX is re-enabled only when
        // the third-party tier is not the first. The damage premium is a base plus 1.088% of the
        // price, with the base chosen by JQX_INDEX. Example: index 0 at 100000 gives 459 + 1088 =
        // 1547.
        if (CLSSX_CHECKED) {
            QCDQX_EABLED = true;
            BJMPTYX_EABLED = DSZRX_INDEX != 0;
            CSHHX_EABLED = true;
            if(JQX_INDEX == 0){
                CLSSX = Math.round(CLSSX_JBBF_SIXLESS + LCSJ * CLSSX_RATE);
            } else {
                CLSSX = Math.round(CLSSX_JBBF_SIXMORE + LCSJ * CLSSX_RATE);
            }
        } else {
            // With vehicle damage off, the dependent items are disabled, theft and BJMPTYX are
            // unchecked, and the scratch index goes back to 0, so they stay off after vehicle
            // damage is turned back on.
            QCDQX_EABLED = false;
            BJMPTYX_EABLED = false;
            CSHHX_EABLED = false;
            CSHHX_INDEX = 0;
            QCDQX_CHECKED = false;
            BJMPTYX_CHECKED = false;
            CLSSX = 0;
        }
        // Theft needs both its switch and vehicle damage. Example: JQX_INDEX 0 at 200000 gives 102
        // + 200000 * 0.004505, about 1003.
        if (QCDQX_CHECKED && QCDQX_EABLED) {
            if(JQX_INDEX == 0){
                QCDQX = Math.round(QCDQX_JBBF_SIXLESS + LCSJ * QCDQX_RATE_SIXLESS);
            } else {
                QCDQX = Math.round(QCDQX_JBBF_SIXMORE + LCSJ * QCDQX_RATE_SIXMORE);
            }
        } else {
            QCDQX = 0;
        }
        // No switch here: BLDDPSXRate returns 0 for index 0, so that option alone removes the
        // glass premium. Example: index 2 at 200000 gives 300.
        BLDDPSX = Math.round(LCSJ * BLDDPSXRate(BLDDPSX_INDEX));

        if (ZRSSX_CHECKED) {
            ZRSSX = Math.round(LCSJ * ZRSSX_RATE);
        } else {
            ZRSSX = 0;
        }
        if (BJMPTYX_CHECKED && BJMPTYX_EABLED) {
            // Twenty percent of the third-party and vehicle-damage premiums together. Example:
            // 1000 + 1547 gives round(509.4) = 509.
            BJMPTYX = Math.round((DSZRX + CLSSX) * BJMPTYX_RATE);
        } else {
            BJMPTYX = 0;
        }
        if (WGZRX_CHECKED && WGZRX_EABLED) {
            WGZRX = Math.round(DSZRX * WGZRX_RATE);
        } else {
            WGZRX = 0;
        }
        // Passenger cover is a flat amount per unit; the index is the unit count. Example: index 3
        // gives 150.
        CSRYZRX = CSRYZRX_INDEX * CSRYZRX_PER;

        // The scratch amount is read from the price-band table only while enabled; disabling it
        // also leaves CSHHX_INDEX at 0.
        if (CSHHX_EABLED) {
            Logger.v(TAG, "CSHHXArryR[CSHHX_INDEX] = " + CSHHXArryR[CSHHX_INDEX]);
            CSHHX = Integer.valueOf(CSHHXArryR[CSHHX_INDEX]);
        } else {
            CSHHX = 0;
        }

        SYBXSum();

    }

    /**
     * With no price every premium is zero; only the enabled flags follow the vehicle-damage
     * switch, so the widgets still grey out correctly before a price is given.
     */
    private void SYBXDetailNull(){

        DSZRX = 0;

        if (CLSSX_CHECKED) {
            QCDQX_EABLED = true;
            BJMPTYX_EABLED = true;
            CSHHX_EABLED = true;
            CLSSX = 0;
        } else {
            QCDQX_EABLED = false;
            BJMPTYX_EABLED = false;
            CSHHX_EABLED = false;
            CLSSX = 0;
        }
        QCDQX = 0;
        BLDDPSX = 0;
        ZRSSX = 0;
        BJMPTYX = 0;
        WGZRX = 0;
        CSRYZRX = 0;
        CSHHX = 0;

        SYBXSum();

    }

    /**
     * Maps the glass option index to a rate: 0 gives none, 1 gives 0.25% and 2 gives 0.15%; any
     * other index falls back to 0.15%.
     */
    private float BLDDPSXRate(int index){
        float rate = BLDDPSX_RATE_GC;
        switch (index) {
            case 0:
                rate = 0;
                break;
            case 1:
                rate = BLDDPSX_RATE_JK;
                break;
            case 2:
                rate = BLDDPSX_RATE_GC;
                break;
            default:
                break;
        }
        return rate;
    }

    /**
     * 根据各商业险的状态刷新开关和按钮
     */
    private void refreshSYBXView(){
        // setChecked fires onCheckedChanged only when the state differs, so this re-enters the
        // switch handler whenever SYBXDetail forced a flag off.
        clssxToggleBtn.setChecked(CLSSX_CHECKED);
        qcdqxToggleBtn.setChecked(QCDQX_CHECKED);
        zrssxToggleBtn.setChecked(ZRSSX_CHECKED);
        bjmptyxToggleBtn.setChecked(BJMPTYX_CHECKED);
        wgzrxToggleBtn.setChecked(WGZRX_CHECKED);

        // Greyed-out switches get a separate background because setEnabled alone leaves the look
        // unchanged with the selector drawable.
        qcdqxToggleBtn.setEnabled(QCDQX_EABLED);
        bjmptyxToggleBtn.setEnabled(BJMPTYX_EABLED);

        if (QCDQX_EABLED) {
            qcdqxToggleBtn.setBackgroundResource(R.drawable.toggle_btn_selector);
        } else {
            qcdqxToggleBtn.setBackgroundResource(R.drawable.toggle_btn_unenabled);
        }
        if (BJMPTYX_EABLED) {
            bjmptyxToggleBtn.setBackgroundResource(R.drawable.toggle_btn_selector);
        } else {
            bjmptyxToggleBtn.setBackgroundResource(R.drawable.toggle_btn_unenabled);
        }
        cshhxBtn.setEnabled(CSHHX_EABLED);

    }

    /**
     * Computes the premiums and then pushes the resulting flags to the widgets; the view update
     * must follow, because the calculation can change the flags.
     */
    public void refreshSYBXDetailAndView() {
        if(LCSJ != 0){
            SYBXDetail();
        }else {
            SYBXDetailNull();
        }
        refreshSYBXView();
    }

    /**
     * Single refresh path: shows the car name if one was picked, rewrites the price field,
     * recomputes the required and commercial costs, then shows the commercial total. Prices above
     * 9999999 are written without commas, for example 12345678, and smaller ones with them, for
     * example 1,234,567. A zero price empties both the field and the total.
     */
    public void refreshAllDetailAndView() {
        if(!TextUtils.isEmpty(carname)){
            carNameTxt.setText(carname);
        }
        if (LCSJ > 9999999) {
            lcjgEdtTxt.setText(LCSJ + "");
        } else if (LCSJ > 0) {
            lcjgEdtTxt.setText(formatDigital(LCSJ));
        } else {
            lcjgEdtTxt.setText("");
        }

        refreshBYFYDetailAndView();
        refreshSYBXDetailAndView();
        sybxTxt.setText(LCSJ > 0 ? formatDigital(SYBX) : "");
    }
    /**
     * 在数字中添加逗号
     * @param value
     * @return
     */
    public String formatDigital(double value) {
        return String.format("%1$,01d", (int)Math.round(value));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lcjgRl.setFocusable(true);
        lcjgRl.setFocusableInTouchMode(true);
        lcjgRl.requestFocus();
        return false;
    }

}
