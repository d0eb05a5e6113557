/*
 * Resets a password through a mobile verification code. Tapping the code label checks the number
 * and posts it to the code endpoint. Only when that succeeds does startCount begin a 120-second
 * countdown: a Timer ticks on its own thread, and mHandler draws each tick on the main thread,
 * keeping the label locked until the count ends. Tapping confirm runs checkPassword and, if it
 * passes, getPassword posts the number, code and new password, then closes the screen on success.
 * Requests are tagged with the activity so that onDestroy can cancel them along with the timer.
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
import com.lanbenix.ZMXG.utils.StatusBarUtils;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.ZMXG.utils.UrlTools;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class PasswordActivity extends BaseHeaderBarActivity implements TextWatcher {
    /**
     * What mHandler switches on: MSG_SUCCESS carries the remaining seconds in obj, and MSG_FAILURE
     * carries nothing and ends the countdown.
     */
    private static final int MSG_SUCCESS = 1;// 倒计时进行中
    private static final int MSG_FAILURE = 2;// 倒计时结束
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the countdown. It is written by the timer thread and reset to 120 by
     * startCount each time a code is sent.
     */
    private int count = 120;
    private Button password_confirm_button;
    private EditText password_pwdET, password_codeET, password_mobileET;
    private TextView password_codeTV;
    private CheckBox password_hideCB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        setHeaderTitle("\u8bbe\u7f6e\u5bc6\u7801");
        StatusBarUtils.setColor(this, getResources().getColor(R.color.colorDeepBlack));
        initView();
    }

    /**
     * Passing this as the click listener works because the base class is an OnClickListener. Both
     * the label and the button therefore arrive in onClick, while the checkbox gets its own
     * listener.
     */
    public void initView() {
        password_pwdET = (EditText) findViewById(R.id.password_pwdET);
        password_codeET = (EditText) findViewById(R.id.password_codeET);
        password_codeTV = (TextView) findViewById(R.id.password_codeTV);
        password_hideCB = (CheckBox) findViewById(R.id.password_hideCB);
        password_mobileET = (EditText) findViewById(R.id.password_mobileET);
        password_confirm_button = (Button) findViewById(R.id.password_confirm_button);

        password_codeTV.setOnClickListener(this);
        password_confirm_button.setOnClickListener(this);
        password_hideCB.setOnCheckedChangeListener(checkBox_hide);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. Ids not listed below fall through to default and
        // are ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.password_codeTV:
                getCode();
                break;
            case R.id.password_confirm_button:
                // The request is sent only when every field passes checkPassword. A failed check
                // has already shown a toast and focused the offending field.
                if (checkPassword()) {
                    getPassword();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交新密码
     */
    private void getPassword() {
        try {
            // Values are trimmed before sending, matching what checkPassword validated, so leading
            // or trailing spaces in the new password are dropped.
            PostRequest request = OkGo
                    .post(UrlTools.getInterfaceUrl(UrlTools.SETTINGPASSWORD))
                    .tag(this)
                    .params("mobile", password_mobileET.getText().toString().trim())
                    .params("verifyCode", password_codeET.getText().toString().trim())
                    .params("newPassword", password_pwdET.getText().toString().trim());

            // On success the server's message is shown as a long toast and the screen closes. On
            // error the superclass handles it first and the exception message is then toasted,
            // leaving the inputs as they were.
            request.execute(new DialogCallback<LzyResponse<String>>(getActivity(), "\u52a0\u8f7d\u4e2d...") {
                @Override
                public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {

                    ShowToast.toastLongTime(PasswordActivity.this, responseData.message);
                    finish();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ShowToast.tCustom(getActivity(), e.getMessage());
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

        // The number is checked for emptiness, then shape: exactly 11 characters starting with 1.
        // Because || short-circuits, a 10-character value fails on length before substring is
        // evaluated. An 11-character value starting with 1 passes.
        if (StringUtil.isEmpty(password_mobileET.getText().toString().trim())) {
            ShowToast.tCustom(getActivity(), "\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7");
            password_mobileET.requestFocus();
        } else {
            String phone = password_mobileET.getText().toString().trim();
            if (phone.length() != 11 || !"1".equals(phone.substring(0, 1))) {
                ShowToast.tCustom(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7");
                password_mobileET.requestFocus();
            } else {
                try {
                    PostRequest request = OkGo
                            .post(UrlTools.getInterfaceUrl(UrlTools.CODE))
                            .tag(this)
                            .params("mobile", password_mobileET.getText().toString().trim())
                            .params("verifyType", "08");

                    request.execute(new DialogCallback<LzyResponse<String>>(this, "\u53d1\u9001\u4e2d...") {
                        @Override
                        public void onSuccess(LzyResponse<String> responeData, Call call, Response response) {
                            // The countdown starts only after the server accepts the send. A
                            // failed send leaves the label clickable, so the user can retry at
                            // once.
                            startCount();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ShowToast.tCustom(getActivity(), e.getMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查密码
     *
     * @return
     */
    private boolean checkPassword() {
        // Checks run in a fixed order and stop at the first failure, which gets a toast and input
        // focus: number empty, number shape, code empty, password empty, then password length. The
        // password must be 8 to 16 characters after trimming; for example, 7 fails, 8 and 16 pass,
        // and 17 fails.
        boolean result = false;
        if (StringUtil.isEmpty(password_mobileET.getText().toString().trim())) {
            ShowToast.tCustom(getActivity(), "\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7");
            password_mobileET.requestFocus();
        } else {
            String phone = password_mobileET.getText().toString().trim();
            if (phone.length() != 11 || !"1".equals(phone.substring(0, 1))) {
                ShowToast.tCustom(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7");
                password_mobileET.requestFocus();
            } else {
                if (StringUtil.isEmpty(password_codeET.getText().toString().trim())) {
                    ShowToast.tCustom(getActivity(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    password_codeET.requestFocus();
                } else if (StringUtil.isEmpty(password_pwdET.getText().toString().trim())) {
                    ShowToast.tCustom(getActivity(), "\u8bf7\u8f93\u51658-16\u4f4d\u5bc6\u7801");
                    password_pwdET.requestFocus();
                } else if (password_pwdET.getText().toString().trim().length() < 8 || password_pwdET.getText().toString().trim().length() > 16) {
                    ShowToast.tCustom(getActivity(), "\u5bc6\u7801\u957f\u5ea6\u5fc5\u987b\u662f8-16\u4f4d");
                    password_pwdET.requestFocus();
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. The timer thread only posts messages to it.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    // The label is made unclickable on every tick, not only the first, and shows
                    // the seconds passed in obj.
                    password_codeTV.setClickable(false);
                    // obj holds the boxed count set by the timer task. This local shadows the
                    // count field.
                    int count = (int) msg.obj;
                    password_codeTV.setText(count + "\u79d2\u53ef\u91cd\u65b0\u83b7\u53d6");

                    break;
                case MSG_FAILURE:
                    password_codeTV.setClickable(true);
                    password_codeTV.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    password_codeTV.setFocusable(true);
                    // Cancelling both stops further ticks. Without it the task would keep running
                    // with a negative count and resend MSG_FAILURE every second.
                    timerTask.cancel();
                    timer.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each call makes a new Timer whose task runs at once and then every 1000 ms. Trace: ticks
     * send 120, 119, …, 1, so the label counts down for 120 seconds. The 121st run sees 0 and
     * sends MSG_FAILURE, which re-enables the label and cancels the timer.
     */
    public void startCount() {
        timer = new Timer();
        this.count = 120;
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

                // Decremented after the check, so the first tick shows the full 120 and the value
                // sent is the one tested.
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Lets the anonymous callbacks pass the activity as a context without qualifying this.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * TextWatcher
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String phone = password_mobileET.getText().toString().trim();
        if (phone.length() == 11 && "1".equals(phone.substring(0, 1))) {
            password_codeTV.setClickable(false);
        } else {
            password_codeTV.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Switches the password field between visible and masked input types. In both branches it then
     * puts the cursor back at the end of the text, so typing continues after what is already
     * there.
     */
    private CompoundButton.OnCheckedChangeListener checkBox_hide = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (password_hideCB.isChecked()) {
                password_pwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable etable = password_pwdET.getText();
                Selection.setSelection(etable, etable.length());
            } else {
                password_pwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable etable = password_pwdET.getText();
                Selection.setSelection(etable, etable.length());
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity so that a late response is dropped.
        // It also stops the countdown; timer is null if no code was ever sent, hence the check.
        OkGo.getInstance().cancelTag(this);
        if (timer != null) {
            timer.cancel();
        }

    }
}
