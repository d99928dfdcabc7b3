/*
 * Abstract base for the app's fragment activities. onCreate attaches the back button handler,
 * calls the subclass hooks onInitListener and then onInitData, and records the creation time that
 * becauseExceptionFinishActivity depends on. Requests sent through accessNetwork are tagged with
 * this activity's hashCode and cancelled together in onDestroy. Dialogs go through the support
 * fragment manager, login checks ask the UserManager singleton and can open LoginActivity for a
 * result, and the setTitle overrides copy the title into an optional title view.
 */
package com.lanroria;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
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
import me.evdanor.android.inject.app.InjectFragmentActivity;
import me.evdanor.android.net.NetworkUtils;
import me.evdanor.android.net.http.HappyHttpClient;
import me.evdanor.android.net.http.Request;
import me.evdanor.android.net.http.RequestHandle;

/**
 * 所有FragmentActivity的基类
 * 提供公共功能
 * 
 */
public abstract class MyFragmentActivity extends InjectFragmentActivity {

    /**
     * Public so that subclasses can hide it or replace its click behavior; by default it acts like
     * the system back key.
     */
    @InjectView(R.id.button_back)
    public View backButton;
    @InjectView(R.id.hint)
    private HintView hintView;
    @InjectView(R.id.text_pageTitle)
    private TextView titleTextView;
    /**
     * Wall-clock time in milliseconds at the end of super.onCreate; becauseExceptionFinishActivity
     * measures the activity's age from it.
     */
    private long createTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();

        // A layout without the back button leaves this field null, so the listener is attached
        // only when the view exists.
        if(backButton != null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Listeners are registered before data is loaded, so any data set in onInitData already
        // triggers the listeners the subclass installed.
        onInitListener(savedInstanceState);

        onInitData(savedInstanceState);
        myFragmentActivity = this;
    }

    /**
     * 相关数据的初始化 （FragmentActivity数据的初始化，请在此方法完成）
     * @param savedInstanceState 保存在Bundle里的数据
     */
    protected abstract void onInitData(Bundle savedInstanceState);

    /**
     * 相关事件监听的初始化 （FragmentActivity监听器应该都在此方法注册）
     * @param savedInstanceState 保存在Bundle里的数据
     */
    protected abstract void onInitListener(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request that accessNetwork tagged with this activity's hashCode, so
        // callbacks do not run on a destroyed activity.
        HappyHttpClient.getInstance(getBaseContext()).cancelRequests(this.hashCode(), true);
    }

    public HintView getHintView() {
        return hintView;
    }

    public void showProgressDialog(String message) {
        new ProgressDialogFragment.Builder(message).show(getSupportFragmentManager());
    }
    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }
    public void closeProgressDialog() {
        ProgressDialogFragment.close(getSupportFragmentManager());
    }
    public void showMessageDialog(String message) {
        // Every message dialog from this activity shows a confirm button labelled "OK" in Chinese.
        new MessageDialogFragment.Builder(message).setConfirmButtonName("确定").show(getSupportFragmentManager());
    }
    /**
     * The listener runs when the dialog is dismissed, for example to finish the screen after the
     * user reads the message.
     */
    public void showMessageDialog(String message, DialogInterface.OnDismissListener dismissListener) {
        new MessageDialogFragment.Builder(message).setConfirmButtonName("确定").setOnDismissListener(dismissListener).show(getSupportFragmentManager());
    }
    public void showMessageDialog(int resId) {
        showMessageDialog(getString(resId));
    }
    public void closeMessageDialog() {
        MessageDialogFragment.close(getSupportFragmentManager());
    }
    public void startActivity(Class<? extends Activity> targetActivityClass) {
        startActivity(new Intent(getBaseContext(), targetActivityClass));
    }
    
    public void startActivity(Class<? extends Activity> targetActivityClass, Bundle bundle){
        startActivity(new Intent(getBaseContext(), targetActivityClass).putExtras(bundle));
    }

    public void startActivityForResult(Class<? extends Activity> targetActivityClass, int requestCode) {
        startActivityForResult(new Intent(getBaseContext(), targetActivityClass), requestCode);
    }

    public void startActivityForResult(Class<? extends Activity> targetActivityClass, int requestCode, Bundle options) {
        startActivityForResult(new Intent(getBaseContext(), targetActivityClass).putExtras(options), requestCode);
    }
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnectedByState(getBaseContext());
    }
    public void toastS(String msg){
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
    }
    public void toastS(int msgId){
        Toast.makeText(getBaseContext(), msgId, Toast.LENGTH_SHORT).show();
    }
    public void toastTop(String msg){
        // Uses the application context and centers the toast, then moves it 100 pixels down from
        // the center.
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }
    
    /**
     * Formats the string resource with args before showing it, for example a resource containing
     * %1$s with one argument.
     */
    public void toastS(int msgId, Object... args){
        Toast.makeText(getBaseContext(), getString(msgId, args), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Finishes the activity with a fade transition, but never sooner than 1000 ms after creation.
     * For example, if the activity was created 300 ms ago, finishing is delayed by 1000 - 300 =
     * 700 ms. If 1000 ms or more have passed, it finishes at once.
     */
    public void becauseExceptionFinishActivity(){
        long nowTime = System.currentTimeMillis();
        if((nowTime-createTime) < 1000){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    overridePendingTransition(R.anim.normal, R.anim.alpha_hidden);
                    finish();
                }
            }, 1000-(nowTime-createTime));
        }else{
            overridePendingTransition(R.anim.normal, R.anim.alpha_hidden);
            finish();
        }
    }

    public boolean isNetworkAvailable(boolean toast) {
        if(isNetworkAvailable()){
            return true;
        }else{
            if(toast){
                // Same behavior as the fragment version: the toast is optional, and false is
                // returned whether or not it is shown.
                toastS("没有网络连接");
            }
            return false;
        }
    }

    public RequestHandle accessNetwork(Request request, Class<?> responseClass, AccessNetworkListener<?> listener){
        // Writes the request's string form to standard output before sending it.
        System.out.println("" + request);
        // The handler receives the activity itself, while the client singleton is looked up with
        // the base context. hashCode() is the tag that onDestroy cancels.
        return HappyHttpClient.getInstance(getBaseContext()).execute(request, new MyJsonResponseHandler(this, responseClass, listener), hashCode());
    }
    public RequestHandle accessNetwork(Request request, Type responseClass, AccessNetworkListener<?> listener){
        System.out.println(""+request);
        return HappyHttpClient.getInstance(getBaseContext()).execute(request, new MyJsonResponseHandler(this, responseClass, listener), hashCode());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The injected title view is optional, so the window title is always set and the text view
        // only when it exists.
        if(titleTextView != null){
            titleTextView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if(titleTextView != null){
            titleTextView.setText(titleId);
        }
    }

    /**
     * 获取当前模块Activity关联的User
     */
    public final User getCurrentUser() {
        return UserManager.getInstance(getBaseContext()).getUser();
    }
    /**
     * 是否已经登录
     * 
     * @return       未登录返回false
     */
    public boolean isAlreadySignIn() {
        return UserManager.getInstance(getBaseContext()).isAlreadySignIn();
    }
    /**
     * 校验是否已经登录了
     * 
     * @param isStartLoginUI
     *            没有登录时是否自动启动登录界面
     * @return true:已经登陆;false：未登陆
     */
    public boolean isAlreadySignIn(boolean isStartLoginUI, int requestCode) {
        // Returns true at once when signed in. Otherwise it may launch LoginActivity under
        // requestCode, so onActivityResult can tell when login finished.
        if(isAlreadySignIn()){
            return true;
        }
        if(isStartLoginUI){
            startActivityForResult(LoginActivity.class, requestCode);
        }
        return false;
    }
    /**
     * Set to this activity as the last step of onCreate and null until then.
     */
    MyFragmentActivity myFragmentActivity = null;
}
