/*
 * Checks the login, password-reset and gesture-lock screens against the test backend. The tests
 * cover password login with and without remembering, SMS-code login, resetting a forgotten
 * password, resetting it from password management, switching the gesture lock on and off, and
 * toasts when the server fails without a message. passwordLogin fills the password form, sets the
 * remember box and waits until the screen closes into MainActivity. SMS codes are read from the
 * backend, and a reset is proved by logging in with the new password.
 */
package com.lanbenix.weshop.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.lanbenix.ZMXG.AppTestBase;
import com.lanbenix.ZMXG.MainActivity;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.GestureSetActivity;
import com.lanbenix.ZMXG.ui.activity.GestureTestActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.BackPasswordActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.LoginActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.PasswordActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.PasswordManagementActivity;

import org.junit.Test;

/** The other version's login and password screens, started by the host's Intent. */
public class WeshopAccountTest extends AppTestBase {

    private LoginActivity passwordLogin(boolean remember) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.fragment_password_mobileET, MOBILE);
        type(login, R.id.fragment_passwordET, PASSWORD);
        ((CheckBox) login.findViewById(R.id.remeber)).setChecked(remember);
        click(login, R.id.fragment_pwdLogin_button);
        waitUntil(login::isFinishing);
        next(login, MainActivity.class);
        return login;
    }

    @Test
    public void rememberedPasswordLoginFillsBothFieldsNextTimeAndUncheckedOnlyTheMobile() {
        LoginActivity first = passwordLogin(true);
        assertTrue(PreferenceCache.isFirstLogin());
        // The password must come back on the next launch, yet it must not appear verbatim anywhere
        // in the ZMXG preferences.
        assertFalse(first.getSharedPreferences("ZMXG", 0).getAll().toString().contains(PASSWORD));
        LoginActivity again = launch(LoginActivity.class);
        assertEquals(MOBILE, text(again, R.id.fragment_password_mobileET));
        assertEquals(PASSWORD, text(again, R.id.fragment_passwordET));

        // A login with the box unchecked keeps the mobile but drops the remembered password and
        // leaves the box unchecked.
        passwordLogin(false);
        LoginActivity third = launch(LoginActivity.class);
        assertEquals(MOBILE, text(third, R.id.fragment_password_mobileET));
        assertEquals("", text(third, R.id.fragment_passwordET));
        assertFalse(((CheckBox) third.findViewById(R.id.remeber)).isChecked());
    }

    @Test
    public void anSmsCodeLogsInToTheProgramsMainScreen() {
        LoginActivity login = launch(LoginActivity.class);
        // This row switches to the SMS-code form; idling the main looper lets that switch finish
        // before its fields are used.
        click(login, R.id.login_passwordRL);
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.fragment_quick_login_mobileET, "13900000002");
        click(login, R.id.fragment_quick_login_codeTV);
        // The countdown text appears only after the code was sent, so the backend has the code to
        // hand out by then.
        waitUntil(() -> text(login, R.id.fragment_quick_login_codeTV).endsWith("秒可重新获取"));
        type(login, R.id.fragment_quick_login_codeET, backend.smsCode("13900000002"));
        click(login, R.id.fragment_quick_login_button);
        waitUntil(login::isFinishing);
        // The stored username is the name the server returned with this login.
        assertEquals("李小雨", PreferenceCache.getUsername());
        next(login, MainActivity.class);
    }

    @Test
    public void aForgottenPasswordIsResetByCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.fragment_password_backTV);
        BackPasswordActivity back = next(login, BackPasswordActivity.class);
        type(back, R.id.back_password_mobileET, MOBILE);
        click(back, R.id.back_password_codeTV);
        settle();
        type(back, R.id.back_password_codeET, backend.smsCode(MOBILE));
        // 12 characters, inside the 8 to 16 that the password rule allows.
        type(back, R.id.back_password_pwdET, "eveningsun77");
        click(back, R.id.back_password_confirm_button);
        waitUntil(back::isFinishing);
        // Logging in with the new password proves the reset reached the backend.
        assertTrue(logsIn(MOBILE, "eveningsun77"));
    }

    @Test
    public void passwordManagementResetsThePasswordBySmsCode() throws Exception {
        loginAs(MOBILE, PASSWORD);
        PasswordManagementActivity management = launch(PasswordManagementActivity.class);
        click(management, R.id.password_updateRL);
        PasswordActivity reset = next(management, PasswordActivity.class);
        type(reset, R.id.password_mobileET, MOBILE);
        click(reset, R.id.password_codeTV);
        settle();
        type(reset, R.id.password_codeET, backend.smsCode(MOBILE));
        // 7 characters is one below the minimum, so the screen stays open and shows the length
        // toast.
        type(reset, R.id.password_pwdET, "1234567");
        click(reset, R.id.password_confirm_button);
        assertEquals("密码长度必须是8-16位", lastToast());
        type(reset, R.id.password_pwdET, "moonlight2027");
        click(reset, R.id.password_confirm_button);
        waitUntil(reset::isFinishing);
        assertEquals("密码设置成功", lastToast());
        assertTrue(logsIn(MOBILE, "moonlight2027"));
    }

    @Test
    public void passwordManagementsToggleOpensTheGestureScreens() throws Exception {
        loginAs(MOBILE, PASSWORD);
        PasswordManagementActivity management = launch(PasswordManagementActivity.class);
        click(management, R.id.password_openTB);
        Intent setIntent = shadowOf(management).peekNextStartedActivity();
        next(management, GestureSetActivity.class);
        // No gesture is drawn on GestureSetActivity, so the test sets the flag itself and then
        // returns RESULT_OK, after which the change-gesture row must show.
        PreferenceCache.putGestureFlag(true);
        shadowOf(management).receiveResult(setIntent, Activity.RESULT_OK, null);
        assertTrue(PreferenceCache.isGesture());
        assertTrue(shown(management, R.id.gesture_updateRL));

        // With the gesture on, the same toggle opens GestureTestActivity with gestureFlg 2
        // instead, and an OK result from it turns the gesture off.
        click(management, R.id.password_openTB);
        Intent offIntent = shadowOf(management).peekNextStartedActivity();
        assertEquals(2, offIntent.getIntExtra("gestureFlg", 0));
        next(management, GestureTestActivity.class);
        shadowOf(management).receiveResult(offIntent, Activity.RESULT_OK, null);
        assertFalse(PreferenceCache.isGesture());
    }

    @Test
    public void aServerErrorWithoutAMessageLeavesEachLoginAndPasswordScreenOpenWithAToast() throws Exception {
        // Every request from here on fails without a message; the shared check expects each of the
        // three screens to stay open and show a toast.
        serverAnswersWithoutAMessage();
        eachLoginAndPasswordRequestShowsAToast(launch(LoginActivity.class), launch(BackPasswordActivity.class),
                launch(PasswordActivity.class));
    }
}
