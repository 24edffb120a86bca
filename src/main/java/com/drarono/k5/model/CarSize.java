/*
 * Cached record in the carSize table holding one car's exterior dimensions. Each value is a column
 * named by a constant and bound to a field of the same name. The values are kept as text, so the
 * units (mm, or degrees for the two angle fields) are not enforced, and every field starts null.
 */
package com.drarono.k5.model;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;
import com.drarono.k5.db.model.CachedModel;

@Table(CarSize.TABLE_NAME)
public class CarSize extends CachedModel{

	public static final String TABLE_NAME = "carSize";
	
	/**
	 * Ties the dimension row to the car it describes.
	 */
	public final static String CARID = "carid";

	public final static String OUTSET_LENGTH = "OutSet_Length"; //长mm

	public final static String OUTSET_WIDTH = "OutSet_Width";   //宽mm

	public final static String OUTSET_MINGAPFROMEARTH = "OutSet_MinGapFromEarth"; //离地间隙mm

	public final static String OUTSET_HEIGHT = "OutSet_Height"; //高度mm

	public final static String OUTSET_WHEELBASE = "OutSet_WheelBase"; //轴距mm

	public final static String OUTSET_FRONTTREAD = "OutSet_FrontTread"; //前轮距mm

	public final static String OUTSET_BACKTREAD = "OutSet_BackTread"; //后轮距mm

	public final static String OUTSET_FHANGLENGTH = "OutSet_FhangLength"; //前悬mm

	public final static String OUTSET_BHANGLENGTH = "OutSet_BhangLength"; //后悬mm

	public final static String OUTSET_AWAYCORNER = "OutSet_AwayCorner"; //离去角 °

	public final static String OUTSET_NEARCORNER = "OutSet_NearCorner"; //接近角 °

	/**
	 * Each annotation names the column for its field, so changing a constant's value moves the
	 * field to a different column.
	 */
	@Column(CARID)
	private String carid;
	
	/**
	 * Held as a string, so no number format is checked when the value is stored or read.
	 */
	@Column(OUTSET_LENGTH)
	private String OutSet_Length;
	
	@Column(OUTSET_WIDTH)
	private String OutSet_Width;
	
	@Column(OUTSET_MINGAPFROMEARTH)
	private String OutSet_MinGapFromEarth;
	
	@Column(OUTSET_HEIGHT)
	private String OutSet_Height;
	
	@Column(OUTSET_WHEELBASE)
	private String OutSet_WheelBase;
	
	@Column(OUTSET_FRONTTREAD)
	private String OutSet_FrontTread;
	
	@Column(OUTSET_BACKTREAD)
	private String OutSet_BackTread;
	
	@Column(OUTSET_FHANGLENGTH)
	private String OutSet_FhangLength;
	
	@Column(OUTSET_BHANGLENGTH)
	private String OutSet_BhangLength;
	
	/**
	 * Angle values in degrees, kept as text like the lengths.
	 */
	@Column(OUTSET_AWAYCORNER)
	private String OutSet_AwayCorner;
	
	@Column(OUTSET_NEARCORNER)
	private String OutSet_NearCorner;

	/**
	 * The accessors do no validation, and null passes through in both directions.
	 */
	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getOutSet_Length() {
		return OutSet_Length;
	}

	public void setOutSet_Length(String outSet_Length) {
		OutSet_Length = outSet_Length;
	}

	public String getOutSet_Width() {
		return OutSet_Width;
	}

	public void setOutSet_Width(String outSet_Width) {
		OutSet_Width = outSet_Width;
	}

	public String getOutSet_MinGapFromEarth() {
		return OutSet_MinGapFromEarth;
	}

	public void setOutSet_MinGapFromEarth(String outSet_MinGapFromEarth) {
		OutSet_MinGapFromEarth = outSet_MinGapFromEarth;
	}

	public String getOutSet_Height() {
		return OutSet_Height;
	}

	public void setOutSet_Height(String outSet_Height) {
		OutSet_Height = outSet_Height;
	}

	public String getOutSet_WheelBase() {
		return OutSet_WheelBase;
	}

	public void setOutSet_WheelBase(String outSet_WheelBase) {
		OutSet_WheelBase = outSet_WheelBase;
	}

	public String getOutSet_FrontTread() {
		return OutSet_FrontTread;
	}

	public void setOutSet_FrontTread(String outSet_FrontTread) {
		OutSet_FrontTread = outSet_FrontTread;
	}

	public String getOutSet_BackTread() {
		return OutSet_BackTread;
	}

	public void setOutSet_BackTread(String outSet_BackTread) {
		OutSet_BackTread = outSet_BackTread;
	}

	public String getOutSet_FhangLength() {
		return OutSet_FhangLength;
	}

	public void setOutSet_FhangLength(String outSet_FhangLength) {
		OutSet_FhangLength = outSet_FhangLength;
	}

	public String getOutSet_BhangLength() {
		return OutSet_BhangLength;
	}

	public void setOutSet_BhangLength(String outSet_BhangLength) {
		OutSet_BhangLength = outSet_BhangLength;
	}

	public String getOutSet_AwayCorner() {
		return OutSet_AwayCorner;
	}

	public void setOutSet_AwayCorner(String outSet_AwayCorner) {
		OutSet_AwayCorner = outSet_AwayCorner;
	}

	public String getOutSet_NearCorner() {
		return OutSet_NearCorner;
	}

	public void setOutSet_NearCorner(String outSet_NearCorner) {
		OutSet_NearCorner = outSet_NearCorner;
	}

}
