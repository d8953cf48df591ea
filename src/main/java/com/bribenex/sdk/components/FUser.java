/*
 * Lazily created singleton facade over the user component that ComponentFactory supplies in init.
 * Every public action method first checks that component: if init has not run, or has left it
 * null, the call logs an info line under tag FUser and returns with no effect. Otherwise the call
 * goes to the IUser method of the same name, and PlayerParams arguments are passed through as they
 * are.
 */
package com.bribenex.sdk.components;

import android.util.Log;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;

public class FUser {
	private IUser userComponent;
	private static FUser instance;
	
	private FUser(){
		
	}
	public void init(){
		// init must run before any action method. Calling it again replaces the field with
		// whatever the factory returns, and the cast throws ClassCastException if that object is
		// not an IUser.
		userComponent = (IUser)ComponentFactory.getInstance().initComponent(1);
	}
	
	public static FUser getInstance(){
		if(instance==null){
			instance = new FUser();
		}
		return instance;
	}
	
	public void login(){
		if(userComponent==null){
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.login();
	}
	
	public void logout(){
		if(userComponent==null){
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.logout();
	}
	
	public void exit(){
		if(userComponent==null){
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.exit();
	}
	
	public void userCenter(){
		if(userComponent==null){
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.userCenter();
	}
	
	public void doSdkAntiAddictionQuery(){
		if(userComponent==null){
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.doSdkAntiAddictionQuery();
	}
	
	public void show(){
		if(userComponent==null){
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.show();
	}
	
	public void hide(){
		if(userComponent==null){
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.hide();
	}
	
	/**
	 * The data argument is not checked here, so a null PlayerParams reaches the component as it
	 * is.
	 */
	public void upgrade(PlayerParams data){
		if(userComponent==null){
			Log.i("FUser", "userComponent is null");
			return;
		}
		userComponent.upgrade(data);
	}

    public void createPlayer(PlayerParams data){
        if(userComponent==null){
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.createPlayer(data);
    }
    public void upLoadRoleInfo(PlayerParams data) {
        if(userComponent==null){
            Log.i("FUser", "userComponent is null");
            return;
        }
        userComponent.upLoadRoleInfo(data);
    }
}
