/*
 * Hosts the app's main screen as five fragment tabs and handles startup work. On creation it
 * checks the saved account, builds the tab host, publishes static listeners that other code uses
 * to switch tabs, and checks the server for a newer app version. The home tab and tab changes are
 * tied to HomeFragment's static instance so its pager is reset whenever tabs change or the home
 * tab is tapped. Back first returns to the home tab, then to the home pager's first page, and only
 * then exits, after a second press within the detector's window.
 */
package com.lanroria.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.CheckUpdate;
import com.lanroria.domain.User;
import com.lanroria.fragment.CategoryListFragment;
import com.lanroria.fragment.HomeFourTabPageFragment;
import com.lanroria.fragment.HomeFragment;
import com.lanroria.fragment.MoreFragment;
import com.lanroria.fragment.SearchFragment;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.CheckUpdateRequest;
import com.lanroria.net.request.LoginRequest;
import com.lanroria.utils.DownloadAPKService;

import me.evdanor.android.app.DialogUtils;
import me.evdanor.android.content.FileUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.util.DoubleClickExitDetector;

@InjectContentView(R.layout.activity_index)
@InjectParentMember
public class IndexActivity extends MyFragmentActivity {
	/**
	 * Tags that setCurrentTabByTag uses to select tabs; TAB_ID_ME is the tag of the third tab,
	 * which shows HomeFourTabPageFragment.
	 */
	private static final String TAB_ID_HOME = "TAB_ID_HOME";
	private static final String TAB_ID_SEARCH = "TAB_ID_SEARCH";
    private static final String TAB_ID_ME = "TAB_ID_ME";
    private static final String TAB_ID_CLASSIFY = "TAB_ID_CLASSIFY";
    private static final String TAB_ID_MORE = "TAB_ID_MORE";
    
    /**
     * Implemented here so other code can switch this activity to the third tab without holding a
     * reference to it.
     */
    public interface ToggleToBbsListener{
    	void onToggle();
    }
    
    public interface ToggleToSearchListener{
    	void onToggle();
    }

	/**
	 * Set in onInitData and cleared in onDestroy, so callers must check for null before calling
	 * onToggle.
	 */
	public static ToggleToBbsListener TOGGLE_TO_BBS_LISTENER;
	public static ToggleToSearchListener TOGGLE_TO_SEARCH_LISTENER;

	@InjectView(R.id.fragmentTabHost_index)
    private FragmentTabHost tabHost;
    
    /**
     * Created in onInitData; back calls click() and exits only when that returns true.
     */
    private DoubleClickExitDetector doubleClickExitDetector;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onInitListener(Bundle savedInstanceState) {

	}

    /**
     * Builds a tab spec whose indicator is an inflated layout with the title text and its icon
     * drawn above the text.
     */
    public static TabHost.TabSpec createIndexTabSpec(Context context, TabHost tabHost, String tag, String titleText, int iconResId, boolean enabled) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        View indicatorView = LayoutInflater.from(context).inflate(R.layout.tab_index, null);
        TextView textView = (TextView) indicatorView.findViewById(R.id.text_tabIndex_title);
        textView.setText(titleText);
        // Puts the icon in the top drawable slot, so it appears above the title.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(iconResId), null, null);
        tabSpec.setIndicator(indicatorView);
        // The enabled flag is applied to the indicator view, which can change how the icon and
        // text selectors look.
        indicatorView.setEnabled(enabled);
        return tabSpec;
    }

	@Override
	public void onInitData(Bundle savedInstanceState) {
		// Runs before the tabs are built, so any login request starts as early as possible.
		verifyAccount();

		doubleClickExitDetector = new DoubleClickExitDetector(getBaseContext(), "再按一次退出程序");

		// setup must run before addTab; tab fragments are placed in the newTabContent_index
		// container.
		tabHost.setup(getBaseContext(), getSupportFragmentManager(), R.id.newTabContent_index);

		tabHost.getTabWidget().setDividerDrawable(null);

		// The order of addTab calls fixes the indexes, so index 0 is home and is relied on by back
		// handling and the child-0 click listener.
		tabHost.addTab(createIndexTabSpec(getBaseContext(), tabHost, TAB_ID_HOME, "首页", R.drawable.selector_ic_tab_index_1, true), HomeFragment.class, null);
		tabHost.addTab(createIndexTabSpec(getBaseContext(), tabHost, TAB_ID_SEARCH, "搜索", R.drawable.selector_ic_tab_index_2, true), SearchFragment.class, null);
		tabHost.addTab(createIndexTabSpec(getBaseContext(), tabHost, TAB_ID_ME, "活动", R.drawable.selector_ic_tab_index_3, true), HomeFourTabPageFragment.class, null);
		tabHost.addTab(createIndexTabSpec(getBaseContext(), tabHost, TAB_ID_CLASSIFY, "分类", R.drawable.selector_ic_tab_index_4, true), CategoryListFragment.class, null);
		tabHost.addTab(createIndexTabSpec(getBaseContext(), tabHost, TAB_ID_MORE, "更多", R.drawable.selector_ic_tab_index_5, true), MoreFragment.class, null);

		TOGGLE_TO_BBS_LISTENER = new ToggleToBbsListener() {
			@Override
			public void onToggle() {
				tabHost.setCurrentTabByTag(TAB_ID_ME);
			}
		};

		TOGGLE_TO_SEARCH_LISTENER = new ToggleToSearchListener() {
			@Override
			public void onToggle() {
				tabHost.setCurrentTabByTag(TAB_ID_SEARCH);
			}
		};

		checkUpdate();

		// Replaces the default click on the home tab so tapping it while already selected still
		// resets the home pager.
		tabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag(TAB_ID_HOME);
				Log.e("wy...log...onTabChanged", "onTabChanged");
				if (HomeFragment.homeFragment != null) {
					HomeFragment.homeFragment.resetViewPager();
				}
			}
		});

		// Any tab change, including back switching to tab 0, also resets the home pager.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (HomeFragment.homeFragment != null) {
					HomeFragment.homeFragment.resetViewPager();
				}
			}
		});
	}
    
	@Override
	public void onBackPressed() {
		// Any tab other than home: back just returns to the home tab.
		if(tabHost.getCurrentTab() != 0){
			tabHost.setCurrentTab(0);
		}else{
			// On the home tab, exit is allowed only when the pager is on page 0 or the fragment
			// instance is not available.
			if (HomeFragment.homeFragment == null || HomeFragment.homeFragment.viewPager.getCurrentItem() == 0) {
				if (doubleClickExitDetector.click()) {
					super.onBackPressed();
				}
			}else {
				// Simulates a tap on the home tab, which resets the pager instead of exiting.
				tabHost.getTabWidget().getChildAt(0).performClick();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static listeners so they no longer reach this activity's tab host once it is
		// destroyed.
		TOGGLE_TO_BBS_LISTENER = null;
		TOGGLE_TO_SEARCH_LISTENER = null;
	}
	
	/** 验证账号 **/
	private void verifyAccount(){
		// For a user with type 1, the saved sign-in is dropped locally and no login request is
		// sent.
		if(getCurrentUser() != null && getCurrentUser().getUserType() == 1){
			getCurrentUser().setAlreadySignIn(false);
			UserManager.getInstance(getBaseContext()).updateLocalCache();
		}else if(isAlreadySignIn()){
			// Otherwise a signed-in user is logged in again with the stored account and password
			// to refresh the user data.
			accessNetwork(new LoginRequest(getBaseContext(), getCurrentUser().getAccount(), getCurrentUser().getPassword()), User.class, new AccessNetworkListener<User>() {
				@Override public void onStart() { }

				@Override
				public void onSuccess(User responseObject, boolean isImplementsProgress, boolean isCache) {
					// handover combines the fresh response with the current user before it
					// replaces the stored user.
					UserManager.getInstance(getBaseContext()).setUser(responseObject.handover(getCurrentUser()));
				}

				@Override
				public void onFailure(Failure failure, boolean isCache) {
					// A failure that is not an exception ends the local sign-in and offers to log
					// in again; exception failures change nothing.
					if(!failure.isException()){
						getCurrentUser().setAlreadySignIn(false);
						UserManager.getInstance(getBaseContext()).updateLocalCache();

						DialogUtils.showAlert(IndexActivity.this, null, "登陆失败，请重新登录！", "重新登录", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(LoginActivity.class);
							}
						}, "不登陆", null);
					}
				}
			});
		}
	}

	private void checkUpdate() {
		// Any failure of the update check is ignored, and startup goes on without a dialog.
		accessNetwork(new CheckUpdateRequest(getBaseContext()), CheckUpdate.class, new AccessNetworkListener<CheckUpdate>() {
			@Override
			public void onStart() { }

			@Override
			public void onSuccess(final CheckUpdate responseObject, boolean isImplementsProgress, boolean isCache) {
				try {
					final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					// An update is offered only when the server's version code is higher, for
					// example server 12 against installed 11; an equal or lower code shows
					// nothing.
					if (responseObject.getVersionCode() > packageInfo.versionCode) {
						AlertDialog.Builder builder = new AlertDialog.Builder(IndexActivity.this);
						builder.setTitle(R.string.dialog_title_settings_update);
						// The message fills in the installed and new version names, then appends
						// the server's update notes.
						builder.setMessage(String.format(getString(R.string.dialog_message_settings_update), packageInfo.versionName, responseObject.getVersionName()) + responseObject.getUpdateNotes());
						builder.setNegativeButton("不更新", null);
						builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								toastS("新版安装包正在下载中，请耐心等待");
								// Starts the download service with the package URL and a target
								// file named from the version code, for example lanroria_12.apk
								// for code 12.
								startService(new Intent(getBaseContext(), DownloadAPKService.class).putExtra("PARAM_REQUIRED_STRING_JSON_INFORMATION", responseObject.getPackageUrl()).putExtra("PARAM_REQUIRED_STRING_FILE_PATH", FileUtils.getFileFromDynamicFilesDir(getBaseContext(), "lanroria_" + responseObject.getVersionCode() + ".apk").getPath()));
							}
						});
						builder.create().show();
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Failure failure, boolean isCache) {
			}
		});
	}
}
