package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: only keeps the options it is given.
 */
public class LocationClientOption {
	private String coorType;
	private String serviceName;
	private String addrType;
	private boolean cacheDisabled;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
