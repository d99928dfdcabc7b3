/*
 * Dictionary kinds, each tagged with the @Value text that stands for it.
 */
package com.lanroria.enums;

import me.evdanor.android.net.http.annotation.Value;

public enum DictType {
	@Value("用户行业")
	INDUSTRY,
	@Value("教育程度")
	EDUCATION,
	@Value("用户专业")
	MAJOR,
	@Value("推荐单位")
	TJDW,
	@Value("媒体来源")
	MT,
}
