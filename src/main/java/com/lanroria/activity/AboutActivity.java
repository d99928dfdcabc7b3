/*
 * Shows the about screen: the injected layout supplies the version label, and initialisation sets
 * the title and fills the label with the installed package's version name.
 */
package com.lanroria.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

/** 页面：关于（应用名称和版本） **/
@InjectContentView(R.layout.activity_about)
@InjectParentMember
public class AboutActivity extends MyFragmentActivity {
	@InjectView(R.id.text_about_version)
	private TextView versionTextView;

	@Override
	protected void onInitListener(Bundle savedInstanceState) {
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		setTitle("关于");
		try {
			// On NameNotFoundException the stack trace is printed and the label keeps whatever
			// text the layout gave it.
			versionTextView.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
