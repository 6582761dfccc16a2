/*
 * Holds one entry of the category column: its numeric id and the label shown.
 */
package com.daltevik.waimaidan2.activity;

final class CategoryTab {
    final MenuDetailActivity activity;
    public int catId;

    public String name;

    CategoryTab(MenuDetailActivity activity) {
        this.activity = activity;
    }
}
