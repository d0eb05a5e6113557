/*
 * Shows password and gesture-lock settings. The gesture toggle and the gesture edit row start from
 * the stored isGesture flag. Turning the toggle on opens GestureSetActivity and turning it off
 * opens GestureTestActivity, both for a result. onActivityResult then re-reads the stored flags to
 * set the toggle, the stored isGesture value and the visibility of the edit row and its companion
 * view. The password row opens PasswordActivity, and the edit row opens GestureTestActivity
 * without waiting for a result.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.weshop.ZMXG.base.ExtraConfig;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.GestureSetActivity;
import com.lanbenix.ZMXG.ui.activity.GestureTestActivity;

/**
 * Descrption：密码管理
 */
public class PasswordManagementActivity extends BaseHeaderBarActivity {

    private RelativeLayout password_updateRL, gesture_updateRL;
    private ToggleButton password_openTB;
    private View gesture_update_view;
    private boolean isGesture = false;
    private boolean OpenGesture = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_management);
        setHeaderTitle("密码管理");
        initView();
    }

    public void initView() {
        password_updateRL = (RelativeLayout) findViewById(R.id.password_updateRL);
        gesture_updateRL = (RelativeLayout) findViewById(R.id.gesture_updateRL);
        password_openTB = (ToggleButton) findViewById(R.id.password_openTB);
        gesture_update_view = findViewById(R.id.gesture_update_view);
        // The edit row and gesture_update_view are shown only while the gesture lock is stored as
        // on.
        isGesture = PreferenceCache.isGesture();
        if (isGesture) {
            password_openTB.setChecked(true);
            gesture_updateRL.setVisibility(View.VISIBLE);
            gesture_update_view.setVisibility(View.VISIBLE);
        } else {
            gesture_updateRL.setVisibility(View.GONE);
            gesture_update_view.setVisibility(View.GONE);
        }
        password_updateRL.setOnClickListener(this);
        gesture_updateRL.setOnClickListener(this);
        password_openTB.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.password_updateRL:
                Intent intent = new Intent(getActivity(), PasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.password_openTB:
                // ToggleButton flips its checked state before the click listener runs, so
                // isChecked here is the state the user just chose, not the previous one.
                if (password_openTB.isChecked()) {
                    OpenGesture = true;
                    Intent intent1 = new Intent(getActivity(), GestureSetActivity.class);
                    startActivityForResult(intent1, ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE);
                } else {
                    OpenGesture = false;
                    Intent intent2 = new Intent(getActivity(), GestureTestActivity.class);
                    // Passes 2 here, while the edit-row launch below passes 1, so the two
                    // GestureTestActivity launches carry different gestureFlg values.
                    intent2.putExtra("gestureFlg", 2);
                    startActivityForResult(intent2, ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE_DOWN);
                }
                break;
            case R.id.gesture_updateRL:
                Intent intent3 = new Intent(getActivity(), GestureTestActivity.class);
                intent3.putExtra("gestureFlg", 1);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the set screen returns, whatever its result code, the stored gesture flag decides
        // whether the lock is now on, and isGesture is written to match.
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE) {
            if (PreferenceCache.getGestureFlag()) {
                password_openTB.setChecked(true);
                PreferenceCache.putIsGesture(true);
                gesture_updateRL.setVisibility(View.VISIBLE);
                gesture_update_view.setVisibility(View.VISIBLE);
            } else {
                password_openTB.setChecked(false);
                PreferenceCache.putIsGesture(false);
                gesture_updateRL.setVisibility(View.GONE);
                gesture_update_view.setVisibility(View.GONE);
            }
        }

        // The disable path turns the lock off only when the test screen returned RESULT_OK and the
        // gesture flag is still set.
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE_DOWN && resultCode == Activity.RESULT_OK) {
            if (PreferenceCache.getGestureFlag()) {
                password_openTB.setChecked(false);
                PreferenceCache.putIsGesture(false);
                gesture_updateRL.setVisibility(View.GONE);
                gesture_update_view.setVisibility(View.GONE);
            }
        } else {
            if (PreferenceCache.getGestureFlag() && PreferenceCache.isGesture()) {
                password_openTB.setChecked(true);
                PreferenceCache.putIsGesture(true);
                gesture_updateRL.setVisibility(View.VISIBLE);
                gesture_update_view.setVisibility(View.VISIBLE);
            } else {
                password_openTB.setChecked(false);
                PreferenceCache.putIsGesture(false);
                gesture_updateRL.setVisibility(View.GONE);
                gesture_update_view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns the activity itself, used as the Context for the intents above.
     */
    private Activity getActivity() {
        return this;
    }

}
