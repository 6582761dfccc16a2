/*
 * Builds MenuDetailActivity's menu from the server's CommonMenu list. On success with at least one
 * menu, it hides the loading view and creates the category tabs, starting with the "all" tab. It
 * then fills meals from every menu and binds CategoryAdapter to the category column and
 * MealAdapter to the meal list. An empty result or a failed state only writes a message into
 * loadingTip.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;

import com.daltevik.waimaidan2.holder.MealAdapter;
import com.daltevik.waimaidan2.vo.CommonMenu;
import com.daltevik.waimaidan2.vo.Meal;

import java.util.ArrayList;

final class MenuListCallback implements ResultCallback {
    final MenuDetailActivity activity;
    MenuListCallback(MenuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        ArrayList menuList = (ArrayList)result;
        if (state == RequestState.Success) {
            if (menuList == null || menuList.size() == 0) {
                activity.loadingTip.setText("当前店铺没有菜单");
                return;
            }
            activity.loadingView.setVisibility(View.GONE);
            activity.commonMenus = menuList;
            activity.menuCategories = new ArrayList<CategoryTab>();
            // Category id 10000 stands for "all meals".
            CategoryTab category = new CategoryTab(activity);
            category.catId = 10000;
            category.name = "全部";
            activity.menuCategories.add(category);
            for (CommonMenu menu : activity.commonMenus) {
                // A tab is added only for a category id not yet in summaryBuffer (",id," each). Each
                // menu's meals are added to meals either way.
                int index = activity.summaryBuffer.indexOf("," + menu.catid + ",");
                if(index == -1) {
                    activity.summaryBuffer.append(",").append(menu.catid).append(",");
                    CategoryTab cat = new CategoryTab(activity);
                    // A catid that is not a number throws NumberFormatException here.
                    cat.catId = Integer.parseInt(menu.catid);
                    cat.name = menu.catname;
                    activity.menuCategories.add(cat);
                }

                for (Meal meal : menu.getList()) {
                    // Meals are appended to the activity's existing list; for example, menus with
                    // 3 and 2 meals add 5 entries.
                    activity.meals.add(meal);
                }
            }
            activity.categoryAdapter = new CategoryAdapter(activity, activity, activity.menuCategories);
            // MealAdapter starts on the meals list; CategoryClickListener later switches it to
            // classifyMeals through setMeals.
            activity.mealAdapter = new MealAdapter(activity, activity.meals, activity.cartBar, activity.startPrice, activity.gift);
            activity.menuList.setAdapter(activity.mealAdapter);
            activity.classifyList.setAdapter(activity.categoryAdapter);
        }
        else {
            activity.loadingTip.setText(state.toString());
        }
    }
}
