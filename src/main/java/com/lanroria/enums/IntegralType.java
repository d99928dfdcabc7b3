/*
 * Two record directions, each serialized as "1" or "0" by both Gson and @Value.
 */
package com.lanroria.enums;

import com.google.gson.annotations.SerializedName;

import me.evdanor.android.net.http.annotation.Value;

public enum IntegralType {
	@SerializedName("1")
	@Value("1")
	EARNING,
	@SerializedName("0")
	@Value("0")
	EXPEND
}
