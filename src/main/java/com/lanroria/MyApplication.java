/*
 * Sets up process-wide services when the application starts. It turns off debug output of the
 * shared HTTP client and image loader and registers placeholder drawables for each image category.
 * It then initializes push messaging two seconds later, on the thread that runs onCreate.
 */
package com.lanroria;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanroria.utils.OptionsType;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.imageloader.task.display.DisplayOptions;
import me.evdanor.android.net.http.HappyHttpClient;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		Log.d("APP状态","发布版");

		// Both clients are singletons reached through getInstance, so configuring them here
		// affects every later caller in the app.
		HappyHttpClient.getInstance(getBaseContext()).getConfiguration().setDebugMode(false);
		ImageLoader.getInstance(getBaseContext()).getConfiguration().setDebugMode(false);
		// Each OptionsType key gets one drawable used for three cases: loading, empty URI and load
		// failure. Screens then choose a look by key instead of building their own options;
		// putOptions returns the configuration, which is why the calls chain.
		ImageLoader.getInstance(getBaseContext()).getConfiguration().putOptions(OptionsType.AD, new DisplayOptions(getBaseContext()).setLoadingDrawable(R.drawable.default_icon).setEmptyUriDrawable(R.drawable.default_icon).setLoadFailDrawable(R.drawable.default_icon))
				.putOptions(OptionsType.PRODUCT, new DisplayOptions(getBaseContext()).setLoadingDrawable(R.drawable.image_loading_product).setEmptyUriDrawable(R.drawable.image_loading_product).setLoadFailDrawable(R.drawable.image_loading_product))
				.putOptions(OptionsType.HEAD_PORTRAIT, new DisplayOptions(getBaseContext()).setLoadingDrawable(R.drawable.image_loading_head_portrait).setEmptyUriDrawable(R.drawable.image_loading_head_portrait).setLoadFailDrawable(R.drawable.image_loading_head_portrait))
				.putOptions(OptionsType.INFORMATION, new DisplayOptions(getBaseContext()).setLoadingDrawable(R.drawable.image_loading_information).setEmptyUriDrawable(R.drawable.image_loading_information).setLoadFailDrawable(R.drawable.image_loading_information))
		.putOptions(OptionsType.FLASH, new DisplayOptions(getBaseContext()).setLoadingDrawable(R.drawable.image_flash_map).setEmptyUriDrawable(R.drawable.image_flash_map).setLoadFailDrawable(R.drawable.image_flash_map));
		
		//延迟两秒初始化极光推送
		new Handler().postDelayed(new Runnable() {
			// Runs once on the Handler's looper about 2000 ms after onCreate, so push setup does
			// not add to startup time.
			@Override
			public void run() {
				JPushInterface.setDebugMode(false); 	// 关闭日志
				JPushInterface.init(getBaseContext());     		// 初始化 JPush
			}
		}, 2000);
	}
}
