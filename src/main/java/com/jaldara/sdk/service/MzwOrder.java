/*
 * Holds an order's product, order id, amount and extra text, and flattens them into a Parcel to
 * cross the binder.
 */
package com.jaldara.sdk.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order that the MZW core pays, handed across the service binder.
 */
public class MzwOrder implements Parcelable {
	private String productname;
	private String orderid;
	private String productid;
	private int money;
	private String extern;

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setExtern(String extern) {
		this.extern = extern;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here (three strings, an int, then a string) must match
		// createFromParcel's reads exactly; a change to one side without the other shifts every
		// later field.
		dest.writeString(productname);
		dest.writeString(orderid);
		dest.writeString(productid);
		dest.writeInt(money);
		dest.writeString(extern);
	}

	/**
	 * Android finds this through the public static field named CREATOR and uses it to rebuild
	 * orders on the receiving side.
	 */
	public static final Creator<MzwOrder> CREATOR = new Creator<MzwOrder>() {
		@Override
		public MzwOrder createFromParcel(Parcel in) {
			MzwOrder order = new MzwOrder();
			order.productname = in.readString();
			order.orderid = in.readString();
			order.productid = in.readString();
			order.money = in.readInt();
			order.extern = in.readString();
			return order;
		}

		@Override
		public MzwOrder[] newArray(int size) {
			return new MzwOrder[size];
		}
	};
}
