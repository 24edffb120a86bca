/*
 * Stores per-dealer car prices in the price table through the dbHandler inherited from BaseDao, as
 * one lazily created shared instance. There are two refresh paths. insertOrUpdate with a dealer
 * list deletes a car's rows, inserts one row per dealer and then overwrites prices from a
 * DealerPrice list. The city variant does the same per car and city, but takes its dealers from
 * the list field, so setList must be called before it. Reads turn rows into DealerPrice objects
 * through Cursor2List, and each public method calls init() before touching dbHandler and brackets
 * its work in begin, commit and end transaction calls.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.db.model.DealerPrice;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

public class PriceDao extends BaseDao {

    private static final String TAG = "PriceDao";

    private static final String TABLE_NAME = "price";

    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static PriceDao mPriceDao;

    /**
     * Dealers read by insert(carid, cityId); holds whatever setList last stored, and that method
     * reads it with no null or empty check, so it must be set first.
     */
    private ArrayList<Dealer> list;

    /**
     * Private so that instances come only from getInstance.
     */
    private PriceDao() {
    }

    public static PriceDao getInstance() {
        if (mPriceDao == null) {
            mPriceDao = new PriceDao();
        }
        return mPriceDao;
    }

    public void setList(ArrayList<Dealer> list) {
        this.list = list;
    }

    /**
     * Order matters: delete clears the car's old rows, insert recreates one row per dealer
     * carrying the dealer's own price, and update then replaces price on rows whose carid and
     * venderId match a priceList entry. Dealers with no matching entry keep the price written by
     * insert.
     */
    public void insertOrUpdate(String carid, ArrayList<DealerPrice> priceList, ArrayList<Dealer> mDealers) {
        delete(carid);
        insert(carid,mDealers);
        update(priceList);
    }

    public void insert(String carid,ArrayList<Dealer> list) {
        // An empty list skips the whole method, including the transaction, so nothing is written.
        if (!CollectionsWrapper.isEmpty(list)) {
            init();
            dbHandler.beginTransaction();
            for (Dealer dealer : list) {
                // Null entries are skipped rather than inserted.
                if (dealer != null) {
                    ContentValues cv = build(dealer,carid);
                    long count=dbHandler.insert(TABLE_NAME, cv);
                    Logger.v(TAG,count+"count");
                }
            }
            dbHandler.commitTransaction();
            dbHandler.endTransaction();
        }
    }


    public void update(ArrayList<DealerPrice> priceList) {
        // Only the price column is written; each entry selects its rows by carid and venderId, and
        // an entry that matches no row changes nothing.
        if (!CollectionsWrapper.isEmpty(priceList)) {
            init();
            dbHandler.beginTransaction();
            for (DealerPrice dealerPrice : priceList) {
                if (dealerPrice != null) {
                    ContentValues cv = buildupdate(dealerPrice);
                    String whereClause = "carid = ? and venderId = ?";
                    dbHandler.update(TABLE_NAME, cv, whereClause,
                            new String[] { dealerPrice.getCarid(), dealerPrice.getVenderid() });
                }
            }
            dbHandler.commitTransaction();
            dbHandler.endTransaction();
        }
    }

    public ArrayList<DealerPrice> query(String carid, String cityId) {
        init();
        dbHandler.beginTransaction();

        // Joins price to dealer on venderid so only prices from dealers in the given city come
        // back; a.* keeps just the price columns that Cursor2List reads.
        String sql ="select a.* from price a, dealer b where a.venderid = b.venderid and a.carid = ? and b.cityId = ?";
        Cursor cursor = dbHandler.rawQuery(sql, new String[] { carid, cityId });
        ArrayList<DealerPrice> list = Cursor2List(cursor);
        // The cursor is closed after conversion and before the transaction ends.
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }
    
    public ArrayList<DealerPrice> queryDao(String cityId) {
        init();
        dbHandler.beginTransaction();
        
        // Null selection and columns return every row and column of the price table.
        Cursor cursor = dbHandler.query(TABLE_NAME, null, null, null, null, null, null);
        ArrayList<DealerPrice> list = Cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    public ArrayList<DealerPrice> getDate(int carid) {
        init();
        dbHandler.beginTransaction();
        String selection = "carid = ?";

        // The int id is bound as its decimal string, e.g. 42 becomes "42", to match the carid
        // column.
        Cursor cursor = dbHandler.query(TABLE_NAME, null, selection,
                new String[] { String.valueOf(carid) }, null, null, null);
        ArrayList<DealerPrice> list = Cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    public void deleteAll() {
        init();
        dbHandler.beginTransaction();
        // A null where clause removes every row of the table.
        dbHandler.delete(TABLE_NAME, null, null);
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    public void delete(String carid) {
        init();
        dbHandler.beginTransaction();
        String whereClause = "carid = ?";
        dbHandler.delete(TABLE_NAME, whereClause, new String[] { carid });
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    /**
     * Row for the dealer-list insert: the dealer's vendor price goes into price, and updateTime
     * holds the current epoch milliseconds written as a decimal string.
     */
    private ContentValues build(Dealer dealer,String carid) {
        ContentValues cv = new ContentValues();
        cv.put("price", dealer.getVcl_VendorPrice());
        cv.put("updateTime", System.currentTimeMillis()+"");
        cv.put("venderId", dealer.getVendorID());
        cv.put("carid", carid);
        return cv;
    }

    private ContentValues buildupdate(DealerPrice dealerprice) {
        ContentValues cv = new ContentValues();
        cv.put("price", dealerprice.getPrice());
        return cv;
    }

    /**
     * Walks the cursor from its current position to the end, building one DealerPrice per row by
     * looking each column up by name; the vcl_VendorPrice column feeds setCarVendorPrice. An empty
     * cursor gives an empty list, never null.
     */
    private ArrayList<DealerPrice> Cursor2List(Cursor cursor) {
        ArrayList<DealerPrice> list = new ArrayList<DealerPrice>();
        while (cursor.moveToNext()) {
            DealerPrice dealerprice = new DealerPrice();
            dealerprice.setCarid(cursor.getString(cursor.getColumnIndex("carid")));
            dealerprice.setLastPrice(cursor.getString(cursor.getColumnIndex("lastPrice")));
            dealerprice.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            dealerprice.setPriceTrend(cursor.getString(cursor.getColumnIndex("priceTrend")));
            dealerprice.setTrendDate(cursor.getString(cursor.getColumnIndex("trendDate")));
            dealerprice.setVenderid(cursor.getString(cursor.getColumnIndex("venderId")));
            dealerprice.setIsPromotion(cursor.getString(cursor.getColumnIndex("isPromotion")));
            dealerprice.setCarAdvicePrice(cursor.getString(cursor.getColumnIndex("carAdvicePrice")));
            dealerprice.setCarVendorPrice(cursor.getString(cursor.getColumnIndex("vcl_VendorPrice")));
            list.add(dealerprice);
        }
        return list;
    }

    /**
     * City-scoped refresh with the same delete, insert, update order as the dealer-list variant,
     * but old rows are matched on carid and cityid and the dealers come from the list field set
     * through setList.
     */
    public void insertOrUpdate(String carid, ArrayList<DealerPrice> priceList,String cityId) {
        delete(carid, cityId);
        insert(carid,cityId);
        update(priceList);
    }

    public void delete(String carid, String cityid) {
        init();
        dbHandler.beginTransaction();
        String whereClause = " carid = ? and cityid = ?";
        int count = dbHandler.delete(TABLE_NAME, whereClause, new String[] { carid, cityid });
        Logger.v(TAG, "delete count = " + count);
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    public void insert(String carid, String cityId) {
        init();
        dbHandler.beginTransaction();
        // Iterates by index over the list field; every entry is passed to build as it is.
        for (int i = 0; i < list.size(); i++) {
            Dealer dealer = list.get(i);
            ContentValues cv = build(dealer, carid, cityId);
            dbHandler.insert(TABLE_NAME, "", cv);
        }
        dbHandler.commitTransaction();
        dbHandler.endTransaction();

    }

    /**
     * Row for the city-scoped insert: trendDate comes from ToolBox.getDate(), and along with the
     * price and dealer fields it records cityid so delete(carid, cityid) can find the row later.
     */
    private ContentValues build(Dealer dealer, String carid, String cityId) {
        ContentValues cv = new ContentValues();
        cv.put("price", dealer.getVcl_VendorPrice());
        cv.put("trendDate", ToolBox.getDate());
        cv.put("venderId", dealer.getVendorID());
        cv.put("isPromotion", dealer.getIsPromotion());
        cv.put("carAdvicePrice", dealer.getCarAdvicePrice());
        cv.put("vcl_VendorPrice", dealer.getCarVendorPrice());
        cv.put("weighing", dealer.getWeighing());
        cv.put("carid", carid);
        cv.put("cityid", cityId);
        return cv;
    }
    
    /**
     * Marks a dealer's price row for a car as clicked, setting click to "1" and clickTime to the
     * current epoch milliseconds put as a number, unlike updateTime in build, which is put as
     * text.
     */
    public void updateHistory(String carid, String venderId) {
        init();
        dbHandler.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("click", "1");
        cv.put("clickTime", System.currentTimeMillis());
        String where = " carid = ? and venderId = ?";

        dbHandler.update(TABLE_NAME, cv, where, new String[] { carid, venderId });
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

}
