/*
 * Maps one row of the price table: a dealer's price for one car in one city, with advice price,
 * trend, click and favourite data and their times. Each value is a String under one of the PRICE_
 * name constants and is read and set through plain accessors. No constructor is declared, so only
 * the implicit no-argument one exists and every field starts null.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

@Table(DealerPrice.TABLE_NAME)
public class DealerPrice extends CachedModel {

	/** DB Table*/
	public static final String TABLE_NAME = "price";
	
	/**DB KEY*/
	public static final String VCL_VENDORPRICE = "vcl_VendorPrice";
	/**
	 * CarVendorPrice is public and maps to the vcl_VendorPrice column. Assigning it directly and
	 * calling setCarVendorPrice have the same effect.
	 */
	@Column(VCL_VENDORPRICE)
	public String CarVendorPrice;
	
	public static final String PRICE_PRICETREND = "priceTrend";
	
	public static final String PRICE_VENDERID = "venderId";
	
	/**
	 * The price column has the same name as the table.
	 */
	public static final String PRICE_PRICE = "price";
	
	public static final String PRICE_CARADVICEPRICE = "carAdvicePrice";
	
	public static final String PRICE_CLICK = "click";
	
	public static final String PRICE_FAV = "fav";
	
	public static final String PRICE_WEIGHING = "weighing";
	
	public static final String PRICE_CARID = "carid";
	
	/**
	 * cityid is all lowercase here, while Dealer's CITYID constant is cityId, so the two tables do
	 * not share this column name.
	 */
	public static final String PRICE_CITYID = "cityid";
	
	public static final String PRICE_ISPROMOTION = "isPromotion";
	
	public static final String PRICE_CLICKTIME = "clickTime";
	
	public static final String PRICE_TRENDDATE = "trendDate";
	
	public static final String PRICE_LASTPRICE = "lastPrice";
	
	/**
	 * Lowercase favtime, while Dealer uses favTime; the two constants are different strings.
	 */
	public static final String PRICE_FAVTIME = "favtime";
	
	public static final String PRICE_LASTMODIFYDATE = "lastModifyDate";
	
	/**
	 * Every column field below is a String whatever the data holds, so numeric values such as the
	 * price or the click count must be parsed by callers before any arithmetic or sorting.
	 */
	@Column(PRICE_WEIGHING)
	private String weighing;
	
	@Column(PRICE_CITYID)
	private String cityid;

	@Column(PRICE_VENDERID)
	private String venderid;
	
	@Column(PRICE_CARID)
	private String carid;
	
	@Column(PRICE_PRICE)
	private String price;
	
	@Column(PRICE_CARADVICEPRICE)
	private String carAdvicePrice;
	
	@Column(PRICE_PRICETREND)
	private String priceTrend;
	
	@Column(PRICE_CLICK)
	private String click;
	
	@Column(PRICE_FAV)
	private String fav;
	
	@Column(PRICE_ISPROMOTION)
	private String isPromotion;
	
	@Column(PRICE_CLICKTIME)
	private String clickTime;
	
	@Column(PRICE_TRENDDATE)
	private String trendDate;
	
	@Column(PRICE_LASTPRICE)
	private String lastPrice;
	
	@Column(PRICE_FAVTIME)
	private String favtime;
	
	@Column(PRICE_LASTMODIFYDATE)
	private String lastModifyDate;
	
	
	
	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getClickTime() {
		return clickTime;
	}

	public void setClickTime(String clickTime) {
		this.clickTime = clickTime;
	}

	public String getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(String isPromotion) {
		this.isPromotion = isPromotion;
	}

  public String getCarAdvicePrice() {
		return carAdvicePrice;
	}

	public void setCarAdvicePrice(String carAdvicePrice) {
		this.carAdvicePrice = carAdvicePrice;
	}

public String getFav() {
		return fav;
	}

	public void setFav(String fav) {
		this.fav = fav;
	}

public String getFavtime() {
		return favtime;
	}

	public void setFavtime(String favtime) {
		this.favtime = favtime;
	}

	public String getWeighing() {
		return weighing;
	}

	public void setWeighing(String weighing) {
		this.weighing = weighing;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTrendDate() {
		return trendDate;
	}

	public void setTrendDate(String trendDate) {
		this.trendDate = trendDate;
	}

	public String getPriceTrend() {
		return priceTrend;
	}

	public void setPriceTrend(String priceTrend) {
		this.priceTrend = priceTrend;
	}

	public String getLastPrice() {
		return lastPrice;
	}

	public void setLastPrice(String lastPrice) {
		this.lastPrice = lastPrice;
	}

	public String getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(String lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public String getVenderid() {
		return venderid;
	}

	public void setVenderid(String venderid) {
		this.venderid = venderid;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getCarVendorPrice() {
		return CarVendorPrice;
	}

	public void setCarVendorPrice(String carVendorPrice) {
		CarVendorPrice = carVendorPrice;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		return cv;
	}

}
