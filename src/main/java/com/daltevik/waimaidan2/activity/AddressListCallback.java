/*
 * Handles the address-list reply for MyAddressActivity. A failed state or an empty list only
 * writes a message into loadingTip. Otherwise it records the count in the user's address_num,
 * keeps the server list as originalAddresses, and binds an AddressAdapter over editedAddresses as
 * filled by copyAddresses.
 */
package com.daltevik.waimaidan2.activity;

import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.AddressInfo;

import java.util.ArrayList;
import java.util.List;

final class AddressListCallback implements ResultCallback {
    final MyAddressActivity activity;

    AddressListCallback(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        List addressList = (List) result;
        // The list size is read only after a Success state has been confirmed.
        if (state != RequestState.Success) {
            activity.loadingTip.setText(state.toString());
            return;
        }
        // An empty list shows "address list is empty" and leaves the list without a new adapter.
        if (addressList.size() <= 0) {
            activity.loadingTip.setText("地址列表为空");
            return;
        }

        // editedAddresses is reset to empty before copyAddresses runs, and the adapter is
        // given that list.
        activity.app.userInfo.address_num = addressList.size();
        activity.originalAddresses = addressList;
        activity.editedAddresses = new ArrayList<AddressInfo>();
        activity.copyAddresses();
        AddressAdapter adapter = new AddressAdapter(activity, activity.editedAddresses, activity.mode, activity.lastAddress,
                activity.lastPhone);
        activity.addressList.setAdapter(adapter);
        TransitionUtils.applyListAnimation(activity.addressList);
    }
}
