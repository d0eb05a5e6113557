/*
 * Keeps a process-wide Context and sets up ImageLoader with default settings before any screen
 * runs; forgetGesturePwd is a static flag that GestureTestActivity writes.
 */
package com.lanbenix.ZMXG;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口: 保存全局Context, 初始化图片加载
 */
public class ZhongMinXinGuangApp extends Application {

    private static Context appContext;
    // 1: 忘记手势密码后进入登录页, 显示快速登录
    public static int forgetGesturePwd = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line has run.
        appContext = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
