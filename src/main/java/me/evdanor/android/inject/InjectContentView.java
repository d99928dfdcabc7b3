/*
 * Runtime class annotation holding a layout resource ID, read by reflection in
 * InjectFragmentActivity, InjectFragment and InjectAdapter.createRowView.
 */
package me.evdanor.android.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 布局id，InjectFragmentActivity、InjectFragment和InjectAdapter的ViewHolder据此创建内容视图
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectContentView {
    int value();
}
