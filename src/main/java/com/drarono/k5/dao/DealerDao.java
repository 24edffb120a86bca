/*
 * Reads and writes dealer rows in a local database, and most reads join the dealer table with a
 * price table on venderid to build Dealer objects. Callers share one instance from getInstance.
 * Every public method calls init() before using dbHandler, runs its work between beginTransaction
 * and commitTransaction/endTransaction, and closes its cursor before committing. insertAndDelete
 * replaces stored dealers by vendor ID. The filtered queries select joined rows by car, city,
 * business type and whether smsprice is set. favorate and unfavorate write the favour flag that
 * queryDao and getfavorate read back.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;

public class DealerDao extends BaseDao
{

    private static final String TAG = "LocalDealerDao";
    /**
     * Created lazily: the first getInstance call sets it, and every later call returns that same
     * object.
     */
    private static DealerDao mDealerDao;

    private DealerDao()
    {
    }

    public static DealerDao getInstance()
    {
        if (null == mDealerDao)
        {
            mDealerDao = new DealerDao();
        }
        return mDealerDao;
    }

    /**
     * Replaces stored dealers by vendor ID. For each non-null dealer it deletes any row with the
     * same venderId, then inserts the dealer's current values. If the list holds the same vendor
     * twice, only the last entry remains. A list that CollectionsWrapper.isEmpty reports as empty
     * returns without calling init or opening a transaction.
     */
    public void insertAndDelete(ArrayList<Dealer> mdDealers)
    {
        if (!CollectionsWrapper.isEmpty(mdDealers))
        {
            init();
            dbHandler.beginTransaction();

            for (Dealer dealer : mdDealers)
            {
                if (null != dealer)
                {
                    String whereClause = "venderId" + "=?";
                    // Delete must come before insert so the new row replaces the old one. In the
                    // other order, the delete would also remove the row just inserted.
                    dbHandler.delete("dealer", whereClause, new String[] { String.valueOf(dealer.getVendorID()) });
                    dbHandler.insert("dealer", getContentValue(dealer));
                }
            }
            // Commits once after the loop, so every replacement from the list shares a single
            // transaction.
            dbHandler.commitTransaction();
            dbHandler.endTransaction();
        }
    }

    /**
     * Returns every dealer/price pair for one car in one city, ordered by bizType. A dealer with
     * several price rows for that car appears once per row. String.valueOf turns a null id into
     * the bind text "null".
     */
    public ArrayList<Dealer> query(String carid, String cityId)
    {
        init();
        dbHandler.beginTransaction();

        String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid " +
                "and b.carid=?" + " and a.cityId=? order by bizType ";

        Cursor cursor = dbHandler.rawQuery(sql, new String[] { String.valueOf(carid), String.valueOf(cityId) });
        ArrayList<Dealer> list = Cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }
        /**
         * 查询数据库所有经销商信息
         */
        public ArrayList<Dealer> query() {
            init();
            dbHandler.beginTransaction();

            String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid";

            Cursor cursor = dbHandler.rawQuery(sql, null);
            ArrayList<Dealer> list = Cursor2List(cursor);
            cursor.close();
            dbHandler.commitTransaction();
            dbHandler.endTransaction();
            return list;

    }


    /**
     * Selects rows whose bizType differs from the '综合店' literal and whose smsprice is NULL.
     * query4sNow, queryzh and queryzhnow are the other three combinations of the bizType test and
     * the smsprice test. Together the four return every row of query(carid, cityId) whose bizType
     * is not NULL, because NULL fails both = and !=.
     */
    public ArrayList<Dealer> query4s(String carid, String cityId) {
        init();
        dbHandler.beginTransaction();

        String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid " +
                "and b.carid=?" + " and a.cityId=? and bizType!='综合店' and smsprice is null order by bizType ";

        Cursor cursor = dbHandler.rawQuery(sql, new String[] { String.valueOf(carid), String.valueOf(cityId) });
        ArrayList<Dealer> list = Cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    /**
     * Same filter as query4s, except it requires smsprice to be present. A price stored as "" by
     * getContentValue counts as present here.
     */
    public ArrayList<Dealer> query4sNow(String carid, String cityId) {
        init();
        dbHandler.beginTransaction();

        String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid " +
                "and b.carid=?" + " and a.cityId=? and bizType!='综合店' and smsprice is not null order by bizType ";

        Cursor cursor = dbHandler.rawQuery(sql, new String[] { String.valueOf(carid), String.valueOf(cityId) });
        ArrayList<Dealer> list = Cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    /**
     * Selects rows whose bizType equals the '综合店' literal and whose smsprice is NULL.
     */
    public ArrayList<Dealer> queryzh(String carid, String cityId) {
        init();
        dbHandler.beginTransaction();

        String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid " +
                "and b.carid=?" + " and a.cityId=? and bizType='综合店' and smsprice is null order by bizType ";

        Cursor cursor = dbHandler.rawQuery(sql, new String[] { String.valueOf(carid), String.valueOf(cityId) });
        ArrayList<Dealer> list = Cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    /**
     * Selects rows whose bizType equals the '综合店' literal and whose smsprice is not NULL, which
     * includes rows stored with "".
     */
    public ArrayList<Dealer> queryzhnow(String carid, String cityId) {
        init();
        dbHandler.beginTransaction();

        String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid " +
                "and b.carid=?" + " and a.cityId=? and bizType='综合店' and smsprice is not null order by bizType ";

        Cursor cursor = dbHandler.rawQuery(sql, new String[] { String.valueOf(carid), String.valueOf(cityId) });
        ArrayList<Dealer> list = Cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    /**
     * Reads only the dealer table: it returns dealers whose favour column matches the argument,
     * latest favTime first. The cursor has no price-table columns, so it uses Cursor2ListVendors
     * instead of Cursor2List. favorate writes 1 and unfavorate writes 0 into this column.
     */
    public ArrayList<Dealer> queryDao(String favour)
    {
        init();
        dbHandler.beginTransaction();

        String sql = "select a.* from dealer a " +
                "where a.favour=? order by favTime desc ";

        Cursor cursor = dbHandler.rawQuery(sql, new String[] { String.valueOf(favour) });
        ArrayList<Dealer> list = Cursor2ListVendors(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    /**
     * Returns the favour text of the first dealer row that matches both city and vendor. When no
     * row matches it returns "", so a missing dealer and an empty favour look the same to callers.
     */
    public String getfavorate(String cityId,String venderid)
    {
        init();
        dbHandler.beginTransaction();

        String where = "cityId" + "=? and venderId =?";
        Cursor cursor = dbHandler.query("dealer",null, where, new String[] { String.valueOf(cityId), String.valueOf(venderid) }, null, null, null);
        String favorate = "";
        if (cursor.moveToFirst())
        {
            favorate =cursor.getString(cursor.getColumnIndex("favour"));
        }
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();

        return favorate;
    }
    /**
     * Marks a dealer as favourite by setting favour to 1 and favTime to the current epoch
     * milliseconds. Returns the value reported by dbHandler.update.
     */
    public int favorate(String cityId,String venderid){
        init();
        dbHandler.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("favour",1);
        cv.put("favTime",System.currentTimeMillis());
        String where = "cityId" + "=? and venderId=?";
        int flag = dbHandler.update("dealer",cv,where,new String[] { String.valueOf(cityId), String.valueOf(venderid) });
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return flag;
    }
    /**
     * Works like favorate but writes 0. favTime is still refreshed, so queryDao("0") lists
     * recently unfavourited dealers first.
     */
    public int unfavorate(String cityId,String venderid){
        init();
        dbHandler.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("favour",0);
        cv.put("favTime",System.currentTimeMillis());
        String where = "cityId" + "=? and venderId=?";
        int flag = dbHandler.update("dealer",cv,where,new String[] { String.valueOf(cityId), String.valueOf(venderid) });
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return flag;
    }
    /**
     * Starts from the dealer's own ContentValues and then sets smsprice explicitly. An empty price
     * is stored as "" and not as NULL, so the "smsprice is null" filters exclude it and the "is
     * not null" filters include it.
     */
    private ContentValues getContentValue(Dealer dealer)
    {
        ContentValues mValues = dealer.getContentValues();
        if ("".equals(dealer.getSmsprice())) {
            mValues.put("smsprice", "");
        }else {
            mValues.put("smsprice", dealer.getSmsprice());
        }
        return mValues;
    }

    /**
     * Maps the dealer-only rows returned by queryDao. It reads fewer columns than Cursor2List, so
     * it works on a cursor that has no price-table columns.
     */
    private ArrayList<Dealer> Cursor2ListVendors(Cursor cursor)
    {
        ArrayList<Dealer> list = new ArrayList<Dealer>();
        while (cursor.moveToNext())
        {
            Dealer dealer = new Dealer();

            dealer.setVendorID(cursor.getString(cursor.getColumnIndex("venderId")));
            dealer.setVendorName(cursor.getString(cursor.getColumnIndex("name")));
            dealer.setCallCenterNumber(cursor.getString(cursor.getColumnIndex("callCenterNumber")));
            dealer.setVendorBizMode(cursor.getString(cursor.getColumnIndex("bizType")));
            dealer.setFavour(cursor.getString(cursor.getColumnIndex("favour")));
            dealer.setVendorSaleAddr(cursor.getString(cursor.getColumnIndex("address")));
            dealer.setVendorTel(cursor.getString(cursor.getColumnIndex("telephone")));
            dealer.setCity_id(cursor.getString(cursor.getColumnIndex("cityId")));
            dealer.setFavTime(cursor.getString(cursor.getColumnIndex("favTime")));
            dealer.setCarAdvicePrice(cursor.getString(cursor.getColumnIndex("carAdvicePrice")));
            dealer.setCarVendorPrice(cursor.getString(cursor.getColumnIndex("vcl_VendorPrice")));
            list.add(dealer);
        }
        return list;
    }
    /**
     * Maps joined dealer+price rows. A new cursor starts before its first row, so the moveToNext
     * loop visits every row, and an empty cursor gives an empty list. Each name read here must
     * exist in the cursor, because getColumnIndex returns -1 for a missing column.
     */
    private ArrayList<Dealer> Cursor2List(Cursor cursor)
    {
        ArrayList<Dealer> list = new ArrayList<Dealer>();

        while (cursor.moveToNext())
        {
            Dealer dealer = new Dealer();

            dealer.setCallCenterNumber(cursor.getString(cursor.getColumnIndex("callCenterNumber")));
            dealer.setCity_id(cursor.getString(cursor.getColumnIndex("cityId")));
            dealer.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            dealer.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            dealer.setImage(cursor.getString(cursor.getColumnIndex("image")));
            dealer.setNewcarid(cursor.getString(cursor.getColumnIndex("carid")));
            dealer.setSmsprice(cursor.getString(cursor.getColumnIndex("smsprice")));
            dealer.setTotlePrice(cursor.getDouble(cursor.getColumnIndex("totalprices")));
            dealer.setVcl_VendorPrice(cursor.getString(cursor.getColumnIndex("prices")));
            dealer.setVendorBizMode(cursor.getString(cursor.getColumnIndex("bizType")));
            dealer.setVendorFullName(cursor.getString(cursor.getColumnIndex("fullName")));
            dealer.setVendorID(cursor.getString(cursor.getColumnIndex("venderId")));
            dealer.setVendorName(cursor.getString(cursor.getColumnIndex("name")));
            dealer.setVendorSaleAddr(cursor.getString(cursor.getColumnIndex("address")));
            dealer.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
            dealer.setVendorTel(cursor.getString(cursor.getColumnIndex("telephone")));
            dealer.setWeighing(cursor.getString(cursor.getColumnIndex("weighing")));
            dealer.setHotline(cursor.getString(cursor.getColumnIndex("hotline")));
            dealer.setFavour(cursor.getString(cursor.getColumnIndex("favour")));
            dealer.setFavTime(cursor.getString(cursor.getColumnIndex("favTime")));
            dealer.setPromotion(cursor.getString(cursor.getColumnIndex("promotion")));
            dealer.setPromotionsUpdateTime(cursor.getString(cursor.getColumnIndex("promotionsUpdateTime")));
            dealer.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
            dealer.setCarVendorPrice(cursor.getString(cursor.getColumnIndex("vcl_VendorPrice")));
            list.add(dealer);
        }

        return list;
    }

    /**
     * Returns the first joined row for the vendor, or null when the vendor has no dealer row or no
     * matching price row. When there are several price rows, which one is returned depends on the
     * order the join yields.
     */
    public Dealer queryVendor(String vendorid) {
        init();
        dbHandler.beginTransaction();

        String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid " +
                "and a.venderid=?";

        Cursor cursor = dbHandler.rawQuery(sql, new String[] { String.valueOf(vendorid) });
        ArrayList<Dealer> list = Cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list.size() > 0 ? list.get(0):null;
    }
}
