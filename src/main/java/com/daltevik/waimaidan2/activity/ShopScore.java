package com.daltevik.waimaidan2.activity;

/**
 * Holds the shop's three grades as the strings the server sent.
 */
final class ShopScore {
    final MenuDetailActivity activity;
    public String speed;
    public String taste;
    public String volume;

    ShopScore(MenuDetailActivity activity) {
        this.activity = activity;
    }
}
