/*
 * Lets SDK start a channel's payment or VIP purchase uniformly.
 */
package com.bribenex.sdk;

/**
 * Pay component of a channel, made by ComponentFactory for type 2.
 */
public interface IPay {
	void pay(PayParams data);

	void buyVip();
}
