/*
 * Signs a user in with a mobile number and a password. init binds the fields, routes clicks on the
 * login button and the forgot-password link to onClick, and hooks up the show-password checkbox. A
 * login tap first runs checkLogin, and only if it passes is the gesture flag cleared and getLogin
 * posted. On success the token, user name, mobile number and password are saved and the
 * first-login flag is set. MainActivity is then started and the host activity finished, while
 * onDestroy cancels the tagged request.
 */
package com.lanbenix.ZMXG.ui.fragment;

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
import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.model.ServerModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.BackPasswordActivity;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.ZMXG.utils.UrlTools;

import okhttp3.Call;
import okhttp3.Response;

public class PasswordLoginFragment extends Fragment implements View.OnClickListener {

    private static final int ON_LAYOUT_RES = R.layout.fragment_password_login;
    private View fragView;
    /* 密码 */
    private EditText fragment_passwordET;
    /* 登录 */
    private Button fragment_pwdLogin_button;
    /* 忘记密码 */
    private TextView fragment_password_backTV;
    /* 隐藏密码 */
    private CheckBox fragment_password_hideCB;
    /* 手机号 */
    private EditText fragment_password_mobileET;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Unlike a cached view, the layout is inflated anew and bound again on every onCreateView
        // call.
        fragView = inflater.inflate(R.layout.fragment_password_login, null);

        init(fragView);

        return fragView;
    }

    void init(View view) {

        /* 密码 */
        fragment_passwordET = (EditText) view.findViewById(R.id.fragment_passwordET);
        /* 登录 */
        fragment_pwdLogin_button = (Button) view.findViewById(R.id.fragment_pwdLogin_button);
        /* 忘记密码 */
        fragment_password_backTV = (TextView) view.findViewById(R.id.fragment_password_backTV);
        /* 隐藏密码 */
        fragment_password_hideCB = (CheckBox) view.findViewById(R.id.fragment_password_hideCB);
        /* 手机号 */
        fragment_password_mobileET = (EditText) view.findViewById(R.id.fragment_password_mobileET);

        /* 登录 */
        fragment_pwdLogin_button.setOnClickListener(this);
        /* 忘记密码 */
        fragment_password_backTV.setOnClickListener(this);
        /* 隐藏密码 */
        fragment_password_hideCB.setOnCheckedChangeListener(checkBox_hide);
    }

    /**
     * Switches the password field between masked and plain text whenever the checkbox changes.
     */
    private CompoundButton.OnCheckedChangeListener checkBox_hide = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Reads the checkbox directly rather than the isChecked argument; both carry the same
            // state here.
            if (fragment_password_hideCB.isChecked()) {
                fragment_passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable etable = fragment_passwordET.getText();
                // Changing the input type moves the cursor, so the selection is put back at the
                // end of the text.
                Selection.setSelection(etable, etable.length());
            } else {
                fragment_passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable etable = fragment_passwordET.getText();
                Selection.setSelection(etable, etable.length());
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /* 忘记密码 */
            case R.id.fragment_password_backTV:
                startActivity(new Intent(getActivity(),
                        BackPasswordActivity.class));
                break;
            /* 登录 */
            case R.id.fragment_pwdLogin_button:
                // On failure checkLogin has already shown its toast and focused the bad field, so
                // nothing more is done.
                if (checkLogin()) {
                    // The gesture flag is cleared before the request is sent, whether or not the
                    // login then succeeds.
                    PreferenceCache.putIsGesture(false);
                    getLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void getLogin() {
        try {
            PostRequest postRequest = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.LOGIN)).tag(this);
            postRequest.params("terminalType", "0");
            // Both fields are trimmed, so leading or trailing spaces in the typed values are not
            // sent.
            postRequest.params("userName", fragment_password_mobileET.getText().toString().trim());
            postRequest.params("passWord", fragment_passwordET.getText().toString().trim());
            /* 密码登录传“0” */
            postRequest.params("loginType", "0");

            postRequest.execute(new DialogCallback<LzyResponse<ServerModel>>(getActivity(), "登录中...") {
                @Override
                public void onSuccess(LzyResponse<ServerModel> responseData, Call call, Response response) {
                    // Token and user name are blanked and then rewritten from the response below,
                    // so values from an earlier session are replaced.
                    PreferenceCache.putToken("");
                    PreferenceCache.putUsername("");
                    PreferenceCache.putPhonePass(fragment_passwordET.getText().toString());
                    PreferenceCache.putToken(responseData.result.getToken().toString());
                    PreferenceCache.putUsername(responseData.result.getUserName().toString());
                    PreferenceCache.putPhoneNum(fragment_password_mobileET.getText().toString().trim());
                    // Set to true here; MyFragment resets it to false on logout.
                    PreferenceCache.putIsFirstLogin(true);
                    startActivity(new Intent(getActivity(),
                            MainActivity.class));
                    // Finishing the host keeps the login screen out of the back stack once
                    // MainActivity is shown.
                    getActivity().finish();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Shows the exception message after the callback's own error handling in super
                    // has run.
                    ShowToast.tCustom(getActivity(), e.getMessage());
                }

            });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or queuing the request; server and
            // network failures go to onError.
            e.printStackTrace();
        }
    }


    /**
     * Checks the fields in order and stops at the first problem: an empty mobile number, then its
     * format, then an empty password. Returns true only when all three checks pass.
     */
    private boolean checkLogin() {
        boolean result = false;
        if (StringUtil
                .isEmpty(fragment_password_mobileET.getText().toString().trim())) {
            ShowToast.tCustom(getActivity(), "请输入您在代理商备案手机号");
            fragment_password_mobileET.requestFocus();
        } else {
            String phone = fragment_password_mobileET.getText().toString().trim();
            // Only the length and the first character are checked: "12345678901" passes, while
            // "1234567890" (10 characters) and "22345678901" fail.
            if (phone.length() != 11 || !"1".equals(phone.substring(0, 1))) {
                ShowToast.tCustom(getActivity(), "请输入正确手机号");
                fragment_password_mobileET.requestFocus();
            } else {
                if (StringUtil
                        .isEmpty(fragment_passwordET.getText().toString().trim())) {
                    ShowToast.tCustom(getActivity(), "请输入密码");
                    fragment_passwordET.requestFocus();
                } else {
                    result = true;
                }
            }
        }
        return result;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the login request if it is still in flight when the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
    }


}
