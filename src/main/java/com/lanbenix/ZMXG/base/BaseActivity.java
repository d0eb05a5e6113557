/*
 * Base for every screen that must return to the login page when the session ends. It listens both
 * for the ACTION_TOKEN_EXPIRE broadcast and for String events on the default EventBus, and either
 * path runs backToLogin. Registration happens in onCreate and is undone in onDestroy, so
 * subclasses must call both super methods.
 */
package com.lanbenix.ZMXG.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanbenix.ZMXG.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类: 收到token过期广播或 "TokenFailure" 事件时关闭页面, 回到登录页
 */
public class BaseActivity extends FragmentActivity {

    private final BroadcastReceiver tokenExpireReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            backToLogin();
        }
    };

    // JsonCallback 在 token 失效时发出 "TokenFailure"
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // EventBus delivers every posted String here on the main thread; strings other than this
        // one are ignored.
        if ("TokenFailure".equals(event)) {
            backToLogin();
        }
    }

    private void backToLogin() {
        Intent login = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK finishes the whole back stack, so no screen is left behind the
        // login page.
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(tokenExpireReceiver, new IntentFilter(ExtraConfig.BaseReceiverAction.ACTION_TOKEN_EXPIRE));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(tokenExpireReceiver);
        EventBus.getDefault().unregister(this);
    }
}
