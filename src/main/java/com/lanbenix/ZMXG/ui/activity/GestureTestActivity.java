/*
 * Checks the stored gesture, then either unlocks or moves on to the parent's setup flow. While
 * verified is false, startSetting does nothing, so the parent's onCreate leaves setup untouched.
 * Each drawing is then compared with PreferenceCache.getGesturePwd(). The forget link drops both
 * the gesture and the login.
 */
package com.lanbenix.ZMXG.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.ZhongMinXinGuangApp;
import com.lanbenix.ZMXG.storage.PreferenceCache;

/**
 * 验证手势密码. gestureFlg 1: 验证后重新设置; 2: 验证后返回 RESULT_OK (关闭手势); 无: 启动时解锁
 */
public class GestureTestActivity extends GestureSetActivity {

    private int gestureFlg;
    private boolean verified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gestureFlg = getIntent().getIntExtra("gestureFlg", 0);
        super.onCreate(savedInstanceState);
        setHeaderTitle("验证手势密码");
        gesture_hintTV.setText("请绘制手势密码");
        findViewById(R.id.gesture_forgetTV).setVisibility(View.VISIBLE);
    }

    @Override
    protected void startSetting() {
        if (verified) {
            super.startSetting();
        }
    }

    @Override
    public void onGestureFinish(String pattern) {
        if (verified) {
            super.onGestureFinish(pattern);
        } else if (!pattern.equals(PreferenceCache.getGesturePwd())) {
            gesture_hintTV.setText("手势密码错误，请重新绘制");
        } else if (gestureFlg == 1) {
            verified = true;
            setHeaderTitle("设置手势密码");
            startSetting();
        } else {
            // Any other flag returns RESULT_OK, including the 0 used when no extra is given;
            // MainActivity then shows its home tab.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.gesture_forgetTV) {
            // 忘记手势: 清除登录和手势, 用短信验证码重新登录
            PreferenceCache.putToken("");
            PreferenceCache.putUsername("");
            // A false isFirstLogin is what makes MainActivity open LoginActivity on its next
            // start.
            PreferenceCache.putIsFirstLogin(false);
            PreferenceCache.putIsGesture(false);
            PreferenceCache.putGestureFlag(false);
            ZhongMinXinGuangApp.forgetGesturePwd = 1;
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
