/*
 * Password login screen. init finds the views and restores the saved phone number, and it restores
 * the saved password only when auto-login was stored as on. A tap on the login button runs
 * checkLogin and then getLogin, which posts the phone number and password to the login endpoint.
 * On success, the token, user name, phone number and remember choice are written to
 * PreferenceCache, then MainActivity starts and the host activity finishes. A checkbox toggles
 * whether the password is visible, and the forgot-password link opens BackPasswordActivity. Every
 * request is tagged with this fragment so that onDestroy can cancel the ones still pending.
 */
package com.lanbenix.weshop.ZMXG.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanbenix.weshop.ZMXG.ui.activity.BackPasswordActivity;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述:密码登录的Fragment类
 */
public class PasswordLoginFragment extends Fragment implements View.OnClickListener {
    private static final int ON_LAYOUT_RES = R.layout.fragment_password_login;

    private View fragView;

    private EditText fragment_passwordET;
    private Button fragment_pwdLogin_button;
    private CheckBox fragment_password_hideCB, remember;

    private TextView fragment_password_backTV;
    private EditText fragment_password_mobileET;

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
        this.fragment_passwordET = (EditText) view.findViewById(R.id.fragment_passwordET);
        this.fragment_pwdLogin_button = (Button) view.findViewById(R.id.fragment_pwdLogin_button);
        this.fragment_password_backTV = (TextView) view.findViewById(R.id.fragment_password_backTV);
        this.fragment_password_hideCB = (CheckBox) view.findViewById(R.id.fragment_password_hideCB);
        this.fragment_password_mobileET = (EditText) view.findViewById(R.id.fragment_password_mobileET);
        this.remember = (CheckBox) view.findViewById(R.id.remeber);

        this.fragment_pwdLogin_button.setOnClickListener(this);
        this.fragment_password_backTV.setOnClickListener(this);
        this.fragment_password_hideCB.setOnCheckedChangeListener(checkBox_hide);
        // The phone field is filled only when an earlier successful login saved a number.
        if (!StringUtil.isEmpty(PreferenceCache.getPhoneNum()))
            fragment_password_mobileET.setText(PreferenceCache.getPhoneNum());

        remember.setChecked(PreferenceCache.isAutoLogin());
        // The password field is filled only when auto-login is stored as true; otherwise it is
        // explicitly cleared.
        if (PreferenceCache.isAutoLogin()) {
            fragment_passwordET.setText(PreferenceCache.getPhonePass());
        } else {
            fragment_passwordET.setText("");
        }

    }

    /**
     * Both branches keep TYPE_CLASS_TEXT and swap only the password variation flag. The checkbox
     * state is read again from the field rather than taken from the isChecked argument.
     */
    private CompoundButton.OnCheckedChangeListener checkBox_hide = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fragment_password_hideCB.isChecked()) {
                //显示密码
                fragment_passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                //输入框光标移到文字后面
                Editable etable = fragment_passwordET.getText();
                Selection.setSelection(etable, etable.length());
            } else {
                //隐藏密码
                fragment_passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                //输入框光标移到文字后面
                Editable etable = fragment_passwordET.getText();
                Selection.setSelection(etable, etable.length());
            }
        }
    };


    /**
     * 功能：TextView点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*忘记密码*/
            case R.id.fragment_password_backTV:
                startActivity(new Intent(getActivity(), BackPasswordActivity.class));
                break;
            /*登录*/
            case R.id.fragment_pwdLogin_button:
                // The gesture flag is cleared only after validation passes and before the request
                // is sent, so a failed check leaves it unchanged.
                if (checkLogin()) {
                    PreferenceCache.putIsGesture(false);
                    getLogin();
                }
                break;
            default:
                break;
        }
    }


    private void getLogin() {
        try {
            // Both fields are trimmed before sending. loginType is "0" here, while the quick-login
            // screen sends "1" to the same endpoint.
            PostRequest request = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.LOGIN))
                    .tag(this)
                    .params("terminalType", "0")
                    .params("userName", fragment_password_mobileET.getText().toString().trim())
                    .params("passWord", fragment_passwordET.getText().toString().trim())
                    .params("loginType", "0");
            request.execute(new DialogCallback<LzyResponse<ServerModel>>(getActivity()) {

                @Override
                public void onSuccess(LzyResponse<ServerModel> responseData, Call call, Response response) {
                    // The token and user name are blanked first and then overwritten from the
                    // response a few lines below.
                    PreferenceCache.putToken("");
                    PreferenceCache.putUsername("");
                    // The remember box is read when the response arrives, not when the button was
                    // tapped. When it is checked, the password is stored untrimmed; otherwise the
                    // stored password is emptied, and init reflects that choice the next time the
                    // screen opens.
                    PreferenceCache.putAutoLogin(remember.isChecked());
                    if (remember.isChecked()) {
                        PreferenceCache.putPhonePass(fragment_passwordET.getText().toString());
                    } else {
                        PreferenceCache.putPhonePass("");
                    }

                    PreferenceCache.putToken(responseData.result.getToken().toString());
                    PreferenceCache.putUsername(responseData.result.getUserName().toString());
                    // The trimmed phone number saved here is what init puts back into the phone
                    // field next time.
                    PreferenceCache.putPhoneNum(fragment_password_mobileET.getText().toString().trim());
                    PreferenceCache.putIsFirstLogin(true);
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    // Finishing the host activity after starting MainActivity takes the login
                    // screen off the back stack.
                    getActivity().finish();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // After the base callback's own error handling, the exception message is shown
                    // as a long toast.
                    ShowToast.toastLongTime(getActivity(), e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 功能：登录校验
     */
    private boolean checkLogin() {
        // Validation stops at the first failure: it shows a toast, focuses the field at fault and
        // returns false. The phone number must be exactly 11 characters after trimming and must
        // start with 1. For example, 12345678901 passes, while 1234567890 (10 characters) and
        // 22345678901 fail. The length test runs first, so substring only ever sees 11-character
        // input.
        if (StringUtil.isEmpty(fragment_password_mobileET.getText().toString().trim())) {
            ShowToast.toastLongTime(getActivity(),
                    "请输入您在代理商备案手机号");
            fragment_password_mobileET.requestFocus();
            return false;
        } else {
            String phone = fragment_password_mobileET.getText().toString().trim();
            if (phone.length() != 11 || !"1".equals(phone.substring(0, 1))) {
                ShowToast.toastLongTime(getActivity(), "请输入正确手机号");
                fragment_password_mobileET.requestFocus();
                return false;
            }
        }
        // The password is checked only for being empty after trimming; no length or format rule
        // applies.
        if (StringUtil.isEmpty(fragment_passwordET.getText().toString().trim())) {
            ShowToast.toastLongTime(getActivity(), "请输入密码");
            fragment_passwordET.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);//取消网络请求
    }
}
