// Stand-in for the JPush SDK: its log calls carry no message, so they log nothing.
package cn.jpush.android.util;

import android.util.Log;

public class Logger {

	public static void verbose() {
	}

	public static void debug() {
	}

	public static void warn() {
	}

	public static void error() {
	}

	public static void trace() {
	}

	public static void printException() {
	}

	public static void write(String tag, String msg) {
		Log.w(tag, msg);
	}
}
