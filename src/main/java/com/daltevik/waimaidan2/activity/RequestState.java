/*
 * Outcome of a request as reported to ResultCallback. HttpTask sets Success only when the body was
 * both fetched and parsed.
 */
package com.daltevik.waimaidan2.activity;

/**
 * 请求状态，toString() 是界面上显示的提示文字
 */
public enum RequestState {
    Success("成功"),
    NetworkNotAvailable("当前网络不可用"),
    ServerTimeout("连接服务器超时，请稍后重试"),
    ServerError("服务器正忙，请稍后重试");

    private final String text;

    RequestState(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
