/*
 * Colors an activity's status bar. On KitKat and later it first makes the window's status bar
 * translucent so content can extend under it, then a SystemBarTintManager paints a tint there with
 * the given color resource. The constructor applies this at once, so creating an instance is
 * enough.
 */
package com.lanbenix.weshop.ZMXG.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.view.Window;
import android.view.WindowManager;

import com.lzy.imagepicker.view.SystemBarTintManager;

public class StatusBarInit {
    private Activity activity;
    @ColorRes
    private int colorRes;

    public StatusBarInit(Activity activity, @ColorRes int colorRes) {//需要传入colorRes
        this.activity = activity;
        this.colorRes = colorRes;
        initStatusBar();//可以直接设置StatusBar
    }

    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(colorRes);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Bitwise OR sets only the translucent-status bit and keeps the window's other flags;
            // the else branch clears just that bit.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Editing the params object alone has no effect until it is written back here.
        win.setAttributes(winParams);
    }

}
