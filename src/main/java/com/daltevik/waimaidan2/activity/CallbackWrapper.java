package com.daltevik.waimaidan2.activity;

/**
 * Closes the loading dialog, then hands the result on unless the request was cancelled.
 */
final class CallbackWrapper<T> implements ResultCallback<T> {
    final BaseActivity activity;
    final ResultCallback<T> callback;

    CallbackWrapper(BaseActivity activity, ResultCallback<T> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onResult(T result, RequestState state) {
        BaseActivity.dismissProgressDialog(activity);
        if (!activity.cancelled) {
            callback.onResult(result, state);
        }
    }
}
