/*
 * Holds version text, a download url and update notes split by |.
 */
package com.daltevik.waimaidan2.vo;

/**
 * 版本信息
 */
public class Version {
	public String version;
	/**下载地址*/
	public String url;
	/**更新说明，各行以|分隔*/
	public String description;
}
