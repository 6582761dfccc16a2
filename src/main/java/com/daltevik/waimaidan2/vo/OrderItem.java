package com.daltevik.waimaidan2.vo;

import java.io.Serializable;

/**
 * 订单项
 */
public class OrderItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public Food food = new Food();
    public int foodAmount;
    public int orderItemId;

    /**
     * @return the food
     */
    public Food getFood() {
        return food;
    }

    /**
     * @return the foodAmount
     */
    public int getFoodAmount() {
        return foodAmount;
    }

    /**
     * @return the orderItemId
     */
    public int getOrderItemId() {
        return orderItemId;
    }

    /**
     * @param food the food to set
     */
    public void setFood(Food food) {
        this.food = food;
    }

    /**
     * @param foodAmount the foodAmount to set
     */
    public void setFoodAmount(int foodAmount) {
        this.foodAmount = foodAmount;
    }

    /**
     * @param orderItemId the orderItemId to set
     */
    public void setOrderItemId(int orderItemId) {
        this.orderItemId = orderItemId;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "OrderItem [orderItemId=" + this.orderItemId + ", foodAmount="
                + this.foodAmount + ", food=" + this.food + "]";
    }

}
