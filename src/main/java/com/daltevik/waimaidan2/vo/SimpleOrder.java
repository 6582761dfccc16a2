/*
 * Holds one order summary with public fields and plain accessors, and setDateline also fills
 * orderdate and orderdatatime from the timestamp. Those two are plain fields with their own
 * setters, so whichever runs last, setDateline or their setters, decides their values.
 */
package com.daltevik.waimaidan2.vo;

import android.text.format.Time;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SimpleOrder {

	public List<Map<String, String>> statustrack;
	public int status;
	public int dateline;
	public String oid;
	public String shopname;
	public String shopphone;
	public int isreview ;
	public String orderdatatime;
	public String orderdate;
	public int getDateline() {
		return dateline;
	}
	public int getIsreview() {
		return isreview;
	}
	public String getOid() {
		return oid;
	}
	public String getOrderdatatime() {
		return orderdatatime;
	}
	public String getOrderdate() {
		return orderdate;
	}
	public String getShopname() {
		return shopname;
	}
	public String getShopphone() {
		return shopphone;
	}
	public int getStatus() {
		return status;
	}
	public List<Map<String, String>> getStatustrack() {
		return statustrack;
	}
	// dateline is in seconds; also derives the formatted date strings
	public void setDateline(int dateline) {
		this.dateline = dateline;
		// Widens to long before multiplying: 1,500,000,000 seconds times 1000 is 1.5e12, far past
		// the int maximum of about 2.1e9.
		long millis = dateline;
		millis *= 1000;
		// A new Time uses the default time zone, so the same dateline can give different strings
		// on devices in different zones.
		Time time = new Time() ;
		time.set(millis) ;
	     // Time.month counts from 0, so 1 is added to print January as 01.
	     orderdate = String.format(Locale.getDefault(), "%d-%02d-%02d", time.year,time.month+1,
	             time.monthDay);
	     orderdatatime = String.format(Locale.getDefault(), "%d-%02d-%02d %02d:%02d", time.year,time.month+1,
	             time.monthDay,time.hour,time.minute);
	}
	public void setIsreview(int isreview) {
		this.isreview = isreview;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setOrderdatatime(String orderdatatime) {
		this.orderdatatime = orderdatatime;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public void setShopphone(String shopphone) {
		this.shopphone = shopphone;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatustrack(List<Map<String, String>> statustrack) {
		this.statustrack = statustrack;
	}
}
