/*
 * Changes the login password. The user enters the current and new password, each with a checkbox
 * that shows or masks it. The submit button runs checkPassword, and only when both fields are
 * non-blank does UpdatePassword post the stored token with both values. On success it toasts the
 * server message, sets RESULT_OK and finishes; SecurityActivity uses that result, under request
 * code 11, to close itself as well.
 */
package com.lanbenix.ZMXG.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StatusBarUtils;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.ZMXG.utils.UrlTools;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录密码修改
 *
 */
public class UpdateLoginActivity extends BaseHeaderBarActivity
{
    private EditText update_password_oldET, update_password_newET;
    private CheckBox update_password_hide_oldCB, update_password_hide_newCB;
    private Button update_password_button;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_login);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.colorDeepBlack));
        setHeaderTitle("\u767b\u5f55\u5bc6\u7801\u4fee\u6539");
        initView();
    }

    private void initView()
    {
        update_password_oldET = (EditText) findViewById(R.id.update_password_oldET);
        update_password_hide_oldCB = (CheckBox) findViewById(R.id.update_password_hide_oldCB);
        update_password_newET = (EditText) findViewById(R.id.update_password_newET);
        update_password_hide_newCB = (CheckBox) findViewById(R.id.update_password_hide_newCB);
        update_password_button = (Button) findViewById(R.id.update_password_button);

        // Each checkbox has its own listener bound to its own field, so toggling one never changes
        // the other field's masking.
        update_password_hide_oldCB.setOnCheckedChangeListener(checkBox_old);
        update_password_hide_newCB.setOnCheckedChangeListener(checkBox_new);
        update_password_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkPassword())
                {
                    UpdatePassword();
                }
            }
        });
    }

    private void UpdatePassword()
    {
        try {
            // Both passwords are trimmed before sending, so surrounding spaces are not part of
            // either value. The token is read from PreferenceCache at the moment of sending.
            PostRequest request = OkGo
                    .post(UrlTools.getInterfaceUrl(UrlTools.UpdatePassword))
                    .tag(UpdateLoginActivity.this)
                    .params("token", PreferenceCache.getToken())
                    .params("oldAccountPassword", update_password_oldET.getText().toString().trim())
                    .params("newAccountPassword", update_password_newET.getText().toString().trim());


            request.execute(new DialogCallback<LzyResponse<String>>( UpdateLoginActivity.this, "\u63d0\u4ea4\u4e2d...") {
                @Override
                public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                    ShowToast.tCustom(UpdateLoginActivity.this, responseData.message);
                    // setResult has to come before finish for the code to reach the caller. On
                    // error the screen stays open with the inputs intact.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ShowToast.tCustom(UpdateLoginActivity.this, e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查密码
     *
     * @return
     */
    private boolean checkPassword()
    {
        // Only emptiness is checked, old field first, with a toast and focus on the first blank
        // one. Unlike the reset screen there is no 8–16 length rule here, so any non-blank new
        // password reaches the request.
        boolean result = false;
        if (StringUtil.isEmpty(update_password_oldET.getText().toString().trim()))
        {
            ShowToast.tCustom(UpdateLoginActivity.this, "\u8bf7\u8f93\u5165\u539f\u5bc6\u7801");
            update_password_oldET.requestFocus();

        } else if (StringUtil.isEmpty(update_password_newET.getText().toString().trim()))
        {
            ShowToast.tCustom(UpdateLoginActivity.this, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
            update_password_newET.requestFocus();

        } else
        {
            result = true;
        }
        return result;
    }

    /**
     * The new-password field switches between visible and masked text. The cursor is then moved to
     * the end so that further typing appends.
     */
    private CompoundButton.OnCheckedChangeListener checkBox_new = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (update_password_hide_newCB.isChecked())
            {
                update_password_newET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable etable = update_password_newET.getText();
                Selection.setSelection(etable, etable.length());
            } else
            {
                update_password_newET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable etable = update_password_newET.getText();
                Selection.setSelection(etable, etable.length());
            }
        }
    };

    /**
     * Mirror of checkBox_new for the old-password field. It reads the checkbox's current state
     * rather than the isChecked argument, which holds the same value inside this callback.
     */
    private CompoundButton.OnCheckedChangeListener checkBox_old = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (update_password_hide_oldCB.isChecked())
            {
                update_password_oldET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable etable = update_password_oldET.getText();
                Selection.setSelection(etable, etable.length());
            } else
            {
                update_password_oldET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable etable = update_password_oldET.getText();
                Selection.setSelection(etable, etable.length());
            }
        }

    };

}
