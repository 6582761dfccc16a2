/*
 * Holds one restaurant's summary fields, mostly strings with a few ints and a boxed Long time, and
 * also serves as the comparator for sorting those summaries. The fields mix private and public
 * visibility, and most have getter and setter pairs, but shopPhone is public with no accessors.
 * compare reads only its two arguments and never this instance, so any instance, even an empty
 * one, can be passed as the comparator.
 */
package com.daltevik.waimaidan2.vo;

import java.util.Comparator;

/**
 * 按time降序排序
 * @see Comparator
 */
public class Summary_restaurant implements Comparator<Summary_restaurant> {
    private String allow;
    private String amount;
    public String amount_none;
    public String send_amount_none;
    public String getSend_amount_none() {
        return send_amount_none;
    }

    public void setSend_amount_none(String send_amount_none) {
        this.send_amount_none = send_amount_none;
    }

    public String getAmount_none() {
        return amount_none;
    }

    public void setAmount_none(String amount_none) {
        this.amount_none = amount_none;
    }
    /**
     * Coordinates are kept as strings, and nothing here parses or checks them.
     */
    private String lon ;
    private String lat ;



    private String startprice ;
    private String usetime ;

    /**
     * compare unboxes this value, so sorting a list in which any time is null throws
     * NullPointerException.
     */
    private Long time ;

    public String getAllow() {
        return allow;
    }

    public String getAmount() {
        return amount;
    }

    public String getUsetime() {
        return usetime;
    }

    public String getRemark() {
        return remark;
    }

    public int getHave_coupon_code() {
        return have_coupon_code;
    }

    public int getGift() {
        return gift;
    }

    public String getProductID() {
        return productID;
    }

    public int getCooperation() {
        return cooperation;
    }

    public String getLat() {
        return lat;
    }

    public Long getTime() {
        return time;
    }

    public String getLon() {
        return lon;
    }

    public String getUrl() {
        return url;
    }

    public String getStartprice() {
        return startprice;
    }

    public String getProductName() {
        return productName;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public void setCooperation(int cooperation) {
        this.cooperation = cooperation;
    }

    public void setHave_coupon_code(int have_coupon_code) {
        this.have_coupon_code = have_coupon_code;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartprice(String startprice) {
        this.startprice = startprice;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String productName ;
    public int cooperation;
    public String remark ;
    public int have_coupon_code ;
    public String productID;
    public int gift ;
    public String shopPhone ;
    private String url;
    /**
     * Leaves the string fields and time null and the int fields at 0.
     */
    public Summary_restaurant() {
    }

    @Override
    public int compare(Summary_restaurant summary_restaurant, Summary_restaurant other) {
        // Returns 1 when the first time is smaller, so larger times come first: for times 5 and 9,
        // compare gives 1 and 9 sorts ahead of 5. Equal times return 0, so a stable sort keeps
        // their input order.
        return summary_restaurant.time<other.time?1:(summary_restaurant.time>other.time?-1:0);
    }
}
