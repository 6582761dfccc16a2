/*
 * A plain public-field record of one past order, with its status and id stored as ints.
 */
package com.daltevik.waimaidan2.vo;

/**
 * 订单历史
 */
public class OrderHistory {
	public String identifier;
	public String orderTime;
	public String shopUrl;
	public String shopName;
	public String shopId;
	public String orderConfirmationTime;
	public int orderStatus;
	public int orderId;

}
