/*
 * Holds a shop's three score values as the strings the server sent.
 */
package com.daltevik.waimaidan2.activity;

final class ShopScore {
    final BaseActivity activity;
    public String speed;
    public String taste;
    public String volume;

    ShopScore(BaseActivity activity) {
        this.activity = activity;
    }
}
