/*
 * Reacts to a tap in MenuDetailActivity's category column by building classifyMeals and handing it
 * to the meal adapter. The "all" tab (catId 10000) copies every meal. Any other tab gathers the
 * meals of each CommonMenu whose catid parses to the tapped id. Both branches reset both lists to
 * the top, flip classifyShown, animate the category column out and the menu list in, and leave the
 * menu list visible.
 */
package com.daltevik.waimaidan2.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daltevik.waimaidan2.vo.CommonMenu;
import com.daltevik.waimaidan2.vo.Meal;

import java.util.ArrayList;

final class CategoryClickListener implements AdapterView.OnItemClickListener {
    final MenuDetailActivity activity;
    CategoryClickListener(MenuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Taps on the blank padding rows below the last tab are ignored.
        if (index < activity.menuCategories.size())  {
            int catId = ((CategoryTab) parent.getItemAtPosition(index)).catId;
            switch (catId) {
                case 10000:
                    // "All" category: show every meal
                    activity.menuList.setSelection(0);
                    activity.classifyList.setSelection(0);
                    // classifyShown is toggled rather than set, so its value depends on how many
                    // taps came before.
                    activity.classifyShown = !activity.classifyShown;
                    activity.classifyMeals = new ArrayList<Meal>();
                    for (Meal meal : activity.meals) {
                        activity.classifyMeals.add(meal);
                    }
                    activity.mealAdapter.setMeals(activity.classifyMeals);
                    activity.mealAdapter.notifyDataSetChanged();
                    activity.animateLayout(activity.classifyList, 0, 1, true);
                    activity.menuList.setVisibility(View.VISIBLE);
                    activity.animateLayout(activity.menuList, -1, 0, false);
                    return;
                default:
                    activity.menuList.setSelection(0);
                    activity.classifyList.setSelection(0);
                    activity.classifyShown = !activity.classifyShown;
                    activity.classifyMeals = new ArrayList<Meal>();
                    for (CommonMenu menu : activity.commonMenus) {
                        // Several menus can share one catid, so all their meals are merged; for
                        // example, two menus with catid 5 both feed tab 5. A catid that is not a
                        // number throws NumberFormatException.
                        if (catId == Integer.parseInt(menu.getCatid())) {
                            for (Meal meal : menu.list) {
                                activity.classifyMeals.add(meal);
                            }
                        }
                    }
                    activity.mealAdapter.setMeals(activity.classifyMeals);
                    activity.mealAdapter.notifyDataSetChanged();
                    activity.animateLayout(activity.classifyList, 0, 1, true);
                    activity.menuList.setVisibility(View.VISIBLE);
                    activity.animateLayout(activity.menuList, -1, 0, false);
                    break;
            }
        }
    }
}
