/*
 * Describes one dealer row in the dealer table together with its offer for one car: identity,
 * contact data, position, prices, promotion and favourite time. Fields carrying @Column map to the
 * name constants, and getContentValues copies each of them under its constant, plus an UPDATETIME
 * value stamped from the clock. Fields without @Column, such as DealerName, DealerID or lastprice,
 * are held only in memory through their accessors and never reach the ContentValues. There is no
 * Cursor constructor, so instances are filled through setters.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

@Table(Dealer.TABLE_NAME)
public class Dealer extends CachedModel {

	/**
	 * VCL_VENDORPRICE is the column for the CarVendorPrice field, while the field named
	 * vcl_VendorPrice is stored under PRICES, so accessor names do not match column names here.
	 */
	public static final String CARADVICEPRICE = "carAdvicePrice";
	public static final String VCL_VENDORPRICE = "vcl_VendorPrice";
	public static final String IMAGE = "image";
	public static final String VENDERID = "venderId";
	public static final String NAME = "name";
	public static final String WEBSITE  = "website";
	public static final String FULLNAME  = "fullName";
	public static final String ADDRESS  = "address";
	public static final String FAVOUR  = "favour";
	public static final String LONGITUDE  = "longitude";
	public static final String LATITUDE  = "latitude";
	public static final String TELEPHONE = "telephone";
	public static final String CALLCENTERNUMBER = "callCenterNumber";
	public static final String BIZTYPE = "bizType";
	public static final String CARID = "carid";
	public static final String CITYID = "cityId";
	public static final String WEIGHING = "weighing";
	public static final String SMSPRICE = "smsprice";
	public static final String PROMOTION = "promotion";
	public static final String PRICES = "prices";
	public static final String TOTALPRICES = "totalprices";
	public static final String FAVTIME = "favTime";
	public static final String PROMOTIONSUPDATETIME = "promotionsUpdateTime";
	public static final String HOTLINE = "hotline";
	
	public static final String TABLE_NAME = "dealer";
	
	@Column(CARADVICEPRICE)
	private String carAdvicePrice;
	
	@Column(IMAGE)
	private String Image;
	
	@Column(VENDERID)
	private String vendorID;
	
	@Column(NAME)
	private String vendorName;
	
	@Column(FULLNAME)
	private String vendorFullName;
	
	@Column(ADDRESS)
	private String vendorSaleAddr;
	
	@Column(TELEPHONE)
	private String vendorTel;
	
	@Column(CALLCENTERNUMBER)
	private String CallCenterNumber;
	
	@Column(BIZTYPE)
	private String VendorBizMode;
	
	@Column(VCL_VENDORPRICE)
	private String CarVendorPrice;
	
	@Column(FAVOUR)
	private String favour;
	
	@Column(CITYID)
	private String city_id;
	
	@Column(WEIGHING)
	private String weighing;

	private String DealerBizModeName = "";
	
	private String vci_FavourableItem;
	private String DealerName = "";
	private String DealerSaleAddr = "";
	private String DealerID = "";
	
	private String SiteUrl;
	
	private String isPromotion;
	private String updatetime;
	
	@Column(WEBSITE)
	private String website;
	
	@Column(LATITUDE)
	private String latitude;
	
	
	@Column(PRICES)
	private String vcl_VendorPrice;
	
	/**
	 * Stored under the carid column even though the field is called newcarid.
	 */
	@Column(CARID)
	private String newcarid;
	
	@Column(SMSPRICE)
	private String smsprice;
	
	/**
	 * The only non-String column here; getContentValues turns it into text by string
	 * concatenation, so 12.5 is stored as "12.5" and the default 0 as "0.0".
	 */
	@Column(TOTALPRICES)
	private double totlePrice;
	
	@Column(FAVTIME)
	private String favTime;
	
	@Column(PROMOTIONSUPDATETIME)
	private String promotionsUpdateTime;
	
	@Column(PROMOTION)
	private String promotion;
	
	@Column(HOTLINE)
	private String hotline;
	
	@Column(LONGITUDE)
	private String longitude;
	
	private String lastprice;
	
	
	public Dealer(){
		
	}
	
	/**
	 * Sets only the full name; every other field keeps its default, which is null or an empty
	 * string.
	 */
	public Dealer(String vendorFullName) {
	    this.vendorFullName = vendorFullName;
    }
    public String getCarAdvicePrice() {
		return carAdvicePrice;
	}

	public void setCarAdvicePrice(String carAdvicePrice) {
		this.carAdvicePrice = carAdvicePrice;
	}

	/**
	 * This isPromotion is held in memory only; promotion and promotionsUpdateTime are the stored
	 * promotion columns.
	 */
	public String getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(String isPromotion) {
		this.isPromotion = isPromotion;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getSiteUrl() {
		return SiteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.SiteUrl = siteUrl;
	}

	public String getVcl_VendorPrice() {
		return vcl_VendorPrice;
	}

	public void setVcl_VendorPrice(String vcl_VendorPrice) {
		this.vcl_VendorPrice = vcl_VendorPrice;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getVendorID() {
		return vendorID;
	}

	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVendorFullName() {
		return vendorFullName;
	}

	public void setVendorFullName(String vendorFullName) {
		this.vendorFullName = vendorFullName;
	}

	public String getVendorTel() {
		return vendorTel;
	}

	public void setVendorTel(String vendorTel) {
		this.vendorTel = vendorTel;
	}

	public String getVendorSaleAddr() {
		return vendorSaleAddr;
	}

	public void setVendorSaleAddr(String vendorSaleAddr) {
		this.vendorSaleAddr = vendorSaleAddr;
	}

	public String getCallCenterNumber() {
		return CallCenterNumber;
	}

	public void setCallCenterNumber(String callCenterNumber) {
		CallCenterNumber = callCenterNumber;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getVendorBizMode() {
		return VendorBizMode;
	}

	public void setVendorBizMode(String vendorBizMode) {
		VendorBizMode = vendorBizMode;
	}

	public String getVci_FavourableItem() {
		return vci_FavourableItem;
	}

	public void setVci_FavourableItem(String vci_FavourableItem) {
		this.vci_FavourableItem = vci_FavourableItem;
	}

	public String getNewcarid() {
		return newcarid;
	}

	public void setNewcarid(String newcarid) {
		this.newcarid = newcarid;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getWeighing() {
		return weighing;
	}

	public void setWeighing(String weighing) {
		this.weighing = weighing;
	}

	public String getSmsprice() {
		return smsprice;
	}

	public void setSmsprice(String smsprice) {
		this.smsprice = smsprice;
	}

	public double getTotlePrice() {
		return totlePrice;
	}

	public void setTotlePrice(double totlePrice) {
		this.totlePrice = totlePrice;
	}

	public String getFavour() {
		return favour;
	}

	public void setFavour(String favour) {
		this.favour = favour;
	}

	public String getFavTime() {
		return favTime;
	}

	public void setFavTime(String favTime) {
		this.favTime = favTime;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getPromotionsUpdateTime() {
		return promotionsUpdateTime;
	}

	public void setPromotionsUpdateTime(String promotionsUpdateTime) {
		this.promotionsUpdateTime = promotionsUpdateTime;
	}

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public String getLastprice() {
		return lastprice;
	}

	public void setLastprice(String lastprice) {
		this.lastprice = lastprice;
	}

	@Override
	public ContentValues getContentValues() {
		// A plain ContentValues is built here, not the CV helper CarSummary uses. Each of the 24
		// @Column fields is put under its constant, including those still null.
		ContentValues wrapper = new ContentValues();
		wrapper.put(CITYID, city_id);
		wrapper.put(NAME, vendorName);
		wrapper.put(BIZTYPE, VendorBizMode);
		wrapper.put(HOTLINE, hotline);
		wrapper.put(VENDERID, vendorID);
		wrapper.put(FAVOUR, favour);
		wrapper.put(LONGITUDE, longitude);
		wrapper.put(LATITUDE, latitude);
		wrapper.put(ADDRESS, vendorSaleAddr);
		wrapper.put(FULLNAME, vendorFullName);
		wrapper.put(IMAGE, Image);
		wrapper.put(TELEPHONE, vendorTel);
		wrapper.put(FAVTIME, favTime);
		wrapper.put(WEIGHING, weighing);
		wrapper.put(WEBSITE, website);
		wrapper.put(CARID, newcarid);
		wrapper.put(PROMOTIONSUPDATETIME, promotionsUpdateTime);
		wrapper.put(PRICES, vcl_VendorPrice);
		wrapper.put(PROMOTION, promotion);
		wrapper.put(TOTALPRICES, totlePrice+"");
		wrapper.put(CALLCENTERNUMBER, CallCenterNumber);
		wrapper.put(CARADVICEPRICE, carAdvicePrice);
		wrapper.put(VCL_VENDORPRICE, CarVendorPrice);
		wrapper.put(SMSPRICE, smsprice);
		// UPDATETIME is not declared in this class. Its value is the current time in milliseconds
		// as a decimal string, taken anew on every call, so two calls on the same object give
		// different values.
		wrapper.put(UPDATETIME, "" + System.currentTimeMillis());
		return wrapper;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * DealerID, DealerSaleAddr and DealerName are separate from vendorID, vendorSaleAddr and
	 * vendorName: setting one does not change the other, and only the vendor fields are stored.
	 */
	public String getDealerID() {
		return DealerID;
	}

	public void setDealerID(String dealerID) {
		DealerID = dealerID;
	}

	public String getDealerSaleAddr() {
		return DealerSaleAddr;
	}

	public void setDealerSaleAddr(String dealerSaleAddr) {
		DealerSaleAddr = dealerSaleAddr;
	}

	public String getCarVendorPrice() {
		return CarVendorPrice;
	}

	public void setCarVendorPrice(String carVendorPrice) {
		CarVendorPrice = carVendorPrice;
	}

	public String getDealerName() {
		return DealerName;
	}

	public void setDealerName(String dealerName) {
		DealerName = dealerName;
	}

	public String getDealerBizModeName() {
		return DealerBizModeName;
	}

	public void setDealerBizModeName(String dealerBizModeName) {
		DealerBizModeName = dealerBizModeName;
	}

}
