/*
 * Tests the home tab of MainActivity against the backend: the sign-in state and counts, shortcuts
 * and news opening numbered pages, the pending-supplements dialog, pull-to-refresh, a login on
 * another device, and a server error without a message. home() logs in, launches, and settles, so
 * the first load is complete before any assertion.
 */
package com.lanbenix.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    private MainActivity home(String mobile, String password) throws Exception {
        loginAs(mobile, password);
        MainActivity main = launch(MainActivity.class);
        settle();
        return main;
    }

    @Test
    public void signingInBringsBackTheSignedStateAndCountsFromTheServer() throws Exception {
        MainActivity main = home(MOBILE, PASSWORD);
        // Before signing, the count reads 3 and the success row is hidden; after the click and
        // settle, the button is gone and the success count reads 6.
        assertEquals("3", text(main, R.id.home_signTV));
        assertFalse(shown(main, R.id.home_sign_successLL));
        click(main, R.id.home_sign_buttonIV);
        settle();
        assertTrue(shown(main, R.id.home_sign_successLL));
        assertFalse(shown(main, R.id.home_sign_buttonIV));
        assertEquals("6", text(main, R.id.home_sign_successTV));
    }

    @Test
    public void shortcutsMoreNewsAndANewsItemOpenTheirPages() throws Exception {
        MainActivity main = home(MOBILE, PASSWORD);
        // Shortcuts are checked in order against pages 1 to 4 by index i + 1; for example,
        // home_messageLL at i = 2 must open page/3.
        int[] shortcuts = {R.id.home_payment_managementLL, R.id.home_contract_management, R.id.home_messageLL, R.id.home_faultLL};
        for (int i = 0; i < shortcuts.length; i++) {
            click(main, shortcuts[i]);
            assertEquals("page/" + (i + 1), pageOpenedBy(main));
        }
        click(main, R.id.home_information_titleTV);
        assertEquals("page/13", pageOpenedBy(main));

        RecyclerView news = (RecyclerView) main.findViewById(R.id.home_informationRV);
        // The second child of the news list must open the page for item 102.
        news.getChildAt(1).performClick();
        assertEquals("page/news/102", pageOpenedBy(main));
    }

    @Test
    public void pendingSupplementsShowADialogWhosePreviewReloadsHomeAndCancelLogsOut() throws Exception {
        // This account has pending supplements, so a dialog with the count 2 shows as soon as home
        // loads.
        MainActivity main = home("13700000003", "solarpanel66");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.dialog_numberTV)).getText().toString());

        dialog.findViewById(R.id.dialog_previewRL).performClick();
        // The preview page is started for a result; feeding RESULT_OK back makes home reload and
        // show a new dialog, which assertNotSame tells apart from the first.
        Intent page = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals("page/17", pageOpenedBy(main));
        shadowOf(main).receiveResult(page, Activity.RESULT_OK, null);
        settle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        // Cancelling the dialog logs out: the main screen finishes, the login state and token are
        // cleared, and the login screen opens.
        again.findViewById(R.id.dialog_cancelRL).performClick();
        assertTrue(main.isFinishing());
        assertFalse(PreferenceCache.isFirstLogin());
        assertEquals("", PreferenceCache.getToken());
        next(main, LoginActivity.class);
    }

    @Test
    public void pullingDownReloadsHomeFromTheServer() throws Exception {
        String token = loginAs(MOBILE, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        settle();
        // Signing in through a direct request changes the server state without the app seeing it,
        // so only the pull-down reload can bring the count of 6 onto the screen.
        post("homePageApi/getUserSign", "token", token);
        drag(main.findViewById(R.id.ptr_scoll_view_home_refresh), 50, 400);
        settle();
        assertEquals("6", text(main, R.id.home_sign_successTV));
    }

    @Test
    public void whenTheSameUserLogsInElsewhereTheAppReturnsToLogin() throws Exception {
        MainActivity main = home(MOBILE, PASSWORD);
        // Logging in again with the same account makes the next refresh end the session, which
        // sends the app back to login.
        logsIn(MOBILE, PASSWORD);
        drag(main.findViewById(R.id.ptr_scoll_view_home_refresh), 50, 400);
        settle();
        assertTrue(main.isFinishing());
        assertFalse(PreferenceCache.isFirstLogin());
        assertEquals("", PreferenceCache.getToken());
        next(main, LoginActivity.class);
    }

    @Test
    public void aServerErrorWithoutAMessageLeavesHomeOpenWithAToast() throws Exception {
        MainActivity main = home(MOBILE, PASSWORD);
        serverAnswersWithoutAMessage();
        // Each request that fails without a message shows exactly one toast, and home stays open.
        assertEquals(1, toastsShownBy(() -> click(main, R.id.home_sign_buttonIV)));
        assertEquals(1, toastsShownBy(() -> drag(main.findViewById(R.id.ptr_scoll_view_home_refresh), 50, 400)));
        assertFalse(main.isFinishing());
    }
}
