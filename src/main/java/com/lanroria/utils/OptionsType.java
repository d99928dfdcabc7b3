/*
 * Names the string keys for image display options, one key per kind of image; each value equals
 * its constant's name.
 */
package com.lanroria.utils;

/**
 * 图片加载显示选项的键，MyApplication 按这些键注册占位图。
 */
public class OptionsType {
    public static final String AD = "AD";
    public static final String PRODUCT = "PRODUCT";
    public static final String HEAD_PORTRAIT = "HEAD_PORTRAIT";
    public static final String INFORMATION = "INFORMATION";
    public static final String FLASH = "FLASH";
}
