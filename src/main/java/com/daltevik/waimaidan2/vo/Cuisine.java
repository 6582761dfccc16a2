package com.daltevik.waimaidan2.vo;

public class Cuisine {
	/**菜系*/
	private String cuisine;

	/**订单数*/
	private String itemnum;

	/**含税价*/
	private String price;

	/**
	 * @return the cuisine
	 */
	public String getCuisine() {
		return cuisine;
	}

	/**
	 * @return the itemnum
	 */
	public String getItemnum() {
		return itemnum;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param cuisine the cuisine to set
	 */
	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}

	/**
	 * @param itemnum the itemnum to set
	 */
	public void setItemnum(String itemnum) {
		this.itemnum = itemnum;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

}
