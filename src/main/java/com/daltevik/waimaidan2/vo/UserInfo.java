/*
 * Holds one user's account data: level, username, password, uid, contact fields, a credits1 value
 * and three counts, plus msg, bindstatus and mobile strings. Every field is public and also has a
 * plain getter and setter, with no checks.
 */
package com.daltevik.waimaidan2.vo;

public class UserInfo {
	/**
	 * Int fields default to 0 and string fields to null until set, so an unfilled instance reads
	 * as level 0 with no username.
	 */
	public int level;
	public String username;
	public String password;
	public String uid;
	public String address;
	public String email;
	public String phone;
	public int credits1;
	public int address_num;
	public int favorite_num;
	public int order_num;
	/**
	 * msg, bindstatus and mobile are transient, so serializers that honour the modifier leave them
	 * out while writing the other fields; the class does not itself implement Serializable.
	 */
	public transient String msg;
	public transient String bindstatus;
	/**
	 * mobile is separate from phone: each has its own accessors, and neither is copied into the
	 * other.
	 */
	public transient String mobile;
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getAddress() {
		return address;
	}
	public int getAddress_num() {
		return address_num;
	}
	public String getBindstatus() {
		return bindstatus;
	}
	public int getCredits1() {
		return credits1;
	}
	public String getEmail() {
		return email;
	}
	public int getFavorite_num() {
		return favorite_num;
	}
	public int getLevel() {
		return level;
	}
	public String getMobile() {
		return mobile;
	}
	public String getMsg() {
		return msg;
	}
	public int getOrder_num() {
		return order_num;
	}
	public String getPhone() {
		return phone;
	}
	public String getUid() {
		return uid;
	}
	public String getUsername() {
		return username;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddress_num(int address_num) {
		this.address_num = address_num;
	}
	public void setBindstatus(String bindstatus) {
		this.bindstatus = bindstatus;
	}
	public void setCredits1(int credits1) {
		this.credits1 = credits1;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setFavorite_num(int favorite_num) {
		this.favorite_num = favorite_num;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
