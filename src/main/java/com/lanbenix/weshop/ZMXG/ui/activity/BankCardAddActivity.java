/*
 * Runs the screen for binding a bank card. The user picks a bank on another screen, types the card
 * number and the bank's reserved mobile number, requests an SMS code and submits. At creation it
 * fetches a server switch flag. That flag, together with the picked bank, decides whether the code
 * row is shown, whether a code is required, and which bind request the submit sends. A successful
 * code request locks the card, mobile and bank inputs and stores the serial number the server
 * returns; the resend and getData requests send that number back. A Timer posts one tick a second
 * to mHandler, which updates the code button on the main thread, and onDestroy cancels that timer
 * along with every request tagged with this activity.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.weshop.ZMXG.base.ExtraConfig;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.weshop.ZMXG.callback.JsonCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.weshop.ZMXG.model.VersionModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;
import com.lanbenix.weshop.ZMXG.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The base class supplies onClick, so initView can register this activity as the click listener,
 * and onClick here calls super before handling its own views.
 */
public class BankCardAddActivity extends BaseHeaderBarActivity {

    private TextView bank_card_add_nameTV, bank_card_add_agreementTV, bank_card_add_codeTV, bank_card_add_userNameTV;
    private EditText bank_card_add_numberET, bank_card_add_mobileET, bank_card_add_codeET;
    private Button bank_card_add_submit_button;
    private RelativeLayout sendcode;
    /**
     * bankNo and bankName are set only in onActivityResult from the bank picker and stay null
     * until then; getCode rejects an empty bankNo and checkLogin an empty bankName.
     */
    private String bankNo;//银行编码
    private String bankName;//银行名称
    /**
     * Empty until getCode succeeds; getData sends it as protocolReqSn and AgainGetCode resends a
     * code for it.
     */
    private String serialNumber = "";//银行卡绑定流水号
    /**
     * Holds the code field of the last code response; the only use after storing it is a log line.
     */
    private String code;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * False until a code request succeeds, and set back to false when getCode fails; onClick uses
     * it to choose between the first request and a resend.
     */
    private boolean first = false;
    /**
     * Only the value "0" changes behaviour; null or any other value takes the default path in
     * onClick, checkLogin and onActivityResult.
     */
    private String bankSwitch = null;
    /**
     * Seconds left in the countdown; startCount resets it to 60 and the timer thread lowers it by
     * one each tick.
     */
    private int count = 60;
    private static final int MSG_SUCCESS = 1;

    private static final int MSG_FAILURE = 2;
    /**
     * Created as a field while the activity is built on the main thread, so its messages run
     * there; the timer thread cannot touch views itself and posts here instead.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case MSG_SUCCESS:
                    bank_card_add_codeTV.setEnabled(false);
                    bank_card_add_codeTV.setClickable(false);
                    // This local shadows the field and carries the value sent with the message,
                    // for example 60 on the first tick, so the label reads "60秒可重新获取".
                    int count = (Integer) msg.obj;
                    bank_card_add_codeTV.setText(count + "秒可重新获取");
                    bank_card_add_codeTV.setTextColor(getResources().getColor(R.color.graynew));
                    break;
                // Sent once the field count reaches 0. It re-enables the code button and cancels
                // the timer so no further ticks arrive.
                case MSG_FAILURE:
                    bank_card_add_codeTV.setTextColor(getResources().getColor(R.color.system_text_color));
                    bank_card_add_codeTV.setEnabled(true);
                    bank_card_add_codeTV.setClickable(true);
                    bank_card_add_codeTV.setText("重新获取验证码");
                    bank_card_add_codeTV.setFocusable(true);
                    if (bank_card_add_codeTV.getText().equals("重新获取验证码")) {
                        timerTask.cancel();
                    }
                    timer.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_add);
        setHeaderTitle("我的银行卡");

        initView();//初始化界面控件
        // The flag arrives asynchronously. A bank picked before it arrives gets the code row
        // shown, because null takes the default branch in onActivityResult.
        getswitch();
    }

    /**
     * Stores the bank switch flag from the version response. Until it arrives, or if the request
     * fails, bankSwitch stays null, and every submit goes through getData.
     */
    private void getswitch() {
        try {
            OkGo.<LzyResponse<VersionModel>>post(UrlTools.getInterfaceUrl(UrlTools.UPDATEVERSION))
                    .tag(this)
                    .execute(new JsonCallback<LzyResponse<VersionModel>>() {
                        @Override
                        public void onSuccess(LzyResponse<VersionModel> responseData, Call call, Response response) {
                            bankSwitch = responseData.result.getBankSwitch();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ShowToast.toastTime(getActivity(), e.getMessage(), 5);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        sendcode = (RelativeLayout) findViewById(R.id.send_code);
        bank_card_add_submit_button = (Button) findViewById(R.id.bank_card_add_submit_button);
        bank_card_add_agreementTV = (TextView) findViewById(R.id.bank_card_add_agreementTV);
        bank_card_add_userNameTV = (TextView) findViewById(R.id.bank_card_add_userNameTV);
        bank_card_add_numberET = (EditText) findViewById(R.id.bank_card_add_numberET);//银行卡号
        bank_card_add_mobileET = (EditText) findViewById(R.id.bank_card_add_mobileET);//手机号
        bank_card_add_nameTV = (TextView) findViewById(R.id.bank_card_add_nameTV);//开户银行
        bank_card_add_codeTV = (TextView) findViewById(R.id.bank_card_add_codeTV);//获取验证码
        bank_card_add_codeET = (EditText) findViewById(R.id.bank_card_add_codeET);//验证码

        // All four views route to onClick below, which dispatches on the view id.
        bank_card_add_codeTV.setOnClickListener(this);
        bank_card_add_nameTV.setOnClickListener(this);
        bank_card_add_agreementTV.setOnClickListener(this);
        bank_card_add_submit_button.setOnClickListener(this);
        //设置协议文字颜色
        String notice = "填写银行卡号即代表您同意《示例公司服务协议》";
        SpannableStringBuilder builder = new SpannableStringBuilder(notice);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.title_bar_color));
        // Index 12 is the first character after the 12-character lead-in phrase, so the colour
        // span covers the bracketed agreement title to the end of the text.
        builder.setSpan(yellowSpan, 12, notice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bank_card_add_agreementTV.setText(builder);

        // The user name comes from stored preferences, not from the server.
        bank_card_add_userNameTV.setText(PreferenceCache.getUsername());//设置用户名

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            // The picked bank comes back through onActivityResult under REQUEST_CODE_FOR_BANK.
            case R.id.bank_card_add_nameTV://选择开户银行
                Intent intent = new Intent(BankCardAddActivity.this, BankActivity.class);
                startActivityForResult(intent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_BANK);
                break;
            case R.id.bank_card_add_codeTV://获取验证码
                // The first click asks for a code and a serial number; after a success, later
                // clicks call AgainGetCode to resend for that serial number.
                if (first == false) {
                    getCode();
                }
                if (first == true) {
                    AgainGetCode();
                }
                break;

            case R.id.bank_card_add_agreementTV://服务协议
                Intent intent_agreement = new Intent(getActivity(), PublicWebActivity.class);
                intent_agreement.putExtra("title", "服务协议");
                intent_agreement.putExtra("type", "3");
                startActivity(intent_agreement);
                break;
            case R.id.bank_card_add_submit_button://提交
                // checkLogin has already rejected an empty bankName, so the equals call has a
                // value. With switch "0" and the one compared bank name, getNewData binds without
                // a code; every other case goes to getData with the SMS code.
                if (checkLogin()) {// 判断输入框是否输入正确
                    if ("0".equals(bankSwitch)) {
                        if (bankName.equals("华夏银行")) {
                            getNewData();
                        } else {
                            getData();
                        }
                    } else {
                        getData();
                    }
                }
                break;
        }
    }

    /**
     * Binds without an SMS code. It sends bank, card and mobile; the server result is a URL passed
     * to BoundBankCardActivity, and this screen then closes.
     */
    public void getNewData() {
        // Disabled while the request runs so repeated taps cannot send duplicate binds; both
        // callbacks re-enable it.
        bank_card_add_submit_button.setClickable(false);
        bank_card_add_submit_button.setEnabled(false);
        try {
            OkGo.<LzyResponse<String>>post(UrlTools.getInterfaceUrl(UrlTools.BINDBANK))
                    .tag(this)
                    .params("token", PreferenceCache.getToken())
                    .params("bankNo", bankNo)
                    .params("bankCardNo", bank_card_add_numberET.getText().toString().trim())
                    .params("mobile", bank_card_add_mobileET.getText().toString().trim())
                    .params("operationTerminal", "1")
                    .params("ip", Utils.getIPAddress(this))
                    .execute(new DialogCallback<LzyResponse<String>>(this) {
                        @Override
                        public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                            bank_card_add_submit_button.setClickable(true);
                            bank_card_add_submit_button.setEnabled(true);
                            String url = responseData.result;
                            Log.e("URL", url);
                            Intent intent = new Intent(BankCardAddActivity.this, BoundBankCardActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            finish();
                            ShowToast.toastLongTime(getActivity(), responseData.message.toString());
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            bank_card_add_submit_button.setClickable(true);
                            bank_card_add_submit_button.setEnabled(true);
                            ShowToast.toastLongTime(getActivity(), e.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final bind. It sends the serial number from getCode with the typed code and, on success,
     * returns RESULT_OK to the caller before closing.
     */
    public void getData() {
        bank_card_add_submit_button.setClickable(false);
        bank_card_add_submit_button.setEnabled(false);
        try {
            OkGo.<LzyResponse<String>>post(UrlTools.getInterfaceUrl(UrlTools.BOUNDBANKNEWCARD))
                    .tag(this)
                    .params("token", PreferenceCache.getToken())
                    .params("bankNo", bankNo)
                    .params("bankCardNo", bank_card_add_numberET.getText().toString().trim())
                    .params("mobile", bank_card_add_mobileET.getText().toString().trim())
                    .params("protocolReqSn", serialNumber)
                    .params("verifyCode", bank_card_add_codeET.getText().toString().trim())
                    .params("operationTerminal", "1")
                    .params("ip", Utils.getIPAddress(this))
                    .execute(new DialogCallback<LzyResponse<String>>(this) {
                        @Override
                        public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                            bank_card_add_submit_button.setClickable(true);
                            bank_card_add_submit_button.setEnabled(true);
                            ShowToast.toastLongTime(getActivity(), responseData.message.toString());
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            bank_card_add_submit_button.setClickable(true);
                            bank_card_add_submit_button.setEnabled(true);
                            // Drops the first 15 characters of the error message before showing
                            // it. A shorter or missing message is shown as it is.
                            String message = e.getMessage() == null || e.getMessage().length() < 15 ? e.getMessage() : e.getMessage().substring(15, e.getMessage().length());
                            Log.e("GGGG", String.valueOf(e.getLocalizedMessage()));
                            //错误代码为1111时只清空验证码，否则重新载入页面并清空所有输入
                            if (e.toString().contains("错误代码：1111")) {
                                ShowToast.toastLongTime(getActivity(), message);
                                bank_card_add_codeET.setText("");//验证码
                            } else {
                                // Restarts this screen with the same intent, so the new instance
                                // begins without a serial number, with unlocked inputs and first
                                // false. The resets below act on the closing instance.
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                                bank_card_add_nameTV.setClickable(true);
                                bank_card_add_numberET.setFocusable(true);
                                bank_card_add_numberET.setFocusableInTouchMode(true);
                                bank_card_add_mobileET.setFocusable(true);//手机号
                                bank_card_add_mobileET.setFocusableInTouchMode(true);//手机号
                                bank_card_add_numberET.setText("");
                                bank_card_add_mobileET.setText("");
                                bank_card_add_codeET.setText("");//验证码
                                bank_card_add_nameTV.setText("");
                                ShowToast.toastLongTime(getActivity(), message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*获取验证码*/
    private void getCode() {
        // Checks run in order (card number, then bank, then phone), and only the first failure is
        // reported.
        if (StringUtil.isEmpty(bank_card_add_numberET.getText().toString().trim())) {
            ShowToast.toastLongTime(getActivity(), "请输入银行卡号");
            bank_card_add_numberET.requestFocus();
        } else if (StringUtil.isEmpty(bankNo)) {
            ShowToast.toastLongTime(getActivity(), "请选择发卡银行");
        } else {
            String phone = bank_card_add_mobileET.getText().toString().trim();
            // Passes only for 11 characters starting with "1", so "12345678901" passes and
            // "2234567890" fails. The length test short-circuits first, so substring is never
            // called on an empty string.
            if (!(phone.length() != 11 || !"1".equals(phone.substring(0, 1)))) {
                try {
                    OkGo.<LzyResponse<String>>post(UrlTools.getInterfaceUrl(UrlTools.BOUNDBANKCODE))
                            .tag(this)
                            .params("token", PreferenceCache.getToken())
                            .params("bankNo", bankNo)
                            .params("bankCardNo", bank_card_add_numberET.getText().toString().trim())
                            .params("mobile", bank_card_add_mobileET.getText().toString().trim())//预留手机号
                            .params("operationTerminal", "1")
                            .params("ip", Utils.getIPAddress(this))
                            .execute(new DialogCallback<LzyResponse<String>>(this) {
                                @Override
                                public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                                    // Locks the bank picker, card and mobile fields so the later
                                    // bind uses the same values the serial number was issued for.
                                    first = true;
                                    bank_card_add_nameTV.setClickable(false);
                                    bank_card_add_numberET.setFocusable(false);
                                    bank_card_add_numberET.setFocusableInTouchMode(false);
                                    bank_card_add_mobileET.setFocusable(false);
                                    bank_card_add_mobileET.setFocusableInTouchMode(false);
                                    // Kept for getData and AgainGetCode, which send it as
                                    // protocolReqSn.
                                    serialNumber = responseData.result.toString();
                                    ShowToast.toastLongTime(getActivity(), responseData.message.toString());
                                    code = responseData.code;
                                    Log.e("code", "" + code);
                                    // Starts the 60-second lockout of the code button.
                                    startCount();
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    ShowToast.toastLongTime(getActivity(), e.getMessage());
                                    // On failure the countdown still runs, so the user waits 60
                                    // seconds; first stays false, so the next click repeats the
                                    // first request.
                                    first = false;
                                    startCount();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ShowToast.toastLongTime(getActivity(), "请输入银行预留手机号");
                bank_card_add_mobileET.requestFocus();
            }

        }

    }

    /*重新获取验证码*/
    private void AgainGetCode() {
        // Same input checks as getCode, although the resend request sends only token, serial
        // number, terminal and IP, since card and mobile are locked by then.
        if (StringUtil.isEmpty(bank_card_add_numberET.getText().toString().trim())) {
            ShowToast.toastLongTime(getActivity(), "请输入银行卡号");
            bank_card_add_numberET.requestFocus();
        } else if (StringUtil.isEmpty(bankNo)) {
            ShowToast.toastLongTime(getActivity(), "请选择发卡银行");
        } else {
            String phone = bank_card_add_mobileET.getText().toString().trim();
            if (!(phone.length() != 11 || !"1".equals(phone.substring(0, 1)))) {
                try {
                    OkGo.<LzyResponse<String>>post(UrlTools.getInterfaceUrl(UrlTools.BOUNDBANKAGAINCODE))
                            .tag(this)
                            .params("token", PreferenceCache.getToken())
                            .params("protocolReqSn", serialNumber)
                            .params("operationTerminal", "1")
                            .params("ip", Utils.getIPAddress(this))
                            .execute(new DialogCallback<LzyResponse<String>>(this) {
                                @Override
                                public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                                    ShowToast.toastLongTime(getActivity(), responseData.message.toString());
                                    startCount();
                                    code = responseData.code;
                                    // Re-enables the submit button after a successful resend.
                                    bank_card_add_submit_button.setClickable(true);
                                    bank_card_add_submit_button.setEnabled(true);
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    ShowToast.toastLongTime(getActivity(), e.getMessage());
                                    startCount();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ShowToast.toastLongTime(getActivity(), "请输入银行预留手机号");
                bank_card_add_mobileET.requestFocus();
            }


        }

    }

    /*判断数据正确性*/
    private boolean checkLogin() {

        // Checks card number, bank, a non-empty phone, then the phone format, then the code. Each
        // failure shows a toast, usually moves focus, and returns false.
        if (StringUtil.isEmpty(bank_card_add_numberET.getText().toString().trim())) {
            ShowToast.toastLongTime(getActivity(), "请输入银行卡号");
            bank_card_add_numberET.requestFocus();
            return false;
        }
        if (StringUtil.isEmpty(bankName)) {
            ShowToast.toastLongTime(getActivity(), "请选择发卡银行");
            return false;
        }
        if (StringUtil.isEmpty(bank_card_add_mobileET.getText().toString().trim())) {
            ShowToast.toastLongTime(getActivity(), "请输入银行预留手机号");
            bank_card_add_mobileET.requestFocus();
            return false;
        }
        String phone = bank_card_add_mobileET.getText().toString().trim();
        // An empty then-branch means the phone is valid, and the checks continue below.
        if (!(phone.length() != 11 || !"1".equals(phone.substring(0, 1)))) {
        } else {
            ShowToast.toastLongTime(getActivity(), "请输入正确手机号");
            bank_card_add_mobileET.requestFocus();
            return false;
        }
        // The code field is not required for this bank while the switch is "0", which matches the
        // hidden code row in onActivityResult and the branch in onClick.
        if ("0".equals(bankSwitch) && bankName.equals("华夏银行")) {
            return true;
        } else {
            if (StringUtil.isEmpty(bank_card_add_codeET.getText().toString().trim())) {
                ShowToast.toastLongTime(getActivity(), "请输入验证码");
                bank_card_add_codeET.requestFocus();
                return false;
            }
            return true;
        }
    }

    /*开始计时*/
    public void startCount() {
        // Each call builds a new Timer and resets count to 60.
        timer = new Timer();
        count = 60;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks send 60, 59 and so on down to 1 to the handler; the next tick sees 0 and
                // sends MSG_FAILURE, which cancels the timer.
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
        // Delay 0 and period 1000 ms: the first tick runs at once, so the label shows 60
        // immediately, and MSG_FAILURE follows about 60 seconds later.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Inside the anonymous callbacks "this" is the callback, so they call this to get the activity
     * as a context.
     */
    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores the picked bank and shows its name; its bankNo is sent with every code and bind
        // request.
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_BANK && resultCode == RESULT_OK) {
            bankName = data.getStringExtra("bankName");
            bankNo = data.getStringExtra("bankNo");
            bank_card_add_nameTV.setText(bankName);
            bank_card_add_nameTV.setTextColor(getResources().getColor(R.color.bank_card_name_color));
            // Hides the code row only for switch "0" with the one compared bank name; checkLogin
            // skips the code check in the same case.
            if ("0".equals(bankSwitch)) {
                if (bankName.equals("华夏银行")) {
                    sendcode.setVisibility(View.GONE);
                } else {
                    sendcode.setVisibility(View.VISIBLE);
                }
            } else {
                sendcode.setVisibility(View.VISIBLE);
            }
        }
        // When the card-binding screen requested with this code returns OK, the result is passed
        // up and this screen closes too.
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_BOUNDCARD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request in this class is tagged with this activity, so this stops any that are
        // still pending.
        OkGo.getInstance().cancelTag(this);
        // The timer stays null until startCount has run once.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
