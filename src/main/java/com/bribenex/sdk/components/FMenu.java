/*
 * Lazily created singleton that wraps a menu component obtained from ComponentFactory in init and
 * forwards show and hide calls to it.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IMenu;

public class FMenu {
	private IMenu menuComponent;
	private static FMenu instance;
	
	private FMenu(){}
	
	public static FMenu getInstance(){
		if(instance==null){
			instance = new FMenu();
		}
		return instance;
	}
	
	public void init(){
		menuComponent = (IMenu)ComponentFactory.getInstance().initComponent(3);
	}
	
	public void show(){
		// There is no null check here, so calling show or hide before init throws
		// NullPointerException.
		menuComponent.show();
	}
	
	public void hide(){
		menuComponent.hide();
	}

	public static void main(String[] args) {
	}

}
