// Stand-in for the JPush SDK: turns a package broadcast into what the push service is told.
package cn.jpush.android.service;

import android.os.Bundle;

public class IntentParser {

	public static Bundle parsePackage(String packageName) {
		Bundle bundle = new Bundle();
		bundle.putString("package", packageName);
		bundle.putBoolean("added", true);
		return bundle;
	}

	public static Bundle parsePackageState(String packageName) {
		Bundle bundle = new Bundle();
		bundle.putString("package", packageName);
		bundle.putBoolean("added", false);
		return bundle;
	}
}
