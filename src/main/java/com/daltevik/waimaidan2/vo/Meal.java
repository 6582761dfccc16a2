package com.daltevik.waimaidan2.vo;

/**
 * 饭 菜
 */
public class Meal {
	/**菜 价格*/
	public String price;
	/**餐单总量*/
	public int amount;
	/**菜品基本ID*/
	public String baseid;
	/**餐单单位*/
	public String catid;
	/**标签 菜系*/
	public String cuisine;
	/**菜品描述*/
	public String description;


	public int foodType;

	/**礼品*/
	public int gift;
	/**辣度*/
	public String peppery;
	/** 商家 餐单单位ID*/
	public String shopid;
	/**缺货配置*/
	public int soldout;
	/**特色*/
	public String special;

	public boolean isClosed = true;
	public boolean isFirst = true;


	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {

		boolean result = true;

		if (this == obj) {
			result = true;
		} else {
			if (obj == null) {
				result = false;
			} else if (this.getClass() != obj.getClass()) {
				result = false;
			} else {
				Meal other = (Meal) obj;
				if (this.baseid == null) {
					if (other.baseid != null)
					{
						result = false;
					}
				} else if (!this.baseid.equals(other.baseid))
				{
					result = false;
				}
			}
		}


		return result;
	}

	/**
	 * @return the amount
	 */
	public int getAmount() {
		return this.amount;
	}

	/**
	 * @return the baseid
	 */
	public String getBaseid() {
		return this.baseid;
	}

	/**
	 * @return the catid
	 */
	public String getCatid() {
		return this.catid;
	}

	/**
	 * @return the cuisine
	 */
	public String getCuisine() {
		return this.cuisine;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return this.price;
	}

	/**
	 * @return the shopid
	 */
	public String getShopid() {
		return this.shopid;
	}
	/**
	 * @return the special
	 */
	public String getSpecial() {
		return this.special;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 1;
		int prime = 31;
		result = prime * result
				+ (this.baseid == null ? 0 : this.baseid.hashCode());
		return result;
	}

	public void minusAmount() {
		this.amount--;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * @param baseid the baseid to set
	 */
	public void setBaseid(String baseid) {
		this.baseid = baseid;
	}
	/**
	 * @param catid the catid to set
	 */
	public void setCatid(String catid) {
		this.catid = catid;
	}

	/**
	 * @param cuisine the cuisine to set
	 */
	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @param shopid the shopid to set
	 */
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	/**
	 * @param special the special to set
	 */
	public void setSpecial(String special) {
		this.special = special;
	}

}
