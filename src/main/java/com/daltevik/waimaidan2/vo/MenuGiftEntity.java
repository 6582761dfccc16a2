/*
 * Holds two Cuisine lists and one Gift list as public fields.
 */
package com.daltevik.waimaidan2.vo;

import java.util.List;

public class MenuGiftEntity {

	public List<Cuisine> cuisine_list;

	/**菜单列表*/
	public List<Cuisine> cList;

	/**礼品列表*/
	public List<Gift> gList;
}
