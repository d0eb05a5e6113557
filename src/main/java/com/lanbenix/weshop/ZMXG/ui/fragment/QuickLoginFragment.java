/*
 * Login by SMS verification code. Tapping the code label validates the phone number and posts it
 * to the code endpoint. When that succeeds, startCount runs a 120-second countdown on a Timer
 * thread, and each tick goes through mHandler so the label's text and clickability change on the
 * handler's thread. Tapping login runs checkLogin and then getLogin, which sends the phone number
 * and code to the login endpoint. On success it stores the token and user name, starts
 * MainActivity and finishes the host activity. onDestroy cancels the requests tagged with this
 * fragment and stops the timer if one exists.
 */
package com.lanbenix.weshop.ZMXG.ui.fragment;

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
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.model.ServerModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述:快速登录
 */
public class QuickLoginFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private static final int ON_LAYOUT_RES = R.layout.fragment_quick_login;

    private View fragView;

    private EditText fragment_quick_login_codeET;
    private EditText fragment_quick_login_mobileET;
    private Button fragment_quick_login_button;
    private TextView fragment_quick_login_codeTV;
    /**
     * timer and timerTask are created only in startCount, so they stay null until a code request
     * succeeds. The finish branch of mHandler cancels both of them.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the countdown. It is decremented on the Timer thread and reset to 120 by
     * each startCount call.
     */
    private int count = 120;
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Messages posted from the Timer thread are therefore handled there, which is where the views
     * can be updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS://计时
                    // Every tick disables the label, so a new code request cannot start
                    // mid-countdown. The local count shadows the field and holds the value carried
                    // by the message.
                    fragment_quick_login_codeTV.setClickable(false);
                    int count = (int) msg.obj;
                    fragment_quick_login_codeTV.setText(count + "秒可重新获取");
                    break;
                case MSG_FAILURE://计时完成

                    // Once the count reaches 0, the label becomes clickable again, and both the
                    // task and its Timer are cancelled to end the fixed-rate schedule.
                    fragment_quick_login_codeTV.setClickable(true);
                    fragment_quick_login_codeTV.setText("重新获取验证码");
                    fragment_quick_login_codeTV.setFocusable(true);
                    timerTask.cancel();
                    timer.cancel();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(ON_LAYOUT_RES, null);
        init(fragView);
        return fragView;
    }

    /**
     * 功能：初始化控件
     */
    void init(View view) {
        this.fragment_quick_login_mobileET = (EditText) view.findViewById(R.id.fragment_quick_login_mobileET);
        this.fragment_quick_login_codeTV = (TextView) view.findViewById(R.id.fragment_quick_login_codeTV);
        this.fragment_quick_login_codeET = (EditText) view.findViewById(R.id.fragment_quick_login_codeET);
        this.fragment_quick_login_button = (Button) view.findViewById(R.id.fragment_quick_login_button);

        this.fragment_quick_login_button.setOnClickListener(this);
        this.fragment_quick_login_codeTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*验证码获取*/
            case R.id.fragment_quick_login_codeTV:
                getCode();
                break;
            /*登录*/
            case R.id.fragment_quick_login_button:
                if (checkLogin()) {
                    getLogin();
                }
                break;
            default:
                break;
        }

    }

    private void getLogin() {
        try {
            // This is the same endpoint as password login, but the entered code is sent in the
            // passWord parameter and loginType is "1".
            PostRequest request = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.LOGIN))
                    .tag(this)
                    .params("terminalType", "0")
                    .params("userName", fragment_quick_login_mobileET.getText().toString().trim())
                    .params("passWord", fragment_quick_login_codeET.getText().toString().trim())
                    .params("loginType", "1");
            request.execute(new DialogCallback<LzyResponse<ServerModel>>(getActivity()) {
                @Override
                public void onSuccess(LzyResponse<ServerModel> responseData, Call call, Response response) {
                    // Unlike password login, only the token, user name and first-login flag are
                    // written here; the saved phone number and remember settings are left as they
                    // were.
                    PreferenceCache.putToken(responseData.result.getToken().toString());
                    PreferenceCache.putUsername(responseData.result.getUserName().toString());
                    PreferenceCache.putIsFirstLogin(true);
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ShowToast.toastLongTime(getActivity(), e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：验证码获取
     */
    private void getCode() {
        // The phone rule is the same as in checkLogin: not empty, exactly 11 characters after
        // trimming, and 1 as the first character. An invalid number returns before any request is
        // built.
        if (StringUtil.isEmpty(fragment_quick_login_mobileET.getText().toString().trim())) {
            ShowToast.toastLongTime(getActivity(),
                    "请输入您在代理商备案手机号");
            fragment_quick_login_mobileET.requestFocus();
        } else {
            String phone = fragment_quick_login_mobileET.getText().toString().trim();
            if (phone.length() != 11 || !"1".equals(phone.substring(0, 1))) {
                ShowToast.toastLongTime(getActivity(), "请输入正确手机号");
                fragment_quick_login_mobileET.requestFocus();
                return;
            }
            try {
                // Tagged with this fragment like the login request, so onDestroy cancels this
                // request too. verifyType is sent as the fixed string "06".
                PostRequest request = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.CODE))
                        .tag(this)
                        .params("mobile", fragment_quick_login_mobileET.getText().toString().trim())
                        .params("verifyType", "06");
                request.execute(new DialogCallback<LzyResponse<String>>(getActivity()) {
                    @Override
                    public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                        // The countdown starts only after the code request succeeds; on error no
                        // countdown starts, and the label keeps its current clickability.
                        startCount();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ShowToast.toastLongTime(getActivity(), e.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Worked timeline: the first tick runs at once with count 120, then one tick per second down
     * to 1 at 119 s. At 120 s count is 0, so MSG_FAILURE is sent and the handler cancels the
     * timer. Each message carries the value from before the decrement.
     */
    public void startCount() {
        timer = new Timer();
        count = 120;
        timerTask = new TimerTask() {
            public void run() {
                if (count > 0) {
                    Message message = new Message();
                    message.what = MSG_SUCCESS;
                    message.obj = count;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(MSG_FAILURE);
                }

                count--;// 倒计时递减
            }
        };
        // Zero initial delay and a 1000 ms period, so the first value appears immediately.
        timer.schedule(timerTask, 0, 1000);// 1000为1秒

    }

    /**
     * 功能：登录验证
     */
    private boolean checkLogin() {
        // The code is checked only for being empty after trimming; its length and characters are
        // not tested.
        if (StringUtil.isEmpty(fragment_quick_login_mobileET.getText().toString().trim())) {
            ShowToast.toastLongTime(getActivity(),
                    "请输入您在代理商备案手机号");
            fragment_quick_login_mobileET.requestFocus();
            return false;
        } else {
            String phone = fragment_quick_login_mobileET.getText().toString().trim();
            if (phone.length() != 11 || !"1".equals(phone.substring(0, 1))) {
                ShowToast.toastLongTime(getActivity(), "请输入正确手机号");
                fragment_quick_login_mobileET.requestFocus();
                return false;
            }
        }
        if (StringUtil.isEmpty(fragment_quick_login_codeET.getText().toString().trim())) {
            ShowToast.toastLongTime(getActivity(), "请输入验证码");
            fragment_quick_login_codeET.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Applies the phone rule again on every edit: a number of 11 characters starting with 1 makes
     * the code label unclickable, and anything else makes it clickable.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = fragment_quick_login_mobileET.getText().toString().trim();
        if (phone.length() == 11 && "1".equals(phone.substring(0, 1))) {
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
        OkGo.getInstance().cancelTag(this);//取消网络请求
        // timer is null when no code request has ever succeeded, hence the check before
        // cancelling.
        if (timer != null) {
            timer.cancel();
        }
    }
}
