/*
 * Lets the user set a new password by proving ownership of a mobile number with an SMS code.
 * Tapping the code label checks the number and posts it to the code endpoint. On success,
 * startCount runs a Timer whose background task sends mHandler one message a second; the handler
 * rewrites the label on the main thread and, at zero, stops the timer. The confirm button runs
 * checkPassword and only then posts mobile, code and new password, showing the server message and
 * closing on success. onDestroy cancels requests tagged with this activity and any countdown
 * timer.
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
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Descrption：设置密码
 */
public class PasswordActivity extends BaseHeaderBarActivity implements TextWatcher{

    private EditText  password_mobileET;
    private EditText password_pwdET,password_codeET;
    private TextView password_codeTV;
    private CheckBox password_hideCB;
    private Button password_confirm_button;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the resend countdown; startCount resets it to 120 and the timer thread
     * decrements it after each tick.
     */
    private  int count = 120;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;

    /**
     * Created during field initialisation on the main thread, so it binds to the main looper and
     * handleMessage may touch views, which the TimerTask thread must not do.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    password_codeTV.setClickable(false);
                    // Reads the value carried in the message rather than the field, which the
                    // timer thread has already decremented by the time this runs; e.g. the first
                    // tick sends 120 and the label shows 120 even though the field is then 119.
                    int count = (Integer)msg.obj;
                    password_codeTV.setText(count+"秒可重新获取");
                    break;
                case MSG_FAILURE:
                    password_codeTV.setClickable(true);
                    password_codeTV.setText("重新获取验证码");
                    password_codeTV.setFocusable(true);
                    // Cancelling both the task and the timer stops further ticks; timer and
                    // timerTask are set here because MSG_FAILURE is sent only from the task
                    // startCount creates.
                    timerTask.cancel();
                    timer.cancel();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        setHeaderTitle("设置密码");
        initView();
    }

    public void initView(){
        password_pwdET = (EditText) findViewById(R.id.password_pwdET);
        password_codeET = (EditText) findViewById(R.id.password_codeET);
        password_codeTV = (TextView) findViewById(R.id.password_codeTV);
        password_hideCB = (CheckBox) findViewById(R.id.password_hideCB);
        password_mobileET = (EditText) findViewById(R.id.password_mobileET);
        password_confirm_button = (Button) findViewById(R.id.password_confirm_button);
        // Both views route to onClick below, which picks the action by view id after the base
        // class handles the click.
        password_codeTV.setOnClickListener(this);
        password_confirm_button.setOnClickListener(this);
        password_hideCB.setOnCheckedChangeListener(checkBox_hide);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.password_codeTV:
                getCode();
                break;
            case R.id.password_confirm_button:
                // Validation runs first and shows its own toast and focus on failure, so the
                // request is sent only when every field passes.
                if(checkPassword()){
                    getPassword();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 设置密码
     */
    private void getPassword() {
        try {
            // Values are trimmed before sending, matching the trimmed lengths checkPassword
            // validated; the request is tagged with this activity so onDestroy can cancel it.
            PostRequest request = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.SETTINGPASSWORD)).tag(this)
                    .params("mobile", password_mobileET.getText().toString().trim())
                    .params("verifyCode",password_codeET.getText().toString().trim())
                    .params("newPassword",password_pwdET.getText().toString().trim());
            request.execute(new DialogCallback<LzyResponse<String>>(getActivity()) {
                @Override
                public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                    ShowToast.toastLongTime(PasswordActivity.this, responseData.message);
                    // Closes the screen after a successful change, once the toast has shown the
                    // message returned by the server.
                    finish();
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Shows the exception's own message after the callback's default error
                    // handling runs.
                    ShowToast.toastLongTime(getActivity(),e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if(StringUtil.isEmpty(password_mobileET.getText().toString().trim())){
            ShowToast.toastLongTime(getActivity(),"请输入您的手机号");
            password_mobileET.requestFocus();
        } else {
            String phone = password_mobileET.getText().toString().trim();
            // A number is accepted only if it is exactly 11 characters and starts with "1"; e.g. a
            // 10-character entry, or an 11-character entry starting with "2", gets the re-enter
            // toast and no request is sent.
            if (phone.length() == 11 && "1".equals(phone.substring(0, 1))) {
                try {
                    PostRequest request = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.CODE)).tag(this)
                            .params("mobile", password_mobileET.getText().toString().trim())
                            .params("verifyType", "08");
                    request.execute(new DialogCallback<LzyResponse<String>>(this) {
                        @Override
                        public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                            // The countdown starts only after the server accepted the request, so
                            // a failed send leaves the label untouched and tappable again.
                            startCount();
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ShowToast.toastLongTime(getActivity(),e.getMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                ShowToast.toastLongTime(getActivity(), "请输入正确手机号");
                password_mobileET.requestFocus();
            }
        }
    }

    /*判断参数是否填写*/
    private boolean checkPassword(){
        // Stays false unless every check passes. Checks run in order: mobile present, mobile
        // format, code present, password present, password length. The first failure toasts and
        // focuses its field.
        boolean is_true=false;
        if(StringUtil.isEmpty(password_mobileET.getText().toString().trim())){
            ShowToast.toastLongTime(getActivity(),"请输入您的手机号");
            password_mobileET.requestFocus();
        }else {
            String phone=password_mobileET.getText().toString().trim();
            if(phone.length()==11&&"1".equals(phone.substring(0,1))){
                if(StringUtil.isEmpty(password_codeET.getText().toString().trim())){
                    ShowToast.toastLongTime(getActivity(),"请输入验证码");
                    password_codeET.requestFocus();
                }else if(StringUtil.isEmpty(password_pwdET.getText().toString().trim())){
                    ShowToast.toastLongTime(getActivity(),"请输入8-16位密码");
                    password_pwdET.requestFocus();
                }else if(password_pwdET.getText().toString().trim().length()<8||password_pwdET.getText().toString().trim().length()>16){
                    ShowToast.toastLongTime(getActivity(),"密码长度必须是8-16位");
                    password_pwdET.requestFocus();
                }else {
                    is_true=true;
                }
            }else{
                ShowToast.toastLongTime(getActivity(), "请输入正确手机号");
                password_mobileET.requestFocus();
            }
        }
        return  is_true;
    }

    /**
     * Each call creates a new Timer and task and restarts from 120. With delay 0 and period 1000
     * the first tick fires at once, so the label shows 120 immediately, then counts down to 1. On
     * the tick where count is 0, about 120 seconds later, it sends MSG_FAILURE to restore the
     * label.
     */
    public void startCount(){
        timer=new Timer();
        count=120;
        timerTask=new TimerTask() {
            @Override
            public void run() {
                if (count>0){
                    Message message = new Message() ;
                    message.what = MSG_SUCCESS ;
                    message.obj = count;
                    mHandler.sendMessage(message);
                }else{
                    mHandler.sendEmptyMessage(MSG_FAILURE);
                }
                // Decrements after sending, so each message carries the value from before the
                // decrement.
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Returns the activity itself, for use inside anonymous callbacks where this would mean the
     * callback object.
     */
    private Activity getActivity() {
        return this;
    }
    private CompoundButton.OnCheckedChangeListener checkBox_hide = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the box state directly rather than the isChecked argument; checked shows the
            // password as plain text, unchecked masks it.
            if (password_hideCB.isChecked()) {
                password_pwdET.setInputType(
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                Editable etable = password_pwdET.getText();
                // Changing the input type can move the cursor, so it is put back at the end of the
                // current text.
                Selection.setSelection(etable, etable.length());
            } else {
                password_pwdET.setInputType(
                        InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                Editable etable = password_pwdET.getText();
                Selection.setSelection(etable, etable.length());
            }
        }
    };
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = password_mobileET.getText().toString().trim();
        if(phone.length()==11&&"1".equals(phone.substring(0,1))) {
            password_codeTV.setClickable(false);
        }else{
            password_codeTV.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity so its callbacks do not run against
        // a destroyed screen; the timer is cancelled only if a countdown was started.
        OkGo.getInstance().cancelTag(this);
        if (timer != null) {
            timer.cancel();
        }
    }
}
