package com.lanroria.manager;

import android.content.Context;

import com.lanroria.domain.User;

import me.evdanor.android.preference.PreferencesUtils;

public class UserManager {
	private static final String PREFERENCE_KEY_USER = "USER";

	/**
	 * Lazily created by getInstance and kept for the process; it holds the application context of
	 * the first non-null context passed.
	 */
	private static UserManager instance ;

	private Context context;
	private User user;

	private UserManager(Context context){
		this.context = context.getApplicationContext();
		// Restores the persisted user, so a saved session survives restarts.
		this.user = PreferencesUtils.getObject(context, PREFERENCE_KEY_USER, User.class);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
		// Every set is written through to preferences; passing null erases the stored user.
		updateLocalCache();
	}

	public synchronized void updateLocalCache() {
		if(user != null){
			PreferencesUtils.putObject(context, PREFERENCE_KEY_USER, user);
		}else{
			PreferencesUtils.remove(context, PREFERENCE_KEY_USER);
		}
	}

	/**本人是否已登录*/
	public boolean isAlreadySignIn(){
		return user != null && user.isAlreadySignIn();
	}

	/**
	 * 获取单例对象实例
	 * @param context 上下文
	 * @return 用户管理器
	 */
	public synchronized static UserManager getInstance(Context context) {
		// A null context before first creation yields null, so callers must handle a null manager.
		if(instance == null && context != null){
			instance = new UserManager(context);
		}
		return instance;
	}
}
