/*
 * Runs utility lookups (weather, limit rules, maintenance lists, 4S dealers and violation records)
 * as BaseHttpTask jobs that return at once and hand their result to the callback. Most keep their
 * own cache. Weather goes into preferences tagged with the current day, and limit rules go into
 * NumberLimitDao with an update-time preference. Maintenance and dealer JSON go into files named
 * by a prefix plus the car or city id. Failures are recorded in mNetWorkException; weather,
 * maintenance and dealers can still return cached data then, while the rules and violation lookups
 * return null.
 */
package com.drarono.k5.asyncontroller;

import android.text.TextUtils;

import com.drarono.k5.HOApp;
import com.drarono.k5.TaskManager;
import com.drarono.k5.api.ToolsApi;
import com.drarono.k5.dao.NumberLimitDao;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.db.model.NumLimitRule;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.MaintenanceList;
import com.drarono.k5.model.Weather;
import com.drarono.k5.model.Wzitem;
import com.drarono.k5.parser.Find4SParser;
import com.drarono.k5.parser.MaintenanceParser;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 工具类
 * 
 */
public class ToolsController {

    public static void getWeather(TaskManager taskManager,
            HttpCallBack<Weather> callback, final String cityId) {

        new BaseHttpTask<Weather>(taskManager, callback) {
            @Override
            protected Weather doInBackground(Void... params) {
                Weather result = null;
                try {
                    // A non-null reply overwrites the saved copy first. A null reply falls back to
                    // the saved copy, but only if it is from today.
                    result = ToolsApi.getWeather(this, cityId);
                    if (result != null)
                        saveWeather(result);
                    else
                        result = readWeather();
                } catch (Exception e) {
                    e.printStackTrace();
                    mNetWorkException = e;
                    // On failure the saved copy is used only if it was saved on the current day,
                    // so the result may still be null.
                    result = readWeather();
                }
                return result;
            }

        }.execute();

    }

    private static final String getDateOfWeather() {
        // The key is the year followed by the day of year, with no padding or separator, so day 7
        // adds one digit and day 70 two. It changes once per day in the default time zone.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_YEAR);
        return year + "" + day;
    }

    private static final void saveWeather(Weather weather) {

        // The date key is written along with the weather fields so readWeather can reject data
        // from an earlier day; commit is called once after all seven puts.
        PreferenceTool.put("weather_date", getDateOfWeather());
        PreferenceTool.put("weather_pic", weather.getPicture());
        PreferenceTool.put("weather_city", weather.getLocation());
        PreferenceTool.put("weather_temp", weather.getTempRegion());
        PreferenceTool.put("weather_desc", weather.getWeatherDescription());
        PreferenceTool.put("weather_wind", weather.getWind());
        PreferenceTool.put("weather_wash", weather.getWash());

        PreferenceTool.commit();
    }

    private static final Weather readWeather() {
        String date = getDateOfWeather();
        String last_day = PreferenceTool.get("weather_date");
        Weather local_weather = null;
        // Any stored date other than today's key yields null rather than stale weather.
        if (date.equals(last_day)) {
            local_weather = new Weather();
            local_weather.setPicture(PreferenceTool.get("weather_pic"));
            local_weather.setLocation(PreferenceTool.get("weather_city"));
            local_weather.setTempRegion(PreferenceTool.get("weather_temp"));
            local_weather.setWeatherDescription(PreferenceTool
                    .get("weather_desc"));
            local_weather.setWind(PreferenceTool.get("weather_wind"));
            local_weather.setWash(PreferenceTool.get("weather_wash"));
        }
        return local_weather;
    }

    public static void getLimitRule(TaskManager taskManager,
            HttpCallBack<ArrayList<NumLimitRule>> callback) {
        new BaseHttpTask<ArrayList<NumLimitRule>>(taskManager, callback) {
            @Override
            protected ArrayList<NumLimitRule> doInBackground(Void... params) {
                ArrayList<NumLimitRule> result = null;
                try {
                    result = ToolsApi.getRules(this);
                    // Only a non-empty list replaces the stored rules through insertAfterDelete
                    // and records the update time in milliseconds. An empty list is returned as is
                    // and leaves storage alone.
                    if (!CollectionsWrapper.isEmpty(result)) {
                        NumberLimitDao.getInstance().insertAfterDelete(result);
                        PreferenceTool.put("limit_rule_update",
                                System.currentTimeMillis());
                        PreferenceTool.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mNetWorkException = e;
                    // The caller gets null on failure, because the stored rules are not read back
                    // here.
                    result = null;
                }
                return result;
            }
        }.execute();
    }

    public static void getMaintenance(TaskManager taskManager,
            HttpCallBack<MaintenanceList> callback, final String carId) {
        new BaseHttpTask<MaintenanceList>(taskManager, callback) {
            @Override
            protected MaintenanceList doInBackground(Void... params) {
                MaintenanceList result = null;
                try {
                    // A cached file with content is always used and never refreshed here, so the
                    // network is asked only when readFile gives empty text.
                    String json = ToolBox.readFile("MAINTENANCE"
                            .concat(carId), HOApp.getInstance());
                    if (TextUtils.isEmpty(json)) {
                        json = ToolsApi.getMaintenanceList(this, carId);
                        // Only a non-empty reply is saved, so a failed fetch leaves nothing cached
                        // and the next call tries again.
                        if (!TextUtils.isEmpty(json)) {
                            ToolBox.saveFile("MAINTENANCE".concat(carId), json,
                                    HOApp.getInstance());
                        }
                    }
                    MaintenanceParser parser = new MaintenanceParser();
                    // Parsing runs on whichever JSON was obtained, cached or fresh.
                    result = parser.parseJsonToResult(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    mNetWorkException = e;
                }
                return result;
            }
        }.execute();
    }

    /**
     * 4S保养地址
     * */
    public static void get4SDealers(TaskManager taskManager,
            HttpCallBack<ArrayList<Dealer>> callback, final String cityID) {
        new BaseHttpTask<ArrayList<Dealer>>(taskManager, callback) {
            @Override
            protected ArrayList<Dealer> doInBackground(Void... params) {
                ArrayList<Dealer> result = null;
                try {
                    String json = ToolBox.readFile("DEALERS_OF_4S".concat(cityID),
                            HOApp.getInstance());
                    String lastUpdate = PreferenceTool
                            .get("_4s_dealers_update".concat(cityID));
                    Find4SParser parser = new Find4SParser();
                    // The cached file is parsed before any request, so if the refresh below
                    // throws, that earlier result is still returned.
                    result = parser.parseJsonToResult(json);
                    // A refresh happens when no cached JSON is present or when
                    // ToolBox.isDepreCated4Week reports the saved timestamp as stale.
                    if (TextUtils.isEmpty(json)
                            || ToolBox.isDepreCated4Week(lastUpdate)) {
                        json = ToolsApi.get4sDealers(this, cityID);
                        if (!TextUtils.isEmpty(json)) {
                            ToolBox.saveFile("DEALERS_OF_4S".concat(cityID), json,
                                    HOApp.getInstance());
                            // The timestamp is stored as a string of milliseconds and keyed per
                            // city, like the file name.
                            PreferenceTool.put(
                                    "_4s_dealers_update".concat(cityID),
                                    System.currentTimeMillis() + "");
                            PreferenceTool.commit();
                            result = parser.parseJsonToResult(json);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mNetWorkException = e;
                }
                return result;
            }
        }.execute();
    }

    /**
     * 违章查询
     * */
    public static void getWeizhangItems(TaskManager taskManager,
            HttpCallBack<ArrayList<Wzitem>> callback, final String fdjh,
            final String carNum, final String cityName) {
        new BaseHttpTask<ArrayList<Wzitem>>(taskManager, callback) {
            @Override
            protected ArrayList<Wzitem> doInBackground(Void... params) {
                ArrayList<Wzitem> result = null;
                try {
                    // The result is passed straight through with no caching, so the caller gets
                    // null on failure.
                    result = ToolsApi.getWzInfos(this, fdjh, carNum, cityName);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return result;
            }
        }.execute();
    }
}
