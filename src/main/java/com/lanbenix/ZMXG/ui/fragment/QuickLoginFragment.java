/*
 * Phone-number quick login: the user asks for a verification code, waits out a 120-second resend
 * countdown, then logs in with number and code. getCode checks the number and posts the code
 * request; on success startCount runs a Timer whose ticks post messages to mHandler, which updates
 * the code link. The login button runs checkLogin and then getLogin, which stores the returned
 * token and user name and opens MainActivity. Both requests are tagged with this fragment so
 * onDestroy can cancel them along with the timer.
 */
package com.lanbenix.ZMXG.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanbenix.ZMXG.MainActivity;
import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.model.ServerModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.ZMXG.utils.UrlTools;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 快速登录
 */
public class QuickLoginFragment extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * Message codes from the timer thread to mHandler: one tick still counting down, and countdown
     * finished.
     */
    private static final int MSG_SUCCESS = 1;//倒计时中
    private static final int MSG_FAILURE = 2;//倒计时结束

    private View fragView;
    private static final int ON_LAYOUT_RES = R.layout.fragment_quick_login;
    private EditText fragment_quick_login_mobileET;//手机号
    private TextView fragment_quick_login_codeTV;//获取验证码
    private EditText fragment_quick_login_codeET;//验证码输入框
    private Button fragment_quick_login_button;//登录按钮

    private Timer timer;
    /**
     * Seconds left before a new code may be requested; decremented on the timer thread and reset
     * by startCount.
     */
    private int count = 120;
    private TimerTask timerTask;

    /**
     * Handler() binds to the Looper of the thread that creates the fragment, so the timer thread
     * posts here and the view changes run on that thread instead.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS: {
                    fragment_quick_login_codeTV.setClickable(false);
                    // obj holds the count autoboxed as an Integer by the timer task and is unboxed
                    // here.
                    int count = (int) msg.obj;
                    fragment_quick_login_codeTV.setText(count + "秒可重新获取");
                    break;
                }
                case MSG_FAILURE: {
                    fragment_quick_login_codeTV.setClickable(true);
                    fragment_quick_login_codeTV.setText("重新获取验证码");
                    fragment_quick_login_codeTV.setFocusable(true);
                    // Stops further ticks; otherwise count would keep falling below zero and
                    // MSG_FAILURE would fire every second.
                    timerTask.cancel();
                    timer.cancel();
                    break;
                }
            }
        }
    };

    /**
     * 创建View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the root's layout_* attributes have no container to resolve against.
        fragView = inflater.inflate(ON_LAYOUT_RES, null);
        init(fragView);
        return fragView;
    }

    /**
     * Binds the four views and routes clicks on the code link and login button to onClick.
     */
    void init(View fragView) {
        fragment_quick_login_mobileET = fragView.findViewById(R.id.fragment_quick_login_mobileET);
        fragment_quick_login_codeTV = fragView.findViewById(R.id.fragment_quick_login_codeTV);
        fragment_quick_login_codeET = fragView.findViewById(R.id.fragment_quick_login_codeET);
        fragment_quick_login_button = fragView.findViewById(R.id.fragment_quick_login_button);
        fragment_quick_login_button.setOnClickListener(this);
        fragment_quick_login_codeTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views wired in init use this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.fragment_quick_login_codeTV: // 获取验证码
                getCode();
                break;
            case R.id.fragment_quick_login_button: // 登录
                if (checkLogin()) {
                    getLogin();
                }
                break;
        }
    }

    /**
     * 登录接口调用
     */
    private void getLogin() {
        try {
            // Credentials go in as form params, with the SMS code sent as passWord and loginType
            // "1"; tag(this) is what cancelTag in onDestroy matches.
            OkGo.<LzyResponse<ServerModel>>post(UrlTools.getInterfaceUrl(UrlTools.LOGIN))//
                    .tag(this)//
                    .params("terminalType", "0")//
                    .params("userName", fragment_quick_login_mobileET.getText().toString().trim())//
                    .params("passWord", fragment_quick_login_codeET.getText().toString().trim())
                    .params("loginType", "1")
                    .execute(new DialogCallback<LzyResponse<ServerModel>>(getActivity(), "登录中...") {
                        @Override
                        public void onSuccess(LzyResponse<ServerModel> responseData, Call call, Response response) {
                            // Token and user name are saved before MainActivity starts, so they
                            // are stored when it opens.
                            PreferenceCache.putToken(responseData.result.getToken().toString());
                            PreferenceCache.putUsername(responseData.result.getUserName().toString());
                            PreferenceCache.putIsFirstLogin(true);
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            // Finishing the host activity takes the login screen off the back
                            // stack.
                            getActivity().finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // The toast shows the exception message from the failed request.
                            ShowToast.tCustom(getActivity(), e.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码获取
     */
    private void getCode() {
        // Same phone check as checkLogin: blank input and badly formed input each get their own
        // toast and focus the field.
        if (StringUtil.isEmpty(fragment_quick_login_mobileET.getText().toString().trim())) {
            ShowToast.tCustom(getActivity(), "请输入您在代理商备案手机号");
            fragment_quick_login_mobileET.requestFocus();
        } else {
            String content = fragment_quick_login_mobileET.getText().toString().trim();
            // A valid number has exactly 11 characters and starts with "1"; for example
            // "12345678901" passes, while "2345678901" fails on both counts.
            if (content.length() == 11 && "1".equals(content.substring(0, 1))) {
                try {
                    OkGo.<LzyResponse<String>>post(UrlTools.getInterfaceUrl(UrlTools.CODE))//
                            .tag(this)//
                            .params("mobile", fragment_quick_login_mobileET.getText().toString().trim())//
                            .params("verifyType", "06")//
                            .execute(new DialogCallback<LzyResponse<String>>(getActivity(), "加载中...") {
                                @Override
                                public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                                    // The countdown starts only after the server accepts the code
                                    // request, so a failed request leaves the link clickable.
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
            } else {
                ShowToast.tCustom(getActivity(), "请输入正确手机号");
                fragment_quick_login_mobileET.requestFocus();
            }
        }
    }

    /**
     * Each call makes a new Timer and task and resets count to 120.
     */
    public void startCount() {
        timer = new Timer();
        count = 120;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Trace: the first tick shows 120, the 120th shows 1, and the 121st, about 120 s
                // in, sees 0 and sends MSG_FAILURE.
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
        // A delay of 0 makes the first tick run at once, then one tick every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 验证是否为正确登录数据
     */
    private boolean checkLogin() {
        // Returns true only if the number is non-blank and well formed and the code is non-blank;
        // each failure toasts and focuses the field to correct.
        boolean isEligible = false;
        if (StringUtil.isEmpty(fragment_quick_login_mobileET.getText().toString().trim())) {
            ShowToast.tCustom(getActivity(), "请输入您在代理商备案手机号");
            fragment_quick_login_mobileET.requestFocus();
        } else {
            String content = fragment_quick_login_mobileET.getText().toString().trim();
            if (content.length() == 11 && "1".equals(content.substring(0, 1))) {
                if (StringUtil.isEmpty(fragment_quick_login_codeET.getText().toString().trim())) {
                    ShowToast.tCustom(getActivity(), "请输入验证码");
                    fragment_quick_login_codeET.requestFocus();
                } else {
                    isEligible = true;
                }
            } else {
                ShowToast.tCustom(getActivity(), "请输入正确手机号");
                fragment_quick_login_mobileET.requestFocus();
            }
        }
        return isEligible;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the phone field whatever the source of the change: the code link is non-clickable
        // for a well-formed number and clickable otherwise.
        String content = fragment_quick_login_mobileET.getText().toString().trim();
        if (content.length() == 11 && "1".equals(content.substring(0, 1))) {
            fragment_quick_login_codeTV.setClickable(false);
        } else {
            fragment_quick_login_codeTV.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight so their callbacks do not reach getActivity after
        // destruction; timer is null if no code was ever requested.
        OkGo.getInstance().cancelTag(this);
        if (timer != null) {
            timer.cancel();
        }
    }
}
