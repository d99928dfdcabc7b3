/*
 * Asks the connectivity service for the active network and reports whether its state is CONNECTED.
 */
package me.evdanor.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class NetworkUtils {

    /**
     * 当前活动网络的状态是否为已连接
     */
    public static boolean isConnectedByState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }
}
