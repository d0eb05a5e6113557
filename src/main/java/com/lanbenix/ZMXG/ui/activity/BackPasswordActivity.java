/*
 * Runs the password-recovery screen: the user enters a mobile number, requests a verification
 * code, then submits that code with a new password. Taps on the code label and the confirm button
 * both arrive in onClick, which calls getCode directly, or calls getPassword only after
 * checkPassword passes. A successful code request starts a Timer whose background task posts one
 * message per second to mHandler. The handler updates the label on the UI thread and, at zero,
 * cancels the timer. Both requests are tagged with the activity, so onDestroy can cancel them
 * along with the timer.
 */
package com.lanbenix.ZMXG.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.ZMXG.utils.UrlTools;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class BackPasswordActivity extends BaseHeaderBarActivity implements TextWatcher {

    private EditText back_password_mobileET;
    private EditText back_password_codeET;
    private TextView back_password_codeTV;
    private EditText back_password_pwdET;
    private CheckBox back_password_hideCB;

    private Button back_password_confirm_button;

    /**
     * Created in startCount and cancelled either by the handler when the countdown ends or in
     * onDestroy. Both stay null until the first successful code request.
     */
    private Timer timer;
    private TimerTask timerTask;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;
    /**
     * Seconds left before another code request is allowed. It is reset to 120 in startCount and
     * decremented on the timer thread after each tick.
     */
    private int count = 120;
    /**
     * Created while the activity is constructed, so its messages are handled on the main thread's
     * looper. That is what lets the timer's background task change views through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The payload is the boxed remaining count that startCount puts in message.obj,
                // unboxed here for display.
                case MSG_SUCCESS:
                    back_password_codeTV.setClickable(false);
                    int time = (int) msg.obj;
                    back_password_codeTV.setText(time + "秒可重新获取");
                    break;
                // Sent once the count reaches 0. It re-enables the label and stops both the task
                // and the timer so that no further ticks arrive.
                case MSG_FAILURE:
                    back_password_codeTV.setClickable(true);
                    back_password_codeTV.setText("重新获取验证码");
                    back_password_codeTV.setFocusable(true);
                    timerTask.cancel();
                    timer.cancel();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_password);
        setHeaderTitle("找回密码");
        initView();
    }


    public void initView() {
        back_password_mobileET = (EditText)findViewById(R.id.back_password_mobileET);
        back_password_codeET = (EditText)findViewById(R.id.back_password_codeET);
        back_password_codeTV = (TextView)findViewById(R.id.back_password_codeTV);
        back_password_pwdET = (EditText)findViewById(R.id.back_password_pwdET);
        back_password_hideCB = (CheckBox)findViewById(R.id.back_password_hideCB);
        back_password_confirm_button = (Button)findViewById(R.id.back_password_confirm_button);

        // Both clicks go to this activity's onClick, which forwards to the base class first.
        back_password_codeTV.setOnClickListener(this);
        back_password_confirm_button.setOnClickListener(this);
        back_password_hideCB.setOnCheckedChangeListener(checkBox_hide);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The confirm button submits only when every field passes checkPassword. The code label
        // sends a request on every click while it is clickable.
        switch (v.getId()){
            case R.id.back_password_codeTV:
                getCode();
                break;
            case R.id.back_password_confirm_button:
                if(checkPassword()){
                    getPassword();
                }
                break;
        }
    }
    // 找回密码
    private void getPassword() {
        try {
            // Sends the trimmed mobile number, code and new password. The tag lets onDestroy
            // cancel the call if the screen closes first.
            OkGo.<LzyResponse<String>>post(UrlTools.getInterfaceUrl(UrlTools.BACKPASSWORD))
                    .tag(this)
                    .params("mobile", back_password_mobileET.getText().toString().trim())
                    .params("verifyCode", back_password_codeET.getText().toString().trim())
                    .params("newPwd", back_password_pwdET.getText().toString().trim())
                    .execute(new DialogCallback<LzyResponse<String>>(getActivity(), "加载中...") {
                        @Override
                        public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                            // Shows the server's message and closes the screen.
                            ShowToast.tCustom(BackPasswordActivity.this.getActivity(), responseData.message);
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The base callback's own error handling runs first, then the
                            // exception's message is shown.
                            super.onError(call, response, e);
                            ShowToast.tCustom(BackPasswordActivity.this.getActivity(), e.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 获取验证码
    private void getCode() {
        // Uses the same number rules as checkPassword: the trimmed text must be non-empty, exactly
        // 11 characters long and start with "1". For example, "13800001111" passes and
        // "23800001111" fails on its first character.
        if( StringUtil.isEmpty( back_password_mobileET .getText().toString().trim() ) ) {
            ShowToast.tCustom(getActivity(), "请输入您的手机号");
            back_password_mobileET.requestFocus();
        } else {
            // 判断手机号格式是否正确
            String phone = back_password_mobileET.getText().toString().trim();
            if( phone.length() == 11 && "1".equals(phone.substring(0, 1))) {
                try {
                    // verifyType is always sent as the fixed value "07". The countdown starts only
                    // when the request succeeds, so a failed request leaves the label as it was.
                    OkGo.<LzyResponse<String>>post(UrlTools.getInterfaceUrl(UrlTools.CODE))
                            .tag(this)
                            .params("mobile", back_password_mobileET.getText().toString().trim())
                            .params("verifyType", "07")
                            .execute(new DialogCallback<LzyResponse<String>>(this, "发送中...") {
                                @Override
                                public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                                    startCount();
                                }
                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    ShowToast.tCustom(BackPasswordActivity.this.getActivity(), e.getMessage());
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ShowToast.tCustom(getActivity(),"请输入正确手机号");
                back_password_mobileET.requestFocus();
            }
        }
    }
    // 检查编辑框
    private boolean checkPassword() {
        // Checks run in this order: mobile present, mobile format, code present, password present,
        // password length. The first failure shows a toast, focuses that field and returns false.
        boolean ok = false;
        if( StringUtil.isEmpty( back_password_mobileET .getText().toString().trim() ) ) {
            ShowToast.tCustom(getActivity(), "请输入您的手机号");
            back_password_mobileET.requestFocus();
        } else {
            // 判断手机号格式是否正确
            String phone = back_password_mobileET.getText().toString().trim();
            if( phone.length() == 11 && "1".equals(phone.substring(0, 1))) {
                if( StringUtil.isEmpty( back_password_codeET.getText().toString().trim() )) {
                    ShowToast.tCustom(getActivity(), "请输入验证码");
                    back_password_codeET.requestFocus();
                } else if( StringUtil.isEmpty( back_password_pwdET.getText().toString().trim() )) {
                    ShowToast.tCustom(getActivity(), "请输入8-16位密码");
                    back_password_pwdET.requestFocus();
                } else if( back_password_pwdET.getText().toString().trim().length() < 8 || back_password_pwdET.getText().toString().trim().length() > 16 ) {
                    ShowToast.toastLongTime(getActivity(), "密码长度必须是8-16位");
                    back_password_pwdET.requestFocus();
                } else {
                    ok = true;
                }
            } else {
                ShowToast.tCustom(getActivity(),"请输入正确手机号");
                back_password_mobileET.requestFocus();
            }
        }
        return ok;
    }
    /**
     * Switches the password field between masked and plain text. It reads the checkbox's state
     * directly instead of the isChecked argument; both hold the same value inside this callback.
     */
    private CompoundButton.OnCheckedChangeListener checkBox_hide = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if( back_password_hideCB.isChecked() ) {
                back_password_pwdET.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT );
                // 将光标移动到最后
                Editable etable = back_password_pwdET.getText();
                // Moves the cursor back to the end of the text after the input type changes.
                Selection.setSelection(etable, etable.length());
            } else {
                back_password_pwdET.setInputType( InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT );
                Editable etable = back_password_pwdET.getText();
                Selection.setSelection(etable, etable.length());
            }
        }
    };

    /**
     * Returns this activity so that anonymous callbacks and toasts can reach it.
     */
    private Activity getActivity() {
        return BackPasswordActivity.this;
    }

    /**
     * Each tick runs on the Timer's own thread and touches only count and mHandler; all view
     * updates are left to the handler.
     */
    public void startCount() {
        // 开始倒计时
        timer = new Timer();
        // Trace: the first tick fires at once with 120, the next one second later with 119, and so
        // on down to 1 after about 119 seconds. The following tick sees 0 and sends MSG_FAILURE,
        // so the label counts down through 120 values before it resets.
        count = 120;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (count > 0) {
                    Message message = new Message();
                    message.what = MSG_SUCCESS;
                    message.obj = count;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(MSG_FAILURE);
                }
                count--;
            }
        };
        // Zero initial delay, then a tick every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = back_password_mobileET.getText().toString().trim();
        if( phone.length() == 11 && "1".equals(phone.substring(0, 1))) {
            back_password_codeTV.setClickable(false);
        } else {
            back_password_codeTV.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running under this activity's tag, so its callbacks do not act
        // on a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        // The timer is still null if no code request ever succeeded.
        if (timer != null) {
            timer.cancel();
        }
    }
}
