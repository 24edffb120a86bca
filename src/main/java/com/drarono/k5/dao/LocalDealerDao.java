/*
 * Stores dealer rows in the local "dealer" table and reads them back, often joined with the
 * "price" table on venderid. A caller stages a batch with setList, and insertOrUpdate then deletes
 * those dealers, re-inserts them with every column, and lays saved per-dealer values from a second
 * list over the fresh rows. The query methods each return a new list of Dealer objects that are
 * built by one of three cursor mappers. The favourite methods flip the favour flag and stamp
 * favTime, and queryDB reads the flagged rows back. One eagerly built instance is shared through
 * getInstance.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;

public class LocalDealerDao extends BaseDao {
	private static final String TAG = "LocalDealerDao";
	private static final String TABLE_NAME="dealer";
	/**
	 * Batch staged by setList and read by insert and delete; it must be set before either runs,
	 * since both loop over it with no null check.
	 */
	private ArrayList<Dealer> list;
	private static final LocalDealerDao localDealerDao = new LocalDealerDao();

	private LocalDealerDao() {
	}

	public static LocalDealerDao getInstance() {
		return localDealerDao;
	}

	public void setList(ArrayList<Dealer> list) {
		this.list = list;
	}

	/**
	 * Runs three separate transactions in order: delete rows whose venderid is in the staged list,
	 * re-insert them from the staged list with all columns, then apply favour, promotion, price
	 * and hotline values from localDealerList by venderid. The last step only touches rows that
	 * exist after the insert, so entries in localDealerList with other ids change nothing.
	 */
	public void insertOrUpdate(ArrayList<Dealer> localDealerList) {
		delete();
		insert();
		update(localDealerList);
	}

	/**
	 * All inserts share one transaction, so the batch is written together; each row's values come
	 * from build.
	 */
	public void insert() {
		init();
		dbHandler.beginTransaction();
		for (int i = 0; i < list.size(); i++) {
			Dealer dealer = list.get(i);
			ContentValues cv = build(dealer);
			dbHandler.insert(TABLE_NAME, "", cv);
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	/**
	 * Only the columns that buildupdate fills are written; identity, location and sms price are
	 * left as they are. Every row with the dealer's venderid is updated, whatever its cityId.
	 */
	public void update(ArrayList<Dealer> localDealerList) {
		init();
		dbHandler.beginTransaction();
		for (int i = 0; i < localDealerList.size(); i++) {
			Dealer dealer = localDealerList.get(i);
			ContentValues cv =buildupdate(dealer);
			String whereClause = " venderid=?";
			String[] whereArgs = { String.valueOf(dealer.getVendorID()) };
			dbHandler.update(TABLE_NAME, cv, whereClause, whereArgs);
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * A dealer appears once per matching price row. The results are ordered by the price row's
	 * weighing, highest first. String.valueOf turns a null argument into the literal text "null".
	 */
	public ArrayList<Dealer> query(String carid, String cityId) {
		Logger.v("LocalDealerDao", "cityId=" + cityId);
		Logger.v("LocalDealerDao", "carid=" + carid);
		init();
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid"
			+" and b.carid=? and a.cityId=? order by b.weighing desc ";
		String[] args = { String.valueOf(carid), String.valueOf(cityId) };
		Cursor cursor = dbHandler.rawQuery(sql, args);
		Logger.v("LocalDealerDao", "cursor.getCount()=" + cursor.getCount());
		ArrayList<Dealer> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	/**
	 * Returns every joined dealer/price pair with no filter, so a dealer with n price rows appears
	 * n times.
	 */
	public ArrayList<Dealer> query() {
		init();
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid";
		Cursor cursor = dbHandler.rawQuery(sql, null);
		ArrayList<Dealer> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	/**
	 * This method and the next three split the rows of query(carid, cityId) by two tests: whether
	 * bizType equals the fixed literal, and whether smsprice is null. Here the test is bizType
	 * different and no sms price. A row whose bizType is NULL fails both "=" and "!=" in SQL, so
	 * it shows up in none of the four.
	 */
	public ArrayList<Dealer> query4s(String carid, String cityId) {
		init();
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and b.carid=?"
		+" and a.cityId=? " +
				"and bizType!='\u7efc\u5408\u5e97' and smsprice is null order by bizType ";
		String[] args = { String.valueOf(carid), String.valueOf(cityId) };
		Cursor cursor = dbHandler.rawQuery(sql, args);
		ArrayList<Dealer> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	/**
	 * Same as query4s, but keeps only rows that do have an sms price; build stores an empty sms
	 * price as NULL, so an empty one counts as missing.
	 */
	public ArrayList<Dealer> query4sNow(String carid, String cityId) {
		init();
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and b.carid=?"
		+" and a.cityId=? " +
				"and bizType!='\u7efc\u5408\u5e97' and smsprice is not null order by bizType ";
		String[] args = { String.valueOf(carid), String.valueOf(cityId) };
		Cursor cursor = dbHandler.rawQuery(sql, args);
		ArrayList<Dealer> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	
	/**
	 * Rows whose bizType equals the fixed literal and that have no sms price; ordering by bizType
	 * changes nothing here because every row shares that value.
	 */
	public ArrayList<Dealer> queryzh(String carid, String cityId) {
		init();
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and b.carid=?"
		+" and a.cityId=? " +
				"and bizType='\u7efc\u5408\u5e97' and smsprice is null order by bizType ";
		String[] args = { String.valueOf(carid), String.valueOf(cityId) };
		Cursor cursor = dbHandler.rawQuery(sql, args);
		ArrayList<Dealer> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	/**
	 * Rows whose bizType equals the fixed literal and that have an sms price.
	 */
	public ArrayList<Dealer> queryzhnow(String carid, String cityId) {
		init();
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and b.carid=?"
		+" and a.cityId=? and bizType='\u7efc\u5408\u5e97' and smsprice is not null order by bizType ";
		String[] args = { String.valueOf(carid), String.valueOf(cityId) };
		Cursor cursor = dbHandler.rawQuery(sql, args);
		ArrayList<Dealer> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	
	/**
	 * Reads only the dealer table, so it uses the smaller mapper without price columns. favour is
	 * compared as text, so passing "1" lists favourites, ordered by favTime with the newest first.
	 */
	public ArrayList<Dealer> queryDB(String favour) {
		init();
		String sql = "select a.* from dealer a where a.favour=?"
				+ " order by favTime desc ";
		String[] args = { String.valueOf(favour) };
		Cursor cursor = dbHandler.rawQuery(sql, args);
		ArrayList<Dealer> list = Cursor2ListVendors(cursor);
		cursor.close();
		return list;
	}

	/**
	 * Deletes by venderid alone, so a dealer's rows in every city go, not just one city's.
	 */
	public void delete() {
		init();
		dbHandler.beginTransaction();
		for (int i = 0; i < list.size(); i++) {
			Dealer dealer = list.get(i);
			String whereClause = " venderid= ?";
			String whereArgs[] = { dealer.getVendorID() };
			dbHandler.delete(TABLE_NAME, whereClause, whereArgs);
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * Returns the favour column of the first row matching city and dealer. It returns "" when no
	 * row matches, and null when the column itself is NULL.
	 */
	public String getfavorate(String cityId, String venderid) {
		init();
		String whereClause = " cityId=?"
				+ " and venderid=?";
		String[] whereArgs = { String.valueOf(cityId), String.valueOf(venderid) };
		Cursor cursor = dbHandler.query(TABLE_NAME, null, whereClause, whereArgs, null,
				null, null);
		String favorate = "";
		if (cursor.moveToFirst()) {
			favorate = cursor
					.getString(cursor.getColumnIndex("favour"));
		}
		cursor.close();
		return favorate;
	}

	/**
	 * Sets favour to 1 and favTime to the current epoch milliseconds for the one city/dealer pair,
	 * and returns the result of dbHandler.update.
	 */
	public int favorate(String cityId, String venderid) {
		init();
		ContentValues cv = new ContentValues();
		cv.put("favour", 1);
		cv.put("favTime", System.currentTimeMillis());
		String where = " cityId=?"
				+ " and venderid=?";
		String[] whereArgs = { String.valueOf(cityId), String.valueOf(venderid) };
		return dbHandler.update(TABLE_NAME, cv, where, whereArgs);
	}

	/**
	 * Also rewrites favTime, so favTime holds the time of the last toggle either way, not only of
	 * favouriting.
	 */
	public int unfavorate(String cityId, String venderid) {
		init();
		ContentValues cv = new ContentValues();
		cv.put("favour", 0);
		cv.put("favTime", System.currentTimeMillis());
		String where = " cityId=?"
				+ " and venderid=?";
		String[] whereArgs = { String.valueOf(cityId), String.valueOf(venderid) };
		return dbHandler.update(TABLE_NAME, cv, where, whereArgs);
	}

	/**
	 * 数据更新,更新时只更新报价和相关的字段
	 */
	private ContentValues buildupdate(Dealer dealer) {
		// The six columns written here are the ones insertOrUpdate carries over from the saved
		// list onto freshly inserted rows.
		ContentValues cv = new ContentValues();
		cv.put("favour", dealer.getFavour());
		cv.put("favTime", dealer.getFavTime());
		cv.put("promotion", dealer.getPromotion());
		cv.put("vcl_VendorPrice", dealer.getCarVendorPrice());
		cv.put("promotionsUpdateTime", dealer.getPromotionsUpdateTime());
		cv.put("hotline", dealer.getHotline());
		return cv;
	}
	
	/**
	 * 数据插入,适合第一次插入，
	 * 更新时不适用
	 */
	private ContentValues build(Dealer dealer) {
		// Column names are matched without regard to case in SQLite, so "venderId" here is the
		// same column the where clauses call venderid.
		ContentValues cv = new ContentValues();
		cv.put("cityId", dealer.getCity_id());
		cv.put("name", dealer.getVendorName());
		cv.put("bizType", dealer.getVendorBizMode());
		cv.put("venderId", dealer.getVendorID());
		cv.put("longitude", dealer.getLongitude());
		cv.put("latitude", dealer.getLatitude());
		cv.put("address", dealer.getVendorSaleAddr());
		String smsprice = dealer.getSmsprice();
		// An empty sms price is stored as NULL so that the "smsprice is null" and "is not null"
		// filters sort it with dealers that have none.
		if("".equals(smsprice)){
			smsprice=null;
		}
		cv.put("smsprice", smsprice);
		cv.put("fullName", dealer.getVendorFullName());
		cv.put("image", dealer.getImage());
		cv.put("telephone", dealer.getVendorTel());
		cv.put("callCenterNumber", dealer.getCallCenterNumber());
		cv.put("weighing", dealer.getWeighing());
		cv.put("website", dealer.getWebsite());
		// The Dealer value from getVcl_VendorPrice goes into the "prices" column, and the total
		// into "totalprices".
		cv.put("prices", dealer.getVcl_VendorPrice());
		cv.put("totalprices", dealer.getTotlePrice());
		return cv;
	}

	/**
	 * Maps rows of a dealer-only query; the cursor must carry the dealer table columns named
	 * below, including carAdvicePrice and vcl_VendorPrice.
	 */
	private ArrayList<Dealer> Cursor2ListVendors(Cursor cursor) {
		ArrayList<Dealer> list = new ArrayList<Dealer>();
		while (cursor.moveToNext()) {
			Dealer dealer = new Dealer();
			dealer.setVendorID(cursor.getString(cursor
					.getColumnIndex("venderId")));
			dealer.setVendorName(cursor.getString(cursor
					.getColumnIndex("name")));
			dealer.setCallCenterNumber(cursor.getString(cursor
					.getColumnIndex("callCenterNumber")));
			dealer.setVendorBizMode(cursor.getString(cursor
					.getColumnIndex("bizType")));
			dealer.setFavour(cursor.getString(cursor
					.getColumnIndex("favour")));
			dealer.setVendorSaleAddr(cursor.getString(cursor
					.getColumnIndex("address")));
			dealer.setVendorTel(cursor.getString(cursor
					.getColumnIndex("telephone")));
			dealer.setCity_id(cursor.getString(cursor
					.getColumnIndex("cityId")));
			dealer.setFavTime(cursor.getString(cursor
					.getColumnIndex("favTime")));
			dealer.setCarAdvicePrice(cursor.getString(cursor
					.getColumnIndex("carAdvicePrice")));
			dealer.setCarVendorPrice(cursor.getString(cursor
					.getColumnIndex("vcl_VendorPrice")));
			list.add(dealer);
		}
		return list;
	}

	/**
	 * Maps rows of a dealer/price join; carid, price, lastPrice and trendDate come from the price
	 * side, so a cursor over the dealer table alone does not fit this mapper.
	 */
	private ArrayList<Dealer> Cursor2List(Cursor cursor) {
		ArrayList<Dealer> list = new ArrayList<Dealer>();
		while (cursor.moveToNext()) {
			Dealer dealer = new Dealer();
			dealer.setCallCenterNumber(cursor.getString(cursor
					.getColumnIndex("callCenterNumber")));
			dealer.setCity_id(cursor.getString(cursor
					.getColumnIndex("cityId")));
			dealer.setIsPromotion(cursor.getString(cursor
					.getColumnIndex("isPromotion")));
			dealer.setLatitude(cursor.getString(cursor
					.getColumnIndex("latitude")));
			dealer.setLongitude(cursor.getString(cursor
					.getColumnIndex("longitude")));
			dealer.setImage(cursor.getString(cursor
					.getColumnIndex("image")));
			dealer.setNewcarid(cursor.getString(cursor
					.getColumnIndex("carid")));
			dealer.setSmsprice(cursor.getString(cursor
					.getColumnIndex("smsprice")));
			dealer.setTotlePrice(cursor.getDouble(cursor
					.getColumnIndex("totalprices")));
			dealer.setVcl_VendorPrice(cursor.getString(cursor
					.getColumnIndex("price")));
			 dealer.setVendorBizMode(cursor.getString(cursor
			 .getColumnIndex("bizType")));
			dealer.setVendorFullName(cursor.getString(cursor
					.getColumnIndex("fullName")));
			dealer.setVendorID(cursor.getString(cursor
					.getColumnIndex("venderId")));
			dealer.setVendorName(cursor.getString(cursor
					.getColumnIndex("name")));
			dealer.setVendorSaleAddr(cursor.getString(cursor
					.getColumnIndex("address")));
			dealer.setSiteUrl(cursor.getString(cursor
					.getColumnIndex("website")));
			dealer.setVendorTel(cursor.getString(cursor
					.getColumnIndex("telephone")));
			dealer.setWeighing(cursor.getString(cursor
					.getColumnIndex("weighing")));
			dealer.setHotline(cursor.getString(cursor
					.getColumnIndex("hotline")));
			
			dealer.setFavour(cursor.getString(cursor
					.getColumnIndex("favour")));
			dealer.setLastprice(cursor.getString(cursor
					.getColumnIndex("lastPrice")));
			dealer.setFavTime(cursor.getString(cursor
					.getColumnIndex("favTime")));
			dealer.setPromotion(cursor.getString(cursor
					.getColumnIndex("promotion")));
			dealer.setPromotionsUpdateTime(cursor.getString(cursor
					.getColumnIndex("promotionsUpdateTime")));
			// 取价格走势数据的日期
			dealer.setUpdatetime(cursor.getString(cursor
					.getColumnIndex("trendDate")));

			dealer.setCarAdvicePrice(cursor.getString(cursor
					.getColumnIndex("carAdvicePrice")));
			dealer.setCarVendorPrice(cursor.getString(cursor
					.getColumnIndex("vcl_VendorPrice")));

			list.add(dealer);
		}
		return list;
	}
	/**
	 * Mapper for queryVendor's dealer-only branch; it reads no price, sms, favour or promotion
	 * columns, so those fields stay at the Dealer defaults.
	 */
	private ArrayList<Dealer> Cursor2ListDealerOnly(Cursor cursor) {
		ArrayList<Dealer> list = new ArrayList<Dealer>();
		while (cursor.moveToNext()) {
			Dealer dealer = new Dealer();
			dealer.setCallCenterNumber(cursor.getString(cursor
					.getColumnIndex("callCenterNumber")));
			dealer.setCity_id(cursor.getString(cursor
					.getColumnIndex("cityId")));
			dealer.setLatitude(cursor.getString(cursor
					.getColumnIndex("latitude")));
			dealer.setLongitude(cursor.getString(cursor
					.getColumnIndex("longitude")));
			dealer.setVendorBizMode(cursor.getString(cursor
					.getColumnIndex("bizType")));
			dealer.setVendorFullName(cursor.getString(cursor
					.getColumnIndex("fullName")));
			dealer.setVendorID(cursor.getString(cursor
					.getColumnIndex("venderId")));
			dealer.setVendorName(cursor.getString(cursor
					.getColumnIndex("name")));
			dealer.setVendorSaleAddr(cursor.getString(cursor
					.getColumnIndex("address")));
			dealer.setSiteUrl(cursor.getString(cursor
					.getColumnIndex("website")));
			dealer.setVendorTel(cursor.getString(cursor
					.getColumnIndex("telephone")));
			dealer.setWeighing(cursor.getString(cursor
					.getColumnIndex("weighing")));
			dealer.setCarAdvicePrice(cursor.getString(cursor
					.getColumnIndex("carAdvicePrice")));
			dealer.setCarVendorPrice(cursor.getString(cursor
					.getColumnIndex("vcl_VendorPrice")));

			list.add(dealer);
		}
		return list;
	}

	/**
	 * flag 0 reads the joined dealer/price rows and flag 1 the dealer row alone. It returns the
	 * first mapped row, or null when none match. With flag 0, for example, a dealer with three
	 * price rows yields only the first of them.
	 */
	public Dealer queryVendor(String vendorid,int flag) {
		init();
		ArrayList<Dealer> list = null;
		Cursor cursor = null;
		String[] args = { String.valueOf(vendorid) };
		if(flag==0){
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid "
				+ "and a.venderid=?";
		cursor = dbHandler.rawQuery(sql, args);
		list = Cursor2List(cursor);
		}else if(flag==1){
			String sql = "select a.* from dealer a where  a.venderid=?";
			cursor = dbHandler.rawQuery(sql, args);
			list = Cursor2ListDealerOnly(cursor);
		}
		cursor.close();
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}

	/**
	 * Sets the website on every row with this venderid, across all cities.
	 */
	public void updateWebSite(String url, String venderid) {
		init();
		ContentValues cv = new ContentValues();
		cv.put("website", url);
		String where = " venderid=?";
		String[] whereArgs = { String.valueOf(venderid) };
		dbHandler.update(TABLE_NAME, cv, where, whereArgs);
	}

}
