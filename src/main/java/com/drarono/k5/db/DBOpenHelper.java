/*
 * Creates and rebuilds the local SQLite database that holds cached model rows. onCreate calls
 * createTable once per model class. createTable builds a CREATE TABLE statement from the class's
 * @Table name and its @Column fields, and adds a fixed _id and updateTime prefix plus optional
 * favTime and history_time columns. Both an upgrade and a downgrade drop a hard-coded list of
 * table names and then run onCreate again, so a version change throws away the cached rows in
 * those tables. The drop list is written out by hand and is not derived from the annotations, so
 * it has to be kept in line with the tables onCreate creates.
 */
package com.drarono.k5.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;
import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.db.model.BrandComent;
import com.drarono.k5.db.model.BrandContentedDetail;
import com.drarono.k5.db.model.BrandNews;
import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.db.model.BrandReputation;
import com.drarono.k5.db.model.CachedModel;
import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.db.model.DealerPrice;
import com.drarono.k5.db.model.Image;
import com.drarono.k5.db.model.Master;
import com.drarono.k5.db.model.News;
import com.drarono.k5.db.model.NewsDetail;
import com.drarono.k5.db.model.NewsDetailImage;
import com.drarono.k5.db.model.NumLimitRule;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.db.model.SeriesColor;
import com.drarono.k5.model.CarColor;
import com.drarono.k5.model.CarParamValue;
import com.drarono.k5.model.CarSize;

import java.lang.reflect.Field;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * File name passed to SQLiteOpenHelper, so every instance opens the same database file.
	 */
	private static final String DB_NAME = "homeofbrands";
	/**
	 * Changing this number makes SQLiteOpenHelper call onUpgrade (if raised) or onDowngrade (if
	 * lowered) on the next open, and both wipe and recreate the tables.
	 */
	private static final int VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * 数据库创建逻辑
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables made with the two-argument overload get only _id, updateTime and the class's own
		// @Column fields, with no favTime or history_time.
		createTable(db, DealerPrice.class);
		createTable(db, Dealer.class);
		createTable(db, Image.class);
		createTable(db, SeriesColor.class);
		createTable(db, BrandContentedDetail.class);
		createTable(db, NewsDetail.class);
		createTable(db, NewsDetailImage.class);
		createTable(db, Master.class);
		createTable(db, CarParam.class);
		
		// The third argument adds a favTime column and the fourth adds a history_time column; for
		// example, Serial gets both and BrandComent gets only history_time.
		createTable(db, BrandComent.class, false, true);
		createTable(db, Serial.class, true, true);
		createTable(db, CarSummary.class, false, true);
		createTable(db, BrandPromotion.class, false, true);
		createTable(db, BrandReputation.class, false, true);
		createTable(db, News.class, false, true);
		createTable(db, BBSArea.class, true, true);
		createTable(db, BBSforum.class, true, true);
		
		// These classes come from the model package rather than db.model, but the generic bound on
		// createTable still requires them to extend CachedModel.
		createTable(db, CarParamValue.class);
		createTable(db, CarSize.class);
		createTable(db, CarColor.class);
		createTable(db, NumLimitRule.class);
		
		createTable(db, BrandNews.class, false, true);
		createTable(db, BBSHot.class, true, true);
	}

	/**
	 * 数据库升级逻辑
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 先删除所有表，然后onCreate
		dropAllTables(db);
		// onCreate uses "create table if not exists", so a table that dropAllTables did not remove
		// keeps its old columns rather than being rebuilt with the new ones.
		this.onCreate(db);
	}
	
	/**
	 * 数据库降级逻辑
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Overriding this replaces SQLiteOpenHelper's default, which throws on a version decrease;
		// here a downgrade is handled exactly like an upgrade.
		dropAllTables(db);
		this.onCreate(db);
	}

	private void createTable(SQLiteDatabase db,
			Class<? extends CachedModel> clazz) {
		// Shortcut for tables that need neither a favTime nor a history_time column.
		createTable(db, clazz, false, false);
	}
	
	/**
	 * Table names and column names are appended straight into the SQL text. For BBSHot with both
	 * flags true, the statement starts "create table if not exists bbs_hot(_id integer primary key
	 * ,updateTime varchar,favTime varchar,history_time varchar,type ..." and is followed by one
	 * ",name type" pair per annotated field.
	 */
	private void createTable(SQLiteDatabase db, Class<? extends CachedModel> clazz, boolean isFavorable, boolean isHistoryable) {
		String tn = getTableName(clazz);
		// A class with no @Table annotation yields null here, and no table is created for it.
		if (!TextUtils.isEmpty(tn)) {
			StringBuilder sb = new StringBuilder();
			sb.append("create table if not exists ");
			sb.append(tn).append("(");
			sb.append("_id").append(" integer primary key ");
			sb.append(",").append("updateTime").append(" varchar");
			if (isFavorable) {
				sb.append(",").append("favTime").append(" varchar");
			}
			if (isHistoryable) {
				sb.append(",").append("history_time").append(" varchar");
			}
			// getDeclaredFields returns only the fields declared in this class, so @Column fields
			// inherited from a parent class do not become columns. Java also does not guarantee
			// the order of the returned fields, so column order can vary.
			Field[] fields = clazz.getDeclaredFields();
			if (fields != null && fields.length > 0) {
				for (Field f : fields) {
					Column c = f.getAnnotation(Column.class);
					if (c != null) {
						String name = c.value();
						// An @Column with an empty name is skipped; otherwise the column's SQL
						// type is taken from the annotation's type().
						if (!TextUtils.isEmpty(name)) {
							sb.append(",");
							sb.append(name).append(" ").append(c.type());
						}
					}
				}
				sb.append(" )");
			}
			// execSQL throws an SQLException if the assembled statement is not valid SQL, and that
			// aborts the onCreate that called it.
			db.execSQL(sb.toString());
		}
	}
	
	/**
	 * "if exists" turns dropping a table that was never created into a no-op, so the list can
	 * safely name tables that this device's database may not have.
	 */
	private void dropTable(SQLiteDatabase db, String tn) {
		if (!TextUtils.isEmpty(tn)) {
			db.execSQL("drop table if exists " + tn);
		}
	}
	
	private String getTableName(Class<? extends CachedModel> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		if (table != null) {
			return table.value();
		} else {
			return null;
		}
	}

	/**
	 * Names are listed literally. A table created in onCreate but missing from this list survives
	 * version changes with its old schema.
	 */
	private void dropAllTables(SQLiteDatabase db) {
		dropTable(db, "price");
		dropTable(db, "brand");
		dropTable(db, "dealer");
		dropTable(db, "image");
		dropTable(db, "brandType");
		dropTable(db, "seriesColor");
		dropTable(db, "carParameter2");

		dropTable(db, "promotion");
		dropTable(db, "brand_reputation");
		dropTable(db, "brand_comment");
		dropTable(db, "Serial");
		dropTable(db, "news");
		dropTable(db, "bbs_area");
		dropTable(db, "bbs_forum");
		dropTable(db, "news_detail");
		dropTable(db, "image_list");
		dropTable(db, "evatable");
		
		dropTable(db, "car_detail");
		dropTable(db, "carSize");
		dropTable(db, "carColor");
		dropTable(db, "number_limit");
		
		dropTable(db, "bbs_hot");
	}
}
