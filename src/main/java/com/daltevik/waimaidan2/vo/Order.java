package com.daltevik.waimaidan2.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    public String shopId;
    public String phoneNum;
    public String shopName;
    public String orderTime;
    public String shopUrl;
    public float totalPrice;

    public String identifier;

    public String orderConfirmationTime;
    public ArrayList<OrderItem> orderItemList;

    public int status;
    public String orderId;

    /**
     * @return the identifier
     */
    public String getIdentifier() {
        return identifier;
    }


    /**
     * @return the orderConfirmationTime
     */
    public String getOrderConfirmationTime() {
        return orderConfirmationTime;
    }


    /**
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }


    /**
     * @return the orderItemList
     */
    public ArrayList<OrderItem> getOrderItemList() {
        return orderItemList;
    }

    /**
     * @return the orderTime
     */
    public String getOrderTime() {
        return orderTime;
    }

    /**
     * @return the phoneNum
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * @return the shopId
     */
    public String getShopId() {
        return shopId;
    }

    /**
     * @return the shopName
     */
    public String getShopName() {
        return shopName;
    }

    /**
     * @return the shopUrl
     */
    public String getShopUrl() {
        return shopUrl;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return the totalPrice
     */
    public float getTotalPrice() {
        return totalPrice;
    }

    /**
     * @param identifier the identifier to set
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * @param orderConfirmationTime the orderConfirmationTime to set
     */
    public void setOrderConfirmationTime(String orderConfirmationTime) {
        this.orderConfirmationTime = orderConfirmationTime;
    }

    /**
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * @param orderItemList the orderItemList to set
     */
    public void setOrderItemList(ArrayList<OrderItem> orderItemList) {
        this.orderItemList = orderItemList;
    }

    /**
     * @param orderTime the orderTime to set
     */
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * @param phoneNum the phoneNum to set
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * @param shopId the shopId to set
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * @param shopName the shopName to set
     */
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * @param shopUrl the shopUrl to set
     */
    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param totalPrice the totalPrice to set
     */
    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }



}
