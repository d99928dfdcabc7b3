/*
 * Runs the settings screen, which has four actions: a push-message toggle, cache clearing, an
 * update check with APK download, and sign-out. The static DownloadAPKService.downloadState is the
 * state shared with the download service. While it reads DOWNLOADING and the screen is visible,
 * two broadcast receivers are registered and show progress text. onResume registers them, and
 * onPause or the download-finished broadcast unregisters them. Starting a download from the update
 * dialog registers them at once, so progress shows without waiting for the next resume.
 */
package com.lanroria.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.CheckUpdate;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.CheckUpdateRequest;
import com.lanroria.utils.DownloadAPKService;
import com.lanroria.utils.PushToggleManager;

import java.io.File;

import me.evdanor.android.app.DialogUtils;
import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.java.io.FileUtils;

@InjectContentView(R.layout.activity_settings)
@InjectParentMember
public class SettingsActivity extends MyFragmentActivity {

    @InjectView(R.id.button_settings_checkUpdate) private View checkUpdateButton;
    @InjectView(R.id.button_settings_clearCache) private View clearCacheButton;
    @InjectView(R.id.button_settings_receiveMessage) private View receiveMessageButton;
    /**
     * Shown only while the receivers are registered; register() makes it visible and unregister()
     * hides it again.
     */
    @InjectView(R.id.view_settings_progress) private View progressLayout;
    @InjectView(R.id.text_settings_progress) private TextView progressTextView;
    @InjectView(R.id.button_settings_signOut) private View signOutButton;

    /**
     * Each receiver is null whenever it is not registered, and unregister() relies on that to
     * decide what to release.
     */
    private UpdateProgressBroadcast updateProgressBroadcast;
    private DownloadFinishBroadcast downloadFinishBroadcast;
    SettingsActivity settingsActivity=null;

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        // Flips the selected state first, then acts on the new state. An unselected button becomes
        // selected, so push is resumed and true is stored. A selected button becomes unselected,
        // so push is stopped and false is stored.
        receiveMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveMessageButton.setSelected(!receiveMessageButton.isSelected());

                if (receiveMessageButton.isSelected()) {
                    JPushInterface.resumePush(getBaseContext());
                    PushToggleManager.setEnablePush(getBaseContext(), true);
                } else {
                    JPushInterface.stopPush(getBaseContext());
                    PushToggleManager.setEnablePush(getBaseContext(), false);
                }
            }
        });

        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showAlert(SettingsActivity.this, null, getString(R.string.dialog_message_settings_clearCache), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The image loader's cache is cleared on the UI thread, before the
                        // background task empties the cache directories.
                        ImageLoader.getInstance(getBaseContext()).clearAllCache();

                        new AsyncTask<Integer, Integer, Integer>() {
                            @Override
                            protected Integer doInBackground(Integer... params) {
                                // getExternalCacheDir() returns null when external storage is
                                // unavailable, so the null check below skips that entry instead of
                                // failing.
                                File[] dirs = new File[]{getCacheDir(), getExternalCacheDir()};
                                for (File dir : dirs) {
                                    if (dir != null && dir.exists()) {
                                        FileUtils.clearDirectory(dir);
                                    }
                                }
                                // The result carries nothing; onPostExecute only shows the success
                                // toast once both directories are processed.
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Integer integer) {
                                toastS(R.string.toast_clearCache_hint_success);
                            }
                        }.execute(0);
                    }
                }, getString(R.string.cancel), null);
            }
        });

        checkUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download is running, no new check is made. The dialog only lets the user
                // cancel by stopping the service, which keeps a second download from starting.
                if(DownloadAPKService.downloadState == DownloadAPKService.DownloadState.DOWNLOADING){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                    builder.setTitle(R.string.dialog_title_settings_update);
                    builder.setMessage("新版安装包正在下载中，请耐心等待");
                    builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopService(new Intent(getBaseContext(), DownloadAPKService.class));
                        }
                    });
                    builder.setPositiveButton("确定", null);
                    builder.create().show();
                }else{
                    checkUpdate();
                }
            }
        });

        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signed-out flag is persisted through updateLocalCache() before the login
                // screen opens. finish() then removes settings from the back stack.
                getCurrentUser().setAlreadySignIn(false);
                UserManager.getInstance(getBaseContext()).updateLocalCache();

                startActivity(LoginActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so the toggle and the sign-out button match the stored push
        // preference and sign-in state, which may have changed while away.
        receiveMessageButton.setSelected(PushToggleManager.isEnablePush(getBaseContext()));
        signOutButton.setVisibility(isAlreadySignIn()?View.VISIBLE:View.GONE);

        // Receivers are attached only when a download is actually in progress; otherwise the
        // progress view stays hidden.
        if(DownloadAPKService.downloadState == DownloadAPKService.DownloadState.DOWNLOADING){
            register();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume. Because unregister() checks each receiver for null, calling it
        // when nothing was registered does nothing.
        unregister();
    }

    private void register(){
        // Clears progress text left over from an earlier registration before new broadcasts
        // arrive.
        progressTextView.setText(null);
        progressLayout.setVisibility(View.VISIBLE);

        if(updateProgressBroadcast == null){
            updateProgressBroadcast = new UpdateProgressBroadcast();
        }
        // The action strings must match the ones the download service broadcasts, or no progress
        // or finish events are received.
        registerReceiver(updateProgressBroadcast, new IntentFilter("BROADCAST_INTENT_FILTER_DOWNLOAD_UPDATE_PROGRESS"));

        if(downloadFinishBroadcast == null){
            downloadFinishBroadcast = new DownloadFinishBroadcast();
        }
        registerReceiver(downloadFinishBroadcast, new IntentFilter("BROADCAST_INTENT_FILTER_DOWNLOAD_FINISH"));
    }

    private void unregister(){
        progressLayout.setVisibility(View.INVISIBLE);

        // Nulling after unregistering matters: the finish broadcast calls unregister(), and
        // onPause calls it again later. Without the null check, the second unregisterReceiver call
        // would throw IllegalArgumentException.
        if(updateProgressBroadcast != null){
            unregisterReceiver(updateProgressBroadcast);
            updateProgressBroadcast = null;
        }

        if(downloadFinishBroadcast != null){
            unregisterReceiver(downloadFinishBroadcast);
            downloadFinishBroadcast = null;
        }
    }

    private void checkUpdate(){
        // A progress dialog opens on start and closes on both success and failure. Only a server
        // version code higher than the installed one leads to the update dialog.
        accessNetwork(new CheckUpdateRequest(getBaseContext()), CheckUpdate.class, new AccessNetworkListener<CheckUpdate>() {
            @Override
            public void onStart() {
                showProgressDialog("正在检查新版本...");
            }

            @Override
            public void onSuccess(final CheckUpdate responseObject, boolean cache, boolean immediately) {
                closeProgressDialog();
                try {
                    final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    // Compares integer version codes, not names. For example, a server code of 12
                    // against an installed code of 11 shows the dialog, while 11 against 11 shows
                    // the "no new version" toast.
                    if(responseObject.getVersionCode() > packageInfo.versionCode){
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                        builder.setTitle(R.string.dialog_title_settings_update);
                        // The format string receives the installed version name first and the new
                        // version name second; the update notes are appended after it.
                        builder.setMessage(String.format(SettingsActivity.this.getString(R.string.dialog_message_settings_update), packageInfo.versionName, responseObject.getVersionName()) + responseObject.getUpdateNotes());
                        builder.setNegativeButton("不更新", null);
                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toastS("新版安装包正在下载中，请耐心等待");

                                // The file name is built from the new version code. A code of 12
                                // gives lanroria_12.apk in the dynamic files directory.
                                File saveFile = me.evdanor.android.content.FileUtils.getFileFromDynamicFilesDir(getBaseContext(), "lanroria_"+responseObject.getVersionCode()+".apk");
                                // Passes the service the package URL and the absolute save path
                                // through the two string extras it reads.
                                startService(new Intent(getBaseContext(), DownloadAPKService.class).putExtra("PARAM_REQUIRED_STRING_JSON_INFORMATION", responseObject.getPackageUrl()).putExtra("PARAM_REQUIRED_STRING_FILE_PATH", saveFile.getPath()));
                                // Registering right after starting the service makes progress
                                // appear immediately, instead of waiting for onResume to see the
                                // DOWNLOADING state.
                                register();
                            }
                        });
                        builder.create().show();
                    }else{
                        toastS(R.string.toast_settings_update_hint_noNewVersion);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Failure failure, boolean cache) {
                // Shows the failure message and closes the progress dialog; no update dialog
                // opens.
                toastS(failure.getMessage());
                closeProgressDialog();
            }
        });
    }

    /**
     * Replaces the progress text with the string carried by each broadcast; a missing extra sets
     * the text to null.
     */
    private class UpdateProgressBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressTextView.setText(intent.getStringExtra("BROADCAST_PARAM_REQUIRED_STRING_PROGRESS"));
        }
    }

    /**
     * When the download ends, this unregisters both receivers, including itself, and hides the
     * progress view.
     */
    private class DownloadFinishBroadcast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            unregister();
        }
    }
}
