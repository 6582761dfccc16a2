package com.daltevik.waimaidan2.vo;

/**
 * 优惠券
 */
public class Coupon {
	public String id;
	public String name;
	/**面值（元）*/
	public String value;
	/**0: 以couponid提交，其他: 以couponmoney提交*/
	public int type;
}
