/*
 * Drives the order form from a saved cart to a placed order, then checks what the server stored.
 * The cart holds one set meal ordered twice. It is saved to preferences and passed with the extras
 * the cart screen sends, including four gift[] entries. The test picks the second coupon on the
 * wheel, toggles remark tags, and is refused while no address is set. It then takes an address
 * from the address book result and submits. It expects the order status screen, a finishing form
 * and cleared cart preferences. Finally it reads the order back and compares dishes, gifts and
 * coupon.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.vo.OrderItem;
import com.daltevik.waimaidan2.vo.OrderStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;

public class DetailInfoActivityTest extends ServerBase {
    @Test
    public void couponRemarksAddressAndSubmit() throws Exception {
        logIn();
        OrderItem setMeal = new OrderItem(); // 双人面套餐 ×2, as the cart hands it on
        setMeal.foodAmount = 2;
        setMeal.food.foodId = 1901;
        setMeal.food.foodName = "双人面套餐";
        setMeal.food.foodPrice = 36;
        setMeal.food.foodType = 2;
        setMeal.food.gifts = 1;
        ArrayList<OrderItem> menu = new ArrayList<>();
        menu.add(setMeal);
        SharedPreferences config = app().getSharedPreferences("config", Context.MODE_PRIVATE);
        AppUtils.saveOrderPrefs(config, menu, "101", "1", 1, 1, "72", "15.0", "老北京炸酱面", "010-62510001");
        // the extras ShopCarActivity.onClick puts
        Intent intent = new Intent().putExtra("menu", menu).putExtra("shopId", "101").putExtra("spotId", "1")
                .putExtra("totalPrice", "72").putExtra("have_coupon_code", 1).putExtra("shopName", "老北京炸酱面")
                .putExtra("shopPhone", "010-62510001").putExtra("gift[]", "1901|2|1|1&1901|2|3|1&1901|2|2|1&1901|2|3|1");
        DetailInfoActivity form = start(DetailInfoActivity.class, intent);
        // Coupons load on another thread, so the coupon controls are only used once the list has
        // arrived.
        waitFor(() -> form.coupons != null);

        // coupon: the coupon tab, then the second one on the wheel
        view(form, R.id.btn_use_coupon).performClick();
        view(form, R.id.v_select_coupon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the second coupon. The chosen text joins its name and value with two spaces,
        // as the assertion expects.
        form.wheelView.setCurrentItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新用户立减10元  10元", form.selectCouponText.getText().toString());

        // No-peppery is switched on and then off again, so only the no-change tag remains,
        // followed by one space.
        view(form, R.id.ll_no_peppery).performClick();
        view(form, R.id.ll_no_change).performClick();
        view(form, R.id.ll_no_peppery).performClick();
        assertEquals("没零钱 ", form.remarkEdit.getText().toString());

        // no address yet: refused, nothing sent
        view(form, R.id.bt_order).performClick();
        // Submitting without an address only shows a toast and creates no order dialog.
        assertEquals("送餐地址不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(form.orderDialog);

        // an address picked from my addresses
        view(form, R.id.iv_myData).performClick();
        Intent pick = next(form);
        assertEquals(MyAddressActivity.class.getName(), pick.getComponent().getClassName());
        // Returns a result as the address book would; the newline in the address is dropped when
        // the field is filled, as the next assertion shows.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("address", "海淀区海淀黄庄\n2号楼302").putExtra("phone", "13900139000"));
        assertEquals("海淀区海淀黄庄2号楼302", ((EditText) view(form, R.id.et_address)).getText().toString());
        assertEquals("13900139000", ((TextView) view(form, R.id.et_phone)).getText().toString());

        view(form, R.id.bt_order).performClick();
        // The order request runs off the main thread, so the test waits until the form starts the
        // next screen.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent status = next(form);
        assertEquals(OrderFormStatusActivity.class.getName(), status.getComponent().getClassName());
        assertTrue(status.getBooleanExtra("fromDetailInfo", false));
        assertTrue(form.isFinishing());
        // The saved cart and shop id are reset to empty strings, not removed.
        assertEquals("", config.getString("listOrderItem", null));
        assertEquals("", config.getString("shopId", null));

        // the server holds the order as it was sent
        int oid = ((OrderStatus) status.getSerializableExtra("OrderStatus")).getOid();
        JSONObject order = (JSONObject) ask("c=order&a=getOrderByOid&oid=" + oid);
        // Quantity and price come back as text: 2 and 36 for the set meal.
        assertEquals(JSON.parse("[{\"cuisine\":\"双人面套餐\",\"itemnum\":\"2\",\"price\":\"36\"}]"), order.get("cuisine"));
        // repeated gift[] fields reach the server in no fixed order
        JSONObject gift = order.getJSONObject("gift");
        // The two identical gift[] entries come back as one snack with num 2, and the other two
        // come back as one drink each.
        assertEquals(new HashSet<>(JSON.parseArray("[{\"name\":\"可乐\",\"num\":\"1\"},{\"name\":\"雪碧\",\"num\":\"1\"}]")),
                new HashSet<>(gift.getJSONArray("drink")));
        assertEquals(JSON.parse("[{\"name\":\"薯条\",\"num\":\"2\"}]"), gift.get("snack"));
        // coupon1 is an array; its first entry names the coupon chosen on the wheel.
        assertEquals("新用户立减10元", order.getJSONArray("coupon1").getJSONObject(0).getString("name"));
    }
}
