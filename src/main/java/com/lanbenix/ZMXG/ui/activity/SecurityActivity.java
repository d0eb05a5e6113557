/*
 * Security settings screen linking to authentication, the login password change and gesture lock
 * setup. Each resume refetches the profile so that realNameFlag follows the server. The gesture
 * toggle launches a setup or verify screen. When those screens return, onActivityResult rewrites
 * the toggle, the update row and the stored isGesture flag from PreferenceCache.
 */
package com.lanbenix.ZMXG.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.base.ExtraConfig;
import com.lanbenix.ZMXG.callback.JsonCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.model.MyModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StatusBarUtils;
import com.lanbenix.ZMXG.utils.UrlTools;

import okhttp3.Call;
import okhttp3.Response;

public class SecurityActivity extends BaseHeaderBarActivity {
    private RelativeLayout security_authenticationRL, security_gesturesRL, security_loginRL, gesture_updateRL;
    private boolean isGesture = false;
    private ToggleButton password_openTB;
    /**
     * Compared against "2": when equal, tapping the authentication row only toasts; any other
     * value opens WebViewActivity. getData refreshes it from CA_REG_FLG, and until that returns
     * the default of "2" applies.
     */
    private String realNameFlag = "2";//是否真实认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        setHeaderTitle("\u5b89\u5168\u4e2d\u5fc3");
        StatusBarUtils.setColor(this, getResources().getColor(R.color.colorDeepBlack));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void initView() {
        security_authenticationRL = (RelativeLayout) findViewById(R.id.security_authenticationRL);
        security_gesturesRL = (RelativeLayout) findViewById(R.id.security_gesturesRL);
        security_loginRL = (RelativeLayout) findViewById(R.id.security_loginRL);
        gesture_updateRL = (RelativeLayout) findViewById(R.id.gesture_updateRL);
        password_openTB = (ToggleButton) findViewById(R.id.password_openTB);

        // The initial toggle and update-row state come from the stored flag. The toggle is set
        // only when the flag is true, leaving the layout's default otherwise.
        isGesture = PreferenceCache.isGesture();
        if (isGesture) {
            password_openTB.setChecked(true);
            gesture_updateRL.setVisibility(View.VISIBLE);
        } else {
            gesture_updateRL.setVisibility(View.GONE);
        }

        security_authenticationRL.setOnClickListener(this);
        security_loginRL.setOnClickListener(this);
        gesture_updateRL.setOnClickListener(this);
        password_openTB.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.security_authenticationRL:
                if ("2".equals(realNameFlag)) {
                    ShowToast.tCustom(SecurityActivity.this, "\u5df2\u8ba4\u8bc1");
                } else {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("type", "14");
                    startActivity(intent);
                }
                break;
            case R.id.password_openTB:
                // A ToggleButton flips before onClick runs. Checked therefore means the user is
                // turning the gesture lock on (GestureSetActivity). Unchecked means turning it
                // off, which first launches GestureTestActivity with gestureFlg 2.
                if (password_openTB.isChecked()) {
                    Intent gestureintent = new Intent(this, GestureSetActivity.class);
                    startActivityForResult(gestureintent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE);
                } else {
                    Intent gestureintent = new Intent(this, GestureTestActivity.class);
                    gestureintent.putExtra("gestureFlg", 2);
                    startActivityForResult(gestureintent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE_DOWN);

                }
                break;
            case R.id.gesture_updateRL:
                Intent gestureintent = new Intent(this, GestureTestActivity.class);
                gestureintent.putExtra("gestureFlg", 1);
                startActivity(gestureintent);
                break;
            case R.id.security_loginRL:
                Intent intent1 = new Intent(this, UpdateLoginActivity.class);
                // Request code 11 pairs with the check in onActivityResult. UpdateLoginActivity
                // sets RESULT_OK after a successful change, and this screen then finishes too.
                startActivityForResult(intent1, 11);
                break;


            default:
                break;
        }
    }

    public void getData() {
        try {
            PostRequest request = OkGo
                    .post(UrlTools.getInterfaceUrl(UrlTools.MYDATA))
                    .tag(this)
                    .params("token", PreferenceCache.getToken());
            request.execute(new JsonCallback<LzyResponse<MyModel>>() {
                @Override
                public void onSuccess(LzyResponse<MyModel> responseData, Call call, Response response) {
                    // Only the flag is kept from the profile. It is read on the next tap of the
                    // authentication row.
                    realNameFlag = responseData.result.getCA_REG_FLG();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ShowToast.tCustom(SecurityActivity.this, e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two independent checks follow. The first handles setup and password-change results. The
        // second runs for every request code: a confirmed disable turns the lock off when the
        // gesture flag is set, and anything else resyncs from both stored flags.
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE) {
            if (PreferenceCache.getGestureFlag()) {
                password_openTB.setChecked(true);
                PreferenceCache.putIsGesture(true);
                gesture_updateRL.setVisibility(View.VISIBLE);
            } else {
                password_openTB.setChecked(false);
                PreferenceCache.putIsGesture(false);
                gesture_updateRL.setVisibility(View.GONE);
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            finish();
        }

        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE_DOWN && resultCode == RESULT_OK) {
            if (PreferenceCache.getGestureFlag()) {
                password_openTB.setChecked(false);
                PreferenceCache.putIsGesture(false);
                gesture_updateRL.setVisibility(View.GONE);
            }
        } else {
            // Example: the user unchecks the toggle, then backs out of the verify screen.
            // resultCode is not RESULT_OK, so this branch runs, and with both flags still true the
            // toggle is rechecked and the update row stays visible.
            if (PreferenceCache.getGestureFlag() && PreferenceCache.isGesture()) {
                password_openTB.setChecked(true);
                PreferenceCache.putIsGesture(true);
                gesture_updateRL.setVisibility(View.VISIBLE);
            } else {
                password_openTB.setChecked(false);
                PreferenceCache.putIsGesture(false);
                gesture_updateRL.setVisibility(View.GONE);
            }
        }
    }

}
