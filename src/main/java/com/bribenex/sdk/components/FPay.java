/*
 * Lazily created singleton that gets a pay component from ComponentFactory in init and forwards
 * pay and buyVip to it; both calls do nothing while that component is still null.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;

public class FPay {
	private IPay payComponent;
	private static FPay instance;
	
	private FPay(){}
	
	public static FPay getInstance(){
		if(instance==null){
			instance = new FPay();
		}
		return instance;
	}
	
	public void init(){
		payComponent = (IPay)ComponentFactory.getInstance().initComponent(2);
	}
	
	public void pay(PayParams data){
		if(payComponent!=null){
			payComponent.pay(data);
		}
	}
	
	public void buyVip(){
		if(payComponent!=null){
			payComponent.buyVip();
		}
	}
}
