package com.daltevik.waimaidan2.application;

/**
 * Receives one result per location request: 1 for success, 0 for failure.
 */
public interface LocationCallback {
	
	/**
	 * @param resultCode 定位结果 <p>
	 * <li> 定位成功：1
	 * <li> 定位失败：0
	 */
	public void onResult(int resultCode);
}
