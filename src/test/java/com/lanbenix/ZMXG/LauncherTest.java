/*
 * Tests what the launcher shows depending on whether a login is stored: the password form when
 * there is none, and home then the My tab when there is. It also tests a password login started
 * from the launcher, including the progress dialog, what is persisted, and the home content that
 * follows.
 */
package com.lanbenix.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LauncherTest extends AppTestBase {

    @Test
    public void withNobodyLoggedInTheLauncherOpensThePasswordLoginForm() {
        MainActivity main = launch(MainActivity.class);
        // With no stored login, the launcher finishes itself and opens login on the password form.
        assertTrue(main.isFinishing());
        LoginActivity login = next(main, LoginActivity.class);
        assertTrue(shown(login, R.id.fragment_password_mobileET));
        assertFalse(shown(login, R.id.fragment_quick_login_mobileET));
    }

    @Test
    public void withAStoredLoginTheLauncherShowsHomeThenMyOnItsTab() throws Exception {
        loginAs(MOBILE, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        assertTrue(shown(main, R.id.home_information_titleTV));
        // News arrives asynchronously, so the test waits for its text instead of asserting at
        // once.
        waitUntil(() -> showsText(main, "光伏电站冬季运维指南"));

        // Switching to the My tab hides home's title and shows My's rows once the user's name has
        // loaded.
        click(main, R.id.main_myTV);
        waitUntil(() -> showsText(main, "张光明"));
        assertFalse(shown(main, R.id.home_information_titleTV));
        assertTrue(shown(main, R.id.my_settingRL));
    }

    @Test
    public void aPasswordLoginFromTheLauncherLandsOnHomeWithTheUsersSignStateAndNews() {
        LoginActivity login = next(launch(MainActivity.class), LoginActivity.class);
        type(login, R.id.fragment_password_mobileET, MOBILE);
        type(login, R.id.fragment_passwordET, PASSWORD);
        click(login, R.id.fragment_pwdLogin_button);
        Dialog loading = ShadowDialog.getLatestDialog();
        // A progress dialog shows while the login request runs and is dismissed by the time the
        // login screen finishes.
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        waitUntil(login::isFinishing);
        assertFalse(loading.isShowing());
        assertTrue(PreferenceCache.isFirstLogin());
        // The password can be read back through PreferenceCache, yet its plain text appears in no
        // value of the ZMXG preferences file.
        assertEquals(PASSWORD, PreferenceCache.getPhonePass());
        assertFalse(login.getSharedPreferences("ZMXG", 0).getAll().toString().contains(PASSWORD));

        MainActivity main = next(login, MainActivity.class);
        waitUntil(() -> showsText(main, "如何查看电站发电量"));
        assertTrue(shown(main, R.id.home_sign_buttonIV));
        assertEquals("3", text(main, R.id.home_signTV));
    }
}
