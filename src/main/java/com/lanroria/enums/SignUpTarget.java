package com.lanroria.enums;

import me.evdanor.android.net.http.annotation.Value;

/**
 * 注册目标
 */
public enum SignUpTarget {
	@Value("0")
	APP,			//注册APP账号
	@Value("1")
	QWH,			//注册QWH账号
	UPGRADE_QWH,	//升级为QWH
	HELP			//帮朋友注册
}
