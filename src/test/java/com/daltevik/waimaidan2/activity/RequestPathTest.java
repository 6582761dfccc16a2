/*
 * Tests the request path the activities share: how failures show in the loading tip, that a
 * cancelled request's answer is dropped, that repeated keys and special characters survive
 * encoding, that a finishing screen requests without a dialog, and that release requests use
 * https. Requests are built with HttpRequestImpl and sent through an activity's requestData, whose
 * callback receives the parsed result and a RequestState.
 */
package com.daltevik.waimaidan2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.ServerBase;
import com.daltevik.waimaidan2.parser.AdvParser;
import com.daltevik.waimaidan2.parser.OrderFeedbackParser;
import com.daltevik.waimaidan2.util.DebugConfig;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.OrderFeedback;
import com.daltevik.waimaidan2.vo.OrderStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLDecoder;

public class RequestPathTest extends ServerBase {
    @Test
    public void failedRequestsShowTheStateText() throws IOException {
        // a server that does not answer: nothing listens at the port
        int port;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so connections to it fail.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // debug_host redirects requests to that port, and commit() writes synchronously so the
        // next activity already reads it.
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("debug_host", "http://127.0.0.1:" + port + "/").commit();
        OrderFormDetailActivity detail = start(OrderFormDetailActivity.class, new Intent().putExtra("oid", "1001"));
        // The loading tip shows the RequestState's toString, so the test compares against
        // ServerError's text.
        waitFor(() -> RequestState.ServerError.toString().equals(detail.loadingTip.getText().toString()));

        // no network
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OrderCommentActivity comment = start(OrderCommentActivity.class, new Intent().putExtra("oid", 1001).putExtra("comment", 1));
        waitFor(() -> RequestState.NetworkNotAvailable.toString().equals(comment.loadingTip.getText().toString()));
    }

    @Test
    public void cancelledRequestIsDropped() {
        logIn();
        OrderStatus order = new OrderStatus(); // as MyOrderActivity puts it: order 1013, confirmed by the shop
        order.setOid(1013);
        order.setStatus(1);
        order.setShopName("川味小馆");
        OrderFormStatusActivity a = start(OrderFormStatusActivity.class,
                new Intent().putExtra("OrderStatus", order).putExtra("index", 3));
        TextView userConfirm = view(a, R.id.tv_user_confirm);
        // The label before confirming must still match after the cancelled request.
        String before = userConfirm.getText().toString();
        view(a, R.id.rl_user_confirm).performClick();
        ProgressDialog loading;
        synchronized (server) { // the stand-in answers under this lock: the answer waits until the dialog is cancelled
            // Inside the lock, the server cannot answer yet. The dialog's button sends the
            // request, and idle() runs the main looper so the progress dialog exists before it is
            // cancelled.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            loading = a.progressDialog;
            loading.cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        loading.show(); // shown again only to see the answer arrive: the wrapper closes it
        waitFor(() -> !loading.isShowing());
        // An unchanged label shows the late answer was ignored.
        assertEquals(before, userConfirm.getText().toString());
    }

    @Test
    public void repeatedKeysReachTheServer() {
        OrderFormDetailActivity host = start(OrderFormDetailActivity.class, new Intent().putExtra("oid", "1001"));
        HttpRequest request = new HttpRequestImpl(host, new OrderFeedbackParser());
        // Two params share the key "cart[]". The detail screen's two menu lines later show that
        // both reached the server.
        request.addParam("c", "order").addParam("a", "addOrder").addParam("shopid", "101").addParam("spotid", "1")
                .addParam("uid", "1").addParam("phone", "13800138000").addParam("address", "海淀区中关村大街27号1号楼501")
                .addParam("cart[]", "1001|炸酱面|1|18|1").addParam("cart[]", "1011|拍黄瓜|2|8|1");
        // A one-element array lets the callback write the result, since locals used in a lambda
        // must be effectively final.
        Object[] answer = new Object[1];
        host.requestData(request, false, (result, state) -> answer[0] = result);
        waitFor(() -> answer[0] != null);

        OrderFormDetailActivity detail = start(OrderFormDetailActivity.class,
                new Intent().putExtra("oid", ((OrderFeedback) answer[0]).oid));
        // The new order's id from the feedback opens its detail, which must list both cart lines.
        waitFor(() -> detail.loadingView.getVisibility() == View.GONE);
        assertEquals(2, ((LinearLayout) view(detail, R.id.ll_menu_container)).getChildCount());
    }

    @Test
    public void finishingScreenRequestsWithoutADialog() {
        OrderFormStatusActivity a = start(OrderFormStatusActivity.class, new Intent().putExtra("OrderStatus", new OrderStatus()));
        // finish() is called before the request. The test expects the request to succeed and
        // progressDialog to stay null.
        a.finish();
        HttpRequest request = new HttpRequestImpl(a, new AdvParser()).addParam("c", "adv").addParam("a", "getList");
        Object[] answer = new Object[1];
        a.requestData(request, true, (result, state) -> answer[0] = state);
        waitFor(() -> answer[0] != null);
        assertEquals(RequestState.Success, answer[0]);
        assertNull(a.progressDialog);
    }

    @Test
    public void paramStringKeepsEachValueWhole() throws IOException {
        // The space, & and = must be percent-encoded; otherwise splitting the query on & and =
        // would cut the value apart.
        String address = "海淀区 1号楼&2单元=501";
        HttpRequest request = new HttpRequestImpl(app(), null).addParam("address", address);
        String found = null;
        // Each pair is split and both halves are decoded. The address is found whole only if its
        // value was encoded as one field.
        for (String pair : request.getParamWithString().split("&")) {
            String[] field = pair.split("=");
            if (URLDecoder.decode(field[0], "UTF-8").equals("address")) {
                found = URLDecoder.decode(field[1], "UTF-8");
            }
        }
        assertEquals(address, found);
    }

    @Test
    public void releaseRequestsGoOverHttps() {
        DebugConfig.enabled = false;
        assertTrue(new HttpRequestImpl(app(), null).getRequestUri().startsWith("https://"));
    }
}
