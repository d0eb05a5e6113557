/*
 * Tests the My tab and the screens it leads to: user data and avatar, the pages and screens behind
 * each row, logging out from settings, pull-to-refresh, the real-name row, changing the login
 * password, and a server error without a message. my() logs in, launches, switches to the My tab,
 * and settles, so the tab's data has loaded before any assertion.
 */
package com.lanbenix.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.LoginActivity;
import com.lanbenix.ZMXG.ui.activity.SecurityActivity;
import com.lanbenix.ZMXG.ui.activity.SettingActivity;
import com.lanbenix.ZMXG.ui.activity.UpdateLoginActivity;

import org.junit.Test;

public class MyTest extends AppTestBase {

    private MainActivity my(String mobile, String password) throws Exception {
        loginAs(mobile, password);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_myTV);
        settle();
        return main;
    }

    @Test
    public void myShowsTheUsersDataAndACircularAvatar() throws Exception {
        MainActivity main = my(MOBILE, PASSWORD);
        assertEquals("张光明", text(main, R.id.my_userTV));
        assertEquals(MOBILE, text(main, R.id.my_mobileTV));
        // The bank row shows the card as masked text ending in its last four digits.
        assertEquals("中国工商银行 **** **** **** 3445", text(main, R.id.my_bankTV));
        assertEquals("120", text(main, R.id.my_integralTV));
        ImageView avatar = (ImageView) main.findViewById(R.id.my_portraitIV);
        // A failing load or transformation would leave the error image, a plain BitmapDrawable.
        waitUntil(() -> avatar.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void eachRowOpensItsPageOrScreen() throws Exception {
        MainActivity main = my(MOBILE, PASSWORD);
        // Each pair holds a view id and the page number it must open; for example, clicking
        // my_bankLL must open page/5.
        int[][] rows = {{R.id.my_signIV, 16}, {R.id.my_portraitIV, 15}, {R.id.my_bankLL, 5}, {R.id.my_powerStationRL, 8},
                {R.id.my_invoiceRL, 9}, {R.id.my_problemRL, 10}, {R.id.my_aboutRL, 11}};
        for (int[] row : rows) {
            click(main, row[0]);
            assertEquals("page/" + row[1], pageOpenedBy(main));
        }
        // Security and settings open activities of the app rather than numbered pages.
        click(main, R.id.my_securityRL);
        next(main, SecurityActivity.class);
        click(main, R.id.my_settingRL);
        next(main, SettingActivity.class);
    }

    @Test
    public void theSettingsButtonLogsOut() throws Exception {
        MainActivity main = my(MOBILE, PASSWORD);
        click(main, R.id.my_settingRL);
        Intent settingsIntent = shadowOf(main).peekNextStartedActivity();
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.setting_button);
        assertTrue(settings.isFinishing());
        // Feeding the settings screen's result back makes the main screen log out, finish, and
        // open login.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        assertFalse(PreferenceCache.isFirstLogin());
        assertEquals("", PreferenceCache.getToken());
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
    }

    @Test
    public void pullingDownReloadsMyFromTheServer() throws Exception {
        String token = loginAs(MOBILE, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_myTV);
        settle();
        // This is the same direct sign request used on home; after it, the reloaded integral reads
        // 125 instead of 120.
        post("homePageApi/getUserSign", "token", token);
        drag(main.findViewById(R.id.ptr_scoll_view_my_refresh), 50, 400);
        settle();
        assertEquals("125", text(main, R.id.my_integralTV));
    }

    @Test
    public void theRealNameRowToastsWhenVerifiedAndElseOpensPage14() throws Exception {
        loginAs(MOBILE, PASSWORD);
        SecurityActivity verified = launch(SecurityActivity.class);
        settle();
        // The first account is verified, so the row only shows a toast and starts nothing; the
        // second account is not verified, so the row opens page/14.
        click(verified, R.id.security_authenticationRL);
        assertEquals("已认证", lastToast());
        assertEquals(null, shadowOf(verified).getNextStartedActivity());

        loginAs("13900000002", "greenpower88");
        SecurityActivity unverified = launch(SecurityActivity.class);
        settle();
        click(unverified, R.id.security_authenticationRL);
        assertEquals("page/14", pageOpenedBy(unverified));
    }

    @Test
    public void theLoginPasswordIsChangedFromTheSecurityCentre() throws Exception {
        loginAs(MOBILE, PASSWORD);
        SecurityActivity security = launch(SecurityActivity.class);
        click(security, R.id.security_loginRL);
        Intent updateIntent = shadowOf(security).peekNextStartedActivity();
        UpdateLoginActivity update = next(security, UpdateLoginActivity.class);

        // Empty fields are refused in order, old password first and then new, with no request
        // sent.
        click(update, R.id.update_password_button);
        assertEquals("请输入原密码", lastToast());
        type(update, R.id.update_password_oldET, PASSWORD);
        click(update, R.id.update_password_button);
        assertEquals("请输入新密码", lastToast());
        assertFalse(requestSent());

        type(update, R.id.update_password_oldET, "notmypassword");
        type(update, R.id.update_password_newET, "brightday2026");
        click(update, R.id.update_password_button);
        settle();
        // A wrong old password is refused by the server, and the update screen stays open.
        assertEquals("原密码错误", lastToast());
        assertFalse(update.isFinishing());

        type(update, R.id.update_password_oldET, PASSWORD);
        click(update, R.id.update_password_button);
        settle();
        assertEquals("密码修改成功", lastToast());
        assertTrue(update.isFinishing());
        // Once the change succeeds and its result is delivered, the security screen finishes too.
        shadowOf(security).receiveResult(updateIntent, shadowOf(update).getResultCode(), null);
        assertTrue(security.isFinishing());

        assertTrue(logsIn(MOBILE, "brightday2026"));
        // The new password now logs in, while a login with the old one is answered with the code
        // 1201.
        assertTrue(post("loginApi/checkUserLogin", "userName", MOBILE, "passWord", PASSWORD, "loginType", "0").contains("\"1201\""));
    }

    @Test
    public void aServerErrorWithoutAMessageLeavesMyAndTheSecurityScreensOpenWithAToast() throws Exception {
        MainActivity main = my(MOBILE, PASSWORD);
        serverAnswersWithoutAMessage();
        assertEquals(1, toastsShownBy(() -> drag(main.findViewById(R.id.ptr_scoll_view_my_refresh), 50, 400)));
        assertFalse(main.isFinishing());
        // Launching the security screen sends a request on its own, and that request shows one
        // toast when it fails.
        assertEquals(1, toastsShownBy(() -> launch(SecurityActivity.class)));
        UpdateLoginActivity update = launch(UpdateLoginActivity.class);
        type(update, R.id.update_password_oldET, PASSWORD);
        type(update, R.id.update_password_newET, "brightday2026");
        assertEquals(1, toastsShownBy(() -> click(update, R.id.update_password_button)));
        assertFalse(update.isFinishing());
    }
}
