/*
 * Holds a gift's name and count, both kept as text.
 */
package com.daltevik.waimaidan2.vo;

/**
 * 订单中的赠品
 */
public class Gift {
	public String name;
	/**数量*/
	public String num;

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}
}
