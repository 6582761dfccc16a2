/*
 * Carries one restaurant's detail fields, nearly all as strings, plus a boxed Long time. Every
 * field is public and also has a getter and setter, so callers may read or write it either way,
 * with no checks. The eleven-argument constructor fills most fields at once, while distance_none,
 * sendDistance_none and allow are set only through setters or direct assignment.
 */
package com.daltevik.waimaidan2.vo;

public class RestaurantDetailInfo {
    public String shopID;
    public String shopName;
    public String phoneNo;
    public String startprice;
    public String distance;
    public String costTime;
    public String sendDistance;
    public String tipInfo;
    public String start_end;
    public String distance_none;
    public String sendDistance_none;

    /**
     * Stays null after either constructor until it is set here or assigned directly.
     */
    public String getDistance_none() {
        return distance_none;
    }

    public void setDistance_none(String distance_none) {
        this.distance_none = distance_none;
    }

    public String getSendDistance_none() {
        return sendDistance_none;
    }

    public void setSendDistance_none(String sendDistance_none) {
        this.sendDistance_none = sendDistance_none;
    }

    /**
     * Boxed, so it can be null, as it is after the no-arg constructor, and unboxing it then throws
     * NullPointerException.
     */
    public Long time;
    /**
     * Leaves every field null so it can be filled later through setters or direct assignment.
     */
    public RestaurantDetailInfo() {
    }

    /**
     * The parameter order differs from the field order: start_end is the seventh argument, between
     * costTime and sendDistance, although it is assigned last. Positional callers must follow this
     * list rather than the field declarations.
     */
    public RestaurantDetailInfo(String shopID, String shopName, String phoneNo, String startprice, String distance, String costTime, String start_end, String sendDistance, String tipInfo, Long time, String url) {
        this.shopID = shopID;
        this.shopName = shopName;
        this.phoneNo = phoneNo;
        this.startprice = startprice;
        this.distance = distance;
        this.costTime = costTime;
        this.sendDistance = sendDistance;
        this.tipInfo = tipInfo;
        this.time = time;
        this.url = url;
        this.start_end = start_end;
    }

    public String getAllow() {
        return allow;
    }

    public String getCostTime() {
        return costTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSendDistance() {
        return sendDistance;
    }

    public String getShopID() {
        return shopID;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStart_end() {
        return start_end;
    }

    public String getStartprice() {
        return startprice;
    }

    public Long getTime() {
        return time;
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSendDistance(String sendDistance) {
        this.sendDistance = sendDistance;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStart_end(String start_end) {
        this.start_end = start_end;
    }

    public void setStartprice(String startprice) {
        this.startprice = startprice;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared after the methods, yet like every field it holds its default null before any
     * constructor body runs, so the accessors above can use it.
     */
    public String url;
    public String allow ;
}
