package com.daltevik.waimaidan2.view.wheel;

/**
 * Range
 */
public final class ItemRange {
	/** First element number */
	private int first;
	/** Items count */
	private int count;

	/**
	 * Default constructor. Creates an empty range
	 */
	public ItemRange() {
		this(0, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param first
	 *            the number of first item
	 * @param count
	 *            the count of items
	 */
	public ItemRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	/**
	 * Gets number of the first element
	 * 
	 * @return the number of the first element
	 */
	public final int getFirst() {
		return first;
	}

	/**
	 * Tests whether item is contained inside range
	 * 
	 * @param index
	 *            the item number
	 * @return true if item is contained
	 */
	public final boolean contains(int index) {
		return index >= first && index <= getLast();
	}

	/**
	 * Gets number of last element
	 * 
	 * @return the number of last element
	 */
	public final int getLast() {
		return first + count - 1;
	}

	/**
	 * Gets items count
	 * 
	 * @return the count of items
	 */
	public final int getCount() {
		return count;
	}
}
