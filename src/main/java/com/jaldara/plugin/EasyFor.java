/*
 * Runs onNewElement on each element of a collection, in iterator order, from inside the
 * constructor; a null or empty collection does nothing.
 */
package com.jaldara.plugin;

import java.util.Collection;
import java.util.Iterator;

public abstract class EasyFor<E> {

	public EasyFor(Collection<E> list) {
		if(null==list||list.size()==0){
			return ;
		}
		Iterator<E> iterator = list.iterator();
		while (iterator.hasNext()) {
			// This runs before a subclass's own field initializers, so onNewElement must not rely
			// on fields the subclass sets.
			onNewElement(iterator.next());
		}
	}

	public abstract void onNewElement(E item);
}
