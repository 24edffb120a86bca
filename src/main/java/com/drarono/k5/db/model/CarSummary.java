/*
 * Holds one row of the brandType table describing a car model: name, year type, several price
 * strings, engine and gearbox data, image and series. The constructor reads a row from a Cursor,
 * after HistoryableModel has picked up its optional history column. getContentValues writes the
 * same fifteen columns back under the same name constants. Every value stays a String, and
 * compareTo orders instances by the parsed minimum price.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;
import com.drarono.k5.tool.ToolBox;

@Table(CarSummary.TABLE_NAME)
public class CarSummary extends HistoryableModel implements Comparable<CarSummary>{
	public static final String TABLE_NAME = "brandType";

	public static final String CARID = "Car_ID";
	public static final String CARNAME = "Car_Name";
	public static final String CAR_YEARTYPE = "CarYearType";
	public static final String AVERAGEPRICE = "AveragePrice";
	public static final String CARREFERPRICE = "CarReferPrice";
	public static final String ENGIN_MAXPOWER = "Engine_MaxPower";
	public static final String UNDERPAN_FORWARDGERNUM = "UnderPanForwardGearNum";
	public static final String ENGINE_EXHAUSFORFLOAT = "Engine_ExhaustForFloat";
	public static final String UNDERPAN_TRANSMISSIONTYPE = "UnderPanTransmissionType";
	public static final String CARIMG = "CarImg";
	public static final String MINPRICE = "MinPrice";
	public static final String MAXPRICE = "MaxPrice";
	public static final String CAR_SALESTATE = "CarSaleState";
	public static final String SERIESID = "seriesId";
	public static final String SERIESNAME = "Series_Name";

	/**
	 * The column is declared with type integer while the field is a String; the constructor reads
	 * it with getString and getContentValues puts it as a String.
	 */
	@Column(value = CARID, type = "integer")
	private String mCarID;
	@Column(CARNAME)
	private String mCarName;
	@Column(CAR_YEARTYPE)
	private String mCarTypeYear;
	@Column(AVERAGEPRICE)
	private String mAveragePrice;
	@Column(CARREFERPRICE)
	private String mCarReferPrice;
	@Column(ENGIN_MAXPOWER)
	private String mEngine_MaxPower;
	@Column(UNDERPAN_FORWARDGERNUM)
	private String mUnderPan_ForwardGearNum;// 挡位
	@Column(ENGINE_EXHAUSFORFLOAT)
	private String mEngine_ExhaustForFloat;// 排量
	@Column(UNDERPAN_TRANSMISSIONTYPE)
	private String mUnderPan_TransmissionType;// 变速箱
	@Column(CARIMG)
	private String mCarImage;
	@Column(MINPRICE)
	private String mMinPrice;
	@Column(MAXPRICE)
	private String mMaxPrice;
	@Column(CAR_SALESTATE)
	private String mCarSaleState;
	
	/**
	 * Like the car id, the series id is declared integer but is read and written as a String.
	 */
	@Column(value = SERIESID, type = "integer")
	private String mSerierId;
	@Column(SERIESNAME)
	private String mSeriesName;
	
	
	/**
	 * Leaves every field null, for callers that fill the object through its setters before calling
	 * getContentValues.
	 */
	public CarSummary() {
	}


	/**
	 * All fifteen columns must be in the cursor's projection, because no getColumnIndex result is
	 * checked against -1 here as the base classes do. The cursor must already be positioned on the
	 * row to read.
	 */
	public CarSummary(Cursor cursor) {
		// HistoryableModel reads history_time here, and only if the cursor has that column, before
		// any field below is set.
		super(cursor);
		mCarID = cursor.getString(cursor.getColumnIndex(CARID));
		mCarName = cursor.getString(cursor.getColumnIndex(CARNAME));
		mCarTypeYear = cursor.getString(cursor.getColumnIndex(CAR_YEARTYPE));
		mAveragePrice = cursor.getString(cursor.getColumnIndex(AVERAGEPRICE));
		mCarReferPrice = cursor.getString(cursor.getColumnIndex(CARREFERPRICE));
		mEngine_MaxPower = cursor
				.getString(cursor.getColumnIndex(ENGIN_MAXPOWER));
		mUnderPan_ForwardGearNum = cursor.getString(cursor
				.getColumnIndex(UNDERPAN_FORWARDGERNUM));
		mEngine_ExhaustForFloat = cursor.getString(cursor
				.getColumnIndex(ENGINE_EXHAUSFORFLOAT));
		mUnderPan_TransmissionType = cursor.getString(cursor
				.getColumnIndex(UNDERPAN_TRANSMISSIONTYPE));
		mCarImage = cursor.getString(cursor.getColumnIndex(CARIMG));
		mMinPrice = cursor.getString(cursor.getColumnIndex(MINPRICE));
		mMaxPrice = cursor.getString(cursor.getColumnIndex(MAXPRICE));
		mCarSaleState = cursor.getString(cursor.getColumnIndex(CAR_SALESTATE));
		mSerierId = cursor.getString(cursor.getColumnIndex(SERIESID));
		mSeriesName = cursor.getString(cursor.getColumnIndex(SERIESNAME));
	}

	@Override
	public ContentValues getContentValues() {
		// Only the fifteen columns declared in this class are put, under the same constants the
		// constructor reads, so a row read and written back keeps its keys; cv.get() yields the
		// ContentValues returned.
		CV cv = new CV();
		cv.put(CARID, mCarID);
		cv.put(CARNAME, mCarName);
		cv.put(CAR_YEARTYPE, mCarTypeYear);
		cv.put(AVERAGEPRICE, mAveragePrice);
		cv.put(CARREFERPRICE, mCarReferPrice);
		cv.put(ENGIN_MAXPOWER, mEngine_MaxPower);
		cv.put(UNDERPAN_FORWARDGERNUM, mUnderPan_ForwardGearNum);
		cv.put(ENGINE_EXHAUSFORFLOAT, mEngine_ExhaustForFloat);
		cv.put(UNDERPAN_TRANSMISSIONTYPE, mUnderPan_TransmissionType);
		cv.put(CARIMG, mCarImage);
		cv.put(MINPRICE, mMinPrice);
		cv.put(MAXPRICE, mMaxPrice);
		cv.put(CAR_SALESTATE, mCarSaleState);
		cv.put(SERIESID, mSerierId);
		cv.put(SERIESNAME, mSeriesName);
		return cv.get();
	}

	public String getmSeriesName() {
		return mSeriesName;
	}


	public void setmSeriesName(String mSeriesName) {
		this.mSeriesName = mSeriesName;
	}


	public String getmSerierId() {
		return mSerierId;
	}


	public void setmSerierId(String mSerierId) {
		this.mSerierId = mSerierId;
	}


	public String getmCarID() {
		return mCarID;
	}


	public void setmCarID(String mCarID) {
		this.mCarID = mCarID;
	}


	public String getmCarName() {
		return mCarName;
	}


	public void setmCarName(String mCarName) {
		this.mCarName = mCarName;
	}


	public String getmCarTypeYear() {
		return mCarTypeYear;
	}


	public void setmCarTypeYear(String mCarTypeYear) {
		this.mCarTypeYear = mCarTypeYear;
	}


	public String getmAveragePrice() {
		return mAveragePrice;
	}


	public void setmAveragePrice(String mAveragePrice) {
		this.mAveragePrice = mAveragePrice;
	}


	public String getmCarReferPrice() {
		return mCarReferPrice;
	}


	public void setmCarReferPrice(String mCarReferPrice) {
		this.mCarReferPrice = mCarReferPrice;
	}


	public String getmEngine_MaxPower() {
		return mEngine_MaxPower;
	}


	public void setmEngine_MaxPower(String mEngine_MaxPower) {
		this.mEngine_MaxPower = mEngine_MaxPower;
	}


	public String getmUnderPan_ForwardGearNum() {
		return mUnderPan_ForwardGearNum;
	}


	public void setmUnderPan_ForwardGearNum(String mUnderPan_ForwardGearNum) {
		this.mUnderPan_ForwardGearNum = mUnderPan_ForwardGearNum;
	}


	public String getmEngine_ExhaustForFloat() {
		return mEngine_ExhaustForFloat;
	}


	public void setmEngine_ExhaustForFloat(String mEngine_ExhaustForFloat) {
		this.mEngine_ExhaustForFloat = mEngine_ExhaustForFloat;
	}


	public String getmUnderPan_TransmissionType() {
		return mUnderPan_TransmissionType;
	}


	public void setmUnderPan_TransmissionType(String mUnderPan_TransmissionType) {
		this.mUnderPan_TransmissionType = mUnderPan_TransmissionType;
	}


	public String getmCarImage() {
		return mCarImage;
	}


	public void setmCarImage(String mCarImage) {
		this.mCarImage = mCarImage;
	}


	public String getmMinPrice() {
		return mMinPrice;
	}


	public void setmMinPrice(String mMinPrice) {
		this.mMinPrice = mMinPrice;
	}


	public String getmMaxPrice() {
		return mMaxPrice;
	}


	public void setmMaxPrice(String mMaxPrice) {
		this.mMaxPrice = mMaxPrice;
	}


	public String getmCarSaleState() {
		return mCarSaleState;
	}


	public void setmCarSaleState(String mCarSaleState) {
		this.mCarSaleState = mCarSaleState;
	}


	@Override
	public int compareTo(CarSummary another) {
		// Each mMinPrice string goes through ToolBox.parseFloat and the two results are compared
		// with their own compareTo, so sorting a list gives ascending order of the parsed value.
		// For instance, if the strings parse to 9.8 and 12.5, comparing the first car to the
		// second gives a negative result and the 9.8 car sorts first. Strings that differ but
		// parse to the same value compare as 0.
		return ToolBox.parseFloat(this.getmMinPrice()).compareTo(ToolBox.parseFloat(another.getmMinPrice()));
	}

}
