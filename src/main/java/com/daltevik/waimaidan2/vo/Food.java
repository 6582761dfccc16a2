package com.daltevik.waimaidan2.vo;

import java.io.Serializable;

/**
 * 食物 菜
 */
public class Food implements Serializable {

    private static final long serialVersionUID = 1L;

    public int foodId;
    public String foodName;
    public float foodPrice;
    public int foodType;
    public int gifts;
    public int peppery;
    public int special;

    /**
     * @return the foodId
     */
    public int getFoodId() {
        return foodId;
    }

    /**
     * @return the foodName
     */
    public String getFoodName() {
        return foodName;
    }

    /**
     * @return the foodPrice
     */
    public float getFoodPrice() {
        return foodPrice;
    }

    /**
     * @return the foodType
     */
    public int getFoodType() {
        return foodType;
    }

    /**
     * @return the gifts
     */
    public int getGifts() {
        return gifts;
    }

    /**
     * @return the peppery
     */
    public int getPeppery() {
        return peppery;
    }

    /**
     * @return the special
     */
    public int getSpecial() {
        return special;
    }

    /**
     * @param foodId the foodId to set
     */
    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    /**
     * @param foodName the foodName to set
     */
    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    /**
     * @param foodPrice the foodPrice to set
     */
    public void setFoodPrice(float foodPrice) {
        this.foodPrice = foodPrice;
    }

    /**
     * @param foodType the foodType to set
     */
    public void setFoodType(int foodType) {
        this.foodType = foodType;
    }

    /**
     * @param gifts the gifts to set
     */
    public void setGifts(int gifts) {
        this.gifts = gifts;
    }

    /**
     * @param peppery the peppery to set
     */
    public void setPeppery(int peppery) {
        this.peppery = peppery;
    }

    /**
     * @param special the special to set
     */
    public void setSpecial(int special) {
        this.special = special;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Food [foodId=" + this.foodId + ", foodName=" + this.foodName
                + ", foodPrice=" + this.foodPrice + ", foodType=" + this.foodType
                + ", gifts=" + this.gifts + ", peppery=" + this.peppery
                + ", special=" + this.special + "]";
    }


}
