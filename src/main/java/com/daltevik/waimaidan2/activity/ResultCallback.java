/*
 * Implemented by the screens' callbacks. For any state other than Success, HttpTask passes a null
 * result.
 */
package com.daltevik.waimaidan2.activity;

/**
 * 请求结果回调：在主线程收到解析后的结果和请求状态
 */
public interface ResultCallback<T> {
    void onResult(T result, RequestState state);
}
