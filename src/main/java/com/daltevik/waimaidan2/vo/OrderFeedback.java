/*
 * A plain holder of an order's feedback values, all public strings.
 */
package com.daltevik.waimaidan2.vo;

/**
 * 订单反馈
 */
public class OrderFeedback {
	public String oid;
	public String dateline;
	public String serialnum;
	public String identifier;
	public String delivery; /* 配送方 */
}
