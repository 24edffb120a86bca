/*
 * Stores dealer prices for a car in the bbscity table and reads those rows back as BBSCity
 * objects. The first insertOrUpdate replaces every row for a car with one row per Dealer passed
 * in. The second replaces only one car-city pair and takes its dealers from the list given earlier
 * to setList. Both flows end by writing prices from DealerPrice entries, matched on carid and
 * venderId, over the freshly inserted rows. Each step opens and commits its own transaction, so a
 * delete, insert and update sequence runs as three separate transactions. updateHistory marks a
 * dealer's rows for a car as clicked and records the time.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.BBSCity;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.db.model.DealerPrice;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

public class BBSCityDao extends BaseDao
{
	private static final String TAG = "BBSCityDao";
	
	private static BBSCityDao mBBSCityDao;
	
	/**
	 * Holds the dealers used by insert(carid, cityId). It stays null until setList is called.
	 */
	private ArrayList<Dealer> list;
	
	private BBSCityDao()
	{
	}
	
	public static BBSCityDao getInstance()
	{
		if (mBBSCityDao == null)
		{
			mBBSCityDao = new BBSCityDao();
		}
		return mBBSCityDao;
	}
	
	public void setList(ArrayList<Dealer> list)
	{
		this.list = list;
	}
	
	public void insertOrUpdate(String carid, ArrayList<DealerPrice> priceList,
			ArrayList<Dealer> mDealers)
	{
		// The delete runs first, so saving a car again replaces its rows instead of adding to
		// them. The update runs last, so priceList overrides the price that build wrote from each
		// Dealer.
		delete(carid);
		insert(carid, mDealers);
		update(priceList);
	}
	
	public void insert(String carid, ArrayList<Dealer> list)
	{
		// A null or empty dealer list inserts nothing and opens no transaction.
		if(CollectionsWrapper.isEmpty(list)){
			return;
		}
		init();
		dbHandler.beginTransaction();
		for (Dealer dealer : list)
		{
			if(dealer == null){
				continue;
			}
			ContentValues cv = build(dealer, carid);
			long count = dbHandler.insert("bbscity", cv);
			// Logs the value returned by insert for each dealer.
			Logger.v(TAG, count + "count");
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	public void update(ArrayList<DealerPrice> priceList)
	{
		if(CollectionsWrapper.isEmpty(priceList)){
			return;
		}
		init();
		dbHandler.beginTransaction();
		for (DealerPrice dealerPrice : priceList)
		{
			if(dealerPrice == null){
				continue;
			}
			final ContentValues cv = buildupdate(dealerPrice);
			// A price applies only to the row with the same car and vendor. Entries with no
			// matching row change nothing.
			final String whereClause = "carid = ?"+
							" and venderId = ?";
			dbHandler.update("bbscity", cv, whereClause, new String[] {
					String.valueOf(dealerPrice.getCarid()),
					String.valueOf(dealerPrice.getVenderid()) });
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	/**
	 * Reads every row, whatever car or city it belongs to.
	 */
	public ArrayList<BBSCity> query()
	{
		init();
		dbHandler.beginTransaction();
		String querySql = "select * from bbscity";
		Cursor cursor = dbHandler.rawQuery(querySql, null);
		ArrayList<BBSCity> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	
	public ArrayList<BBSCity> queryDao(String cityId)
	{
		init();
		dbHandler.beginTransaction();
		// Filters on the CityID column, binding the argument.
		Cursor cursor = dbHandler.query("bbscity", null, "CityID = ?", new String[] { cityId }, null, null,
				 null);
		ArrayList<BBSCity> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	
	public ArrayList<BBSCity> getDate(int carid)
	{
		init();
		dbHandler.beginTransaction();
		// carid is an int, so the quoted literal holds only digits.
		String selection = "carid ='" + carid + "'";
		Cursor cursor = dbHandler.query("bbscity", null, selection, null, null, null,
				null);
		ArrayList<BBSCity> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	
	
	public void deleteAll()
	{
		init();
		dbHandler.beginTransaction();
		// A null where clause deletes every row in the table.
		dbHandler.delete("bbscity", null, null);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	public void delete(String carid)
	{
		init();
		dbHandler.beginTransaction();
		final String whereClause = "carid = ?";
		dbHandler.delete("bbscity", whereClause, new String[] { carid });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	private ContentValues build(Dealer dealer, String carid)
	{
		final ContentValues cv = new ContentValues();
		cv.put("price", dealer.getVcl_VendorPrice());
		// updateTime is stored as a string of epoch milliseconds.
		cv.put("updateTime", System.currentTimeMillis() + "");
		cv.put("venderId", dealer.getVendorID());
		cv.put("carid", carid);
		return cv;
	}
	
	/**
	 * Only price is set, so the update leaves every other column of the row unchanged.
	 */
	private ContentValues buildupdate(DealerPrice dealerprice)
	{
		final ContentValues cv = new ContentValues();
		cv.put("price", dealerprice.getPrice());
		return cv;
	}
	
	/**
	 * Reads each column by name on each row and builds one BBSCity per row. The cursor is left
	 * open for the caller to close.
	 */
	private ArrayList<BBSCity> Cursor2List(Cursor cursor)
	{
		ArrayList<BBSCity> list = new ArrayList<BBSCity>();
		while (cursor.moveToNext())
		{
			BBSCity bbsCity = new BBSCity();
			bbsCity.setCityID(cursor.getString(cursor
					.getColumnIndex("CityID")));
			
			bbsCity.setCityName(cursor.getString(cursor
					.getColumnIndex("CityName")));
			bbsCity.setCreateDateTime(cursor.getString(cursor
					.getColumnIndex("CreateDateTime")));
			bbsCity.setEditor(cursor.getString(cursor
					.getColumnIndex("Editor")));
			bbsCity.setFGid(cursor.getString(cursor
					.getColumnIndex("FGid")));
			bbsCity.setFirstChar(cursor.getString(cursor
					.getColumnIndex("FirstChar")));
			bbsCity.setForumApp(cursor.getString(cursor
					.getColumnIndex("ForumApp")));
			bbsCity.setForumName(cursor.getString(cursor
					.getColumnIndex("ForumName")));
			bbsCity.setGroupCategory(cursor.getString(cursor
					.getColumnIndex("GroupCategory")));
			bbsCity.setIntro(cursor.getString(cursor
					.getColumnIndex("Intro")));
			bbsCity.setIsActive(cursor.getString(cursor
					.getColumnIndex("IsActive")));
			bbsCity.setLogo(cursor.getString(cursor
					.getColumnIndex("logo")));
			
			bbsCity.setMemberCount(cursor.getString(cursor
					.getColumnIndex("MemberCount")));
			bbsCity.setOneDayMaxPostCount(cursor.getString(cursor
					.getColumnIndex("OneDayMaxPostCount")));
			bbsCity.setPosts(cursor.getString(cursor
					.getColumnIndex("posts")));
			bbsCity.setProvinceID(cursor.getString(cursor
					.getColumnIndex("ProvinceID")));
			bbsCity.setProvinceName(cursor.getString(cursor
					.getColumnIndex("ProvinceName")));
			
			bbsCity.setReasons(cursor.getString(cursor
					.getColumnIndex("reasons")));
			
			bbsCity.setSeoName(cursor.getString(cursor
					.getColumnIndex("SeoName")));
			bbsCity.setSubjectID(cursor.getString(cursor
					.getColumnIndex("SubjectID")));
			bbsCity.setSubjectName(cursor.getString(cursor
					.getColumnIndex("SubjectName")));
			bbsCity.setTodayposts(cursor.getString(cursor
					.getColumnIndex("todayposts")));
			
			bbsCity.setTopic(cursor.getString(cursor
					.getColumnIndex("topic")));
			bbsCity.setYesterdayPostCount(cursor.getString(cursor
					.getColumnIndex("YesterdayPostCount")));
			list.add(bbsCity);
		}
		return list;
	}
	
	
	

	
	public void insertOrUpdate(String carid, ArrayList<DealerPrice> priceList,
			String cityId)
	{
		// Only rows for this car in this city are removed, so other cities keep their prices. The
		// insert then uses the dealers passed to setList, and the update applies priceList over
		// them.
		delete(carid, cityId);
		insert(carid, cityId);
		update(priceList);
	}
	
	public void delete(String carid, String cityid)
	{
		init();
		dbHandler.beginTransaction();
		final String whereClause = " carid = ?"+" and cityid = ?";
		// The number of deleted rows is only logged.
		final int count = dbHandler.delete("bbscity", whereClause,
				new String[] { carid, cityid });
		Logger.v(TAG, "delete count = " + count);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	public void insert(String carid, String cityId)
	{
		init();
		dbHandler.beginTransaction();
		// Precondition: setList must have been called, because the dealers come from that field
		// rather than from a parameter.
		for (int i = 0; i < list.size(); i++)
		{
			final Dealer dealer = list.get(i);
			final ContentValues cv = build(dealer, carid, cityId);
			dbHandler.insert("bbscity", "", cv);
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	/**
	 * Unlike the two-argument build, this writes trendDate from ToolBox.getDate along with the
	 * promotion flag, advice price, vendor price, weighing and cityid.
	 */
	private ContentValues build(Dealer dealer, String carid, String cityId)
	{
		final ContentValues cv = new ContentValues();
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
	
	public void updateHistory(String carid, String venderId)
	{
		init();
		dbHandler.beginTransaction();
		final ContentValues cv = new ContentValues();
		// Sets click to "1" and clickTime to the current milliseconds on every row for this car
		// and vendor, across all cities.
		cv.put("click", "1");
		cv.put("clickTime", System.currentTimeMillis());
		final String where = " carid = ?" + " and "+
		"venderId = ?";
		dbHandler.update("bbscity", cv, where, new String[] { carid, venderId });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
}
