/*
 * Describes one purchase, filled field by field through setters before it goes to an IPay. Many
 * fields have no getter, so their values leave only through field access such as
 * HQJacksonManager.toJson, where each field's name becomes its JSON key.
 */
package com.bribenex.sdk;

/**
 * One payment as the game asks for it. HQJacksonManager writes all its fields for the payData report.
 */
public class PayParams {
	/**
	 * Renaming or removing any field changes the JSON written for this payment, since every field
	 * is written under its own name.
	 */
	private String productId;
	private String productName;
	/**
	 * price, buyNum and roleLevel are ints, so an unset one is written as 0, while an unset string
	 * is written as null.
	 */
	private int price;
	private int buyNum;
	private String serverId;
	private String serverName;
	private String roleId;
	private int roleLevel;
	private String roleName;
	private String deviceId;
	private String deviceInfo;
	private String payWay;
	private String orderId;
	/**
	 * Kept as text rather than a number, so its JSON value is a string.
	 */
	private String exchangeRate;
	private String channel;
	private String partyName;
	private String extension;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
