/*
 * Loads car-series data through asynchronous tasks that each pair a SerialAPI network fetch with a
 * local DAO. Each public method builds an anonymous BaseHttpTask bound to the caller's TaskManager
 * and callback, calls execute, and returns at once. Inside a task the usual order is fetch, write
 * into the DAO, then read the DAO again. The result therefore comes from local storage, so a
 * failed fetch still yields whatever was stored earlier. Failures are recorded in
 * mNetWorkException instead of being thrown, and the list loaders set mState to say whether more
 * pages may follow.
 */
package com.drarono.k5.asyncontroller;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.SerialAPI;
import com.drarono.k5.dao.BrandCommentDao;
import com.drarono.k5.dao.BrandPromotionDao;
import com.drarono.k5.dao.BrandReputationDao;
import com.drarono.k5.dao.BrandTypeDao;
import com.drarono.k5.dao.ImageDao;
import com.drarono.k5.dao.SeriesDao;
import com.drarono.k5.db.model.BrandComent;
import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.db.model.BrandReputation;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.db.model.Image;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

/**
 * 车型
 * 
 */
public class SerialController {
    private static final String TAG = "SerialController";

    // 车系详情
    public static void getDetail(TaskManager taskManager,
            HttpCallBack<Serial> callBack, final String serialId) {
        new BaseHttpTask<Serial>(taskManager, callBack) {
            @Override
            protected Serial doInBackground(Void... params) {
                // The local copy is read first. It is replaced only when it is absent or when
                // ToolBox.isDepreCated4Day reports its update time as stale, so a recent copy
                // costs no request.
                Serial serialInfo = SeriesDao.getInstance().querySingleSerial(
                        serialId);
                try {
                    if (serialInfo == null
                            || ToolBox.isDepreCated4Day(serialInfo.getUpdateTime())) {
                        // A null reply leaves the stored row untouched, so the re-query below
                        // returns the old copy.
                        serialInfo = SerialAPI.getSingleSerial(this, serialId);
                        if (serialInfo != null)
                            SeriesDao.getInstance().insertOrUpdate(serialInfo);
                    }
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                // The row is queried again rather than returning serialInfo, so the caller gets it
                // as stored after insertOrUpdate, or the stale row when the fetch threw.
                return SeriesDao.getInstance()
                        .querySingleSerial(serialId);
            }
        }.execute();
    }

    // 获取车系下的车款
    public static void getCars(TaskManager taskManager,
            HttpCallBack<ArrayList<CarSummary>> callBack,
            final String seriesId, final String carName) {
        new BaseHttpTask<ArrayList<CarSummary>>(taskManager, callBack) {
            @Override
            protected ArrayList<CarSummary> doInBackground(Void... params) {
                try {
                    ArrayList<CarSummary> brandType = SerialAPI
                            .getCarsOfSerial(this, seriesId);
                    // A null or empty list sets STATE_NO_MORE and skips the write, so rows stored
                    // earlier for this series are kept and returned below.
                    if (brandType == null || brandType.size() < 1) {
                        mState = HttpCallBack.STATE_NO_MORE;
                    } else {
                        // The fresh list, the series id and carName all go to insertAndDelete,
                        // while the read-back below is keyed by series id alone.
                        BrandTypeDao.getInstance().insertAndDelete(brandType,
                                seriesId, carName);
                    }
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return BrandTypeDao.getInstance().query(
                        seriesId);
            }
        }.execute();
    }

    public static void getGetingCars(String forumId) {
    }

    // 获取车款的评论
    public static void getComments(TaskManager taskManager,
            HttpCallBack<ArrayList<BrandComent>> callBack,
            final String serialId) {
        new BaseHttpTask<ArrayList<BrandComent>>(taskManager, callBack) {
            @Override
            protected ArrayList<BrandComent> doInBackground(Void... params) {
                try {
                    ArrayList<BrandComent> newsList = SerialAPI.getComments(
                            this, serialId);
                    // When the request throws, mState keeps its earlier value and only
                    // mNetWorkException is set.
                    if (newsList != null) {
                        BrandCommentDao.getInstance().insertOrUpdate(newsList,
                                serialId);
                        // Ten is the page-size threshold: 10 or more items set STATE_ENOUGH_DATA
                        // so the caller may ask again, and 9 or fewer set STATE_NO_MORE.
                        if (newsList.size() < 10)// 读取结束
                            mState = HttpCallBack.STATE_NO_MORE;
                        else
                            mState = HttpCallBack.STATE_ENOUGH_DATA;
                    } else {
                        mState = HttpCallBack.STATE_NO_MORE;
                    }
                } catch (Exception ex) {
                    mNetWorkException = ex;
                    ex.printStackTrace();
                }
                // The read-back is keyed by series id alone, since this method takes no page
                // index.
                return BrandCommentDao.getInstance().query(serialId);
            }
        }.execute();
    }

    // 获取车款的促销
    public static void getPromotions(TaskManager taskManager,
            HttpCallBack<ArrayList<BrandPromotion>> callBack,
            final int pageIndex, final String cityId, final String serialid) {
        new BaseHttpTask<ArrayList<BrandPromotion>>(taskManager, callBack) {
            @Override
            protected ArrayList<BrandPromotion> doInBackground(Void... params) {
                try {
                    // STATE_FROM_NET is set before the request, so it is the state left behind if
                    // the request throws.
                    mState = HttpCallBack.STATE_FROM_NET;
                    ArrayList<BrandPromotion> newsList = SerialAPI
                            .getPromotions(this, cityId, serialid, pageIndex);
                    if (newsList != null) {
                        BrandPromotionDao.getInstance().insertOrUpdate(cityId,
                                serialid, newsList);
                        if (newsList.size() < 10)// 读取结束
                            mState = HttpCallBack.STATE_NO_MORE;
                        else
                            mState = HttpCallBack.STATE_ENOUGH_DATA;
                    } else {
                        mState = HttpCallBack.STATE_NO_MORE;
                    }
                } catch (Exception ex) {
                    mNetWorkException = ex;
                    ex.printStackTrace();
                }
                // The read-back is keyed by city, series and the same pageIndex that was
                // requested.
                return BrandPromotionDao.getInstance().query(cityId, serialid,
                        pageIndex);
            }
        }.execute();
    }

    // 获取车款的口碑
    public static void getReputations(TaskManager taskManager,
            HttpCallBack<ArrayList<BrandReputation>> callBack,
            final int level, final int pageIndex, final String serialId) {
        new BaseHttpTask<ArrayList<BrandReputation>>(taskManager, callBack) {
            @Override
            protected ArrayList<BrandReputation> doInBackground(Void... params) {
                try {
                    mState = HttpCallBack.STATE_FROM_NET;
                    ArrayList<BrandReputation> newsList = SerialAPI
                            .getReputations(this, serialId, level + "", pageIndex);
                    if (newsList != null) {
                        BrandReputationDao.getInstance().insertOrUpdate(
                                newsList,serialId,level+"");
                        // Unlike the other loaders, this cut-off is inclusive at 15: a reply of
                        // exactly 15 sets STATE_NO_MORE, and only 16 or more set
                        // STATE_ENOUGH_DATA.
                        if (newsList.size() <= 15)// 读取结束
                            mState = HttpCallBack.STATE_NO_MORE;
                        else
                            mState = HttpCallBack.STATE_ENOUGH_DATA;
                    } else {
                        mState = HttpCallBack.STATE_NO_MORE;
                    }
                } catch (Exception ex) {
                    mNetWorkException = ex;
                    ex.printStackTrace();
                }
                return BrandReputationDao.getInstance().query(serialId, level,
                        pageIndex);
            }
        }.execute();
    }

    public static void getImages(TaskManager taskManager,
            HttpCallBack<ArrayList<Image>> callBack, final String seriesId,
            final String groupId) {
        new BaseHttpTask<ArrayList<Image>>(taskManager, callBack) {
            @Override
            protected ArrayList<Image> doInBackground(Void... params) {
                try {
                    ArrayList<Image> images = SerialAPI.getSeriesImages(this,
                            seriesId, groupId);
                    // The fetched list goes straight to insertAndDelete with the group and series
                    // ids. An exception from either the fetch or the write is recorded without a
                    // stack trace, and the stored images are returned either way.
                    ImageDao.getInstance().insertAndDelete(groupId, seriesId,
                            images);
                } catch (Exception ex) {
                    mNetWorkException = ex;
                }
                return ImageDao.getInstance().query(seriesId, groupId);
            }
        }.execute();
    }

    public static void getImagesLocal(TaskManager taskManager,
            HttpCallBack<ArrayList<Image>> callBack, final String seriesId,
            final String groupId) {
        new BaseHttpTask<ArrayList<Image>>(taskManager, callBack) {
            @Override
            protected ArrayList<Image> doInBackground(Void... params) {
                // Reads only the stored images, sends no request, and sets neither mState nor
                // mNetWorkException.
                return ImageDao.getInstance().query(seriesId, groupId);
            }
        }.execute();
    }
}
