package com.daltevik.waimaidan2.activity;

/**
 * Once the server has counted this install, it is not reported again.
 */
final class InstallStatCallback implements ResultCallback<Object> {
    final HomeActivity activity;

    InstallStatCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, RequestState state) {
        if (state == RequestState.Success) {
            activity.activatePrefs.edit().putBoolean("activate", true).commit();
        }
    }
}
