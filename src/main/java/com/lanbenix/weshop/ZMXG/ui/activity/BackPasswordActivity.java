/*
 * Password-recovery screen where the user enters a phone number, requests an SMS code, then
 * submits the code with a new password. getCode checks that the number has 11 digits and starts
 * with 1, then posts it to the code endpoint. On success startCount runs a 120-second countdown on
 * a Timer thread, whose ticks reach the main thread through mHandler to update the code label. The
 * confirm button runs checkPassword and then getPassword, which posts the three fields and closes
 * the screen on success. Requests are tagged with the activity, so onDestroy cancels them together
 * with the timer.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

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
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.weshop.ZMXG.callback.JsonCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class BackPasswordActivity extends BaseHeaderBarActivity implements TextWatcher{
    private EditText back_password_mobileET;
    private EditText back_password_codeET;
    private TextView back_password_codeTV;
    private EditText back_password_pwdET;
    private CheckBox back_password_hideCB;
    private Button back_password_confirm_button;

    /**
     * startCount replaces both fields on each run, and the handler cancels them when the countdown
     * ends.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Written by the timer thread and reset by startCount. Each tick passes its current value
     * inside the Message, so the handler never reads this field.
     */
    private int count = 120;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_password);
        setHeaderTitle("找回密码");
        initView();
    }

    public void initView(){
        back_password_mobileET = (EditText) findViewById(R.id.back_password_mobileET);
        back_password_codeET = (EditText) findViewById(R.id.back_password_codeET);
        back_password_codeTV = (TextView) findViewById(R.id.back_password_codeTV);
        back_password_pwdET = (EditText) findViewById(R.id.back_password_pwdET);
        back_password_hideCB = (CheckBox) findViewById(R.id.back_password_hideCB);
        back_password_confirm_button = (Button) findViewById(R.id.back_password_confirm_button);

        back_password_codeTV.setOnClickListener(this);
        back_password_confirm_button.setOnClickListener(this);
        back_password_hideCB.setOnCheckedChangeListener(checkBox_hide);
    }

    @Override
    public void onClick(View v) {
        // super is called first so the base class still receives every click before the cases
        // below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_password_codeTV:
                getCode();
                break;
            case R.id.back_password_confirm_button:
                // The request is sent only when every field passes validation.
                if (checkPassword()){
                    getPassword();
                }
                break;
        }
    }

    /**
     * 找回密码
     */
    private void getPassword(){
        try {
            // Uses the same trimmed values that checkPassword validated, so what was checked is
            // what is sent.
            PostRequest postRequest = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.BACKPASSWORD))
                    .tag(this)
                    .params("mobile",back_password_mobileET.getText().toString().trim())
                    .params("verifyCode",back_password_codeET.getText().toString().trim())
                    .params("newPwd",back_password_pwdET.getText().toString().trim());
            postRequest.execute(new DialogCallback<LzyResponse<String>>(getActivity()){
                @Override
                public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                    ShowToast.toastTime(BackPasswordActivity.this,responseData.message,5);
                    // Closes the screen only after the server reports success, and a failure
                    // leaves it open for another try.
                    finish();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ShowToast.toastTime(getActivity(),e.getMessage(),5);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(){
        // An empty number gets its own prompt before the format check runs.
        if (StringUtil.isEmpty(back_password_mobileET.getText().toString().trim())){
            ShowToast.toastLongTime(getActivity(),"请输入您的手机号");
            back_password_mobileET.requestFocus();
        }else {
            String phone = back_password_mobileET.getText().toString().trim();
            // The length test runs first, so substring(0, 1) only runs on an 11-character string.
            // Example: "12345678901" passes, while "02345678901" and "1234567890" fail.
            if (phone.length()==11&&"1".equals(phone.substring(0, 1))){
                try {
                    PostRequest postRequest = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.CODE))
                            .tag(this)
                            .params("mobile",back_password_mobileET.getText().toString().trim())
                            .params("verifyType","07");
                    postRequest.execute(new JsonCallback<LzyResponse<String>>() {
                        @Override
                        public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                            // The countdown starts only after the server accepts the request, so a
                            // failed request leaves the label clickable.
                            startCount();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ShowToast.toastLongTime(getActivity(),e.getMessage());
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                ShowToast.toastLongTime(getActivity(),"请输入正确手机号");
                back_password_mobileET.requestFocus();
            }
        }
    }

    /**
     * 输入内容后的处理结果
     */
    private boolean checkPassword(){
        // Stays false unless every check passes. Only the first failing field gets a message and
        // focus.
        boolean status = false;
        if (StringUtil.isEmpty(back_password_mobileET.getText().toString().trim())){
            ShowToast.toastLongTime(getActivity(),"请输入您的手机号");
            back_password_mobileET.requestFocus();
        }else {
            String phone = back_password_mobileET.getText().toString().trim();
            if (phone.length()==11&&"1".equals(phone.substring(0, 1))){
                if (StringUtil.isEmpty(back_password_codeET.getText().toString().trim())){
                    ShowToast.toastLongTime(getActivity(),"请输入验证码");
                    back_password_codeET.requestFocus();
                }else if (StringUtil.isEmpty(back_password_pwdET.getText().toString().trim())){
                    ShowToast.toastLongTime(getActivity(),"请输入8-16位密码");
                    back_password_pwdET.requestFocus();
                }else if (back_password_pwdET.getText().toString().trim().length()<8||back_password_pwdET.getText().toString().trim().length()>16){
                    ShowToast.toastLongTime(getActivity(),"密码长度必须是8-16位");
                    back_password_pwdET.requestFocus();
                }else {
                    status = true;
                }
            }else {
                ShowToast.toastLongTime(getActivity(),"请输入正确手机号");
                back_password_mobileET.requestFocus();
            }
        }
        return status;
    }

    private Activity getActivity(){
        return this;
    }
    /**
     *  获取验证码倒计时
     */
    public void startCount() {
        // Cancelling the old timer stops two tasks from decrementing count at once when the code
        // is requested again.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        count = 120;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first run is immediate, so the label shows 120 down to 1 over about 119
                // seconds. At the 121st run, count is 0 and the reset message is sent instead.
                if (count > 0) {
                    Message message = new Message();
                    message.what = MSG_SUCCESS;
                    message.obj = count;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(MSG_FAILURE);
                }
                // The decrement comes after sending, because the Message already holds the boxed
                // value for this tick.
                count--;
            }
        };
        // Zero delay and a 1000 ms period, run on the Timer's own background thread, so views are
        // only changed through mHandler.
        timer.schedule(timerTask, 0, 1000);
    }
    /**
     * Created during field initialisation with no Looper argument, so it binds to the thread that
     * builds the activity, the main thread, and the view updates below run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    // Turned off during the countdown so a new code cannot be requested until it
                    // ends.
                    back_password_codeTV.setClickable(false);
                    int time = (int) msg.obj;
                    back_password_codeTV.setText(time + "秒可重新获取");
                    break;
                case MSG_FAILURE:
                    back_password_codeTV.setClickable(true);
                    back_password_codeTV.setText("重新获取验证码");
                    back_password_codeTV.setFocusable(true);
                    // Stops further runs. Without it, count would go negative and this reset would
                    // repeat every second.
                    timerTask.cancel();
                    timer.cancel();
                    break;
            }
        }
    };
    /**
     * 显示密码
     */
    private CompoundButton.OnCheckedChangeListener checkBox_hide = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (back_password_hideCB.isChecked()) {
                back_password_pwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable etable = back_password_pwdET.getText();
                // Moves the cursor back to the end after the input type change, so typing keeps
                // appending.
                Selection.setSelection(etable, etable.length());
            } else {
                back_password_pwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable etable = back_password_pwdET.getText();
                Selection.setSelection(etable, etable.length());
            }
        }
    };
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Applies the same 11-digit, leading-1 rule as getCode and checkPassword.
        String phone = back_password_mobileET.getText().toString().trim();
        if (phone.length()==11&&"1".equals(phone.substring(0, 1))){
            back_password_codeTV.setClickable(false);
        }else {
            back_password_codeTV.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests tagged with this activity, so their callbacks do not act on a
        // destroyed screen. Stopping the timer ends further handler messages.
        OkGo.getInstance().cancelTag(this);
        if (timer != null) {
            timer.cancel();
        }
    }
}
