/*
 * Two sign-up ways, each sent through @Value as "0" or "1".
 */
package com.lanroria.enums;

import me.evdanor.android.net.http.annotation.Value;

/**
 * 注册方式
 */
public enum SignUpWay {
	@Value("0")
	MOBILE,			//手机注册
	@Value("1")
	EMAIL			//邮箱注册
}
