/*
 * A serializable gift group with an id, an aid, a type name, a list of GiftsItem entries and a
 * minimum price. Its nested GiftsItem bases equality and hashing on id alone.
 */
package com.daltevik.waimaidan2.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 礼品
 */
public class Gifts implements Serializable {
	private static final long serialVersionUID = 1L;
	/**礼品id*/
	public String id;
	public String aid;
	/**礼品名称*/
	public String typeName;
	/**礼品列表*/
	public ArrayList<GiftsItem> gifts = new ArrayList<GiftsItem>();
	/**礼品价格*/
	public float minPrice;
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// aid is not included in this text.
		return "Gifts [id=" + this.id + ", typeName=" + this.typeName + ", gifts="
				+ this.gifts + ", minPrice=" + this.minPrice + "]";
	}

	/**
	 * 礼品项
	 */
	public static class GiftsItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			boolean result = true;

			if (this != obj) {
				if (obj == null) {
					result = false;
				} else {
					if (this.getClass() != obj.getClass()) {
						result = false;
					} else {
						GiftsItem other = (GiftsItem) obj;

						// Items with the same id, or with null ids on both sides, are equal even
						// when their names differ, so a HashSet keeps only one of them.
						if (this.id == null) {
							if (other.id != null) {
								result = false;
							}
						} else {
							if (!this.id.equals(other.id)) {
								result = false;
							}
						}
					}
				}
			}

			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			int result = 1;
			int prime = 31;
			// A null id gives 31, and any other id gives 31 plus the id's hash, which matches
			// equals.
			result = prime * result
					+ (this.id == null ? 0 : this.id.hashCode());
			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "GiftsItem [id=" + this.id + ", name=" + this.name + "]";
		}

	}

}
