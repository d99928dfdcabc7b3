/*
 * Methods RequestParser knows; anything other than POST is sent as GET.
 */
package me.evdanor.android.net.http.enums;

public enum MethodType {
	GET,
	POST
}
