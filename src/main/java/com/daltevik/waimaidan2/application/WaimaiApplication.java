/*
 * Holds state shared by the app's screens and sets up push and location. onCreate starts push,
 * then stops it when the saved setting is off. startLocation runs a one-shot request whose result
 * arrives in onReceiveLocation. That method stores the coordinates on success, stops the client in
 * every case and reports 1 or 0 to the single callback set by setLocationCallback.
 */
package com.daltevik.waimaidan2.application;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.daltevik.waimaidan2.util.Logger;
import com.daltevik.waimaidan2.vo.UserInfo;

public class WaimaiApplication extends Application implements BDLocationListener{
	public boolean loggedIn;
	public String account;
	public UserInfo userInfo;
	// 当前选择的地点名称
	public String locationName;
	// 店铺列表页选择的地点名称
	public String spotName;
	public boolean needRefreshHome;
	// 订单已提交：菜单页关闭时不再保存购物车
	public boolean orderSubmitted;
	// 购物车页关闭时不保存购物车
	public boolean skipSaveCart;
	
	/******************************************************* 定位 ********************************************************/
	// 定位客户端
	public LocationClient locationClient = null;
	// 纬度
	public double latitude = -1;
	// 经度
	public double longitude = -1;
	// 定位回调
	private LocationCallback locationCallback;
	
	/**
	 * 开始定位
	 */
	public final void startLocation() {
		// A new client is built only when none exists or the old one is no longer started, so a
		// call while a request is running does nothing.
		if (locationClient == null || !locationClient.isStarted()) {
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(this);
	        LocationClientOption option = new LocationClientOption();
	        option.setCoorType("bd09ll"); 
	        option.setServiceName("com.baidu.location.service_v2.9");
	        option.setAddrType("all");
	        option.disableCache(true);
	        locationClient.setLocOption(option);
			locationClient.start();
			Logger.logInfo("开始定位");
		}
	}
	
	/**
	 * 设置百度地图定位回调
	 * 
	 * @param locationCallback
	 */
	public final void setLocationCallback(LocationCallback locationCallback) {
		// Only one callback is kept; a later call replaces the earlier one, and null turns
		// reporting off.
		this.locationCallback = locationCallback;
	}
	
	/**
	 * 设置推送别名<br/>
	 * 别名规则：为了区分不同app的用户，别名需加后缀qlqxwmd
	 * 
	 * @param account 推送用户帐号
	 */
	public final void setAlias(String account) {
		if (!TextUtils.isEmpty(account)) {
			JPushInterface.setAliasAndTags(WaimaiApplication.this, account + "qlqxwmd", null);
		}
	}
	
	/**
	 * 绑定推送用户
	 */
	public final void bindUser(String uid) {
		setAlias(uid);
	}

	/**
	 * 打开已保存的购物车前，允许它再次被保存
	 */
	public final void prepareCart() {
		orderSubmitted = false;
		skipSaveCart = false;
	}

	/**
	 * 初始化推送
	 */
	public final void initPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(WaimaiApplication.this);
		// Push is initialised first and then stopped only when the "messagePush" setting in the
		// "config" preferences is false; a missing setting counts as on.
		if(!getSharedPreferences("config", MODE_PRIVATE).getBoolean("messagePush", true)) {
			JPushInterface.stopPush(WaimaiApplication.this);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initPush();
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each branch stops the client, so each startLocation call yields one result and a later
		// call must start a new client.
		if (location == null) {
			Logger.logInfo("定位失败->location == null");
			if (this.locationCallback != null) {
				this.locationCallback.onResult(0);
			}
			locationClient.stop();
		} else if (location.getLocType() != 161) {
			Logger.logInfo("定位失败->" + location.getLocType());
			if (this.locationCallback != null) {
				this.locationCallback.onResult(0);
			}
			locationClient.stop();
		} else {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			locationClient.stop();
			Logger.logInfo("定位成功->" + longitude + ", " + latitude);
			if (locationCallback != null) {
				this.locationCallback.onResult(1);
			}
		}
	}
	
	@Override
	public void onReceivePoi(BDLocation location) {
		
	}
	
	
}
