/*
 * Describes a chainable request builder that supplies its context, its parameters as a map or as
 * an encoded string, an encrypted code, a JSON parser and its target URI.
 */
package com.daltevik.waimaidan2.vo;

import android.content.Context;

import com.daltevik.waimaidan2.parser.JsonParser;

import java.util.Map;

/**
 * Http请求接口
 *
 */
public interface HttpRequest {

	public HttpRequest addParam(String key, String value);

	public Context getContext();

	public String getEncryptCode();

	public JsonParser<?> getJsonParser();

	/**
	 * 获取参数
	 *
	 * @return String 请求的参数
	 */
	public String getParamWithString();

	/**
	 * 获取参数Map
	 * @return 参数Map
	 */
	public Map<String,String> getParams();

	public String getRequestUri();

	public static final String key = "";

}
