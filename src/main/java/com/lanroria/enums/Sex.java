/*
 * Two sexes, each tagged with the @Value text that stands for it.
 */
package com.lanroria.enums;

import me.evdanor.android.net.http.annotation.Value;

public enum Sex {
	@Value("男")
	MAN,
	@Value("女")
	WOMAN
}
