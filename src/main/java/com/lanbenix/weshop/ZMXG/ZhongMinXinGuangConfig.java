/*
 * Static configuration constants: cache folder names, the external storage root path, an APK file
 * name and a broadcast action prefix.
 */
package com.lanbenix.weshop.ZMXG;

import android.os.Environment;

/**
 * 类的功能描述<主要在于存放配置信息>
 */
public class ZhongMinXinGuangConfig {
    /**
     * Also feeds the action prefix below, so renaming it changes the broadcast action strings
     * derived from it.
     */
    public static final String CACHE_ROOT_NAME = "ZhongMin_C";
    public static final String EXT_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String CACHE_PIC_ROOT_NAME = "\u4e2d\u6c11\u667a\u835f";
    public static final String CACHE_ROOT_CACHE_NAME = "cache";

    public static final String APK_NAME = "ZMZH.apk";

    // base broadcast action prefix
    public static final String ACTION_BASE_PREFIX = CACHE_ROOT_NAME + ".action.";

}
