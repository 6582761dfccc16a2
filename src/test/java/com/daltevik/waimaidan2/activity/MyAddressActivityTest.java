/*
 * Checks MyAddressActivity against the addresses the local server holds for user 1. In browsing
 * mode, edits are sent when the screen closes; in picking mode, tapping a row returns its address
 * and phone. addresses() reads the server's list directly through ask(), so assertions compare
 * what the server stored rather than what the screen shows. Both tests log in first.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

public class MyAddressActivityTest extends ServerBase {
    /**
     * No convertView is passed, so each call inflates a new row bound from the adapter's data.
     * Checks therefore see edits only if the adapter kept them.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * ask() throws IOException. Wrapping it in AssertionError lets the helper run inside waitFor
     * lambdas, which cannot throw checked exceptions.
     */
    private static JSONArray addresses() {
        try {
            return (JSONArray) ask("c=member&a=getAddress&uid=1");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void editedAndSentOnLeaving() {
        logIn();
        // as ProfileActivity opens it: browsing, not picking
        ActivityController<MyAddressActivity> controller = Robolectric.buildActivity(MyAddressActivity.class,
                new Intent(app(), MyAddressActivity.class).putExtra("Action_Select", false)).setup();
        MyAddressActivity addresses = controller.get();
        ListView list = view(addresses, R.id.lv_address);
        waitFor(() -> list.getAdapter() != null);

        // Row 2 has no address in the server data. Filling it and ticking default is meant to make
        // it the new default.
        View third = row(list, 2); // the empty one
        ((EditText) third.findViewById(R.id.et_address)).setText("海淀区知春路1号");
        ((EditText) third.findViewById(R.id.et_phone)).setText("13700137000");
        third.findViewById(R.id.cb_address_default).performClick();
        ((EditText) row(list, 1).findViewById(R.id.et_phone)).setText("139"); // not a phone: kept back
        // Re-inflated rows show the default tick moved from row 0 to row 2, so only one row is
        // ticked.
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.cb_address_default)).isChecked());
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.cb_address_default)).isChecked());

        view(addresses, R.id.btn_title_left).performClick();
        assertTrue(addresses.isFinishing());
        // The addresses are sent on leaving, asynchronously, so the test polls the server until
        // row 2 reads as default.
        controller.pause().stop().destroy();
        waitFor(() -> addresses().getJSONObject(2).getIntValue("isdefault") == 1);
        JSONArray saved = addresses();
        assertEquals("海淀区知春路1号", saved.getJSONObject(2).getString("address"));
        assertEquals("13700137000", saved.getJSONObject(2).getString("phone"));
        // Row 0 lost its default flag, and row 1 kept its stored phone because "139" was rejected.
        assertEquals(0, saved.getJSONObject(0).getIntValue("isdefault"));
        assertEquals("13900139000", saved.getJSONObject(1).getString("phone"));
    }

    @Test
    public void onePickedForTheOrder() {
        logIn();
        // as DetailInfoActivity opens it, with the address and phone on the form
        MyAddressActivity addresses = start(MyAddressActivity.class, new Intent()
                .putExtra("lastAddress", "海淀区海淀黄庄2号楼302").putExtra("lastPhone", "13900139000"));
        ListView list = view(addresses, R.id.lv_address);
        waitFor(() -> list.getAdapter() != null);
        // the form's address is marked, not the default one
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_address_default)).isChecked());
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.cb_address_default)).isChecked());
        // In picking mode the address field of a row is not editable.
        assertFalse(row(list, 0).findViewById(R.id.et_address).isEnabled());

        // Tapping row 0's select area finishes with RESULT_OK and row 0's address and phone, even
        // though row 1 was the one ticked.
        row(list, 0).findViewById(R.id.v_address_select).performClick();
        assertTrue(addresses.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        Intent result = shadowOf(addresses).getResultIntent();
        assertEquals("海淀区中关村大街27号1号楼501", result.getStringExtra("address"));
        assertEquals("13800138000", result.getStringExtra("phone"));
    }
}
