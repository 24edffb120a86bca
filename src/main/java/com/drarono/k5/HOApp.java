/*
 * Application object that sets up shared services when the process starts: an afinal FinalBitmap
 * image loader with a disk cache, the display metrics, a soft image cache, the Baidu map manager
 * and PreferenceTool. It publishes itself through a static instance that fragments, adapters and
 * the map listener read. The province list is loaded lazily from assets on first request, sorted,
 * and given one header entry per first character. relseaseProvinces drops the list, so the next
 * request reloads it.
 */
package com.drarono.k5;

import android.app.Application;
import android.util.DisplayMetrics;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.drarono.k5.assets.ProviceInfos;
import com.drarono.k5.model.Province;
import com.drarono.k5.tool.FileUtil;
import com.drarono.k5.tool.ImageSoftCache;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.TimeAnalysis;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapCommonUtils;

public class HOApp extends Application {
    public BMapManager mBMapMan = null;
    public String mStrKey = "YOUR_BAIDU_MAP_KEY";
    /**
     * Set to false by MyGeneralListener when the map key is rejected.
     */
    boolean m_bKeyRight = true;
    private String mBbsId;
    
    public ImageSoftCache getImageSoftCache() {
        return mImageSoftCache;
    }

    public String getmBbsId() {
        return mBbsId;
    }

    public void setmBbsId(String mBbsId) {
        this.mBbsId = mBbsId;
    }

    private ImageSoftCache mImageSoftCache;
    private FinalBitmap bitmapManager;

    public FinalBitmap getBitmapManager() {
        return bitmapManager;
    }

    public static HOApp getInstance() {
        return instance;
    }

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static HOApp instance;

    public void onCreate() {
        super.onCreate();
        initBitmapManager();
        initDisplayParams();
        mImageSoftCache = new ImageSoftCache();
        // Assigned before mBMapMan.init because the listener callbacks reach the application
        // through instance.
        instance = this;
        mBMapMan = new BMapManager(this);
        mBMapMan.init(this.mStrKey, new MyGeneralListener());
        PreferenceTool.initialize(this);
    }

    private void initBitmapManager() {
        // Deletes the directory at ToolBox.getPath() on a background thread, so the deletion can
        // still be running while the loader below is created.
        clearOldCache();
        String diskCachePath = BitmapCommonUtils.getDiskCacheDir(this, "homeofbrands").getAbsolutePath();
        // 50 * 1024 * 1024 is 52,428,800 bytes. The same default_image drawable is shown while an
        // image loads and when loading fails.
        bitmapManager = FinalBitmap.create(this, diskCachePath, 0.3F, 50 *1024 * 1024, 10);
        bitmapManager.configLoadfailImage(R.drawable.default_image);
        bitmapManager.configLoadingImage(R.drawable.default_image);
    }

    private void clearOldCache() {
        new Thread() {
            public void run() {
              String filepath = ToolBox.getPath();
              FileUtil.deleteFile(new File(filepath));
            }
        }.start();
    }

    private DisplayMetrics displayParams;

    private void initDisplayParams() {
        displayParams = new DisplayMetrics();
        displayParams = getResources().getDisplayMetrics();
    }

    public DisplayMetrics getDisplayParams() {
        return displayParams;
    }

    public static class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetNetworkState(int iError) {
            Logger.d("MyGeneralListener", "onGetNetworkState error is " + iError);
            // Every network error the map SDK reports shows a long toast, whatever the error code.
            ToastUtil.makeText(instance.getApplicationContext(), "您的网络出错啦！", ToastUtil.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onGetPermissionState(int iError) {
            Logger.d("MyGeneralListener", "onGetPermissionState error is " + iError);
            // 300: the map key was rejected
            if (iError == 300) {
                ToastUtil.makeText(instance.getApplicationContext(), "请在BMapApiDemoApp.java文件输入正确的授权Key\ufffd",
                        ToastUtil.LENGTH_LONG).show();
                instance.m_bKeyRight = false;
            }
        }
    }

    private ArrayList<Province> provinces;

    private void loadProvinces() {
        TimeAnalysis.startAnalysis("loadProvinces()");
        provinces = ProviceInfos.returnAllProvincesFromAssets();
        Collections.sort(provinces);
        addFirstCharItems();
        TimeAnalysis.endAnalysis("loadProvinces()");
    }

    /**
     * <p>
     * Add the first char items to the province list.
     * </p>
     */
    private void addFirstCharItems() {
        HashSet<String> includedChars = new HashSet<String>();
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            String firstChar = province.getFirstChar();
            if (!includedChars.contains(firstChar)) {
                Province provinceOnlyChar = new Province();
                provinceOnlyChar.setFirstChar(firstChar);
                // A header entry carries only the first char, with an empty city id and an empty
                // city name.
                provinceOnlyChar.setCityId("");
                provinceOnlyChar.setCityName("");
                // Inserting at i shifts the current province to i+1. Because size() grows, the
                // loop still reaches that province next and skips it, since its char is now
                // recorded. For example, chars A, B, B become header A, A, header B, B, B.
                provinces.add(i, provinceOnlyChar);
                includedChars.add(firstChar);
            }
        }
    }

    public void relseaseProvinces() {
        if (provinces != null) {
            provinces = null;
        }
    }

    public ArrayList<Province> getProvinces() {
        // The first call, or the first call after relseaseProvinces, loads and prepares the list;
        // later calls return that same list.
        if (provinces == null) {
            loadProvinces();
        }
        return provinces;
    }
}
