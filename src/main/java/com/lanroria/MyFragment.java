/*
 * Base fragment that gives subclasses dialogs, toasts, network checks, login checks and activity
 * launching. Every request started through accessNetwork is tagged with this fragment's hashCode,
 * and onDestroy cancels all requests with that tag, so responses stop once the fragment is gone.
 * Launches that expect a result climb to the outermost parent fragment before starting, so the
 * result arrives at that fragment's onActivityResult. Login state is read from the UserManager
 * singleton each time it is asked for, not cached here.
 */
package com.lanroria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lanroria.activity.LoginActivity;
import com.lanroria.domain.User;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.MyJsonResponseHandler;
import com.lanroria.widget.HintView;

import java.lang.reflect.Type;

import me.evdanor.android.app.MessageDialogFragment;
import me.evdanor.android.app.ProgressDialogFragment;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.app.InjectFragment;
import me.evdanor.android.net.NetworkUtils;
import me.evdanor.android.net.http.HappyHttpClient;
import me.evdanor.android.net.http.Request;
import me.evdanor.android.net.http.RequestHandle;

/**
 * 自定义Fragment Fragment基类
 * 
 */
public class MyFragment extends InjectFragment {
    /**
     * Shared hint view looked up by the fixed id R.id.hint; getHintView returns it to subclasses.
     */
    @InjectView(R.id.hint)
    private HintView hintView;
    
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same hashCode tag that accessNetwork passes to execute, so only this fragment's
		// pending requests are cancelled.
		HappyHttpClient.getInstance(getActivity()).cancelRequests(this.hashCode(), true);
	}

	public void showProgressDialog(String message) {
		// Dialogs are shown on the child fragment manager, so closeProgressDialog must use the
		// same manager to find them.
		new ProgressDialogFragment.Builder(message).show(getChildFragmentManager());
	}

	public void showProgressDialog(int resId) {
		showProgressDialog(getString(resId));
	}

	public void closeProgressDialog() {
		ProgressDialogFragment.close(getChildFragmentManager());
	}
	//关闭上一层FragmentManager中的进度对话框
	public void closeProgressDialogup() {
		// Looks in the parent's manager (getFragmentManager), for a progress dialog that was shown
		// by the hosting activity or parent fragment rather than by this fragment.
		ProgressDialogFragment.close(getFragmentManager());
	}

	public void showMessageDialog(String message) {
		new MessageDialogFragment.Builder(message).show(getChildFragmentManager());
	}

	public void showMessageDialog(int resId) {
		showMessageDialog(getString(resId));
	}

	public void closeMessageDialog() {
		MessageDialogFragment.close(getChildFragmentManager());
	}

	public void startActivity(Class<? extends Activity> targetActivityClass) {
		startActivity(new Intent(getActivity(), targetActivityClass));
	}
	
	public void startActivity(Class<? extends Activity> targetActivityClass, Bundle bundle){
		startActivity(new Intent(getActivity(), targetActivityClass).putExtras(bundle));
	}

	public void startActivityForResult(Class<? extends Activity> targetActivityClass, int requestCode) {
        // Walks up the parent chain until getParentFragment is null; for a fragment nested two
        // levels deep, the request is started by its grandparent.
        Fragment f = this;
        while (f.getParentFragment()!=null) {
            f = f.getParentFragment();
        }
        f.startActivityForResult(new Intent(getActivity(), targetActivityClass), requestCode);
	}

	public void startActivityForResult(Class<? extends Activity> targetActivityClass, int requestCode, Bundle options) {
        Fragment f = this;
        while (f.getParentFragment()!=null) {
            f = f.getParentFragment();
        }
        f.startActivityForResult(new Intent(getActivity(), targetActivityClass).putExtras(options), requestCode);
	}

	public boolean isNetworkAvailable() {
		// Delegates to NetworkUtils with the host activity as context.
		return NetworkUtils.isConnectedByState(getActivity());
	}
	   public void toastS(String msg){
		   Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	   }
	   public void toastS(int msgId){
		   Toast.makeText(getActivity(), msgId, Toast.LENGTH_SHORT).show();
	   }

	public HintView getHintView() {
		return hintView;
	}
	
	public boolean isNetworkAvailable(boolean toast) {
		if(isNetworkAvailable()){
			return true;
		}else{
			if(toast){
				// Shows a fixed "no network connection" message only when toast is true; the
				// return value is the same either way.
				toastS("没有网络连接");
			}
			return false;
		}
	}
	/**
	 * 获取当前模块Fragment关联的User
	 */
	public final User getUser() {
		return UserManager.getInstance(getActivity()).getUser();
	}
	
	/**
	 * 是否已经登录
	 * @return       未登录返回false
	 */
	public boolean isLogined() {
		return UserManager.getInstance(getActivity()).isAlreadySignIn();
	}

	/**
	 * 校验是否已经登录了
	 *
	 * @param isStartLoginUI
	 *            没有登录时是否自动启动登录界面
	 * @return true:已经登陆;false：未登陆
	 */
	public boolean isLogined(boolean isStartLoginUI, int requestCode) {
		if(isLogined()){
			return true;
		}
		// When the fragment is detached, getActivity is null and no Intent can be built, so the
		// login screen is skipped and the method simply returns false.
		if(isStartLoginUI&&getActivity()!=null){
			// Climbs to the outermost fragment, as startActivityForResult does, so that fragment
			// receives the login result under requestCode.
			Fragment f = this;
			while (f.getParentFragment()!=null) {
				f = f.getParentFragment();
			}
			f.startActivityForResult(new Intent(getActivity(), LoginActivity.class), requestCode);
		}
		return false;
	}
	public RequestHandle accessNetwork(Request request, Class<?> responseClass, AccessNetworkListener<?> listener){
		// The response handler parses the JSON body into responseClass and reports to listener.
		// The third argument is the cancel tag that onDestroy uses.
		return HappyHttpClient.getInstance(getActivity()).execute(request, new MyJsonResponseHandler(getActivity(), responseClass, listener), hashCode());
	}
	public RequestHandle accessNetwork(Request request, Type responseClass, AccessNetworkListener<?> listener){
		return HappyHttpClient.getInstance(getActivity()).execute(request, new MyJsonResponseHandler(getActivity(), responseClass, listener), hashCode());
	}
}
