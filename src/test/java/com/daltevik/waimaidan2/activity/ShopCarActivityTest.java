/*
 * Drives the cart screen in two ways: started with the extras the menu screen sends, and rebuilt
 * from the order saved in the config preferences. The first test changes portions and watches the
 * gift rows follow the set meal's count. It then picks a drink for one gift on a wheel and checks
 * the extras handed to DetailInfoActivity. The second test checks that the saved cart is shown and
 * that closing the screen writes the changed cart back.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.view.wheel.WheelView;
import com.daltevik.waimaidan2.vo.OrderItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class ShopCarActivityTest extends ServerBase {
    /** An item as MenuDetailActivity.buildOrderItems makes it from shop 101's menu. */
    private static OrderItem item(int id, String name, float price, int type, int gift, int amount) {
        OrderItem item = new OrderItem();
        item.foodAmount = amount;
        item.food.foodId = id;
        item.food.foodName = name;
        item.food.foodPrice = price;
        item.food.foodType = type;
        item.food.gifts = gift;
        return item;
    }

    /** 拍黄瓜 8 (no gift) before 双人面套餐 36 (a gift with each). */
    private static ArrayList<OrderItem> cart() {
        ArrayList<OrderItem> items = new ArrayList<>();
        items.add(item(1011, "拍黄瓜", 8, 1, 0, 1));
        items.add(item(1901, "双人面套餐", 36, 2, 1, 1));
        return items;
    }

    /**
     * Rows are indexed in cart order, so once a row is removed the later rows move up and take
     * lower indexes.
     */
    private static void tap(LinearLayout rows, int row, int button) {
        rows.getChildAt(row).findViewById(button).performClick();
    }

    /** Drags the wheel up by one row, slowly: the next item comes to the centre. */
    private static void dragOneUp(WheelView wheel) {
        // One row is taken as a fifth of the wheel's height. Pressing at 3×row and releasing at
        // 2×row moves the content up by one row. The events are a second apart, so the gesture
        // stays slow.
        int row = wheel.getHeight() / 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        // Lets the work the drag posted on the main looper finish before the caller reads the
        // wheel's current item.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void portionsGiftsAndOnToTheOrderForm() {
        logIn();
        // the extras MenuDetailActivity.onClick puts
        Intent intent = new Intent().putExtra("gift", 1).putExtra("menu", cart()).putExtra("totalPrice", "44")
                .putExtra("shopId", "101").putExtra("spotId", "1").putExtra("startprice", "15.0")
                .putExtra("have_coupon_code", 1).putExtra("shopName", "老北京炸酱面")
                .putExtra("shopPhone", "010-62510001");
        ShopCarActivity car = start(ShopCarActivity.class, intent);
        LinearLayout rows = view(car, R.id.v_car_menu_container);
        LinearLayout giftRows = view(car, R.id.v_car_gift_container);
        // The gift rows are filled after the screen starts; one set meal with gifts 1 gives
        // exactly one row to wait for.
        waitFor(() -> giftRows.getChildCount() == 1);
        TextView total = view(car, R.id.tv_total_price);

        tap(rows, 1, R.id.btn_car_plus);
        tap(rows, 1, R.id.btn_car_plus);
        tap(rows, 1, R.id.btn_car_minus);
        // Two pluses and one minus leave the set meal at 2, so 8 + 2 × 36 = 80, and there is one
        // gift row per portion.
        assertEquals("80", total.getText().toString());
        assertEquals(2, giftRows.getChildCount());
        tap(rows, 0, R.id.btn_car_minus); // 拍黄瓜 leaves the cart: the gifts now belong to row 0
        // With 拍黄瓜 gone only 2 × 36 = 72 remains, and the set meal moves up to row 0.
        assertEquals("72", total.getText().toString());
        assertEquals(1, rows.getChildCount());

        // the second gift: 雪碧 (one down the drink wheel) with 薯条
        giftRows.getChildAt(1).findViewById(R.id.btn_car_gift_select).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling the main looper lays the dialog out, so the wheel has a height before dragOneUp
        // divides it into rows.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView drinks = dialog.findViewById(R.id.wv_drink);
        assertTrue(drinks.getHeight() > 0);
        dragOneUp(drinks);
        assertEquals(1, drinks.getCurrentItem());
        // The choice is confirmed with the negative button; after that the row's name shows the
        // drink and the side joined by " + ".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("雪碧 + 薯条", ((TextView) giftRows.getChildAt(1).findViewById(R.id.tv_car_gift_name)).getText());

        view(car, R.id.btn_car_next).performClick();
        Intent form = next(car);
        assertEquals(DetailInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("72", form.getStringExtra("totalPrice"));
        // Every &-separated entry starts with the set meal's foodId 1901 and foodType 2 from
        // cart(); the entries differ only in their third field.
        assertEquals("1901|2|1|1&1901|2|3|1&1901|2|2|1&1901|2|3|1", form.getStringExtra("gift[]"));
        // Only the set meal is left in the menu extra, since 拍黄瓜 was removed.
        assertEquals(1, ((ArrayList<?>) form.getSerializableExtra("menu")).size());
    }

    @Test
    public void savedCartReopenedFromHome() {
        SharedPreferences config = app().getSharedPreferences("config", Context.MODE_PRIVATE);
        // The cart is stored before the activity is built, and the intent below has no extras, so
        // the screen can only get its items from these preferences.
        AppUtils.saveOrderPrefs(config, cart(), "101", "1", 1, 1, "44", "15.0", "老北京炸酱面", "010-62510001");
        ActivityController<ShopCarActivity> controller =
                Robolectric.buildActivity(ShopCarActivity.class, new Intent(app(), ShopCarActivity.class)).setup();
        ShopCarActivity car = controller.get();
        LinearLayout rows = view(car, R.id.v_car_menu_container);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("双人面套餐", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_car_menu_name)).getText());
        // 8 + 36 = 44, the total saved with the cart.
        assertEquals("44", ((TextView) view(car, R.id.tv_total_price)).getText().toString());

        tap(rows, 0, R.id.btn_car_plus);
        controller.pause().stop().destroy(); // saved back as it was left
        // 2 × 8 + 36 = 52 after the plus on 拍黄瓜, found in the preferences once teardown has run.
        assertEquals("52", config.getString("totalPrice", ""));
        // listOrderItem holds the items as JSON text, and 拍黄瓜 now has foodAmount 2.
        assertTrue(config.getString("listOrderItem", "").contains("\"foodAmount\":2"));
    }
}
