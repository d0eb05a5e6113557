/*
 * Runs the two-draw setup of a gesture password on GestureLockView callbacks. firstPattern holds
 * the first accepted drawing, and null means the next drawing is a first attempt. startSetting
 * resets that state and can be overridden, which lets GestureTestActivity hold back setup until
 * the old pattern is verified.
 */
package com.lanbenix.ZMXG.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.widget.GestureLockView;

/**
 * 设置手势密码: 绘制两次, 一致后保存
 */
public class GestureSetActivity extends BaseHeaderBarActivity implements GestureLockView.OnGestureFinishListener {

    /**
     * Each point adds one digit (0-8) to the pattern, so the string length equals the number of
     * points: "012" is rejected and "0124" accepted.
     */
    public static final int MIN_POINTS = 4;

    protected TextView gesture_hintTV;
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        setHeaderTitle("设置手势密码");
        gesture_hintTV = (TextView) findViewById(R.id.gesture_hintTV);
        ((GestureLockView) findViewById(R.id.gesture_lockView)).setOnGestureFinishListener(this);
        findViewById(R.id.gesture_forgetTV).setOnClickListener(this);
        startSetting();
    }

    protected void startSetting() {
        firstPattern = null;
        gesture_hintTV.setText("请绘制手势密码");
        findViewById(R.id.gesture_forgetTV).setVisibility(View.GONE);
    }

    @Override
    public void onGestureFinish(String pattern) {
        if (firstPattern == null) {
            if (pattern.length() < MIN_POINTS) {
                gesture_hintTV.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
            } else {
                firstPattern = pattern;
                gesture_hintTV.setText("请再次绘制手势密码");
            }
        } else if (firstPattern.equals(pattern)) {
            // Stores the pattern and its flag, then reports RESULT_OK to the caller.
            PreferenceCache.putGesturePwd(pattern);
            PreferenceCache.putGestureFlag(true);
            ShowToast.tCustom(this, "手势密码设置成功");
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch starts over from the first drawing.
            firstPattern = null;
            gesture_hintTV.setText("两次绘制不一致，请重新设置");
        }
    }
}
