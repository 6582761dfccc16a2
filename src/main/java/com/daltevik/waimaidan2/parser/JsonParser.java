/*
 * Base type for parsers that turn a response string into a result.
 */
package com.daltevik.waimaidan2.parser;

public abstract class JsonParser<T> {
	public abstract T parse(String msg);
}
