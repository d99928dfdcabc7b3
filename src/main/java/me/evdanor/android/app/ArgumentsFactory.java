/*
 * Turns one data item into the arguments Bundle for that item's page Fragment.
 */
package me.evdanor.android.app;

import android.os.Bundle;

/**
 * 由一项数据创建该页Fragment的参数
 */
public interface ArgumentsFactory<T> {
    Bundle onCreateArguments(T data);
}
