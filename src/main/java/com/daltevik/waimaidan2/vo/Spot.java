/*
 * Holds one place's id, name, shop count and distance, all as strings, and compares spots by
 * distance.
 */
package com.daltevik.waimaidan2.vo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 按照距离排序
 * @see Comparator
 */
public class Spot implements Serializable,Comparator<Spot>{

	private static final long serialVersionUID = 1L;
	public String spotId;
	public String spotname ; //地点名称
	public String shopnum ; //商家数量
	public String distance ; //距离
    @Override
    public int compare(Spot spot, Spot other) {
        // Throws NumberFormatException unless both distances are integer strings.
        return Integer.parseInt(spot.distance)-Integer.parseInt(other.distance);
    }
}
