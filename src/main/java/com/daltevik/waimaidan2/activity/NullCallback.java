/*
 * Accepts a request result for MyAddressActivity and ignores both the result and its state.
 */
package com.daltevik.waimaidan2.activity;

final class NullCallback implements ResultCallback {
    final MyAddressActivity activity;

    NullCallback(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
    }
}
