/*
 * Tests the login flows: a server-refused password, mobile numbers refused before any request,
 * SMS-code login, resetting a forgotten password, and a server error without a message on each
 * login and password screen. passwordLogin() only fills in the form and clicks, so each caller
 * settles or waits itself.
 */
package com.lanbenix.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.BackPasswordActivity;
import com.lanbenix.ZMXG.ui.activity.LoginActivity;
import com.lanbenix.ZMXG.ui.activity.PasswordActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    private LoginActivity passwordLogin(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.fragment_password_mobileET, mobile);
        type(login, R.id.fragment_passwordET, password);
        click(login, R.id.fragment_pwdLogin_button);
        return login;
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = passwordLogin(MOBILE, "wrongpassword");
        // The toast text is the message the server sent back; the login screen stays open and no
        // login is stored.
        settle();
        assertEquals("用户名或密码错误", lastToast());
        assertFalse(login.isFinishing());
        assertFalse(PreferenceCache.isFirstLogin());
    }

    @Test
    public void anEmptyOrMalformedMobileIsRefusedBeforeAnyRequest() {
        // Three kinds of refused input: an empty number, a number not starting with 1 (eleven
        // digits), and a ten-digit number. None of them sends a request.
        passwordLogin("", PASSWORD);
        assertEquals("请输入您在代理商备案手机号", lastToast());
        assertFalse(requestSent());
        passwordLogin("23800000001", PASSWORD);
        assertEquals("请输入正确手机号", lastToast());
        passwordLogin("1380000000", PASSWORD);
        assertEquals("请输入正确手机号", lastToast());
        assertFalse(requestSent());
    }

    @Test
    public void anSmsCodeLogsInAndAWrongCodeIsRefused() {
        LoginActivity login = launch(LoginActivity.class);
        // This click switches to the SMS-code form, and idling the looper lets the fragment change
        // finish before the form is checked.
        click(login, R.id.login_passwordRL);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(login, R.id.fragment_quick_login_mobileET));
        type(login, R.id.fragment_quick_login_mobileET, MOBILE);
        click(login, R.id.fragment_quick_login_codeTV);
        // The countdown text on the button shows the code request has gone out, so the backend has
        // a code to read.
        waitUntil(() -> text(login, R.id.fragment_quick_login_codeTV).endsWith("秒可重新获取"));
        String code = backend.smsCode(MOBILE);

        // The wrong code is chosen so it always differs from the real one: 111111 when the real
        // code is 000000, and 000000 otherwise.
        type(login, R.id.fragment_quick_login_codeET, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.fragment_quick_login_button);
        settle();
        assertEquals("验证码错误", lastToast());
        assertFalse(login.isFinishing());

        type(login, R.id.fragment_quick_login_codeET, code);
        click(login, R.id.fragment_quick_login_button);
        waitUntil(login::isFinishing);
        assertTrue(PreferenceCache.isFirstLogin());
        assertEquals("张光明", PreferenceCache.getUsername());
        next(login, MainActivity.class);
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.fragment_password_backTV);
        BackPasswordActivity back = next(login, BackPasswordActivity.class);
        type(back, R.id.back_password_mobileET, MOBILE);
        click(back, R.id.back_password_codeTV);
        // The reset screen has no countdown check here, so the test waits until the backend has
        // recorded a code.
        waitUntil(() -> backend.smsCode(MOBILE) != null);
        settle();
        type(back, R.id.back_password_codeET, backend.smsCode(MOBILE));

        // Seven characters are refused by the length check before any request is sent.
        type(back, R.id.back_password_pwdET, "short12");
        click(back, R.id.back_password_confirm_button);
        assertEquals("密码长度必须是8-16位", lastToast());
        assertFalse(requestSent());
        // The hide checkbox switches the field to visible-password input.
        click(back, R.id.back_password_hideCB);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) back.findViewById(R.id.back_password_pwdET)).getInputType());

        type(back, R.id.back_password_pwdET, "newsunshine9");
        click(back, R.id.back_password_confirm_button);
        waitUntil(back::isFinishing);

        // After the reset, the old password is refused and the new one logs in.
        passwordLogin(MOBILE, PASSWORD);
        settle();
        assertEquals("用户名或密码错误", lastToast());
        LoginActivity again = passwordLogin(MOBILE, "newsunshine9");
        waitUntil(again::isFinishing);
        assertTrue(PreferenceCache.isFirstLogin());
    }

    @Test
    public void aServerErrorWithoutAMessageLeavesEachLoginAndPasswordScreenOpenWithAToast() throws Exception {
        serverAnswersWithoutAMessage();
        eachLoginAndPasswordRequestShowsAToast(launch(LoginActivity.class), launch(BackPasswordActivity.class),
                launch(PasswordActivity.class));
    }
}
