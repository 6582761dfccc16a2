/*
 * Loads the current user's addresses from the server and shows them in a list, in either a view
 * mode or a select mode chosen by the launching intent. The loaded list and an edited copy are
 * kept side by side: copyAddresses makes the copy, and onDestroy compares the two by position.
 * onDestroy then sends back, in one request, each changed entry that has an address and a valid
 * phone number. Select mode never sends edits, and it leaves through a bottom exit transition on
 * back or on the title's left button.
 */
package com.daltevik.waimaidan2.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.parser.AddressParser;
import com.daltevik.waimaidan2.parser.GeneralDataParser;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.AddressInfo;
import com.daltevik.waimaidan2.vo.GeneralData;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A place for users to view and manage addresses and their phones.
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    List<AddressInfo> originalAddresses;
    /**
     * Edited copies are kept at the same index as their originals, and onDestroy relies on that
     * alignment.
     */
    List<AddressInfo> editedAddresses;
    /**
     * 0(View) - 查看地址 <br>
     * 1(Select) - 选取地址
     */
    int mode;
    private View loadingView;
    ListView addressList;
    TextView loadingTip;
    String lastAddress;
    String lastPhone;

    private ResultCallback<List<AddressInfo>> addressListCallback = new AddressListCallback(this);

    private ResultCallback<GeneralData> saveCallback = new NullCallback(this);

    // Copies every loaded address into the editable list
    void copyAddresses() {
        // Each copy is a new object, so edits to it leave the original untouched for the
        // comparison in onDestroy; copies are appended, so the list must start empty to keep
        // indexes aligned.
        for (AddressInfo info : originalAddresses) {
            AddressInfo copy = new AddressInfo();
            copy.id = info.id;
            copy.uid = info.uid;
            copy.address = info.address;
            copy.phone = info.phone;
            copy.isdefault = info.isdefault;
            editedAddresses.add(copy);
        }
    }

    @Override
    protected final void initViews() {
        addressList = (ListView) findViewById(R.id.lv_address);
        loadingView = findViewById(R.id.v_loading);
        loadingTip = (TextView) findViewById(R.id.tv_loading_tip);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.my_address);
    }

    @Override
    protected final void loadData() {
        // A missing Action_Select extra defaults to true, so the screen opens in select mode
        // unless the intent says otherwise.
        mode = getIntent().getBooleanExtra("Action_Select", true) ? 1 : 0;
        // Until the addresses arrive, the loading view stands in for the empty list.
        addressList.setEmptyView(loadingView);

        titleView.setText(mode == 1 ? "选择我的地址" : "我的地址");
        String uid = app.userInfo.uid;
        HttpRequest request = new HttpRequestImpl(this, new AddressParser());
        request.addParam("c", "member")
                .addParam("a", "getAddress")
                .addParam("uid", uid);
        requestData(request, false, addressListCallback);
        lastAddress = getIntent().getStringExtra("lastAddress");
        lastPhone = getIntent().getStringExtra("lastPhone");
    }

    @Override
    protected final void bindListeners() {
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                if (mode == 0) {
                    TransitionUtils.slideRightTransition(this);
                } else {
                    TransitionUtils.exitToBottom(this);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        List<String> addresses = new ArrayList<String>();
        // Edits are sent only in view mode, and only once both lists exist.
        if (mode != 1 && originalAddresses != null && editedAddresses != null) {
            for (int i = 0; i < originalAddresses.size(); i++) {
                AddressInfo original = originalAddresses.get(i);
                AddressInfo edited = editedAddresses.get(i);
                if (!TextUtils.isEmpty(edited.address)) {
                    // The phone must be 11 digits starting with 1: for example, "12345678901"
                    // passes and "2345678901" fails.
                    if (edited.phone.matches("^1\\d{10}$")) {
                        if (!original.equals(edited)) {
                            // Example: uid 7, id 3, phone 12345678901, address "Room 5" and
                            // isdefault 1 give "7|3|12345678901|Room 5|1".
                            addresses.add(String.format("%s|%s|%s|%s|%d", edited.uid, edited.id, edited.phone, edited.address, edited.isdefault));
                        }
                    }
                }
            }
            if (addresses.size() > 0) {
                submitAddresses(addresses);
            }
            super.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    private void submitAddresses(List<String> addresses) {
        HttpRequest request = new HttpRequestImpl(this, new GeneralDataParser());
        request.addParam("c", "member").addParam("a", "editMultiAddress");
        for (String s : addresses) {
            // The same key is added once per address, so the server receives all of them as one
            // array.
            request.addParam("address[]", s);
        }
        requestData(request, false, saveCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        // In select mode the back key is consumed here so that the bottom exit transition plays;
        // other keys, and back in view mode, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mode == 1) {
            finish();
            TransitionUtils.exitToBottom(this);
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
